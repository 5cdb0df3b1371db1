/*
 * Adds fixed pixel spacing around RecyclerView items. The two-value constructor mirrors one value
 * to left and right and the other to top and bottom.
 */
package com.video.music.editor.maker.ui.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.video.music.editor.maker.util.RtlChecker

class LinearItemDecoration: RecyclerView.ItemDecoration {
    /**
     * Read once at construction, so later layout direction changes are not seen.
     */
    var reverse=RtlChecker.isRtl()
    var left=0
    var right=0
    var top=0
    var bottom=0
    constructor(lr:Int,tb:Int){
        left=lr
        right=lr
        top=tb
        bottom=tb
    }
    constructor(left:Int,top:Int,right:Int,bottom:Int){
        this.left=left
        this.right=right
        this.top=top
        this.bottom=bottom
    }
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val index=parent.getChildAdapterPosition(view)
        // Matches the first item and also NO_POSITION (-1); only these get the leading and top
        // offsets.
        if(index<=0){
            if(reverse){
                outRect.right=left
            }else{
                outRect.left=left
            }

            outRect.top=top
        }
        // Every item gets the right and bottom offsets.
        outRect.right=right
        outRect.bottom=bottom
    }
}
