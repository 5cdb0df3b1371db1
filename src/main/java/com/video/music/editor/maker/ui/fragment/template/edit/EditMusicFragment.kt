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
import com.video.music.editor.maker.util.ClickUtils
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import kotlinx.coroutines.launch

class EditMusicFragment : BaseFragment(R.layout.fragment_edit_template_music) {
    companion object {
        fun newInstance(): EditMusicFragment {
            val args = Bundle()
            val fragment = EditMusicFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel by activityViewModels<EditAETemplateViewModel>()
    private val binding by viewBinding<FragmentEditTemplateMusicBinding>(CreateMethod.BIND)
    override fun initView(savedInstanceState: Bundle?) {
        // Without a context nothing below runs, so no listeners or collectors are set.
        val context = context ?: return
        val editM = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onMusicResult(result)
        }
        binding.musicGroup.visibility = View.VISIBLE
        binding.playButton.setOnClickListener {
            onEmptyClick(it)
        }
        binding.editButton.setOnClickListener {
            onEditClick(it)
        }
        binding.confirmButton.setOnClickListener {
            onConfirmClick(it)
        }
        lifecycleScope.launch {
            // Collection runs while the fragment is at least CREATED and is cancelled on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.playStateFlow().collect {
                    // A state of 0 plays the animation; any other value pauses it. The isAnimating
                    // check avoids restarting an animation already running.
                    if (it == 0) {
                        if (!binding.lottieView.isAnimating) {
                            binding.lottieView.playAnimation()
                        }
                    } else {
                        binding.lottieView.pauseAnimation()
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.positionFlow().collect {
                    // A positive position restarts a stopped animation; zero or negative positions
                    // leave it as is.
                    if (it > 0 && !binding.lottieView.isAnimating) {
                        binding.lottieView.playAnimation()
                    }
                }
            }
        }
        val info = viewModel.musicInfo
        // Sets the initial confirm visibility before the flow emits; the collector below keeps it
        // in sync afterwards.
        if (info == null || info.name!!.isEmpty()) {
            binding.confirmButton.visibility = View.GONE
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.musicInfoFlow().collect {
                    // A null or empty name falls back to the default text and hides confirm.
                    if (it.name?.isNotEmpty() == true) {
                        binding.musicNameText.text = it.duration.toString()
                        binding.confirmButton.visibility = View.VISIBLE
                    } else {
                        binding.musicNameText.text =
                            context.getString(R.string.music_edit_default_music)
                        binding.confirmButton.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun onConfirmClick(view: View) {
        // Repeated taps within the fast-click window are ignored so only one dialog opens.
        if (ClickUtils.isFastClick(view)) {
            return
        }
        // Confirm does nothing without music info or when its name is empty, matching the hidden
        // confirm button.
        val info = viewModel.musicInfo ?: return
        if (info.name!!.isEmpty()) {
            return
        }
        if (activity != null) {
            try {
                val transaction = activity?.supportFragmentManager?.beginTransaction()
                // The confirm dialog gets mode 2 and no edit mode, unlike the edit path, which
                // passes 1 and the view model's editMode.
                val fragment = EditMusicDialogFragment.newInstance(
                    info,
                    2
                )
                // The tag is the instance's toString(), so each shown dialog gets its own tag and
                // repeated adds do not collide.
                transaction?.add(
                    fragment,
                    fragment.toString()
                )
                // Commits even after the activity has saved its state. The dialog may then be
                // dropped on restore instead of throwing.
                transaction?.commitAllowingStateLoss()
                // Registered after the commit so it sees the dialog's destruction. Passing true
                // also reports nested fragments. Each click adds a new callback, and each one
                // removes itself when any EditMusicDialogFragment is destroyed.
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
                                // The dialog reports its outcome through its own arguments under
                                // "CONFIM". A missing flag or missing arguments both count as
                                // false.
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

    private fun onEditClick(view: View) {
        if (ClickUtils.isFastClick(view)) {
            return
        }
        if (activity != null) {
            try {
                val transaction = activity?.supportFragmentManager?.beginTransaction()
                // musicInfo may be null here; unlike confirm, editing opens even with no music
                // chosen.
                val fragment = EditMusicDialogFragment.newInstance(
                    viewModel.musicInfo,
                    1,
                    viewModel.editMode
                )
                transaction?.add(
                    fragment,
                    fragment.toString()
                )
                transaction?.commitAllowingStateLoss()
                // Same self-removing callback as the confirm path. It is attached to the
                // activity's manager, so it outlives this fragment's view until a dialog is
                // destroyed.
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
        // Results other than RESULT_OK leave the current music untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                // An OK result without the extra clears the music, just as an OK result without
                // data does.
                result.data?.getParcelableExtra<AudioMusicInfo?>("musicinfo.....")?.apply {
                    viewModel.musicInfo = this
                    viewModel.saveMusicInfo(this)
                } ?: run {
                    viewModel.clearMusicInfo()
                }
                // pendingResult is reset only when the result carried data.
                viewModel.pendingResult = null
            } else {
                viewModel.clearMusicInfo()
            }
        }
    }

    private fun onEmptyClick(view: View) {

    }

    override fun releaseResources() {
    }
}
