/*
 * A bottom dialog where the user picks one of five beauty adjustments from a horizontal list and
 * tunes it with a seek bar. The values live in the activity-scoped RecordBeautyModel, so they
 * outlast this dialog. Smoothing, whitening and ruddy go straight to RecorderCore as one skin
 * filter. Face lift and big eyes are set on a FaceInfo held here and passed to the model's
 * updateFace. A selection arrives through beautyFlow and moves the seek bar, whose listener writes
 * the value back to the model and reapplies the effect.
 */
package com.video.music.editor.maker.recorder.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.SeekBar
import androidx.core.view.isInvisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.SizeUtils
import com.alvaza.models.VisualFilterConfig
import com.alvaza.recorder.api.RecorderCore
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.RecorderBeautyDialogBinding
import com.video.music.editor.maker.model.BeautyIcon
import com.video.music.editor.maker.model.beautyItems
import com.video.music.editor.maker.recorder.beauty.FaceInfo
import com.video.music.editor.maker.ui.view.LinearItemDecoration
import com.video.music.editor.maker.viewmodel.activity.RecordBeautyModel
import com.bribeza.adapter.YoloAdapter
import kotlinx.coroutines.launch

class RecorderBeautyDialog : BaseDialogFragment(R.layout.recorder_beauty_dialog) {
    private val binding by viewBinding<RecorderBeautyDialogBinding>(CreateMethod.BIND)
    private val recordBeautyModel by activityViewModels<RecordBeautyModel>()
    /**
     * Starts with an empty list; initViews registers the delegate and fills it.
     */
    private val adapter by lazy { YoloAdapter(ArrayList()) }

    /**
     * One FaceInfo object is reused, so face lift and big eyes build up in it across slider moves
     * until the recover button resets it.
     */
    private val beautyParams = FaceInfo(0, 1.0F, null, null)

    /**
     * Held so the recover button can clear the highlighted item in the list.
     */
    var rvItemDelegate: RvItemBeautyDelegate? = null

