/*
 * Wraps YoloCache reads and writes in one singleton for flags, counters, timestamps, A/B variant
 * strings and stored config objects. Most keys are fixed string literals; two come from
 * PreferenceKeys. Each getter pairs with a setter or consume call that uses the same key string,
 * so a key changed in one place must be changed in its partner. Most one-shot guide flags pass
 * true as the default, and a consume call writes false the first time it reads true, so later
 * calls return false. The day checks compare a stored epoch-millisecond timestamp with today
 * through TimeUtils.isToday, and the object holds no fields of its own.
 */
package com.bribeza.video.repository.data.cache

import com.blankj.utilcode.util.TimeUtils
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.constants.PreferenceKeys
import com.bribeza.video.repository.data.reponse.model.VipDiscountRemoteConfig
import com.bribeza.video.repository.data.reponse.model.RecommendConfig
import com.bribeza.video.repository.data.reponse.model.VipDiscountLocalConfig
import com.bribeza.video.repository.data.reponse.model.RemoteConfig

/**
 * Stateless: every member goes straight to YoloCache, so all callers see the same stored values.
 */
object HallNearbyCoercing {

    /**
     * Defaults to true until setPrivacyDialogShown stores false. After that it stays false; no code
     * here sets it back to true.
     */
    fun shouldShowPrivacyDialog(): Boolean {
        return YoloCache.getBoolean("file_key_privacy_agree", true)
    }

    /**
     * Stores false under the same key that shouldShowPrivacyDialog reads.
     */
    fun setPrivacyDialogShown() {
        YoloCache.put("file_key_privacy_agree", false)
    }

    /**
     * Defaults to true, but unlike the guide flags its setter can store either value, so a caller
     * can set it back to true.
     */
    fun isFirstOpenWithFrequentUser() =
        YoloCache.getBoolean(
            "file_key_first_open_with_frequent_user",
            true
        )

    fun setFirstOpenWithFrequentUser(isFirst: Boolean) =
        YoloCache.put(
            "file_key_first_open_with_frequent_user",
            isFirst
        )

    fun setNotifyResident(remote: RemoteConfig) {
        YoloCache.put("file_key_notify_resident", remote)
    }

    /**
     * Passes null as the default, so the result is null until setNotifyResident has stored a
     * RemoteConfig.
     */
    fun getNotifyResident(): RemoteConfig? {
        return YoloCache.get(
            "file_key_notify_resident", null,
            RemoteConfig::class.java
        )
    }

    /**
     * 当存储的时间不再是当天时，更新时间并返回 true
     */
    fun checkHomeRateNewDay(): Boolean {
        // result is a captured var set inside the run block below; run only scopes the stored Long
        // as this.
        var result = false
        YoloCache.getLong(PreferenceKeys.spKeyHomeRateIsSecondDay, 0L).run {
            // With nothing stored the read gives 0L, the epoch start, which isToday rejects. So
            // the first call writes now and returns true, a second call the same day returns
            // false, and the first call on the next day returns true again.
            if (!TimeUtils.isToday(this)) {
                YoloCache.put(PreferenceKeys.spKeyHomeRateIsSecondDay, System.currentTimeMillis())
                result = true
            }
        }
        return result
    }

    /**
     * Every A/B getter here passes "A" as its default, so an unset variant reads as "A" until its
     * setter stores another string; setters store any string unchecked.
     */
    fun getVideoListVipAb(): String =
        YoloCache.getString("file_key_video_list_vip_ab", "A")

    fun setVideoListVipAb(type: String) {
        YoloCache.put("file_key_video_list_vip_ab", type)
    }

    fun getVideoEditSpExportAb(): String = YoloCache
        .getString("file_key_video_edit_spexport_ab", "A")

    fun setVideoEditSpExportAb(type: String) {
        YoloCache.put("file_key_video_edit_spexport_ab", type)
    }

    fun getVideoEditResultSpExportAb(): String =
        YoloCache.getString("file_key_video_edit_result_spexport_ab", "A")

    fun setVideoEditResultSpExportAb(type: String) {
        YoloCache.put("file_key_video_edit_result_spexport_ab", type)
    }

