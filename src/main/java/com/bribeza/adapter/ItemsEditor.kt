/*
 * Contract for editing a list-backed adapter's data: replace it wholesale, append or insert single
 * items or lists, and remove by position or by value.
 */
package com.bribeza.adapter

interface ItemsEditor {
    /**
     * 替换原数据
     */
    fun setList(dataList: List<Any>)

    /**
     * 添加数据列表
     */
    fun addAll(dataList: List<Any>)

    /**
     * 插入数据列表
     */
    fun insertAll(index: Int, dataList: List<Any>)

    /**
     * 添加数据到最后一位
     */
    fun add(data: Any)

    /**
     * 在指定位置位置插入数据
     */
    fun add(index: Int, data: Any)

    /**
     * 在指定位置移除数据
     */
    fun remove(index: Int)

    /**
     * 移除指定数据
     */
    fun remove(data: Any)
}
