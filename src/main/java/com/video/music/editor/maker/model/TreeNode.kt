/*
 * Describes one row of a sectioned music list. The type is TYPE_SECTION or TYPE_ITEM, and the row
 * also carries its text, an optional MusicBean, its section and in-section positions, a tag index
 * and a selection flag.
 */
package com.video.music.editor.maker.model

import com.bribeza.video.repository.data.reponse.MusicBean

class TreeNode() {


    /**
     * Because type starts at 0, a new node counts as TYPE_SECTION until it is set.
     */
    companion object {
        const val TYPE_SECTION = 0
        const val TYPE_ITEM = 1
    }

    /**
     * 当前布局的类型
     * */
    var type = 0

    /**
     * 当前条目的文字
     * */
    var text: String? = null

    /**
     * 当前条目的数据
     */
    var childs: MusicBean? = null

    /**
     * 当前组的位置
     */
    var sectionPosition = 0

    /**
     * 当前的组内位置
     */
    var listPosition = 0

    /**
     * 当前是第几个标签
     */

    var tag =0

    /**
     * 当前是否选中
     */
    var selected = false

    /**
     * Prints every field, with childs shown through its own toString.
     */
    override fun toString(): String {
        return "TreeNode(type=$type, text=$text, childs=$childs, sectionPosition=$sectionPosition, listPosition=$listPosition, tag=$tag, selected=$selected)"
    }


}
