/*
 * Shows the user's exported videos in a two-column staggered grid, gated on the
 * write-external-storage permission. On each resume the fragment either requests that permission
 * through a callback object or only checks it. When it is granted, loadVideos asks the
 * activity-scoped MainViewModel for videos, while collectors started in initView run in their own
 * coroutines. initList fills the adapter from a LocalMedia list. filterTemplateVideos matches
 * media against the templates list. A one-time guide is hooked onto the first card once it is laid
 * out, and showGuide sizes and positions the guide overlay from that card.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.alvaza.base.lib.utils.LogUtil
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentMineVideoBinding
import com.video.music.editor.maker.ui.fragment.media.MediaPermissionDialogFragment
import com.video.music.editor.maker.ui.view.GuideTouchView
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.cache.HallNearbyCoercing as AppCache
import com.bribeza.video.repository.data.model.media.ExportTemplate
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.view.skeleton.StateViewController
import com.bribeza.view.skeleton.StateViewManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow

//我的_剪辑_模板项目
class MineVideoFragment : BaseFragment(R.layout.fragment_mine_video) {

    /**
     * Scoped to the activity, so this state is shared with anything else in the same activity that
     * uses MainViewModel.
     */
    internal val viewModel by activityViewModels<MainViewModel>()
    internal val binding by viewBinding(FragmentMineVideoBinding::class.java)
    /**
     * filterTemplateVideos matches only against entries held here, so while this list is empty it
     * returns an empty list.
     */
    internal val templates = mutableListOf<ExportTemplate>()
    /**
     * Read by the layout manager's canScrollVertically override, so changing it takes effect
     * without rebuilding the list.
     */
    private var isEnableScroll = true
    internal var guidePopup: BasePopupWindow? = null
    internal var guideTouchView: GuideTouchView? = null

    companion object {
        fun newInstance(): MineVideoFragment {
            // The arguments bundle is attached but left empty.
            val args = Bundle()
            val fragment = MineVideoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    internal val adapter: YoloAdapter by lazy {
        YoloAdapter()
    }

    internal val viewSkeleton: StateViewController by lazy {
        // Built lazily from binding.root, so the first access must happen while the view exists.
        StateViewManager.createStateViews(binding.root)
    }

    override fun initView(savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            // Collection restarts each time the lifecycle reaches CREATED and is cancelled when it
            // falls below that state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectTemplates(this@MineVideoFragment)
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectMediaFolders(this@MineVideoFragment)
            }
        }

        binding.refreshLayout.setOnRefreshListener {
            // On denial the refresh indicator is finished here so it stops spinning; on grant the
            // layout is handed to getExportVideos instead.
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        viewModel.getExportVideos(null, binding.refreshLayout)
                    }

                    override fun onDenied() {
                        binding.refreshLayout.finishRefresh()
                    }
                })
                .request()
        }
        binding.emptyLayout.ivEmpty.setImageResource(R.mipmap.cat_img_no_video_yet)
        binding.emptyLayout.tvEmptyBtn.setOnClickListener {
            // Each click launches collectTabTitle in a new coroutine, not tied to a repeating
            // lifecycle block.
            lifecycleScope.launch {
                collectTabTitle(this@MineVideoFragment)
            }
        }
        binding.noPermissionsLayout.tvNoPerBtn.setOnClickListener {
            requestStoragePermission(EmptyInitAction)
        }
    }

    override fun initData() {
    }

    internal fun showPermissionDialog(block: () -> Unit) {
        val fragment = MediaPermissionDialogFragment.newInstance {
            // Confirming the explanation dialog leads to the real permission request, which
            // carries the same block.
            requestStoragePermission(block)
        }
        // Any exception from the transaction is printed rather than thrown, and
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        runCatching {
            childFragmentManager.beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss()
        }.onFailure {
            it.printStackTrace()
        }
    }

    private fun requestStoragePermission(block: () -> Unit) {
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .callback(MineVideoFragmentPermissionCallback(block, this))
            .request()
    }

    private fun loadVideos() {
        // Undoes showPermissionGuide by turning pull-to-refresh back on and hiding the
        // no-permission page.
        binding.refreshLayout.setEnableRefresh(true)
        viewModel.getMineExportVideos()
        binding.noPermissionsLayout.root.visibility = View.GONE
    }

    //检查权限
    internal fun checkPermission() {
        // Only checks and never prompts: if the permission is missing, the guide page is shown and
        // refresh is disabled.
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadVideos()
        } else {
            showPermissionGuide()
        }
    }

    //无权限显示权限引导页
    private fun showPermissionGuide() {
        binding.noPermissionsLayout.root.visibility = View.VISIBLE
        binding.refreshLayout.setEnableRefresh(false)
    }

    internal fun initList(list: List<LocalMedia>) {
        LogUtil.i(" initList MineVideo")
        // An empty list only shows the empty layout and returns, so the count, the adapter
        // contents and the guide hook are left as they were.
        if (list.isEmpty()) {
            if (binding.emptyLayout.root.visibility != View.VISIBLE) {
                binding.emptyLayout.root.visibility = View.VISIBLE
            }
            return
        }
        // Four items lock vertical scrolling and five or more unlock it.
        isEnableScroll = list.size >= 5
        viewModel.refreshCount(list.size)
        viewModel.sendUpdateView()
        // Delegate registration and layout-manager setup run once, on the first non-empty list;
        // later calls only replace the data.
        if (binding.mineVideoList.adapter == null) {
            adapter.register(LocalMedia::class.java, MineVideoTemplateCardDelegate())
            val manager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                override fun canScrollVertically() = isEnableScroll
            }
            // With GAP_HANDLING_NONE the manager does not move items between spans to close gaps.
            manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            binding.mineVideoList.layoutManager = manager
            binding.mineVideoList.adapter = adapter
        }
        adapter.setList(list)

        // The guide listener is added only when this call returns true.
        if (AppCache.consumeShowMineVideoListGuide()) {
            val recyclerView = binding.mineVideoList
            recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                // The flag lets the body run once per listener, even though the listener stays
                // registered.
                private var first = true
                override fun onChildViewAttachedToWindow(view: View) {
                    if (adapter.itemCount > 0 && first) {
                        first = false
                        // If position 0 has no card ViewHolder at this moment, the flag is already
                        // false, so this listener makes no second attempt.
                        val holder = recyclerView.findViewHolderForLayoutPosition(0)
                        if (holder is MineVideoTemplateCardDelegate.ViewHolder) {
                            val container = holder.rootView
                            container.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutWatcher(container, this@MineVideoFragment))
                        }
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                }
            })
        }
    }

    //筛选CatCut目录下与导出模板匹配的视频
    internal fun filterTemplateVideos(list: List<LocalMedia>): List<LocalMedia> {
        // Only paths containing "CatCut" are checked. A media item is added once per matching
        // template, so two templates sharing one exportPath add it twice.
        val newList = list.filter { it.path.contains("CatCut") }
        val result = mutableListOf<LocalMedia>()
        for (media in newList) {
            val name = media.path
            val title = media.originPath
            for (template in templates) {
                if (name == template.exportPath || title == template.exportPath) {
                    result.add(media)
                }
            }
        }
        return result
    }

    internal fun showGuide(targetView: View) {
        // A detached fragment has no activity, so the guide is skipped.
        val activity = activity ?: return
        val layoutParams = binding.viewGuide.layoutParams
        // The guide is widened by 5dp beyond the target; a 300px target at density 2 gives 310px.
        layoutParams.width = targetView.width + SizeUtils.dp2px(5f)
        layoutParams.height = targetView.height
        val location = IntArray(2)
        // Screen coordinates are captured now, before the coroutine starts, and passed on to
        // showGuideDelayed.
        targetView.getLocationOnScreen(location)

        lifecycleScope.launch(Dispatchers.Main) {
            runCatching {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    showGuideDelayed(location, targetView, activity)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i(" initList MineVideo onResume")
        // When this returns true the permission is requested with IsHasPermissionAction; otherwise
        // checkPermission only inspects the current grant.
        if (AppCache.consumeHomeGetMineStore()) {
            requestStoragePermission(IsHasPermissionAction(this))
        } else {
            checkPermission()
        }
    }
}
