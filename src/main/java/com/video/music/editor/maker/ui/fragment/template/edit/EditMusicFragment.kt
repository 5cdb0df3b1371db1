/*
 * Shows the selected template music in an edit panel and opens a dialog fragment for volume or
 * music editing. Its state is shared through the activity-scoped EditAETemplateViewModel. initView
 * wires the buttons and starts three collectors that drive the music name, the edit button's
 * visibility and the image animation. Each click handler first passes the ClickUtils.isFastClick
 * guard, then adds an EditMusicDialogFragment to the activity's fragment manager and registers
 * lifecycle callbacks. Those callbacks remove themselves once such a dialog is destroyed.
 * onMusicResult writes a returned AudioMusicInfo back into the view model.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentEditTemplateMusicBinding
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.util.ViewUtils as ClickUtils
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import kotlinx.coroutines.launch

class EditMusicFragment : BaseFragment(R.layout.fragment_edit_template_music) {
    companion object {
        /**
         * The fragment always gets an empty arguments Bundle, so its arguments are non-null even
         * though nothing is stored in them.
         */
        fun newInstance(): EditMusicFragment {
            val args = Bundle()
            val fragment = EditMusicFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * activityViewModels hands every fragment of the host activity the same instance, so
     * currentMusic, musicVolume and pendingResult are shared with them.
     */
    private val viewModel by activityViewModels<EditAETemplateViewModel>()
    /**
     * CreateMethod.BIND binds to the view already inflated from the layout given to BaseFragment,
     * so the binding is usable only while that view exists.
     */
    private val binding by viewBinding<FragmentEditTemplateMusicBinding>(CreateMethod.BIND)
    override fun initView(savedInstanceState: Bundle?) {
        // If the fragment is not attached, nothing is wired and no collectors start.
        val context = context ?: return
        // The launcher hands its result to onMusicResult.
        val editM = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onMusicResult(result)
        }
        binding.clMusicBaseItem.visibility = View.VISIBLE
        binding.btnMusicChange.setOnClickListener {
            onEmptyClick(it)
        }
        binding.btnMusicVolume.setOnClickListener {
            onEditClick(it)
        }
        binding.btnMusicEdit.setOnClickListener {
            onConfirmClick(it)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the fragment's view is at least CREATED and is cancelled when
            // the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // A state of 0 starts the animation and any other value pauses it. The isAnimating
                // check keeps repeated 0 emissions from calling playAnimation again.
                viewModel.playerStateFlow.collect {
                    if (it == 0) {
                        if (!binding.lavMusicImage.isAnimating) {
                            binding.lavMusicImage.playAnimation()
                        }
                    } else {
                        binding.lavMusicImage.pauseAnimation()
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.musicProgressFlow.collect {
                    // Only positive progress resumes the animation, so this collector never pauses
                    // it; a progress of 0 or below is ignored.
                    if (it > 0 && !binding.lavMusicImage.isAnimating) {
                        binding.lavMusicImage.playAnimation()
                    }
                }
            }
        }
        // Sets the starting state before the first emission arrives: with no current music, or one
        // with an empty title, the edit button stays hidden.
        val info = viewModel.currentMusic
        if (info == null || info.title.isEmpty()) {
            binding.btnMusicEdit.visibility = View.GONE
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.selectMusicFlow.collect {
                    // For example, a title "Intro" shows "Intro" with the edit button, while an
                    // empty title shows the default music string and hides the button.
                    if (it.title.isNotEmpty()) {
                        binding.tvMusicName.text = it.title
                        binding.btnMusicEdit.visibility = View.VISIBLE
                    } else {
                        binding.tvMusicName.text =
                            context.getString(R.string.music_edit_default_music)
                        binding.btnMusicEdit.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun onConfirmClick(view: View) {
        if (ClickUtils.isFastClick(view)) {
            return
        }
        // Quietly ignores the click when there is no current music or its title is empty, so the
        // dialog only ever opens in mode 2 for named music.
        val info = viewModel.currentMusic ?: return
        if (info.title.isEmpty()) {
            return
        }
        if (activity != null) {
            try {
                val transaction = activity?.supportFragmentManager?.beginTransaction()
                val fragment = EditMusicDialogFragment.newInstance(
                    info,
                    2
                )
                // The dialog is added without a container and tagged with fragment.toString(),
                // which gives every click's instance its own tag.
                transaction?.add(
                    fragment,
                    fragment.toString()
                )
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state, but the transaction may then be lost if the activity is
                // restored.
                transaction?.commitAllowingStateLoss()
                // The true flag also reports fragments nested in child managers. The callback
                // removes itself when the first EditMusicDialogFragment is destroyed, whichever
                // instance that is.
                activity?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
                    object : FragmentManager.FragmentLifecycleCallbacks() {
                        override fun onFragmentCreated(
                            fm: FragmentManager,
                            f: Fragment,
                            savedInstanceState: Bundle?,
                        ) {
                            super.onFragmentCreated(fm, f, savedInstanceState)
                        }

                        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                            super.onFragmentDestroyed(fm, f)
                            if (f is EditMusicDialogFragment) {
                                val arguments = f.arguments
                                // A missing arguments bundle or key reads as false.
                                val confim = arguments?.getBoolean("CONFIM", false) ?: false
                                if (!confim) {
                                }
                                activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(
                                    this
                                )
                            }
                        }
                    }, true
                )
            } catch (e: Throwable) {
                // Any failure in building or committing the transaction is only printed, so the
                // panel stays as it was.
                e.printStackTrace()
            }
        }
    }

    private fun onEditClick(view: View) {
        if (ClickUtils.isFastClick(view)) {
            return
        }
        if (activity != null) {
            try {
                val transaction = activity?.supportFragmentManager?.beginTransaction()
                // Unlike the confirm path, this one also opens in mode 1 when currentMusic is
                // null, and it passes the current musicVolume along.
                val fragment = EditMusicDialogFragment.newInstance(
                    viewModel.currentMusic,
                    1,
                    viewModel.musicVolume
                )
                transaction?.add(
                    fragment,
                    fragment.toString()
                )
                transaction?.commitAllowingStateLoss()
                activity?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
                    object : FragmentManager.FragmentLifecycleCallbacks() {
                        override fun onFragmentCreated(
                            fm: FragmentManager,
                            f: Fragment,
                            savedInstanceState: Bundle?,
                        ) {
                            super.onFragmentCreated(fm, f, savedInstanceState)
                        }

                        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                            super.onFragmentDestroyed(fm, f)
                            if (f is EditMusicDialogFragment) {
                                val arguments = f.arguments
                                val confim = arguments?.getBoolean("CONFIM", false) ?: false
                                if (!confim) {
                                }
                                activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(
                                    this
                                )
                            }
                        }
                    }, true
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun onMusicResult(result: ActivityResult) {
        // A result other than RESULT_OK leaves all view-model state untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                // With data present, an AudioMusicInfo extra becomes currentMusic and is sent
                // through sendSelectMusic. A missing extra clears currentMusic instead. In both
                // cases pendingResult is reset.
                result.data?.getParcelableExtra<AudioMusicInfo?>("musicinfo.....")?.apply {
                    viewModel.currentMusic = this
                    viewModel.sendSelectMusic(this)
                } ?: run {
                    viewModel.currentMusic = null
                }
                viewModel.pendingResult = null
            } else {
                // RESULT_OK with no data intent also clears the current music.
                viewModel.currentMusic = null
            }
        }
    }

    private fun onEmptyClick(view: View) {

    }

    override fun initData() {
    }
}
