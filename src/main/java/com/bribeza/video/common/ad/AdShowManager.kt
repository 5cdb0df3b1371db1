/*
 * Decides, per ad placement, whether to run an ad-showing action, using a per-placement call
 * counter kept in YoloCache and a mode number read from adConfig. Each public entry point passes
 * its mode getter's value, its own cache key and adTag to showAdByMode. The showBlock lambda calls
 * the matching AdHubTreat method with the activity, the scene and an AppAdCloseCallback built from
 * adTag and listener. applySettingsForSource sets the 25 slotEnabled flags of the shared, lazily
 * created AdConfig according to InstallSourceHelper.isGpSource(). isChannelAllowed and
 * isChannelListed compare the MccCountries value against channelList.
 */
package com.bribeza.video.common.ad

import android.app.Activity
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.listener.IAdShowListener
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.util.MccCountries
import com.bribeza.video.common.install.InstallSourceHelper

/**
 * As an object, every caller shares one adConfig instance. The per-placement counters live in
 * YoloCache, not in fields of this object.
 */
object AdShowManager {
    /**
     * Compared by string equality with MccCountries.mccOrDeviceDefault() in isChannelAllowed and
     * isChannelListed. A match makes the first return false and the second true. Lookup is a
     * linear scan, so the order only affects how early the loop stops.
     */
    val channelList =
        listOf(
            "262",
            "310",
            "311",
            "313",
            "315",
            "316",
            "286",
            "208",
            "547",
            "340",
            "546",
            "647",
            "308",
            "234",
            "222",
            "234",
            "235",
            "346",
            "266",
            "454",
            "214",
            "302",
            "505",
            "232",
            "260",
            "206",
            "226",
            "548",
            "530",
            "240",
            "363",
            "204",
            "362",
            "268",
            "748",
            "272",
            "216",
            "244",
            "230",
            "722",
            "152",
            "756",
            "428",
            "238",
            "630",
            "158",
            "804",
            "392",
        )
    /**
     * Holds three-digit codes in the same string form as channelList.
     */
    val extraChannelList =
        listOf(
            "410",
            "470",
            "452",
            "510",
            "520",
            "424",
            "420",
            "286",
            "621",
            "401",
            "427",
            "655",
            "716",
            "418",
            "602",
            "732",
            "740",
            "620",
            "639",
            "456",
            "415",
            "413",
            "414",
            "429",
            "434",
            "641",
            "426",
            "604",
            "419",
            "515",
            "416",
            "724",
            "466",
            "450",
            "404",
            "405",
        )
    /**
     * Created on first access and then shared for the life of the process. applyGpSourceSettings
     * and applyNonGpSourceSettings change this instance in place. Each entry point reads its mode
     * from it at call time, so a changed mode takes effect on the next call.
     */
    val adConfig: AdConfig by lazy { AdConfig() }

