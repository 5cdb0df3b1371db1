/*
 * Shows the media chosen in the activity-scoped view model as a list, keeps a heading with the
 * selection count, and on the next button passes the selection on. initView registers the list
 * adapter, sets the heading, wires the button and then starts collecting the view model's
 * selected-media flow. Each emission updates the list, selectedCount and the heading. navigateNext
 * picks a target from the view model's fromSource string: it starts MusicAlbumActivity or
 * DeepEditActivity with the list, or returns the list as a result to SelectCutoutMediaActivity. A
 * lifecycle observer recycles the animation typed array when the fragment is destroyed.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.ActivityUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentMusicAlbumSelectMediaBinding
import com.video.music.editor.maker.ui.activity.DeepEditActivity
import com.video.music.editor.maker.ui.activity.MusicAlbumActivity
import com.video.music.editor.maker.ui.activity.SelectCutoutMediaActivity
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.viewmodel.activity.SelectCutoutMediaMainViewMode
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.MediaLimit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicAlbumSelectMediaFragment : BaseFragment(R.layout.fragment_music_album_select_media) {

    companion object {
        /**
         * The Bundle is attached empty; nothing in this fragment reads arguments.
         */
        fun newInstance() : MusicAlbumSelectMediaFragment {
            val args = Bundle()
            val fragment = MusicAlbumSelectMediaFragment()
            fragment.arguments = args
            return fragment
        }
    }

    //从Activity传递数据到Fragment
    private val viewModel: SelectCutoutMediaMainViewMode by activityViewModels()

    //视图绑定
    private val binding: FragmentMusicAlbumSelectMediaBinding by viewBinding(CreateMethod.BIND)

    //多条目适配
    private val adapter: YoloAdapter by lazy {
        YoloAdapter()
    }

    /**
     * Obtained lazily on first access; the observer added in initFlow recycles it in onDestroy, so
     * it must not be read after that.
     */
    private val nextAnimationList by lazy {
        resources.obtainTypedArray(R.array.next_animation_list)
    }

    /**
     * Copied from the view model in initView; reading it before then throws because it is
     * lateinit.
     */
    lateinit var mediaLimit: MediaLimit

    /**
     * Mirrors the size of the last collected list and drives both the heading text and the guard
     * on the next button.
     */
    private var selectedCount: Int = 0
    /**
     * The observer below is attached to the fragment lifecycle, not the view lifecycle, so this
     * flag stops initFlow from adding a second one when a new view is created.
     */
    private var recycleObserverAdded = false

    override fun initView(savedInstanceState: Bundle?) {
        mediaLimit = viewModel.mediaLimit
        // The adapter is registered and given an empty list before initFlow runs, so the first
        // emission lands in an adapter that is already attached.
        updateAdapter()
        updateTips()

        binding.clNextA.setOnClickListener {
            if(ViewUtils.isFastClick(it)) return@setOnClickListener
            val context = context ?: return@setOnClickListener
            // With a count of 0 a toast is shown and navigation is skipped; any count of 1 or more
            // proceeds.
            if(selectedCount <= 0){
                CustomToast(context, CustomToast.TYPE_NO_NET).setText(getString(R.string.select_image_tips))
                return@setOnClickListener
            }

            navigateNext()
        }

        initFlow()
    }

    private fun initFlow(){
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts once the view lifecycle reaches CREATED and is cancelled when it falls
            // below it, so updates also arrive while the fragment is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED){
                // Each emission replaces the whole list, and its size is used as the selection
                // count; a list equal to the one shown is skipped.
                viewModel.selectedMediaFlow.collect {
                    //更新列表
                    withContext(Dispatchers.Main) {
                        // Example: an empty list shows the empty tip and leaves selectedCount at
                        // 0, while a list of 3 hides the tip.
                        val size = it.size
                        binding.tvEmptyTip.visibility = if(size <= 0) View.VISIBLE else View.GONE
                        // The list is replaced when the size changes or the items differ, for
                        // example the same size with a swapped item. An identical list leaves the
                        // adapter and heading untouched.
                        if(selectedCount != size || adapter.items != it){
                            adapter.setList(it)
                            selectedCount = size
                            updateTips()
                        }
                    }
                }
            }
        }

        // The collection above is relaunched for each new view, but the destroy observer is added
        // only once per fragment instance.
        if (recycleObserverAdded) return
        recycleObserverAdded = true
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }
            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }
            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // This is the only observer callback with its own work; the others just call
                // super.
                nextAnimationList.recycle()
            }
        })
    }

    private fun updateTips(){
        val image = selectedCount.toString()

        // Deep-edit sources also replace the empty-list tip text; other sources keep the tip text
        // from the layout.
        val htmlText = when(viewModel.fromSource){
            "HOME_TO_DEEP_EDIT", "DEEP_EDIT_TO_SELECT" -> {
                binding.tvEmptyTip.setText(getString(R.string.gallery_empty_image_video_tip))
                if(selectedCount <= 0){
                    getString(R.string.deep_edit_select_tip_0)
                }else{
                    // The count is formatted into the string, e.g. 3 becomes "3", and the result
                    // is parsed as HTML at the end of this method.
                    getString(R.string.deep_edit_select_tip).format(image)
                }
            }

            else -> {
                if(selectedCount <= 0){
                    getString(R.string.music_album_select_tip_0)
                }else{
                    getString(R.string.music_album_select_tip).format(image)
                }
            }
        }
        binding.selectMediaTitle.setText(HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY))
    }

    private fun updateAdapter(){
        val initialList = mutableListOf<LocalMedia>()
        // The delegate is registered and the adapter attached only when the current RecyclerView
        // has no adapter yet.
        if(binding.recyclerView.adapter == null){
            adapter.register(LocalMedia::class.java, CutoutNormalItemViewDelegate(viewModel))
            binding.recyclerView.adapter = adapter
        }

        // This resets the list to empty; real content comes only from the flow.
        adapter.setList(initialList)
    }

    private fun navigateNext(){
        // Any source string not listed below makes the button do nothing.
        when(viewModel.fromSource){
            "HOME_TO_MUSIC_ALBUM", "MYSTORY_TO_MUSIC_ALBUM" -> {
                val intent = Intent(activity, MusicAlbumActivity::class.java)
                // This repeats the outer source as the FROM_SOURCE extra so the album screen knows
                // its entry point.
                when(viewModel.fromSource){
                    "HOME_TO_MUSIC_ALBUM" -> {
                        intent.putExtra("FROM_SOURCE", "HOME_TO_MUSIC_ALBUM")
                    }
                    "MYSTORY_TO_MUSIC_ALBUM" -> {
                        intent.putExtra("FROM_SOURCE", "MYSTORY_TO_MUSIC_ALBUM")
                    }
                }
                // The selection is copied into a new ArrayList because the extra needs an
                // ArrayList of Parcelables.
                intent.putParcelableArrayListExtra(
                    "video_select_media_list",
                    arrayListOf<LocalMedia>().also {
                        it.addAll(viewModel.selectedMedia)
                    }
                )
                activity?.startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                // This finishes the host so the selection screen is not left behind the album
                // screen.
                activity?.finish()
            }

            "MUSIC_ALBUM_TO_SELECT", "DEEP_EDIT_TO_SELECT" -> {
                //将选择结果返回给调用页面
                val activity = ActivityUtils.getTopActivity()
                // The result is set only when the top activity is SelectCutoutMediaActivity;
                // otherwise nothing is returned or finished.
                if(activity is SelectCutoutMediaActivity){
                    val intent = Intent()
                    intent.putParcelableArrayListExtra(
                        "select_local_media_list",
                        arrayListOf<LocalMedia>().also {
                            it.addAll(viewModel.selectedMedia)
                        }
                    )
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }

            "HOME_TO_DEEP_EDIT" -> {
                // Unlike the album route, no FROM_SOURCE extra is passed here.
                val intent = Intent(activity, DeepEditActivity::class.java)
                intent.putParcelableArrayListExtra(
                    "video_select_media_list",
                    arrayListOf<LocalMedia>().also {
                        it.addAll(viewModel.selectedMedia)
                    }
                )
                activity?.startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                activity?.finish()
            }
        }
    }

    /**
     * All listeners are set in initView, so this override has nothing to do.
     */
    override fun initListener() {

    }
}
