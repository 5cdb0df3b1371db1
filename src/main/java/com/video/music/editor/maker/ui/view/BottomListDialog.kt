/*
 * Shows a bottom-sheet list of export resolutions (1080p, 720p, 480p) and turns a tap into a
 * stored export resolution, analytics reports and a dismissal whose outcome is written back into
 * the fragment's arguments. The dialog feeds its trial flag, view model and activity to the inner
 * adapter in initView. The adapter either forwards row taps to the dialog's item listener or, when
 * unlocked, plays a reward ad for the 1080p row and reports the result through the reward
 * listener. setTrialUser, setUnlocked and the listener setters must be called before the view is
 * created, because their values are read when initView runs and when rows bind.
 */
package com.video.music.editor.maker.ui.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogBottomListBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel
import com.telsavio.handler.handler.RewardAdHandler
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.util.report.SettingReport
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dialog fragment with no view-creation logic of its own beyond wiring the adapter; layout comes
 * from dialog_bottom_list.
 */
class BottomListDialog : BaseDialogFragment(R.layout.dialog_bottom_list) {


    companion object {
        const val KEY_TO_SUBSCRIBE_NAME = "to_subscribe" //立即解锁跳转至订阅
        const val KEY_CLICK_CONFIRM_NAME = "click_confirm"
        const val CLICK_ACTION_ONE = 1
        const val CLICK_ACTION_TWO = 2


        /**
         * Stores isVip under "video_resolution" in a fresh Bundle; nothing in this class reads
         * that key back.
         */
        fun newInstance(isVip: Boolean = false): BottomListDialog {
            val bundle = Bundle()
            bundle.apply {
                putBoolean("video_resolution", isVip)
            }
            val fragment = BottomListDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The two view models are activity-scoped, so resolution emissions and funnel data are shared
     * with the hosting activity.
     */
    private val binding by viewBinding<DialogBottomListBinding>()
    private val settingViewModel: SettingViewModel by activityViewModels()
    private val editViewModel by activityViewModels<EditAETemplateViewModel>()
    /**
     * Public flag set only by markLoaded; this class never reads it.
     */
    var isLoaded = false
    private val bottomAdapter by lazy { BottomListAdapter() }
    /**
     * Filled in initData from VipInfoManager's RanInvalidTerminated(); false until then.
     */
    private var isVip = false
    /**
     * Copied into the adapter during initView, so setTrialUser must run before the view is built
     * for the adapter to see it.
     */
    private var isTrialUser = false

    /**
     * 选择 720p / 480p 后回调
     */
    private var upgradeListener: (() -> Unit)? = null
    /**
     * Called only from the adapter's reward result path with the reward outcome; cleared in
     * onDestroyView.
     */
    private var onConfirm: ((veResolution: Boolean) -> Unit)? = null
    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = bottomAdapter
            // Every branch ends by dismissing the dialog, except that a tap on an unknown label
            // would still store resolution 0; items only ever hold the three labels from initData,
            // so one branch always matches.
            bottomAdapter.setOnItemClickListener { pos: Int, resolution: String, textView: TextView ->
                var veResolution = 0
                when (resolution) {

                    "1080p" -> {
                        // A non-VIP 1080p tap does not change the resolution: it marks confirm
                        // false and to_subscribe true in the arguments and closes the dialog.
                        if (!isVip) {
                            arguments?.putBoolean(
                                KEY_CLICK_CONFIRM_NAME,
                                false
                            )
                            arguments?.putBoolean(
                                KEY_TO_SUBSCRIBE_NAME,
                                true
                            )
                            dismissAllowingStateLoss()
                            return@setOnItemClickListener
                        }
                        // The trial and non-trial reports differ only in the ud_create_action
                        // value; both copy the shared funnelMap first so the report carries its
                        // existing entries.
                        if (isTrialUser) {
                            val dataMap: MutableMap<String, Any> = mutableMapOf()
                            dataMap.putAll(editViewModel.funnelMap)
                            dataMap["ud_create_action"] = 5000
                            dataMap["ud_video_resolution"] = "1080P"
                            VideoCreateFunnelReport.reportVideoCreate(dataMap)
                        } else {
                            val dataMap: MutableMap<String, Any> = mutableMapOf()
                            dataMap.putAll(editViewModel.funnelMap)
                            dataMap["ud_create_action"] = 4200
                            dataMap["ud_video_resolution"] = "1080P"
                            VideoCreateFunnelReport.reportVideoCreate(dataMap)
                        }
                        veResolution = 1080
                        // repeatOnLifecycle(CREATED) re-runs the emit each time the fragment
                        // re-enters CREATED, so the value may be emitted more than once while the
                        // scope lives.
                        lifecycleScope.launch {
                            repeatOnLifecycle(Lifecycle.State.CREATED) {
                                settingViewModel.resolutionFlow.emit(veResolution)
                            }
                        }

                    }
                    "720p" -> {
                        // VIP users get a funnel report for 720p; everyone else gets a
                        // SettingReport with fixed arguments instead.
                        if (isVip) {
                            if (isTrialUser) {
                                val dataMap: MutableMap<String, Any> = mutableMapOf()
                                dataMap.putAll(editViewModel.funnelMap)
                                dataMap["ud_create_action"] = 5000
                                dataMap["ud_video_resolution"] = "720P"
                                VideoCreateFunnelReport.reportVideoCreate(dataMap)
                            } else {
                                val dataMap: MutableMap<String, Any> = mutableMapOf()
                                dataMap.putAll(editViewModel.funnelMap)
                                dataMap["ud_create_action"] = 4200
                                dataMap["ud_video_resolution"] = "720P"
                                VideoCreateFunnelReport.reportVideoCreate(dataMap)
                            }

                        } else {
                            SettingReport.reportResolution(
                                1,
                                20,
                                20,
                            )
                        }
                        veResolution = 720
                        // The upgrade listener fires for both 720p and 480p but never for 1080p.
                        upgradeListener?.invoke()
                    }

                    "480p" -> {
                        // Same reporting split as 720p, with a different last argument to
                        // SettingReport for non-VIP users.
                        if (isVip) {
                            if (isTrialUser) {
                                val dataMap: MutableMap<String, Any> = mutableMapOf()
                                dataMap.putAll(editViewModel.funnelMap)
                                dataMap["ud_create_action"] = 5000
                                dataMap["ud_video_resolution"] = "480P"
                                VideoCreateFunnelReport.reportVideoCreate(dataMap)
                            } else {
                                val dataMap: MutableMap<String, Any> = mutableMapOf()
                                dataMap.putAll(editViewModel.funnelMap)
                                dataMap["ud_create_action"] = 4200
                                dataMap["ud_video_resolution"] = "480P"
                                VideoCreateFunnelReport.reportVideoCreate(dataMap)
                            }
                        } else {
                            SettingReport.reportResolution(
                                1,
                                20,
                                10,
                            )
                        }
                        veResolution = 480
                        upgradeListener?.invoke()
                    }
                }

                // Any exception from caching, launching or dismissing is printed and swallowed,
                // leaving the dialog open.
                try {
                    // Runs for all three resolutions, so the cache holds the pick even for 1080p,
                    // which emitted separately above.
                    ExportSettingsCache.setExportResolution(veResolution)
                    // A 1080p pick reaches here only for VIP users, since non-VIP returns early
                    // above; it emits its own resolution and sends its report in its branch, and
                    // it never sets KEY_CLICK_CONFIRM_NAME, so callers reading the arguments see
                    // no confirm for 1080p.
                    if (veResolution!=1080){
                        lifecycleScope.launch {
                            repeatOnLifecycle(Lifecycle.State.CREATED) {
                                settingViewModel.resolutionFlow.emit(veResolution)
                            }
                        }
                        arguments?.putBoolean(KEY_CLICK_CONFIRM_NAME, true)

                    }

                    // The state-loss-tolerant dismiss lets a tap close the dialog even after the
                    // host has saved its state.
                    dismissAllowingStateLoss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // Reward results from the unlocked 1080p row bypass the item-click logic: the outcome
            // is handed to onConfirm, confirm is marked true whether or not the reward was earned,
            // and the dialog closes.
            bottomAdapter.setOnRewardResultListener(fun(isRewarded: Boolean) {
                onConfirm?.invoke(isRewarded)
                arguments?.putBoolean(KEY_CLICK_CONFIRM_NAME, true)
                dismissAllowingStateLoss()
            })
            // The adapter dereferences the view model and activity with !! on an unlocked 1080p
            // tap, so both must be set here before any row is clicked.
            bottomAdapter.setEditViewModel(editViewModel)
            bottomAdapter.setTrialUser(isTrialUser)
            // If the fragment is detached, no activity is passed and an unlocked 1080p tap would
            // fail.
            activity?.let {
                bottomAdapter.setActivity(it)
            }
        }

    }

    /**
     * Only affects the adapter if called before initView copies the value.
     */
    fun setTrialUser(isTrialUser: Boolean) {
        this.isTrialUser = isTrialUser
    }

    fun setOnConfirmListener(listener: (veResolution: Boolean) -> Unit) {
        this.onConfirm = listener
    }

    /**
     * Listener for 720p and 480p taps.
     */
    fun setOnUpgradeListener(listener: () -> Unit) {
        this.upgradeListener = listener
    }

    fun markLoaded() {
        isLoaded = true
    }


    /**
     * The adapter reads this flag only when binding rows and does not rebind here, so it must be
     * set before the list is first shown.
     */
    fun setUnlocked(isUnlocked: Boolean) {
        this.bottomAdapter.setUnlocked(isUnlocked)
    }

    /**
     * Three fixed labels are added in display order; the adapter shows the diamond icon and the
     * reward path only for the "1080p" label.
     */
    override fun initData() {
        isVip = VipInfoManager.getInstance().RanInvalidTerminated()
        val list = arrayListOf(
            "1080p",
            "720p",
            "480p",
        )
        bottomAdapter.addItems(list)

    }


    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }

    /**
     * Drops the confirm callback so a late reward result after the view is gone does nothing.
     */
    override fun onDestroyView() {
        this.onConfirm = null
        super.onDestroyView()

    }

    /**
     * Window layout is applied in onStart because the dialog window exists by then; it is pinned
     * to the bottom, full width, height from content.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.let {
            it.setGravity(Gravity.BOTTOM) //设置弹窗位置
            // Removing the decor padding lets MATCH_PARENT width span the screen edge to edge.
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
            it.setWindowAnimations(R.style.animate_dialog)
            // A transparent window background leaves only the layout's own background visible.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    }

    /**
     * 弹框列表使用
     */
    class BottomListAdapter : RecyclerView.Adapter<BottomListAdapter.baseItemVH>() {
        /**
         * Counts ad availability checks in the current retry run; reset to 0 only after the limit
         * is passed.
         */
        private var adClickCount = 0
        private val items = arrayListOf<String>()
        /**
         * Read once when the adapter is created; no code in the adapter uses it.
         */
        private var isVip = VipInfoManager.getInstance().RanInvalidTerminated()

        private var onItemClick: ((position: Int, resolution: String, textView: TextView) -> Unit)? = null
        private var onRewardResult: ((isRewarded: Boolean) -> Unit)? = null
        private var isUnlocked = false
        private var editViewModel: EditAETemplateViewModel? = null
        private var isTrialUser = false
        private var activity: Activity? = null
        /**
         * With the <= check below, a run makes up to five one-second checks before showing the
         * no-ad toast.
         */
        private val maxAdAttempts: Int = 4

        /**
         * Every row uses the same item_bottom_list layout, so a single view type is returned.
         */
        override fun getItemViewType(position: Int): Int {
            return 1
        }

        /**
         * All four views are looked up with !!, so item_bottom_list must contain each id or
         * binding throws.
         */
        inner class baseItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val root: ConstraintLayout = itemView.findViewById(R.id.root)!!
            val tvValue: TextView = itemView.findViewById(R.id.tv_value)!!
            val lavLoad: AdLoadImageView = itemView.findViewById(R.id.lav_load)!!
            val ivDiamond: AppCompatImageView = itemView.findViewById(R.id.iv_diamond)!!
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): baseItemVH {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_bottom_list, parent, false)
            return baseItemVH(view)
        }


