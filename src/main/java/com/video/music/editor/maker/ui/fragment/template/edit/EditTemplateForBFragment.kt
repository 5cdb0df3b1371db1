/*
 * Drives a template editing screen: it waits for the template's config (taken from cache, or
 * collected after a download dialog) and for the fragment info published by the activity-scoped
 * EditAETemplateViewModel, then builds a VirtualVideo into the player and wires the playback, seek
 * bar, resolution, watermark and music controls. Export clicks send analytics, may pass through
 * reward or other ads and watermark removal, and end by building a second VirtualVideo and handing
 * it to PreExportFragment. Child dialogs are added with commitAllowingStateLoss, and
 * FragmentLifecycleCallbacks registered for them report results, or finish the activity, when
 * those dialogs are destroyed. resolutionIndex holds one of the QUALITY constants or -1, and the
 * ad callbacks, reports and export all read it; several paths force it to QUALITY_1080. Setup runs
 * in this order: initView, then the collectors in initFlow, then initViews when the first fragment
 * info arrives.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.alvaza.utils.MiscUtils
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.util.enableTopInsetPadding
import com.telsavio.handler.handler.RewardAdHandler
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.cache.UsageCounters
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.repository.util.report.ExportProcessReportUtil
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.SettingReport
import com.bribeza.video.repository.util.report.TemplateDownloadReportUtil
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import com.bribeza.video.repository.util.report.VideoEventReportUtil
import com.bribeza.video.veimpl.util.MediaObjectUtils
import com.bribeza.view.skeleton.dialog.LoadingDialogHandler
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alvaza.Music
import com.alvaza.PlayerControl
import com.alvaza.VirtualVideo
import com.alvaza.models.MediaType
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentEditTemplateForbBinding
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.activity.MusicAlbumMediaActivity
import com.video.music.editor.maker.ui.activity.PurchaseActivity
import com.video.music.editor.maker.ui.fragment.template.DownloadTemplateDialogFragment
import com.video.music.editor.maker.ui.fragment.template.dialog.RemoveWaterMarkDialog
import com.video.music.editor.maker.ui.fragment.template.dialog.SaveAlbumDialog
import com.video.music.editor.maker.ui.fragment.template.edit.watermark.WaterMarkHelp
import com.video.music.editor.maker.ui.view.GuideTouchView
import com.video.music.editor.maker.ui.view.LoadingAdDialog
import com.video.music.editor.maker.ui.view.ResolutionSelectDialog
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel
import com.telsavio.telsavio.listener.IAdShowListener
import com.bribeza.base.app.BaseApplication
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.model.ve.AETemplateConfig
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.data.model.parse.EmptyAEFragmentInfo
import com.bribeza.video.veimpl.util.AETemplateConfigManager

import java.lang.ref.SoftReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditTemplateForBFragment : BaseFragment(R.layout.fragment_edit_template_forb) {
    companion object {
        /**
         * These are indices into resolutionLabels, not pixel heights: QUALITY_1080 is 0 and picks
         * "1080p", QUALITY_720 is 1 and QUALITY_480 is 2. toReportResolution and reportEditError
         * turn them into report values.
         */
        const val QUALITY_720: Int = 1
        const val QUALITY_1080: Int = 0
        const val QUALITY_480: Int = 2

        /**
         * The arguments Bundle stays empty. Nothing in this class reads arguments; its data comes
         * from the activity-scoped view models.
         */
        fun newInstance(): EditTemplateForBFragment {
            val args = Bundle()
            val editFragment = EditTemplateForBFragment()
            editFragment.arguments = args
            return editFragment
        }
    }

    /**
     * CreateMethod.BIND binds the view already inflated from the layout id passed to BaseFragment.
     * It does not inflate a new one.
     */
    internal val binding: FragmentEditTemplateForbBinding by viewBinding(CreateMethod.BIND)

    /**
     * This view model is scoped to the host activity, so any fragment of that activity that asks
     * for it gets the same instance and the same flows.
     */
    internal val editViewModel: EditAETemplateViewModel by activityViewModels()

    internal val settingViewModel: SettingViewModel by activityViewModels()

    /**
     * The fragment is created once on first use and reused, so showBottomFragment adds it to the
     * container only the first time.
     */
    private val editMaterialFragment: EditMaterialFragment by lazy { EditMaterialFragment() }

    /**
     * One dialog instance serves every quick-export click. Flags set on it, such as useRewardAd
     * and isSpecialMode, carry over between shows.
     */
    private val resolutionDialog: ResolutionSelectDialog by lazy { ResolutionSelectDialog() }
    /**
     * -1 means no resolution has been chosen yet. initResolution replaces it with the value cached
     * in ExportSettingsCache and falls back to QUALITY_480.
     */
    var resolutionIndex = -1
    /**
     * Incremented each time specialExportCheckAdAvailable starts an availability check.
     */
    internal var specialExportClicks = 0

    /**
     * Holds the fragment currently shown in the bottom container, so the next showBottomFragment
     * call can hide it.
     */
    private var bottomFragment: Fragment? = null

    /**
     * Set to true when the export preview is built and reset to false by hideExportPreview.
     */
    private var isPreviewReady = false

    /**
     * Stays null until AETemplateConfigManager returns a cached config, or until initFlow collects
     * one after the download. applyTemplateToVideo does nothing while it is null.
     */
    internal var templateConfig: AETemplateConfig? = null

    /**
     * When set, applyTemplateToVideo uses this track instead of the config's own music.
     */
    internal var backgroundMusic: Music? = null

    /**
     * Holds the track most recently passed to addMusic by applyTemplateToVideo.
     */
    private var musicTrack: Music? = null

    /**
     * Copy used for export. showPreExportFragmentInner rebuilds it from scratch each time and
     * passes it to PreExportFragment.
     */
    internal var virtualVideo: VirtualVideo? = null
    /**
     * Copy used by the on-screen player. initVideo creates it, and each fragment info load resets
     * and rebuilds it.
     */
    internal var previewVideo: VirtualVideo? = null

    private var statusBarHeight = 0

    private var removeWaterMarkDialog: RemoveWaterMarkDialog? = null

    private var loadingAdDialog: LoadingAdDialog? = null

    private var skeletonDialog: LoadingDialogHandler? = null

    /**
     * A soft reference lets the bitmap be reclaimed under memory pressure. onDestroy recycles it
     * only if it is still held.
     */
    var previewBitmap: SoftReference<Bitmap>? = null

    internal var waterMarkHelp: WaterMarkHelp? = null
    private var guideView: GuideTouchView? = null

    /**
     * Converts a 17.5 dp corner radius to pixels; initPreviewCoverAnimation clips the cover image
     * with this outline.
     */
    private var roundedOutline = RoundedOutlineProvider(
        SizeUtils.dp2px(17.5f)
    )

    /**
     * Player position saved when the template pause event arrives.
     */
    private var currentPosition = 0f

    private val adUnitId = ""
    private val adSceneId = ""

    internal val maxAdCheckCount = 4

    /**
     * Hides the previous bottom fragment, then adds the new one if it is not yet attached and
     * shows it. The old fragment is added first if it is not attached, so that hide acts on a
     * fragment the manager knows. commitAllowingStateLoss lets the swap run even after the state
     * has been saved. A null argument leaves everything unchanged.
     */
    private fun showBottomFragment(fragment: Fragment?) {
        if (fragment == null) return
        val transaction = childFragmentManager.beginTransaction()
        val old: Fragment? = bottomFragment
        if (old != null) {
            if (bottomFragment?.isAdded != true) {
                transaction.add(R.id.template_edit_bottom_container, old)
            }
            transaction.hide(old)
        }
        if (!fragment.isAdded) {
            transaction.add(R.id.template_edit_bottom_container, fragment)
        }
        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
        bottomFragment = fragment
    }

    /**
     * Indexed by the QUALITY constants, so the order of the labels must match them: index 0 gives
     * "1080p".
     */
    var resolutionLabels = arrayOf("1080p", "720p", "480p")

    /**
     * One buffer shared by every formatTime call; each call clears it and returns a new String.
     */
    private val timeBuilder by lazy { StringBuilder() }

    /**
     * Ignores fast repeat clicks and fragment info that is not loaded yet, sends the export-click
     * and edit reports, then either asks for a reward ad or removes the watermark at once and
     * opens the pre-export screen.
     */
    private fun onSpecialExportClick(it: View) {
        if (ViewUtils.isFastClick(it)) return

        // Width and height are zero until fragment info loads. showPreExportFragmentInner divides
        // by the height, so an early click is dropped here.
        if (editViewModel.aeFragmentInfo.width == 0 || editViewModel.aeFragmentInfo.height == 0) {
            return
        }
        UACReportUtil.trackCustomEvent("abtest_click_special_export")
        editViewModel.templateResponse?.let {
            VideoEventReportUtil.report("click_to_export", editViewModel.category?.name ?: "", it.id)
            FunnelReport.report("click_export")
        }
        editViewModel.templateResponse?.let {
            val params = mutableMapOf<String, Any>()
            params["edit_action"] = EditReport.EditCode.CODE_321
            params["tpl_id"] = it.id
            when (resolutionIndex) {
                QUALITY_480 -> params["edit_quality"] = "480P"
                QUALITY_720 -> params["edit_quality"] = "720P"
                QUALITY_1080 -> params["edit_quality"] = "1080P"
            }
            if (it.isSegmentation()) {
                params["tpl_state"] = "special"
            } else {
                params["tpl_state"] = "normal"
            }
            if (it.isPro) {
                params["tpl_state_vip"] = "member"
            } else {
                params["tpl_state_vip"] = "nonmember"
            }
            EditReport.report(params)
        }
        // Non-VIP users always see the reward ad unless the template is pro and the resolution is
        // already 1080. VIP users, and non-VIP users of a pro template at 1080, skip straight to
        // export without a watermark at 1080.
        if (!VipInfoManager.getInstance().isVip() && ((editViewModel.templateResponse?.isPro != true) || editViewModel.getResolution() != 1080)) {
            showSpecialExportRewardAd()
        } else {
            waterMarkHelp?.hideWatermark()
            editViewModel.setWatermark(false)
            resolutionIndex = QUALITY_1080
            showPreExportFragment()
        }
    }

    /**
     * Shows the special-export reward ad. If no ad is ready, it builds a notice, shows the loading
     * dialog and starts polling through specialExportCheckAdAvailable. A completed ad removes the
     * watermark. An aborted ad opens BreakWatchAdDialogFragment, whose reward listener also leads
     * to export.
     */
    internal fun showSpecialExportRewardAd() {
        val activity = activity ?: return
        AdRewardUtils.showRewardAd(
            activity,
            "ad_scenes_special_export_video",
            adNotAvailableCallBack = {
                CustomToast(BaseApplication.appContext, CustomToast.TYPE_NO_NET).setText(
                    R.string.edit_reward_ad_loading_tip,
                )
                showLoadingAd()
                specialExportCheckAdAvailable(activity)
            },
            adCallBack = { isAdComplete ->
                if (isAdComplete) {
                    // A finished reward removes the watermark from both the view and the view
                    // model before export, so the exported video has none. It then sends funnel
                    // action 4120 and forces 1080.
                    waterMarkHelp?.hideWatermark()
                    editViewModel.setWatermark(false)

                    val params = mutableMapOf<String, Any>()
                    params.putAll(editViewModel.funnelMap)
                    params["ud_create_action"] = 4120
                    VideoCreateFunnelReport.reportVideoCreate(params)

                    reportClick("remove_mark_success")
                    resolutionIndex = QUALITY_1080
                    showPreExportFragment()
                } else {
                    // The ad was closed early. The break dialog gives another path to the reward,
                    // and errors from the transaction are only printed.
                    try {
                        childFragmentManager.beginTransaction().apply {
                            val fragment =
                                BreakWatchAdDialogFragment.newInstance(
                                    getString(
                                        R.string.watchad_break_hint
                                    )
                                    , "ad_scenes_special_export_video"
                                    )
                            add(fragment, fragment.toString())
                            commitAllowingStateLoss()
                            // The listener is attached after the commit. A reward from this dialog
                            // goes to showPreExportFragment without changing the watermark or
                            // resolutionIndex.
                            fragment.setOnRewardListener {
                                showPreExportFragment()
                            }
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            },
            showToast = false
        )
    }

    /**
     * Keeps a reference to the new dialog so dismissLoadingAd can close it later.
     */
    private fun showLoadingAd() {
        loadingAdDialog = LoadingAdDialog.newInstance()
        loadingAdDialog?.let {
            childFragmentManager.beginTransaction().apply {
                add(it, it.toString())
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Does nothing if showLoadingAd has not run yet.
     */
    internal fun dismissLoadingAd() {
        loadingAdDialog?.dismissAllowingStateLoss()
    }

    /**
     * Ignores fast clicks and fragment info that is not loaded. It reports the click with the
     * current resolution, then opens the pre-export screen with the watermark and resolution left
     * as they are.
     */
    private fun onExportClick(it: View) {
        if (ViewUtils.isFastClick(it)) return

        if (editViewModel.aeFragmentInfo.width == 0 || editViewModel.aeFragmentInfo.height == 0) {
            return
        }
        UACReportUtil.trackCustomEvent("abtest_click_export")
        editViewModel.templateResponse?.let {
            VideoEventReportUtil.report("click_to_export", editViewModel.category?.name ?: "", it.id)
            FunnelReport.report("click_export")
        }
        val params = mutableMapOf<String, Any>()

        val actionParams = mutableMapOf<String, Any>()
        actionParams["edit_action"] = EditReport.EditCode.CODE_320
        editViewModel.templateResponse?.let {
            actionParams["tpl_id"] = it.id
        }
        // Each matched branch copies the funnel map and tags create action 5000 with the
        // resolution label. The same label also goes into the edit report.
        when (resolutionIndex) {
            QUALITY_480 -> {
                params.putAll(editViewModel.funnelMap)
                params["ud_create_action"] = 5000
                params["ud_video_resolution"] = "480P"
                actionParams["edit_quality"] = "480P"
            }

            QUALITY_720 -> {
                params.putAll(editViewModel.funnelMap)
                params["ud_create_action"] = 5000
                params["ud_video_resolution"] = "720P"
                actionParams["edit_quality"] = "720P"
            }

            QUALITY_1080 -> {
                params.putAll(editViewModel.funnelMap)
                params["ud_create_action"] = 5000
                params["ud_video_resolution"] = "1080P"
                actionParams["edit_quality"] = "1080P"
            }
        }
        VideoCreateFunnelReport.reportVideoCreate(params)
        editViewModel.templateResponse?.let {
            if (it.isSegmentation()) {
                actionParams["tpl_state"] = "special"
            } else {
                actionParams["tpl_state"] = "normal"
            }
            if (it.isPro) {
                actionParams["tpl_state_vip"] = "member"
            } else {
                actionParams["tpl_state_vip"] = "nonmember"
            }
        }
        EditReport.report(actionParams)

        if(HallNearbyCoercing.isFirstShowVideoExportGuide()) {
            showPreExportFragment()
            return
        }
        if (editViewModel.isTypeBOpenPage) {
            showPreExportFragment()
        } else {
            showPreExportFragment()
        }
    }

    /**
     * Reports quick-export action 4200 and edit code 325. It then shows the shared resolution
     * dialog, preselected with resolutionIndex when one is set. Any exception in this block is
     * printed instead of thrown.
     */
    private fun onQuickExportClick(it: View) {
        if (ViewUtils.isFastClick(it)) return

        kotlin.runCatching {
            val params = mutableMapOf<String, Any>()
            when (resolutionIndex) {
                QUALITY_480 -> {
                    params.putAll(editViewModel.funnelMap)
                    params["ud_create_action"] = 4200
                    params["ud_video_resolution"] = "480P"
                }

                QUALITY_720 -> {
                    params.putAll(editViewModel.funnelMap)
                    params["ud_create_action"] = 4200
                    params["ud_video_resolution"] = "720P"
                }

                QUALITY_1080 -> {
                    params.putAll(editViewModel.funnelMap)
                    params["ud_create_action"] = 4200
                    params["ud_video_resolution"] = "1080P"
                }
            }

            VideoCreateFunnelReport.reportVideoCreate(params)
            editViewModel.templateResponse?.let {
                val actionParams = mutableMapOf<String, Any>()
                actionParams["edit_action"] = EditReport.EditCode.CODE_325
                actionParams["tpl_id"] = it.id
                if (it.isSegmentation()) {
                    actionParams["tpl_state"] = "special"
                } else {
                    actionParams["tpl_state"] = "normal"
                }
                if (it.isPro) {
                    actionParams["tpl_state_vip"] = "member"
                } else {
                    actionParams["tpl_state_vip"] = "nonmember"
                }
                EditReport.report(actionParams)
            }
            // VIP users, or a resolution already at 1080, need no reward ad to pick a resolution.
            if (VipInfoManager.getInstance().isVip() || editViewModel.getResolution() == 1080) {
                resolutionDialog.useRewardAd = false
            }
            resolutionDialog.isSpecialMode = false

            // -1 means no choice has been made yet, so the dialog uses its own default selection.
            if (resolutionIndex != -1) {
                resolutionDialog.selectResolution(resolutionIndex)
            } else {
                resolutionDialog.selectResolution()
            }
            childFragmentManager.beginTransaction().let {
                it.add(resolutionDialog, resolutionDialog.toString())
                it.commitAllowingStateLoss()
            }
            // Registered recursively so that dialogs nested deeper in the child manager are seen
            // too. It reports dialog open as (0, 10) and close as (0, 30), then unregisters itself
            // when the resolution dialog is destroyed.
            childFragmentManager.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentCreated(
                        fm: FragmentManager,
                        f: Fragment,
                        savedInstanceState: Bundle?
                    ) {
                        super.onFragmentCreated(fm, f, savedInstanceState)
                        // Marks the dialog as not closed by its confirm button, so
                        // onFragmentDestroyed sends the close report unless the dialog sets the
                        // flag to true.
                        if (f is ResolutionSelectDialog) {
                            f.arguments?.putBoolean("click_by_confirm", false)
                            SettingReport.reportResolution(
                                0,
                                10,
                                toReportResolution(resolutionIndex),
                            )
                        }
                    }

                    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                        super.onFragmentDestroyed(fm, f)
                        if (f is ResolutionSelectDialog) {
                            // When "click_confirm" holds a picked index, that index is reported.
                            // Otherwise the current resolutionIndex is reported; for example, a
                            // dialog closed without a pick at QUALITY_720 reports 20.
                            if (f.arguments?.getBoolean("click_by_confirm", false) != true) {
                                val result = f.arguments?.getInt("click_confirm", -1) ?: -1
                                if (result != -1) {
                                    SettingReport.reportResolution(
                                        0,
                                        30,
                                        toReportResolution(result)
                                    )
                                } else {
                                    SettingReport.reportResolution(
                                        0,
                                        30,
                                        toReportResolution(resolutionIndex)
                                    )
                                }
                            }
                            // The confirm blocks back; a chosen resolution only changes the label
                            // (no export follows), so the block ends with the dialog.
                            editViewModel.sendBlockBackAction(false)
                            // Unregistering here means each click's callback reacts to one dialog
                            // lifetime only.
                            childFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                        }
                    }
                },
                true
            )
        }.onFailure {
            it.printStackTrace()
        }
        // These listeners are set again on every click, replacing the previous ones on the shared
        // dialog.
        resolutionDialog.setOnSpecialConfirmListener {
            showNormalExportAd()
        }
        resolutionDialog.setOnAdRewardedListener {
            showResolutionAd()
        }
    }

    /**
     * Watermark-removal ad started from the remove-watermark dialog. No listener is passed, so
     * nothing here reacts when it ends.
     */
    private fun showRemoveWatermarkAd() {
        val activity = activity ?: return
        AdShowManager.normalRemoveWatermark(activity, "ad_scenes_remove_watermark", "", null)
    }

    /**
     * When the ad is dismissed, this removes the watermark, forces 1080 and opens the pre-export
     * screen. If no ad is available, it does the same at once, so the user is never stuck.
     */
    internal fun showNormalExportAd() {
        val activity = activity ?: return

        val listener = object : IAdShowListener() {
            override fun onClick(adPosId: String?, adPrepareS: String?, adShowS: String?) {
            }

            override fun onDismiss(adPosId: String?, adPrepareS: String?, adShowS: String?) {
                waterMarkHelp?.hideWatermark()
                editViewModel.setWatermark(false)
                resolutionIndex = QUALITY_1080
                showPreExportFragment()
            }

            override fun onShow(adPosId: String?, adPrepareS: String?, adShowS: String?) {
            }
        }
        // Checked before showing, because without an ad the listener would never fire and export
        // would never start.
        if (!RewardAdHandler.isAnyAdAvailable(adSceneId)) {
            waterMarkHelp?.hideWatermark()
            editViewModel.setWatermark(false)
            resolutionIndex = QUALITY_1080
            showPreExportFragment()
            return
        }
        AdShowManager.specialExportVideoNormal(
            activity,
            "ad_scenes_special_export_video_normal",
            "",
            listener
        )
    }

    /**
     * Reward ad that unlocks 1080p. A completed ad starts showResolutionAdRepeatCoroutine in
     * lifecycleScope, so that work is cancelled with the fragment. An aborted ad opens the break
     * dialog, which ShowResolutionAdUnlockCallback follows up.
     */
    internal fun showResolutionAd() {
        val activity = activity ?: return
        AdRewardUtils.showRewardAd(
            activity,
            "ad_scene_unlock_1080p",
            adNotAvailableCallBack = {
            },
            adCallBack = { isAdComplete ->
                if (isAdComplete) {
                    lifecycleScope.launch {
                        showResolutionAdRepeatCoroutine()
                    }
                    reportClick("unlock_1080p_success")
                } else {
                    try {
                        childFragmentManager.beginTransaction().apply {
                            val fragment =
                                BreakWatchAdDialogFragment.newInstance(
                                    getString(R.string.watchad_video_break_hint),
                                    "ad_scene_unlock_1080p"
                                )
                            add(fragment, fragment.toString())
                            commitAllowingStateLoss()
                            fragment.setOnRewardListener(ShowResolutionAdUnlockCallback(fragment, this@EditTemplateForBFragment))
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Maps a QUALITY index to a report code: 480 gives 10, 720 gives 20, 1080 gives 30, and
     * anything else, including -1, gives -1.
     */
    private fun toReportResolution(resolutionIndex: Int) = when (resolutionIndex) {
        QUALITY_480 -> 10
        QUALITY_720 -> 20
        QUALITY_1080 -> 30
        else -> -1
    }

    /**
     * Reports the click, then starts MusicAlbumMediaActivity for a result with slide animations.
     * Without a template nothing is launched, and launch errors are sent to Crashlytics instead of
     * crashing.
     */
    private fun onMusicClick(view: View, launcher: ActivityResultLauncher<Intent>) {
        if (ViewUtils.isFastClick(view)) return

        // The counter's new value decides the event, so only the very first music click sends
        // uac_click_music_1.
        when (UsageCounters.incrementClickMusicCount()) {
            1 -> {
                UACReportUtil.trackCustomEvent("uac_click_music_1")
            }
        }

        editViewModel.templateResponse?.let {
            val params = mutableMapOf<String, Any>()
            params["tpl_id"] = it.id
            params["edit_action"] = EditReport.EditCode.CODE_350
            if (it.isSegmentation()) {
                params["tpl_state"] = "special"
            } else {
                params["tpl_state"] = "normal"
            }
            if (it.isPro) {
                params["tpl_state_vip"] = "member"
            } else {
                params["tpl_state_vip"] = "nonmember"
            }
            EditReport.report(params)
        }
        editViewModel.templateResponse?.let {
            // Because let is inline, this return leaves onMusicClick when the fragment is
            // detached.
            val context = context ?: return
            runCatching {
                val i = Intent(context, MusicAlbumMediaActivity::class.java)
                i.putExtra("FROM_SOURCE", "FROM_TEMPLATE_EDIT")
                i.putExtra("video_template", it)
                // "audio_default" is true when no music is chosen or its path is null or empty.
                i.putExtra(
                    "audio_default",
                    editViewModel.currentMusic == null || editViewModel.currentMusic?.path.isNullOrEmpty()
                )
                i.putExtra(
                    "create_video_funnel_map",
                    GsonUtils.toJson(editViewModel.funnelMap)
                )
                launcher.launch(
                    i,
                    ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left)
                )
            }.onFailure {
                FirebaseCrashlytics.getInstance().recordException(it)
                it.printStackTrace()
            }
        }
    }

    /**
     * The play button's selected state mirrors playback, as set by setPlaying, so toggling it
     * flips between start and pause. Each tap also sends funnel action 4300.
     */
    private fun onPlayToggle(view: View) {
        val params = mutableMapOf<String, Any>()
        params.putAll(editViewModel.funnelMap)
        params["ud_create_action"] = 4300
        VideoCreateFunnelReport.reportVideoCreate(params)
        setPlaying(!view.isSelected)
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker keeps the current music. An OK result with
     * no data, or with no parcel, clears currentMusic. A parcel found is stored and also sent
     * through sendSelectMusic.
     */
    private fun onMusicResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data == null) {
                editViewModel.currentMusic = null
                return
            }
            val extras: AudioMusicInfo? =
                result.data?.getParcelableExtra("musicinfo.....")
            if (extras != null) {
                editViewModel.currentMusic = extras
                editViewModel.sendSelectMusic(extras)
            } else {
                editViewModel.currentMusic = null
            }
        }
    }

    /**
     * Stops if the template or category is missing, leaving the screen without setup. With a
     * cached config it applies the config at once. Without one it hides the controls, shows the
     * cover at the template's aspect ratio and opens the download dialog. Either way it then wires
     * the flows and buttons and requests the template ad.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val template = editViewModel.templateResponse
        if (template == null || editViewModel.category == null) return

        skeletonDialog = LoadingDialogHandler()
        binding.topBarSpace.enableTopInsetPadding(true)

        val tmp = template
        // A cached config lets the screen skip the download dialog entirely.
        templateConfig = tmp?.let { AETemplateConfigManager.getCachedConfig(it) }

        val config = templateConfig
        if (config != null) {
            editViewModel.applyAETemplateConfig(config)
        } else {
            // These controls stay hidden until onFragmentInfoLoaded shows them, so nothing can be
            // pressed before there is data.
            binding.btnResolution.setVisibility(View.INVISIBLE)
            binding.btnLocalMusic.setVisibility(View.INVISIBLE)
            binding.templateEditContainer.setVisibility(View.INVISIBLE)
            tmp?.let { response ->
                val downloadDialog =
                    DownloadTemplateDialogFragment.newInstance(response)
                runCatching {
                    Glide.with(requireContext())
                        .asBitmap()
                        .load(response.cover)
                        .into(binding.ivCover)

                    // The preview keeps the template's shape while the download runs; for example,
                    // 720 by 1280 gives a ratio of 0.5625.
                    binding.previewFrame.setAspectRatio(
                        response.width.toDouble() / response.height
                    )
                    childFragmentManager.beginTransaction().let { it ->
                        it.add(downloadDialog, downloadDialog.toString())
                        it.commitAllowingStateLoss()
                    }
                    // Registered non-recursively, because the download dialog is a direct child.
                    // Unregistering on the dialog's destroy makes this a one-shot callback.
                    childFragmentManager.registerFragmentLifecycleCallbacks(
                        object : FragmentManager.FragmentLifecycleCallbacks() {
                            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                                super.onFragmentDestroyed(fm, f)
                                if (f is DownloadTemplateDialogFragment) {
                                    // A confirm click recorded by the dialog leaves the editor: it
                                    // reports action 2203 and an invalid download, then finishes
                                    // the activity with a reverse slide. Other closes keep the
                                    // screen open so initFlow can pick up the config.
                                    val clickByConfirm = f.arguments?.getBoolean("click_confirm", false) == true
                                    val downLoadSuccess = f.arguments?.getBoolean("download_success", false) == true

                                    if (clickByConfirm) {
                                        val params = mutableMapOf<String, Any>()
                                        params.putAll(editViewModel.funnelMap)
                                        params["ud_create_action"] = 2203
                                        VideoCreateFunnelReport.reportVideoCreate(params)

                                        TemplateDownloadReportUtil.report(TemplateDownloadReportUtil.DownloadAction.ACTION_INVALID)
                                        activity?.finish()
                                        activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                                    }
                                    childFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                                }
                            }
                        }, false
                    )
                }
            }
        }
        // These run for both the cached and the downloading paths, so initFlow must not rely on
        // templateConfig being set already.
        setSaveButtonBackground()
        setTopBarBackground()
        initFlow()

        // The ad badge is shown only to non-VIP users; onAdLoaded refreshes it when the VIP state
        // changes.
        binding.ivAdLoad.visibility =
            if (VipInfoManager.getInstance().isVip()) View.GONE else View.VISIBLE
        binding.tvExport.text = getString(R.string.next)

        //检查并加载广告
        requestTemplateAd()

    }

    /**
     * Shows the guide on the export-with-watermark button after 3 seconds, then on the watermark
     * view 5 seconds later. Each step checks that the fragment is still attached, and
     * lifecycleScope cancels the waits when the fragment is destroyed.
     */
    private fun showWaterMarkGuide() {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(3000L)
            withContext(Dispatchers.Main) {
                if (isAdded && activity != null) {
                    showGuide(binding.btnExportWithWm, binding.btnExportWithWm)
                }
            }
            delay(5000L)
            withContext(Dispatchers.Main) {
                if (isAdded && activity != null) {
                    val waterMarkView = runCatching { waterMarkHelp?.mWatermark }.getOrNull()
                    if (waterMarkView != null) {
                        showGuide(waterMarkView, waterMarkView)
                    }
                }
            }
        }
    }

    /**
     * Copies the template into the given VirtualVideo: it adds the fragment, swaps media between
     * layers, then adds the music track, background media and MV effects. It returns early for
     * EmptyAEFragmentInfo or a missing config.
     */
    private fun applyTemplateToVideo(virtualVideo: VirtualVideo?, isPreviewMode: Boolean) {
        val aeFragment = editViewModel.aeFragmentInfo
        if (aeFragment is EmptyAEFragmentInfo) return

        val duration = aeFragment.duration
        val localConfig = templateConfig ?: return

        val bg = backgroundMusic
        // Chosen background music takes priority over the config's own music, which is trimmed to
        // its trimStart and trimEnd. The mix factor is 50 either way.
        musicTrack = bg ?: localConfig.music?.run { setTimeRange(trimStart, trimEnd) }
        musicTrack?.setMixFactor(50)

        virtualVideo?.addAEFragment(aeFragment)
        // For each entry that is not a segment filter, the media of layer fileFrom is copied into
        // layer fileTo, but only when both layers exist and the source is a video.
        localConfig.processInfoList.takeIf { it.isNotEmpty() }?.let {
            val background = aeFragment.layers
            it.forEach {
                if (!it.isSegmentFilter) {
                    val topMedia = MediaObjectUtils.findLayer(
                        background,
                        it.fileFrom
                    )
                    val down =
                        MediaObjectUtils.findLayer(
                            background,
                            it.fileTo
                        )
                    val mediaObject = topMedia?.mediaObject
                    val type = MediaObjectUtils.getMediaType(mediaObject)
                    if (topMedia != null && down != null && type == MediaType.MEDIA_VIDEO_TYPE) {
                        down.mediaObject = topMedia.mediaObject
                    }
                }
            }
        }

        musicTrack?.setEnableRepeat(true)
        // With repeat on and a timeline of 0 to duration, the music loops to fill the whole
        // template.
        musicTrack?.setTimelineRange(0f, duration)
        if (virtualVideo != null) {
            kotlin.runCatching {
                virtualVideo.addMusic(musicTrack)
            }.onFailure { it.printStackTrace() }
        }
        for (backgroundMedia in localConfig.bgMediaList) {
            val mediaObject = MediaObjectUtils.toMediaObject(backgroundMedia)
            virtualVideo?.addBackgroundMedia(mediaObject)
        }
        for (mvEffect in localConfig.blendEffectObjectList) {
            virtualVideo?.addMVEffect(mvEffect)
            // && binds tighter than ||, so software decoding is forced when the effect's media
            // path differs and the target is the preview copy, or whenever the config sets
            // swDecode. For the export copy only swDecode applies.
            if (!mvEffect.isSameMediaPath && virtualVideo == previewVideo || localConfig.swDecode
            ) {
                mvEffect.setForceSWDecoder(true)
            }
        }

    }

    /**
     * Ties playback to the lifecycle, wires the play button, seek bar and player callbacks, then
     * creates previewVideo. onFragmentInfoLoaded builds previewVideo right after, so initViews
     * must call this method first.
     */
    private fun initVideo() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            private var wasPlayingBeforePause = false
            private var wasPlaying: Boolean = false

            override fun onPause(owner: LifecycleOwner) {
                wasPlaying = binding.player.isPlaying
                setPlaying(false)
                wasPlayingBeforePause = true
                // When the activity is finishing, release runs on an IO coroutine, off the main
                // thread.
                if (activity?.isFinishing == true) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        releaseWhenCreated(this@EditTemplateForBFragment)
                    }
                }
            }

            override fun onResume(owner: LifecycleOwner) {
                // Playback resumes only if it was paused by onPause and no export is running; it
                // restarts only if it was playing before.
                if (wasPlayingBeforePause && !editViewModel.exportingFlow.value) {
                    setPlaying(wasPlaying)
                }
                wasPlayingBeforePause = false
            }

            // Removes the player listener and cleans up the player before the views go away, and
            // recycles the cached preview bitmap.
            override fun onDestroy(owner: LifecycleOwner) {
                guideView?.hide()
                binding.lavLoad.cancelAnime()
                binding.player.setOnPlaybackListener(null)
                binding.player.cleanUp()
                binding.previewFrame.removeAllViews()
                previewBitmap?.let {
                    it.get()?.recycle()
                    previewBitmap = null
                }
                waterMarkHelp?.onAdClickListener = null
            }
        })
        val template = editViewModel.templateResponse
        // The config's aeAsp wins when it is positive; otherwise the ratio is the template's width
        // divided by its height.
        templateConfig?.let { config ->
            if (config.aeAsp > 0) {
                binding.previewFrame.setAspectRatio(config.aeAsp.toDouble())
            } else {
                template?.let {
                    binding.previewFrame.setAspectRatio(
                        it.width.toDouble() / it.height
                    )
                }
            }
        }

        binding.playControl.setOnClickListener { onPlayToggle(it) }
        binding.videoSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var isPlayingBeforeSeek = false
            private var isFirst = true
            // Only user drags seek the player. Progress set by updateProgress from code arrives
            // with fromUser false, so it does not seek again.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    binding.player.seekTo(
                        MiscUtils.ms2s(progress),
                        1
                    )
                    updateProgress(progress.toLong())
                }
            }

            // Pauses during the drag and remembers whether playback should resume once the drag
            // ends.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (binding.player.isPlaying) {
                    isPlayingBeforeSeek = true
                    setPlaying(false)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    updateProgress(it.progress.toLong())
                    if (isPlayingBeforeSeek) {
                        setPlaying(true)
                    }
                }
                // The first drag on this listener sends funnel action 4400 once.
                if (isFirst) {
                    isFirst = false
                    val params = mutableMapOf<String, Any>()
                    params.putAll(editViewModel.funnelMap)
                    params["ud_create_action"] = 4400
                    VideoCreateFunnelReport.reportVideoCreate(params)
                }
            }
        })
        // The player's position callbacks and prepare event drive the seek bar and time labels
        // through updateProgress.
        binding.player.setOnPlaybackListener(object : PlayerControl.PlayerListener() {
            override fun onGetCurrentPosition(time: Float) {
                updateProgress(MiscUtils.s2ms(time).toLong())
            }

            // Resets the bar and the player to the start, then hands control to
            // playerCompletionRepeatCoroutine.
            override fun onPlayerCompletion() {
                updateProgress(0)
                binding.player.seekTo(0f)
                lifecycleScope.launch {
                    playerCompletionRepeatCoroutine()
                }
            }

            override fun onPlayerError(what: Int, extra: Int): Boolean {
                updateProgress(0)
                return super.onPlayerError(what, extra)
            }

            // The seek bar range becomes the duration converted by MiscUtils.s2ms, matching the
            // units that updateProgress writes.
            override fun onPlayerPrepared() {
                val totalPlayTime =
                    MiscUtils.s2ms(binding.player.duration).toLong()
                binding.videoSeek.max =
                    totalPlayTime.toInt()
                binding.endTime.text =
                    formatTime(totalPlayTime)
                updateProgress(0)
                editViewModel.updatePlayerState(0)
            }
        })

        // Created here, before onFragmentInfoLoaded resets and builds it.
        previewVideo = VirtualVideo()

        initPlayerData()
    }

    internal fun initPlayerData() {
        lifecycleScope.launch(Dispatchers.IO) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
            }
        }
    }

    private fun initBottomFragment(){
        showBottomFragment(editMaterialFragment)
    }

    /**
     * Clips the cover to rounded corners and sweeps the highlight across the export-with-watermark
     * button forever. The widths are read at call time, and in right-to-left layouts the sweep
     * starts from the opposite side.
     */
    private fun initPreviewCoverAnimation(){
        var animatorSet = AnimatorSet()
        binding.ivCover.clipToOutline = true
        binding.ivCover.outlineProvider = roundedOutline

        binding.highLight.visibility = View.VISIBLE
        val start =binding.btnExportWithWm.width.toFloat()
        val end =binding.highLight.width.toFloat()
        // Left to right, the sweep goes from one highlight width before the start to the button's
        // width; right to left, it goes from minus the button's width to the button's width minus
        // the highlight width.
        val highlightAnim: ObjectAnimator = if (RtlChecker.isRtl()) {
            ObjectAnimator.ofFloat(binding.highLight, "translationX", -start, start - end)

        } else {
            ObjectAnimator.ofFloat(binding.highLight, "translationX", -end, start)

        }
        highlightAnim.duration =1500
        animatorSet = animatorSet.clone()
        animatorSet.play(highlightAnim)
        animatorSet.start()
        // Replays the highlight sweep each time it finishes
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animatorSet.start()
            }
        })
        // Listeners are removed before cancel, because cancel calls onAnimationEnd and would
        // otherwise restart the loop.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                animatorSet.removeAllListeners()
                animatorSet.cancel()
            }
        })
    }

    /**
     * Formats milliseconds as mm:ss. Under one second it gives "00:00", and 125000 ms gives
     * "02:05". Minutes are taken modulo 60, so no hour field appears.
     */
    private fun formatTime(timeMs: Long): String {
        val seconds = (timeMs) / 1000
        if (seconds <= 0) return "00:00"
        timeBuilder.setLength(0)
        val sec = (seconds % 60).toInt()
        val min = ((seconds / 60) % 60).toInt()
        if (min < 10) timeBuilder.append("0")
        timeBuilder.append(min).append(":")
        if (sec < 10) timeBuilder.append("0")
        timeBuilder.append(sec)
        return timeBuilder.toString()
    }

    /**
     * Sends one position to the seek bar, the time label and the view model; the current progress
     * goes through MiscUtils.ms2s and the music progress stays in milliseconds.
     */
    private fun updateProgress(timeMs: Long) {
        binding.videoSeek.progress = timeMs.toInt()
        binding.currentTime.text = formatTime(timeMs)
        editViewModel.updateCurrentProgress(MiscUtils.ms2s(timeMs.toInt()))
        editViewModel.updateMusicProgress(timeMs)
    }

    /**
     * Maps the cached export resolution to a QUALITY index and shows its label; for example, 720
     * gives index 1 and "720p". Any other cached value leaves the index unchanged, and -1 falls
     * back to QUALITY_480.
     */
    private fun initResolution() {
        // setFactory adds child views, so it is called only while the switcher has none, which
        // keeps a second call from adding more.
        if (binding.tsView.childCount < 1) {
            binding.tsView.setFactory { makeTextView() }
        }
        when (ExportSettingsCache.getExportResolution()) {
            480 -> resolutionIndex = QUALITY_480
            720 -> resolutionIndex = QUALITY_720
            1080 -> resolutionIndex = QUALITY_1080
        }
        if (resolutionIndex == -1) {
            resolutionIndex = QUALITY_480
        }
        if (resolutionLabels[resolutionIndex].isNotEmpty()) {
            binding.tsView.setText(resolutionLabels[resolutionIndex])
        }
        binding.tsView.inAnimation = AnimationUtils.loadAnimation(
            activity,
            R.anim.text_in,
        )
        binding.tsView.outAnimation = AnimationUtils.loadAnimation(
            activity,
            R.anim.text_out,
        )
    }

    /**
     * Decides whether a watermark view is attached over the edit container, and wires its ad-click
     * handler to reporting and, for non-VIP users, the unlock dialog.
     */
    private fun initWaterMark() {
        val saveWatermarkDraw =
            ExportSettingsCache.isWaterMarkEnabled()
        // VIP users with the cached flag true get no watermark at all.
        if (VipInfoManager.getInstance().isVip() && saveWatermarkDraw) {
            editViewModel.setWatermark(false)
            return
        }
        // The watermark view is attached only when the cached flag is false; with the flag true
        // and no VIP, none is added.
        if (!ExportSettingsCache.isWaterMarkEnabled()) {
            val activity = activity ?: return
            val help = WaterMarkHelp()
            waterMarkHelp = help
            help.addWatermark(activity, binding.templateEditContainer)
            waterMarkHelp?.onAdClickListener = {
                val params = mutableMapOf<String, Any>()
                params.putAll(editViewModel.funnelMap)
                params["ud_create_action"] = 4100
                VideoCreateFunnelReport.reportVideoCreate(params)
                editViewModel.templateResponse?.let {
                    val map = mutableMapOf<String, Any>()
                    map["edit_action"] = EditReport.EditCode.CODE_323
                    map["tpl_id"] = it.id
                    if (it.isSegmentation()) {
                        map["tpl_state"] = "special"
                    } else {
                        map["tpl_state"] = "normal"
                    }
                    if (it.isPro) {
                        map["tpl_state_vip"] = "member"
                    } else {
                        map["tpl_state_vip"] = "nonmember"
                    }
                    EditReport.report(map)
                }

                reportRemoveWatermarkClick()

                if (VipInfoManager.getInstance().isVip()) {
                    waterMarkHelp?.hideWatermark()
                    editViewModel.setWatermark(false)
                } else {
                    showUnlockVipDialog()
                }
            }
            val view = runCatching { waterMarkHelp?.mWatermark }.getOrNull()
            view?.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            )
        }
    }

    private fun onFlowComplete() {}

    /**
     * Sends a named event with the category name and whether the template is VIP. Templates under
     * "localCategory" report their own categoryName; an empty name means nothing is sent.
     */
    internal fun reportClick(name: String) {
        val template = editViewModel.templateResponse
        val category = editViewModel.category
        val categoryName: String =
            if (template == null || category == null) "" else if (category.name == "localCategory"
            ) template.categoryName else category.name
        if (categoryName.isEmpty()) return

        val type: String = if (template?.isPro == true) "vip_template" else "non_vip_template"
        VideoEventReportUtil.report(
            name,
            categoryName,
            type
        )
    }

    /**
     * Counts the check, then runs specialExportCheckAdAvailableFlow on IO. repeatOnLifecycle
     * restarts it each time the lifecycle reaches CREATED again and cancels it on destroy.
     */
    internal fun specialExportCheckAdAvailable(activity: Activity) {
        specialExportClicks++
        lifecycleScope.launch(Dispatchers.IO) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                specialExportCheckAdAvailableFlow(activity)
            }
        }
    }

    /**
     * Pauses playback first so the preview does not keep playing behind the export screen. Zero
     * width or height is reported as an edit error instead of building an export.
     */
    internal fun showPreExportFragment() {
        if (binding.player.isPlaying) {
            setPlaying(false)
        }
        if (editViewModel.aeFragmentInfo.width == 0 || editViewModel.aeFragmentInfo.height == 0) {
            reportEditError(
                exportType = resolutionIndex,
                errorString = "aeFragmentInfo.width=0||aeFragmentInfo.height=0"
            )
        } else {
            showPreExportFragmentInner()
        }
    }

    /**
     * Builds a fresh export VirtualVideo, switches the UI into preview mode, blocks back
     * navigation, stores the resolution in the view model, then adds PreExportFragment.
     */
    private fun showPreExportFragmentInner() {
        // Width over height of the fragment info; for example, 1080 by 1920 gives 0.5625. The
        // caller has already ruled out a zero height.
        val ratio: Float =
            editViewModel.aeFragmentInfo.width.toFloat() / editViewModel.aeFragmentInfo.height
        virtualVideo = VirtualVideo()
        applyTemplateToVideo(virtualVideo, isPreviewMode = true)

        isPreviewReady = true
        // Back stays blocked until hideExportPreview sends false.
        editViewModel.sendBlockBackAction(true)

        showExportPreview()
        when (resolutionIndex) {
            QUALITY_1080 -> editViewModel.setResolution(1080)
            QUALITY_720 -> editViewModel.setResolution(720)
            QUALITY_480 -> editViewModel.setResolution(480)
        }
        // A pro template at 1080 gives 3, a template that is not pro gives 1, and a pro template
        // at any other resolution gives 0.
        val remarkType = if (!(editViewModel.templateResponse?.isPro != true) && editViewModel.getResolution() == 1080) {
            3
        } else if ((editViewModel.templateResponse?.isPro != true)) {
            1
        } else if (editViewModel.getResolution() == 1080) {
            2
        } else {
            0
        }
        try {
            // virtualVideo was assigned just above, so the non-null assertion holds here.
            val fragment = PreExportFragment.newInstance(
                virtualVideo!!,
                ratio,
                remarkType,
                previewBitmap
            )
            childFragmentManager.beginTransaction().let {
                it.add(fragment, fragment.toString())
                it.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            // A failure to add the fragment is reported with its message instead of crashing the
            // editor.
            reportEditError(
                exportType = resolutionIndex,
                errorString = "add PreExportFragment fail, ${e.message}"
            )
        }
    }

    /**
     * Maps the QUALITY index to 1080, 720 or 480, with 0 for anything else, and reports code -3
     * with the error text. Nothing is sent when there is no template.
     */
    private fun reportEditError(exportType: Int, errorString: String) {
        val quality = when (exportType) {
            QUALITY_1080 -> 1080
            QUALITY_720 -> 720
            QUALITY_480 -> 480
            else -> 0
        }
        editViewModel.templateResponse?.let {
            ExportProcessReportUtil.report(
                -3,
                0L,
                quality,
                it.id,
                errorString
            )
        }
    }

    /**
     * Creates the remove-watermark dialog, wires its four callbacks and adds it. The field keeps
     * the dialog so onAdLoaded can dismiss it once the user becomes VIP.
     */
    private fun showUnlockVipDialog() {
        removeWaterMarkDialog = RemoveWaterMarkDialog.newInstance()
        removeWaterMarkDialog?.let { dialog ->
            childFragmentManager.beginTransaction().let { tx ->
                dialog.setOnWatermarkRemoveAd {
                    showRemoveWatermarkAd()
                }
                // Removes the watermark from the view and the view model, then reports edit code
                // 324.
                dialog.setOnUpdated {
                    waterMarkHelp?.hideWatermark()
                    editViewModel.setWatermark(false)
                    editViewModel.templateResponse?.let {
                        val params = mutableMapOf<String, Any>()
                        params["tpl_id"] = it.id
                        params["edit_action"] = EditReport.EditCode.CODE_324
                        if (it.isSegmentation()) {
                            params["tpl_state"] = "special"
                        } else {
                            params["tpl_state"] = "normal"
                        }
                        if (it.isPro) {
                            params["tpl_state_vip"] = "member"
                        } else {
                            params["tpl_state_vip"] = "nonmember"
                        }
                        EditReport.report(params)
                    }
                }
                // The close and limit callbacks both open PurchaseActivity, with different source
                // strings for reporting.
                dialog.setOnCloseAd {
                    activity?.let {
                        PurchaseActivity.start(
                            it,
                            "catcut_water_mark_info"
                        )
                    }
                }
                dialog.setOnWatermarkRemoveLimit {
                    activity?.let {
                        PurchaseActivity.start(
                            it,
                            "catcut_remove_fail_water_mark_info"
                        )
                    }
                }

                tx.add(dialog, dialog.toString())
                tx.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Reads the stored count plus one. The first click stores 1 and sends _1, the second stores 2
     * and sends _2; from the third on nothing is stored or sent, so the count stays at 2.
     */
    private fun reportRemoveWatermarkClick() {
        val oldVersionCode =
            UsageCounters.getRemoveWatermarkCount() + 1
        if (oldVersionCode == 1) {
            UACReportUtil.trackCustomEvent("uac_remove_watermark_1")
            UsageCounters.setRemoveWatermarkCount(oldVersionCode)
        } else if (oldVersionCode == 2) {
            UACReportUtil.trackCustomEvent("uac_remove_watermark_2")
            UsageCounters.setRemoveWatermarkCount(oldVersionCode)
        }
    }

    /**
     * Fires only when the incremented counter equals exactly 4.
     */
    private fun reportEditSuccess() {
        if (UsageCounters.incrementShowEditSuccessCount() == 4) {
            UACReportUtil.trackCustomEvent("uac_show_edit_success_4")
        }
    }

    /**
     * Called for each VIP state change: it shows the ad badge only to non-VIP users, refreshes the
     * watermark's close icon, and closes the remove-watermark dialog once the user is VIP.
     */
    private fun onAdLoaded(isLoaded: Boolean?) {
        val isVip = VipInfoManager.getInstance().isVip()
        binding.ivAdLoad.visibility = if (isVip) View.GONE else View.VISIBLE
        waterMarkHelp?.refreshCloseIcon()
        if (isVip) {
            removeWaterMarkDialog?.dismissAllowingStateLoss()
        }
    }

    override fun initData() {
    }

    private fun initExportButton() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
            }
        }
    }

    /**
     * getString throws if the fragment is not attached, so this must run while the fragment is
     * added.
     */
    fun showSuccessDialog() {
        val tip: String? = getString(R.string.success_text)
        val tipDialog =
            SaveAlbumDialog.newInstance(tip)
        tipDialog.show(childFragmentManager, tipDialog.toString())
    }

    fun onPageShown() {
    }

    /**
     * Factory for the resolution label switcher: centred 14sp text in the label colour.
     */
    private fun makeTextView(): View {
        val tv = TextView(activity)
        tv.gravity = Gravity.CENTER
        tv.setTextColor(ColorUtils.getColor(R.color.color_E8E8E8))
        tv.textSize = 14f
        return tv
    }

    /**
     * Shows a guide overlay around viewGuide, padded by the status bar height when the bar is
     * visible. Tapping the guide hides it and clicks touchView, so the guided control acts as if
     * tapped. Any error while building it is swallowed.
     */
    private fun showGuide(touchView: View, touchView2: View) {
        val activity = activity ?: return
        statusBarHeight =
            if (BarUtils.isStatusBarVisible(activity)) BarUtils.getStatusBarHeight() else 0
        runCatching {
            val guideContentView: View? = View.inflate(
                activity,
                R.layout.view_edit_template_guid,
                null
            )
            guideContentView?.setPadding(
                0, 0, 0, statusBarHeight
            )
            // Keeping the guide in a field lets onDestroy and the click handlers hide it later.
            val guide = GuideTouchView(activity, null)
            this.guideView = guide
            guide.setTargetView(binding.viewGuide)
            guide.setCustomGuideView(guideContentView!!)
            guide.setTextGuideView(TextView(activity))
            guide.setShape(GuideTouchView.MyShape.RECTANGULAR)
            guide.setRadiusOne(2)
            guide.setDirection(GuideTouchView.Direction.TOP)
            guide.setContain(true)
            guide.setTouchView(touchView)
            guide.setTargetTwoView(touchView2)
            guide.setOnclickListener(object : GuideTouchView.OnGuideClickListener {
                override fun onGuideClick() {
                    runCatching {
                        guideView?.hide()
                        touchView.performClick()
                    }
                }
            })
            guide.setOnDisMissListener {
                runCatching {
                    guideView?.hide()
                }
            }
            guide.setBgColor(
                ContextCompat.getColor(
                    activity,
                    R.color.color_black_40
                )
            )
            guide.setCanClickOutSide(true)
            guide.show()
        }
    }

    private fun setSaveButtonBackground() {
        binding.btnExportWithWm.setBackgroundResource(R.mipmap.cat_btn_no_logo_save_b)
    }

    private fun setTopBarBackground() {
        binding.export.setBackgroundResource(R.drawable.bg_rectangle_radius_22)
    }

    /**
     * Starts or pauses the player and mirrors the state to the view model (0 playing, 1 paused)
     * and to the play button's selected flag, which onPlayToggle reads.
     */
    private fun setPlaying(playing: Boolean) {
        if (playing) {
            binding.player.start()
            editViewModel.updatePlayerState(0)
        } else {
            binding.player.pause()
            editViewModel.updatePlayerState(1)
        }
        binding.playControl.isSelected = playing
    }

    /**
     * Hides the playback controls and shows the export background. buttonStatus is set to true
     * here and back to false by hideExportPreview.
     */
    private fun showExportPreview() {
        binding.btnResolution.visibility = View.INVISIBLE
        binding.btnLocalMusic.visibility = View.INVISIBLE
        binding.playControl.visibility = View.GONE
        binding.currentTime.visibility = View.GONE
        binding.videoSeek.visibility = View.GONE
        binding.endTime.visibility = View.GONE
        binding.flExportBg.visibility = View.VISIBLE
        binding.videoControlSpace.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_16151D))
        editViewModel.buttonStatus = true
        waterMarkHelp?.hideCloseAndStroke()
    }

    /**
     * Restores the editing controls, lifts the back block set in showPreExportFragmentInner and
     * clears isPreviewReady.
     */
    internal fun hideExportPreview() {
        binding.btnResolution.visibility = View.VISIBLE
        binding.btnLocalMusic.visibility = View.VISIBLE
        binding.playControl.visibility = View.VISIBLE
        binding.currentTime.visibility = View.VISIBLE
        binding.videoSeek.visibility = View.VISIBLE
        binding.endTime.visibility = View.VISIBLE
        editViewModel.buttonStatus = false
        editViewModel.sendBlockBackAction(false)
        isPreviewReady = false
    }

    /**
     * The guide is considered only when the incremented open count is above 1 and the first-show
     * check for the watermark guide passes.
     */
    private fun checkWaterMarkAd() {
        if (HallNearbyCoercing.incrementOpenEditTemplateCount() > 1) {
            if (HallNearbyCoercing.isFirstShowCancelWatermarkGuide()) {
                showWaterMarkGuide()
            }
        } else {
            HallNearbyCoercing.incrementOpenEditTemplateCount()
        }
    }

    /**
     * Loads the template ad early, from initView, so it can be ready when an export asks for it.
     */
    private fun requestTemplateAd() {
        RewardAdHandler.loadAdByPriority(
            BaseApplication.appContext,
            adUnitId,
            "ad_req_scenes_template_video_edit"
        )
    }

    /**
     * 视图初始化
     */

    private var isViewsReady = false

    /**
     * The first loaded fragment shows the edit controls and sets up the views; each load (a
     * replaced material too) rebuilds the preview from it.
     */
    internal fun onFragmentInfoLoaded() {
        // Runs initViews only once. Later loads, such as a replaced material, skip straight to
        // rebuilding the preview.
        if (!isViewsReady) {
            isViewsReady = true
            binding.btnResolution.visibility = View.VISIBLE
            binding.btnLocalMusic.visibility = View.VISIBLE
            binding.templateEditContainer.visibility = View.VISIBLE
            initViews()
        }
        // The preview is reset before the template is applied again, then built into the player;
        // any failure here is swallowed.
        runCatching {
            previewVideo?.reset()
            applyTemplateToVideo(previewVideo, false)
            previewVideo?.build(binding.player)
        }
    }

    /**
     * Order matters: initVideo creates previewVideo before onFragmentInfoLoaded uses it, and the
     * watermark exists before initPreviewCoverAnimation and the guide look for it.
     */
    private fun initViews() {
        initBottomFragment()

        initVideo()

        initWaterMark()

        initResolution()

        initExportButton()

        checkWaterMarkAd()

        initPreviewCoverAnimation()
    }

    /**
     * Starts the collectors and attaches click and event handlers. A collect call holds its
     * coroutine until its flow ends, so each stream gets its own launch.
     */
    private fun initFlow() {

        if (templateConfig == null) {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // The template's package arrives through the download dialog; its config is
                    // then applied as a cached one would have been.
                    val response = editViewModel.templateResponse ?: return@repeatOnLifecycle
                    // Only needed when no cached config was found in initView; each config it
                    // emits is stored and applied.
                    AETemplateConfigManager.getConfigFlow(response).collect {
                        templateConfig = it
                        editViewModel.applyAETemplateConfig(it)
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Fragment info that is already loaded is handled at once; each later emission
                // calls the handler again.
                if (editViewModel.aeFragmentInfo !is EmptyAEFragmentInfo) onFragmentInfoLoaded()
                editViewModel.aeFragmentInfoFlow.collect { onFragmentInfoLoaded() }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                PageIndexFlowBlock(this@EditTemplateForBFragment).run()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                SelectedMusicFlowBlock(this@EditTemplateForBFragment).run()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Export state changes go to IndexCollector, which gets this fragment.
                editViewModel.exportStateFlow.collect(IndexCollector(this@EditTemplateForBFragment))
            }
        }

        binding.export.setOnClickListener {
            onExportClick(it)
        }

        binding.btnResolution.setOnClickListener {
            onQuickExportClick(it)
        }

        binding.btnExportWithWm.setOnClickListener {
            onSpecialExportClick(it)
        }

        // registerForActivityResult is accepted only before the fragment moves past CREATED, so
        // this must stay in the setup path that runs while the view is created.
        val musicActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onMusicResult(result)
        }

        binding.btnLocalMusic.setOnClickListener {
            onMusicClick(
                it,
                launcher = musicActivityLauncher
            )
        }

        // Observed with the fragment as owner, so the events stop after it is destroyed. Each
        // event's data is read as an Intent, which may be null.
        EventIntentLiveData.INSTANCE.getLiveEvent()
            .observe(this, object : Observer<Any> {
                override fun onChanged(t: Any) {
                    val eventWrapper = t as EventWrapper<*>
                    val event = eventWrapper.event
                    val intent = eventWrapper.data as Intent?
                    when (event) {
                        "video_eventTEMPLATE_VIDEO_PAUSE" -> {
                            setPlaying(false)
                            currentPosition = binding.player.currentPosition
                        }

                        "video_eventTEMPLATE_VIDEO_RESUME" -> {
                        }

                        "video_eventSEEK_MEDIA_POSITION" -> {
                            // Seeks 0.1 seconds past the media's lineStart.
                            intent?.getParcelableExtra<EditAEMediaInfo>("edit_media_info")
                                ?.let {
                                    val position = it.lineStart +0.1f
                                    binding.player.seekTo(
                                        position
                                    )
                                    // While playing, the position callbacks already move the bar,
                                    // so the bar is set by hand only when paused.
                                    if (!binding.player.isPlaying) {
                                        val progressMs = MiscUtils.s2ms(position).toLong()
                                        updateProgress(progressMs)
                                    }
                                }
                        }
                        else -> {
                            // 其他事件不处理
                        }
                    }
                }
            })
        // Each VIP change goes to onAdLoaded, which updates the ad badge, the watermark icon and
        // the dialog.
        VipInfoManager.getInstance().vipLiveData.observe(this) { aBoolean ->
            this.onAdLoaded(aBoolean)
        }
    }

}
