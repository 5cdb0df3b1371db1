/*
 * Binds one template to a full-page item of a RecyclerView list: onBindViewHolder loads the cover
 * with Glide, fills the counts, badges and duration label, and wires the like, share, download,
 * VIP and use buttons, while ViewHolder.bindVideo starts or pauses the GSY preview player for that
 * page. The use path runs from the click listener through checkPermission, then through
 * showVideoReward and checkAdAvailable for pro templates of non-VIP users, then to
 * checkCategoryAndUse and toSelectMedia, which opens media selection. The ad fields adReady,
 * rewardEarned and adFailCount belong to the delegate, not to a holder, so every item it binds
 * shares them and one use attempt's ad state carries into the next. Analytics reports are sent
 * along each of these paths.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.marginTop
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener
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
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.formatCount
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.previewUrl
import com.video.music.editor.maker.viewmodel.activity.VideoTemplateDetailListViewModel
import com.telsavio.handler.handler.RewardAdHandler
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.livedata.TemplateLikeListLiveData
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.LOCAL_CATEGORY
import com.bribeza.video.repository.data.reponse.isCategory0005
import com.bribeza.video.repository.data.reponse.localCategory
import com.bribeza.video.repository.data.reponse.tabName
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.CategoryReporter
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.PreviewReport
import com.bribeza.video.repository.util.report.ShareGuideReportUtils
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import com.bribeza.video.repository.util.report.VideoEventReportUtil

import java.util.Locale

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
    internal val viewModel: VideoTemplateDetailListViewModel,
    private val category: Category?
) : com.drakeet.multitype.ItemViewDelegate<TemplateResponse, VideoTemplateDetailItemViewDelegate.ViewHolder>() {
    /**
     * Reused across binds: it is cleared before each duration label is built, so every bind writes
     * into the same builder.
     */
    private var durationTypeSp = SpannableStringBuilder()
    /**
     * Set to true by the no-ad callback in showVideoReward and back to false when checkAdAvailable
     * gives up; checkAdAvailable only schedules another poll while it is true.
     */
    var adReady = false
    /**
     * Becomes true on the first rewarded completion and is not reset in this class, so after that
     * a missing ad no longer starts polling for any item of this delegate.
     */
    var rewardEarned = false
    /**
     * Counts poll attempts in checkAdAvailable; it is reset to 0 when polling gives up and when a
     * fresh no-ad callback arrives.
     */
    private var adFailCount = 0
    /**
     * The count is raised before it is checked, so successive polls see 1, 2 and 3; only the poll
     * that sees 3 exceeds this limit and runs the block without an ad.
     */
    private val adFailMaxCount = 2

    /**
     * Evaluated once when the delegate is constructed, so it records whether a video export result
     * screen was in the stack at that moment, not at click time; when true, create_former_page is
     * 3 in both funnel maps.
     */
    internal var fromExportResult =
        ActivityUtils.isActivityExistsInStack(VideoExportResultActivity::class.java)

    /**
     * Inflates without attaching, because RecyclerView adds the item root to the parent itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            RvItemVideoTemplateDetailBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    /**
     * Resets and refills every view, since holders are recycled between templates; starting or
     * pausing playback is left to ViewHolder.bindVideo.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: TemplateResponse) {
        val binding = holder.binding
        val context = holder.itemView.context
        // Clearing the direct ImageView request and any earlier CoverTarget keeps a load started
        // for the holder's previous item from landing on this item's cover.
        binding.cover.setImageDrawable(null)
        Glide.with(binding.cover).clear(binding.cover)
        holder.coverTarget?.let { Glide.with(binding.cover).clear(it) }
        holder.coverTarget = null
        // Cutout templates load their cover field straight into the ImageView; all others load the
        // preview URL into a CoverTarget whose handle is kept so the next bind can clear it.
        if (item.isSegmentation()) {
            Glide.with(binding.cover).asDrawable()
                .load(item.cover)
                .into(binding.cover)
        } else {
            holder.coverTarget = Glide.with(binding.cover).asDrawable()
                .load(item.previewUrl())
                .into(CoverTarget(binding))
        }
        // A null result from formatCount becomes an empty string, and an empty count is not caught
        // by the "0" check below, so the label then shows only the two padding spaces.
        val simpleLike = formatCount(item.LikeCnt.toString(), 1) ?: ""
        val simpleShare = formatCount(item.ShareCnt.toString(), 1) ?: ""
        val islike = TemplateLikeListLiveData.isTemplateLiked(item)
        if (binding.like.isSelected != islike) {
            binding.like.isSelected = islike
        }

        // Picks the animation for the current liked state and jumps to its last frame, so a
        // freshly bound item shows the finished icon without playing it.
        binding.like.setAnimation(
            if (islike) "cat_ic_preview_collection.json" else "cat_ic_preview_no_collection.json"
        )
        binding.like.setProgress(1.0f)
        // A count of exactly "0", or any cutout template, shows the word label; other counts are
        // padded with one space on each side, e.g. " 1.2k ".
        binding.likeCount.text =
            if (simpleLike == "0" || item.isSegmentation()) context.getString(R.string.like) else " $simpleLike "
        binding.shareCount.text =
            if (simpleShare == "0" || item.isSegmentation()) context.getString(R.string.share) else " $simpleShare "

        // The player gets the video URL with caching enabled and an empty title; alpha 0 hides it
        // until the state listener fades it in on first playback, while the cover stays visible
        // underneath.
        binding.video.setUp(item.video, true, "")
        binding.video.alpha = 0f
        binding.cover.isVisible = true
        binding.name.text = item.name
        // The clip count is the sum of required videos and pictures, e.g. 2 videos and 3 pictures
        // show 5.
        binding.clipMedia.text = String.format(
            context.getString(R.string.format_video_clip),
            item.videoNeed + item.pictureNeed
        )

        // item.duration is in seconds and integer division gives whole minutes, e.g. 45 s gives 0
        // and takes the seconds-only branch, printing 45s.
        val duration = item.duration / 60
        durationTypeSp.clear()
        if (duration <= 0) {
            durationTypeSp.append(item.duration.toString()).append("s")
        } else {
            // Only durations over 60 minutes use the minute form: 3700 s gives 61 minutes and 3700
            // - 3660 = 40, so the label reads 61m40s, while 90 s gives 1 minute, falls to the else
            // branch and reads 90s.
            if (duration > 60) {
                val minDuration = item.duration - 60 * duration
                durationTypeSp.append(duration.toString()).append("m")
                if (minDuration > 0) {
                    durationTypeSp.append(minDuration.toString()).append("s")
                }
            } else {
                durationTypeSp.append(item.duration.toString()).append("s")
            }
        }

        binding.duration.text = String.format(
            context.getString(R.string.format_video_duration), durationTypeSp.toString()
        )

        binding.duration.isVisible =
            !item.isSegmentation()

        // The favorite only changes when the view model already holds details for this template
        // id; without them the click does nothing after throttling.
        binding.like.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            viewModel.category.also { pageName ->
                if (viewModel.templateDetails[item.id] != null) {
                    CategoryReporter.reportTemplateEvent(pageName, item, 31)

                    viewModel.changeTemplateInfoFavor(item)

                    // The liked state is read again after changeTemplateInfoFavor, and the branch
                    // taken decides whether a like or a cancel-like is reported.
                    if (TemplateLikeListLiveData.isTemplateLiked(item)) {
                        PreviewReport.trackPreview(
                            entrance = pageName.tabName(),
                            tplId = item.id,
                            isVip = item.isPro,
                            labelName = item.labelName.lowercase(),
                            action = PreviewReport.PreviewAction.ACTION_222
                        )
                        viewModel.reportLike(item)
                    } else {
                        PreviewReport.trackPreview(
                            entrance = pageName.tabName(),
                            tplId = item.id,
                            isVip = item.isPro,
                            labelName = item.labelName.lowercase(),
                            action = PreviewReport.PreviewAction.ACTION_221
                        )
                        viewModel.reportCancelLike(item)
                    }

                }
            }
        }

        binding.btnShare.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }

            viewModel.category.also { pageName ->
                PreviewReport.trackPreview(
                    entrance = pageName.tabName(),
                    tplId = item.id,
                    isVip = item.isPro,
                    labelName = item.labelName.lowercase(),
                    action = PreviewReport.PreviewAction.ACTION_223
                )
                ShareGuideReportUtils.reportShare(ShareGuideReportUtils.ShareType.CODE_0, ShareGuideReportUtils.ShareAction.CODE_0)
                CategoryReporter.reportTemplateEvent(pageName, item, 32)
                // The share dialog goes onto the top activity, and only when it is a
                // FragmentActivity; otherwise the click ends after the reports above.
                val activity = ActivityUtils.getTopActivity()
                if (activity is FragmentActivity) {
                    val shareFragment = ShareDialogFragment.newInstance(item.video)
                    try {
                        val fragmentManager = activity.supportFragmentManager
                        // commitAllowingStateLoss lets the add go through even after the activity
                        // has saved its state, at the cost of the transaction not being restored
                        // with that state.
                        fragmentManager.beginTransaction().add(
                            shareFragment, shareFragment.toString()
                        ).commitAllowingStateLoss()

                        // Registered recursively so nested fragments are seen too; the callback
                        // reacts to the destruction of any ShareDialogFragment, and only a
                        // share_click argument set to true counts as a completed share.
                        fragmentManager.registerFragmentLifecycleCallbacks(object :
                            FragmentManager.FragmentLifecycleCallbacks() {
                            override fun onFragmentDestroyed(
                                fm: FragmentManager, f: Fragment
                            ) {
                                super.onFragmentDestroyed(fm, f)
                                if (f is ShareDialogFragment) {
                                    if (f.arguments?.getBoolean("share_click", false)
                                            ?: false
                                    ) {
                                        viewModel.shareContent(item)
                                        PreviewReport.trackPreview(
                                            entrance = pageName.tabName(),
                                            tplId = item.id,
                                            isVip = item.isPro,
                                            labelName = item.labelName.lowercase(),
                                            action = PreviewReport.PreviewAction.ACTION_224
                                        )
                                        viewModel.reportShare(item)
                                    }
                                    // Unregisters after the first ShareDialogFragment is
                                    // destroyed, whether or not it shared, so each callback
                                    // handles one dialog.
                                    fm.unregisterFragmentLifecycleCallbacks(this)
                                }
                            }

                        }, true)
                    } catch (e: Throwable) {
                        // Any failure while adding the dialog or registering the callback is
                        // printed and dropped, leaving only the reports already sent.
                        e.printStackTrace()
                    }
                }
            }
        }

        // Cutout templates hide the download button with GONE semantics but keep the save title's
        // space with INVISIBLE.
        binding.downloadButton.isVisible = !item.isSegmentation()
        binding.tvSaveTitle.visibility =
            if (item.isSegmentation()) View.INVISIBLE else View.VISIBLE

        // VIP users trigger a download event; everyone else is sent to the VIP dialog through the
        // view model.
        binding.downloadButton.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            viewModel.category.also { pageName ->
                PreviewReport.trackPreview(
                    entrance = pageName.tabName(),
                    tplId = item.id,
                    isVip = item.isPro,
                    labelName = item.labelName.lowercase(),
                    action = PreviewReport.PreviewAction.ACTION_226
                )
                if (VipInfoManager.getInstance().isVip()) {
                    // The event carries the template under the data extra; whoever observes this
                    // event key performs the download.
                    EventIntentLiveData.send(
                        EventWrapper(
                            "video_eventVIDEO_DOWNLOAD",
                            Intent().putExtra("data", item)
                        )
                    )
                } else {
                    viewModel.sendToShowVipDialog(item)
                }
            }
        }

        binding.btnToVip.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            viewModel.category.also { pageName ->
                PreviewReport.trackPreview(
                    entrance = pageName.tabName(),
                    tplId = item.id,
                    isVip = item.isPro,
                    labelName = item.labelName.lowercase(),
                    action = PreviewReport.PreviewAction.ACTION_227
                )
                // Opens the purchase screen on whichever activity is on top, with a source string.
                PurchaseActivity.start(
                    ActivityUtils.getTopActivity(), "catcut_preview_ad_info"
                )
            }
        }

        // Badge images are set in order and later steps win: HOT sets both images, NEW then
        // replaces the pro image, and a pro template finally overwrites both with the pro and x1
        // images and hides x1 for VIP users, so a pro template labelled HOT ends with the pro and
        // x1 images for a non-VIP user.
        binding.btnToVip.isVisible =
            !VipInfoManager.getInstance().isVip()
        binding.x1b.isVisible = item.isPro
        binding.pro.isVisible = item.isPro

        // Likes are hidden on the category-0005 page, and the like count follows the button's
        // visibility.
        binding.like.isVisible = !(category != null && category.isCategory0005)

        binding.likeCount.isVisible = binding.like.isVisible

        if (item.labelName.uppercase() == "HOT") {
            binding.pro.isVisible = true
            binding.pro.setImageResource(R.mipmap.cat_label_hot)
            binding.x1b.isVisible = true
            // The A/B value from HallNearbyCoercing picks the HOT x1 image: "A" shows one image,
            // any other value the other.
            if (HallNearbyCoercing.getPreviewHotAb() == "A")
                binding.x1b.setImageResource(R.mipmap.cat_label_try)
            else {
                binding.x1b.setImageResource(R.mipmap.cat_ic_use_btn_hot_labble_b)
            }
        }
        if (item.labelName.uppercase() == "NEW") {
            binding.pro.isVisible = true
            binding.pro.setImageResource(R.mipmap.cat_home_new_label)
        }

        // ivAdB is reset on every bind because holders are recycled; only pro templates for
        // non-VIP users show it again.
        binding.ivAdB.isVisible = false
        if (item.isPro) {
            binding.pro.setImageResource(R.mipmap.cat_label_pro)
            binding.x1b.setImageResource(R.mipmap.cat_label_x1)

            binding.x1b.isVisible = !VipInfoManager.getInstance().isVip()

            binding.ivArrow.isVisible = false

            binding.ivAdB.isVisible =
                !VipInfoManager.getInstance().isVip()
        }
        // Three cases: pro templates show the VIP wording for VIP users and the free-use wording
        // for others, and non-pro templates show the default wording.
        binding.tvUseNow.text = if (item.isPro) {
            if (VipInfoManager.getInstance().isVip()) {
                context.getString(R.string.pro_use)
            } else {
                context.getString(R.string.free_use)
            }
        } else {
            context.getString(R.string.video_detail_use_bottom_value)
        }

        // Shared by the bottom bar and its background image. All use reports are sent first, then
        // storage permission is checked, and the rest of the flow runs inside that callback,
        // possibly only after a system permission dialog.
        val useClick = View.OnClickListener {
            if (it.isThrottled()) {
                return@OnClickListener
            }
            if (item.isPro) {
                UACReportUtil.trackCustomEvent("abtest_vip_preview_page_click_use")
            } else if (item.labelName.uppercase() == "HOT") {
                UACReportUtil.trackCustomEvent("abtest_hot_preview_page_click_use")
            }
            viewModel.reportUse(item)
            val pageCategory = viewModel.category
            PreviewReport.trackPreview(
                entrance = pageCategory.tabName(),
                tplId = item.id,
                isVip = item.isPro,
                labelName = item.labelName.lowercase(),
                previewPageType = if (MainActivity.isEvenGroup) "a" else "b",
                action = PreviewReport.PreviewAction.ACTION_220
            )
            TemplateEventReporter.reportMainAction(
                "click_to_use", item.id, pageCategory.tabName()
            )
            FunnelReport.report("click_use")
            reportUacTemplateUse()
            // create_former_page is 3 when fromExportResult is set, 1 for the local category and 2
            // otherwise; create_video_type is "0" for pro and "1" for free templates.
            val funnelMap = LinkedHashMap<String, Any?>()
            funnelMap["create_former_page"] = if (fromExportResult) {
                3
            } else if (pageCategory == localCategory()) {
                1
            } else {
                2
            }
            funnelMap["create_video_type"] = if (item.isPro) "0" else "1"
            funnelMap["template_id"] = item.id
            val eventMap = LinkedHashMap<String, Any>()
            // Copies only non-null values, because the event map does not accept nulls.
            funnelMap.forEach { (key, value) -> if (value != null) eventMap[key] = value }
            eventMap["ud_create_action"] = 0
            VideoCreateFunnelReport.reportVideoCreate(eventMap)
            // The time since viewModel.lastTemplateTime is sent with event 33.
            CategoryReporter.reportTemplateEvent(
                viewModel.category, item, 33,
                System.currentTimeMillis() - viewModel.lastTemplateTime
            )
            checkPermission({
                // Pro templates are unlocked with a rewarded ad for non-VIP users
                if (item.isPro && !VipInfoManager.getInstance().isVip()) {
                    showVideoReward({ checkCategoryAndUse(context, item) }, holder)
                } else {
                    checkCategoryAndUse(context, item)
                }
            }, item)
            // Set on every use click, right after the permission step is started and before it or
            // the ad step completes.
            viewModel.isJustBackPlay = true
        }
        binding.clDetailBottomB.setOnClickListener(useClick)
        binding.ivUseBg.setOnClickListener(useClick)

        // Mirrors the arrow for right-to-left layouts.
        binding.ivArrow.rotation = if (RtlChecker.isRtl()) 180f else 0f
    }

    /**
     * When a page leaves the window, its item is rebound with isBind false, which pauses playback
     * and removes the state listener; holders at NO_POSITION are skipped because adapterItems
     * cannot be indexed with it.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            val data = adapterItems[holder.bindingAdapterPosition]
            if (data is TemplateResponse) {
                holder.bindVideo(viewModel, data, false)
            }
        }
    }

    /**
     * Templates of category "0005" are VIP only; everyone else goes on to media selection.
     */
    private fun checkCategoryAndUse(context: Context, item: TemplateResponse) {
        // Non-VIP users on this category get VipBehaviorDialogFragment with type 4 on the top
        // activity, and the early return keeps this category out of toSelectMedia.
        if (category?.isCategory0005 == true) {
            if (!VipInfoManager.getInstance().isVip()) {
                val activity = ActivityUtils.getTopActivity()
                if (activity is FragmentActivity) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    val fragment = VipBehaviorDialogFragment.newInstance(4)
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
        // Raised before the coroutine starts, so the limit check inside it sees this attempt.
        adFailCount++
        runCatching {
            // runCatching only covers launching the coroutine; an exception thrown inside it goes
            // to the coroutine's handler, not to this block.
            viewModel.viewModelScope.launch {
                delay(1000)
                // Once an ad is available, showVideoReward is called again on the main thread,
                // which either shows it or, if the ad library still reports none, restarts polling
                // from a reset count.
                if (RewardAdHandler.isAnyAdAvailable("")) {
                    withContext(Dispatchers.Main) {
                        showVideoReward(block, holder)
                    }
                } else if (adFailCount <= adFailMaxCount) {
                    // A further poll is scheduled only while adReady is true, which the no-ad
                    // callback sets right after starting the first poll, before its one-second
                    // delay ends.
                    if (adReady) {
                        checkAdAvailable(context, { block() }, holder)
                    }
                } else {
                    // Past the limit, the template is used without an ad and the counter is
                    // cleared for the next attempt; with the limit of 2 this happens on the third
                    // poll, about three seconds after the no-ad callback.
                    adReady = false
                    withContext(Dispatchers.Main) {
                        block()
                    }
                    adFailCount = 0
                }
            }
        }
    }

    /**
     * When an export result screen is in the stack, that screen is finished and then the newest
     * VideoTemplateDetailListActivity, searched from the top of the stack down, is finished as
     * well before media selection opens; the two blocks do this for video and picture results.
     */
    fun toSelectMedia(context: Context, item: TemplateResponse) {
        if (ActivityUtils.isActivityExistsInStack(VideoExportResultActivity::class.java)) {
            ActivityUtils.finishActivity(VideoExportResultActivity::class.java, false)
            val activityList = ActivityUtils.getActivityList()
            for (index in (0 until activityList.size).reversed()) {
                val activity = activityList[index]
                if (activity is VideoTemplateDetailListActivity) {
                    activity.finish()
                    break
                }
            }
        }
        if (ActivityUtils.isActivityExistsInStack(PictureExportResultActivity::class.java)) {
            ActivityUtils.finishActivity(PictureExportResultActivity::class.java, false)
            val activityList = ActivityUtils.getActivityList()
            for (index in (0 until activityList.size).reversed()) {
                val activity = activityList[index]
                if (activity is VideoTemplateDetailListActivity) {
                    activity.finish()
                    break
                }
            }
        }
        // Cutout templates open the cutout picker and others the normal picker; both receive the
        // template, a MediaLimit of videoNeed and pictureNeed, the category and the funnel map as
        // JSON.
        val intent = if (item.isSegmentation()) {
            Intent(context, SelectCutoutMediaActivity::class.java)
        } else {
            Intent(context, SelectMediaActivity::class.java)
        }
        intent.putExtra("video_template", item)
        intent.putExtra(
            "video_media_limit",
            MediaLimit(item.videoNeed, item.pictureNeed)
        )
        // Same funnel fields as in the use click, passed on as a JSON extra instead of being
        // reported here.
        val funnelMap = LinkedHashMap<String, Any?>()
        funnelMap["create_former_page"] = if (fromExportResult) {
            3
        } else if (viewModel.category == localCategory()) {
            1
        } else {
            2
        }
        funnelMap["create_video_type"] = if (item.isPro) "0" else "1"
        funnelMap["template_id"] = item.id
        intent.putExtra("template_category", viewModel.category)
        intent.putExtra("create_video_funnel_map", GsonUtils.toJson(funnelMap))
        context.startActivity(intent)
        // Recorded only after startActivity returns normally; an exception from the launch skips
        // it.
        viewModel.templateUse(item)
    }

    /**
     * Runs block at once when WRITE_EXTERNAL_STORAGE is granted. Otherwise it requests the
     * permission, running block on grant and showing MediaPermissionDialogFragment on denial; if
     * the top activity is not a FragmentActivity, no request is made and block never runs.
     */
    fun checkPermission(block: () -> Unit, item: TemplateResponse) {
        if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            val activity = ActivityUtils.getTopActivity()
            if (activity is FragmentActivity) {
                val permissionDialog = MediaPermissionDialogFragment.newInstance(
                    type = "fun_video_template_detail"
                )
                PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            block()
                        }

                        override fun onDenied() {
                            activity.supportFragmentManager.beginTransaction()
                                .add(permissionDialog, permissionDialog.toString())
                                .commitAllowingStateLoss()
                        }
                    }).request()
            }
            return
        }
        block()
    }

    /**
     * The event fires only when the returned preview count equals exactly 4.
     */
    fun reportUacTemplateUse() {
        if (HallNearbyCoercing.incrementPreviewVideoCount() == 4) {
            UACReportUtil.trackCustomEvent("uac_click_template_use_4")
        }
    }

    /**
     * Shows a rewarded ad on the top activity for the template-unlock scene, and block runs only
     * when the ad reports a reward. On a no-ad callback, unless a reward was already earned, the
     * counter is reset and polling starts through checkAdAvailable, and adReady is set to true
     * afterwards so that polling may continue.
     */
    internal fun showVideoReward(block: () -> Unit, holder: ViewHolder) {
        val activity = ActivityUtils.getTopActivity()
        AdRewardUtils.showRewardAd(
            activity,
            "ad_scenes_unlock_template",
            adNotAvailableCallBack = {
                runCatching {
                    if (!rewardEarned) {
                        viewModel.viewModelScope.launch {
                            adFailCount = 0
                        }
                        checkAdAvailable(activity, { block() }, holder)
                    }
                    adReady = true
                }
            },
            adCallBack = { rewarded ->
                if (rewarded) {
                    // Recorded before block runs, so later no-ad callbacks on this delegate skip
                    // polling.
                    rewardEarned = true
                    block()
                }
            }
        )
    }

    /**
     * Glide target for non-cutout covers that writes the drawable into the cover view of the bound
     * layout.
     */
    private class CoverTarget(private val binding: RvItemVideoTemplateDetailBinding) :
        CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            binding.cover.setImageDrawable(resource)
        }

        /**
         * Puts the placeholder back so the view stops using a drawable Glide has cleared and may
         * reuse.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            binding.cover.setImageDrawable(placeholder)
        }
    }

    class ViewHolder(val binding: RvItemVideoTemplateDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The five-second preview timeout job; cancelled on every bindVideo call and when playback
         * first reaches the playing state.
         */
        private var job: Job? = null
        /**
         * Handle of the last CoverTarget request, cleared at the start of the next bind.
         */
        internal var coverTarget: CustomTarget<Drawable>? = null

        /**
         * The init block runs once per holder, so the status bar height is added to the margin
         * only once however often the holder is rebound.
         */
        init {
            // Push the VIP button below the status bar
            binding.btnToVip.apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin =
                        marginTop + BarUtils.getStatusBarHeight()
                }
            }
        }

        /**
         * With isBind true the player is shown and, for non-cutout templates, prepared and
         * started; with false it is hidden, paused and detached from the state listener. The
         * previous timeout job is cancelled in both cases.
         */
        fun bindVideo(
            viewModel: VideoTemplateDetailListViewModel, item: TemplateResponse, isBind: Boolean
        ) {
            binding.video.isVisible = isBind
            job?.cancel()
            if (isBind) {
                binding.video.isLooping = true
                if (!item.isSegmentation()) {
                    binding.video.setGSYStateUiListener(stateListener(viewModel, item))
                    // Playback only starts when the view model flag is false (on the way back from
                    // media selection the player resumes by itself). Cutout templates never start
                    // a preview.
                    if (!viewModel.isJustBackPlay) {
                        binding.video.resetPlayState()
                        binding.video.startPlayLogic()
                        // 5 秒内未开始播放则上报超时，开始播放时取消
                        job = viewModel.viewModelScope.launch {
                            withContext(Dispatchers.IO) {
                                delay(5000)
                                FunnelReport.report("preview_page_video_timeout")
                            }
                        }
                    }
                }
                // A shared mutable flag held outside the listener, so the finish handler can read
                // and clear it across repeated invocations.
                var isFirstComplete = true
                // The listener and its isFirstComplete flag are replaced on each bind, so the
                // completion reports fire at most once per bind even though looping plays the
                // video again.
                binding.video.setOnCompleteListener {
                    if (isFirstComplete) {
                        isFirstComplete = false
                        // A lastTemplateTime of 0 is treated as no start time, so ACTION_241 is
                        // skipped and only the funnel and full-play reports are sent.
                        if (viewModel.lastTemplateTime != 0L) {
                            PreviewReport.trackPreview(
                                PreviewReport.PreviewAction.ACTION_241, viewModel.category.tabName(), item.id,
                                System.currentTimeMillis() - viewModel.lastTemplateTime,
                                item.isPro, item.labelName.lowercase(Locale.ROOT)
                            )
                        }
                        FunnelReport.report("preview_page_video_end")
                        viewModel.reportPlayFull(item)
                    }
                }
                // The love gesture only likes: when the template is already liked it does nothing,
                // and otherwise it runs the like button's listener, throttling included.
                binding.love.setOnLoveListener {
                    if (!TemplateLikeListLiveData.isTemplateLiked(item)) {
                        binding.like.performClick()
                    }
                }
                // Touches reach the player only while the view model is not paused.
                binding.love.setOnVideoTouchListener {
                    if (!viewModel.isPaused) {
                        binding.video.TouchVideo()
                    }
                }
            } else {
                // Unbinding stops the loading view and removes the state listener, so a page that
                // has left the screen no longer changes the loading view or sends state reports.
                binding.viewLoading.stopLoading()
                binding.video.isLooping = false
                binding.video.setGSYStateUiListener(null)
                if (binding.video.isInPlayingState) {
                    binding.video.onVideoPause()
                }
            }
            // Refreshed on both bind and unbind, so the VIP button follows a membership change
            // without a full rebind.
            binding.btnToVip.isVisible =
                !VipInfoManager.getInstance().isVip()
        }


        /**
         * A new listener is built on each bind, so its retry flag, first-play flag and timestamps
         * start over for each preview; createTime and loadStartTime both mark listener creation,
         * and the reported durations are measured from that point.
         */
        private fun stateListener(viewModel: VideoTemplateDetailListViewModel, response: TemplateResponse) =
            object : GSYStateUiListener {
                var hasRetried = false
                var isFirstPlaying = true
                var createTime = System.currentTimeMillis()
                var loadStartTime = System.currentTimeMillis()

                override fun onStateChanged(state: Int) {
                    val category = viewModel.category
                    when (state) {
                        // 准备中
                        1 -> {
                            // The visibility check keeps startLoading from restarting a loading
                            // view that is already showing.
                            if (binding.viewLoading.visibility != View.VISIBLE) {
                                binding.viewLoading.startLoading()
                            }
                            CategoryReporter.reportTemplateEvent(category, response, 22)
                        }
                        // 开始播放
                        2 -> {
                            binding.viewLoading.stopLoading()
                            job?.cancel()
                            // isFirstPlaying limits the reports and the fade-in to the first
                            // start, so playing again after buffering or a loop sends nothing.
                            if (isFirstPlaying) {
                                isFirstPlaying = false
                                FunnelReport.report("preview_page_video_start")
                                // The local category is reported as the favorite page instead of
                                // by its own id.
                                val categoryName = if (category.id != LOCAL_CATEGORY)
                                    category.id else PreviewReport.Entrance.FAVORITE
                                val templateType = if (response.isPro) VideoEventReportUtil.TemplateType.VIP_TEMPLATE
                                else VideoEventReportUtil.TemplateType.NON_VIP_TEMPLATE
                                VideoEventReportUtil.report(
                                    VideoEventReportUtil.Action.PREVIEW,
                                    categoryName,
                                    templateType
                                )
                                viewModel.reportPlay(response)
                                CategoryReporter.reportTemplateEvent(
                                    category, response, 23,
                                    System.currentTimeMillis() - createTime
                                )
                                // loadStartTime is set at creation and never changed, so this
                                // check always passes as written.
                                if (loadStartTime != 0L) {
                                    PreviewReport.trackPreview(
                                        PreviewReport.PreviewAction.ACTION_240,
                                        category.tabName(),
                                        response.id,
                                        System.currentTimeMillis() - loadStartTime,
                                        response.isPro,
                                        response.labelName.lowercase(Locale.ROOT)
                                    )
                                }
                                // Clears any leftover animation before the one-second fade from
                                // the alpha 0 set in onBindViewHolder.
                                binding.video.clearAnimation()
                                ViewCompat.animate(binding.video).alpha(1.0f)
                                    .setInterpolator(DecelerateInterpolator()).setDuration(1000L).start()
                            }
                        }
                        // 缓冲中
                        3 -> {
                            if (binding.viewLoading.visibility != View.VISIBLE) {
                                binding.viewLoading.startLoading()
                            }
                        }
                        // 播放完成
                        6 -> binding.video.TouchVideo()
                        // 播放出错，首次出错时重试一次
                        7 -> {
                            // The first error only restarts playback and returns, so no error
                            // report happens for it; hasRetried lives in this listener, so each
                            // bind gets a fresh single retry.
                            if (!hasRetried) {
                                hasRetried = true
                                binding.video.startPlayLogic()
                                return
                            }
                            if (loadStartTime != 0L) {
                                // For example, an error 7000 ms after listener creation sends
                                // ACTION_244 with 7000 and the timeout event, while one at 3000 ms
                                // sends neither.
                                val loadDuration = System.currentTimeMillis() - loadStartTime
                                // The load-duration report 244 and the timeout event are sent only
                                // when the failure came more than 5000 ms after setup, matching
                                // the delayed timeout job's threshold.
                                if (loadDuration > 5000L) {
                                    PreviewReport.trackPreview(
                                        PreviewReport.PreviewAction.ACTION_244,
                                        category.tabName(),
                                        response.id,
                                        loadDuration,
                                        response.isPro,
                                        response.labelName.lowercase(Locale.ROOT)
                                    )
                                    FunnelReport.report("preview_page_video_timeout")
                                }
                            }
                            // Event 24 is sent on every error after the retry, with the time since
                            // listener creation.
                            CategoryReporter.reportTemplateEvent(
                                category, response, 24,
                                System.currentTimeMillis() - createTime
                            )
                            binding.viewLoading.stopLoading()
                        }
                    }
                }
            }

    }
}
