/*
 * Decides how a template click proceeds. Non-VIP templates, and VIP templates for VIP users, open
 * directly. A VIP template for a non-VIP user goes through showAdThen, with the opening wrapped as
 * a deferred action.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.content.Context
import com.video.music.editor.maker.purchase.VipInfoManager
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

// click item to create video
class TemplateClickAction(
    private val item: TemplateResponse,
    private val self: VideoTemplateDetailItemViewDelegate,
    private val context: Context,
    private val holder: VideoTemplateDetailItemViewDelegate.ViewHolder
) : () -> Unit {
    override fun invoke() {
        if (item.isVip()) {
            if (VipInfoManager.getInstance().isVipUser()) {
                openTemplate(self, context, item)
            } else {
                // The flag is reset before control passes to the ad flow.
                self.isRequestingAd = false
                // 显示广告行为
                showAdThen(self, OpenTemplateAction(self, context, item), holder)
            }
        } else {
            openTemplate(self, context, item)
        }
    }
}
