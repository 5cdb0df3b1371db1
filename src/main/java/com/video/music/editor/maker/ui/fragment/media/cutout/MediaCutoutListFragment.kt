/*
 * Shows the media of one local folder as a three-column grid that starts with a "Camera" entry,
 * and ties it to a view model shared across the activity. Selection changes from selectedMediaFlow
 * refresh the grid, and each new path from photoPathFlow is inserted near the top and may be
 * selected. The scroll offset decides when sendCloseDefaultList or sendOpenDefaultList is sent and
 * when a go-to-top button shows. newInstance stores the folder name and bucket id that initView
 * later reads.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.alvaza.base.lib.utils.LogUtil
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentSelectMediaListFragmentBinding
import com.video.music.editor.maker.ui.view.FastScrollGridLayoutManager
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectCutoutMediaMainViewMode
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.model.media.LocalMedia
import kotlinx.coroutines.launch

class MediaCutoutListFragment :
    BaseFragment(R.layout.fragment_select_media_list_fragment) {

    private val binding by viewBinding(FragmentSelectMediaListFragmentBinding::class.java)
    /**
     * Scoped to the activity, so the folders, the selection and the flows are the same instance
     * that other fragments of that activity use.
     */
    private val viewModel: SelectCutoutMediaMainViewMode by activityViewModels()

    private val folderName by lazy {
        arguments?.getString(ARG_LOCAL_FOLDER_NAME) ?: ""
    }

    private val adapter: YoloAdapter by lazy {
        YoloAdapter(ArrayList())
    }

    /**
     * Holds the last selection received, so a new emission that holds the same elements triggers
     * no refresh.
     */
    private val mediaList: MutableList<LocalMedia> = ArrayList()

    companion object {

        const val ARG_LOCAL_FOLDER_NAME = "local_folder_name"
        const val ARG_LOCAL_FOLDER_BUCKET_ID = "local_folder_bucket_id"

        // The bucket id stored here is what initView uses to choose the folder.
        fun newInstance(
            folderName: String,
            bucketId: Long
        ) = MediaCutoutListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_LOCAL_FOLDER_NAME, folderName)
                putLong(ARG_LOCAL_FOLDER_BUCKET_ID, bucketId)
            }
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The collection keeps running while the fragment's view is at least CREATED, so the stored
            // list stays current while it is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.selectedMediaFlow.collect { list ->
                    if (!CollectionUtils.isEqualCollection(mediaList, list)) {
                        adapter.notifyDataSetChanged()
                        mediaList.clear()
                        mediaList.addAll(list)
                    }
                }
            }
        }
        // Delegates are registered and the adapter attached only while the RecyclerView has none,
        // so running initView again on the same view registers nothing twice.
        if (binding.recyclerview.adapter == null) {
            // Three columns share the screen width minus 50dp of spacing; for example, a 1080px
            // screen at density 3 loses 150px, giving (1080 - 150) / 3 = 310px per cell.
            val itemWidth =
                (ScreenUtils.getScreenWidth() - SizeUtils.dp2px((10f * 2 + 15f * 2))) / 3
            // The adapter picks a delegate by item class, so the String entry renders as the
            // camera card and each LocalMedia as a media card.
            adapter.register(String::class.java, MediaCutoutCardItemCameraDelegate(itemWidth, viewModel))
            adapter.register(
                LocalMedia::class.java, MediaCutoutCardItemViewDelegate(
                    itemWidth, viewModel
                )
            )

            val layoutManager =
                FastScrollGridLayoutManager(activity, 3)
            binding.recyclerview.layoutManager = layoutManager
            binding.recyclerview.adapter = adapter
        }
        val list = ArrayList<Any>()
        // The folder is matched by its bucketId, so folders that share a name keep their own
        // media. A bucketId with no match falls back to the first folder; if folders is empty,
        // getOrNull yields null and only the "Camera" entry is shown.
        val bucketId = arguments?.getLong(ARG_LOCAL_FOLDER_BUCKET_ID, -1L) ?: -1L
        val index =
            viewModel.folders.indexOfFirst { it.bucketId == bucketId }
                .let { if (it == -1) 0 else it }
        viewModel.folders.getOrNull(index)?.mediaList?.forEach {
            list.add(it)
        }

        // Index 0 holds the String entry, which is why every media item sits one position later
        // than in the folder's list.
        list.add(0, "Camera")

        adapter.setList(list)

        // A local counter captured by the listener; it sums every dy delta, so it tracks the total
        // offset since this listener was added.
        var scrollY = 0

        binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                // This uses the same formula as itemWidth, so the thresholds below are measured in
                // cell widths, for example 310px on the screen above.
                val itemHeight =
                    (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10f * 2 + 15f * 2)) / 3
                LogUtil.i("scrollY   $scrollY")

                // This runs on every scroll event past the threshold, not only on the first
                // crossing.
                if (scrollY >= itemHeight) {
                    viewModel.sendCloseDefaultList()
                }

                // With 310px cells, the button appears once the offset reaches 930px and hides
                // again below it.
                binding.btnGoTop.visibility = if (scrollY >= 3 * itemHeight) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The default list opens again only when the list comes to rest at the very top and can still
                    // scroll further down.
                    if (recyclerView.canScrollVertically(1)) {
                        if (!recyclerView.canScrollVertically(-1)) {
                            viewModel.sendOpenDefaultList()
                        }
                    }

                }

            }
        })

        // Throttled clicks are ignored; the button hides at once instead of waiting for the scroll
        // to bring the offset back down.
        binding.btnGoTop.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            binding.recyclerview.smoothScrollToPosition(0)
            binding.btnGoTop.visibility = View.GONE
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Unlike the selection collector, this one runs only while the view is at least
            // STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.photoPathFlow.collect {
                    if (it.isBlank()) return@collect
                    // The path serves as both path and fileName, and the add time is the moment of
                    // capture.
                    val localMedia = LocalMedia()
                    if (!it.isBlank()) {
                        localMedia.dateAddedTime = System.currentTimeMillis()
                        localMedia.path = it
                        localMedia.fileName = it
                    }

                    // Inserts right after the "Camera" entry at position 0, so each new capture
                    // appears first among the media; a blank path is skipped before this
                    // point.
                    list.add(1, localMedia)

                    // A capture is added to the selection only when maxCountMessage returns 0 (no
                    // limit reached) for it.
                    if (viewModel.maxCountMessage(localMedia) == 0) {
                        viewModel.addSelectMedia(localMedia)
                    }

                    // A full refresh is used because inserting at position 1 shifts every later
                    // item.
                    adapter.notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * Lets code outside this fragment hide the go-to-top button directly.
     */
    fun hideGoTopButton() {
        binding.btnGoTop.visibility = View.GONE
    }

}