    /**
     * Preview Vip
     */
    fun getPreviewVipAb(): String =
        YoloCache.getString("file_key_preview_vip_ab", "A")

    fun setPreviewVipAb(type: String) {
        YoloCache.put("file_key_preview_vip_ab", type)
    }

    /**
     * Preview Hot
     */
    fun getPreviewHotAb(): String =
        YoloCache.getString("file_key_preview_hot_ab", "A")

    fun setPreviewHotAb(type: String) {
        YoloCache.put("file_key_preview_hot_ab", type)
    }

    /**
     * VideoEdit Save
     */
    fun setVideoEditSaveAb(type: String) {
        YoloCache.put("file_key_video_edit_save_ab", type)
    }

    /**
     * VideoEdit Result Create More
     */
    fun getVideoEditResultCreateMoreAb(): String =
        YoloCache.getString("file_key_video_edit_result_create_more_ab", "A")

    fun setVideoEditResultCreateMoreAb(type: String) {
        YoloCache.put("file_key_video_edit_result_create_more_ab", type)
    }

    fun getSavedMcc(): String =
        YoloCache.getString("file_key_save_set_mcc", "")

    fun setSavedMcc(mcc: String) {
        YoloCache.put("file_key_save_set_mcc", mcc)
    }

    /**
     * 是否今天第一次导出
     */
    fun isTodayFirstExport() =
        YoloCache.getBoolean("file_key_is_today_first_export", true)


    /**
     * Nothing in this object resets the flag when the day changes; it keeps whatever value the
     * caller last stored.
     */
    fun setTodayFirstExport(isFirst: Boolean) =
        YoloCache.put("file_key_is_today_first_export", isFirst)

    /**
     * 用户是否冷启动
     */
    fun isColdStart() = YoloCache.getBoolean("file_key_is_clod_start", false)

    /**
     * isColdStart reads this exact key literal, so the two strings must stay identical.
     */
    fun setColdStart(clod: Boolean) =
        YoloCache.put("file_key_is_clod_start", clod)

    /**
     * 记录是冷启动的开始时间
     */
    fun getColdStartTime() = YoloCache.getLong("file_key_clod_start_time", 0L)

    /**
     * getColdStartTime returns 0L until this has run.
     */
    fun setColdStartTime(l: Long) {
        YoloCache.put("file_key_clod_start_time", l)
    }

    /**
     * Despite the is prefix this consumes the flag: the first call returns true and writes false,
     * and later calls return false, as no member here writes true back.
     */
    fun isFirstShowVideoExportGuide(): Boolean {
        val firstShow: Boolean =
            YoloCache.getBoolean("file_key_first_show_video_export_guide", true)
        if (firstShow) {
            YoloCache.put("file_key_first_show_video_export_guide", false)
        }
        return firstShow
    }

    /**
     * 进入结果页第一次弹出引导判断
     */
    fun isFirstShowResultGuide(): Boolean {
        val firstShow: Boolean =
            YoloCache.getBoolean(
                "file_key_is_first_show_result_guide",
                true
            )
        // Writing only when the flag is still true skips a redundant put on later calls; the
        // returned value is the same either way.
        if (firstShow) {
            YoloCache.put(
                "file_key_is_first_show_result_guide",
                false
            )
        }
        return firstShow
    }

    fun getSavePhotoAlbumText(): String =
        YoloCache.getString(
            "file_key_save_photo_album_text",
            "A"
        )

    fun setSavePhotoAlbumText(type: String) {
        YoloCache.put(
            "file_key_save_photo_album_text",
            type
        )
    }

    fun getRewardBoxAb(): String =
        YoloCache.getString("file_key_save_reward_box_ab_text", "A")

    fun setRewardBoxAb(type: String) {
        YoloCache.put(
            "file_key_save_reward_box_ab_text",
            type
        )
    }

    fun isFirstVideoTabGuide() =
        YoloCache.getBoolean("file_key_first_video_tab_guide", true)

