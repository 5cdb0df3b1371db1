/*
 * A popup shown above its anchor, centred horizontally, with two actions, replace and edit, for
 * one media item. Each tap, unless throttled, sends an event wrapping an Intent that carries the
 * EditAEMediaInfo, then dismisses the popup. The two actions differ only in the event name, which
 * receivers use to tell them apart.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View

import com.video.music.editor.maker.R
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo

import razerdp.basepopup.BasePopupWindow

class EditMediaFilterPopWindow(
    private val editAEMediaInfo: EditAEMediaInfo,
    context: Context
) : BasePopupWindow(context) {
    init {
        setContentView(R.layout.popup_edit_media_filter)
        setPopupGravity(GravityMode.RELATIVE_TO_ANCHOR,Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        setBackground(0)

    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        val replace=contentView.findViewById<View>(R.id.replace)!!
        val edit=contentView.findViewById<View>(R.id.edit)!!
        replace.setOnClickListener {
            // Taps that isThrottled rejects do nothing, so the event is not sent twice.
            if(!it.isThrottled()){
                // Receivers read the media back under the key edit_media_info.
                EventIntentLiveData.send(
                    EventWrapper(
                        "video_eventREPLACE_MATERIAL_MEDIA",
                        Intent().putExtra("edit_media_info", editAEMediaInfo)
                    )
                )

                dismiss()
            }
        }
        edit.setOnClickListener {
            if(!it.isThrottled()){
                EventIntentLiveData.send(
                    EventWrapper(
                        "video_eventEDIT_MATERIAL_MEDIA",
                        Intent().putExtra("edit_media_info", editAEMediaInfo)
                    )
                )
                dismiss()
            }
        }
    }



}
