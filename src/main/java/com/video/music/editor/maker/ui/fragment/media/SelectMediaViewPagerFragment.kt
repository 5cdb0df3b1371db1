/*
 * Asks for storage write permission when the view is set up, then loads media through the
 * activity-scoped view model and shows one tab per media folder in a ViewPager2. A state skeleton
 * laid over the pager shows a no-permission state on denial, and tapping it opens the app's system
 * settings. Each folder list from the view model's flow rebuilds the pager adapter and tabs, and
 * may add an editing fragment for multi-select limits.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.FragmentUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentSelectMediaViewPagerBinding
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import com.bribeza.view.skeleton.StateViewController
import com.bribeza.view.skeleton.StateViewManager
import com.bribeza.view.skeleton.ViewStates
import kotlinx.coroutines.launch

class SelectMediaViewPagerFragment : BaseFragment(R.layout.fragment_select_media_view_pager) {

    /**
     * Scoped to the host activity, so the folder flow and media limit are shared with other
     * fragments of that activity.
     */
    private val viewModel by activityViewModels<SelectMediaMainViewModel>()
    private val binding by viewBinding<FragmentSelectMediaViewPagerBinding>(CreateMethod.BIND)
    /**
     * Created on first access, after the binding can supply the pager.
     */
    private val viewSkeleton by lazy {
        StateViewManager.createStateViews(binding.viewPager)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Child 0 of a ViewPager2 is its internal RecyclerView, which is where the overscroll
        // effect is drawn.
        binding.viewPager.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        val permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            // A grant hides the skeleton and starts media loading. A denial leaves the
            // no-permission state, whose tap is handled by StateListener.
            if (it) {
                viewSkeleton.hide()
                viewModel.initMedia()
            } else {
                // 没有权限
                viewSkeleton.showState(ViewStates.STATE_NO_PERMISSION)
            }
        }
        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        viewSkeleton.onStateClickListener = StateListener()
        initFlow()
    }

    private fun showFolders(folders: List<LocalMediaFolder>) {
        // An empty list returns early, so the previous adapter and tabs stay in place.
        if (folders.isEmpty()) return
        val pagerAdapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                // Each page gets its own list fragment, keyed by that folder's name and bucket id.
                return MediaListFragment.newInstance(folders[position].folderName, folders[position].bucketId)
            }

            override fun getItemCount(): Int {
                return folders.size
            }
        }
        binding.viewPager.adapter = pagerAdapter
        // The limit equals the folder count, so every folder page is created and kept rather than
        // recycled.
        binding.viewPager.offscreenPageLimit = pagerAdapter.itemCount
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tabs: TabLayout.Tab, index: Int ->
            val folder: LocalMediaFolder = folders[index]
            tabs.text = folder.folderName
        }.attach()
    }

    private fun initFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs from view creation until the view lifecycle drops below CREATED,
            // which is when it is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.folderListFlow.collect {
                    showFolders(it)
                    if (it.isNotEmpty()) {
                        val mediaLimit = viewModel.mediaLimit
                        // For example, imageNeed 2, videoNeed 0 and single false give a sum of 2,
                        // so the edit fragment is added. A single-select limit or two zero needs
                        // skip it. This check runs on every non-empty emission.
                        if ((mediaLimit.imageNeed + mediaLimit.videoNeed) > 0 && !mediaLimit.single) {
                            // 弹出编辑media框
                            FragmentUtils.add(
                                childFragmentManager,
                                SelectMediaEditFragment.newInstance(),
                                R.id.edit_media_container
                            )
                        }
                    }
                }
            }
        }
    }

    override fun initData() {

    }

    companion object {

        fun newInstance(): SelectMediaViewPagerFragment {
            val args = Bundle()
            val fragment = SelectMediaViewPagerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Reacts to the skeleton's permission-denied status (4)
    class StateListener : StateViewController.OnStateClickListener {
        override fun onStateClick(contentView: View?, status: Int) {
            // Other statuses are ignored. The settings screen lets the user grant the denied
            // permission by hand.
            if (status == ViewStates.STATE_NO_PERMISSION) {
                PermissionUtils.launchAppDetailsSettings()
            }
        }

    }
}
