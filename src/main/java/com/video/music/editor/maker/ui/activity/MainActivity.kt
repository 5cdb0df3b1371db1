/*
 * Hosts the app's two-tab main screen: tab selections swap a templates fragment and a home
 * fragment, and a floating animated box offers either a recommended template or a discount
 * purchase item. The work is split across BaseActivity's hooks. initView builds the fragments and
 * tabs and wires the flows and observers. initData chooses between the update dialog, the discount
 * page, the startup ad and push routing. initListener decides what the box offers. The box's view
 * tag holds the current TemplateResponse or PurchaseItem, and the click, close and resume handlers
 * branch on that type. Companion counters and cached daily records decide when the box and the
 * discount dialogs come back.
 */
package com.video.music.editor.maker.ui.activity

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout
import com.mhmadu6d9
import com.mhmadu6db
import com.video.music.editor.maker.BuildConfig
import com.video.music.editor.maker.R
import com.video.music.editor.maker.VideoEditorApplication
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityMainBinding
import com.video.music.editor.maker.fcm.FCMTokenHelper
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.remoteconfig.DiscountPopupManager
import com.video.music.editor.maker.ui.fragment.common.AppUpdateDialogFragment
import com.video.music.editor.maker.ui.fragment.main.HomeFragment
import com.video.music.editor.maker.ui.fragment.main.TemplatesFragment
import com.video.music.editor.maker.ui.fragment.media.CameraPermissionDialogFragment
import com.video.music.editor.maker.ui.fragment.template.dialog.RecommendTemplateDialog
import com.video.music.editor.maker.ui.fragment.template.dialog.RewardBoxDialog
import com.video.music.editor.maker.ui.fragment.template.dialog.VipDiscountBDialog
import com.video.music.editor.maker.ui.fragment.template.dialog.VipDiscountDialog
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.ui.view.PrivacyDialogFragment
import com.video.music.editor.maker.util.enableBottomInsetMargin
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.AdDialogController
import com.video.music.editor.maker.util.DeviceConfig
import com.video.music.editor.maker.util.ProcessUtils
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.telsavio.telsavio.listener.IAdShowListener
import com.telsavio.telsavio.task.ConfigListener
import com.bribeza.video.common.bean.CloudConfig
import com.bribeza.base.app.BaseApplication
import com.bribeza.iap.IapManager
import com.bribeza.iap.server.response.purchase.ComboInfo
import com.bribeza.iap.server.response.purchase.PurchaseItem
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.common.cloud.CloudConfigManager
import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.CallbackTracker
import com.bribeza.video.repository.util.report.NotifyStatusReport
import com.bribeza.video.repository.util.report.MyStoryReport
import com.bribeza.video.repository.util.report.TemplateReport
import com.bribeza.video.repository.util.report.DebugInfoReportUtil
import com.bribeza.video.repository.util.report.PermissionReport
import com.bribeza.video.repository.data.cache.HallNearbyCoercing as CacheManager
import com.bribeza.video.repository.data.reponse.model.RecommendConfig as RecommendBoxRecord
import com.bribeza.video.repository.util.report.CardActionReport
import com.video.music.editor.maker.service.DaemonKeeper
import com.video.music.editor.maker.task.TaskExecutor
import com.video.music.editor.maker.fcm.FcmMessageHandler
import com.bribeza.iap.PurchaseConfigCache
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.util.AdIntentUtil
import com.blankj.utilcode.util.ActivityUtils
import com.bribeza.yolohttp.DeviceInfo

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : BaseActivity(R.layout.activity_main) {

    /**
     * CreateMethod.BIND binds to the view already inflated from the layout given to BaseActivity,
     * rather than inflating a second copy.
     */
    val binding: ActivityMainBinding by viewBinding(CreateMethod.BIND)
    val viewModel by viewModels<MainViewModel>()

    /**
     * Set to the wall-clock time at the start of initView.
     */
    var timeCount = 0L
    /**
     * Kept by handleRecommendData so that checkBoxOnResume can show the export or use templates
     * again on later resumes.
     */
    private var recommendTemplateResponse: RecommendTemplateResponse? = null
    /**
     * Fragment currently shown. showFragment compares its class to skip re-showing and hides it in
     * the next transaction. Cleared in onDestroy.
     */
    private var curFragment: Fragment? = null
    /**
     * Assigned in initView before the tab setup calls switchFragment, which reads it.
     */
    private lateinit var homeFragment: Fragment
    /**
     * New-user popup combo loaded in initListener. When non-null, checkBoxOnResume takes the
     * discount branch instead of the template branch. It is cleared once the user is VIP.
     */
    private var comboInfo: ComboInfo? = null
    /**
     * True from showVipDiscountDialog until that dialog fragment is destroyed. While true,
     * onResume skips the interstitial.
     */
    var isShowVipDiscountDialog = false
    /**
     * Cached VIP state, set in initListener and refreshed by the vipLiveData observer. Box hiding
     * and reports read it.
     */
    var isVip = false
    /**
     * TemplatesFragment instance shown for the main_tab_video key. It is lateinit and must be set
     * before showFragment compares curFragment against it.
     */
    private lateinit var videoFragment: Fragment

    // false skips the home tab report for the next tab switch
    var reportTabSwitch = true
    /**
     * The first onResume only checks the box; the interstitial decision applies from the second
     * resume on.
     */
    private var isFirstResume = true
    private var lastSingleImage: String = ""
    /**
     * Last animation set by showBox. The remote-config observer swaps the reward animation only
     * while one of the two reward files is current, so a discount animation is left alone.
     */
    private var boxAnimName = ""
    /**
     * Registered with IapManager in the lifecycle onCreate and removed in onDestroy, so its
     * lifetime matches the activity's.
     */
    private val purchaseListener = MainActivityPayListener()

    // How often the recommend box was dismissed today, -1 until read from the cache
    private var recommendDismissCount = -1

    /**
     * Runs startup background work in one IO coroutine, in order: cache flag, FCM token and topic,
     * model pictures, low-memory report, task executor, keep-alive and the notification status
     * report.
     */
    private fun doBusiness() {
        lifecycleScope.launch(Dispatchers.IO) {
            CacheManager.setUseBTypePage()
            FCMTokenHelper.syncToken()
            FCMTokenHelper.subscribeTopic()
            viewModel.getModelPicture()
            viewModel.saveModelPicToLocal(BaseApplication.appContext)
            // runCatching keeps a failing memory query from stopping the steps after it.
            runCatching {
                if (DeviceConfig.isLowMemory()) {
                    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memoryInfo)
                    DebugInfoReportUtil.reportLowMemory(memoryInfo.totalMem, memoryInfo.availMem)
                }
            }
            TaskExecutor.start()
            DaemonKeeper.keepAlive(this@MainActivity.applicationContext)
            // Reports 1 when notifications are enabled, otherwise 0.
            NotifyStatusReport.reportStatus(if (ProcessUtils.areNotificationsEnabled()) 1 else 0)
        }
    }

    /**
     * Wires the LiveData event, the two ViewModel flows and two lifecycle observers. It must run
     * after the fragments exist, because the flows can select tabs.
     */
    private fun initFlow() {
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(this) {
            // A remote config update can change the reward box A/B value, so the animation is
            // picked again: "A" gives the first file, anything else gives the btest file.
            if (it.event == "video_eventremote_config_update") {
                if (boxAnimName == "cat_ic_home_reward_box.json" || boxAnimName == "cat_ic_home_reward_box_btest.json") {
                    binding.recommendBox.setAnimation(if (CacheManager.getRewardBoxAb() == "A") "cat_ic_home_reward_box.json" else "cat_ic_home_reward_box_btest.json")
                    binding.recommendBox.playAnimation()
                }
            }
        }

        // Order matches the tabs built by initView(), so an index here is a tab position: 0 is the
        // video tab and 1 is the home tab.
        val tabList = listOf(getString(R.string.main_tab_video), getString(R.string.main_tab_home))
        lifecycleScope.launch {
            // Collection runs while the lifecycle is at least CREATED, so it stops at onDestroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.messageFlow.collect { tabName ->
                    val pos = tabList.indexOf(tabName)
                    // Names not in tabList give -1 and are ignored.
                    if (pos != -1) {
                        // Consumed by switchFragment, so this programmatic switch skips the
                        // ACTION_124 tab report.
                        reportTabSwitch = false
                        selectTab(pos)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.recommendTemplatesFlow.collect { data ->
                    if (data != null) {
                        handleRecommendData(data)
                    }
                }
            }
        }


        // Ties purchase listener registration and TaskExecutor shutdown to the activity lifecycle.
        lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onResume(owner: LifecycleOwner) {
                IapManager.MucusPronounSubsequent(application)
            }

            override fun onCreate(owner: LifecycleOwner) {
                // Runs even though the observer is added during creation, because a new observer
                // is brought up to the lifecycle's current state.
                IapManager.TapsPartialConflict(purchaseListener)
                VipInfoManager.PickBurmeseAppending().NodesGuidedHorizontally(application)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                IapManager.TonsAdvanceJavanese(purchaseListener)
                TaskExecutor.stop()
                curFragment = null
                // Resets the companion flag that onCreate set to true.
                isStartup = false
            }
        })

        // On every resume, handles the post-export guides, then decides between showing the box
        // again and showing an interstitial.
        lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    // With the export result screen still in the back stack, the my-video tab
                    // guide takes priority. Otherwise exported videos are fetched for the album
                    // guide.
                    if (ActivityUtils.isActivityExistsInStack(VideoExportResultActivity::class.java)) {
                        if (CacheManager.isShowMineVideoTabGuide()) {
                            checkShowMyVideoGuide()
                        } else if (CacheManager.isShowMusicAlbumGuide()) {
                            viewModel.getMineExportVideos()
                        }
                    } else if (CacheManager.isShowMusicAlbumGuide() && ActivityUtils.isActivityExistsInStack(VideoTemplateDetailListActivity::class.java)) {
                        viewModel.getMineExportVideos()
                    }

                    // Called on every resume, including the first, but its result is only used
                    // from the second resume on.
                    val boxHandled = checkBoxOnResume()
                    if (!isFirstResume) {
                        // The interstitial shows only when no box came back and no discount dialog
                        // is open. Otherwise recordDisplay(-1) is recorded instead.
                        if (!boxHandled && !isShowVipDiscountDialog) {
                            AdDialogController.showInterstitialIfNeeded(supportFragmentManager)
                        } else {
                            AdDialogController.recordDisplay(-1)
                        }
                    }

                    isFirstResume = false
                }
            }
        )
    }

    /**
     * Chooses the animation from the two flags. The defaults (true, false), used by initListener,
     * give the discount animation with no close button. (false, true) from showDiscountItem gives
     * the discount animation with a close button. (false, false) from showRewardBox gives the A/B
     * reward animation with a close button.
     */
    fun showBox(showDot: Boolean = true, isStartUp: Boolean = false) {
        val animName = if (!showDot && !isStartUp) {
            if (CacheManager.getRewardBoxAb() == "A") "cat_ic_home_reward_box.json" else "cat_ic_home_reward_box_btest.json"
        } else {
            "cat_ic_home_discount_box.json"
        }
        boxAnimName = animName
        binding.recommendBox.setAnimation(animName)
        binding.recommendBox.isGone = false
        // showDot true hides the close button.
        binding.recommendCloseBtn.isGone = showDot
        binding.recommendBox.playAnimation()
    }

    /**
     * Switches tabs by hiding the current fragment and showing or adding the target in one
     * transaction, so both fragments keep their views. It returns early on null or when the target
     * has the same class as the current fragment. The class string doubles as the fragment tag.
     */
    fun showFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        if (fragment.javaClass.toString() != curFragment?.javaClass?.toString()) {
            // Only sent on a real switch, because the same-class case has already returned.
            viewModel.sendCloseGuide()
        } else {
            return
        }
        supportFragmentManager.beginTransaction().let { ts ->
            if (curFragment == videoFragment) {
                ts.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            } else {
                ts.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
            }
            for (frag in supportFragmentManager.fragments) {
                if (frag.javaClass == fragment.javaClass) {
                    if (frag.javaClass.toString() != fragment.javaClass.toString()) {
                        ts.remove(frag)
                    }
                    break
                }
            }
            curFragment?.let {
                if (it.isAdded) {
                    ts.hide(it)
                }
            }
            // Adds only when the fragment is not attached and no fragment holds its class-string
            // tag. This avoids a duplicate after recreation, when initView reuses fragments found
            // by that same tag.
            if (fragment.isAdded.not() && supportFragmentManager.findFragmentByTag(fragment::class.java.toString()) == null) {
                ts.add(R.id.main_container, fragment, fragment.javaClass.toString())
            }
            ts.show(fragment)
            // commitAllowingStateLoss lets a switch go through even after state is saved, at the
            // cost of that transaction not being restored.
            ts.commitAllowingStateLoss()
        }
        // Updated right away, although the commit itself runs later.
        curFragment = fragment
    }

    /**
     * Returns from preview or export raise backCount, which checkBoxOnResume compares against its
     * thresholds. Otherwise EXPORT_PRE_VIDEO selects tab 1. The new intent is not stored, so
     * routePushIntent still reads the launching intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val comingFromPreviewBack = intent?.getBooleanExtra(BACK_FROM_PREVIEW, false) ?: false
        val backFromExport = intent?.getBooleanExtra(BACK_FROM_EXPORT, false) ?: false
        if (comingFromPreviewBack || backFromExport) {
            backCount++
        } else {
            val state = intent?.getBooleanExtra(EXPORT_PRE_VIDEO, false) ?: false
            if (state) {
                selectTab(1)
            }
        }
    }

    /**
     * Selecting a tab fires the listener from initView(), which restyles the tab and switches the
     * fragment. Reselecting the current tab does nothing.
     */
    fun selectTab(position: Int) {
        binding.mainTabLayout.selectTab(binding.mainTabLayout.getTabAt(position))
    }

    /**
     * Closing the discount box also raises the popup open count, which moves the scene that
     * checkBoxOnResume and initListener use.
     */
    fun closeVipDiscountBox() {
        hideBox()
        lifecycleScope.launch(Dispatchers.IO) {
            DiscountPopupManager.incrementOpenCount()
        }
    }

    /**
     * The tag is set before the box is shown, so the click and close handlers see a PurchaseItem.
     */
    fun showDiscountItem(item: PurchaseItem?) {
        if (item == null) return
        binding.recommendBox.tag = item
        showBox(false, true)
        CardActionReport.reportDiscount(CardActionReport.Actions.ACTION_0, item.clientProductTitle)
    }

    /**
     * Dispatches on the box tag. For a template, a non-VIP first gets RewardBoxDialog, and only
     * when it is dismissed is the box dismissed and the template dialog opened; a VIP goes
     * straight to the template dialog. A PurchaseItem opens the discount dialog. Any other tag
     * only sends the ACTION_170 report.
     */
    fun originTempClickEvent() {
        TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_170)
        binding.recommendBox.let {
            val cView = it.tag
            cView.let {
                if (cView is TemplateResponse) {
                    CardActionReport.reportRecommend(CardActionReport.Actions.ACTION_10, isVip)
                    if (!VipInfoManager.getInstance().isVip()) {
                        RewardBoxDialog.newInstance().let { rewardBoxDialog ->
                            rewardBoxDialog.setOnDismissListener {
                                // dismissRecommendBox does not clear the tag, so the read just
                                // below still finds the template.
                                dismissRecommendBox()

                                RecommendTemplateDialog.newInstance().let { box ->
                                    val cView = binding.recommendBox.tag
                                    box.setTemplate(cView as TemplateResponse)
                                    box.reportEnabled = isVip
                                    supportFragmentManager.beginTransaction().let {
                                        it.add(box, box.toString())
                                        it.commitAllowingStateLoss()
                                    }
                                }
                            }
                            supportFragmentManager.beginTransaction().let {
                                it.add(rewardBoxDialog, rewardBoxDialog.toString())
                                it.commitAllowingStateLoss()
                            }
                        }
                    } else {
                        dismissRecommendBox()
                        RecommendTemplateDialog.newInstance().let { box ->
                            box.setTemplate(binding.recommendBox.tag as TemplateResponse)
                            supportFragmentManager.beginTransaction().let {
                                it.add(box, box.toString())
                                it.commitAllowingStateLoss()
                            }
                        }
                    }
                } else if (cView is PurchaseItem) {
                    CardActionReport.reportDiscount(CardActionReport.Actions.ACTION_10, cView.clientProductTitle)
                    showVipDiscountDialog(cView)
                }
            }
        }
    }

    /**
     * Shows the optional update dialog only when at least a day has passed since the cached
     * first-show time. For example, first shown at T: at T+23h nothing happens, at T+25h the
     * dialog shows.
     */
    private fun checkUpdateDialog() {
        val nowTime: Long = System.currentTimeMillis()
        if (hasNewVersion() && nowTime - CacheManager.getFirstShowUpdateTime() >= ONE_DAY_MILLIS) {
            showUpdateDialog(false)
        }
    }

    /**
     * Push extras are routed only after the cold-start ad is dismissed, so the notification target
     * opens after the ad.
     */
    private fun showStartupAd() {
        AdShowManager.showColdStart(this@MainActivity, STARTUP, lastSingleImage, object : IAdShowListener() {
            override fun onShow(scene: String?, platform: String?, source: String?) {
            }

            override fun onDismiss(reason: String?, platform: String?, source: String?) {
                routePushIntent()
            }

            override fun onClick(scene: String?, platform: String?, source: String?) {
            }

        })
    }

    /**
     * Builds the dialog from the cloud upgrade config. Any failure adding the fragment is caught
     * and printed rather than thrown.
     */
    private fun showUpdateDialog(isForce: Boolean) {
        val configBean = CloudConfigManager.getInstance().cloudConfig.upgradeConfig
        val fragment =
            AppUpdateDialogFragment.newInstance(
                isForce,
                configBean.jumpType, configBean.url, configBean.title, configBean.updateDesc
            )
        try {
            supportFragmentManager.beginTransaction().run {
                add(fragment, fragment.toString())
                commitAllowingStateLoss()
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * Startup routing. A forced update shows the fallback ad and a forced dialog, with no push
     * routing. Otherwise the optional update check runs first. A VIP then routes push immediately.
     * A user eligible for the discount page records the time and opens DiscountActivity. With no
     * startup ad available, push routes before the fallback ad. With an ad, push routes when the
     * ad is dismissed.
     */
    override fun initData() {
        if (isForceUpdate()) {
            AdHandler.showAdWithFallback(this, STARTUP, lastSingleImage, null)
            showUpdateDialog(true)
        } else {
            checkUpdateDialog()
            if (VipInfoManager.getInstance().isVip()) {
                routePushIntent()
                return
            }
            if (shouldShowDiscountPage()) {
                // Stores the current time through CacheManager before the discount page opens.
                CacheManager.ExactLongerWorkouts(System.currentTimeMillis())
                DiscountActivity.start(this, true)
            } else if (!AdHandler.isAdAvailable(lastSingleImage)) {
                routePushIntent()
                AdHandler.showAdWithFallback(this, STARTUP, lastSingleImage, null)
            } else {
                showStartupAd()
            }
        }
    }

    /**
     * Decides what the box offers, on IO. If the discount page is enabled, a default box is shown.
     * If the popup is eligible and a new-user combo exists, an item is picked by open count. In
     * every other case, recommend templates are requested.
     */
    override fun initListener() {
        lifecycleScope.launch(Dispatchers.IO) {
            if (isDiscountPageEnabled()) {
                withContext(Dispatchers.Main) {
                    showBox()
                }
            } else if (DiscountPopupManager.shouldShowPopup()) {
                // A missing or failing config leaves comboInfo null, which falls through to
                // loadRecommend.
                runCatching {
                    comboInfo = PurchaseConfigCache.getConfig().popUpBean.newUser
                }
                if (comboInfo != null) {
                    // Starts from the current open count. Below 2, with the pair's first flag set,
                    // the count is raised and the new value used. For example, count 1 becomes 2,
                    // and if the second flag is set the dialog opens as well. Count 0 becomes 1
                    // and shows the box only.
                    var filterScene = DiscountPopupManager.currentOpenCount()
                    val discountState = CacheManager.FtoExtentsTargeted()
                    if (filterScene < 2 && discountState.first) {
                        filterScene = DiscountPopupManager.incrementOpenCount()
                    }
                    val inlayItem = DiscountPopupManager.selectPopupItem(filterScene, comboInfo?.purchaseList)
                    // UI work is sent back to the main dispatcher from this IO coroutine.
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (inlayItem != null) {
                            showDiscountItem(inlayItem)
                            if (filterScene == 2 && discountState.second) {
                                showVipDiscountDialog(inlayItem)
                            }
                        }
                    }
                } else {
                    loadRecommend()
                }
            } else {
                loadRecommend()
            }
        }

        // Takes a snapshot now and then follows changes. Becoming VIP hides any discount box.
        isVip = VipInfoManager.getInstance().isVip()
        VipInfoManager.getInstance().vipLiveData.observe(this) { vip: Boolean ->
            isVip = vip
            hideDiscountBoxIfVip()
        }
    }

    /**
     * Only the first template goes into the tag. An empty list leaves the box unchanged.
     */
    fun showRecommendTemplates(data: List<TemplateResponse>, source: String) {
        if (data.isEmpty()) return
        binding.recommendBox.tag = data[0]
        showRewardBox()
    }

    /**
     * Keeps a per-day record of recommend box dismissals. A missing record is created as count 0
     * for today and saved. A record from another date is reset to 0 and saved. The export list is
     * shown only while today's count is 0. For example, a record of {1, yesterday} becomes {0,
     * today} and the box shows. A record of {1, today} shows nothing now; checkBoxOnResume may
     * show it after four returns.
     */
    fun handleRecommendData(data: RecommendTemplateResponse) {
        recommendTemplateResponse = data
        lifecycleScope.launch(Dispatchers.IO) {
            val box = CacheManager.getRecommendConfig()
            val todayDate = TimeUtils.date2String(Date(), "yyyy-MM-dd")
            val today = box ?: RecommendBoxRecord(0, todayDate).also { record ->
                CacheManager.setRecommendConfig(record)
            }
            if (todayDate != today.date) {
                today.openCount = 0
                today.date = todayDate
                CacheManager.setRecommendConfig(today)
            }
            recommendDismissCount = today.openCount
            // The count is stored before this return, so checkBoxOnResume still sees it when the
            // box is not shown.
            if (today.openCount > 0) return@launch
            withContext(Dispatchers.Main) {
                showRecommendTemplates(data.exportRatio, "export")
            }
        }
    }

    /**
     * Raises today's dismissal count by one, saves it and mirrors it into recommendDismissCount
     * before hiding the box on the main thread. With no record, a new {0, today} record becomes 1.
     * The stored date is not rechecked here.
     */
    fun dismissRecommendBox() {
        lifecycleScope.launch(Dispatchers.IO) {
            val box = CacheManager.getRecommendConfig()
            val todayDate = TimeUtils.date2String(Date(), "yyyy-MM-dd")
            val today = box ?: RecommendBoxRecord(0, todayDate)
            today.openCount = today.openCount + 1
            recommendDismissCount = today.openCount
            CacheManager.setRecommendConfig(today)
            withContext(Dispatchers.Main) {
                hideBox()
            }
        }
    }

    /**
     * Picks VipDiscountBDialog when CacheManager.DoEditorsRegistered() returns "B", otherwise
     * VipDiscountDialog. Both variants hide the box when dismissed.
     */
    fun showVipDiscountDialog(item: PurchaseItem) {
        isShowVipDiscountDialog = true
        if (CacheManager.DoEditorsRegistered() == "B") {
            val dialog = VipDiscountBDialog.newInstance()
            dialog.setPurchaseItem(item)
            dialog.setDismissCallback { hideBox() }
            supportFragmentManager.beginTransaction().let {
                it.add(dialog, dialog.toString())
                it.commitAllowingStateLoss()
            }
            // The callback clears the flag on the first destroyed instance of the dialog class and
            // then unregisters itself. true also reports fragments in child managers.
            supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentDestroyed(fm, f)
                    if (f is VipDiscountBDialog) {
                        isShowVipDiscountDialog = false
                        fm.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            }, true)
        } else {
            val dialog = VipDiscountDialog.newInstance()
            dialog.setData(item)
            dialog.setCallback { hideBox() }
            supportFragmentManager.beginTransaction().let {
                it.add(dialog, dialog.toString())
                it.commitAllowingStateLoss()
            }
            supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentDestroyed(fm, f)
                    if (f is VipDiscountDialog) {
                        isShowVipDiscountDialog = false
                        fm.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            }, true)
        }
    }

    /**
     * Reward animation with a close button, followed by the ACTION_0 recommend report.
     */
    fun showRewardBox() {
        showBox(false, false)
        CardActionReport.reportRecommend(CardActionReport.Actions.ACTION_0, isVip)
    }

    /**
     * The tag is kept, so checkBoxOnResume can tell that the box was shown before and may bring it
     * back.
     */
    fun hideBox() {
        binding.recommendBox.cancelAnimation()
        binding.recommendBox.isGone = true
        binding.recommendCloseBtn.isGone = true
    }

    /**
     * Hides only discount boxes: a null tag, from the default showBox call, or a PurchaseItem. A
     * template box stays visible for VIP users.
     */
    private fun hideDiscountBoxIfVip() {
        if (isVip && binding.recommendBox.isVisible &&
            (binding.recommendBox.tag == null || binding.recommendBox.tag is PurchaseItem)
        ) {
            hideBox()
        }
    }

    // Returns true when a discount item was shown again after enough returns from preview or export
    private fun checkBoxOnResume(): Boolean {
        // Runs first, so a VIP's discount box is hidden before the visibility gate below.
        hideDiscountBoxIfVip()
        // Only a box that is hidden now but had content before (non-null tag) can come back.
        if (!binding.recommendBox.isVisible && binding.recommendBox.tag != null) {
            if (comboInfo != null) {
                if (isVip) {
                    comboInfo = null
                    return false
                }
                val filterScene = DiscountPopupManager.currentOpenCount()
                // For example, after three returns from preview or export with an open count of 1,
                // the item and its dialog are shown again. A count of 2 needs five returns.
                if (backCount >= 3 && filterScene == 1) {
                    val item = DiscountPopupManager.selectPopupItem(filterScene, comboInfo?.purchaseList)
                    if (item != null) {
                        showDiscountItem(item)
                        showVipDiscountDialog(item)
                    }
                    // Returns true even when no item is selected, which still suppresses the
                    // interstitial on this resume.
                    return true
                }
                if (backCount >= 5 && filterScene == 2) {
                    val item = DiscountPopupManager.selectPopupItem(filterScene, comboInfo?.purchaseList)
                    if (item != null) {
                        showDiscountItem(item)
                        showVipDiscountDialog(item)
                    }
                    return true
                }
            } else {
                val response = recommendTemplateResponse
                // Template path: needs a response and a dismissal count from 0 to 2. A count of 1
                // after four returns shows the export list; a count of 2 after six returns shows
                // the use list. This path always returns false.
                if (response != null && recommendDismissCount >= 0 && recommendDismissCount < 3) {
                    if (backCount >= 4 && recommendDismissCount == 1) {
                        showRecommendTemplates(response.exportRatio, "export")
                    } else if (backCount >= 6 && recommendDismissCount == 2) {
                        showRecommendTemplates(response.useRatio, "use")
                    }
                }
            }
        }
        return false
    }

    /**
     * All three conditions must hold: the channel is not listed, DiscountActivity.isWithinDay() is
     * true and the user is not VIP.
     */
    private fun isDiscountPageEnabled(): Boolean =
        !AdShowManager.isChannelListed() &&
            DiscountActivity.isWithinDay() &&
            !VipInfoManager.getInstance().isVip()

    private fun loadRecommend() {
        viewModel.requestRecommendTemplates()
    }

    /**
     * Runs block right away when the camera permission is granted. Otherwise it requests the
     * permission through a callback that carries block, the top activity and the dialog. If the
     * top activity is not a FragmentActivity, nothing is requested and block does not run.
     */
    fun checkCameraPermission(block: () -> Unit) {
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            val activity = ActivityUtils.getTopActivity()
            if (activity is FragmentActivity) {
                val dialog = CameraPermissionDialogFragment.newInstance("fun_create_same")
                PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_10, "camera")
                PermissionUtils.permission(Manifest.permission.CAMERA)
                    .callback(CameraPermissionCallback(block, activity, dialog))
                    .request()
            }
            return
        }
        block()
    }

    /**
     * Reads the extras of the launching intent, because onNewIntent does not replace it.
     */
    private fun routePushIntent() {
        val data = intent.extras
        FcmMessageHandler.handleNotifyBundle(data, this)
    }

    /**
     * Back does not finish this activity. It starts the home launcher instead and leaves the
     * activity alive. super is not called.
     */
    override fun onBackPressed() {
        Intent(Intent.ACTION_MAIN).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addCategory(Intent.CATEGORY_HOME)

            AdIntentUtil.startActivity(applicationContext, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mhmadu6d9.a(this)
        mhmadu6db.e(this)
        // Set before super.onCreate, so the code reached from BaseActivity's creation already sees
        // it as true.
        isStartup = true
        super.onCreate(savedInstanceState)
    }

    /**
     * On recreation, fragments restored by the FragmentManager are reused, looked up by the
     * class-string tags that showFragment used when adding them. Otherwise new instances are made,
     * and showFragment adds them. Both fields must be set before initView() below.
     */
    override fun initView(savedInstanceState: Bundle?) {
        timeCount = System.currentTimeMillis()
        if (savedInstanceState != null) {
            val homeTabTag = TemplatesFragment::class.java.toString()
            videoFragment = supportFragmentManager.findFragmentByTag(homeTabTag) ?: TemplatesFragment.newInstance()

            val peopleTabTag = HomeFragment::class.java.toString()
            homeFragment = supportFragmentManager.findFragmentByTag(peopleTabTag) ?: HomeFragment.newInstance()
        } else {
            videoFragment = TemplatesFragment.newInstance()
            homeFragment = HomeFragment.newInstance()
        }

        // Reports the load time measured from VideoEditorApplication.startTime.
        TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_100, loadingDuration = System.currentTimeMillis() - VideoEditorApplication.startTime)
        if (!VipInfoManager.getInstance().isVip()) CallbackTracker.trackCallback(CallbackTracker.Events.NO_SUBSCRIBE)
        (application as? VideoEditorApplication)?.mAppOpenManager?.setShowSpecialPages(false)

        // Make the app content can be drawn under the status bar and the navigation bar
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Set transparent status bar
        window.statusBarColor = Color.TRANSPARENT
        // Allow the app content pad the system window
        binding.root.enableBottomInsetMargin(true)

        // initView() selects the first tab and shows its fragment, so it needs the fields assigned
        // above.
        initView()
        initFlow()
        if (intent.getStringExtra("page_from") == "export_result") {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {

                }
            }
        }
        // A remote config whose versionCode is above the installed one tells the ViewModel to
        // update the view.
        CloudConfigManager.getInstance().addListener(object : ConfigListener<CloudConfig> {
            override fun onConfigUpdated(config: CloudConfig) {
                if (config.upgradeConfig.versionCode > AppUtils.getAppVersionCode()) {
                    viewModel.sendUpdateView()
                }
            }
        })

        // The privacy dialog is added once, and the cache is marked right after adding it.
        if (CacheManager.shouldShowPrivacyDialog()) {
            PrivacyDialogFragment.newInstance().let {
                supportFragmentManager.beginTransaction().add(it, it.toString()).commitAllowingStateLoss()
            }
            CacheManager.setPrivacyDialogShown()
        }
        doBusiness()
        // Stored in the companion, so it is available beyond this instance.
        isEvenGroup = isEvenDeviceId()
    }

    /**
     * Builds two tabs. contentDescription holds the tab key that switchFragment, updateTabView and
     * messageFlow match on, while the visible text comes from tabNames. Tab 0 starts with the
     * selected style, tab 1 with the unselected style.
     */
    private fun initView() {
        val tabList = listOf(getString(R.string.main_tab_video), getString(R.string.main_tab_home))
        val tabNames = listOf(getString(R.string.tab_templates), getString(R.string.tab_me))
        for (i in tabList.indices) {
            val tab = binding.mainTabLayout.newTab()
            val view = LayoutInflater.from(this).inflate(R.layout.layout_main_tab, null, false)
            val tabName = view.requireViewById<NunitoTextView>(R.id.tab_name)
            val tabIcon = view.requireViewById<AppCompatImageView>(R.id.tab_icon)
            if (i == 0) {
                tabIcon.setImageResource(R.mipmap.cat_nav_template_selected)
                tabName.setGradientColor(ContextCompat.getColor(this, R.color.color_FF4BFF), ContextCompat.getColor(this, R.color.color_1DBFFF))
            } else {
                tabIcon.setImageResource(R.mipmap.cat_ic_nav_me_unselected)
                tabName.textType = 2
                tabName.setTextColor(ContextCompat.getColor(this, R.color.color_8E93AA))
            }
            tabName.text = tabNames[i]
            tab.customView = view
            tab.contentDescription = tabList[i]
            binding.mainTabLayout.addTab(tab)
        }
        // Relies on the tab strip being the TabLayout's first child. Each tab's first child gets
        // wrap-content layout params with no margins.
        val tabStrip = binding.mainTabLayout.getChildAt(0) as LinearLayout
        for (i in tabList.indices) {
            val tabView = (tabStrip.getChildAt(i) as LinearLayout).getChildAt(0)
            val params: LinearLayout.LayoutParams = TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, SizeUtils.dp2px(0.0f), 0, 0)
            tabView.layoutParams = params
        }
        // Selection restyles the tab and switches the fragment. Unselection only restyles.
        binding.mainTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabView(tab)
                switchFragment(tab?.contentDescription)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabView(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // The first added tab is selected before this listener exists, so its style and fragment
        // are applied here directly.
        val videoTab = getString(R.string.main_tab_video)
        updateTabView(binding.mainTabLayout.getTabAt(tabList.indexOf(videoTab)))
        switchFragment(videoTab)
        if (RtlChecker.isRtl()) {
            binding.ivExportSuccessGuideHint.setBackgroundResource(R.mipmap.cat_img_me_tabbar_guide_text_bg_rtl)
        } else {
            binding.ivExportSuccessGuideHint.setBackgroundResource(R.mipmap.cat_img_me_tabbar_guide_text_bg)
        }
        binding.imgPhone.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            checkCameraPermission(StartRecorderAction(this))
        }
        // While the discount page is enabled, a click opens DiscountActivity. Otherwise it
        // dispatches on the tag.
        binding.recommendBox.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            if (isDiscountPageEnabled()) {
                DiscountActivity.start(this@MainActivity, false)
            } else {
                originTempClickEvent()
            }
        }
        // Closing a template box counts a daily dismissal. Closing a purchase box raises the popup
        // open count. A null tag does nothing.
        binding.recommendCloseBtn.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            val cView = binding.recommendBox.tag
            if (cView is TemplateResponse) {
                CardActionReport.reportRecommend(CardActionReport.Actions.ACTION_50, isVip)
                dismissRecommendBox()
            } else if (cView is PurchaseItem) {
                CardActionReport.reportDiscount(CardActionReport.Actions.ACTION_50, cView.clientProductTitle)
                closeVipDiscountBox()
            }
        }
    }

    /**
     * Restyles one tab from its selected state. The icon is picked by the tab key, with the
     * templates icon as the fallback when selected. Selecting position 1 also sends a story
     * report.
     */
    private fun updateTabView(tab: TabLayout.Tab?) {
        if (tab == null) return
        val selected = tab.isSelected
        val customView = tab.customView ?: return
        val name = tab.contentDescription
        val tabIcon = customView.requireViewById<AppCompatImageView>(R.id.tab_icon)
        val tabName = customView.requireViewById<NunitoTextView>(R.id.tab_name)
        if (selected) {
            tabIcon.setImageResource(
                when (name) {
                    getString(R.string.main_tab_video) -> R.mipmap.cat_nav_template_selected
                    getString(R.string.main_tab_home) -> R.mipmap.cat_nav_mystory_selected
                    else -> R.mipmap.cat_nav_template_selected
                }
            )
            tabName.setGradientColor(ContextCompat.getColor(this, R.color.color_FF4BFF), ContextCompat.getColor(this, R.color.color_1DBFFF))
            if (tab.position == 1) {
                MyStoryReport.reportStoryAction610()
            }
        } else {
            tabIcon.setImageResource(
                when (name) {
                    getString(R.string.main_tab_video) -> R.mipmap.cat_nav_template_unselected
                    else -> R.mipmap.cat_nav_mystory_unselected
                }
            )
            tabName.textType = 2
            tabName.postInvalidate()
            tabName.setTextColor(ContextCompat.getColor(this, R.color.color_8E93AA))
        }
    }

    /**
     * Maps a tab key to its fragment. An unknown key gives null, which showFragment ignores.
     * ACTION_124 is reported only when moving from a fragment other than HomeFragment to the home
     * tab with reportTabSwitch true. A false flag is reset to true without reporting, and only
     * when the current fragment is set and not home.
     */
    private fun switchFragment(tabName: CharSequence?) {
        val fragment: Fragment? = when (tabName) {
            getString(R.string.main_tab_video) -> videoFragment
            getString(R.string.main_tab_home) -> homeFragment
            else -> null
        }
        val current = curFragment
        if (current != null && current !is HomeFragment) {
            if (!reportTabSwitch) {
                reportTabSwitch = true
            } else if (tabName == getString(R.string.main_tab_home)) {
                TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_124)
            }
        }
        showFragment(fragment)
    }

    /**
     * Acts only while the hint is hidden. It runs ShowMyVideoGuideAction in an IO coroutine that
     * repeats while the activity is at least CREATED.
     */
    fun checkShowMyVideoGuide() {
        if (!binding.ivExportSuccessGuideHint.isVisible) {
            lifecycleScope.launch(Dispatchers.IO) {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    ShowMyVideoGuideAction(this@MainActivity)(this)
                }
            }
        }
    }

    // Splits users into two groups by the parity of the device id hash
    private fun Context.isEvenDeviceId(): Boolean = DeviceInfo.getDeviceId(this).hashCode() % 2 == 0

    /**
     * Compares the remote versionCode with this build's VERSION_CODE.
     */
    fun hasNewVersion() = CloudConfigManager.getInstance().cloudConfig.upgradeConfig.versionCode > BuildConfig.VERSION_CODE

    /**
     * An update is forced only when it is both newer and flagged forceUpdate.
     */
    fun isForceUpdate() = CloudConfigManager.getInstance().cloudConfig.upgradeConfig.let {
        it.versionCode > BuildConfig.VERSION_CODE && it.forceUpdate
    }

    companion object {
        const val BACK_FROM_EXPORT: String = "BACK_FROM_EXPORT"
        const val EXPORT_PRE_VIDEO: String = "EXPORT_PRE_VIDEO"
        const val BACK_FROM_PREVIEW: String = "BACK_FROM_PREVIEW"
        /**
         * One day: 24 × 60 × 60 × 1000 ms.
         */
        const val ONE_DAY_MILLIS = 86400000L
        private const val STARTUP = "ad_scenes_cold_start_app"

        // Returns from preview or export since start
        var backCount = 0
        /**
         * True from onCreate until onDestroy. Shared across instances through the companion.
         */
        var isStartup = false
        /**
         * Stays true until initView computes the device id parity.
         */
        var isEvenGroup = true

        /**
         * Used by initData to decide whether the discount page opens on startup.
         */
        fun shouldShowDiscountPage(): Boolean =
            AdShowManager.isChannelAllowed() && CacheManager.isFirstOpenWithFrequentUser()
    }
}
