/*
 * Shows the user's favorite templates in a two-column staggered grid, with an empty-state panel
 * when there are none. It collects the favorites flow from an activity-scoped view model and
 * decides which view to show. Each non-empty result also pushes the count to MainViewModel.
 * Loading is started on every resume and on pull-to-refresh, and the results come back through the
 * same collector.
 */
package com.video.music.editor.maker.ui.fragment.mine.favorite

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentFavoriteBinding
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.video.music.editor.maker.viewmodel.activity.MineFavoriteViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

import kotlinx.coroutines.launch

class FavoriteFragment : BaseFragment(R.layout.fragment_favorite) {
    private val binding: FragmentFavoriteBinding by viewBinding(CreateMethod.BIND)
    private val mineFavoriteViewModel by activityViewModels<MineFavoriteViewModel>()
    private val mainViewModel by activityViewModels<MainViewModel>()
    private var isFirstLoad: Boolean = true
    /**
     * Read by the grid's layout manager to allow or block vertical scrolling; setData sets it back
     * to true whenever data arrives.
     */
    private var canScroll = true

    private val adapter by lazy {
        YoloAdapter(ArrayList())
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
            // does not touch a stale binding.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                mineFavoriteViewModel.favoriteTemplates
                    .collect {
                        // A list counts as real only if its first item has a non-empty id. For
                        // example, a single item with an empty id shows the empty panel and resets
                        // the favorite count to 0.
                        if (it.isNotEmpty() && it[0].id.isNotEmpty()) {
                            setData(it)
                            binding.iEmpty.root.visibility = View.GONE
                            binding.refresh.visibility = View.VISIBLE
                            // Stops the pull-to-refresh spinner. This happens only on the
                            // non-empty path.
                            binding.refresh.finishRefresh()
                        } else {
                            binding.iEmpty.root.visibility = View.VISIBLE
                            binding.refresh.visibility = View.GONE
                            mainViewModel.updateFavoriteCount(0)
                            mainViewModel.sendUpdateView()
                        }
                    }
            }
        }
        binding.refresh.setOnRefreshListener {
            mineFavoriteViewModel.loadFavoriteTemplates()
        }
        binding.refresh.setOnLoadMoreListener {

        }

        binding.iEmpty.tvEmptyTitle.text = activity?.getString(R.string.favorite_empty_hint)
        binding.iEmpty.ivEmpty.setImageResource(R.mipmap.cat_img_no_favorite)
        binding.iEmpty.tvEmptyBtn.visibility = View.GONE

    }

    /**
     * The empty check repeats the collector's guard, so the count update and the list replacement
     * run only with at least one item.
     */
    private fun setData(t: List<TemplateResponse>) {
        if (t.isEmpty()) {
            return
        }
        mainViewModel.updateFavoriteCount(t.size)
        mainViewModel.sendUpdateView()
        canScroll = true
        // Registers the card delegate and the two-column layout only the first time data reaches
        // this view; later calls just replace the list.
        if (binding.rvFavoriteList.adapter == null) {
            adapter.register(
                TemplateResponse::class.java,
                FavoriteTemplateCardItemViewDelegate()
            )
            binding.rvFavoriteList.layoutManager =
                object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                    override fun canScrollVertically(): Boolean {
                        return canScroll
                    }
                }
            binding.rvFavoriteList.adapter = adapter
        }
        adapter.setList(t)
    }


    private fun lazyLoad() {
        isFirstLoad = false
        mineFavoriteViewModel.loadFavoriteTemplates()
    }

    /**
     * Reloading on every resume keeps the grid current when favorites change elsewhere and the
     * user comes back.
     */
    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    companion object {
        fun newInstance(): FavoriteFragment {
            // The fragment is given an empty arguments bundle, so it depends on no arguments.
            val args = Bundle()
            val fragment = FavoriteFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
