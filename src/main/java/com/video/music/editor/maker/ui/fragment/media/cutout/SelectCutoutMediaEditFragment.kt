/*
 * Shows the chosen cutout image as a rounded thumbnail with a "selected / needed" hint, and opens
 * MagicPictureActivity once something is selected. The activity-scoped view model supplies the
 * image limit and a flow of selected media. Each emission of that flow sets selectedCount, the
 * hint, the cover and the arrow. The remove button only asks the view model to drop an item; the
 * screen changes when the flow emits again. The next button reads the view model's template,
 * category and selection and sends them to the new activity.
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
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentEditCropSelectMediaBinding
import com.video.music.editor.maker.ui.activity.MagicPictureActivity
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.viewmodel.activity.SelectCutoutMediaMainViewMode
import com.bribeza.video.repository.data.model.media.MediaLimit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList

class SelectCutoutMediaEditFragment : BaseFragment(R.layout.fragment_edit_crop_select_media) {
    private val binding by viewBinding<FragmentEditCropSelectMediaBinding>()
    /**
     * Set in initView from the view model; updateHint reads imageNeed from it, so nothing may call
     * updateHint before initView runs.
     */
    private lateinit var mediaLimit: MediaLimit
    /**
     * Holds the size of the last list emitted by selectedMediaFlow; the next button checks it
     * before navigating.
     */
    private var selectedCount = 0
    /**
     * Makes sure the observer that recycles the typed array is added to the fragment lifecycle
     * only once, even when initView runs again for a new view.
     */
    private var recycleObserverAdded = false
    /**
     * Corner radius of 3dp, converted to pixels, shared by every cover image that is clipped to
     * this outline.
     */
    val outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(3f))
    private val viewModel: SelectCutoutMediaMainViewMode by activityViewModels()

    /**
     * Lazy, so the typed array is only obtained on first access; onDestroy recycles it.
     */
    private val nextAnimationArray by lazy {
        resources.obtainTypedArray(R.array.next_animation_list)
    }

    companion object {
        fun newInstance(): SelectCutoutMediaEditFragment {
            // The bundle is empty; all state comes from the shared view model.
            val args = Bundle()
            val fragment = SelectCutoutMediaEditFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must come before updateHint, which formats mediaLimit.imageNeed.
        mediaLimit = viewModel.mediaLimit
        updateHint()
        binding.clNext.setOnClickListener {
            // Ignores repeated taps that come too quickly.
            if (ViewUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // There is no context while the fragment is detached, so the tap is dropped.
            val context = this.context ?: return@setOnClickListener
            // With nothing selected (count 0) the user sees a toast and stays on this screen.
            if (selectedCount <= 0) {
                CustomToast(context, CustomToast.TYPE_NO_NET).setText(getString(R.string.select_image_tips))
            } else {
                goToNext()
            }

        }
        binding.remove.setOnClickListener {
            if (ViewUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Index 0 is the item shown as the cover; the UI is refreshed by the next flow
            // emission.
            viewModel.removeSelectMedia(0)
        }

        // In right-to-left layouts the arrow is rotated 180° so it still points forward.
        if (RtlChecker.isRtl()) {
            binding.imgArrow.rotation = 180f
        } else {
            binding.imgArrow.rotation = 0f
        }

        initFlow()
    }

    private fun showCover(img: String = "") {
        // A non-empty path is loaded center-cropped and clipped to the rounded outline, and the
        // remove button is shown.
        if (img.isNotEmpty()){
            context?.let {
                Glide.with(it).asBitmap()
                    .load(img).apply(RequestOptions.centerCropTransform())
                    .into(binding.mediaCover)
                binding.mediaCover.clipToOutline = true
                binding.mediaCover.outlineProvider = outlineProvider
            }
            binding.remove.visibility = View.VISIBLE
            binding.mediaCover.visibility = View.VISIBLE
        }else{
            // With an empty path the load call is still made and the remove button is hidden.
            context?.let {
                Glide.with(it).asBitmap()
                    .load(img).apply(RequestOptions.centerCropTransform())
                    .into(binding.mediaCover)
                binding.mediaCover.clipToOutline = true
                binding.mediaCover.outlineProvider = outlineProvider
            }
            binding.remove.visibility = View.GONE
        }
    }


    private fun initFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts once the view lifecycle reaches CREATED and is cancelled when the
            // view is destroyed, so updates keep arriving while the fragment is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.selectedMediaFlow.collect {
                    // Switches to the main thread, because views may only be changed there.
                    withContext(Dispatchers.Main) {
                        // Example: an emission of two items sets selectedCount to 2 and uses the
                        // first item's path as the cover.
                        if (it.size > 0) {
                            selectedCount = it.size
                            updateHint()
                            val img = it[0].path
                            showCover(img)
                        } else {
                            selectedCount = it.size
                            updateHint()
                            val img = ""
                            showCover(img)
                        }
                        if (it.size > 0) {
                            binding.imgArrow.visibility = View.VISIBLE
                        } else {
                            binding.imgArrow.visibility = View.GONE
                        }
                        if (it.size > 0) {
                            binding.imgArrow.visibility = View.VISIBLE
                        } else {
                            binding.imgArrow.visibility = View.GONE
                        }
                    }
                }
            }
        }

        // lifecycle belongs to the fragment and outlives each view, so without this guard every
        // recreated view would add another observer.
        if (recycleObserverAdded) return
        recycleObserverAdded = true
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // Returns the typed array to the resources system when the fragment is destroyed.
                nextAnimationArray.recycle()
            }

        })
    }

    fun goToNext() {
        LogUtils.d("binding.next  setResult")
        val intent = Intent(activity, MagicPictureActivity::class.java)
        val template = viewModel.templateResponse
        val category = viewModel.category
        intent.putExtra("video_template", template)
        intent.putExtra("template_category", category)
        // The view model's selection is copied into an ArrayList, because
        // putParcelableArrayListExtra only accepts that type.
        intent.putParcelableArrayListExtra("video_select_media_list", ArrayList(viewModel.selectedMedia))
        activity?.startActivity(intent)
        // Plays slide-in/slide-out animations in place of the default activity transition.
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

    }

    private fun updateHint() {
        // Example: one selected with imageNeed 1 puts "1" and "1" into the format string as text,
        // and the result is parsed as HTML.
        val hint = String.format(getString(R.string.format_select_media_only_image), "$selectedCount", "${mediaLimit.imageNeed}")
        binding.selectMediaTitle.text = HtmlCompat.fromHtml(hint, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
