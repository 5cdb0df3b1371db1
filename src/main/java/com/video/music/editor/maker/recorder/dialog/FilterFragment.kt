/*
 * Shows the filters of one category, taken from the fragment's arguments, as a horizontal list
 * backed by a view model shared with the host activity. initView and loadData both look up that
 * category's filters in the view model and pass a non-empty result to showFilters. showFilters
 * wires the RecyclerView on first use and then replaces the list. The adapter is created once per
 * fragment, and the row delegate gets the same view model, so selection state lives in the
 * activity's scope.
 */
package com.video.music.editor.maker.recorder.dialog

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentMusicAlbumFilterBinding
import com.video.music.editor.maker.viewmodel.activity.LutFilterViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.reponse.FilterBean

class FilterFragment : BaseFragment(R.layout.fragment_music_album_filter) {

    private val binding by viewBinding<FragmentMusicAlbumFilterBinding>(CreateMethod.BIND)

    private val viewModel by activityViewModels<LutFilterViewModel>()

    /**
     * Holds the last lookup result; it starts empty and is replaced on each initView or loadData
     * call.
     */
    private var filters: List<FilterBean> = mutableListOf()

    /**
     * Null when the argument is missing, for example when the fragment is not built through
     * newInstance; then initView and loadData show nothing.
     */
    private val category by lazy {
        arguments?.getString(ARG_CATEGORY)
    }

    private val adapter by lazy {
        YoloAdapter()
    }

    override fun initView(savedInstanceState: Bundle?) {

        category?.let {
            filters = viewModel.findFilters(it)
            if (filters.isNotEmpty()) {
                showFilters(filters)
            }
        }
        initListeners()
    }

    private fun initListeners() {

    }


    /**
     * Repeats the lookup from initView so a caller can refresh the list; it reaches the binding
     * through showFilters, so call it only while the view exists.
     */
    fun loadData() {
        category?.let{
            filters = viewModel.findFilters(it)
            if (filters.isNotEmpty()) {
                showFilters(filters)
            }
        }
    }

    override fun initData() {

    }

    /**
     * Redraws the rows after the view model's selection was cleared, so none stays marked.
     */
    fun clearSelection() {
        adapter.notifyDataSetChanged()
    }


    /**
     * 展示LUT滤镜
     * @param filters List<FilterBean>
     */
    private fun showFilters(filters: List<FilterBean>) {
        if (filters.isEmpty()) {
            return
        }

        // A null adapter means the layout manager and FilterBean delegate are not attached yet, so
        // setup runs only on the first non-empty show; later calls only swap the list.
        if (null == (binding.rvFilterList.adapter)) {
            binding.rvFilterList.run {
                layoutManager = LinearLayoutManager(this@FilterFragment.context, LinearLayoutManager.HORIZONTAL, false)
                this@FilterFragment.adapter.register(FilterBean::class.java, FilterItemViewDelegate(viewModel))
                adapter = this@FilterFragment.adapter
            }
        }
        adapter.setList(filters)
    }

    companion object {

        const val ARG_CATEGORY = "category"

        /**
         * The category travels in the arguments Bundle, so it is still there when the system
         * recreates the fragment.
         */
        fun newInstance(category: String): FilterFragment {
            return FilterFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CATEGORY, category)
                }

            }
        }

    }
}