    /**
     * Shares its key with isFirstVideoTabGuide. That function only peeks at the flag, while
     * this one consumes it.
     */
    fun consumeFirstVideoTabGuide(): Boolean {
        val firstShow: Boolean =
            YoloCache.getBoolean("file_key_first_video_tab_guide", true)
        if (firstShow) {
            YoloCache.put("file_key_first_video_tab_guide", false)
        }
        return firstShow
    }

    /**
     * 记录开启编辑模板页的次数
     */
    fun incrementOpenEditTemplateCount(): Int {
        // Read, add one, write back: with nothing stored the read gives 0, so the first call
        // stores and returns 1, the next 2. At Int.MAX_VALUE the addition wraps to Int.MIN_VALUE.
        val count = YoloCache.getInt(
            "file_key_open_edit_template_count",
            0
        ) + 1
        YoloCache.put("file_key_open_edit_template_count", count)
        return count
    }

    /**
     * 记录预览视频的次数
     */
    fun incrementPreviewVideoCount(): Int {
        // Same read-add-write pattern as incrementOpenEditTemplateCount, under its own key.
        val count = YoloCache.getInt(
            "file_key_count_pre_video",
            0
        ) + 1
        YoloCache.put("file_key_count_pre_video", count)
        return count
    }

    /**
     * Uses its own key, so consuming it leaves file_key_first_video_tab_guide untouched, and the
     * reverse holds too.
     */
    fun consumeSecondVideoTabGuide(): Boolean {
        val guide =
            YoloCache.getBoolean("file_key_second_video_tab_guide", true)
        if (guide) {
            YoloCache.put("file_key_second_video_tab_guide", false)
        }
        return guide
    }

    /**
     * Only peeks: the flag stays true until setCancelWatermarkGuideShown is called, so a caller
     * that shows the guide must call it.
     */
    fun isFirstShowCancelWatermarkGuide() =
        YoloCache.getBoolean(
            "file_key_first_show_cancel_watermark_guide",
            true
        )

    fun setCancelWatermarkGuideShown() {
        YoloCache.put("file_key_first_show_cancel_watermark_guide", false)
    }

    fun isFirstVideoSwitchGuide() =
        YoloCache.getBoolean("file_key_first_video_switch_guide", true)

    /**
     * Consumes the same key that isFirstVideoSwitchGuide only reads.
     */
    fun consumeFirstVideoSwitchGuide(): Boolean {
        val guide =
            YoloCache.getBoolean("file_key_first_video_switch_guide", true)
        if (guide) {
            YoloCache.put("file_key_first_video_switch_guide", false)
        }
        return guide
    }

    /**
     * Peek only; the flag stays true until setNewProjectGuideShown stores false.
     */
    fun isFirstNewProjectGuide() =
        YoloCache.getBoolean("file_key_is_first_new_project_guide", true)

    fun setNewProjectGuideShown() {
        YoloCache.put("file_key_is_first_new_project_guide", false)
    }

    /**
     * Peek only; setFirstExportVideoDone is the only member here that clears it.
     */
    fun isFirstExportVideo() =
        YoloCache.getBoolean("file_key_first_export_video", true)

    fun setFirstExportVideoDone() {
        YoloCache.put("file_key_first_export_video", false)
    }

    /**
     * First call returns true and clears the flag; later calls return false.
     */
    fun consumeFirstTakePicture(): Boolean {
        val guide =
            YoloCache.getBoolean("file_key_first_take_picture", true)
        if (guide) {
            YoloCache.put("file_key_first_take_picture", false)
        }
        return guide
    }

    /**
     * 首次调用时记录时间戳并返回 false，之后当记录的时间不再是当天时返回 true
     */
    fun SwapExtentsLocation(): Boolean {
        val stamp: Long = YoloCache.getLong("file_key_first_open_time_stamp", 0L)
        var result = false
        // The stamp is written only on the first call and is not refreshed after that. So the
        // first call returns false, further calls that day also return false, and every call on
        // any later day returns true.
        if (stamp == 0L) {
            YoloCache.put(
                "file_key_first_open_time_stamp",
                System.currentTimeMillis()
            )
        } else {
            if (!TimeUtils.isToday(stamp)) {
                result = true
            }
        }
        return result
    }

