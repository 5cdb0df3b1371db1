/*
 * Shows the device's local videos in a three-column grid and lets the user confirm the selected
 * one. Setup binds the empty view, then collects two flows from the activity-scoped view model.
 * The list flow refills items and toggles the empty view. The selection flow redraws the cards and
 * shows the add button only while a media is selected. Tapping that button, like onBackPressed,
 * first reports an event chosen by the view model's source string.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentLocalVideoBinding
import com.video.music.editor.maker.ui.view.FastScrollGridLayoutManager
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumMediaViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.util.report.DeepEditReport
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.repository.util.report.MusicEditReport

import kotlinx.coroutines.launch

class LocalVideoFragment : BaseFragment(R.layout.fragment_local_video){

    private val binding: FragmentLocalVideoBinding by viewBinding(CreateMethod.BIND)

    /**
     * Scoped to the host activity, so the list, the selection and source outlive this fragment's
     * view.
     */
    private val viewModel: MusicAlbumMediaViewModel by activityViewModels()
    private val adapter by lazy {
        YoloAdapter(ArrayList())
    }
    /**
     * Backing list given to the adapter at the end of initView; the list collector refills it in
     * place rather than replacing it.
     */
    private val items: MutableList<LocalMedia> = ArrayList()

    companion object {
        // Arguments are set to an empty Bundle; nothing is read from them.
        fun newInstance() = LocalVideoFragment().apply {
            arguments = Bundle()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.emptyBinding.tvEmptyTitle.text = getString(R.string.no_video_file)
        binding.emptyBinding.ivEmpty.setImageResource(R.mipmap.cat_img_no_video)
        binding.emptyBinding.tvEmptyBtn.text = getString(R.string.reload)
        // The empty view stays hidden until the first list emission decides it, and its reload
        // button is never shown here.
        binding.emptyBinding.root.visibility = View.GONE
        binding.emptyBinding.tvEmptyBtn.isVisible = false

        binding.btnAddAudio.setOnClickListener {
            // Repeated taps within the throttle window are ignored, so a double tap neither
            // reports nor selects twice.
            if (it.isThrottled()) return@setOnClickListener

            // Checked in order: template edit, then deep edit, otherwise the home-to-album report;
            // onBackPressed uses the same three branches with the paired codes.
            when {
                viewModel.source == "FROM_TEMPLATE_EDIT" -> {
                    viewModel.reportEditAction(EditReport.EditCode.CODE_357)
                }
                viewModel.source == "FROM_DEEP_EDIT" -> {
                    DeepEditReport.report(202)
                }
                else -> {
                    MusicEditReport.reportMusicEdit(MusicEditReport.ActionCode.CODE_202, "HOME_TO_MUSIC_ALBUM")
                }
            }

            // Without a current selection the tap only reports and sends nothing.
            viewModel.currentMedia?.let {
                viewModel.sendSelectVideo(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.localVideoListFlow.collect {
                    // An empty emission falls into the else branch and shows the empty view; an
                    // emission equal to the current items leaves the list as it is.
                    if (it.size > 0) {
                        if (!CollectionUtils.isEqualCollection(items, it)) {
                            adapter.notifyDataSetChanged()
                            items.clear()
                            items.addAll(it)
                        }
                        binding.emptyBinding.root.visibility = View.GONE
                    } else {
                        binding.emptyBinding.root.visibility = View.VISIBLE
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.changeSelectVideoFlow.collect {
                    adapter.notifyDataSetChanged()
                    // The button is visible only while the view model holds a current media.
                    binding.btnAddAudio.isVisible = viewModel.currentMedia != null
                }
            }
        }
        // Layout manager setup and delegate registration run only when the list has no adapter
        // yet, so the delegate is registered at most once per list.
        if (binding.videoList.adapter == null) {
            val spanCount = 3
            // Subtracts (spanCount - 1) * 10 + 30 dp of spacing before dividing. Example: a 1080
            // px screen at density 3 gives 50 dp = 150 px, so (1080 - 150) / 3 = 310 px per card.
            val itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px((spanCount - 1) * 10f + 30))/spanCount
            adapter.run {
                register(LocalMedia::class.java, MusicAlbumVideoCardItemViewDelegate(itemWidth,viewModel))
            }
            val portraitLayout = FastScrollGridLayoutManager(activity, spanCount)
            binding.videoList.layoutManager = portraitLayout
            binding.videoList.adapter =adapter
        }
        adapter.items = items
    }

    override fun initData() {
        // Loaded once the collectors above are listening: the list flow keeps no value for a
        // collector that comes later.
        viewModel.getLocalVideoList()
    }

    /**
     * Only reports the back action; it does not itself close the screen.
     */
    fun onBackPressed() {
        when {
            viewModel.source == "FROM_TEMPLATE_EDIT" -> {
                viewModel.reportEditAction(EditReport.EditCode.CODE_356)
            }
            viewModel.source == "FROM_DEEP_EDIT" -> {
                DeepEditReport.report(201)
            }
            else -> {
                MusicEditReport.reportMusicEdit(MusicEditReport.ActionCode.CODE_201, "HOME_TO_MUSIC_ALBUM")
            }
        }
    }

}
