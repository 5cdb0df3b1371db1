/*
 * Shows a horizontal list of canvas aspect ratios, lets the user pick one, and reports it through
 * host-supplied confirm and cancel callbacks. newInstance puts the current ratio name and origin
 * ratio value into arguments. initView reads them and wires the buttons, and initData builds the
 * ratio list from them, so initView must run first. Confirm hands over the delegate's selected
 * item, which is null until initData has created the delegate.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.CanvasSelectDialogBinding
import com.video.music.editor.maker.model.CanvasInfo
import com.video.music.editor.maker.model.buildRatios
import com.video.music.editor.maker.ui.view.LinearItemDecoration
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.bribeza.adapter.YoloAdapter

class CanvasEditFragment :
    BaseFragment(R.layout.canvas_select_dialog) {

    companion object {
        fun newInstance(aspectRatioName: String, originAspectRatioValue: Float): CanvasEditFragment {
            return CanvasEditFragment().apply {
                arguments = Bundle().apply {
                    putString("aspect_ratio_name", aspectRatioName)
                    putFloat("origin_aspect_ratio_value", originAspectRatioValue)
                }
            }
        }
    }

    /**
     * Binds to the layout passed to BaseFragment's constructor.
     */
    private val binding: CanvasSelectDialogBinding by viewBinding(CreateMethod.BIND)
    /**
     * Scoped to the host activity, so the delegate shares this view model with the activity's
     * other screens.
     */
    private val viewModel: MusicAlbumViewModel by activityViewModels()
    private val adapter: YoloAdapter by lazy { YoloAdapter(ArrayList()) }
    /**
     * These defaults stay only when the fragment has no arguments bundle.
     */
    private var aspectRatioName: String = ""
    private var originAspectRatioValue: Float = 0f

    private var onConfirm: ((item: CanvasInfo?) -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    /**
     * Set at the end of initData, so the confirm button reports null before then.
     */
    private var itemDelegate: RvItemCanvasViewDelegate? = null

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            // Missing keys fall back to "Original" and a ratio of 1.
            aspectRatioName = it.getString("aspect_ratio_name", "Original")
            originAspectRatioValue = it.getFloat("origin_aspect_ratio_value", 1f / 1f)
        }

        binding.cancelButton.setOnClickListener {
            onCancel?.invoke()
        }

        binding.confirmButton.setOnClickListener {
            onConfirm?.invoke(itemDelegate?.getSelectedItem())
        }
    }

    /**
     * Each call replaces the earlier listener; only one confirm and one cancel listener are kept.
     */
    fun setOnConfirmListener(listener: (item: CanvasInfo?) -> Unit) {
        onConfirm = listener
    }

    fun setOnCancelListener(listener: () -> Unit) {
        onCancel = listener
    }

    override fun initData() {
        var list: List<CanvasInfo> = ArrayList()
        // Without a context the first item is preselected
        var selectedIndex = 0
        context?.let {
            list = buildRatios(it, originAspectRatioValue)
            // Yields -1 when no ratio's name matches aspectRatioName, and that value goes to the
            // delegate unchanged.
            selectedIndex = list.indexOfFirst { aspectRatio ->
                aspectRatio.name == aspectRatioName
            }
        }

        // Spaces items 15dp apart, converted to pixels for the current screen density.
        binding.recyclerView.addItemDecoration(
            LinearItemDecoration(
                SizeUtils.dp2px(
                    15f
                ),
                LinearLayoutManager.HORIZONTAL
            )
        )
        binding.recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val delegate = RvItemCanvasViewDelegate(viewModel, selectedIndex)
        // The delegate is registered before the list is set, so the adapter can resolve CanvasInfo
        // items when it binds them.
        adapter.register(CanvasInfo::class.java, delegate)
        binding.recyclerView.adapter = adapter
        adapter.setList(list)
        itemDelegate = delegate
    }

    /**
     * Dropping the callbacks means the destroyed fragment no longer holds the host's lambdas.
     */
    override fun onDestroy() {
        super.onDestroy()
        onCancel = null
        onConfirm = null
    }
}
