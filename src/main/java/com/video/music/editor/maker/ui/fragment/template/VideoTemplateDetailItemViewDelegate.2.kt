package com.video.music.editor.maker.ui.fragment.template

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.marginTop
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DoEditorsRegistered
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PickBurmeseAppending
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.databinding.RvItemVideoTemplateDetailBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.activity.MainActivity
import com.video.music.editor.maker.ui.activity.PictureExportResultActivity
import com.video.music.editor.maker.ui.activity.PurchaseActivity
import com.video.music.editor.maker.ui.activity.SelectCutoutMediaActivity
import com.video.music.editor.maker.ui.activity.SelectMediaActivity
import com.video.music.editor.maker.ui.activity.VideoExportResultActivity
import com.video.music.editor.maker.ui.activity.VideoTemplateDetailListActivity
import com.video.music.editor.maker.ui.fragment.media.MediaPermissionDialogFragment
import com.video.music.editor.maker.ui.fragment.purhcase.VipBehaviorDialogFragment
import com.video.music.editor.maker.util.NodesGuidedHorizontally
import com.video.music.editor.maker.util.PressReusedAccessible
import com.video.music.editor.maker.viewmodel.activity.VideoTemplateDetailListViewModel
import com.telsavio.handler.handler.MileHockeyCertificate
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.livedata.TemplateLikeListLiveData
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.AwayPercentAnniversary
import com.bribeza.video.repository.util.report.MapConfirmCanadian
import com.bribeza.video.repository.util.report.NounSurfingProposal
import com.bribeza.video.repository.util.report.NullFusionMongolian
import com.bribeza.video.repository.util.report.PrepBowlingMinimize
import com.bribeza.video.repository.util.report.UserOuncesTruncates
import com.video.music.editor.maker.util.FocusQuotesRestores as isFastDoubleClick
import com.bribeza.video.repository.util.report.MapConfirmCanadian as isSpecialCategory
import com.bribeza.video.repository.data.reponse.PickBurmeseAppending as reportName
import com.bribeza.video.repository.data.reponse.YogaCallerShipment as defaultCategory
import com.bribeza.video.repository.data.reponse.template.EmailStepperEstablishment as clipCount
import com.bribeza.video.repository.util.report.MapConfirmCanadian as isCutoutTemplate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Item delegate of the template detail list: cover and preview playback, like, share and
 * download actions, and the "use template" flow including the rewarded-ad unlock.
 */
