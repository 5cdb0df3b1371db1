/*
 * Holds string constants for the purchase flow in three nested objects: Entrance, Kind and
 * Variant. Every value is a const val, so the compiler inlines the string at each use, and code
 * compares and stores the strings themselves, not references to these members. The objects only
 * group the names.
 */
package com.video.music.editor.maker.purchase

/* Constant keys used by the purchase flow. */

object PurchaseConstants {

    /**
     * Every value here is a plain string constant, so renaming a member is safe, but changing a
     * value alters the key itself and no longer matches anything stored or sent under the old
     * string.
     */
    object Entrance {
        /**
         * All Entrance values share the same prefix and differ after it, so each stays distinct
         * when used as a key or in a string comparison.
         */
        const val WATER_MARK_INFO = "catcut_water_mark_info"

        const val SETTING_RESOLUTION = "catcut_setting_resolution"

        const val REMOVE_FAIL_WATER_MARK_INFO = "catcut_remove_fail_water_mark_info"

        const val SETTING_INFO = "catcut_setting_info"

        const val FIRST_SESSION_START = "catcut_first_session_start"

        const val REMOVE_WATERMARK_CARD = "catcut_remove_watermark_card"

        const val TEMPLATE_INFO = "catcut_template_info"

        const val MAIN_DISCOUNT_IN_CARD = "catcut_main_discount_in_card"

        const val MAIN_PAGE_DISCOUNT_CARD = "catcut_main_page_discount_card"

        const val UNLOCK_TEMPLATE_CARD = "catcut_unlock_template_card"

        const val HD_EXPORT_CARD = "catcut_hd_export_card"

        const val REMOVE_AD_CARD = "catcut_remove_ad_card"

        const val SETTING_WATER_MARK_INFO = "catcut_setting_water_mark_info"

        const val SUB_PAGE_BACK_CARD = "catcut_sub_page_back_card"

        const val PREVIEW_DOWNLOAD_INFO = "catcut_preview_download_info"

        const val PREVIEW_AD_INFO = "catcut_preview_ad_info"
    }

    /**
     * Kind values are lowercase snake case like the Entrance suffixes but carry no prefix.
     */
    object Kind {
        const val COUNTDOWN_DISCOUNT = "countdown_discount"

        const val NORMAL = "normal"
    }

    /**
     * Values "a" and "b" are distinct single-letter keys; keep them unique within this object.
     */
    object Variant {
        const val B = "b"

        const val A = "a"

        const val POPUP = "popup"
    }
}
