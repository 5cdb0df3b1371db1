/*
 * Keeps usage counters and an install timestamp in YoloCache under fixed keys. The reward and
 * remove-watermark counts have plain get and set with 0 as the fallback, while the other four
 * counters have increment methods that read, add one, store and return the new value. The install
 * time is written lazily by its own getter.
 */
package com.bribeza.video.repository.data.cache

import com.bribeza.cache.storage.YoloCache

object UsageCounters {
    private const val KEY_UAC_ENTER_RESULT = "file_key_uac_enter_result"
    private const val KEY_UAC_REMOVE_WATERMARK = "file_key_uac_remove_watermark"
    private const val KEY_UAC_CLICK_MUSIC = "file_key_uac_click_music"
    private const val KEY_UAC_SHOW_EDIT_SUCCESS = "file_key_uac_show_edit_success"
    private const val KEY_UAC_CLICK_TEMPLATE_USE = "file_key_uac_click_template_use"
    private const val KEY_REWARD_SHOW_COUNT = "file_key_reward_show_count"
    private const val KEY_APP_INSTALL_TIME = "sp_key_home__app_install_time"

    fun getRewardShowCount(): Int {
        return YoloCache.getInt(KEY_REWARD_SHOW_COUNT, 0)
    }

    fun setRewardShowCount(count: Int) {
        YoloCache.put(KEY_REWARD_SHOW_COUNT, count)
    }

    fun getRemoveWatermarkCount(): Int {
        return YoloCache.getInt(KEY_UAC_REMOVE_WATERMARK, 0)
    }

    fun setRemoveWatermarkCount(count: Int) {
        YoloCache.put(KEY_UAC_REMOVE_WATERMARK, count)
    }

    fun incrementEnterResultCount(): Int {
        // The first call reads the fallback 0, stores 1 and returns 1; each later call returns one
        // more than the stored value.
        return (YoloCache.getInt(KEY_UAC_ENTER_RESULT, 0) + 1).also {
            YoloCache.put(KEY_UAC_ENTER_RESULT, it)
        }
    }

    fun incrementClickMusicCount(): Int {
        return (YoloCache.getInt(KEY_UAC_CLICK_MUSIC, 0) + 1).also {
            YoloCache.put(KEY_UAC_CLICK_MUSIC, it)
        }
    }

    fun incrementShowEditSuccessCount(): Int {
        return (YoloCache.getInt(KEY_UAC_SHOW_EDIT_SUCCESS, 0) + 1).also {
            YoloCache.put(KEY_UAC_SHOW_EDIT_SUCCESS, it)
        }
    }

    fun incrementClickTemplateUseCount(): Int {
        return (YoloCache.getInt(KEY_UAC_CLICK_TEMPLATE_USE, 0) + 1).also {
            YoloCache.put(KEY_UAC_CLICK_TEMPLATE_USE, it)
        }
    }

    fun getAppInstallTime(): Long {
        // A stored value of 0 or less counts as unset; the first such call stores the current time
        // and returns it, so the value is the time of that first call.
        return YoloCache.getLong(KEY_APP_INSTALL_TIME, 0L).let {
            if (it <= 0L) System.currentTimeMillis().also { time -> 
                YoloCache.put(KEY_APP_INSTALL_TIME, time) 
            } else it
        }
    }
}
