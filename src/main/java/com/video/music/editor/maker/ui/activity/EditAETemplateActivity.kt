/*
 * Hosts the template editing screen. init reads the template, selected media, category and a JSON
 * funnel map from the intent, passes them to EditAETemplateViewModel, then adds
 * EditTemplateForBFragment into edit_template_container. The view model's blockBackFlow controls
 * both the back button's visibility and onBackPressed, which will not leave while the flow is
 * true. When leaving is allowed, the parity of the device id's hash decides between finishing at
 * once and showing TemplateCheckDialogFragment, whose "click_confirm" argument is read when it is
 * destroyed. Edit and funnel reports along these paths carry the template id together with its
 * segmentation and pro flags.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.alvaza.AlvaZa
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityEditTemplateBinding
import com.video.music.editor.maker.ui.fragment.template.edit.EditTemplateForBFragment
import com.video.music.editor.maker.ui.fragment.template.edit.TemplateCheckDialogFragment
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.util.enableTopInsetMargin
import com.video.music.editor.maker.util.enableTopInsetPadding
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.bribeza.yolohttp.DeviceInfo
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.repository.util.report.ExportProcessReportUtil
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import java.util.TreeMap
import kotlinx.coroutines.launch

class EditAETemplateActivity : BaseActivity(R.layout.activity_edit_template) {

    private val binding: ActivityEditTemplateBinding by viewBinding(CreateMethod.BIND)

    private val viewModel by viewModels<EditAETemplateViewModel>()

    /**
     * Read lazily on first access. It is null when the intent lacks the extra, and init then stops
     * before initData.
     */
    private val templateResponse by lazy {
        intent?.getParcelableExtra<TemplateResponse>("video_template")
    }
    /**
     * Falls back to an empty list, so initData always receives a non-null list.
     */
    private val selectMediaList by lazy {
        intent?.getParcelableArrayListExtra<LocalMedia>("video_select_media_list") ?: arrayListOf()
    }
    /**
     * Empty when the extra is absent. init replaces a null parse result with an empty TreeMap.
     */
    private val mapString by lazy {
        intent.getStringExtra("create_video_funnel_map") ?: ""
    }
    private val category by lazy {
        intent?.getParcelableExtra<Category>("template_category")
    }

    override fun init(savedInstanceState: Bundle?) {
        // Without an initialized AlvaZa, nothing is set up: no observer, no view model data and no
        // content fragment. onBackPressed repeats this check and falls back to the default back
        // handling.
        if (!AlvaZa.isInitialized()) {
            return
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            // Only this callback adds behaviour. When the activity is finishing, every attached
            // fragment is removed in one transaction.
            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                if (isFinishing) {
                    val transaction = supportFragmentManager.beginTransaction()
                    for (fragment in supportFragmentManager.fragments) transaction.remove(fragment)
                    // By onStop the instance state may already be saved, and a plain commit would
                    // then throw. commitAllowingStateLoss avoids that.
                    transaction.commitAllowingStateLoss()
                }
            }
        })
        viewModel.resetLayerProcessed()
        // The anonymous TypeToken subclass keeps the generic TreeMap<String, Any> type at runtime,
        // so Gson can build the map.
        val typeToken: TypeToken<TreeMap<String, Any>> =
            object : TypeToken<TreeMap<String, Any>>() {}
        val createVideoFunnelMap: MutableMap<String, Any> = GsonUtils.fromJson<MutableMap<String, Any>>(
            mapString,
            typeToken.type,
        ) ?: TreeMap()
        // The media is preselected only when the open type is 0 and the media extra is non-null; a
        // missing open type reads as -1 and skips it. This step runs before the null check below,
        // so it still happens when init returns early.
        if (intent.getIntExtra("edit_sp_open_type", -1) == 0) {
            val mediaInfo = intent.getParcelableExtra<EditAEMediaInfo>("edit_media_info")
            if (mediaInfo != null) {
                viewModel.isFirstLoad = false
                viewModel.selectMediaInfo(mediaInfo)
            }
        }
        val category = category
        val response = templateResponse
        // initData needs both values. If either is missing, the screen gets no insets, no back
        // handling, no content fragment and no reports.
        if (response == null || category == null) {
            return
        }
        viewModel.initData(category, response, selectMediaList, createVideoFunnelMap)

        // Content draws under the now transparent status bar. Top-inset padding on the root and a
        // top-inset margin on the back view keep the controls clear of it.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        binding.root.enableTopInsetPadding(true)

        binding.back.enableTopInsetMargin(true)
        binding.back.setOnClickListener {
            // Taps that ViewUtils.isFastClick flags are dropped before anything is reported.
            if (ViewUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Copies funnelMap into a new map, so adding ud_create_action leaves the view model's
            // map unchanged.
            val baseFunnelMap = linkedMapOf<String, Any>().also {
                it.putAll(viewModel.funnelMap)
            }
            baseFunnelMap["ud_create_action"] = 6000
            VideoCreateFunnelReport.reportVideoCreate(baseFunnelMap)
            onBackPressed()
        }

        FragmentUtils.add(
            supportFragmentManager,
            EditTemplateForBFragment.newInstance(),
            R.id.edit_template_container,
        )
        // repeatOnLifecycle(CREATED) cancels collection when the lifecycle drops below CREATED.
        // While it runs, the back view is hidden whenever blockBackFlow emits true and shown when
        // it emits false.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.blockBackFlow.collect {
                    binding.back.visibility = if (it) View.GONE else View.VISIBLE
                }
            }
        }

        // Sent once for each init that gets past the null check. It uses the same copy-then-tag
        // pattern as the back button, but with 4000.
        val baseFunnelMap = linkedMapOf<String, Any>().also {
            it.putAll(viewModel.funnelMap)
        }
        baseFunnelMap["ud_create_action"] = 4000
        VideoCreateFunnelReport.reportVideoCreate(baseFunnelMap)

        // For example, a segmentation template marked isPro is reported with tpl_state "special"
        // and tpl_state_vip "member".
        viewModel.templateResponse?.let {
            val map = linkedMapOf<String, Any>()
            map.put("edit_action", EditReport.EditCode.CODE_300)
            map.put("tpl_id", it.id)
            if (it.isSegmentation()) {
                map.put("tpl_state", "special")
            } else {
                map.put("tpl_state", "normal")
            }
            if (it.isPro) {
                map.put("tpl_state_vip", "member")
            } else {
                map.put("tpl_state_vip", "nonmember")
            }
            EditReport.report(map)
        }

        // Rotating by 180 degrees mirrors the back arrow for right-to-left layouts.
        if (RtlChecker.isRtl()) {
            binding.back.rotation = 180F
        } else {
            binding.back.rotation = 0F
        }
    }

    override fun initListener() {
        //do nothing
    }

    override fun onBackPressed() {
        // The checks run in a fixed order: AlvaZa not initialized, no templateResponse, then no
        // aeTemplateConfig. Each one falls back to the default back handling before any report is
        // sent.
        if (!AlvaZa.isInitialized()) {
            super.onBackPressed()
            return
        }
        // The elvis-return makes super.onBackPressed the result whenever this view model value is
        // null.
        viewModel.templateResponse ?: return super.onBackPressed()
        viewModel.aeTemplateConfig ?: return super.onBackPressed()

        // blockBackFlow.value is read at the moment of the press. While it is true, the press is
        // consumed and the activity stays open.
        if (!viewModel.blockBackFlow.value) {
            // Kotlin's % keeps the sign of the dividend. A hash of 42 gives 0 and leaves directly.
            // A hash of -7 gives -1 and opens the dialog, as does every odd hash, whether positive
            // or negative.
            if (hashParity()) {
                // leave directly without asking for confirmation
                viewModel.templateResponse?.let {
                    val map = linkedMapOf<String, Any>()
                    map.put("edit_action", EditReport.EditCode.CODE_322)
                    map.put("tpl_id", it.id)
                    if (it.isSegmentation()) {
                        map.put("tpl_state", "special")
                    } else {
                        map.put("tpl_state", "normal")
                    }
                    if (it.isPro) {
                        map.put("tpl_state_vip", "member")
                    } else {
                        map.put("tpl_state_vip", "nonmember")
                    }
                    // Unlike the CODE_300 report in init, the CODE_322 report also carries
                    // edit_page_type, which is "b" or "a" depending on
                    // HallNearbyCoercing.isUseBTypePage.
                    if (HallNearbyCoercing.isUseBTypePage()) {
                        map.put("edit_page_type", "b")
                    } else {
                        map.put("edit_page_type", "a")
                    }
                    EditReport.report(map)
                }
                val baseFunnelMap = linkedMapOf<String, Any>().also {
                    it.putAll(viewModel.funnelMap)
                }
                baseFunnelMap["ud_create_action"] = 6000
                VideoCreateFunnelReport.reportVideoCreate(baseFunnelMap)

                finish()
                // Called right after finish, so the slide animations apply to this exit.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            } else {
                // ask for confirmation before leaving
                viewModel.templateResponse?.let {
                    val map = linkedMapOf<String, Any>()
                    map.put("edit_action", EditReport.EditCode.CODE_322)
                    map.put("tpl_id", it.id)
                    if (it.isSegmentation()) {
                        map.put("tpl_state", "special")
                    } else {
                        map.put("tpl_state", "normal")
                    }
                    if (it.isPro) {
                        map.put("tpl_state_vip", "member")
                    } else {
                        map.put("tpl_state_vip", "nonmember")
                    }
                    if (HallNearbyCoercing.isUseBTypePage()) {
                        map.put("edit_page_type", "b")
                    } else {
                        map.put("edit_page_type", "a")
                    }
                    EditReport.report(map)
                }
                // The dialog is added without a container and tagged with its own toString.
                val fragment = TemplateCheckDialogFragment.newInstance()
                supportFragmentManager.beginTransaction()
                    .add(fragment, fragment.toString())
                    .commitAllowingStateLoss()
                // The callback is registered with recursive set to true each time the dialog is
                // shown. It unregisters itself once any TemplateCheckDialogFragment is destroyed,
                // whether or not the user confirmed.
                supportFragmentManager.registerFragmentLifecycleCallbacks(object :
                    FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                        super.onFragmentDestroyed(fm, f)
                        if (f is TemplateCheckDialogFragment) {
                            // Finishes only when the dialog's arguments hold click_confirm as
                            // true. A missing argument or a missing Bundle keeps the editor open.
                            if (f.arguments?.getBoolean("click_confirm", false) == true) {
                                finish()
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                            }
                            supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                        }
                    }
                }, true)
                // The 6000 funnel report is sent as soon as the dialog is added, before the user
                // answers.
                val baseFunnelMap = linkedMapOf<String, Any>().also {
                    it.putAll(viewModel.funnelMap)
                }
                baseFunnelMap["ud_create_action"] = 6000
                VideoCreateFunnelReport.reportVideoCreate(baseFunnelMap)
            }
        } else {
            // A CustomToast with the exporting tip is built on the application context.
            CustomToast(
                applicationContext,
                CustomToast.TYPE_NO_NET,
            ).setText(
                R.string.video_exporting_back_tip,
            )

            // The export-process report runs only when templateResponse is still set and carries
            // its id.
            viewModel.templateResponse?.let {
                ExportProcessReportUtil.report(
                    -5,
                    0L,
                    0,
                    it.id,
                )
            }
        }
    }

    // Splits users into two buckets by hash parity.
    fun Context.hashParity(): Boolean =
        DeviceInfo.getDeviceId(this).hashCode() % 2 == 0


}