        /**
         * Click listeners are chosen at bind time from isUnlocked, so changing the flag later only
         * affects rows bound afterwards.
         */
        override fun onBindViewHolder(holder: baseItemVH, position: Int) {

            holder.tvValue.text = items[position]
            // The diamond marks the 1080p row in both locked and unlocked modes.
            holder.ivDiamond.isVisible = (items[position] == "1080p")

            when (isUnlocked) {
                true -> {
                    if (items[position] != "1080p") {
                        holder.root.setOnClickListener {
                            onItemClick?.invoke(position, items[position], holder.tvValue)
                        }
                    } else {
                        // In unlocked mode the 1080p row never reaches onItemClick; it starts the
                        // reward ad and sends a 1080p funnel report on every tap, before and
                        // regardless of the ad's result.
                        holder.root.setOnClickListener {

                            showRewardAd(activity!!, holder)

                            val dataMap: MutableMap<String, Any> = mutableMapOf()
                            dataMap.putAll(editViewModel!!.funnelMap)
                            if (isTrialUser) {
                                dataMap["ud_create_action"] = 5000
                            } else {
                                dataMap["ud_create_action"] = 4200
                            }

                            dataMap["ud_video_resolution"] = "1080P"

                            VideoCreateFunnelReport.reportVideoCreate(dataMap)
                        }
                    }
                }

                // In locked mode every row, 1080p included, goes to the dialog's item listener,
                // which decides VIP handling.
                false -> {
                    holder.root.setOnClickListener {
                        onItemClick?.invoke(position, items[position], holder.tvValue)
                    }
                }
            }
        }

