/*
 * Builds the row data for the settings screen and the privacy screen into two shared, process-wide
 * lists that mix section titles with icon-and-label rows. Each build method clears its list,
 * refills it in display order with strings resolved from the given Context, and returns that same
 * list instance. The plain getters return the shared lists unchanged, so they are empty until the
 * matching build method has run. After a rebuild, they hold the strings of the last context passed
 * in.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Context
import androidx.core.content.ContextCompat
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.SettingNormalItemBean
import com.video.music.editor.maker.model.SettingTitleItem

class SettingListProvider {
    companion object {
        /**
         * Returns the live shared list rather than a copy, so any change made by a caller is seen
         * by every other user.
         */
        fun settingItems(): ArrayList<Any> {
            return settingList
        }

        fun privacyItems(): ArrayList<Any> {
            return privacyList
        }

        /**
         * Holds SettingTitleItem and SettingNormalItemBean objects together, so consumers have to
         * tell the rows apart by type.
         */
        private val settingList = ArrayList<Any>()

        private val privacyList = ArrayList<Any>()

        fun buildSettingItems(context: Context): ArrayList<Any> {
            // Clearing first keeps repeated builds from duplicating rows. The result is always 11
            // entries: 3 titles, each followed by its items (2, 2 and 4).
            settingItems().clear()
            settingItems().add(SettingTitleItem(context.getString(R.string.setting_system_setting)))
            settingItems().add(SettingNormalItemBean(R.mipmap.cat_ic_setting_language,
                    context.getString(R.string.setting_language)))
            settingItems().add(SettingNormalItemBean(R.mipmap.cat_ic_setting_cache,
                    context.getString(R.string.setting_clear_cache)))
            settingItems().add(SettingTitleItem(context.getString(R.string.setting_export_name)))
            settingItems().add(SettingNormalItemBean(R.mipmap.cat_ic_setting_resolution,
                    context.getString(R.string.setting_resolution)))
            settingItems().add(SettingNormalItemBean(R.mipmap.cat_ic_setting_remove_watermark,
                    context.getString(R.string.setting_remove_watermark)))
            settingItems().add(SettingTitleItem(context.getString(R.string.setting_other_name)))
            settingItems().add(SettingNormalItemBean(R.mipmap.cat_ic_setting_rateus,
                    context.getString(R.string.setting_rate_us_name)))
            settingItems().add(SettingNormalItemBean(R.mipmap.cat_ic_setting_feedback,
                    context.getString(R.string.setting_feedback_name)))
            settingItems().add(SettingNormalItemBean(R.mipmap.cat_ic_setting_aboutus,
                    context.getString(R.string.setting_about_us_name)))
            settingItems().add(SettingNormalItemBean(R.mipmap.cat_ic_setting_update,
                    context.getString(R.string.setting_update)))
            return settingItems()
        }

        fun buildPrivacyItems(context: Context): ArrayList<Any> {
            // The list gets two rows. Unlike the setting rows, each one is given an explicit text
            // color resolved through ContextCompat for this context.
            privacyItems().clear()
            privacyItems().add(SettingNormalItemBean(R.mipmap.cat_ic_setting_aboutus_privacy,
                    context.getString(R.string.privacy_policy_name),
                    ContextCompat.getColor(context, R.color.color_1D1C26)))
            privacyItems().add(SettingNormalItemBean(R.mipmap.cat_ic_setting_aboutus_service,
                    context.getString(R.string.terms_of_service),
                    ContextCompat.getColor(context, R.color.color_1D1C26)))

            return privacyItems()
        }
    }

}