    /**
     * 按模式和计数决定是否执行 showBlock，广告可展示时返回 true
     */
    fun showAdByMode(
        adType: Int,
        spKey: String,
        adSlotId: String,
        showBlock: () -> Unit,
    ): Boolean {
        // The stored value is the cycle position per spKey, with 0 for a key never written.
        // newCount is this call's position. It is saved only on some branches, so a call that does
        // not save it repeats the same position next time.
        val count = YoloCache.getInt(spKey, 0)
        val newCount = count + 1
        var isAdShow = false
        // In every mode the ad counts as available only when both AdHandler checks pass
        // for adSlotId. showBlock also runs when they fail, so each AdHubTreat call has to cope
        // with no ad being ready. The method returns true only on a call where both checks passed
        // and showBlock ran.
        when(adType) {
            // Mode 0 does nothing: showBlock never runs, the counter is untouched and the result
            // is false. The AdHubTreat call and its listener are therefore not reached through
            // this path.
            0 ->{
            }
            // Mode 1 runs showBlock on every call and never touches the counter. Only the return
            // value reflects the two checks.
            1 ->{
                isAdShow = if (AdHandler.isAdAvailable(adSlotId) && AdHandler.isShowIntervalPassed()) {
                    showBlock.invoke()
                    true
                } else {
                    showBlock.invoke()
                    false
                }
            }
            // Mode 2 attempts on odd positions. Trace from a stored 0 with the checks passing:
            // position 1 attempts and saves 1, position 2 saves 2 without running showBlock, and
            // position 3 attempts again. If the checks fail at position 1, showBlock still runs
            // but 1 is not saved, so the next call is position 1 again.
            2 ->{
                if (newCount % 2 == 1) {
                    if (AdHandler.isAdAvailable(adSlotId) && AdHandler.isShowIntervalPassed()) {
                        YoloCache.put(spKey, newCount)
                        showBlock.invoke()
                        isAdShow = true
                    } else {
                        showBlock.invoke()
                    }
                } else {
                    // On skipped positions in modes 2 to 5 the new count is saved and showBlock is
                    // not run. The caller gets false, and nothing inside showBlock happens.
                    YoloCache.put(spKey, newCount)
                }
            }
            3 ->{
                // Mode 3 attempts at position 1 and at every even position: 1 attempts, 2
                // attempts, 3 is skipped, 4 attempts, 5 is skipped. A failed check leaves the
                // count unchanged, so the same position is tried again.
                if (newCount == 1 || (newCount % 2 == 0)) {
                    if (AdHandler.isAdAvailable(adSlotId) && AdHandler.isShowIntervalPassed()) {
                        YoloCache.put(spKey, newCount)
                        showBlock.invoke()
                        isAdShow = true
                    } else {
                        showBlock.invoke()
                    }
                } else {
                    YoloCache.put(spKey, newCount)
                }
            }
            4 ->{
                // Mode 4 is the reverse. Position 1 and all even positions are skipped and saved,
                // and odd positions from 3 upward attempt, giving skip, skip, attempt, skip,
                // attempt for positions 1 to 5.
                if (newCount == 1 || newCount % 2 != 1) {
                    YoloCache.put(spKey, newCount)
                } else {
                    if (AdHandler.isAdAvailable(adSlotId) && AdHandler.isShowIntervalPassed()) {
                        // Here showBlock runs before the count is saved, while modes 2, 3 and 5
                        // save first. If showBlock throws, mode 4 leaves the count unchanged, and
                        // modes 2, 3 and 5 keep the advanced count.
                        showBlock.invoke()
                        YoloCache.put(spKey, newCount)
                        isAdShow = true
                    } else {
                        showBlock.invoke()
                    }
                }
            }
            5 ->{
                // Mode 5 attempts on even positions only: 1 is skipped, 2 attempts, 3 is skipped,
                // 4 attempts.
                if (newCount % 2 == 0) {
                    if (AdHandler.isAdAvailable(adSlotId) && AdHandler.isShowIntervalPassed()) {
                        YoloCache.put(spKey, newCount)
                        showBlock.invoke()
                        isAdShow = true
                    } else {
                        showBlock.invoke()
                    }
                } else {
                    YoloCache.put(spKey, newCount)
                }
            }
            else -> {
                // Any mode number other than 0 to 5, negatives included, behaves like mode 1:
                // showBlock always runs and the counter is left alone.
                if (AdHandler.isAdAvailable(adSlotId) && AdHandler.isShowIntervalPassed()) {
                    isAdShow = true
                    showBlock.invoke()
                } else {
                    showBlock.invoke()
                }
            }
        }
        return isAdShow
    }

