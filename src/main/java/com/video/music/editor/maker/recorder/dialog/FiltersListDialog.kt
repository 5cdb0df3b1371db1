/*
 * Shows a bottom-anchored dialog where filter categories appear as tabs, each tab showing a cached
 * FilterFragment, and applies the chosen filter through the LutFilterViewModel shared with the
 * host activity. Categories arrive on categoriesFlow and go through populateTabs and then
 * showFilterFragment. A download or change event from the app-wide event LiveData leads to
 * downloadFilter or straight to applyFilter, which pushes a lookup config to the view model and
 * shows a strength slider. The slider then forwards later strength changes through
 * changeFilterValue. Because the view model belongs to the activity, selectedFilter, pendingFilter
 * and isEnabled outlive this dialog.
 */
package com.video.music.editor.maker.recorder.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.FragmentUtils
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alvaza.models.VisualFilterConfig
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.FragmentFilterListDialogBinding
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.LutFilterViewModel
import com.bribeza.base.app.BaseApplication
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.reponse.FilterCategory

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FiltersListDialog : BaseDialogFragment(R.layout.fragment_filter_list_dialog) {
    companion object {
        /**
         * Always attaches an empty Bundle, so the fragment carries arguments even though none are
         * read here.
         */
        fun newInstance(): FiltersListDialog {
            val fragment = FiltersListDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * BIND attaches to the view already inflated from the layout given to the base class rather
     * than inflating a second copy.
     */
    private val binding by viewBinding<FragmentFilterListDialogBinding>(CreateMethod.BIND)
    /**
     * Scoped to the activity, so the filter choice and pending download state are shared with the
     * screen that opened this dialog.
     */
    private val viewModel: LutFilterViewModel by activityViewModels()
    /**
     * Keyed by category name, so revisiting a tab reuses its fragment instead of creating a new
     * one.
     */
    private val fragmentCache = mutableMapOf<String, FilterFragment>()
    /**
     * Whichever fragment was last put into the container; the recover button and resetFlow clear
     * the selection on this one.
     */
    private var currentFragment: FilterFragment? = null
    private var onCloseListener: (() -> Unit)? = null

    fun setOnCloseListener(listener: () -> Unit) {
        onCloseListener = listener
    }

    override fun initData() {
        viewModel.loadFilterList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The empty view only appears when nothing is cached yet; the first categoriesFlow
        // emission hides it again.
        if (TemplateCache.getFilterCategory() == null) {
            binding.emptyViewLayout.visibility = View.VISIBLE
        }
        viewModel.loadFilterList()
        setupClickListeners()
        initFlow()
    }

    fun setupClickListeners() {
        binding.seekControlLayout.visibility = View.GONE
        // Clears the filter only when one is selected, by hiding the slider, dropping the
        // selection and sending VisualFilterConfig(0); the dialog is dismissed in either case.
        binding.recoverButton.setOnClickListener { view ->
            if (view.isThrottled()) return@setOnClickListener
            viewModel.selectedFilter?.let {
                binding.seekControlLayout.visibility = View.GONE
                viewModel.selectedFilter = null
                currentFragment?.clearSelection()
                viewModel.changeFilterLookup(VisualFilterConfig(0))
            }
            dismissAllowingStateLoss()
        }

        // Consumes clicks on the panel itself
        binding.headBarLayout.setOnClickListener {
        }

        binding.confirmButton.setOnClickListener { view ->
            if (view.isThrottled()) return@setOnClickListener
            // isEnabled is set to false before the close listener runs, so the listener already
            // sees it cleared.
            viewModel.isEnabled = false
            onCloseListener?.invoke()
            dismissAllowingStateLoss()
        }
    }

    /**
     * The old selection listener is removed before the tabs are removed, so rebuilding fires no
     * stale callbacks. The new listener is added only after the loop, so the automatic selection
     * of the first added tab fires nothing. For that reason the first tab is styled and its
     * fragment shown by hand inside the loop.
     */
    private fun populateTabs(categories: List<FilterCategory>) {
        // Returns without changes when the fragment is not attached to a context.
        val context = context ?: return
        binding.filterTabLayout.clearOnTabSelectedListeners()
        binding.filterTabLayout.removeAllTabs()
        categories.forEachIndexed { index, category ->
            val tab = binding.filterTabLayout.newTab()
            val tabView = LayoutInflater.from(context).inflate(R.layout.layout_filter_tab, null, false)
            val tabText: NunitoTextView = tabView.findViewById<NunitoTextView>(R.id.tab_name)!!
            if (index == 0) {
                tabText.setGradientColor(ContextCompat.getColor(context, R.color.color_FF4BFF), ContextCompat.getColor(context, R.color.color_1DBFFF))
                showFilterFragment(category.name)
            } else {
                tabText.textType = 2
                tabText.setTextColor(ContextCompat.getColor(context, R.color.color_BBBBBE))
            }
            tabText.setText(category.name)
            // The category name stored here is read back in onTabSelected to choose which fragment
            // to show.
            tab.contentDescription = category.name
            tab.customView = tabView
            // Tabs can't be switched while a filter bean is pending
            tab.view.setOnTouchListener { _, _ -> viewModel.pendingFilter != null }
            binding.filterTabLayout.addTab(tab)
        }
        binding.filterTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabStyle(tab)
                showFilterFragment(tab?.contentDescription)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabStyle(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Does nothing for a null URL. If the target file is already in the filter directory, it is
     * applied at once. Otherwise the URL is downloaded to a timestamped temp file and the progress
     * flow is collected. Once progress reaches 100, the temp file is copied into the filter
     * directory, the pending filter gets its local path and the filter is applied. Any throwable
     * is reported to Crashlytics.
     */
    private fun downloadFilter(url: String?) {
        lifecycleScope.launch(Dispatchers.IO) {
            if (url == null) return@launch
            try {
                val fileName = extractFileName(url)
                val filterFile = File(PathConstants.getFilterDir(BaseApplication.appContext), fileName)

                if (filterFile.exists()) {
                    withContext(Dispatchers.Main) {
                        viewModel.pendingFilter?.let {
                            it.localPath = filterFile.absolutePath
                            viewModel.resetDownloadFilter(it)
                        }
                        applyFilter(filterFile.absolutePath)
                    }
                } else {
                    val tmpFile = PathConstants.getTempFilePath(BaseApplication.appContext, "${System.currentTimeMillis()}.tmp")
                    DownloadFileManager.download(url, tmpFile)
                    val downloadVideoFlow = DownloadFileManager.getDownloadFlow(url)
                    // Every emission is handled on the main thread because it touches views and
                    // the view model; each one reporting 100 or more repeats the copy and apply.
                    downloadVideoFlow.collect { downloadInfo ->
                        withContext(Dispatchers.Main) {
                            val cause = downloadInfo.exception
                            val progress = downloadInfo.percent
                            if (cause == null) {
                                if (progress >= 100) {
                                    FileUtils.copy(tmpFile, filterFile.absolutePath)
                                    viewModel.pendingFilter?.let {
                                        it.localPath = filterFile.absolutePath
                                        viewModel.resetDownloadFilter(it)
                                    }
                                    applyFilter(filterFile.absolutePath)
                                }
                            } else {
                                // Example: an IOException whose message contains "No space left on
                                // device" picks the no-space text; any other failure picks the
                                // general download error.
                                val hasNoSpace = cause is IOException && cause.message?.contains("No space left on device") == true
                                val errorText = if (hasNoSpace) getString(R.string.download_error_no_space) else getString(R.string.download_error)
                                context?.let {
                                    CustomToast(it, CustomToast.TYPE_NO_NET).setText(errorText)
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * The substring keeps the leading slash: "a/b/c.dat" gives "/c.dat", which File(parent, child)
     * still resolves inside the filter directory. A URL with no slash makes lastIndexOf return -1,
     * substring throws, and a timestamped .png name is used instead.
     */
    private fun extractFileName(url: String): String {
        return try {
            url.substring(url.lastIndexOf("/"), url.length)
        } catch (e: Exception) {
            "${System.currentTimeMillis()}.png"
        }
    }

    /**
     * The config starts at strength 0.6, and the slider is set to 60 of 100 to match. Each call
     * replaces the slider listener.
     */
    private fun applyFilter(filter: String) {
        val config = VisualFilterConfig(filter)
        config.setDefaultValue(0.6f)
        viewModel.changeFilterLookup(config)
        viewModel.isEnabled = true
        binding.seekControlLayout.visibility = View.VISIBLE
        val progress = 60
        binding.tvFilterEnd.setText("$progress")
        binding.filterSeek.max = 100
        binding.filterSeek.progress = progress
        binding.filterSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags are forwarded, so the programmatic set to 60 above does not call
                // changeFilterValue. For example, progress 45 sends 45 / 100 = 0.45.
                if (fromUser) {
                    binding.tvFilterEnd.setText("$progress")
                    viewModel.changeFilterValue(1f * progress / (binding.filterSeek.max + 0f))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    /**
     * Creates and caches a fragment on the first visit to a title, then replaces the container's
     * contents with it.
     */
    private fun showFilterFragment(title: CharSequence?) {
        var fragment = fragmentCache[title]
        if (fragment == null) {
            fragment = FilterFragment.newInstance(title.toString())
            fragmentCache[title.toString()] = fragment
            currentFragment = fragment
        } else {
            currentFragment = fragment
        }
        currentFragment?.let {
            FragmentUtils.replace(childFragmentManager, it, R.id.filter_container)
        }
    }

    /**
     * Selected tabs get the gradient text; unselected ones get the same grey style populateTabs
     * gives non-first tabs.
     */
    private fun updateTabStyle(tab: TabLayout.Tab?) {
        val context = context ?: return
        tab ?: return
        val isSelected = tab.isSelected
        val tabView = tab.customView ?: return
        val tabText = tabView.findViewById<NunitoTextView>(R.id.tab_name)!!
        if (isSelected) {
            tabText.setGradientColor(ContextCompat.getColor(context, R.color.color_FF4BFF), ContextCompat.getColor(context, R.color.color_1DBFFF))
        } else {
            tabText.textType = 2
            tabText.postInvalidate()
            tabText.setTextColor(ContextCompat.getColor(context, R.color.color_BBBBBE))
        }
    }

    fun initFlow() {
        lifecycleScope.launch {
            // Both collectors restart whenever the lifecycle returns to CREATED and stop below it.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.categoriesFlow.collect {
                    // Every emission calls populateTabs, which replaces the tabs and the selection
                    // listener.
                    if (binding.emptyViewLayout.visibility == View.VISIBLE) binding.emptyViewLayout.visibility = View.GONE
                    populateTabs(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each reset emission clears the selection in the visible fragment only; cached
                // fragments that are not shown are left as they are.
                viewModel.resetFlow.collect {
                    currentFragment?.clearSelection()
                }
            }
        }
        // Observed with the fragment as owner, so events stop at its destruction. Both events read
        // the same extra: a URL for a download, a local path for a direct change.
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(this, Observer {
            val event = (it as EventWrapper<*>).event
            val intent = it.data as Intent?
            if (event == "video_eventDOWNLOAD_FILTER") {
                downloadFilter(intent?.getStringExtra("MUSIC_ALBUM_FILTER_DOWNLOAD"))
            } else if (event == "video_eventCHANGE_FILTER") {
                val filePath = intent?.getStringExtra("MUSIC_ALBUM_FILTER_DOWNLOAD")
                lifecycleScope.launch(Dispatchers.Main) {
                    // A null or blank path is ignored, so no empty config reaches the view model.
                    filePath?.takeIf { it.isNotBlank() }?.let {
                        applyFilter(it)
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a transparent dialog style so the layout's own background shows.
        setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)
    }

    override fun onStart() {
        super.onStart()
        // Pins the window to the bottom at full width and content height; the window itself stays
        // transparent.
        dialog?.window?.let {
            val params = it.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = params
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the listener so the caller's lambda is not kept after the fragment is destroyed.
        onCloseListener = null
    }
}
