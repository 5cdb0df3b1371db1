/*
 * Lists the transitions of one category in a horizontal row, using the activity-scoped view model
 * shared with its host. newInstance stores the category in the arguments. initView and loadData
 * both look up that category's transitions and show them when the result is not empty. The first
 * show attaches a layout manager, registers the item delegate and sets the adapter, and later
 * shows only replace the list.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentMusicAlbumTransitionBinding
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionBean

class TransitionFragment : BaseFragment(R.layout.fragment_music_album_transition) {

    private val viewModel: MusicAlbumViewModel by activityViewModels()
    private val binding: FragmentMusicAlbumTransitionBinding by viewBinding(CreateMethod.BIND)
    /**
     * Null when the fragment was built without the category argument, in which case neither
     * initView nor loadData loads anything.
     */
    private val category by lazy { arguments?.getString(ARG_CATEGORY) }
    /**
     * Holds the latest lookup result, which the next initView or loadData call replaces.
     */
    private var transitions: List<TransitionBean> = mutableListOf()
    private val adapter by lazy {
        YoloAdapter()
    }


    companion object {
        private const val ARG_CATEGORY = "category"
        fun newInstance(category: String) = TransitionFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CATEGORY, category)
            }
        }
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        category?.let {
            transitions = viewModel.searchTransitionByName(it)
            if (transitions.isNotEmpty())
                showTransitions(transitions)
        }
    }

    private fun showTransitions(list: List<TransitionBean>) {
        if (list.isEmpty()) return
        binding.rvTransitionList.apply {
            // Inside apply, adapter resolves to the RecyclerView's adapter, which is why the
            // fragment's own adapter is qualified. The null check runs the setup only while the
            // view has no adapter yet.
            if (adapter == null) {
                layoutManager =
                    LinearLayoutManager(this@TransitionFragment.context, LinearLayoutManager.HORIZONTAL, false)
                this@TransitionFragment.adapter.register(
                    TransitionBean::class.java,
                    TransitionItemViewDelegate(viewModel)
                )
                setAdapter(this@TransitionFragment.adapter)
            }
            this@TransitionFragment.adapter.setList(list)
        }
    }

    /**
     * Repeats initView's lookup so the list can be refreshed later. It reaches the view binding
     * through showTransitions, so it depends on the fragment's view existing.
     */
    fun loadData() {
        category?.let {
            transitions = viewModel.searchTransitionByName(it)
            if (transitions.isNotEmpty())
                showTransitions(transitions)
        }
    }

}
