/*
 * Reports template funnel steps as one analytics event whose bundle carries an action and, when
 * given, a label and an entrance. It also turns a stored page code back into a page name. Action
 * holds the action strings and Page the page names used in those fields.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.os.Bundle

import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.util.report.ReportUtils

object TemplateEventReporter {

    object Action {
        const val CLICK_TEMPLATE = "click_template"
        const val ENTER_PREVIEW_PAGE = "enter_preview_page"
        const val CLICK_TO_USE = "click_to_use"
        const val ENTER_EDIT_PAGE = "enter_edit_page"
        const val CLICK_TO_EXPORT = "click_to_export"
        const val EXPORT_SUCCESS = "export_success"
        const val EXPORT_FAIL = "export_fail"
        const val SHOW_SUCCESS = "show_success"

    }

    object Page {
        const val MAIN = "main"
        const val RECOMMEND = "recommend"
        const val FAVORITE = "favorite"
    }


    /**
     * A caller that passes "-1" itself gets the same bundle as one that leaves the argument out.
     */
    fun reportMainAction(action: String, label: String? = "-1", entrance: String? = "-1") {
        val params = Bundle()
        // "-1" marks an argument left out, so the matching key is never added; passing null
        // explicitly still adds the key with a null value.
        params.putString("e_action", action).let {
            if (label != "-1") {
                params.putString("e_label", label)
            }
            if (entrance != "-1") {
                params.putString("e_entrance", entrance)
            }
        }

        // Every call logs the same "e_main_action" event; only the bundle's action, label and
        // entrance tell calls apart.
        ReportUtils.logEvent(
            BaseApplication.appContext,
            "e_main_action",
            params
        )
    }

    /**
     * Maps the stored "create_former_page" code to a page name: 1 gives "favorite", 2 gives
     * "main", 3 gives "recommend".
     */
    fun formerPageOf(funnelMap: Map<String, Any?>): String {
        // get returns Any? and when matches with equals, so a stored Long 2L or Double 2.0 is not
        // matched by the Int 2.
        return when (funnelMap.get("create_former_page")) {
            1 -> TemplateEventReporter.Page.FAVORITE
            2 -> TemplateEventReporter.Page.MAIN
            // Any other value, including a missing key or a non-Int such as "2", falls to the else
            // branch and is returned as its string form.
            3 -> TemplateEventReporter.Page.RECOMMEND
            else -> Unit
        }.toString()
    }
}
