/*
 * Shows a fixed grid of media slots for the cutout selection screen and keeps it in step with the
 * selection held by the activity-scoped view model. initView reads the view model's MediaLimit,
 * fills the adapter with one empty LocalMedia per needed image or video, writes the counter title
 * and starts collecting selectedMediaFlow. Each emitted selection is copied into the leading
 * slots, later slots are reset to empty, and the title and next bar are refreshed. The next button
 * passes the selection to MusicAlbumActivity when fromSource is one of the album sources, and then
 * finishes the host activity.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.viewBinding

import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentEditSelectMediaBinding
import com.video.music.editor.maker.ui.activity.MusicAlbumActivity
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.viewmodel.activity.SelectCutoutMediaMainViewMode
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.MediaLimit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectCutoutNormalFragment : BaseFragment(R.layout.fragment_edit_select_media) {

    companion object {

        /**
         * The arguments bundle is left empty; all input comes from the shared view model.
         */
        fun newInstance(): SelectCutoutNormalFragment {
            val fragment = SelectCutoutNormalFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so the selection and limits are shared with anything else in
     * that activity using this view model.
     */
    private val viewModel: SelectCutoutMediaMainViewMode by activityViewModels()
    private val binding: FragmentEditSelectMediaBinding by viewBinding()
    /**
     * Starts empty; setPlaceholders registers the item delegate and fills it before any selection
     * arrives.
     */
    private val adapter by lazy { YoloAdapter(ArrayList()) }
    /**
     * A TypedArray obtained from resources; the destroy observer added in initFlow recycles it.
     */
    private val nextAnimationList by lazy { resources.obtainTypedArray(R.array.next_animation_list) }
    /**
     * Number of filled slots last applied to the adapter. It is used both to detect a changed
     * selection and as the numerator in the title.
     */
    private var selectedCount = 0
    /**
     * Keeps initFlow from adding a second destroy observer if it runs again for a new view of the
     * same fragment instance.
     */
    private var recycleObserverAdded = false
    /**
     * Set in initView before setPlaceholders and updateTipText read it; reading it earlier throws.
     */
    private lateinit var mediaLimit: MediaLimit

    override fun initView(savedState: Bundle?) {
        mediaLimit = viewModel.mediaLimit
        // One slot per needed item, so imageNeed 3 and videoNeed 2 give five empty slots.
        setPlaceholders(mediaLimit.imageNeed + mediaLimit.videoNeed)
        updateTipText()
        binding.next.setOnClickListener {
            // Repeated taps within ViewUtils' fast-click window are dropped.
            if (ViewUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // context is null once the fragment is detached, and the tap then does nothing.
            val context = context ?: return@setOnClickListener
            if (selectedCount <= 0) {
                CustomToast(context, CustomToast.TYPE_NO_NET).setText(getString(R.string.select_image_tips))
                return@setOnClickListener
            }
            openMusicAlbumIfNeeded()
        }

        initFlow()
    }

    private fun initFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection continues while the fragment's view is at least CREATED, so updates keep
            // arriving while it is stopped but its view still exists.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.selectedMediaFlow.collect {
                    withContext(Dispatchers.Main) {
                        // Works on a copy, so the adapter only sees the change through setList.
                        val list = adapter.items.toMutableList()
                        val preCount = list.size
                        val count = it.size

                        // Rebuilding runs when the slots do not already show this selection.
                        if (selectedCount != count || list.take(count) != it) {
                            for (index in 0..<count) {
                                list[index] = it[index]
                            }

                            // Selections that were removed become empty placeholders again
                            for (index in count..<preCount) {
                                val media = list[index]
                                if (media is LocalMedia && media.id != 0L) {
                                    list[index] = LocalMedia()
                                }
                            }

                            // The list keeps its size of preCount, so the number of slots set up
                            // in initView is preserved.
                            adapter.setList(list)
                            selectedCount = count

                            updateTipText()
                        }

                        // Next bar visibility is set on every emission, even when the slots were
                        // left unchanged.
                        if (count > 0) {
                            binding.clNextA.visibility = View.VISIBLE
                        } else {
                            binding.clNextA.visibility = View.GONE
                        }
                    }
                }
            }
        }

        // The collector above is tied to the view lifecycle, while this observer is added to the
        // fragment's own lifecycle.
        if (recycleObserverAdded) return
        recycleObserverAdded = true
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // If nextAnimationList was never read before, lazy creates it here only to recycle
                // it.
                nextAnimationList.recycle()
            }
        })
    }

    private fun openMusicAlbum() {
        val intent = Intent(activity, MusicAlbumActivity::class.java)
        // The view model's selectedMedia is copied into an ArrayList so it can be sent as a
        // parcelable list extra under this key.
        intent.putParcelableArrayListExtra("video_select_media_list", ArrayList(viewModel.selectedMedia))
        activity?.startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        // Finishing the host activity removes the selection screen, so going back from the album
        // does not return here.
        activity?.finish()
    }
    private fun openMusicAlbumIfNeeded() {
        // Only the two album sources open MusicAlbumActivity; any other value leaves the tap
        // without effect.
        when (viewModel.fromSource) {
            "HOME_TO_MUSIC_ALBUM",
            "MYSTORY_TO_MUSIC_ALBUM" -> {
                openMusicAlbum()
            }
            "PREVIEW_TO_MAGIC_PICTURE" -> {
            }
        }
    }


    /**
     * Replaces whatever the adapter holds with count fresh empty LocalMedia items; a count of zero
     * leaves the grid empty.
     */
    private fun setPlaceholders(count: Int = 0) {
        val placeholders = ArrayList<LocalMedia>()
        for (i in 0..<count) {
            placeholders.add(LocalMedia())
        }
        //设置adapter
        if (binding.recyclerview.adapter == null) {
            adapter.register(LocalMedia::class.java, CutoutNormalItemViewDelegate(viewModel))
            binding.recyclerview.adapter = adapter
        }
        adapter.setList(placeholders)
    }

    private fun updateTipText() {

        // The numerator counts filled slots, with images and videos together.
        val imageCount = "${selectedCount}"

        // The denominator is the total slot count, so imageNeed 2 and videoNeed 1 give "3".
        val imageLimit = (mediaLimit.imageNeed + mediaLimit.videoNeed).toString()
        var text = ""
        // When both images and videos are needed, the total is at least two, so every inner branch
        // here ends with the combined list format.
        if (mediaLimit.imageNeed > 0) {
            if (mediaLimit.videoNeed > 0) {
                if (mediaLimit.videoNeed > mediaLimit.imageNeed) {
                    text = String.format(
                        getString(R.string.format_select_media_list_both),
                        imageCount,
                        imageLimit
                    )
                } else {
                    if ((mediaLimit.imageNeed + mediaLimit.videoNeed) == 1) {
                        text = String.format(
                            getString(R.string.format_select_media_list_both_only),
                            imageCount,
                            imageLimit
                        )
                    } else {
                        text = String.format(
                            getString(R.string.format_select_media_list_both),
                            imageCount,
                            imageLimit
                        )
                    }
                }
            } else {
                // With images only, a total of one selects the single-image format and any larger
                // total selects the image list format.
                if ((mediaLimit.imageNeed + mediaLimit.videoNeed) == 1) {
                    text = String.format(
                        getString(R.string.format_select_media_only_image),
                        imageCount,
                        imageLimit
                    )
                } else {
                    text = String.format(
                        getString(R.string.format_select_media_list_only_image),
                        imageCount,
                        imageLimit
                    )
                }
            }
        } else {
            // Videos only reuse the combined formats, split the same way by a total of one; if
            // neither kind is needed, text stays empty and the title is cleared.
            if (mediaLimit.videoNeed > 0) {
                if ((mediaLimit.imageNeed + mediaLimit.videoNeed) == 1) {
                    text = String.format(
                        getString(R.string.format_select_media_list_both_only),
                        imageCount,
                        imageLimit
                    )
                } else {
                    text = String.format(
                        getString(R.string.format_select_media_list_both),
                        imageCount,
                        imageLimit
                    )
                }
            }
        }

        // The chosen format string is parsed as HTML, so markup in the resource styles the title.
        binding.selectMediaTitle.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