    /**
     * 非谷歌渠道的广告开关设置
     */
    fun applyNonGpSourceSettings() {
        // Every slot flag is set to 1 except slotEnabled15 and slotEnabled25, which are set to 0.
        adConfig.slotEnabled1 = 1
        adConfig.slotEnabled2 = 1
        adConfig.slotEnabled3 = 1
        adConfig.slotEnabled4 = 1
        adConfig.slotEnabled5 = 1
        adConfig.slotEnabled6 = 1
        adConfig.slotEnabled7 = 1
        adConfig.slotEnabled8 = 1
        adConfig.slotEnabled9 = 1
        adConfig.slotEnabled10 = 1
        adConfig.slotEnabled11 = 1
        adConfig.slotEnabled12 = 1
        adConfig.slotEnabled13 = 1
        adConfig.slotEnabled14 = 1
        adConfig.slotEnabled15 = 0
        adConfig.slotEnabled16 = 1
        adConfig.slotEnabled17 = 1
        adConfig.slotEnabled18 = 1
        adConfig.slotEnabled19 = 1
        adConfig.slotEnabled20 = 1
        adConfig.slotEnabled21 = 1
        adConfig.slotEnabled22 = 1
        adConfig.slotEnabled23 = 1
        adConfig.slotEnabled24 = 1
        adConfig.slotEnabled25 = 0
    }

    /**
     * 谷歌渠道的广告开关设置
     */
    fun applyGpSourceSettings() {
        // Compared with the non-GP settings, this sets slotEnabled5, 7, 10, 13, 14, 17 and 19 to 0
        // and sets slotEnabled15 and slotEnabled25 to 1. The other 16 flags are 1 in both sets.
        adConfig.slotEnabled1 = 1
        adConfig.slotEnabled2 = 1
        adConfig.slotEnabled3 = 1
        adConfig.slotEnabled4 = 1
        adConfig.slotEnabled5 = 0
        adConfig.slotEnabled6 = 1
        adConfig.slotEnabled7 = 0
        adConfig.slotEnabled8 = 1
        adConfig.slotEnabled9 = 1
        adConfig.slotEnabled10 = 0
        adConfig.slotEnabled11 = 1
        adConfig.slotEnabled12 = 1
        adConfig.slotEnabled13 = 0
        adConfig.slotEnabled14 = 0
        adConfig.slotEnabled15 = 1
        adConfig.slotEnabled16 = 1
        adConfig.slotEnabled17 = 0
        adConfig.slotEnabled18 = 1
        adConfig.slotEnabled19 = 0
        adConfig.slotEnabled20 = 1
        adConfig.slotEnabled21 = 1
        adConfig.slotEnabled22 = 1
        adConfig.slotEnabled23 = 1
        adConfig.slotEnabled24 = 1
        adConfig.slotEnabled25 = 1
    }

    /**
     * 根据渠道来源配置广告开关
     */
    fun applySettingsForSource() {
        // Both branches assign all 25 flags. Calling this again therefore overwrites every earlier
        // value rather than mixing the two sets.
        if (InstallSourceHelper.isGpSource()) {
            applyGpSourceSettings()
        } else {
            applyNonGpSourceSettings()
        }
    }
    /**
     * 当前渠道不在 channelList 中时返回 true
     */
    fun isChannelAllowed():Boolean{
        // The channel is the MCC from MccCountries, compared as is, with no trimming or case
        // change.
        val channel= MccCountries.mccOrDeviceDefault()
        // Returns false at the first match. With no match the loop finishes and the channel is
        // allowed. For the same channel value, the result is always the negation of
        // isChannelListed.
        channelList.forEach {
            if(it==channel){
                return false
            }
        }
        return true
    }

    /**
     * 当前渠道在 channelList 中时返回 true
     */
    fun isChannelListed():Boolean{
        // Same scan as isChannelAllowed with the results swapped: true on the first match, false
        // after the whole list has been checked.
        val channel= MccCountries.mccOrDeviceDefault()
        channelList.forEach {
            if(it==channel){
                return true
            }
        }
        return false
    }

