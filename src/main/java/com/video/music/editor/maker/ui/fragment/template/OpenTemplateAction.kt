/*
 * Captures a delegate, context and template so that openTemplate can be called later, as
 * TemplateClickAction does by handing it to showAdThen.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.content.Context
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

class OpenTemplateAction(
    private val self: VideoTemplateDetailItemViewDelegate,
    private val context: Context,
    private val item: TemplateResponse
) : () -> Unit {
    override fun invoke() {
        openTemplate(self, context, item)
    }
}