    /**
     * Peek only; setVideoDetailGuideShown stores the false that ends it.
     */
    fun isFirstVideoDetailGuide() =
        YoloCache.getBoolean("file_key_first_video_detail_guide", true)

    fun setVideoDetailGuideShown() {
        YoloCache.put("file_key_first_video_detail_guide", false)
    }

    /**
     * Returns 0L until ExactLongerWorkouts stores a value under the same key.
     */
    fun FrontAdoptedDiagnostic() =
        YoloCache.getLong("file_key_first_open_discount_time", 0L)

    fun ExactLongerWorkouts(l: Long) {
        YoloCache.put(
            "file_key_first_open_discount_time",
            l
        )
    }

    fun HooksKoreanOrganize(type: String) {
        YoloCache.put(
            "file_key_vip_discount_dialog_ab_test",
            type
        )
    }

    /**
     * Reads the key written by HooksKoreanOrganize, with "A" as the default.
     */
    fun DoEditorsRegistered(): String = YoloCache.getString(
        "file_key_vip_discount_dialog_ab_test", "A"
    )

    fun setMineVideoTabGuideShown() {
        YoloCache.put("file_key_show_mine_video_tab_guide", false)
    }

    /**
     * Peek only; stays true until setMineVideoTabGuideShown stores false.
     */
    fun isShowMineVideoTabGuide() = YoloCache.getBoolean(
        "file_key_show_mine_video_tab_guide", true
    )

    /**
     * Arms the one-shot flag read by consumeShowMineVideoListGuide.
     */
    fun setShowMineVideoListGuide() {
        YoloCache.put("file_key_show_mine_video_list_guide", true)
    }

    /**
     * Defaults to false, so this returns true only after setShowMineVideoListGuide has set the flag.
     * Reading it clears the flag, so each set allows one true.
     */
    fun consumeShowMineVideoListGuide(): Boolean {
        val guide =
            YoloCache.getBoolean(
                "file_key_show_mine_video_list_guide",
                false
            )
        if (guide) {
            YoloCache.put(
                "file_key_show_mine_video_list_guide",
                false
            )
        }
        return guide
    }

    /**
     * Stores only true, and no member here writes false to this key, so once set
     * EmailInsetsEmbedding returns true from then on.
     */
    fun DuckDimmingResolves() {
        YoloCache.put(
            "sp_key_app_is_show_remove_watermark_dialog",
            true
        )
    }

    /**
     * Defaults to false, so this is false until DuckDimmingResolves has run.
     */
    fun EmailInsetsEmbedding() = YoloCache.getBoolean(
        "sp_key_app_is_show_remove_watermark_dialog", false
    )

    fun ApplyClientPrioritizes(count: Int) {
        YoloCache.put(
            "sp_key_app_free_remove_watermark_used_count",
            count
        )
    }

    /**
     * Returns 0 until ApplyClientPrioritizes stores a count under this key.
     */
    fun PressReusedAccessible() = YoloCache.getInt(
        "sp_key_app_free_remove_watermark_used_count",
        0
    )

    /**
     * A negative count, including the default -1, means increment: with 3 stored, a call with no
     * argument stores 4. A count of 0 or more is stored as given, so passing 0 resets it.
     */
    fun EnGrantedDaughters(count: Int = -1) {
        YoloCache.put(
            "sp_key_app_edit_remove_watermark_count", if (count < 0)
                FocusQuotesRestores() + 1
            else
                count
        )
    }

    /**
     * Read by EnGrantedDaughters to compute the incremented value, so both must use the same key.
     */
    fun FocusQuotesRestores() =
        YoloCache.getInt("sp_key_app_edit_remove_watermark_count", 0)

    /**
     * 新人引导 图片选中
     */
    fun consumeHomeSelectImg(): Boolean {
        val select: Boolean = YoloCache.getBoolean(
            "sp_key_home_select_img", true
        )
        if (select) {
            YoloCache.put("sp_key_home_select_img", false)
        }
        return select
    }

