/*
 * Shows one category's recorder templates in a five-column staggered grid. The category comes from
 * the bundle argument that newInstance stores. initView and reloadTemplates both ask the
 * activity-scoped RecorderViewModel for that category's templates and pass any non-empty result to
 * showTemplates. showTemplates builds the grid on first use and afterwards only swaps the list.
 * Cells are drawn by RecorderTemplateItemViewDelegate, which holds the same view model, so
 * selection and download state are shared across the activity.
 */
package com.video.music.editor.maker.recorder

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentRecorderBinding
import com.video.music.editor.maker.ui.view.FastScrollStaggeredGridLayoutManager
import com.video.music.editor.maker.viewmodel.activity.RecorderViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.reponse.recorder.RecorderTemplateBean
import java.util.ArrayList

class RecorderFragment : BaseFragment(R.layout.fragment_recorder) {

    private val binding by viewBinding<FragmentRecorderBinding>(CreateMethod.BIND)

    /**
     * Scoped to the host activity, so every RecorderFragment in that activity reads and writes the
     * same view model instance.
     */
    private val viewModel by activityViewModels<RecorderViewModel>()

    private var templates: List<RecorderTemplateBean> = ArrayList()

    /**
     * Null when the fragment was created without newInstance; then initView and reloadTemplates do
     * nothing at all.
     */
    private val category by lazy { arguments?.getString(ARG_CATEGORY) }

    private val adapter by lazy { YoloAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        category?.let { c ->
            templates = viewModel.findTemplates(c)
            if (templates.isNotEmpty()) {
                showTemplates(templates)
            }
        }
    }

    override fun initData() { }

    private fun showTemplates(list: List<RecorderTemplateBean>) {
        if (list.isEmpty()) {
            return
        }
        binding.templateList.let { templateList ->
            // The adapter is set up only once; later calls just replace the items
            if (templateList.adapter == null) {
                val staggered =
                    FastScrollStaggeredGridLayoutManager(context, 5, StaggeredGridLayoutManager.VERTICAL)
                templateList.layoutManager = staggered
                adapter.register(
                    RecorderTemplateBean::class.java,
                    RecorderTemplateItemViewDelegate(viewModel)
                )
                templateList.adapter = adapter
            }
            adapter.setList(list)
        }
    }

    /**
     * Re-queries the same category; an empty result skips showTemplates, so the grid keeps showing
     * the previous list.
     */
    fun reloadTemplates() {
        category?.let { c ->
            templates = viewModel.findTemplates(c)
            if (templates.isNotEmpty()) {
                showTemplates(templates)
            }
        }
    }

    companion object {
        const val ARG_CATEGORY = "category"

        /**
         * The category goes into the arguments bundle so it is still there when Android recreates
         * the fragment.
         */
        fun newInstance(category: String): RecorderFragment {
            val fragment = RecorderFragment()
            val bundle = Bundle().apply {
                putString(ARG_CATEGORY, category)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