        fun setOnRewardResultListener(listener: (isRewarded: Boolean) -> Unit) {
            onRewardResult = listener
        }

        /**
         * If no ad is ready, the loading animation is shown and availability polling starts; a
         * finished ad hands its reward flag to onRewardResult.
         */
        private fun showRewardAd(activity: Activity, holder: baseItemVH) {
            AdRewardUtils.showRewardAd(
                activity,
                "ad_scene_unlock_1080p",
                adNotAvailableCallBack = {
                    holder.lavLoad.isVisible = true
                    holder.lavLoad.showLoadAdAnime()
                    checkAdAvailable(activity, holder)
                },
                adCallBack = { isRewarded ->
                    onRewardResult?.invoke(isRewarded)
                },
                showToast = false
            )
        }

        /**
         * The dialog sets this in initView; rows clicked before that do nothing.
         */
        fun setOnItemClickListener(listener: (position: Int, resolution: String, textView: TextView) -> Unit) {
            onItemClick = listener
        }

        fun setTrialUser(isTrialUser: Boolean) {
            this.isTrialUser = isTrialUser
        }

        fun setUnlocked(isUnlocked: Boolean) {
            this.isUnlocked = isUnlocked
        }

        /**
         * Appends rather than replaces, so calling initData twice would list each label twice.
         */
        fun addItems(list: ArrayList<String>) {
            items.addAll(list)
            notifyDataSetChanged()
        }

