/*
 * Shows the album's media items from the shared MusicAlbumViewModel in a snapping RecyclerView,
 * and keeps the list in step with the view model's event flows while its view exists. A progress
 * flow picks the matching item, rebinds it and its neighbours, and scrolls it into view. The add
 * button opens the media picker, and an edit-material event opens the editor. Both go through one
 * result launcher, and onEditResult sends the returned data back to the view model. The adapter is
 * registered and attached on the first updateList call, before any list is set.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.SimpleItemAnimator

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.SizeUtils

import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentEditAlbumListBinding
import com.video.music.editor.maker.ui.activity.EditMediaFilterActivity
import com.video.music.editor.maker.ui.activity.SelectCutoutMediaActivity
import com.video.music.editor.maker.ui.fragment.template.edit.EditAlbumCardItemViewDelegate
import com.video.music.editor.maker.util.ViewUtils as ClickUtils
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EditAlbumListFragment : BaseFragment(R.layout.fragment_edit_album_list) {
    companion object {
        fun newInstance() = EditAlbumListFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * The view model is scoped to the host activity, so the media list, the event flows and the
     * isSlideDefaultChange flag are shared beyond this fragment.
     */
    private val viewModel: MusicAlbumViewModel by activityViewModels()
    private val binding: FragmentEditAlbumListBinding by viewBinding(CreateMethod.BIND)
    /**
     * The adapter is created once per fragment instance, so it outlives view recreation;
     * updateList reattaches it to each new RecyclerView.
     */
    private val adapter by lazy { YoloAdapter() }
    /**
     * Holds the index from the last progress event so the next event can rebind that item; it
     * starts at 0.
     */
    private var currentPosition = 0

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created. The picker and the editor share this launcher, and onEditResult tells
     * their results apart by which extra is present.
     */
    val editLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onEditResult(it)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 去除动画
        val itemAnimator = binding.recyclerview.itemAnimator
        // Zero durations keep the frequent notifyItemChanged calls from progress updates from
        // animating.
        itemAnimator?.addDuration = 0
        itemAnimator?.moveDuration = 0
        itemAnimator?.changeDuration = 0
        itemAnimator?.removeDuration = 0
        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // 添加居中效果
        val snapHelper = LinearSnapHelper()
        // After a fling, the snap helper settles the nearest item at the centre.
        snapHelper.attachToRecyclerView(binding.recyclerview)
        setupClickListener()

        initFlow()
    }

    private fun setupClickListener() {
        binding.btnAddPhoto.setOnClickListener {
            onSelectClick(it)
        }
    }

    private fun initFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view's CREATED state so the list stays in sync whenever the
            // view exists, not only while visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 初始化首次视图
                if (viewModel.mediaInfoList.isNotEmpty()) {
                    // A list already held by the view model is shown without waiting for the next
                    // mediaInfoListEvent.
                    updateList(viewModel.mediaInfoList)
                }

                viewModel.mediaInfoListEvent.collect {
                    // The event's payload is ignored, and the list is always re-read from the view
                    // model.
                    updateList(viewModel.mediaInfoList)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.picIndexEvent.collect {
                    // The flag is set before the full rebind so every delegate reads the new
                    // value.
                    viewModel.isSlideDefaultChange = true
                    adapter.notifyDataSetChanged()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.currentProgressEvent.collect { progress ->
                    val progressIndex = viewModel.progressPoints.indexOf(progress)
                    // At progress 0 the flag is cleared, and for any other value it is set; item 0
                    // is rebound in both cases.
                    if (progress == 0.0f) {
                        viewModel.isSlideDefaultChange = false
                        adapter.notifyItemChanged(0)
                    } else {
                        viewModel.isSlideDefaultChange = true
                        adapter.notifyItemChanged(0)
                    }
                    // 刷新上一个播放项
                    if (currentPosition > 0) {
                        // This rebinds the item from the previous event, and position 0 is skipped
                        // because it was already rebound above.
                        adapter.notifyItemChanged(currentPosition)
                    }
                    // 当前播放进度项不超过当前数据源长度才刷新。
                    if (progressIndex < adapter.itemCount) {
                        // On the first move away from item 0, item 0 is rebound again with the
                        // flag set.
                        if (adapter.itemCount > 1 && progressIndex != 0 && currentPosition == 0) {
                            // 给第一个 item 加 highlight
                            viewModel.isSlideDefaultChange = true
                            adapter.notifyItemChanged(0)
                        }
                        currentPosition = progressIndex
                        // 滚动到播放的位置
                        val layoutManager = binding.recyclerview.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            // At index 0 the list scrolls to the top. Otherwise the item two
                            // before the playing one is placed at the start, shifted back by
                            // 34.5dp converted to pixels. For example, progressIndex 5 gives
                            // scrollToPositionWithOffset(3, -dp2px(34.5)).
                            if (progressIndex == 0) {
                                layoutManager.scrollToPosition(progressIndex)
                            } else if (progressIndex < 2 && progressIndex > adapter.itemCount - 1 - 2) {
                                layoutManager.scrollToPosition(progressIndex)
                            } else {
                                layoutManager.scrollToPositionWithOffset(
                                    progressIndex - 2,
                                    -(SizeUtils.dp2px(34.5f))
                                )
                            }
                        }
                        // The short suspension gives the scroll time to be laid out before the
                        // playing item is rebound.
                        delay(50)
                        adapter.notifyItemChanged(progressIndex)
                    }
                }
            }
        }

        // Observing with the view's lifecycle owner detaches this observer when the view is
        // destroyed.
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(viewLifecycleOwner) {
            onEditEvent(it)
        }
    }

    private fun onSelectClick(view: View) {
        // Repeated taps within the fast-click window are ignored.
        if (ClickUtils.isFastClick(view)) return

        // 暂停预览
        EventIntentLiveData.send(EventWrapper("video_eventTEMPLATE_VIDEO_PAUSE", Intent()))
        // 已选择的媒体数量
        val itemCount = viewModel.mediaInfoList.size
        val intent = Intent(context, SelectCutoutMediaActivity::class.java)
        intent.putExtra(
            "video_media_limit",
            MediaLimit(0, 30 - itemCount, false)
        )
        intent.putExtra("FROM_SOURCE", "MUSIC_ALBUM_TO_SELECT")
        editLauncher.launch(intent)
    }

    private fun onEditResult(result: ActivityResult) {
        // Cancelled results are dropped, and if both extras are present the picked-media list
        // wins.
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.run {
                if (hasExtra("select_local_media_list")) {
                    // A missing list becomes an empty list, which is still passed to
                    // addAEMediaInfo.
                    val list = getParcelableArrayListExtra<LocalMedia>("select_local_media_list")
                        ?: arrayListOf()
                    viewModel.addAEMediaInfo(list)
                } else if (hasExtra("edit_media_info")) {
                    // This return leaves onEditResult entirely when the parcel is absent.
                    val info = getParcelableExtra<EditAEMediaInfo>("edit_media_info") ?: return
                    viewModel.updateEditMediaInfo(info)
                }
            }
        }
    }

    private fun onEditEvent(wrapper: EventWrapper<*>) {
        val event = wrapper.event
        // A non-null payload that is not an Intent throws ClassCastException here.
        val intent = wrapper.data as Intent?
        val context = context ?: return
        // Only this event name is handled, and all others are ignored.
        if (event == "video_eventEDIT_MATERIAL_MEDIA") {
            val mediaInfo = intent?.getParcelableExtra<EditAEMediaInfo>("edit_media_info") ?: return
            // 暂停预览
            EventIntentLiveData.send(EventWrapper("video_eventTEMPLATE_VIDEO_PAUSE", Intent()))
            val editIntent = Intent(context, EditMediaFilterActivity::class.java)
            editIntent.putExtra("edit_media_info", mediaInfo)
            editIntent.putExtra("FROM_SOURCE", "FROM_MUSIC_ALBUM_CROP_IMAGE")
            editLauncher.launch(editIntent)
        }
    }

    private fun updateList(list: List<EditAEMediaInfo>) {
        // The check is made on the RecyclerView rather than the adapter, so after the view is
        // recreated the same adapter is registered and attached again.
        if (binding.recyclerview.adapter == null) {
            adapter.register(
                EditAEMediaInfo::class.java,
                EditAlbumCardItemViewDelegate(viewModel)
            )
            binding.recyclerview.adapter = adapter
        }
        adapter.setList(list)
    }

    fun update() {
        // This runs on the fragment's own lifecycleScope rather than the view's, so callers
        // outside the fragment can trigger a refresh.
        lifecycleScope.launch {
            updateList(viewModel.mediaInfoList)
        }
    }

    override fun initData() {
    }
}
