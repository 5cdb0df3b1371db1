/*
 * Shows a music list in a fragment, using a view model shared with the host activity. initData
 * asks the view model to load the list, and initView prepares the empty-state panel and starts
 * collecting localMusicFlow. A non-empty emission fills the list and hides the panel; an empty one
 * shows the panel.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentLocalMusicBinding
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumMediaViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.reponse.MusicBean
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LocalMusicFragment : BaseFragment(R.layout.fragment_local_music) {
    private val binding: FragmentLocalMusicBinding by viewBinding(CreateMethod.BIND)
    /**
     * activityViewModels gives every fragment of the same activity one shared instance, so the
     * loaded list and the delegate's view model are shared with them.
     */
    private val viewModel: MusicAlbumMediaViewModel by activityViewModels()
    private val adapter by lazy {
        YoloAdapter(ArrayList())
    }

    companion object {
        fun newInstance(): LocalMusicFragment {
            val args = Bundle()
            val fragment = LocalMusicFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initEmptyView()
        initFlow()
    }


    private fun initEmptyView() {
        context ?: return
        binding.emptyBinding.tvEmptyTitle.text = getString(R.string.no_music_found)
        binding.emptyBinding.ivEmpty.setImageResource(R.mipmap.cat_img_no_music)
        binding.emptyBinding.tvEmptyBtn.text = getString(R.string.reload)
        // The panel starts hidden, and the collector decides when to show it; the reload button
        // stays hidden and has no click handler here.
        binding.emptyBinding.root.visibility = View.GONE
        binding.emptyBinding.tvEmptyBtn.visibility = View.GONE
    }

    private fun initFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the lifecycle re-enters CREATED and is cancelled when
            // it falls below it, so every restart collects localMusicFlow afresh.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.localMusicFlow.collect {
                    if (it.isNotEmpty()) {
                        updateList(it)
                        binding.emptyBinding.root.visibility = View.GONE
                    } else {
                        // The adapter keeps its previous rows; only the panel's visibility
                        // changes.
                        binding.emptyBinding.root.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun updateList(list: List<MusicBean>) {
        if (list.isEmpty()) return
        // The MusicBean delegate is registered and the adapter attached only when the list has no
        // adapter yet; later calls just replace the rows.
        if (binding.musicList.adapter == null) {
            adapter.register(MusicBean::class.java, AlbumMusicDelegate(viewModel))
            binding.musicList.adapter = adapter
        }
        adapter.setList(list)
    }

    override fun initData() {
        context ?: return
        // Starts the load; its results arrive through localMusicFlow, which initFlow collects.
        viewModel.getLocalMusicList(requireContext())
    }
}
