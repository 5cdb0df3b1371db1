/*
 * Shows the picture backgrounds in a horizontal list and announces the first one as the active
 * background. initData first offers the cached list from MagicPictureBackgroundCache, then follows
 * the activity-scoped view model's backgroundList flow. showBackgrounds acts only while the list
 * has no adapter. Whichever non-empty list arrives first, cache or flow, fills the list and sends
 * video_eventSWITCH_BACKGROUND with item 0's origin, and later emissions change nothing.
 */
package com.video.music.editor.maker.ui.fragment.picture.edit

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentMagicPictureBackgroundBinding
import com.video.music.editor.maker.viewmodel.activity.MagicPictureViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.cache.MagicPictureBackgroundCache
import com.bribeza.video.repository.data.reponse.MagicPictureBg
import kotlinx.coroutines.launch

class BackgroundFragment: BaseFragment(R.layout.fragment_magic_picture_background) {
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        val cachedBackgrounds = MagicPictureBackgroundCache.getMagicPictureBackgrounds()
        showBackgrounds(cachedBackgrounds)

        // Collecting in the view lifecycle scope stops the collection when the view is destroyed,
        // so binding is not touched after that.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.backgroundList.collect { backgrounds ->
                showBackgrounds(backgrounds)
            }
        }
    }

    private fun showBackgrounds(backgrounds: List<MagicPictureBg>) {
        // An empty list is ignored, so an empty cache leaves the setup to the first non-empty
        // emission.
        if(backgrounds.isNotEmpty() && binding.pictureList.adapter == null) {
            if(binding.pictureList.adapter == null) {
                binding.pictureList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // Each MagicPictureBg item is drawn by BackgroundItemViewDelegate, which gets the
                // same view model.
                adapter.register(
                    MagicPictureBg::class.java,
                    BackgroundItemViewDelegate(viewModel)
                )
                binding.pictureList.adapter = adapter
            }

            adapter.setList(backgrounds)

            if(backgrounds.isNotEmpty()) {
                val intent = Intent()
                intent.putExtra("picture_background", backgrounds[0].origin)
                EventIntentLiveData.send(EventWrapper("video_eventSWITCH_BACKGROUND", intent))
            }
        }
    }

    /**
     * This is shared with the hosting activity, so backgroundList is the activity's list.
     */
    private val viewModel : MagicPictureViewModel by activityViewModels()
    private val binding : FragmentMagicPictureBackgroundBinding by viewBinding(CreateMethod.BIND)
    private val adapter : YoloAdapter by lazy { YoloAdapter() }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        fun newInstance(): BackgroundFragment {
            val fragment = BackgroundFragment()
            return fragment
        }
    }
}