    companion object {

        fun newInstance(): RecorderBeautyDialog {
            return RecorderBeautyDialog()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initViews()
        initFlow()
    }

    private fun initFlow() {
        lifecycleScope.launch {
            // Collection runs while the fragment is at least CREATED, so a selection emitted while
            // the dialog is stopped still moves the slider.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                recordBeautyModel.beautyFlow.collect {
                    updateProgress(it)
                }
            }
        }
    }

    /**
     * A new skin config is built from all three values on each call, so changing one slider also
     * sends the current values of the other two.
     */
    private fun applyBeauty(buff: Float, white: Float, ruddy: Float) {
        RecorderCore.enableBeauty(
            VisualFilterConfig.SkinBeauty().setBeauty(buff).setWhitening(white).setRuddy(ruddy)
        )
    }

    private fun initViews() {
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The value is progress as a fraction of max: with max 100 and progress 40 this
                // gives 0.4. A null seek bar gives 0.
                val curPg = seekBar?.let {
                    progress.toFloat() / (it.max + 0F)
                } ?: 0F
                binding.tvSeekEnd.text = "$progress%"
                // fromUser is not checked. When updateProgress sets the position from code, this
                // listener runs too and reapplies the stored value.
                applyValue(curPg)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        binding.recoverButton.setOnClickListener {
            rvItemDelegate?.clearSelection()
            adapter.notifyDataSetChanged()

            // Model values return to 0.5, so the next selection shows the slider at its midpoint
            // (50 of 100), while the effects themselves are switched off below.
            recordBeautyModel.smoothing = 0.5F
            recordBeautyModel.whitening = 0.5F
            recordBeautyModel.ruddy = 0.5F
            recordBeautyModel.sharpness = 0.5F
            recordBeautyModel.eyeEnlarge = 0.5F
            beautyParams.reset()
            beautyParams.resetBeauty()
            recordBeautyModel.updateFace(beautyParams)
            // With -1 selected, applyValue matches no branch, so slider moves change nothing until
            // a type is picked.
            recordBeautyModel.selectedIndex = -1

            // isInvisible hides the controls but keeps their layout space, so the dialog height
            // does not jump.
            binding.clSeekControl.isInvisible = true

            RecorderCore.enableFaceAdjustment(null)
            RecorderCore.enableFaceAdjustmentExtra(null)
            applyBeauty(0F, 0F, 0F)
        }
        binding.confirmButton.setOnClickListener { dismissAllowingStateLoss() }
        binding.recyclerView.addItemDecoration(LinearItemDecoration(SizeUtils.dp2px(15f), 0))
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The delegate gets the saved index, so a reopened dialog highlights the earlier choice.
        val delegate = RvItemBeautyDelegate(recordBeautyModel, recordBeautyModel.selectedIndex)
        adapter.register(
            BeautyIcon::class.java,
            delegate
        )
        binding.recyclerView.adapter = adapter
        rvItemDelegate = delegate
        // context!! throws if the fragment is not attached.
        adapter.setList(beautyItems(context!!))
        // Restores the slider for a choice made during an earlier opening of the dialog.
        if (recordBeautyModel.selectedIndex >= 0) {
            updateProgress(recordBeautyModel.selectedIndex)
        }
    }

    private fun updateProgress(selectedType: Int) {
        recordBeautyModel.selectedIndex = selectedType
        binding.clSeekControl.isInvisible = false
        // Indices 0 to 4 map to smoothing, whitening, ruddy, sharpness and eye enlarge. Any other
        // index leaves the slider where it is but still shows it.
        when (selectedType) {
            0 -> binding.seekBar.progress =
                (recordBeautyModel.smoothing * binding.seekBar.max).toInt()

            1 -> binding.seekBar.progress =
                (recordBeautyModel.whitening * binding.seekBar.max).toInt()

            2 -> binding.seekBar.progress =
                (recordBeautyModel.ruddy * binding.seekBar.max).toInt()

            3 -> binding.seekBar.progress =
                (recordBeautyModel.sharpness * binding.seekBar.max).toInt()

            4 -> binding.seekBar.progress =
                (recordBeautyModel.eyeEnlarge * binding.seekBar.max).toInt()
        }
    }

    /**
     * The branches must follow the same index order as updateProgress. Indices 3 and 4 go through
     * FaceInfo and updateFace, not enableBeauty.
     */
    private fun applyValue(curPg: Float) {
        when (recordBeautyModel.selectedIndex) {
            0 -> {
                recordBeautyModel.smoothing = curPg
                applyBeauty(
                    recordBeautyModel.smoothing,
                    recordBeautyModel.whitening,
                    recordBeautyModel.ruddy
                )
            }

            1 -> {
                recordBeautyModel.whitening = curPg
                applyBeauty(
                    recordBeautyModel.smoothing,
                    recordBeautyModel.whitening,
                    recordBeautyModel.ruddy
                )
            }

            2 -> {
                recordBeautyModel.ruddy = curPg
                applyBeauty(
                    recordBeautyModel.smoothing,
                    recordBeautyModel.whitening,
                    recordBeautyModel.ruddy
                )
            }

            3 -> {
                recordBeautyModel.sharpness = curPg
                beautyParams.setFaceLift(curPg)
                recordBeautyModel.updateFace(beautyParams)
            }

            4 -> {
                recordBeautyModel.eyeEnlarge = curPg
                beautyParams.setBigEyes(curPg)
                recordBeautyModel.updateFace(beautyParams)
            }
        }
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a transparent dialog theme so only the layout content is drawn.
        setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)
    }

    override fun onStart() {
        super.onStart()
        // The window is pinned to the bottom at full width and content height, with a transparent
        // background behind the layout.
        dialog?.window?.apply {
            val attributes = attributes
            attributes.gravity = Gravity.BOTTOM
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            this.attributes = attributes
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog?.setCanceledOnTouchOutside(true)
    }
}
