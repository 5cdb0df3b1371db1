/*
 * Reacts to each fragment-info emission by first applying media info that was waiting for the
 * editor to become ready. When there is no such pending media and the fragment has no fragmentInfo
 * yet, it reveals the edit UI, reports an edit event and calls onTemplateLoaded; otherwise it
 * calls onNoFragmentInfo.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.view.View
import com.alvaza.models.AEFragmentInfo
import com.bribeza.video.repository.data.reponse.template.TemplateResponseUtils
import com.bribeza.video.repository.util.report.EventReporter

import kotlinx.coroutines.flow.FlowCollector

class FragmentInfoCollector(
    private val fragment: EditTemplateForBFragment
) : FlowCollector<AEFragmentInfo> {
    override suspend fun emit(info: AEFragmentInfo) {
        if (fragment.viewModel.isEditMediaReady() && fragment.viewModel.pendingMediaInfo != null) {
            fragment.viewModel.applyMediaInfo(fragment.viewModel.pendingMediaInfo!!)
            // Cleared after applying so the pending media is applied once, and the next emission
            // falls through to the else branch.
            fragment.viewModel.pendingMediaInfo = null
        } else {
            if (fragment.fragmentInfo == null) {
                fragment.binding.apply {
                    btnResolution.visibility = View.VISIBLE
                    btnLocalMusic.visibility = View.VISIBLE
                    templateEditContainer.visibility = View.VISIBLE
                }
                fragment.showEditControls()
                val templateInfo = fragment.viewModel.currentTemplateResponse()
                if (templateInfo != null) {
                    // Event carries edit_action 310 and tpl_id, then tpl_state "special" or
                    // "normal" and tpl_state_vip "member" or "nonmember"; no event is sent without
                    // a current template response.
                    val params = mutableMapOf<String, Any>(
                        "edit_action" to 310,
                        "tpl_id" to templateInfo.templateId
                    )
                    if (TemplateResponseUtils.isSpecialTemplate(templateInfo)) {
                        params["tpl_state"] = "special"
                    } else {
                        params["tpl_state"] = "normal"
                    }
                    if (templateInfo.requiresVip()) {
                        params["tpl_state_vip"] = "member"
                    } else {
                        params["tpl_state_vip"] = "nonmember"
                    }
                    EventReporter.report(params)
                }
                // Runs whether or not the event was reported.
                fragment.onTemplateLoaded()
            } else {
                fragment.onNoFragmentInfo()
            }
        }
    }
}