    /**
     * adTag is used three ways here and in every entry point below: as adSlotId for the AdHandler
     * checks, as adSrc for AdHubTreat, and as the tag of AppAdCloseCallback. The return value is
     * showAdByMode's result. Only this entry point passes the callback as skipActionListener.
     */
    fun showColdStart(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.showColdStartMode(), SK_SHOW_COLD_START, adTag) {
        AdHubTreat.colderStartApp(
            lifecycleOwner = activity,
            source = scenes,
            adSrc = adTag,
            skipActionListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     *  热启动
     */
    fun showHotStartApp(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.showHotStartAppMode(), SK_SHOW_HOT_START, adTag) {
        // Uses its own mode getter and counter key, so the cold-start and hot-start cycles advance
        // independently even though both go through showAdByMode.
        AdHubTreat.hotStartApp(
            lifecycleOwner = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     *  退出相册弹窗的广告
     */
    fun exitAlbumDialog(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.exitAlbumDialogMode(), SK_EXIT_ALBUM_DIALOG, adTag) {
        // The same activity is passed both as lifecycleOwner and as activity.
        AdHubTreat.exitAlbumDialog(
            lifecycleOwner = activity,
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     *  click normal editPic export save
     */
    fun editPicClickSave(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.editPicClickSaveMode(), SK_EDIT_PIC_CLICK_SAVE, adTag) {
        // Passes the callback as adListener, the only entry point here to use that parameter name.
        AdHubTreat.picEditExportSave(
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 音乐编辑页点击选择的广告
     */
    fun musicEditClickSelect(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.musicEditClickSaveMode(), SK_MUSIC_EDIT_PAGE_SELECT, adTag) {
        // Reads musicEditClickSaveMode, counts under SK_MUSIC_EDIT_PAGE_SELECT, and its showBlock
        // calls onVideoTipTaskEnd.
        AdHubTreat.onVideoTipTaskEnd(
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     *  预览页点击返回广告
     */
    fun previewExit(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.previewExitMode(), SK_PREVIEW_EXIT, adTag) {
        // The returned Boolean tells the caller whether the ad checks passed on a call where
        // showBlock ran. It is false whenever the mode skipped this position.
        AdHubTreat.previewExit(
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     *  从专辑编辑页点击退出广告
     */
    fun exitMusicAlbumEdit(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.exitMusicAlbumEditMode(), SK_EXIT_MUSIC_ALBUM_EDIT, adTag) {
        AdHubTreat.exitMusicAlbumEdit(
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 导出/保存后的广告
     */
    fun showExportGifSuccess(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.showExportGifSuccessMode(), SK_EXPORT_GIF_SUCCESS, adTag) {
        // Counts under SK_EXPORT_GIF_SUCCESS, separately from the video export counters, and calls
        // colderExitGifExportSuccess.
        AdHubTreat.colderExitGifExportSuccess(
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     *  打开模板详情页的广告
     */
    fun openTempDetailPage(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.openTempDetailPageMode(), SK_OPEN_TEMP_DETAIL_PAGE, adTag) {
        // openTempDetailPage, openTempListPage and templateRecommendNormal all call normalTemp.
        // Each has its own mode getter and a distinct counter key, so their cycles do not affect
        // each other.
        AdHubTreat.normalTemp(
            lifecycleOwner = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     *  打开模板列表页的广告
     */
    fun openTempListPage(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.openTempListPageMode(), SK_OPEN_TEMP_LIST_PAGE, adTag) {
        AdHubTreat.normalTemp(
            lifecycleOwner = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 深度编辑页退出的广告
     */
    fun exitDeepEdit(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.exitDeepEditMode(), SK_EXIT_DEEP_EDIT, adTag) {
        // Uses exitDeepEditMode and SK_EXIT_DEEP_EDIT. The camera exit entry point calls the same
        // AdHubTreat method with its own counter.
        AdHubTreat.exitDeepEdit(
            lifecycleOwner = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 模版导出后的广告
     */
    fun exportVideoSuccess(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.exportVideoSuccessMode(), SK_EXPORT_VIDEO_SUCCESS, adTag) {
        // activity is passed positionally here. exportVideoSuccess, deepExportVideoSuccess and
        // specialExportVideoNormal all reach colderVidExportSuccess, each with its own mode and
        // key.
        AdHubTreat.colderVidExportSuccess(
            activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 深度编辑导出视频成功后的广告
     */
    fun deepExportVideoSuccess(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.deepExportVideoSuccessMode(), SK_DEEP_EXPORT_VIDEO_SUCCESS, adTag) {
        AdHubTreat.colderVidExportSuccess(
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 模版列表页面退出
     */
    fun templateListExit(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.templateListExitMode(), SK_TEMPLATE_RECOMMEND_LIST_EXIT, adTag) {
        // Counts under SK_TEMPLATE_RECOMMEND_LIST_EXIT and calls exitTemRecom, with the activity
        // as lifecycleOwner.
        AdHubTreat.exitTemRecom(
            lifecycleOwner = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 去水印的广告
     */
    fun normalRemoveWatermark(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.normalRemoveWatermarkMode(), SK_REMOVE_WATERMARK, adTag) {
        // normalRemoveWatermark, deepEditRemoveWatermark and magicPicRemoveWatermark all call
        // picCustomRevWaterMark. Only the mode getter and the counter key differ.
        AdHubTreat.picCustomRevWaterMark(
            lifecycleOwner = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 深度编辑的去水印广告
     */
    fun deepEditRemoveWatermark(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.deepEditRemoveWatermarkMode(), SK_DEEP_REMOVE_WATERMARK, adTag) {
        AdHubTreat.picCustomRevWaterMark(
            lifecycleOwner = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 导出相机视频的广告
     */
    fun showCameraVideoExport(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.showCameraVideoExportMode(), SK_OPEN_CAMERA_VIDEO_EXPORT, adTag) {
        // Counts camera video exports under SK_OPEN_CAMERA_VIDEO_EXPORT and calls
        // colderExportCamEditAlbum.
        AdHubTreat.colderExportCamEditAlbum(
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 相机编辑页退出的广告
     */
    fun showCameraExitEdit(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.showCameraExitEditMode(), SK_SHOW_CAMERA_EXIT_EDIT, adTag) {
        // Calls the same exitDeepEdit method as the exitDeepEdit entry point, but with
        // showCameraExitEditMode and SK_SHOW_CAMERA_EXIT_EDIT, so camera exits run their own
        // cycle.
        AdHubTreat.exitDeepEdit(
            lifecycleOwner = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 结果页点击 view 的广告
     */
    fun resultPageClickView(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.resultPageClickViewMode(), SK_RESULT_CLICK_VIEW, adTag) {
        // Uses resultPageClickViewMode and SK_RESULT_CLICK_VIEW, and its showBlock calls
        // colderClickExportResultView.
        AdHubTreat.colderClickExportResultView(
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 点击折扣退出的广告
     */
    fun clickDiscountBack(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.clickDiscountBackMode(), SK_CLICK_DISCOUNT_BACK, adTag) {
        // Uses clickDiscountBackMode and SK_CLICK_DISCOUNT_BACK, and its showBlock calls
        // clickDiscountBack with the activity.
        AdHubTreat.clickDiscountBack(
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * Makes the same normalTemp call as the two template page entry points, with mode from
     * templateRecommendNormalMode.
     */
    fun templateRecommendNormal(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.templateRecommendNormalMode(), SK_TEMPLATE_RECOMMEND_NORMAL, adTag) {
        AdHubTreat.normalTemp(
            lifecycleOwner = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )

    }

    /**
     * 特殊模版导出视频的广告
     */
    fun specialExportVideoNormal(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.specialExportVideoNormalMode(), SK_SPECIAL_EXPORT_VIDEO_NORMAL, adTag) {
        // Same colderVidExportSuccess call as the other video export entry points. The mode comes
        // from specialExportVideoNormalMode.
        AdHubTreat.colderVidExportSuccess(
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 音乐模板导出视频成功后的广告
     */
    fun musicExportVideoSuccess(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.musicExportVideoSuccessMode(), SK_MUSIC_EXPORT_VIDEO_SUCCESS, adTag) {
        // Music exports call colderExportMusic rather than colderVidExportSuccess, with their own
        // mode and key.
        AdHubTreat.colderExportMusic(
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }
    /**
     * 魔法图片导出成功后的广告
     */
    fun exportMagicPicSuccess(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.exportMagicPicSuccessMode(), SK_EXPORT_MAGIC_PIC_SUCCESS, adTag) {
        // The success placement for magic picture export calls exitMagicPicEdit.
        AdHubTreat.exitMagicPicEdit(
            activity = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * 魔幻编辑去水印的广告
     */
    fun magicPicRemoveWatermark(
        activity: Activity,
        scenes: String,
        adTag: String = "",
        listener: IAdShowListener? = null,
    ) = showAdByMode(adConfig.magicPicRemoveWatermarkMode(), SK_MAGIC_PIC_REMOVE_WATERMARK, adTag) {
        // Same picCustomRevWaterMark call as the other watermark entry points, counted under
        // SK_MAGIC_PIC_REMOVE_WATERMARK.
        AdHubTreat.picCustomRevWaterMark(
            lifecycleOwner = activity,
            source = scenes,
            adSrc = adTag,
            adShowListener = AppAdCloseCallback(adTag, listener),
        )
    }

    /**
     * Each key holds the YoloCache counter for one entry point. Changing a value starts that
     * placement from a stored 0 again, because the old count stays under the old key, so the next
     * call is position 1.
     */
    private const val SK_SHOW_COLD_START = "sp_key_ad_cold_start_app"
    private const val SK_SHOW_HOT_START = "sp_key_ad_hot_start_app"
    private const val SK_EXPORT_GIF_SUCCESS = "sp_key_ad_export_gif_success"
    private const val SK_EXPORT_VIDEO_SUCCESS = "sp_key_ad_export_video_success"
    private const val SK_DEEP_EXPORT_VIDEO_SUCCESS = "sp_key_ad_deep_export_video_success"
    private const val SK_DEEP_REMOVE_WATERMARK = "sp_key_ad_deep_remove_watermark"
    private const val SK_EDIT_PIC_CLICK_SAVE = "sp_key_ad_edit_pic_click_save"
    private const val SK_MUSIC_EDIT_PAGE_SELECT = "sp_key_ad_music_edit_click_select"
    private const val SK_EXIT_MUSIC_ALBUM_EDIT = "sp_key_ad_exit_music_album_edit"
    private const val SK_EXPORT_MAGIC_PIC_SUCCESS = "sp_key_ad_export_magic_[ic_success"
    private const val SK_MAGIC_PIC_REMOVE_WATERMARK = "sp_key_ad_magic_pic_remove_watermark"
    private const val SK_EXIT_ALBUM_DIALOG = "sp_key_ad_exit_album_dialog"
    private const val SK_EXIT_DEEP_EDIT = "sp_key_ad_exit_deep_edit"
    private const val SK_PREVIEW_EXIT = "sp_key_ad_preview_exit"
    private const val SK_OPEN_TEMP_DETAIL_PAGE = "sp_key_ad_enter_temp_show"
    private const val SK_OPEN_TEMP_LIST_PAGE = "sp_key_ad_enter_list_page"
    private const val SK_TEMPLATE_RECOMMEND_LIST_EXIT = "sp_key_ad_template_recommend_normal"
    private const val SK_SPECIAL_EXPORT_VIDEO_NORMAL = "sp_key_ad_special_export_video_normal"
    private const val SK_REMOVE_WATERMARK = "sp_key_ad_remove_watermark"
    private const val SK_CLICK_DISCOUNT_BACK = "sp_key_ad_click_discount_back"
    private const val SK_OPEN_CAMERA_VIDEO_EXPORT = "sp_key_ad_open_camera_result"
    private const val SK_SHOW_CAMERA_EXIT_EDIT = "sp_key_ad_exit_camera_edit"
    private const val SK_RESULT_CLICK_VIEW = "sp_key_ad_result_click_view"
    private const val SK_TEMPLATE_RECOMMEND_NORMAL = "sp_key_ad_template_recommend_normal"
    private const val SK_MUSIC_EXPORT_VIDEO_SUCCESS = "sp_key_ad_music_export_video_success"
}
