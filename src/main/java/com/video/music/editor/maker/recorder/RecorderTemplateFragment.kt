/*
 * Shows recorder template categories as tabs in a bottom dialog, with each tab backed by its own
 * cached child RecorderFragment placed in the transition container. Category lists arrive through
 * the activity-shared RecorderViewModel's categoriesState flow, and reset emissions reload the
 * page on screen. App-wide string events from EventIntentLiveData either fetch a template archive
 * into the template directory and hand the file to the view model, or pass a template's local path
 * to preAEFragment. initView starts loading the template list before the flows are collected, and
 * the view model's state carries each category list into the tabs.
 */
package com.video.music.editor.maker.recorder

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.FragmentUtils
import com.google.android.material.tabs.TabLayout
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.FragmentRecorderTemplateBinding
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.viewmodel.activity.RecorderViewModel
import com.bribeza.base.app.BaseApplication
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.reponse.recorder.RecorderCategory
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecorderTemplateFragment :
    BaseDialogFragment(R.layout.fragment_recorder_template) {

    private val viewBinding: FragmentRecorderTemplateBinding by viewBinding(CreateMethod.BIND)
    private val viewModel: RecorderViewModel by activityViewModels()

    /**
     * Child pages keyed by category name, which is also the tab's contentDescription, so each
     * category's RecorderFragment is built once and reused whenever its tab is selected again.
     */
    private val fragmentMap = mutableMapOf<String, RecorderFragment>()

    /**
     * Page now placed in the container. setupTabs and onTabSelected update it through
     * selectCategory, and it is the only page told to reload on reset.
     */
    private var currentFragment: RecorderFragment? = null

    override fun initView(savedInstanceState: Bundle?) {
        // With no cached recorder category the empty view is shown
        // until the first category list arrives in initFlow.
        if (TemplateCache.getRecorderCategory() == null) {
            viewBinding.flEmptyView.visibility = View.VISIBLE
        }
        viewModel.loadRecorderTemplateList()
        // Listeners and collectors are set up after the load request, and categoriesState is a
        // flow, so the empty view stays until the first emission reaches initFlow.
        initClickListeners()
        initFlow()
    }

    private fun initFlow() {
        lifecycleScope.launch {
            // Collection runs while the fragment is at least CREATED, and is cancelled and
            // restarted if the lifecycle drops below that state and returns.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.categoriesState.collect { categories ->
                    if (viewBinding.flEmptyView.visibility == View.VISIBLE) {
                        viewBinding.flEmptyView.visibility = View.GONE
                    }
                    // Each emitted list is handed to setupTabs, which adds one tab per category
                    // and shows the first category's page.
                    setupTabs(categories)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.resetState.collect {
                    // Each reset emission is passed only to the tab page on screen.
                    // Cached pages that are not shown get no call.
                    currentFragment?.reloadTemplates()
                }
            }
        }
        // The fragment is the lifecycle owner, so events are delivered only while it is active.
        // The event is a string key matched below.
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(this) { wrapper ->
            when (val event = wrapper.event) {
                "video_eventRECORDER_TEMPLATE" -> {
                    // The selection is announced (the camera menu shows it) before its file is
                    // fetched.
                    val template = viewModel.selectedTemplate
                    viewModel.selectTemplate()
                    if (template != null) {
                        // The download URL comes from the event's Intent extra. A null Intent or a
                        // missing extra gives null, and downloadTemplate then returns without
                        // doing anything.
                        val filePath =
                            (wrapper.data as Intent?)?.getStringExtra("MUSIC_ALBUM_FILTER_DOWNLOAD")
                        downloadTemplate(filePath = filePath)
                    }
                }

                "video_eventCHANGE_TEMPLATE" -> {
                    // Same order as the recorder event. Here the template's local path goes
                    // straight to the view model and nothing is downloaded.
                    val template = viewModel.selectedTemplate
                    viewModel.selectTemplate()
                    if (template != null) {
                        viewModel.preAEFragment(template.localPath)
                    }
                }
            }
        }
    }

    private fun initClickListeners() {
        viewBinding.btnConfig.setOnClickListener {
            // Unlike dismiss(), this does not throw when the click comes after the fragment's
            // state has been saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Runs on the IO dispatcher. If a file with the same name already exists in the template
     * directory, it is handed straight to the view model. Otherwise the archive is fetched into a
     * timestamp-named temp zip, progress is followed, and the archive is copied into the template
     * directory once it completes. Anything thrown inside runCatching is caught and discarded.
     */
    private fun downloadTemplate(filePath: String?) {
        lifecycleScope.launch(Dispatchers.IO) {
            if (filePath == null) return@launch
            kotlin.runCatching {
                //1、判断是否存在
                val fileName = viewModel.fileNameFromPath(filePath)
                val destPath =
                    com.bribeza.video.repository.constants.PathConstants.getTemplateDirPath(BaseApplication.appContext)
                val destFile = File(destPath, fileName)
                if (destFile.exists()) {
                    viewModel.handleDownloadedFile(context!!, destFile)
                    return@launch
                }

                //下载模板压缩包
                val absPath =
                    com.bribeza.video.repository.constants.PathConstants.getTempFilePath(
                        BaseApplication.appContext,
                        "${System.currentTimeMillis()}.zip"
                    )
                // The download starts before its flow is collected. Both use the same URL as the
                // key.
                DownloadFileManager.download(filePath, absPath)
                // Collection stays on the IO dispatcher, and each emission switches to Main
                // because it shows toasts, reads resources or calls the view model.
                DownloadFileManager.getDownloadFlow(filePath).collect {
                    withContext(Dispatchers.Main) {
                        val exception = it.exception
                        val progress = it.percent
                        if (exception != null) {
                            var msg = getString(R.string.download_error)
                            if (exception is IOException) {
                                val errorMessage = exception.message
                                // Android's IOException for a full disk carries this text, so only
                                // that case gets the no-space message. Every other failure keeps
                                // the generic download error.
                                if (errorMessage != null && errorMessage.contains("No space left on device")) {
                                    msg = getString(R.string.download_error_no_space)
                                }
                            }
                            context?.let { context ->
                                CustomToast(context, CustomToast.TYPE_NO_NET).setText(msg)
                            }
                        } else if (progress >= 100) {
                            // At 100 percent the temp zip is copied to the destination path
                            // checked earlier, so a later selection of the same template takes the
                            // exists() shortcut.
                            FileUtils.copy(
                                absPath,
                                destFile.absolutePath
                            )
                            viewModel.handleDownloadedFile(context!!, destFile)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early if the fragment is detached. Tab text styling here mirrors updateTabStyle: a
     * gradient for the selected tab, and a grey color with textType 2 for the others.
     */
    private fun setupTabs(categories: List<RecorderCategory>) {
        val context = context ?: return
        categories.forEachIndexed { index, category ->
            val tab = viewBinding.templateTabLayout.newTab()

            val customView: View = LayoutInflater.from(context)
                .inflate(R.layout.layout_filter_tab, null, false)
            val tabName = customView.findViewById<NunitoTextView>(R.id.tab_name)!!
            if (index == 0) {
                tabName.setGradientColor(
                    ContextCompat.getColor(context, R.color.color_FF4BFF),
                    ContextCompat.getColor(context, R.color.color_1DBFFF),
                )
                // The selection listener is only added after the loop, so the first tab's
                // automatic selection fires no callback. Its page is therefore placed here
                // directly.
                selectCategory(category.name)
            } else {
                tabName.textType = 2
                tabName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_BBBBBE
                    )
                )
            }
            tabName.text = category.name
            // The category name stored here is read back by onTabSelected as the fragmentMap key
            // for selectCategory.
            tab.contentDescription = category.name
            tab.customView = customView
            // Returning true consumes the touch, so tabs cannot be switched while
            // a template is downloading.
            tab.view.setOnTouchListener { _, _ ->
                return@setOnTouchListener viewModel.downloadingTemplate != null
            }
            viewBinding.templateTabLayout.addTab(tab)
        }
        // Both the newly selected tab and the tab that lost selection are restyled. Only the
        // selected one also swaps the page.
        viewBinding.templateTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabStyle(tab)
                selectCategory(tab?.contentDescription)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabStyle(tab)
            }

        })
    }

    /**
     * Builds and caches a page for an unseen category, reuses the cached one otherwise, then swaps
     * it into the container. For example, selecting "Pop", then "Rock", then "Pop" again creates
     * two fragments and reuses the first.
     */
    private fun selectCategory(categoryId: CharSequence?) {
        val fragment = fragmentMap[categoryId]
        if (fragment == null) {
            currentFragment = RecorderFragment.newInstance(categoryId.toString())
            fragmentMap[categoryId.toString()] = currentFragment!!
        } else {
            if (currentFragment != fragment) {

            }
            currentFragment = fragment
        }
        currentFragment?.let {
            // The current child page in transition_container is replaced with the chosen one
            // through the child fragment manager.
            FragmentUtils.replace(
                childFragmentManager,
                it,
                R.id.transition_container
            )
        }

    }

    /**
     * Styles a tab from its current isSelected flag. It returns silently if the fragment has no
     * context, the tab is null or the tab has no custom view.
     */
    private fun updateTabStyle(tab: TabLayout.Tab?) {
        val context = context ?: return
        tab ?: return
        val isSelected = tab.isSelected
        val customView = tab.customView ?: return
        val tabName = customView.findViewById<NunitoTextView>(R.id.tab_name)!!
        if (isSelected) {
            tabName.setGradientColor(
                ContextCompat.getColor(context, R.color.color_FF4BFF),
                ContextCompat.getColor(context, R.color.color_1DBFFF),
            )
        } else {
            tabName.textType = 2
            // A redraw is requested after textType changes, before the grey color is applied.
            tabName.postInvalidate()
            tabName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_BBBBBE
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a dialog style must be chosen before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)
    }

    /**
     * The window only exists after the dialog is created, so its layout is set here. It is pinned
     * to the bottom at full width and content height, with a transparent background, and a tap
     * outside closes it.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        getDialog()?.setCanceledOnTouchOutside(true)
    }

    override fun initData() {
    }

    companion object {
        /**
         * Attaches an empty argument Bundle. Nothing in this class reads arguments.
         */
        fun newInstance(): RecorderTemplateFragment {
            val args = Bundle()
            val fragment = RecorderTemplateFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
