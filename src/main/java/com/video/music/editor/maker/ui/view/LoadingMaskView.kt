/*
 * An overlay view that inflates its mask layout into itself in every constructor and exposes the
 * binding. attachTo moves it into a parent at full size, or only shows it again if it is already
 * there; hide makes it gone without detaching it.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.ViewLoadingMaskBinding

class LoadingMaskView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding()
    }


    /**
     * Assigned by inflateBinding in every constructor, so it is set before any other call.
     */
    lateinit var binding: ViewLoadingMaskBinding


    fun attachTo(parent: ViewGroup) {
        // An existing child is not re-added. Otherwise the view leaves any previous parent first,
        // because addView fails for a view that still has one.
        if (parent.indexOfChild(this) == -1) {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            if (this.parent != null) {
                (this.parent as ViewGroup).removeView(this)
            }
            parent.addView(this)
        }
        visibility = VISIBLE
    }

    fun inflateBinding() {
        // With this view as the root, the layout's views are attached here and the returned view
        // is this view, which the binding then binds to.
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_loading_mask,
            this
        )
        this.binding = ViewLoadingMaskBinding.bind(
            view
        )
    }

    fun hide() {
        visibility = GONE
    }

}
