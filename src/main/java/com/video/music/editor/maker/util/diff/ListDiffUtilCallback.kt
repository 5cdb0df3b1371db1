/*
 * Adapts two possibly-null lists to DiffUtil.Callback: a null list counts as empty, and both item
 * identity and content are judged by plain equality. As a result, any pair that matches is also
 * reported unchanged, so only insertions, removals and moves come out and never in-place content
 * changes.
 */
package com.video.music.editor.maker.util.diff

import androidx.recyclerview.widget.DiffUtil

class ListDiffUtilCallback<T>(  val oldList: List<T>?,  val newList: List<T>?) :
    DiffUtil.Callback() {

    /**
     * 前面的集合的大小， 相当于加载到内存中的集合的大小
     */
    override fun getOldListSize(): Int {
        // With a null list the size is 0, so DiffUtil never calls get on it.
        return oldList?.size ?: 0
    }


    /**
     * 后面的集合的大小，就是数据发生了变化之后跟之前数据不一样的集合
     */
    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    /**
     * areItemsTheSame是在判断item是否相同，返回true，说明这两个实体列是相同的。然后再比较这个两个实体类是否相同，就会调用下面这个方法、返回false表示有变化，会更新该item；返回true表示没变化，不会更新该item
     */
    /**
     * 判断两个对象是否相同
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val ov = oldList?.get(oldItemPosition)
        val nv = newList?.get(newItemPosition)
        // A null new item never matches, even against a null old item, so it is treated as removed
        // and inserted again.
        return nv != null && nv == ov
    }


    /**
     * 当判断返回 true 的时候，Android 会再次判断两个集合中相同位置的数据内容是否一致，
     * 如果不是一致的话，就会将 RecyclerView 的对应位置上 item 的数据进行更新
     */
    /**
     * 判断两个对象的内容是否相同
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        val ov = oldList?.get(oldItemPosition)
        val nv = newList?.get(newItemPosition)
        // This repeats the check above, so it holds true for every pair that DiffUtil reaches
        // after areItemsTheSame.
        return nv != null && nv == ov
    }
}
