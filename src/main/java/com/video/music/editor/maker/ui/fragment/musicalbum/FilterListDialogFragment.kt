/*
 * Shows the filter picker for the music album editor: it shows one tab per filter category, each
 * backed by a cached child FilterFragment, and applies the chosen lookup filter through the shared
 * activity MusicAlbumViewModel. Category lists and selection events arrive as flows from the view
 * model, while download and apply requests arrive through the app-wide EventIntentLiveData bus. A
 * download request is satisfied from the filter directory if the file is already there; otherwise
 * it is fetched into a temp file and moved into place once progress reaches 100. Applying a filter
 * reveals an intensity seek bar, and the confirm button hands control back through the dismiss
 * listener.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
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
import com.video.music.editor.maker.databinding.FragmentFilterListBinding
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.bribeza.base.app.BaseApplication
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.reponse.FilterCategory
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 滤镜列表对话框Fragment
 */
class FilterListDialogFragment : BaseDialogFragment(R.layout.fragment_filter_list) {

    companion object {
        /**
         * An empty Bundle is attached so that arguments is never null for this fragment.
         */
        fun newInstance() = FilterListDialogFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * BIND attaches the binding to the view already inflated from the layout passed to the base
     * class constructor.
     */
    private val binding: FragmentFilterListBinding by viewBinding(createMethod = CreateMethod.BIND)
    /**
     * Shared with the host activity, so selection and filter state outlive this dialog.
     */
    private val viewModel: MusicAlbumViewModel by activityViewModels()
    /**
     * Set by the host and invoked only from the confirm button; cleared in onDestroy.
     */
    private var dismissListener: (() -> Unit)? = null
    /**
     * Child fragments keyed by category name, so switching tabs reuses a fragment instead of
     * creating a new one.
     */
    private val fragmentCache = mutableMapOf<String, FilterFragment>()
    /**
     * The fragment currently in filter_container; refreshed when the selection is reset or
     * changes.
     */
    private var currentFragment: FilterFragment? = null
    
    override fun initView(savedInstanceState: Bundle?) {
        // When no categories are cached yet, the empty view stays visible until the first
        // categories emission hides it.
        TemplateCache.getFilterCategory()?.let {
        } ?: run {
            binding.flEmptyView.visibility = View.VISIBLE
        }
        viewModel.loadFilterList()
        setupClickListeners()
        initFlow()
    }

    override fun initData() {
        viewModel.loadFilterList()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissListener = null
    }

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    private fun setupClickListeners() {
        binding.clSeekControl.visibility = View.GONE
        // Reset does nothing unless a filter bean is selected; it then hides the intensity
        // controls, clears the selection, redraws the list and applies a config built from 0.
        binding.recoverButton.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener

            viewModel.currentFilterBean?.let {
                binding.clSeekControl.visibility = View.GONE
                viewModel.currentFilterBean = null
                currentFragment?.refreshData()
                viewModel.changeFilterLookup(VisualFilterConfig(0))
            }
        }

        // An empty listener makes the bottom area clickable, so taps there are consumed rather
        // than reaching views underneath.
        binding.bottomView.setOnClickListener { }

        binding.confirmButton.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            // Clearing the flag here undoes the true set by applyFilterConfig before the host is
            // told to close.
            viewModel.isFilterChange = false
            dismissListener?.invoke()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initFlow() {
        lifecycleScope.launch {
            // Each collector restarts while the lifecycle is at least CREATED and is cancelled
            // below it.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.filterCategoriesEvent.collect { categories ->
                    if (binding.flEmptyView.isVisible) {
                        binding.flEmptyView.visibility = View.GONE
                    }
                    setupTabs(categories)
                }
            }
        }
        
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.filterSelectEvent.collect {
                    currentFragment?.refreshData()
                }
            }
        }
        
        // Both events read the same extra: a download request fetches or reuses the file, while a
        // change request applies the given value directly when it is not blank.
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(this@FilterListDialogFragment) {
            val data = it.data
            when (it.event) {
                "video_eventDOWNLOAD_FILTER" -> {
                    downloadFilter(data?.getStringExtra("MUSIC_ALBUM_FILTER_DOWNLOAD"))
                }
                "video_eventCHANGE_FILTER" -> {
                    val downloadUrl = data?.getStringExtra("MUSIC_ALBUM_FILTER_DOWNLOAD")
                    lifecycleScope.launch(Dispatchers.Main) {
                        downloadUrl?.takeIf { it.isNotBlank() }?.let { url ->
                            applyFilterConfig(url)
                        }
                    }
                }
            }
        }
    }

    private fun setupTabs(categories: List<FilterCategory>) {
        // A detached fragment has no context, so tabs are not rebuilt.
        val context = context ?: return
        binding.filterTabLayout.clearOnTabSelectedListeners()
        binding.filterTabLayout.removeAllTabs()
        categories.forEachIndexed { index, category ->
            val tab = binding.filterTabLayout.newTab()
            val customView =
                LayoutInflater.from(context).inflate(R.layout.layout_filter_tab, null)
            val tvName = customView.findViewById<NunitoTextView>(R.id.tab_name)!!
            // The first tab is styled as selected and its fragment is shown by hand, because the
            // selection listener is only attached after all tabs have been added and so gets no
            // callback for the first tab.
            if (index == 0) {
                tvName.setGradientColor(
                    ContextCompat.getColor(context, R.color.color_FF4BFF),
                    ContextCompat.getColor(context, R.color.color_1DBFFF)
                )
                showTabFragment(category.name)
            } else {
                // Unselected styling here matches the else branch of updateTabView.
                tvName.textType = 2
                tvName.setTextColor(ContextCompat.getColor(context, R.color.color_BBBBBE))
            }
            tvName.text = category.name

            // The category name is stored on the tab so the selection listener can find the
            // matching fragment.
            tab.contentDescription = category.name
            tab.customView = customView
            // While viewModel.selectedFilter is non-null every touch on a tab is consumed, so the
            // user cannot switch category.
            tab.view.setOnTouchListener { v, event ->
                if (viewModel.selectedFilter != null) {
                    return@setOnTouchListener true
                }
                return@setOnTouchListener false
            }
            binding.filterTabLayout.addTab(tab)
        }
        
        // Each call to setupTabs replaces the previous tabs and selection listener; it is
        // called on every categories emission.
        binding.filterTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabView(tab)
                showTabFragment(tab?.contentDescription)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabView(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun downloadFilter(filePath: String?) {
        // Runs on the IO dispatcher; each UI step below switches to Main, and any throwable is
        // reported to Crashlytics instead of crashing.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                filePath ?: return@launch
                val fileName = extractFileName(filePath)
                val dstFile = File(PathConstants.getFilterDir(BaseApplication.appContext), fileName)
                // An existing file in the filter directory is reused: the selected filter gets its
                // local path and is applied without downloading.
                if (dstFile.exists()) {
                    viewModel.selectedFilter?.let {
                        it.localPath = dstFile.absolutePath
                        viewModel.selectedFilter = it
                    }
                    // Views may only be touched on the main thread
                    withContext(Dispatchers.Main) {
                        applyFilterConfig(dstFile.absolutePath)
                    }
                    return@launch
                }
                
                // A timestamp-named temp file keeps an unfinished download separate from the final
                // filter file.
                val tempFile = PathConstants.getTempFilePath(BaseApplication.appContext, "${System.currentTimeMillis()}.tmp")
                DownloadFileManager.download(filePath, tempFile)
                // Collection stays on IO while each progress emission is handled on Main.
                DownloadFileManager.getDownloadFlow(filePath).collect {
                    withContext(Dispatchers.Main) {
                        when {
                            it.exception != null -> {
                                var errorMsg = getString(R.string.download_error)
                                val error = it.exception
                                // An IOException whose message mentions lack of space selects the
                                // more specific no-space text.
                                if (error is IOException && error.message?.contains("No space left on device") == true) {
                                    errorMsg = getString(R.string.download_error_no_space)
                                }
                                context?.let { context ->
                                    val toast = CustomToast(context, CustomToast.TYPE_NO_NET)
                                    toast.setText(errorMsg)
                                }
                            }
                            // At 100 percent the temp file is moved to its final name, the path is
                            // recorded on the selected filter and the filter is applied.
                            it.percent >= 100 -> {
                                FileUtils.move(tempFile, dstFile.absolutePath)
                                viewModel.selectedFilter?.let {
                                    it.localPath = dstFile.absolutePath
                                    viewModel.selectedFilter = it
                                }
                                applyFilterConfig(dstFile.absolutePath)
                            }
                        }
                    }
                }
            } catch (throwable: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(throwable)
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Takes everything from the last slash on, slash included: "a/b/x.png" gives "/x.png". With no
     * slash lastIndexOf returns -1, substring throws, and a timestamp-based .png name is used
     * instead.
     */
    private fun extractFileName(filePath: String): String {
        return try {
            filePath.substring(filePath.lastIndexOf("/"), filePath.length)
        } catch (e: Exception) {
            "${System.currentTimeMillis()}.png"
        }
    }
    
    /**
     * Each call builds a fresh config, sets its default to 0.6, and shows a seek bar at 60 of 100
     * so bar and filter start out the same.
     */
    private fun applyFilterConfig(filePath: String) {
        val filterConfig = VisualFilterConfig(filePath)
        filterConfig.setDefaultValue(0.6f)
        viewModel.changeFilterLookup(filterConfig)
        viewModel.isFilterChange = true
        binding.clSeekControl.visibility = View.VISIBLE
        binding.tvFilterEnd.text = "60"
        binding.filterSeek.max = 100
        binding.filterSeek.progress = 60
        // The listener is replaced on each apply, so only the latest filter receives intensity
        // changes.
        binding.filterSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags change the intensity; the programmatic progress = 60 above does
                // not call changeFilterValue. Example: progress 45 with max 100 gives 0.45.
                if (fromUser) {
                    binding.tvFilterEnd.text = "$progress"
                    viewModel.changeFilterValue(progress / (binding.filterSeek.max + 0.0f))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                
            }

        })
    }

    private fun showTabFragment(data: CharSequence?) {
        // A cached fragment is reused for a known name; otherwise one is created and stored under
        // that name.
        val cachedFragment = fragmentCache[data]
        if (cachedFragment == null) {
            val fragment = FilterFragment.newInstance(data.toString())
            fragmentCache[data.toString()] = fragment
            currentFragment = fragment
        } else {
            currentFragment = cachedFragment
        }
        
        currentFragment?.let {
            // Swaps the container content to the chosen fragment.
            FragmentUtils.replace(childFragmentManager, it, R.id.filter_container)
        }
    }

    /**
     * Restyles a tab from its current selection state; tabs without a custom view are left as they
     * are.
     */
    private fun updateTabView(tab: TabLayout.Tab?) {
        val context = context ?: return
        tab ?: return
        val isSelected = tab.isSelected
        val custom = tab.customView ?: return
        val tvName = custom.findViewById<NunitoTextView>(R.id.tab_name)!!
        if (isSelected) {
            tvName.setGradientColor(
                ContextCompat.getColor(context, R.color.color_FF4BFF),
                ContextCompat.getColor(context, R.color.color_1DBFFF)
            )
        } else {
            tvName.textType = 2
            // Queues a redraw after the text type changes, before the plain grey color is set.
            tvName.postInvalidate()
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_BBBBBE))
        }
    }

}
