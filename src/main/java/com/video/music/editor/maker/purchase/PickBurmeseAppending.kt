package com.video.music.editor.maker.purchase

/* Constant keys used by the purchase flow. */

object PickBurmeseAppending {

    /**
     * Every value here is a plain string constant, so renaming a member is safe, but changing a
     * value alters the key itself and no longer matches anything stored or sent under the old
     * string.
     */
    object PickBurmeseAppending_2 {
        const val HallNearbyCoercing = "catcut_water_mark_info"

        const val TagsChannelArgument = "catcut_setting_resolution"

        const val ArrowProcessObstruction = "catcut_remove_fail_water_mark_info"

        const val YogaCallerShipment = "catcut_setting_info"

        const val FocusQuotesRestores = "catcut_first_session_start"

        const val PressReusedAccessible = "catcut_remove_watermark_card"

        const val MapConfirmCanadian = "catcut_template_info"

        const val NodesGuidedHorizontally = "catcut_main_discount_in_card"

        const val GraySecondsSedentary = "catcut_main_page_discount_card"

        const val BuyMasterMacedonian = "catcut_unlock_template_card"

        const val AsapLiteralDelegate = "catcut_hd_export_card"

        const val PulseAppearsGranularity = "catcut_remove_ad_card"

        const val FailSomaliOfficial = "catcut_setting_water_mark_info"

        const val FrontAdoptedDiagnostic = "catcut_sub_page_back_card"

        const val EmailStepperEstablishment = "catcut_preview_download_info"

        const val MileHockeyCertificate = "catcut_preview_ad_info"
    }

    /**
     * Inner object names reuse outer member names, so a bare reference resolves by scope; qualify
     * with the enclosing object to be sure which constant is meant.
     */
    object MapConfirmCanadian {
        const val MapConfirmCanadian = "countdown_discount"

        const val YogaCallerShipment = "normal"
    }

    /**
     * Values "a" and "b" are distinct single-letter keys; keep them unique within this object.
     */
    object YogaCallerShipment {
        const val YogaCallerShipment = "b"

        const val MapConfirmCanadian = "a"

        const val EmailStepperEstablishment = "popup"
    }
}