        // 广告未就绪时每秒重试，超过次数后提示无可用广告
        private fun checkAdAvailable(activity: Activity, holder: baseItemVH) {
            // Example: the first unavailable ad makes the count 1; failed checks recurse through
            // counts 2, 3, 4 and 5, and the fifth failure shows the toast.
            adClickCount++
            GlobalScope.launch(Dispatchers.IO) {
                delay(1000L)
                // The check runs on the IO dispatcher after a one-second wait; UI changes switch
                // back to Main.
                val flag = RewardAdHandler.isAnyAdAvailable("")
                when (flag) {
                    true -> {
                        withContext(Dispatchers.Main) {
                            holder.lavLoad.isVisible = false
                            holder.lavLoad.closeLoadAdAnime()
                            showRewardAd(activity, holder)
                        }
                    }

                    false -> {
                        // Each retry launches a new coroutine in GlobalScope, so polling continues
                        // even if the dialog is dismissed.
                        if (adClickCount <= maxAdAttempts) {
                            checkAdAvailable(activity, holder)
                        } else {
                            withContext(Dispatchers.Main) {
                                holder.lavLoad.isVisible = false
                                holder.lavLoad.closeLoadAdAnime()
                                CustomToast(
                                    activity,
                                    CustomToast.TYPE_NO_NET
                                ).setText(
                                    R.string.watchad_actvity_no_reward_cache_ad
                                )
                            }
                            // Resetting after the toast lets the next tap start a fresh run of
                            // checks.
                            adClickCount = 0
                        }
                    }
                }
            }
        }

        /**
         * Needed before an unlocked 1080p tap, which uses the activity with !!.
         */
        fun setActivity(context: Activity) {
            activity = context
        }

        fun setEditViewModel(viewModel: EditAETemplateViewModel) {
            editViewModel = viewModel
        }

        /**
         * Row count equals the labels added so far; zero until initData runs.
         */
        override fun getItemCount(): Int = items.size

    }


}