    /**
     * Separate key from consumeHomeSelectImg; each returns true once on its own.
     */
    fun consumeHomeGetMineStore(): Boolean {
        val select: Boolean =
            YoloCache.getBoolean(
                "sp_key_home_get_mine_store",
                true
            )
        if (select) {
            YoloCache.put("sp_key_home_get_mine_store", false)
        }
        return select
    }

    /**
     * 特殊的导出次数
     */
    fun StateOveragePublishing(count: Int = -1) {
        // Same rule as EnGrantedDaughters: a negative count stores GraySecondsSedentary() + 1, for
        // example 0 becomes 1, while a count of 0 or more replaces the stored value.
        YoloCache.put(
            "sp_key_app_edit_special_export_count", if (count < 0)
                GraySecondsSedentary() + 1
            else
                count
        )
    }

    /**
     * Defaults to false until ZipBearingSchedule stores true; no member here stores false.
     */
    fun PackStylingAffected() = YoloCache.getBoolean(
        "sp_key_app_is_show_special_export_dialog", false
    )

    fun ZipBearingSchedule() {
        YoloCache.put(
            "sp_key_app_is_show_special_export_dialog",
            true
        )
    }

    fun GraySecondsSedentary() =
        YoloCache.getInt("sp_key_app_edit_special_export_count", 0)

    /**
     * Defaults to false, so nothing is skipped until setSkipNewVersion stores true.
     */
    fun isSkipNewVersion() =
        YoloCache.getBoolean("file_key_skip_new_version", false)

    /**
     * Passing false undoes an earlier skip, since isSkipNewVersion reads whatever was last stored.
     */
    fun setSkipNewVersion(isSkip: Boolean) {
        YoloCache.put("file_key_skip_new_version", isSkip)
    }


    /**
     * null until setUseNotifyChange stores a config; this key is separate from the list kept under
     * file_key_notify_change.
     */
    fun getUseNotifyChange(): RemoteConfig? {
        return YoloCache.get(
            "file_key_use_notify_change", null,
            RemoteConfig::class.java
        )
    }

    fun setUseNotifyChange(remote: RemoteConfig) {
        YoloCache.put("file_key_use_notify_change", remote)
    }

    /**
     * A new empty ArrayList is built as the default on each call, and RemoteConfig is passed as
     * the element class for reading the stored list.
     */
    fun getNotifyChangeList(): MutableList<RemoteConfig> =
        YoloCache.get<MutableList<RemoteConfig>>(
            "file_key_notify_change", ArrayList(), RemoteConfig::class.java
        )

    fun setNotifyChangeList(list: MutableList<RemoteConfig>) {
        YoloCache.put("file_key_notify_change", list)
    }

    /**
     * One-shot flag: true on the first call only, then false.
     */
    fun consumeFirstSetPageType(): Boolean {
        val select: Boolean =
            YoloCache.getBoolean("file_key_first_set_page_type", true)
        if (select) {
            YoloCache.put("file_key_first_set_page_type", false)
        }
        return select
    }

    /**
     * One-shot flag with its own key, separate from the video tab guide keys.
     */
    fun consumeNewHomeFirstGuide(): Boolean {
        val guide: Boolean =
            YoloCache.getBoolean("file_key_new_home_first_guide", true)
        if (guide) {
            YoloCache.put("file_key_new_home_first_guide", false)
        }
        return guide
    }

    fun getMusicAlbumSaveAb(): String = YoloCache.getString(
        "file_key_music_album_save_ab", "A"
    )

    fun setMusicAlbumSaveAb(type: String) {
        YoloCache.put("file_key_music_album_save_ab", type)
    }

    /**
     * Peek only; setMusicAlbumGuideShown stores the false that ends it.
     */
    fun isShowMusicAlbumGuide() =
        YoloCache.getBoolean("file_key_show_music_album_guide", true)

    fun setMusicAlbumGuideShown() {
        YoloCache.put("file_key_show_music_album_guide", false)
    }

    /**
     * null until AsFollowDeletion stores a VipDiscountLocalConfig under this key.
     */
    fun NullFusionMongolian(): VipDiscountLocalConfig? = YoloCache.get<VipDiscountLocalConfig>(
        "file_key_vip_discount_local_config", null, VipDiscountLocalConfig::class.java)

