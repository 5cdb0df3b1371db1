/*
 * Shows the template's editable text entries in a list, backed by the activity-scoped
 * EditAETemplateViewModel. initView first draws any entries the view model already holds, then
 * collects the view model's media flow for the life of the view and redraws from editTextList on
 * each emission. renderList wires the adapter and its item delegate the first time it has
 * something to show, then replaces the adapter's items on later calls.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentEditTemplateTextBinding
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import kotlinx.coroutines.launch

class EditTextFragment : BaseFragment(R.layout.fragment_edit_template_text) {

    private val binding: FragmentEditTemplateTextBinding by viewBinding(CreateMethod.BIND)
    /**
     * Scoped to the host activity, so this fragment reads the same entries and flow as the
     * activity and any other fragment using it.
     */
    private val viewModel: EditAETemplateViewModel by activityViewModels()
    private val adapter: YoloAdapter by lazy { YoloAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        if (viewModel.editTextList.isNotEmpty()) {
            renderList(viewModel.editTextList)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs from the view's CREATED upward and restarts if the view lifecycle
            // drops below it and comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Every emission re-renders the view model's current media list
                viewModel.editMediaListFlow.collect {
                    // The emitted value is not used; editTextList is read again so the rows match
                    // the view model's state at emission time.
                    renderList(viewModel.editTextList)
                }
            }
        }
    }

    private fun renderList(list: List<EditAEMediaInfo>) {
        // On an empty list the RecyclerView is left as it was, so no adapter is attached until at
        // least one entry exists.
        if (list.isNullOrEmpty()) return
        // Registration and attaching only run while the RecyclerView has no adapter; after that,
        // calls just swap the items.
        if (binding.recyclerview.adapter == null) {
            adapter.register(EditAEMediaInfo::class.java, EditTextItemViewDelegate(viewModel))
            binding.recyclerview.adapter = adapter
        }
        adapter.setList(list)
    }

    companion object {
        fun newInstance(): EditTextFragment = EditTextFragment().apply {
            arguments = Bundle()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

}
