/*
 * Runs the media-picking screen. It reads a media limit, template, category and two JSON funnel
 * maps from the launching intent, hands them to SelectMediaMainViewModel, and shows
 * SelectMediaPopupFragment in the container. In multi-select mode it resets the create-flow cache,
 * reports the start of creation, and on an IO coroutine deletes a cached template zip whose hash
 * does not match its name. DownloadService is bound in init; the connection registers the template
 * with the binder, and a lifecycle observer detaches it and unbinds on destroy. Back presses
 * either open a confirmation dialog or finish the screen and send exit reports.
 */
package com.video.music.editor.maker.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import com.alvaza.base.lib.utils.LogUtil
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivitySelectMediaBinding
import com.video.music.editor.maker.service.DownloadBinder
import com.video.music.editor.maker.service.DownloadService
import com.video.music.editor.maker.ui.fragment.media.MediaSelectCheckDialogFragment
import com.video.music.editor.maker.ui.fragment.media.SelectMediaPopupFragment
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.telsavio.handler.handler.AdCacheHandler
import com.telsavio.handler.handler.InterstitialAdController
import com.bribeza.video.repository.constants.TemplatePaths
import com.bribeza.video.repository.data.cache.ConfigCache
import com.bribeza.video.repository.data.cache.CreateFlowCache
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.repository.util.report.HomeReportUtil
import com.bribeza.video.repository.util.report.PhotoInfo
import com.bribeza.video.repository.util.report.ReportState
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import java.io.File
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectMediaActivity : BaseActivity(R.layout.activity_select_media){
    private val binding: ActivitySelectMediaBinding by viewBinding(CreateMethod.BIND)
    private val viewModel by viewModels<SelectMediaMainViewModel>()
    private val mediaLimit by lazy { intent.getParcelableExtra<MediaLimit>("video_media_limit")}
    private val mapString by lazy { intent.getStringExtra("create_video_funnel_map") ?: "" }
    /**
     * Set to true in onResume when EditAETemplateActivity is in the back stack; nothing here
     * resets it to false. onBackPressed uses it to decide whether to show the confirmation dialog.
     */
    var fromEditPage = false
    private val templateResponse by lazy { intent.getParcelableExtra<TemplateResponse>("video_template") }
    private val category by lazy { intent.getParcelableExtra<Category>("template_category") }
    private val editMapString by lazy { intent.getStringExtra("edit_media_funnel_map") ?: "" }
    /**
     * Stays null until onServiceConnected receives a DownloadBinder; until then the detach in
     * onDestroy does nothing.
     */
    private var  downloadBinder: DownloadBinder ?= null
    val serviceConnection = DownloadServiceConnection()
    /**
     * True once any binder connects and false after a disconnect; onDestroy unbinds only while it
     * is true.
     */
    var serviceBound = false
    override fun init(savedInstanceState: Bundle?) {
        ReportState.report(-101, null)
        // The TreeMap token makes Gson build sorted maps. An empty mapString skips parsing and
        // gives an empty map instead.
        val typeToken = object : TypeToken<TreeMap<String, Any>>() {}
        var map: MutableMap<String, Any> = if (mapString.isEmpty()) mutableMapOf() else GsonUtils.fromJson<MutableMap<String, Any>>(mapString, typeToken.type)
        var editMap : MutableMap<String, Any> ?= null
        // editMap is null when the extra is missing or empty, because the getter turns a missing
        // extra into an empty string.
        editMap = if(TextUtils.isEmpty(editMapString)) null else GsonUtils.fromJson<MutableMap<String, Any>>(editMapString, typeToken.type)
        // Without a media limit the screen returns here, so no back handler, picker fragment,
        // service binding or observer is set up.
        if (mediaLimit == null){
            return
        }

        UACReportUtil.reportStep(1)
        viewModel.updateFunnelData(mediaLimit!!, templateResponse, map, category, editMap)
        viewModel.isSpecialMode = intent.getBooleanExtra("video_template_state", false)
        // This branch is multi-select mode only. Single-select mode skips the cache reset, the
        // start report and the zip check.
        if (mediaLimit!!.single == false){
            CreateFlowCache.reset()
            // The view model's funnelMap is copied so that the action code 1000 is not written
            // back into it.
            val addMap = mutableMapOf<String, Any>().apply {
                putAll(viewModel.funnelMap)
                put("ud_create_action", 1000)
            }
            VideoCreateFunnelReport.reportVideoCreate(addMap)

            runCatching {
                // Later durations are measured from this time. If it is never set (it stays 0, as
                // in single mode), onBackPressed reports the duration as -1.
                viewModel.selectTime = System.currentTimeMillis()
                val templateResponse = viewModel.templateResponse
                if (templateResponse != null) {
                    val isSpecial = templateResponse.isSegmentation()
                    // The "special" state is chosen when the template is a segmentation template;
                    // otherwise the state is "normal".
                    val state = if (isSpecial) {
                        "special"
                    } else {
                        "normal"
                    }

                    PhotoInfo.reportPhotoInfo(
                        PhotoInfo.PhotoAction.ACTION_410,
                        viewModel.createFormerPage(),
                        state, templateResponse.id, isPro = templateResponse.isPro
                    )
                }
            }
            runCatching {
                // Hashing the zip can be slow for large files, so it runs on the IO dispatcher
                // rather than the main thread.
                lifecycleScope.launch(Dispatchers.IO){
                    val tempPath = templateResponse?.let {
                        TemplatePaths.getTemplateZipPath(Utils.getApp(), it)
                    }
                    // The zip file is named after its MD5; a mismatch means the download is broken
                    if (tempPath != null && File(tempPath).exists()){
                        // Example: a file value ending in "x/ab12cd.zip" becomes "AB12CD". It is
                        // uppercased because the utility returns uppercase hex and equals is
                        // case-sensitive.
                        val md5 = templateResponse!!.file.split("/").last().replace(".zip", "").uppercase()
                        if (!FileUtils.getFileMD5ToString(tempPath).equals(md5)){
                            ReportState.report(ReportState.State.STATE_FAILED, "fail_file_broken")
                            HomeReportUtil.reportError("template_file_broken")
                            LogUtil.i("   file broke select")
                            // The mismatching file is deleted, so later existence checks on this
                            // path no longer find it.
                            FileUtils.delete(tempPath)
                        }
                    }


                }
            }

        }


        // The click goes through onBackClicked, so rapid repeat taps are ignored.
        binding.back.setOnClickListener {
            onBackClicked(it)
        }
        ViewUtils.setClickEffect(binding.back, true)
        FragmentUtils.add(supportFragmentManager, SelectMediaPopupFragment.newInstance(), R.id.container)
        // BIND_AUTO_CREATE starts the service if it is not running. The binder arrives later and
        // asynchronously in DownloadServiceConnection, not during this call.
        bindService(
            Intent(this, DownloadService::class.java),
            serviceConnection, BIND_AUTO_CREATE)
        lifecycle.addObserver(object : DefaultLifecycleObserver{
            override fun onDestroy(owner: LifecycleOwner) {
                viewModel.templateResponse?.let {
                    // The template is detached only if the binder has already connected.
                    downloadBinder?.detachTemplate(it)
                }
                if (serviceBound) {
                    unbindService(serviceConnection)
                }
            }
            override fun onResume(owner: LifecycleOwner) {
                // Reaching this screen again while the edit screen is still in the stack means the
                // user came back from editing.
                val fromEdit = ActivityUtils.isActivityExistsInStack(EditAETemplateActivity::class.java)
                if (fromEdit){
                    fromEditPage = fromEdit
                    // When keep-selection is off, the earlier picks are dropped. An empty list is
                    // emitted so collectors of the flow refresh; emit suspends, so it runs in
                    // lifecycleScope.
                    if (ConfigCache.isKeepSelectionEnabled().not()){
                        lifecycleScope.launch {
                            viewModel.selectedMedia.clear()
                            viewModel.selectedMediaFlow.emit(mutableListOf())
                        }
                    }

                }
            }
        })
        // The Glide memory cache is cleared and a GC is requested each time the screen is set up,
        // to free image memory before the picker loads thumbnails.
        com.bumptech.glide.Glide.get(this.applicationContext).clearMemory()
        Runtime.getRuntime().gc()
        // In right-to-left layouts the back arrow is turned 180 degrees so it points the other
        // way.
        binding.back.rotation = if (RtlChecker.isRtl()) 180f else 0f
    }
    private fun onBackClicked(v: View){
        // A tap that comes within the debounce interval of the previous one is ignored.
        if (ViewUtils.isFastClick(v).not()){
            onBackPressed()
        }

    }
    /**
     * Interstitial and cached ads for the edit-page scene are requested before the base class does
     * its own preloading.
     */
    override fun preloadAds() {
        InterstitialAdController.loadAd(this, "ad_req_scenes_enter_edit_page", "")
        AdCacheHandler.loadAd(applicationContext, "ad_req_scenes_enter_edit_page", "")

        super.preloadAds()

    }
    override fun initData() {}
    fun reportEditFunnel() {
        // The edit funnel is reported only in single-select mode.
        if (viewModel.mediaLimit.single.not()){
            return
        }
        val typeToken = object : TypeToken<TreeMap<String, Any>>() {}
        // The map is parsed from editMapString and copied into a new map, then given edit code 365
        // and the template's member or nonmember state.
        val map: MutableMap<String, Any> = GsonUtils.fromJson(editMapString, typeToken.type)
        val addMap = mutableMapOf<String, Any>()
        addMap.putAll(map)
        addMap["edit_action"] = EditReport.EditCode.CODE_365
        viewModel.templateResponse?.let {
            if (it.isPro)  addMap["tpl_state_vip"] = "member" else  addMap["tpl_state_vip"] = "nonmember"
        }
        EditReport.report(addMap)
    }
    override fun onBackPressed() {
        // The dialog path is taken only when all three hold: keep-selection is on, the user came
        // back from the edit screen, and selection is multi. It returns early, so
        // super.onBackPressed and the exit reports are skipped.
        if (ConfigCache.isKeepSelectionEnabled() && fromEditPage && viewModel.mediaLimit.single.not()){
            val sliderDialogFragment = MediaSelectCheckDialogFragment.newInstance()
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved. The fragment's toString serves as its tag.
            supportFragmentManager.beginTransaction().add(sliderDialogFragment, sliderDialogFragment.toString()).commitAllowingStateLoss()
            // The true argument also delivers callbacks for nested fragments. The listener waits
            // for the dialog to be destroyed and reads its click_confirm argument to learn whether
            // the user confirmed leaving.
            supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks(){
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentDestroyed(fm, f)
                    if (f is MediaSelectCheckDialogFragment){
                        if (f.arguments?.getBoolean("click_confirm", false) == true){
                            runCatching {
                                val response = viewModel.templateResponse
                                if (response != null) {
                                    val isSpecial = response.isSegmentation()
                                    val state = if (isSpecial) {
                                        "special"
                                    } else {
                                        "normal"
                                    }


                                    // Example: selectTime 10,000 and now 25,500 gives a reported
                                    // duration of 15,500 ms. A selectTime of 0 leaves the duration
                                    // at -1.
                                    var time = -1L
                                    if (viewModel.selectTime != 0L) {
                                        time = System.currentTimeMillis() - viewModel.selectTime
                                    }
                                    PhotoInfo.reportPhotoInfo(
                                        PhotoInfo.PhotoAction.ACTION_430, viewModel
                                            .createFormerPage(), state, response.id, duration = time, isPro = response.isPro
                                    )
                                }
                            }
                            // The screen closes only on confirm; if the dialog is dismissed
                            // without confirming, the user stays on it.
                            finish()
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                        }
                        // The callback removes itself after the first destruction of the dialog,
                        // whether or not the user confirmed, so it does not pile up across back
                        // presses.
                        supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            }, true)

            return
        }
        // The normal path lets the base class handle the back press first, then sends the exit
        // reports.
        super.onBackPressed()
        val addMap = mutableMapOf<String, Any>()
        addMap.putAll(viewModel.funnelMap)
        mediaLimit?.let {
            // Action 4522 marks a single-select exit and 3000 a multi-select exit. If mediaLimit
            // is null, no action key is added.
            if (it.single) {
                addMap["ud_create_action"] = 4522
            } else {
                addMap["ud_create_action"] = 3000
            }
        }
        VideoCreateFunnelReport.reportVideoCreate(addMap)
        reportEditFunnel()
        runCatching {
            val response = viewModel.templateResponse
            if (response != null) {
                val isSpecial = response.isSegmentation()
                val state = if (isSpecial) {
                    "special"
                } else {
                    "normal"
                }


                var time = -1L
                if (viewModel.selectTime != 0L) {
                    time = System.currentTimeMillis() - viewModel.selectTime
                }
                PhotoInfo.reportPhotoInfo(
                    PhotoInfo.PhotoAction.ACTION_430, viewModel
                        .createFormerPage(), state, response.id, duration = time, isPro = response.isPro
                )
            }
        }
    }
    inner class DownloadServiceConnection : ServiceConnection {
        /**
         * If the binder is not a DownloadBinder, nothing is registered, but serviceBound is still
         * set, so onDestroy will unbind.
         */
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            if (iBinder is DownloadBinder) {
                viewModel.templateResponse?.let {
                    // The funnel map and template are sent only when a template was passed in.
                    iBinder.addConfig(viewModel.funnelMap, it)
                }
                downloadBinder = iBinder

            }
            serviceBound = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            serviceBound = false
        }
    }

    companion object{
        /**
         * The key under which a list of selected local media is passed.
         */
        const val KEY_SELECT_LOCAL_MEDIA_LIST = "select_local_media_list"
    }

}
