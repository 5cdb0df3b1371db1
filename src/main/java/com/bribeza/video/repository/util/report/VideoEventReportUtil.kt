/*
 * Holds string constants for video actions and template types, and report builds a Bundle holding
 * only the non-empty e_action, e_category, e_label, e_entrance and e_value fields.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle

object VideoEventReportUtil {
    object Action {
        const val SHARE = "share"
        const val START_EXPORT = "start_export"
        const val PREVIEW = "preview"
        const val LIKE = "like"
        const val EXPORT = "export"

        const val EXIT_EDIT_PAGE = "exit_edit_page"
        const val REMOVE_MARK_SUCCESS = "remove_mark_success"
        const val UNLOCK_1080P_SUCCESS = "unlock_1080p_success"
    }

    object TemplateType {
        const val VIP_TEMPLATE = "vip_template"
        const val NON_VIP_TEMPLATE = "non_vip_template"
    }

    /**
     * eEntrance and eValue default to empty strings, so by default they are left out of the
     * bundle.
     */
    fun report(
        eAction: String,
        eCategory: String,
        eLabel: String,
        eEntrance: String = "",
        eValue: String = ""
    ) {
        val bundle = Bundle()
        // An empty string for any argument means its key is absent, not present with an empty
        // value.
        if (eAction.isNotEmpty()) {
            bundle.putString("e_action", eAction)
        }
        if (eCategory.isNotEmpty()) {
            bundle.putString("e_category", eCategory)
        }
        if (eLabel.isNotEmpty()) {
            bundle.putString("e_label", eLabel)
        }
        if (eEntrance.isNotEmpty()) {
            bundle.putString("e_entrance", eEntrance)
        }
        if (eValue.isNotEmpty()) {
            bundle.putString("e_value", eValue)
        }
    }
}