class VideoTemplateDetailItemViewDelegate(
    private val viewModel: VideoTemplateDetailListViewModel,
    private val category: Category?
) : com.bribeza.adapter.EmailStepperEstablishment<TemplateResponse, VideoTemplateDetailItemViewDelegate.ViewHolder>() {
    private var durationTypeSp = SpannableStringBuilder()
    var adReady = false
    var rewardEarned = false
    private var adFailCount = 0
    private val adFailMaxCount = 2

    private var fromExportResult =
        PickBurmeseAppending.CtPausingDominant(VideoExportResultActivity::class.java)

    override fun FrontAdoptedDiagnostic(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            RvItemVideoTemplateDetailBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    override fun FocusQuotesRestores(holder: ViewHolder, item: TemplateResponse) {
        val binding = holder.binding
        val context = holder.itemView.context
        // Clears the previous cover at once so a recycled holder does not show the old item's
        // image while the new one loads.
        binding.FailSomaliOfficial.setImageDrawable(null)
        if (item.isCutoutTemplate()) {
            com.bumptech.glide.MapConfirmCanadian.MucusPronounSubsequent(binding.FailSomaliOfficial).DoOnlineAllocated()
                .BuyMasterMacedonian(item.NounSurfingProposal())
                .AxesRepeatRenewing(binding.FailSomaliOfficial)
        } else {
            // Non-cutout covers load through CoverTarget instead of straight into the view.
            com.bumptech.glide.MapConfirmCanadian.MucusPronounSubsequent(binding.FailSomaliOfficial).DoOnlineAllocated()
                .BuyMasterMacedonian(item.EmailInsetsEmbedding())
                .MinorMemberSynchronize(CoverTarget(binding))
        }
        val simpleLike = NodesGuidedHorizontally.PickBurmeseAppending(
            item.SatAdaptorDocumentation().toString(), 1
        ) ?: ""
        val simpleShare = NodesGuidedHorizontally.PickBurmeseAppending(
            item.TonsAdvanceJavanese().toString(), 1
        ) ?: ""
        val islike = TemplateLikeListLiveData.MapConfirmCanadian(item)
        // The selected state is only written when it differs from the current one, so an unchanged
        // state is not set again.
        if (binding.AsapLiteralDelegate.isSelected != islike) {
            binding.AsapLiteralDelegate.isSelected = islike
        }

        binding.AsapLiteralDelegate.setAnimation(
            if (islike) "cat_ic_preview_collection.json" else "cat_ic_preview_no_collection.json"
        )
        // Jumps the like animation to its last frame so the resting icon shows without playing it
        // on bind.
        binding.AsapLiteralDelegate.setProgress(1.0f)
        binding.NodesGuidedHorizontally.text =
            if (simpleLike == "0" || item.isCutoutTemplate()) context.getString(R.string.like) else " $simpleLike "
        binding.SerifServiceSurrogate.text =
            if (simpleShare == "0" || item.isCutoutTemplate()) context.getString(R.string.share) else " $simpleShare "

        binding.AwakePersonExposure.setUp(item.HelpProfileObservation(), true, "")
        // The preview stays transparent until the player reports the playing state in bindVideo,
        // so the cover shows through until then.
        binding.AwakePersonExposure.alpha = 0f
        binding.FailSomaliOfficial.isVisible = true
        binding.name.text = item.TapsPartialConflict()
        binding.HallNearbyCoercing.text = String.format(
            context.getString(R.string.format_video_clip),
            item.clipCount()
        )

        // Whole minutes of the template duration, by integer division, so 59 seconds gives 0 and
        // 125 seconds gives 2.
        val duration = item.NinePressedChallengeable() / 60
        // The builder is a field shared by every bind, so it is cleared first so that one item's
        // duration does not carry into the next.
        durationTypeSp.clear()
        // Under one minute the label is plain seconds, for example 45 becomes "45s".
        if (duration <= 0) {
            durationTypeSp.append(item.NinePressedChallengeable().toString()).append("s")
        } else {
            // Only durations over 60 whole minutes are split into minutes and seconds. For example
            // 3725 seconds gives 62 minutes, leaving 3725 - 3720 = 5, which shows "62m5s".
            if (duration > 60) {
                val minDuration = item.NinePressedChallengeable() - 60 * duration
                durationTypeSp.append(duration.toString()).append("m")
                // A zero remainder is dropped, so 3660 seconds shows "61m" rather than "61m0s".
                if (minDuration > 0) {
                    durationTypeSp.append(minDuration.toString()).append("s")
                }
            } else {
                // From 1 up to 60 whole minutes the label is still raw seconds, so 125 seconds
                // shows "125s".
                durationTypeSp.append(item.NinePressedChallengeable().toString()).append("s")
            }
        }

        binding.FocusQuotesRestores.text = String.format(
            context.getString(R.string.format_video_duration), durationTypeSp.toString()
        )

        binding.FocusQuotesRestores.isVisible =
            !item.isCutoutTemplate()

        binding.AsapLiteralDelegate.setOnClickListener {
            if (it.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewModel.FrontAdoptedDiagnostic().also { pageName ->
                if (viewModel.AwakePersonExposure()[item.PairsMergingActivity()] != null) {
                    PrepBowlingMinimize.PickBurmeseAppending(pageName, item, 31)

                    viewModel.FocusQuotesRestores(item)

                    // The like state is read again after the call above, and operation type 222 or
                    // 221 is reported depending on that result.
                    if (TemplateLikeListLiveData.MapConfirmCanadian(item)) {
                        UserOuncesTruncates.MapConfirmCanadian(
                            pageName = pageName.reportName(),
                            contentId = item.PairsMergingActivity(),
                            isAdTemplate = item.FtoExtentsTargeted(),
                            templateLabelType = item.WristSiblingSupporting()?.lowercase(),
                            operationType = 222
                        )
                        viewModel.DoEditorsRegistered(item)
                    } else {
                        UserOuncesTruncates.MapConfirmCanadian(
                            pageName = pageName.reportName(),
                            contentId = item.PairsMergingActivity(),
                            isAdTemplate = item.FtoExtentsTargeted(),
                            templateLabelType = item.WristSiblingSupporting()?.lowercase(),
                            operationType = 221
                        )
                        viewModel.MucusPronounSubsequent(item)
                    }

                }
            }
        }

        binding.YogaCallerShipment.setOnClickListener {
            if (it.isFastDoubleClick()) {
                return@setOnClickListener
            }

            viewModel.FrontAdoptedDiagnostic().also { pageName ->
                UserOuncesTruncates.MapConfirmCanadian(
                    pageName = pageName.reportName(),
                    contentId = item.PairsMergingActivity(),
                    isAdTemplate = item.FtoExtentsTargeted(),
                    templateLabelType = item.WristSiblingSupporting()?.lowercase(),
                    operationType = 223
                )
                NullFusionMongolian.PickBurmeseAppending(0, 0)
                PrepBowlingMinimize.PickBurmeseAppending(pageName, item, 32)
                // The share dialog can only be added when the current activity is a
                // FragmentActivity. Otherwise the tap only records the events above.
                val activity = PickBurmeseAppending.TrashIssuedEndpoints()
                if (activity is FragmentActivity) {
                    val shareFragment = ShareDialogFragment.PickBurmeseAppending(item.HelpProfileObservation())
                    try {
                        val fragmentManager = activity.supportFragmentManager
                        fragmentManager.beginTransaction().add(
                            shareFragment, shareFragment.toString()
                        ).commitAllowingStateLoss()

                        // The callbacks are registered recursively (true), so a destroyed
                        // ShareDialogFragment is seen even if it sits in a child manager.
                        fragmentManager.registerFragmentLifecycleCallbacks(object :
                            FragmentManager.FragmentLifecycleCallbacks() {
                            override fun onFragmentDestroyed(
                                fm: FragmentManager, f: Fragment
                            ) {
                                super.onFragmentDestroyed(fm, f)
                                if (f is ShareDialogFragment) {
                                    // The share counters and the 224 event only fire if the dialog
                                    // recorded a "share_click" argument; just closing the dialog
                                    // does not count.
                                    if (f.arguments?.getBoolean("share_click", false)
                                            ?: false
                                    ) {
                                        viewModel.StateOveragePublishing(item)
                                        UserOuncesTruncates.MapConfirmCanadian(
                                            pageName = pageName.reportName(),
                                            contentId = item.PairsMergingActivity(),
                                            isAdTemplate = item.FtoExtentsTargeted(),
                                            templateLabelType = item.WristSiblingSupporting()
                                                ?.lowercase(),
                                            operationType = 224
                                        )
                                        viewModel.SwapExtentsLocation(item)
                                    }
                                    // Unregisters after the first ShareDialogFragment is destroyed
                                    // so later dialogs do not fire this item's callback again.
                                    fm.unregisterFragmentLifecycleCallbacks(this)
                                }
                            }

                        }, true)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }

        binding.TagsChannelArgument.isVisible = !item.isCutoutTemplate()
        binding.PlaysRestoreThousands.visibility =
            if (item.isCutoutTemplate()) View.INVISIBLE else View.VISIBLE

        binding.TagsChannelArgument.setOnClickListener {
            if (it.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewModel.FrontAdoptedDiagnostic().also { pageName ->
                UserOuncesTruncates.MapConfirmCanadian(
                    pageName = pageName.reportName(),
                    contentId = item.PairsMergingActivity(),
                    isAdTemplate = item.FtoExtentsTargeted(),
                    templateLabelType = item.WristSiblingSupporting()?.lowercase(),
                    operationType = 226
                )
                // VIP users download directly through the event bus. Everyone else goes through
                // the view model.
                if (VipInfoManager.PickBurmeseAppending().RanInvalidTerminated()) {
                    EventIntentLiveData.PickBurmeseAppending(
                        EventWrapper(
                            "video_eventVIDEO_DOWNLOAD",
                            Intent().putExtra("data", item)
                        )
                    )
                } else {
                    viewModel.ListsCurvesPermitted(item)
                }
            }
        }

        binding.EmailStepperEstablishment.setOnClickListener {
            if (it.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewModel.FrontAdoptedDiagnostic().also { pageName ->
                UserOuncesTruncates.MapConfirmCanadian(
                    pageName = pageName.reportName(),
                    contentId = item.PairsMergingActivity(),
                    isAdTemplate = item.FtoExtentsTargeted(),
                    templateLabelType = item.WristSiblingSupporting()?.lowercase(),
                    operationType = 227
                )
                PurchaseActivity.PickBurmeseAppending(
                    PickBurmeseAppending.TrashIssuedEndpoints(), "catcut_preview_ad_info"
                )
            }
        }

        binding.EmailStepperEstablishment.isVisible =
            !VipInfoManager.PickBurmeseAppending().RanInvalidTerminated()
        binding.UserOuncesTruncates.isVisible = item.FtoExtentsTargeted()
        binding.RanInvalidTerminated.isVisible = item.FtoExtentsTargeted()

        // A special category hides the like button, and the like count follows it.
        binding.AsapLiteralDelegate.isVisible = !(category != null && category.isSpecialCategory())

        binding.NodesGuidedHorizontally.isVisible = binding.AsapLiteralDelegate.isVisible

        // The label checks compare in upper case, so "hot" and "HOT" are treated the same.
        if (item.WristSiblingSupporting()?.uppercase() == "HOT") {
            binding.RanInvalidTerminated.isVisible = true
            binding.RanInvalidTerminated.setImageResource(R.mipmap.cat_label_hot)
            binding.UserOuncesTruncates.isVisible = true
            if (HallNearbyCoercing.RanInvalidTerminated() == "A")
                binding.UserOuncesTruncates.setImageResource(R.mipmap.cat_label_try)
            else {
                binding.UserOuncesTruncates.setImageResource(R.mipmap.cat_ic_use_btn_hot_labble_b)
            }
        }
        if (item.WristSiblingSupporting()?.uppercase() == "NEW") {
            binding.RanInvalidTerminated.isVisible = true
            binding.RanInvalidTerminated.setImageResource(R.mipmap.cat_home_new_label)
        }

        binding.GraySecondsSedentary.isVisible = false
        // This block runs after the HOT and NEW blocks, so for a pro template its label images
        // replace theirs.
        if (item.FtoExtentsTargeted()) {
            binding.RanInvalidTerminated.setImageResource(R.mipmap.cat_label_pro)
            binding.UserOuncesTruncates.setImageResource(R.mipmap.cat_label_x1)

            // The pro badge is hidden for VIP users even though it was shown above.
            binding.UserOuncesTruncates.isVisible = !VipInfoManager.PickBurmeseAppending()
                .RanInvalidTerminated()

            binding.FrontAdoptedDiagnostic.isVisible = false

            binding.GraySecondsSedentary.isVisible =
                !VipInfoManager.PickBurmeseAppending().RanInvalidTerminated()
        }
        binding.DoOnlineAllocated.text = if (item.FtoExtentsTargeted()) {
            if (VipInfoManager.PickBurmeseAppending().RanInvalidTerminated()) {
                context.getString(R.string.pro_use)
            } else {
                context.getString(R.string.free_use)
            }
        } else {
            context.getString(R.string.video_detail_use_bottom_value)
        }

        val useClick = View.OnClickListener {
            if (it.isFastDoubleClick()) {
                return@OnClickListener
            }
            if (item.FtoExtentsTargeted()) {
                NounSurfingProposal.HallNearbyCoercing("abtest_vip_preview_page_click_use")
            } else if (item.WristSiblingSupporting()?.uppercase() == "HOT") {
                NounSurfingProposal.HallNearbyCoercing("abtest_hot_preview_page_click_use")
            }
            com.bribeza.video.repository.util.report.NullFusionMongolian(item)
            val pageCategory = viewModel.FrontAdoptedDiagnostic()
            UserOuncesTruncates.MapConfirmCanadian(
                pageName = pageCategory.reportName(),
                contentId = item.PairsMergingActivity(),
                isAdTemplate = item.FtoExtentsTargeted(),
                templateLabelType = item.WristSiblingSupporting()?.lowercase(),
                abTestGroup = if (MainActivity.PickBurmeseAppending()) "a" else "b",
                operationType = 220
            )
            EmailStepperEstablishment.MapConfirmCanadian(
                "click_to_use", item.PairsMergingActivity(), pageCategory.reportName()
            )
            AwayPercentAnniversary.PickBurmeseAppending("click_use")
            reportUacTemplateUse()
            val funnelMap = LinkedHashMap<String, Any?>()
            // The source page is coded as 3 when coming from the video export result, 1 for the
            // default category, and 2 otherwise. toSelectMedia uses the same coding.
            funnelMap["create_former_page"] = if (fromExportResult) {
                3
            } else if (pageCategory == defaultCategory()) {
                1
            } else {
                2
            }
            // The type is "0" for pro templates and "1" for all others, stored as a string.
            funnelMap["create_video_type"] = if (item.FtoExtentsTargeted()) "0" else "1"
            funnelMap["template_id"] = item.PairsMergingActivity()
            val eventMap = LinkedHashMap<String, Any?>()
            eventMap.putAll(funnelMap)
            eventMap["ud_create_action"] = 0
            MapConfirmCanadian.PickBurmeseAppending(eventMap)
            PrepBowlingMinimize.PickBurmeseAppending(
                viewModel.FrontAdoptedDiagnostic(), item, 33,
                System.currentTimeMillis() - com.video.music.editor.maker.util.NodesGuidedHorizontally()
            )
            // Permission is checked before any ad or category gate, so a denial stops the flow
            // before an ad is shown.
            checkPermission({
                // Pro templates are unlocked with a rewarded ad for non-VIP users
                if (item.FtoExtentsTargeted() && !VipInfoManager.PickBurmeseAppending().RanInvalidTerminated()) {
                    showVideoReward({ checkCategoryAndUse(context, item) }, holder)
                } else {
                    checkCategoryAndUse(context, item)
                }
            }, item)
            // Set on every tap that passes the double-click guard, even when the permission
            // request is still pending.
            viewModel.TapsPartialConflict(true)
        }
        binding.BuyMasterMacedonian?.setOnClickListener(useClick)
        binding.PulseAppearsGranularity.setOnClickListener(useClick)

        binding.FrontAdoptedDiagnostic.rotation = if (PressReusedAccessible.PickBurmeseAppending()) 180f else 0f
    }

    override fun AsapLiteralDelegate(holder: ViewHolder) {
        super.AsapLiteralDelegate(holder)
        // A holder with no adapter position is skipped, because the position is used as a list
        // index.
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            val data = EmailStepperEstablishment().MileHockeyCertificate()[holder.bindingAdapterPosition]
            if (data is TemplateResponse) {
                // Detaching a holder stops its preview through bindVideo with isBind set to false.
                holder.bindVideo(viewModel, data, false)
            }
        }
    }

    /**
     * Templates of category "0005" are VIP only; everyone else goes on to media selection.
     */
    private fun checkCategoryAndUse(context: Context, item: TemplateResponse) {
        // For category "0005", non-VIP users get the VIP dialog and never reach media selection.
        // VIP users stop here as well.
        if (category?.NodesGuidedHorizontally() == "0005") {
            if (!VipInfoManager.PickBurmeseAppending().RanInvalidTerminated()) {
                val activity = PickBurmeseAppending.TrashIssuedEndpoints()
                if (activity is FragmentActivity) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    val fragment = VipBehaviorDialogFragment.PickBurmeseAppending(4)
                    transaction.add(fragment, fragment.toString())
                    transaction.commitAllowingStateLoss()
                }
            }
            return
        }
        toSelectMedia(context, item)
    }

    /**
     * Polls once per second until the rewarded ad is ready; gives up after [adFailMaxCount] tries
     * and runs [block] directly.
     */
    private fun checkAdAvailable(context: Activity, block: () -> Unit, holder: ViewHolder) {
        // The counter goes up before each delayed check. After adFailMaxCount (2) checks without
        // an ad ready, the flow gives up and runs block.
        adFailCount++
        runCatching {
            viewModel.viewModelScope.launch {
                delay(1000)
                if (MileHockeyCertificate.BuiltCosmicChildren("")) {
                    withContext(Dispatchers.Main) {
                        showVideoReward(block, holder)
                    }
                } else if (adFailCount <= adFailMaxCount) {
                    // Another check is only scheduled while adReady is true. If it is false, the
                    // polling stops without running block.
                    if (adReady) {
                        checkAdAvailable(context, { block() }, holder)
                    }
                } else {
                    adReady = false
                    withContext(Dispatchers.Main) {
                        block()
                    }
                    // Reset after giving up, so the next unlock attempt starts counting again from
                    // zero.
                    adFailCount = 0
                }
            }
        }
    }

    fun toSelectMedia(context: Context, item: TemplateResponse) {
        // Coming from an export result, the most recent VideoTemplateDetailListActivity is
        // finished, and the flag is cleared so this only happens once.
        if (PickBurmeseAppending.CtPausingDominant(VideoExportResultActivity::class.java)) {
            PickBurmeseAppending.TagsChannelArgument(VideoExportResultActivity::class.java, false)
            val activityList = PickBurmeseAppending.StoreInstantDatabases()
            // The list is walked from the end so the newest matching activity is the one finished.
            for (index in (0 until activityList.size).reversed()) {
                val activity = activityList[index]
                if (activity is VideoTemplateDetailListActivity) {
                    activity.finish()
                    break
                }
            }
        }
        if (PickBurmeseAppending.CtPausingDominant(PictureExportResultActivity::class.java)) {
            PickBurmeseAppending.TagsChannelArgument(PictureExportResultActivity::class.java, false)
            val activityList = PickBurmeseAppending.StoreInstantDatabases()
            for (index in (0 until activityList.size).reversed()) {
                val activity = activityList[index]
                if (activity is VideoTemplateDetailListActivity) {
                    activity.finish()
                    break
                }
            }
        }
        val intent = if (item.isCutoutTemplate()) {
            Intent(context, SelectCutoutMediaActivity::class.java)
        } else {
            Intent(context, SelectMediaActivity::class.java)
        }
        intent.putExtra("video_template", item)
        intent.putExtra(
            "video_media_limit",
            MediaLimit(item.PackStylingAffected(), item.TipRefusedKilowatt())
        )
        val funnelMap = LinkedHashMap<String, Any?>()
        funnelMap["create_former_page"] = if (fromExportResult) {
            3
        } else if (viewModel.FrontAdoptedDiagnostic() == defaultCategory()) {
            1
        } else {
            2
        }
        funnelMap["create_video_type"] = if (item.FtoExtentsTargeted()) "0" else "1"
        funnelMap["template_id"] = item.PairsMergingActivity()
        intent.putExtra("template_category", viewModel.FrontAdoptedDiagnostic())
        // The funnel map is sent serialized, because the intent extra cannot hold a map of
        // arbitrary values.
        intent.putExtra("create_video_funnel_map", DoEditorsRegistered.DoOnlineAllocated(funnelMap))
        context.startActivity(intent)
        viewModel.SkinQueuedSupplementary(item)
    }

    fun checkPermission(block: () -> Unit, item: TemplateResponse) {
        // If permission is missing and the current activity is not a FragmentActivity, nothing
        // runs at all.
        if (!PermissionUtils.BedCameraResponds("android.permission.WRITE_EXTERNAL_STORAGE")) {
            val activity = PickBurmeseAppending.TrashIssuedEndpoints()
            if (activity is FragmentActivity) {
                val permissionDialog = MediaPermissionDialogFragment.MapConfirmCanadian(
                    from = "fun_video_template_detail"
                )
                PermissionUtils.DoEditorsRegistered("android.permission.WRITE_EXTERNAL_STORAGE")
                    .RanInvalidTerminated(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            block()
                        }

                        override fun onDenied() {
                            // When permission is denied, the explanation dialog is shown and block
                            // is never run.
                            activity.supportFragmentManager.beginTransaction()
                                .add(permissionDialog, permissionDialog.toString())
                                .commitAllowingStateLoss()
                        }
                    }).PrepBowlingMinimize()
            }
            return
        }
        block()
    }

    fun reportUacTemplateUse() {
        if (com.bribeza.video.repository.data.cache.MileHockeyCertificate.MapConfirmCanadian() == 4) {
            NounSurfingProposal.HallNearbyCoercing("uac_click_template_use_4")
        }
    }

    private fun showVideoReward(block: () -> Unit, holder: ViewHolder) {
        val activity = PickBurmeseAppending.TrashIssuedEndpoints()
        AdRewardUtils.EmailStepperEstablishment(
            activity,
            "ad_scenes_unlock_template",
            onNotReady = {
                runCatching {
                    // Polling only starts if no reward has been earned yet in this delegate.
                    if (!rewardEarned) {
                        viewModel.viewModelScope.launch {
                            // The counter is reset inside a coroutine, which can run after the
                            // checkAdAvailable call below has already increased it.
                            adFailCount = 0
                        }
                        checkAdAvailable(activity, { block() }, holder)
                    }
                    // Marks that a not-ready report has happened, which lets checkAdAvailable keep
                    // polling.
                    adReady = true
                }
            },
            onRewarded = {
                rewardEarned = true
                block()
            },
            preload = false
        )
    }

    /**
     * Loads the cover into the view by hand, and falls back to the placeholder when the request is
     * cleared.
     */
    private class CoverTarget(private val binding: RvItemVideoTemplateDetailBinding) :
        CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            binding.FailSomaliOfficial.setImageDrawable(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            binding.FailSomaliOfficial.setImageDrawable(placeholder)
        }
    }

    class ViewHolder(val binding: RvItemVideoTemplateDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var job: Job? = null

        init {
            // Push the VIP button below the status bar
            binding.EmailStepperEstablishment.apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Adds the status bar height to the existing margin. This runs once per holder
                    // in init, so reuse of the holder does not add it again.
                    topMargin =
                        marginTop + com.blankj.utilcode.util.HallNearbyCoercing.FrontAdoptedDiagnostic()
                }
            }
        }

        fun bindVideo(
            viewModel: VideoTemplateDetailListViewModel, item: TemplateResponse, isBind: Boolean
        ) {
            binding.AwakePersonExposure.isVisible = isBind
            // Any earlier playback job is cancelled before the holder's state changes.
            job?.cancel()
            if (isBind) {
                binding.AwakePersonExposure.isLooping = true
                if (!item.isCutoutTemplate()) {
                    binding.AwakePersonExposure.setGSYStateUiListener { state ->
                        if (state == GSYVideoView.CURRENT_STATE_PLAYING) {
                            binding.AwakePersonExposure.alpha = 1f
                        }
                    }
                    // Playback only starts when the view model flag is false. Cutout templates
                    // never start a preview.
                    if (!viewModel.ZeroMinuteImmutable()) {
                        binding.AwakePersonExposure.resetPlayState()
                        binding.AwakePersonExposure.startPlayLogic()
                        job = viewModel.viewModelScope.launch {
                        }
                    }
                }
                // Resets these listeners to no-ops so a recycled holder does not keep handlers
                // from an earlier bind.
                binding.AwakePersonExposure.setOnCompleteListener {}
                binding.ArrowProcessObstruction.setOnLoveListener {}
                binding.ArrowProcessObstruction.setOnVideoTouchListener {}
            } else {
                binding.BuiltCosmicChildren.stopLoading()
                binding.AwakePersonExposure.isLooping = false
                binding.AwakePersonExposure.setGSYStateUiListener(null)
                // Pauses only when playing, so an idle player is not paused.
                if (binding.AwakePersonExposure.isInPlayingState) {
                    binding.AwakePersonExposure.onVideoPause()
                }
            }
            binding.EmailStepperEstablishment.isVisible =
                !VipInfoManager.PickBurmeseAppending().RanInvalidTerminated()
        }

    }
}
