/*
 * Builds the profile-style home page: a toolbar with a settings button and an update red dot, a
 * pro button, a new-project button behind a storage permission check, a two-page pager with custom
 * tabs, a banner ad and a one-time guide overlay. initView wires every listener and observer once.
 * The red dot is recomputed from MainViewModel.updateViewFlow emissions, on resume and when the
 * fragment is shown again. VIP LiveData drives refreshProState, which switches between the ad plus
 * pro animation and the pro icon. A permission denial opens a dialog whose action calls
 * requestStoragePermission again with the same block.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentMineBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.activity.PurchaseActivity
import com.video.music.editor.maker.ui.activity.SelectCutoutMediaActivity
import com.video.music.editor.maker.ui.activity.SettingActivity
import com.video.music.editor.maker.ui.fragment.media.MediaPermissionDialogFragment
import com.video.music.editor.maker.ui.fragment.mine.MinePageAdapter
import com.video.music.editor.maker.ui.view.GuideView
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.enableTopInsetPadding
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.common.ad.AdMobConfig
import com.bribeza.video.common.ad.BannerAd
import com.bribeza.video.repository.util.report.MultiEditReport
import com.bribeza.video.repository.util.report.MyStoryReport
import com.bribeza.video.repository.util.report.TemplateReport

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment(R.layout.fragment_mine) {

    /**
     * Scoped to the host activity, so this is the same MainViewModel instance the activity and its
     * other fragments see.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()

    /**
     * BIND attaches to the view already inflated from R.layout.fragment_mine passed to
     * BaseFragment rather than inflating a new one.
     */
    private val binding by viewBinding<FragmentMineBinding>(CreateMethod.BIND)

    override fun initView(savedInstanceState: Bundle?) {
        binding.toolbar.enableTopInsetPadding(true)

        binding.setting.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            // Setting the skip flag makes updateRedDot hide the dot from now on; the dot is also
            // hidden right away without waiting for the next update.
            HallNearbyCoercing.setSkipNewVersion(true)
            binding.ivUpdateRed.isVisible = false
            startActivity(Intent(context, SettingActivity::class.java))
            MyStoryReport.reportStoryAction616()
        }
        // The list order fixes tab positions: 0 is my video and 1 is favorite, which
        // reportTabSelected and the initial white text both rely on.
        val tabNames = arrayListOf(
            getString(R.string.mine_tab_my_video),
            getString(R.string.mine_tab_favorite)
        )
        binding.btnPro.setOnClickListener {
            TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_125)
            // The activity can be null if the fragment is detached, in which case the tap only
            // reports.
            activity?.let { PurchaseActivity.start(it, "catcut_template_info") }
        }
        binding.newProjectButton.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_10)
            // The media picker opens only once the permission is granted, either right away or
            // after the request or dialog retry succeeds.
            requestStoragePermission {
                startActivity(
                    Intent(context, SelectCutoutMediaActivity::class.java)
                        .putExtra(
                            "video_media_limit",
                            MediaLimit(30, 30, false)
                        )
                        .putExtra(
                            "FROM_SOURCE",
                            "HOME_TO_DEEP_EDIT"
                        )
                )
            }
        }
        binding.vpMine.adapter = MinePageAdapter(this, tabNames)
        // Equal to the tab count (2), so both pages stay created while the other is on screen.
        binding.vpMine.offscreenPageLimit = tabNames.size
        TabLayoutMediator(binding.tabMine, binding.vpMine) { tab, position ->
            tab.customView =
                LayoutInflater.from(context).inflate(R.layout.layout_mine_tab, null, false)
                    .apply {
                        findViewById<NunitoTextView>(R.id.tv_tab_name)?.apply {
                            this.text = tabNames[position]
                            // Only position 0 starts white, matching the pager's starting page;
                            // the other tab keeps the layout's default color until updateTabColor
                            // runs.
                            if (position == 0) {
                                this@HomeFragment.context?.let {
                                    this.setTextColor(it.resources.getColor(R.color.white))
                                }
                            }
                        }
                    }
        }.attach()

        binding.tabMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab becomes -1, which matches no branch in reportTabSelected, so nothing
                // is reported.
                val position = tab?.position ?: -1
                reportTabSelected(position)
                updateTabColor(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Restores the dim color on the tab losing selection, paired with the white set in
                // onTabSelected.
                updateTabColor(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle with CREATED on the view lifecycle keeps this collector running
            // while the fragment view exists, including in the background, and stops it when the
            // view is destroyed; every emission only re-evaluates the settings red dot.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                mainViewModel.updateViewFlow
                    .collect {
                        updateRedDot()
                    }
            }
        }
        // Observes the fragment lifecycle, not the view lifecycle; only onResume does any work,
        // and every other callback just calls super.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                updateRedDot()
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
            }
        })
        // The toolbar's top margin is replaced with the value from BarUtils.getStatusBarHeight, while
        // the left, right and bottom margins keep their current values.
        binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(
                leftMargin,
                BarUtils.getStatusBarHeight(),
                rightMargin,
                bottomMargin
            )
        }

        // Reruns on every VIP change, and LiveData also delivers the current value once the
        // fragment is started, so the pro and ad state is set on first display.
        VipInfoManager.getInstance().vipLiveData.observe(this) {
            refreshProState()
        }
        // Mirrors the lottie horizontally in right-to-left layouts.
        if (RtlChecker.isRtl()) {
            binding.proLottie.scaleX = -1f
        } else {
            binding.proLottie.scaleX = 1f
        }

        // Uses the fragment's lifecycleScope with CREATED, so the block restarts only if the
        // fragment drops below CREATED and returns; it waits 200 ms before checking whether to
        // show the guide.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                delay(200)
                showNewProjectGuide()
            }
        }
    }

    /**
     * Kept in a field so the guide's click handler can hide the overlay it belongs to.
     */
    private var guideView: GuideView? = null

    private fun showNewProjectGuide() {
        // Returns without showing anything if the fragment is detached.
        val context = context ?: return
        val isFirstNewProject = HallNearbyCoercing.isFirstNewProjectGuide()
        if (isFirstNewProject) {
            binding.newProjectViewGuide.isVisible = true
            guideView = GuideView(context)
            // The top padding is the status bar height plus 140 dp, so the guide content sits
            // below the status bar.
            val guideHomeNewProjectView : View  =  View.inflate(context, R.layout.layout_guide_home_new_project, null).apply {
                this.setPadding(
                    0,
                    BarUtils.getStatusBarHeight() + SizeUtils.dp2px(140f),
                    0,
                    0
                )
            }
            guideView?.apply {
                this.setTargetView(binding.newProjectViewGuide)
                this.setCustomGuideView(guideHomeNewProjectView)
                this.setTextGuideView(TextView(context))
                this.setShape(GuideView.MyShape.RECTANGULAR)
                this.setRadiusOne(1)
                this.setDirection(GuideView.Direction.TOP)
                this.setContain(true)
                // Hides the overlay, stores that the guide was shown, makes the placeholder
                // invisible while keeping its layout space, then taps the real button to start the
                // new-project flow. runCatching swallows any exception, and steps after a throwing
                // one are skipped.
                this.setOnclickListener {
                    kotlin.runCatching {
                        guideView?.hide()
                        HallNearbyCoercing.setNewProjectGuideShown()
                        binding.newProjectViewGuide.isInvisible = true
                        binding.newProjectButton.performClick()
                    }
                }
                this.setBgColor(ContextCompat.getColor(context, R.color.color_black_70))
                this.setClickInfo()
            }
            guideView?.show()
        }
    }

    override fun initData() {
    }

    private fun showProAnimation() {
        binding.btnPro.isVisible = true
        binding.proLottie.setAnimation("cat_ic_pro_lottie.json")
        binding.proLottie.playAnimation()
    }

    /**
     * Does nothing for a null tab, a tab without the custom name view or a detached fragment.
     */
    private fun updateTabColor(tab: TabLayout.Tab?) {
        if (tab == null) return
        val isSelected = tab.isSelected
        tab.customView?.findViewById<NunitoTextView>(R.id.tv_tab_name)?.apply {
            this@HomeFragment.context?.let { context ->
                if (isSelected) {
                    this.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    this.setTextColor(context.resources.getColor(R.color.color_99FFFFFF))
                }
            }
        }

    }

    private fun requestStoragePermission(block: () -> Unit) {
        // When WRITE_EXTERNAL_STORAGE is already granted, block runs synchronously with no
        // request.
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(object : PermissionUtils.SimpleCallback {

                    override fun onDenied() {
                        // A denial leads to the dialog, whose action calls this method again with
                        // the same block, so the user can retry any number of times.
                        showPermissionDialog(block)
                    }

                    override fun onGranted() {
                        block()
                    }

                }).request()
        } else {
            block()
        }
    }

    private fun reportTabSelected(position: Int) {
        // Only positions 0 and 1 are reported; any other value, including -1 for a null tab, is
        // ignored.
        when (position) {
            0 -> {
                MyStoryReport.reportMyVideoAction(MyStoryReport.StoryAction.ACTION_611)
            }

            1 -> {
                MyStoryReport.reportFavoriteAction(MyStoryReport.StoryAction.ACTION_613)
            }
        }
    }

    private fun showPermissionDialog(
        block: () -> Unit,
    ) {
        // The dialog's action callback retries the permission request with the same block.
        val fragment = MediaPermissionDialogFragment.newInstance {
            requestStoragePermission(block)
        }
        try {
            val fragmentManager: FragmentManager = childFragmentManager
            // The fragment's toString is used as the tag. commitAllowingStateLoss lets the commit
            // go through even after state is saved, and any throwable is printed and dropped, so
            // block never runs in that case.
            fragmentManager.beginTransaction()
                .add(fragment, fragment.toString())
                .commitAllowingStateLoss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    private fun refreshProState() {
        // VIP shows the pro icon, hides the ad and stops the pro animation; otherwise the ad
        // container is shown, the lottie plays and a banner load starts, once for each non-VIP
        // emission.
        val isPro = VipInfoManager.getInstance().isVip()
        binding.icon.setImageResource(if (isPro) R.mipmap.cat_catcut_pro else R.mipmap.cat_home_logo)
        if (isPro) {
            binding.adViewContainer.isVisible = false
            binding.proLottie.cancelAnimation()
            binding.btnPro.isVisible = false
        } else {
            binding.adViewContainer.isVisible = true
            showProAnimation()
            loadAd()
        }
    }

    private fun updateRedDot() {
        // The skip flag, set by a settings tap, overrides the version comparison.
        if (HallNearbyCoercing.isSkipNewVersion()) {
            binding.ivUpdateRed.isVisible = false
        } else {
            val oldVersion =  com.blankj.utilcode.util.AppUtils.getAppVersionCode()
            val newVersion = com.bribeza.video.common.cloud.CloudConfigManager.getInstance()
                .cloudConfig
                .upgradeConfig
                .versionCode
            // The dot shows only when the cloud version code is strictly greater than the
            // installed one; for example installed 120 and cloud 121 shows it, while 120 and 120
            // hides it.
            binding.ivUpdateRed.isVisible = newVersion > oldVersion
        }
    }

    private fun loadAd() {
        // Loads a banner into adViewContainer with the scene tag and the home banner unit id.
        BannerAd.load(
            binding.adViewContainer,
            "ad_scenes_home_mine",
            AdMobConfig.BannerAdUnits.homeBannerId,
        )
    }

    companion object {
        fun newInstance(): HomeFragment {
            // The arguments bundle is empty; nothing is read from it in this class.
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hide and show transactions do not trigger onResume, so the red dot is re-checked here
        // whenever the fragment becomes visible again.
        if (!hidden) updateRedDot()
    }
}
