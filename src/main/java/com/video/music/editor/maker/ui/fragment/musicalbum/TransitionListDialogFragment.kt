/*
 * Lets the user pick and tune a video transition: transition categories from the shared
 * MusicAlbumViewModel become tabs, each backed by a cached TransitionFragment swapped into a child
 * container. App-wide events report selections and download requests; the chosen TransitionBean is
 * turned into a built-in type, an image-based gray transition, a registered custom transition or
 * one addressed by id, then passed to viewModel.changeTransition. Beans that need files are
 * downloaded on the IO dispatcher, unzipped and resolved to a local folder before being applied.
 * The view model's lastTransitionBean and currentTransitionBean decide what the buttons, the
 * duration seek bar and tab touches do.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ZipUtils
import com.google.android.material.tabs.TabLayout
import com.video.music.editor.maker.R
import com.alvaza.AlvaZaHelper
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.models.Transition
import com.alvaza.models.TransitionType
import com.alvaza.models.customfilter.ITransition
import com.alvaza.utils.MiscUtils
import com.bribeza.video.veimpl.util.AETemplateUtil
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.FragmentTransitionListBinding
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.util.ViewUtils as ClickUtils
import com.video.music.editor.maker.util.TransitionUtils
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.bribeza.base.app.BaseApplication
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.model.ve.TransitionTagInfo
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionBean
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionCategory

import java.io.File
import java.io.IOException
import java.text.DecimalFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransitionListDialogFragment : BaseDialogFragment(R.layout.fragment_transition_list) {
    /**
     * Bound to the already inflated layout passed to the BaseDialogFragment constructor, not
     * inflated here.
     */
    private val binding: FragmentTransitionListBinding by viewBinding(CreateMethod.BIND)

    /**
     * Scoped to the host activity, so selection state and the applied transition are shared with
     * the editor screen that opened this dialog.
     */
    private val viewModel: MusicAlbumViewModel by activityViewModels()

    /**
     * Set by the host through setOnDoneListener; invoked only from the confirm button, and
     * silently skipped if never set.
     */
    private var onDoneListener: (() -> Unit)? = null

    /**
     * The category page now in the container; null until the first category is shown, so every
     * reload call on it is null-safe.
     */
    private var currentFragment: TransitionFragment? = null
    /**
     * Cache of category pages keyed by category name, so switching back to a tab reuses its
     * fragment instead of creating a new one.
     */
    private val transitionFragments = mutableMapOf<String, TransitionFragment>()

    companion object {
        // The seek bar maps linearly onto DURATION_MIN to DURATION_MIN + DURATION_RANGE seconds,
        // that is 0.1 to 2.0.
        private const val DURATION_MIN = 0.1f
        private const val DURATION_RANGE = 1.9f
        // Two decimals for the duration label, e.g. 1.05 is shown as "1.05".
        private val DURATION_FORMAT = DecimalFormat("##0.00")

        // The arguments bundle is empty; it exists only so the fragment can be recreated through
        // the default constructor.
        fun newInstance(): TransitionListDialogFragment {
            val fragment = TransitionListDialogFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }


    override fun initView(savedInstanceState: Bundle?) {

        // The empty view stays up until the first categories event reaches the collector in
        // initFlow, which hides it.
        if (viewModel.transitionCategories.isEmpty()) {
            binding.flEmptyView.isVisible = true
        }
        // Loading is requested on every view creation; the result arrives through
        // transitionCategoriesEvent, not as a return value.
        viewModel.loadTransitionList()
        initClicks()
        initFlow()
    }

    fun setOnDoneListener(listener: () -> Unit) {
        this.onDoneListener = listener
    }

    /**
     * Matches the bottom bar to the selection: with no last bean the hint text shows and the apply
     * and seek controls hide, otherwise the reverse.
     */
    fun refreshView() {
        val ids = viewModel.lastTransitionBean
        if (ids == null) {
            binding.applyButton.isVisible = false
            binding.tvTransition.isVisible = true
            binding.clSeekControl.isVisible = false
        } else {
            binding.applyButton.isVisible = true
            binding.tvTransition.isVisible = false
            binding.clSeekControl.isVisible = true
        }
    }


    private fun initClicks() {
        // The duration controls start hidden and appear only once showSeekControl runs for an
        // applied transition.
        binding.clSeekControl.isVisible = false
        // Resets to no transition: clears apply-all and its styling, hides the apply and seek
        // controls, clears the selection, reloads the current page and sends a TRANSITION_NULL
        // transition.
        binding.recoverButton.setOnClickListener { view ->
            if(ClickUtils.isFastClick(view)){
                return@setOnClickListener
            }
            viewModel.isApplyAll = false
            binding.ivApply.setImageResource(R.mipmap.cat_ic_applyall_unselected)
            binding.tvApply.setTextColor(Color.parseColor("#66FFFFFF"))
            binding.applyButton.isVisible = false
            binding.tvTransition.isVisible = true
            binding.clSeekControl.isVisible = false
            viewModel.lastTransitionBean = null
            currentFragment?.loadData()
            viewModel.changeTransition(Transition(TransitionType.TRANSITION_NULL))
        }
        // An empty listener makes the bottom bar consume taps so they do not fall through to views
        // behind it.
        binding.bottomView.setOnClickListener { }

        // Clears the selection and reloads the current page before telling the host the user is
        // done.
        binding.confirmButton.setOnClickListener { v ->
            if(ClickUtils.isFastClick(v)){
                return@setOnClickListener
            }
            viewModel.lastTransitionBean = null
            currentFragment?.loadData()
            onDoneListener?.invoke()
        }
        binding.applyButton.setOnClickListener { v ->
            if(ClickUtils.isFastClick(v)){
                return@setOnClickListener
            }
            // Toggles apply-all and its icon and text color, then re-applies the last selected
            // transition so the change is sent again with the flag flipped; with no last bean only
            // the flag changes.
            if (viewModel.isApplyAll) {
                viewModel.isApplyAll = false
                binding.ivApply.setImageResource(R.mipmap.cat_ic_applyall_unselected)
                binding.tvApply.setTextColor(Color.parseColor("#66FFFFFF"))

            } else {
                viewModel.isApplyAll = true
                binding.ivApply.setImageResource(R.mipmap.cat_ic_applyall_selected)
                binding.tvApply.setTextColor(Color.parseColor("#FFFFFF"))

            }

            viewModel.lastTransitionBean?.apply {
                val transitionType =
                    TransitionUtils.mapTransTag2TransType(transTag)
                // A tag that maps to a built-in type is applied with the default 1 second
                // duration; any other bean goes through the file or id based path.
                if (transitionType != null) {
                    val transition = Transition(transitionType)
                    val builtinTag = TransitionTagInfo()
                    builtinTag.path = transTag
                    builtinTag.builtin = transitionType.name
                    transition.tag = builtinTag
                    showSeekControl(transition)
                    applyTransition(transition)
                } else {
                    applyTransitionBean(this)
                }
            }
        }

    }

    private fun initFlow() {
        lifecycleScope.launch {
            // CREATED keeps the collector alive while the fragment exists, so category results
            // that arrive while it is stopped are still handled.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 查询转场数据
                viewModel.transitionCategoriesEvent.collect { tabs ->
                    if (binding.flEmptyView.isVisible) {
                        binding.flEmptyView.isVisible = false
                    }
                    // Each emission rebuilds all tabs from scratch.
                    setupTabs(tabs)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Any selection event reloads the visible category page; the emitted value itself
                // is ignored.
                viewModel.transitionSelectEvent.collect {
                    currentFragment?.loadData()
                }
            }
        }

        // 下载和选中转场
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(this) {
            // Both events act on viewModel.lastTransitionBean; if it is null the event is ignored.
            when (it.event) {
                "video_eventDOWNLOAD_TRANSITION" -> {
                    viewModel.lastTransitionBean?.apply {
                        // 部分内置转场效果会下发在转场列表数据中
                        val transitionType =
                            TransitionUtils.mapTransTag2TransType(transTag)
                        if (transitionType != null) {
                            val transition = Transition(transitionType)
                            val builtinTag = TransitionTagInfo()
                            builtinTag.path = transTag
                            builtinTag.builtin = transitionType.name
                            transition.tag = builtinTag
                            showSeekControl(transition)
                            applyTransition(transition)
                        } else {
                            // The download URL travels as a string extra on the Intent carried by
                            // the event; a missing Intent or extra gives null, which
                            // downloadTransition ignores.
                            val intent = it.data as Intent?
                            // 需要下载的转场
                            val filePath = intent?.getStringExtra("MUSIC_ALBUM_TRANSITION_DOWNLOAD")
                            downloadTransition(filePath)
                        }
                    }

                }

                // 转场列表中某个转场被选中
                "video_eventCHANGE_TRANSITION" -> {
                    viewModel.lastTransitionBean?.apply {
                        val transitionType =
                            TransitionUtils.mapTransTag2TransType(this.transTag)
                        // Unlike the download event, this built-in branch attaches no
                        // TransitionTagInfo to the transition before applying it.
                        if (transitionType != null) {
                            val transition = Transition(transitionType)
                            showSeekControl(transition)
                            applyTransition(transition)
                        } else {
                            applyTransitionBean(this)
                        }
                    }
                }

            }
        }

    }

    /**
     * Chooses how to build the Transition: a localPath containing "jpeg" makes a TRANSITION_GRAY
     * transition carrying that path, transitionId -1 registers the files at localPath as a custom
     * transition, and any other id is used directly. Returns false only when registration yields
     * null, in which case nothing is applied; callers here ignore the result.
     */
    private fun applyTransitionBean(transitionBean: TransitionBean): Boolean {
        val transitionFilePath = transitionBean.localPath
        val transition = when {
            transitionFilePath.contains("jpeg") -> {
                val transitionTypeImage2Video = TransitionType.TRANSITION_GRAY
                Transition(
                    transitionTypeImage2Video,
                    transitionBean.localPath
                ).apply {
                    val builtinTag = TransitionTagInfo()
                    builtinTag.path = transitionBean.transTag
                    builtinTag.builtin = transitionTypeImage2Video.name
                    tag = builtinTag
                }
            }

            transitionBean.transitionId == -1 -> {
                val iTransition: ITransition = AlvaZaHelper.registerTransition(transitionFilePath)
                    ?: return false
                // A registered transition with no type keeps its generated id on the bean, and the
                // bean name is linked to that id through saveTempTransTag.
                if (iTransition.transitionType == null) {
                    // 异常ID，需要特殊处理
                    transitionBean.customId = iTransition.id
                }
                Transition(iTransition.id).also {
                    TransitionUtils.saveTempTransTag(
                        transitionBean.transName,
                        iTransition.id
                    )
                }
            }

            else -> {
                Transition(transitionBean.transitionId).apply {
                    val builtinTag = TransitionTagInfo()
                    builtinTag.path = transitionBean.transName
                    tag = builtinTag
                }
            }
        }
        // Unlike applyTransition, the duration is not reset here before the transition is sent.
        showSeekControl(transition)
        viewModel.changeTransition(transition)
        return true
    }

    /**
     * Resets the slider to 50 of 100 and the label to "1.00 s", then installs a listener bound to
     * this transition object, replacing any listener from an earlier transition.
     */
    private fun showSeekControl(transition: Transition) {
        binding.applyButton.isVisible = true
        binding.tvTransition.isVisible = false
        binding.clSeekControl.isVisible = true
        binding.tvFilterEnd.text = "1.00 s"
        binding.filterSeek.max = 100
        binding.filterSeek.progress = 50
        binding.filterSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags change the duration; the programmatic progress reset above does
                // not trigger a change.
                if (fromUser) {
                    seekBar!!.let {
                        // Linear mapping, e.g. progress 50 of 100 gives 0.1 + 0.5 × 1.9 = 1.05 s,
                        // 0 gives 0.1 s and 100 gives 2.0 s.
                        val value =
                            DURATION_MIN + progress / (it.max + 0f) * DURATION_RANGE
                        binding.tvFilterEnd.text = getString(R.string.long_s, DURATION_FORMAT.format(value))
                        transition.setDuration(value.toFloat())
                        // Each drag step resends the same transition object with the new duration.
                        viewModel.changeTransition(transition)
                    }
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }
        })
    }

    /**
     * Returns early when detached, when the tab is null or when it has no custom view, since the
     * colors need a Context and the tab_name view.
     */
    private fun updateTabStyle(tab: TabLayout.Tab?) {
        val context = this.context ?: return
        tab ?: return
        val selected = tab.isSelected
        val tabView = tab.customView ?: return

        val tabName = tabView.findViewById<NunitoTextView>(R.id.tab_name)!!
        if (selected) {
            tabName.setGradientColor(
                ContextCompat.getColor(context, R.color.color_FF4BFF),
                ContextCompat.getColor(context, R.color.color_1DBFFF)
            )
        } else {
            // Unselected tabs switch text type and are invalidated so the gradient is dropped
            // before the plain gray color is applied.
            tabName.textType = 2
            tabName.postInvalidate()
            tabName.setTextColor(ContextCompat.getColor(context, R.color.color_BBBBBE))
        }
    }

    private fun setupTabs(tabs: List<TransitionCategory>) {
        val context = this.context ?: return
        // Old listeners are removed first so a rebuild does not stack duplicate selection
        // callbacks.
        binding.transitionTabLayout.clearOnTabSelectedListeners()
        binding.transitionTabLayout.removeAllTabs()
        tabs.forEachIndexed { index, transitionCategory ->
            val tab = binding.transitionTabLayout.newTab()
            val inflate = LayoutInflater.from(context).inflate(R.layout.layout_filter_tab, null, false)
            val tabName = inflate.findViewById<NunitoTextView>(R.id.tab_name)!!

            // The selection listener is attached only after all tabs are added, so the first tab's
            // automatic selection fires no callback; it is styled and shown here directly instead.
            if (index == 0) {
                tabName.setGradientColor(
                    ContextCompat.getColor(context, R.color.color_FF4BFF),
                    ContextCompat.getColor(context, R.color.color_1DBFFF)
                )
                showCategory(transitionCategory.name)
            } else {
                tabName.textType = 2
                tabName.setTextColor(ContextCompat.getColor(context, R.color.color_BBBBBE))
            }
            tabName.text = transitionCategory.name
            // The category name is stored as the content description because onTabSelected reads
            // it back to find the page.
            tab.contentDescription = transitionCategory.name
            tab.customView = inflate

            // 正在下载转场时拦截切换分类
            tab.view.setOnTouchListener { _, _ ->
                viewModel.currentTransitionBean != null
            }

            binding.transitionTabLayout.addTab(tab)
        }

        binding.transitionTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabStyle(tab)
                showCategory(tab?.contentDescription)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabStyle(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Looks up or creates the page for a category name and replaces the container with it; a null
     * tag becomes the key "null", and two categories with the same name share one page.
     */
    private fun showCategory(tag: CharSequence?) {
        var fragment = transitionFragments[tag.toString()]
        if (fragment == null) {
            val newFragment = TransitionFragment.newInstance(tag.toString())
            transitionFragments[tag.toString()] = newFragment
            fragment = newFragment
            currentFragment = newFragment
        } else {
            if (currentFragment != fragment) {
                currentFragment = fragment
            }
        }

        if (currentFragment != null) {
            FragmentUtils.replace(childFragmentManager, currentFragment!!, R.id.transition_container)
        }
    }


    /**
     * Built-in transitions always start at 1 second, matching the label showSeekControl sets.
     */
    private fun applyTransition(transition: Transition) {
        transition.setDuration(1f)
        viewModel.changeTransition(transition)
    }

    private fun downloadTransition(filePath: String?) {
        // File checks, downloading and unzipping run on IO; UI work and applying hop to Main
        // through withContext.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (filePath == null) return@launch
                // Names containing "jpeg" or "jpg" get a folder name from jpegFileName, all others
                // from shortFileName; the folder lives under the app's transition directory.
                val zipFileName = if (filePath.contains("jpeg") || filePath.contains("jpg")) {
                    // 转场大图下载目录，并且解压到该目录
                    viewModel.jpegFileName(filePath)
                } else {
                    viewModel.shortFileName(filePath)
                }
                val unzipTransitionDir = File(
                    PathConstants.getTransitionDir(BaseApplication.appContext),
                    zipFileName
                )
                // An existing folder counts as a finished earlier download and is used without
                // downloading again.
                if (unzipTransitionDir.exists()) {
                    withContext(Dispatchers.Main) {
                        onTransitionFileReady(unzipTransitionDir)
                    }
                } else {
                    // A timestamped zip name keeps each download in its own file inside the
                    // transition directory.
                    val transitionZip = File(
                        PathConstants.getTransitionDir(BaseApplication.appContext),
                        "${System.currentTimeMillis()}.zip"
                    ).absolutePath
                    DownloadFileManager.download(filePath, transitionZip)
                    DownloadFileManager.getDownloadFlow(filePath).collect { downloadInfo ->
                        withContext(Dispatchers.Main) {
                            val error = downloadInfo.exception
                            val progress = downloadInfo.percent
                            if (error == null) {
                                // Progress updates below 100 are ignored; at 100 the archive is
                                // unzipped into the target folder and then resolved and applied.
                                if (progress >= 100) {
                                    ZipUtils.unzipFile(
                                        transitionZip,
                                        unzipTransitionDir.absolutePath
                                    )
                                    onTransitionFileReady(unzipTransitionDir)
                                }
                            } else {
                                var toastText = getString(R.string.download_error)
                                if (error is IOException) {
                                    // An IOException whose message reports a full disk gets the
                                    // no-space text; every other error uses the generic download
                                    // error text.
                                    if (error.message?.contains("No space left on device") == true) {
                                        toastText = getString(R.string.download_error_no_space)
                                    }
                                }
                                context?.let { c ->
                                    CustomToast(c, CustomToast.TYPE_NO_NET).setText(toastText)
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Resolves the folder where the transition's files actually sit, stores it in
     * currentTransitionBean.localPath, resets the download state and applies the bean. With no
     * current bean nothing happens.
     */
    private fun onTransitionFileReady(toFile: File) {
        if (toFile.absolutePath.contains("zip")) {
            val transitionBean = viewModel.currentTransitionBean
            if (transitionBean != null) {
                val transDir = toFile.absolutePath
                // The path's hashCode names a folder under the AE path, so the same source path
                // always maps to the same extracted folder.
                val fileName = transDir.hashCode().toString()
                val tDir = File(MiscUtils.getAEPath(), fileName)
                // A non-empty data path from resolveDataPath means this archive was already
                // prepared, so the original path is applied without unzipping.
                if (!TextUtils.isEmpty(AETemplateUtil.resolveDataPath(fileName, tDir))) {
                    transitionBean.localPath = toFile.absolutePath
                    viewModel.resetDownloadTransition(transitionBean)
                    applyTransitionBean(transitionBean)
                    return
                }
                // Failures while deleting or unzipping are swallowed by runCatching and nothing is
                // applied.
                runCatching {
                    // The target folder is cleared first so files from an earlier extraction
                    // cannot mix with the new ones.
                    FileUtils.deleteAll(tDir)
                    val dstPath = FileUtils.unzip(context, transDir, tDir.absolutePath)
                    val files = tDir.listFiles()
                    if (!TextUtils.isEmpty(dstPath)) {
                        val tF = File(dstPath!!)
                        if (tF.isDirectory) {
                            val configName = "config.json"
                            // A folder holding config.json is taken as the transition root.
                            if (File(tF, configName).exists()) {
                                MiscUtils.setMVDirModifi(fileName)
                                transitionBean.localPath = dstPath
                                viewModel.resetDownloadTransition(transitionBean)
                                applyTransitionBean(transitionBean)
                                return
                            }
                        }

                        // 多一次判断，防止多级目录
                        files?.forEach {
                            // Otherwise the first subdirectory whose name does not contain "_mac",
                            // compared in lowercase, is used; if none exists nothing is applied.
                            if (it.isDirectory && !it.name.lowercase()
                                    .contains("_mac".lowercase())
                            ) {
                                MiscUtils.setMVDirModifi(fileName)
                                transitionBean.localPath = it.absolutePath
                                viewModel.resetDownloadTransition(transitionBean)
                                applyTransitionBean(transitionBean)
                                return
                            }
                        }
                    }
                }
            }

        } else {
            // Paths without "zip" are used as they are, with no extraction step.
            val transitionBean = viewModel.currentTransitionBean
            if (transitionBean != null) {
                transitionBean.localPath = toFile.absolutePath
                viewModel.resetDownloadTransition(transitionBean)
                applyTransitionBean(transitionBean)
            }
        }
    }

}
