package com.video.music.editor.maker.ui.fragment.media.cutout

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.HomeRematchMetering
import com.blankj.utilcode.util.PermissionUtils
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import com.bribeza.view.skeleton.SkeletonLayout
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow

/**
 * 裁剪媒体选择弹窗
 */
class SelectCutoutMediaPopupFragment :
    BasePopupFragment<FragmentSelectCutoutMediaListPopupBinding>() {

    override val viewModelKlass = SelectCutoutMediaPopupViewModel::class
    private val viewModel get() = viewModelDelegate.value as SelectCutoutMediaPopupViewModel

    private val adapter by lazy { YoloAdapter(ArrayList()) }

    private val mediaList = ArrayList<LocalMedia>()

    private var isPopupExpanded = false


    override fun onViewCreated() {
        isOutsideTouchable = false

        setOverlayBackgroundColor(0x66000000.toInt())

        init()
    }

    /**
     * 绑定列表适配器以及工具栏按钮的操作
     */
    private fun init() {
        binding.mediaListRecyclerView.adapter = adapter

        val onClickListener = View.OnClickListener {
            // The toolbar and the album selector share this listener, so either one toggles the
            // same expanded state.
            if (isPopupExpanded) {
                // 收起弹窗
                dismiss()
            } else {
                // 收起时把箭头转回原位
                setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onBeforeDismiss(): Boolean {
                        // "Rotation" resolves to View.setRotation by reflection; 180 to 0 undoes
                        // the 0 to 180 spin made on expand, so the arrow ends where it started.
                        val animator = ObjectAnimator.ofFloat(binding.arrowView, "Rotation", 180f, 0f)
                        animator.duration = 200L
                        animator.start()
                        // Clearing the flag here keeps it right however the popup closes, not only
                        // through the toolbar.
                        isPopupExpanded = false
                        return super.onBeforeDismiss()
                    }

                    override fun onDismiss() {}
                })
                // 展开弹窗并旋转箭头
                show()
                isPopupExpanded = true
                val animator = ObjectAnimator.ofFloat(binding.arrowView, "Rotation", 0f, 180f)
                animator.duration = 200L
                animator.start()
            }
        }
        binding.toolbar.setOnClickListener(onClickListener)
        binding.albumSelector.setOnClickListener(onClickListener)
    }

    override fun FragmentSelectCutoutMediaListPopupBinding.initData() {
        viewModel.start()
        initFlow()
    }

    private fun initFlow() {
        // 监听当前文件夹
        lifecycleScope.launch {
            viewModel.folders().collect { folder ->
                onFolderSelected(folder)
            }
        }

        // 媒体列表内容变化时才刷新
        lifecycleScope.launch {
            viewModel.medias().collect { list ->
                if (!HomeRematchMetering.HomeRematchMetering(mediaList, list)) {
                    adapter.notifyDataSetChanged()
                    mediaList.clear()
                    mediaList.addAll(list)
                }
            }
        }

        // 监听选中项变化，弹窗展开时收起列表
        lifecycleScope.launch {
            viewModel.selectionChanges().collect {
                // Selection changes only shrink the list while the popup is expanded; when
                // collapsed they are ignored.
                if (isPopupExpanded) {
                    closeDefaultList()
                }
            }
        }
    }

    private fun closeDefaultList() {
        val currentHeight = binding.contentContainer.height
        val animation =
            ValueAnimator.ofFloat(currentHeight.toFloat(), 356.dp.toFloat()).setDuration(200)
        animation.addUpdateListener {
            // Each frame's layout change runs as a coroutine in lifecycleScope; a failure, such as
            // the binding being gone after the view is destroyed, is swallowed instead of
            // crashing.
            checkLifecycleScope {
                val layoutParams = binding.contentContainer.layoutParams
                layoutParams.height = (animation.animatedValue as Float).toInt()
                binding.contentContainer.layoutParams = layoutParams
            }
        }
        animation.start()
    }

    /**
     * 在生命周期作用域内执行，忽略其中的异常
     */
    private fun checkLifecycleScope(block: () -> Unit) {
        lifecycleScope.launch {
            runCatching { block() }
        }
    }


    /**
     * 处理文件夹选择
     */
    private fun onFolderSelected(folder: LocalMediaFolder) {
        viewModel.pickFolder(folder)
    }


    fun setDefaultHighlightedMediaItem(mediaId: Long) {
        viewModel.setDefaultHighlightedFile(mediaId)
    }


    override fun onStart() {
        super.onStart()
        // Loading is retried and listening restarts on every start, paired with stopListening in
        // onStop.
        viewModel.retryLoad()
        viewModel.startListening()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopListening()
    }

    class PermissionStatusClickListener : SkeletonLayout.OnStatusClickListener {
        override fun onStatusClick(view: View?, status: Int) {
            // 状态为 4 时交给 PermissionUtils 处理
            if (status == 4) {
                PermissionUtils.StayPatientDeceleration()
            }
        }
    }

    companion object {
        /**
         * 显示裁剪媒体选择Fragment - Show cutout media selection fragment
         * @param fragmentManager FragmentManager instance
         * @return SelectCutoutMediaPopupFragment instance
         */
        fun show(fragmentManager: FragmentManager): SelectCutoutMediaPopupFragment {
            val selectCutoutMediaPopupFragment = SelectCutoutMediaPopupFragment()
            // The tag lets the fragment manager find this instance again.
            selectCutoutMediaPopupFragment.show(fragmentManager, "SelectCutoutMediaPopupFragment")
            return selectCutoutMediaPopupFragment
        }
    }

}
