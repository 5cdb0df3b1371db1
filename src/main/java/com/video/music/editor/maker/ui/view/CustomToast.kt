/*
 * Shows a short toast with one of three custom layouts, picked by showType, and places it by the
 * gravity given at construction. The layout is inflated once in init. Each setText call writes the
 * text and shows the same content view again through ToastUtils.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ToastUtils
import com.video.music.editor.maker.R

// 使用自定义布局显示的 Toast，showType 决定使用哪种布局
class CustomToast(val context: Context,
                          showType: Int = TYPE_NO_ICON,
                          val gravity: Int = Gravity.CENTER
                          ) {
    /**
     * Bound to the view with id tv_no_net in whichever layout was inflated, so every layout used
     * here must contain that id.
     */
    lateinit var textView: YoloTextView
    lateinit var contentView: View
    init {
        // Only 1, 2 and 3 inflate a layout; any other showType leaves contentView unset and the
        // findViewById below throws.
        when(showType){
            TYPE_NO_ICON -> {
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_toast_no_icon,null,false)
            }
            TYPE_CONFIRM -> {
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_toast_confirm,null,false)
            }
            TYPE_NO_NET ->{
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_toast_no_net,null,false)
            }
        }
        // The non-null assertion makes a layout without tv_no_net fail here at construction rather
        // than later in setText.
        textView = contentView.findViewById<YoloTextView>(R.id.tv_no_net)!!
    }


    fun showToast(){
            // BOTTOM and TOP get a 150 px vertical offset to keep the toast off the screen edge;
            // any other gravity uses no offset.
            when(gravity){
                Gravity.BOTTOM -> {
                    ToastUtils.make().setGravity(gravity,0, 150).setDurationIsLong(false).show(contentView)
                }
                Gravity.TOP -> {
                    ToastUtils.make().setGravity(gravity,0, 150).setDurationIsLong(false).show(contentView)
                }
                else -> {
                    // Example: Gravity.CENTER shows the toast at the centre with no offset.
                    ToastUtils.make().setGravity(gravity,0, 0).setDurationIsLong(false).show(contentView)
                }
            }
    }

    /**
     * Setting the text also shows the toast, so each call produces one short toast.
     */
    fun setText(text: String){
        textView.text = text
        showToast()
    }

    fun setText(@StringRes id: Int){
        // getText keeps styled spans from the string resource, unlike getString.
        textView.text = context.getText(id)
        showToast()
    }

    companion object{
        const val TYPE_NO_ICON = 1
        const val TYPE_CONFIRM = 2
        const val TYPE_NO_NET = 3
    }
}