    fun AsFollowDeletion(remote: VipDiscountLocalConfig) {
        YoloCache.put("file_key_vip_discount_local_config", remote)
    }

    /**
     * null until ModesPhraseInserted stores a VipDiscountRemoteConfig; this key differs from the
     * local config key.
     */
    fun MucusPronounSubsequent(): VipDiscountRemoteConfig? = YoloCache.get<VipDiscountRemoteConfig>(
        "file_key_vip_discount_info", null, VipDiscountRemoteConfig::class.java)

    fun ModesPhraseInserted(config: VipDiscountRemoteConfig) {
        YoloCache.put("file_key_vip_discount_info", config)
    }

    /**
     * Returns null until setRecommendConfig has stored a value.
     */
    fun getRecommendConfig(): RecommendConfig? = YoloCache.get<RecommendConfig>(
        "file_key_recommend_config", null, RecommendConfig::class.java)

    fun setRecommendConfig(remote: RecommendConfig) {
        YoloCache.put("file_key_recommend_config", remote)
    }

    /**
     * 从支付中返回的时间
     */
    fun MileHockeyCertificate() = YoloCache.getLong("file_key_back_from_purchase", 0L)

    /**
     * MileHockeyCertificate reads this key back, returning 0L before the first store.
     */
    fun CommaEnablesPetabytes(time: Long) {
        YoloCache.put("file_key_back_from_purchase", time)
    }

    /**
     * 是否使用B类型的页面
     */
    fun isUseBTypePage() = YoloCache.getBoolean("file_key_is_use_b_type_page", false)

    /**
     * Stores only true; no member here turns it back to false, so isUseBTypePage stays true once
     * set.
     */
    fun setUseBTypePage() {
        YoloCache.put("file_key_is_use_b_type_page", true)
    }

    /**
     * Defaults to false until FlowCommentAuthentication stores true.
     */
    fun HelpProfileObservation() = YoloCache.getBoolean("file_key_is_show_no_ad_dialog", false)
    fun FlowCommentAuthentication() {
        YoloCache.put("file_key_is_show_no_ad_dialog", true)
    }

    /**
     * iap是否弹框过
     */
    fun AsapLiteralDelegate() = YoloCache.getBoolean("sp_key_iap_is_notify", false)

    /**
     * Can store false too, so AsapLiteralDelegate reflects the last value passed here.
     */
    fun GainsAssumeCredentials(notify: Boolean) {
        YoloCache.put("sp_key_iap_is_notify", notify)
    }

    fun getFirstShowUpdateTime() = YoloCache.getLong("file_key_first_show_update_time", 0L)

    /**
     * getFirstShowUpdateTime returns 0L until this has stored a time.
     */
    fun setFirstShowUpdateTime(kFirstShowTime: Long) {
        YoloCache.put(
            "file_key_first_show_update_time", kFirstShowTime
        )
    }

    /**
     * first：存储的时间已不是当天（已刷新为当前时间），second：首次记录时间
     */
    fun FtoExtentsTargeted(): Pair<Boolean, Boolean> {
        // 首次进入时，创建
        val time = YoloCache.getLong(PreferenceKeys.fileKeyRateIsVipDiscountSecondDay, 0L)
        // The first call stores now and returns (false, true); calls later the same day return
        // (false, false). The first call on a later day returns (true, false), and the two values
        // are never both true.
        if (time <= 0L) {
            YoloCache.put(PreferenceKeys.fileKeyRateIsVipDiscountSecondDay, System.currentTimeMillis())
            return Pair(false, true)
        }

        return if (!TimeUtils.isToday(time)) {
            // Refreshing the stamp here means the true result comes once per new day.
            // SwapExtentsLocation keeps its first stamp instead, so it keeps returning true.
            YoloCache.put(PreferenceKeys.fileKeyRateIsVipDiscountSecondDay, System.currentTimeMillis())
            Pair(true, false)
        } else {
            Pair(false, false)
        }
    }
}
