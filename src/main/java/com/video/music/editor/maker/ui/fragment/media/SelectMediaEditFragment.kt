/*
 * Shows a row of slots, one for each media item the template needs (the image count plus the video
 * count), and fills them as the shared selection changes. initView reads the limit from the
 * activity-scoped view model, fills the list with blank LocalMedia slots, sets the tip text and
 * starts collecting the selected-media flow. Each emission writes the selection into the leading
 * slots, blanks the rest and refreshes the counter. Tapping next reports the selection, checks the
 * template config and opens the template edit screen with the template, the chosen media or one
 * placeholder, the funnel map and the category.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentEditSelectMediaBinding
import com.video.music.editor.maker.ui.activity.EditAETemplateActivity
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.ActionReportUtil
import com.bribeza.video.repository.util.report.PageStateReport
import com.bribeza.video.repository.util.report.PhotoInfo
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import com.bribeza.video.veimpl.util.AETemplateConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectMediaEditFragment : BaseFragment(R.layout.fragment_edit_select_media) {

    /**
     * Assigned in initView from the view model, and updateTipText reads it, so updateTipText must
     * only run after initView has assigned it.
     */
    private lateinit var mediaLimit: MediaLimit
    private val mainViewModel by activityViewModels<SelectMediaMainViewModel>()

    private val binding by viewBinding<FragmentEditSelectMediaBinding>(CreateMethod.BIND)

    companion object {
        // Passes an empty argument bundle, because the fragment reads all of its data from the
        // shared view model.
        fun newInstance(): SelectMediaEditFragment {
            val args = Bundle()
            val fragment = SelectMediaEditFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mediaLimit = mainViewModel.mediaLimit
        // Creates one blank slot for each needed item; for example, 2 images plus 1 video gives 3
        // slots.
        updateAdapter((mediaLimit.imageNeed + mediaLimit.videoNeed))
        updateTipText()
        // Hides the animated next view and shows the plain next button in its place.
        binding.lavNext.visibility = View.GONE
        binding.next.visibility = View.VISIBLE
        binding.next.setOnClickListener(nextClickListener)

        // Started after updateAdapter, so the first emission finds the blank slots already in the
        // adapter to overwrite.
        initFlow()
    }

    /**
     * Stays empty until updateAdapter registers the item delegate and attaches it to the
     * RecyclerView.
     */
    private val adapter by lazy { YoloAdapter(ArrayList()) }
    /**
     * Counts the leading slots that hold the current selection. Each emission is compared with it
     * to skip redundant rewrites, and the tip text shows it as the counter.
     */
    private var displayedCount = 0
    private fun initFlow() {
        // Bound to the view lifecycle, so collection ends when the view is destroyed and starts
        // again for a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                mainViewModel.selectedMediaFlow.collect { mediaList: List<LocalMedia> ->
                    withContext(Dispatchers.Main) {
                        // Edits a copy so that the adapter's contents are replaced in a single
                        // setList call.
                        val oldMediaList = adapter.items.toMutableList()
                        val oldMediaSize = oldMediaList.size
                        val curMediaSize = mediaList.size
                        // Skips rewriting the slots when they already show this selection, but the
                        // scroll below still runs on every emission.
                        if (displayedCount != curMediaSize || oldMediaList.take(curMediaSize) != mediaList) {
                            // Writes the selection into the leading slots in order; for example,
                            // slots [A, B, blank] and an emission of [A] put A into slot 0.
                            for (i in 0 until curMediaSize) {
                                val localMedia = mediaList[i]
                                oldMediaList[i] = localMedia
                            }

                            // Slots past the current selection go back to blank media
                            for (i in curMediaSize until oldMediaSize) {
                                // In the same example, slot 1 still holds B, whose id is non-zero,
                                // so it becomes a fresh LocalMedia. An item whose id is 0 is left
                                // as it is.
                                val localMedia = oldMediaList[i]
                                if (localMedia is LocalMedia && localMedia.id != 0L) {
                                    oldMediaList[i] = LocalMedia()
                                }
                            }
                            adapter.setList(oldMediaList)
                            // Set before updateTipText, which reads it for the counter.
                            displayedCount = curMediaSize
                            updateTipText()
                        }
                        (binding.recyclerview.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            curMediaSize - 1,
                            binding.recyclerview.width / 2
                        )
                    }
                }
            }
        }
    }

    /**
     * Replaces the adapter contents with totalCount blank slots. The delegate is registered and
     * the adapter attached only on the first call, while the RecyclerView has no adapter, so later
     * calls only reset the list.
     */
    private fun updateAdapter(totalCount: Int = 0) {
        val newMediaList = ArrayList<LocalMedia>()
        for (i in 0 until totalCount) {
            newMediaList.add(LocalMedia())
        }
        if (binding.recyclerview.adapter == null) {
            adapter.register(
                LocalMedia::class.java,
                SelectedMediaCardItemViewDelegate(mainViewModel)
            )
            binding.recyclerview.adapter = adapter
        }
        adapter.setList(newMediaList)
    }

    /**
     * Builds a placeholder with id -1 that points at two images under the cache directory's assets
     * folder. Both branches set the same values.
     */
    private fun createEmptyMedia(isSpecial: Boolean): LocalMedia {
        val localMedia = LocalMedia()
        if (isSpecial) {
            localMedia.id = -1
            localMedia.path =
                requireContext().cacheDir.path + "/assets/cat_gallery_model_local.jpg"
            localMedia.originPath =
                requireContext().cacheDir.path + "/assets/cat_model_local.jpg"
        } else {
            localMedia.id = -1
            localMedia.path =
                requireContext().cacheDir.path + "/assets/cat_gallery_model_local.jpg"
            localMedia.originPath =
                requireContext().cacheDir.path + "/assets/cat_model_local.jpg"
        }
        return localMedia
    }

    /**
     * Fills the chosen format string with displayedCount and the total need. For example,
     * imageNeed 2, videoNeed 1 and one item shown select format_select_media_list_both and pass
     * "1" and "3".
     */
    private fun updateTipText() {
        val currentMediaCount = displayedCount.toString()
        val totalCount = (mediaLimit.imageNeed + mediaLimit.videoNeed).toString()
        // When neither count is positive the string is empty, so the title becomes empty too.
        val tipTextHtmlStr = when {
            mediaLimit.imageNeed > 0 && mediaLimit.videoNeed > 0 ->
                if (mediaLimit.videoNeed <= mediaLimit.imageNeed) {
                    if ((mediaLimit.imageNeed + mediaLimit.videoNeed) == 1) getString(R.string.format_select_media_list_both_only)
                    else getString(R.string.format_select_media_list_both)
                } else {
                    if (mediaLimit.videoNeed <= mediaLimit.imageNeed) getString(R.string.format_select_media_list_both)
                    else getString(R.string.format_select_media_list_both)
                }
            // For images only, the singular string is used when exactly one item is needed.
            mediaLimit.imageNeed > 0 ->
                if ((mediaLimit.imageNeed + mediaLimit.videoNeed) == 1) getString(R.string.format_select_media_only_image)
                else getString(R.string.format_select_media_list_only_image)
            // For videos only, the same strings as the both-media case are used.
            mediaLimit.videoNeed > 0 ->
                if ((mediaLimit.imageNeed + mediaLimit.videoNeed) == 1) getString(R.string.format_select_media_list_both_only)
                else getString(R.string.format_select_media_list_both)
            else -> {
                ""
            }
        }
        // FROM_HTML_MODE_LEGACY renders any HTML tags in the formatted string.
        binding.selectMediaTitle.text = HtmlCompat.fromHtml(
            String.format(tipTextHtmlStr, currentMediaCount, totalCount),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    /**
     * Copies funnelMap into a new map and adds the action code under ud_create_action, replacing
     * any value with that key, so the view model's map itself is not changed.
     */
    private fun reportCreateAction(action: Int) {
        val params = mutableMapOf<String, Any>()
        params.putAll(mainViewModel.funnelMap)
        params["ud_create_action"] = action
        VideoCreateFunnelReport.reportVideoCreate(params)
    }

    /**
     * Hands the click to onNextClicked, which filters out rapid repeated taps.
     */
    private val nextClickListener = View.OnClickListener {
        onNextClicked(it)
    }

    private fun openEditPage() {
        LogUtils.d("binding.next  setResult")
        val intent = Intent(activity, EditAETemplateActivity::class.java)
        val state = mainViewModel.templateResponse
        // Returns without navigating when there is no template response.
        if (state == null) return

        // Also returns when more media are selected than the template's videoNeed plus
        // pictureNeed; for example, 4 selected for a template needing 2 videos and 1 picture.
        if (mainViewModel.selectedMedia.size > (state.videoNeed + state.pictureNeed)) return
        intent.putExtra("video_template", state)
        // With nothing selected but a non-zero need, the edit screen still receives a one-item
        // list that holds a placeholder.
        if (mainViewModel.selectedMedia.isEmpty() && (mainViewModel.mediaLimit.imageNeed + mainViewModel.mediaLimit.videoNeed) != 0) {
            val sp = state.isSegmentation()
            // Nothing selected: pass a single placeholder media
            intent.putParcelableArrayListExtra(
                "video_select_media_list",
                arrayListOf(createEmptyMedia(sp))
            )
        } else {
            intent.putParcelableArrayListExtra(
                "video_select_media_list",
                ArrayList(mainViewModel.selectedMedia)
            )
        }
        // The funnel map is passed as JSON text, not as a map.
        intent.putExtra("create_video_funnel_map", GsonUtils.toJson(mainViewModel.funnelMap))
        intent.putExtra("template_category", mainViewModel.category)
        activity?.startActivity(intent)
        // Called after startActivity so that the slide animation applies to this transition.
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun onNextClicked(view: View) {
        if (ViewUtils.isFastClick(view)) return
        LogUtils.d("binding.next  onclick")
        var emptyMediaCount = 0
        var hasEmptyMedia = false
        // Items with negative ids are placeholders, as createEmptyMedia produces. Each one is
        // counted for the report, and finding any of them sends action code 2005.
        mainViewModel.selectedMedia.forEach {
            if (it.id < 0) {
                emptyMediaCount++
                hasEmptyMedia = true
            }
        }
        if (hasEmptyMedia) {
            reportCreateAction(2005)
        }
        // Exceptions thrown while reporting are caught here, so checkAETemplate and navigation
        // still run.
        runCatching {
            val state = mainViewModel.templateResponse
            if (state != null) {
                val templateType = if (state.isSegmentation()) "special" else "normal"
                val consumed = 420
                // Milliseconds elapsed since the view model's selectTime.
                val enterEditTime = System.currentTimeMillis() - mainViewModel.selectTime
                var mediaListSize = mainViewModel.selectedMedia.size
                val mediaLimitSize = (mainViewModel.mediaLimit.imageNeed + mainViewModel.mediaLimit.videoNeed)
                // An empty selection is reported as -1 for both counts
                if (mainViewModel.selectedMedia.size == 0) {
                    mediaListSize = -1
                    emptyMediaCount = -1
                }
                PhotoInfo.reportPhotoInfo(
                    consumed,
                    mainViewModel.createFormerPage(),
                    templateType,
                    state.id,
                    photoAmount = mediaListSize,
                    exampleAmount = emptyMediaCount,
                    amountLimit = mediaLimitSize,
                    duration = enterEditTime,
                    isPro = state.isPro,
                )
                // Both reports use the same enter_edit_page event name.
                ActionReportUtil.enqueueAction(ActionReportUtil.buildTemplateAction(state, "enter_edit_page"))
                PageStateReport.report("enter_edit_page")
            }
        }
        // Runs before openEditPage starts the edit screen.
        mainViewModel.templateResponse?.let {
            AETemplateConfigManager.checkAETemplate(mainViewModel.funnelMap, it)
        }
        openEditPage()
    }

    /**
     * Nothing is loaded here, because initView does all of the setup.
     */
    override fun initData() {
    }
}
