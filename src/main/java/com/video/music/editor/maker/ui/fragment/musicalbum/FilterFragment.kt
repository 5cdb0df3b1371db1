/*
 * Shows the filters of one category as a horizontal list: the category comes from the fragment
 * arguments, the matching FilterBean list is looked up through the activity-scoped
 * MusicAlbumViewModel, and the list is handed to a YoloAdapter whose rows are drawn by
 * FilterItemViewDelegate. Because the view model is scoped to the host activity, the delegate
 * reads and writes the same selection state that the activity and its other fragments see.
 * refreshData repeats the lookup so callers can redraw the list after the filters change.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentMusicAlbumFilterBinding
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.reponse.FilterBean

class FilterFragment : BaseFragment(R.layout.fragment_music_album_filter) {

    companion object {
        const val CATEGORY_KEY = "category"

        /**
         * This is the only place the category is put into the arguments; a fragment built without
         * it has a null category, and initView then shows nothing.
         */
        fun newInstance(category: String): FilterFragment {
            val fragment = FilterFragment()
            val bundle = Bundle()
            bundle.putString(CATEGORY_KEY, category)
            fragment.arguments = bundle
            return fragment
        }
    }

    val binding: FragmentMusicAlbumFilterBinding by viewBinding(CreateMethod.BIND)
    val viewModel by activityViewModels<MusicAlbumViewModel>()
    var filters: List<FilterBean> = arrayListOf()
    val adapter: YoloAdapter by lazy {
        YoloAdapter()
    }
    /**
     * This value is lazy, so the arguments are read once, on first access, after newInstance has
     * set them.
     */
    val category: String? by lazy {
        arguments?.getString(CATEGORY_KEY)
    }

    override fun initView(savedInstanceState: Bundle?) {
        category?.let {
            filters = viewModel.searchFilterByName(it)
            if (filters.isNotEmpty()) {
                // show filters
                showFilters(filters)
            }
        }
        setListeners()
    }

    fun setListeners() {
    }

    override fun initData() {

    }

    fun refreshData() {
        category?.let {
            filters = viewModel.searchFilterByName(it)
            if (filters.isNotEmpty()) {
                // show filters
                showFilters(filters)
            }
        }
    }

    fun showFilters(filterList: List<FilterBean>) {
        if (filterList.isEmpty()) {
            return
        }
        // Setup runs only on the first non-empty list; later calls only swap the data, so the
        // delegate is registered and the layout manager is set a single time.
        if (binding.rvFilterList.adapter == null) {
            binding.rvFilterList.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            adapter
                .register(
                    FilterBean::class.java,
                    FilterItemViewDelegate(viewModel)
                )
            binding.rvFilterList.adapter = adapter
        }
        adapter.setList(filterList)
    }
}
