/*
 * Shows the media of one device folder as a three-column grid, with a camera tile in the first
 * cell, and keeps it in step with a picker state held in the activity-scoped view model. The
 * folder is found in the view model's folder list by the bucketId passed in the arguments, and its
 * items are copied into the adapter. Two coroutines watch view-model flows: the selection flow
 * triggers a full redraw, and the new-media flow can insert a new capture and auto-select it. A
 * scroll listener tracks the total vertical offset, which drives the go-top button and tells the
 * view model to open or close the default list.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alvaza.base.lib.utils.LogUtil
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentSelectMediaListFragmentBinding
import com.video.music.editor.maker.ui.view.FastScrollGridLayoutManager
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.model.media.LocalMedia

import kotlinx.coroutines.launch

class MediaListFragment : BaseFragment(R.layout.fragment_select_media_list_fragment) {

    companion object {
        const val FOLDER_NAME_KEY = "local_folder_name"
        const val FOLDER_BUCKET_ID_KEY = "local_folder_bucket_id"

        /**
         * The folder name and bucketId are passed through arguments so they are kept when the
         * fragment is recreated.
         */
        fun newInstance(folderName: String, bucketId: Long): MediaListFragment {
            val bundle = Bundle()
            bundle.putString(FOLDER_NAME_KEY, folderName)
            bundle.putLong(FOLDER_BUCKET_ID_KEY, bucketId)
            val fragment = MediaListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val binding: FragmentSelectMediaListFragmentBinding by viewBinding(CreateMethod.BIND)

    /**
     * Shared with the host activity, so the folder list, selection and flows are the same for
     * every folder page.
     */
    private val viewModel: SelectMediaMainViewModel by activityViewModels()

    /**
     * Falls back to an empty name when no argument was set, which matches neither "Recent" nor
     * "Camera" below.
     */
    private val folderName by lazy {
        arguments?.getString(FOLDER_NAME_KEY) ?: ""
    }

    /**
     * Held by the fragment rather than the view, so it outlives view recreation; this is why
     * delegates are registered only when the RecyclerView has no adapter yet.
     */
    private val adapter by lazy {
        YoloAdapter(ArrayList())
    }
    /**
     * Last selection seen from the flow, kept only so that a redraw happens when the selection
     * actually changes.
     */
    private val mediaList: ArrayList<LocalMedia> = ArrayList()

    override fun initView(savedInstanceState: Bundle?) {

        lifecycleScope.launch {

            // Collected from CREATED rather than STARTED, so selection changes still arrive while
            // the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.CREATED) {

                viewModel.selectedMediaFlow.collect {

                    // isEqualCollection ignores order and compares how often each element occurs,
                    // so reordering the same selection causes no redraw.
                    if (CollectionUtils.isEqualCollection(mediaList, it).not()) {

                        adapter.notifyDataSetChanged()
                        mediaList.clear()
                        mediaList.addAll(it)
                    }
                }

            }
        }

        if (binding.recyclerview.adapter == null) {

            // three columns; 50dp of total horizontal spacing
            val width =
                (ScreenUtils.getScreenWidth() -
                        SizeUtils.dp2px(2 * 10f + 30f)) / 3

            // The String type is registered for the camera tile, which is the "Camera" string
            // added at index 0 below.
            adapter.register(String::class.java, MediaCardItemCameraDelegate(width, viewModel))

            adapter.register(LocalMedia::class.java, MediaCardItemViewDelegate(width, viewModel))

            val gridLayoutManager = FastScrollGridLayoutManager(activity, 3)

            binding.recyclerview.layoutManager = gridLayoutManager
            binding.recyclerview.adapter = adapter
        }

        val list = ArrayList<Any>()
        // The folder is matched by its bucketId, so folders that share a name keep their own
        // media.
        val bucketId = arguments?.getLong(FOLDER_BUCKET_ID_KEY, -1L) ?: -1L
        val currentFolderIndex =
            viewModel.folderList.indexOfFirst { it.bucketId == bucketId }
        // If no folder has this bucketId (indexOfFirst gives -1), the first folder is shown instead.
        val index = if (currentFolderIndex == -1) 0 else currentFolderIndex

        // A failure while copying is reported to Crashlytics, and the list still gets its camera
        // tile.
        try {
            viewModel.folderList
                .getOrNull(index)?.mediaList?.forEach {
                    list.add(it)
                }
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        // Adding the tile at index 0 moves every media item one position down in the adapter.
        list.add(0, "Camera")

        adapter.setList(list)

        var scrollY = 0 // 用于记录 RecyclerView 滚动的总距离

        binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The default list opens again only when scrolling stops at the top and there
                    // is still content below.
                    if (recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1).not()) {
                        viewModel.sendOpenDefaultList()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Negative dy when scrolling back up lowers the total again, so it tracks the
                // distance from the top.
                scrollY += dy

                val width =
                    (ScreenUtils.getScreenWidth() -
                            SizeUtils.dp2px(2 * 10f + 30f)) / 3

                LogUtil.i("scrollY   $scrollY")
                // With a 300px column width, the go-top button shows from 900px scrolled and
                // the default list closes from 300px.
                val visibility = scrollY >= width * 3
                if (scrollY >= width) {
                    // Sent on every scroll event past one cell width, not only the first time.
                    viewModel.sendCloseDefaultList()
                }
                binding.btnGoTop.visibility = if (visibility) View.VISIBLE else View.GONE
            }
        })

        binding.btnGoTop.setOnClickListener {
            if (!it.isThrottled()) {
                // The button is hidden at once instead of waiting for the scroll listener to go
                // below the threshold.
                binding.recyclerview.smoothScrollToPosition(0)
                binding.btnGoTop.visibility = View.GONE
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.newMediaFlow
                    .collect {
                        // Only the "Recent" and "Camera" folders get the new media, placed at
                        // index 1, just after the camera tile.
                        if (folderName == "Recent" || folderName == "Camera") {
                            list.add(1, it)
                        }

                        adapter.notifyDataSetChanged()
                        // Media are matched by path, so a capture that is already selected is
                        // never added a second time.
                        val existSame = viewModel.selectedMedia.any { data -> data.path == it.path }

                        if (existSame) {
                            return@collect
                        }

                        val index = viewModel.maxCountResId(it)
                        // The media is auto-selected only when maxCountResId returns 0 (no limit
                        // reached) and the picker is not in single mode.
                        if (index == 0 && !viewModel.mediaLimit.single) {
                            viewModel.addSelectMedia(it)
                        }
                    }
            }
        }
    }

    /**
     * Hides the button only; the tracked scroll total stays as it is, so the next scroll past the
     * threshold shows it again.
     */
    fun resetGoTop() {
        binding.btnGoTop.visibility = View.GONE
    }

}
