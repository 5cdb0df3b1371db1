/*
 * Lists music tracks found on the device, lets the user pick one, and returns the chosen
 * AudioMusicInfo to the caller as the activity result. When showLoading runs, it opens a loading
 * handler and asks SelectLocalMusicViewModel to scan; the musicListFlow collector then closes the
 * handler and passes the tracks through showMusicList and updateList into MusicLocalAdapter. A
 * track picked in the list arrives on selectMusicFlow and opens MusicBarEditDialogFragment, while
 * the final choice comes back as a global EventIntentLiveData event that sets RESULT_OK and
 * finishes. When a template was passed in, the select, reset, back and result actions each send an
 * EditReport entry with its own edit code.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.gson.reflect.TypeToken
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivitySelectLocalMusicBinding
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.model.LocalMusicItem
import com.video.music.editor.maker.ui.fragment.media.MusicLocalAdapter
import com.video.music.editor.maker.ui.fragment.template.edit.MusicBarEditDialogFragment
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectLocalMusicViewModel
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.video.repository.data.reponse.MusicBean
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.view.skeleton.dialog.LoadingHandler
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator
import java.util.LinkedHashMap
import java.util.TreeMap
import kotlinx.coroutines.launch

class SelectLocalMusicActivity :
    BaseActivity(R.layout.activity_select_local_music) {
    private val binding by viewBinding<ActivitySelectLocalMusicBinding>(CreateMethod.BIND)
    private val viewModel by viewModels<SelectLocalMusicViewModel>()
    /**
     * Null when the launching intent has no "video_template" extra; every report block below is
     * then skipped, and the rest of the flow is unaffected.
     */
    private val templateResponse by lazy {
        intent?.getParcelableExtra<TemplateResponse>("video_template")
    }
    private val items = ArrayList<LocalMusicItem>()
    /**
     * Never changed from zero, so every built item gets a startOffset of 0.
     */
    private var startOffset = 0
    private var itemIndex = 0
    private var adapter: MusicLocalAdapter? = null
    private var loadingDialog: LoadingHandler? = null

    override fun init(savedInstanceState: Bundle?) {
        object : TypeToken<TreeMap<String, Any>>() {}
        val extraVideoDefault = intent.getBooleanExtra("audio_default", true)
        // The extra defaults to true when absent, so the reset button only shows when the caller
        // passes false explicitly.
        binding.btnReset.isGone = extraVideoDefault
        adapter = MusicLocalAdapter(viewModel)
        lifecycleScope.launch {
            viewModel.musicListFlow.
            collect {
                // Any emission ends the loading state, including an empty list.
                loadingDialog?.onComplete()
                // A non-empty list replaces the empty view; an empty list shows it, and its reload
                // button rescans through onRetryClick.
                if (it.size > 0) {
                    showMusicList(it)
                    binding.iEmpty.root.visibility = View.GONE
                } else {
                    binding.iEmpty.root.visibility = View.VISIBLE
                }
            }
        }
        lifecycleScope.launch {
            viewModel.selectMusicFlow.collect {
                val name = it.title
                // Selections with a null or empty title are ignored entirely: no report is sent
                // and no dialog opens.
                if (!name.isNullOrEmpty()) {
                    templateResponse?.let {
                        val report =
                            LinkedHashMap<String, Any>()
                        // The same four keys are built in every report here; only edit_action
                        // differs between actions. tpl_state is "special" when isSegmentation() is
                        // true, otherwise "normal".
                        report["tpl_id"] = it.id
                        report["edit_action"] = EditReport.EditCode.CODE_351
                        if (it.isSegmentation()) {
                            report["tpl_state"] = "special"
                        } else {
                            report["tpl_state"] = "normal"
                        }
                        report["tpl_state_vip"] =
                            if (it.isPro) "member" else "nonmember"
                        EditReport.report(report)
                    }
                    val musicBarEditDialogFragment =
                        MusicBarEditDialogFragment.newInstance(it)
                    // commitAllowingStateLoss keeps the add from throwing if state was already
                    // saved, at the cost of the transaction possibly being dropped.
                    supportFragmentManager.beginTransaction()
                        .add(musicBarEditDialogFragment, musicBarEditDialogFragment.toString())
                        .commitAllowingStateLoss()
                }
            }
        }
        // The event source is shared across the app; only "video_eventSELECT_AUDIO_MUSIC" is
        // handled, and other events are ignored.
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(this) {
            when (it.event) {
                "video_eventSELECT_AUDIO_MUSIC" -> {
                    templateResponse?.let {
                        val report =
                            LinkedHashMap<String, Any>()
                        report["tpl_id"] = it.id
                        report["edit_action"] = EditReport.EditCode.CODE_354
                        if (it.isSegmentation()) {
                            report["tpl_state"] = "special"
                        } else {
                            report["tpl_state"] = "normal"
                        }
                        report["tpl_state_vip"] =
                            if (it.isPro) "member" else "nonmember"
                        EditReport.report(report)
                    }
                    val audioMusicInfo = (it.data as Intent?)
                        ?.getParcelableExtra<AudioMusicInfo>(
                            "MUSIC_ALBUM_MUSIC_FILE"
                        )
                    // Without an AudioMusicInfo extra in the event's Intent, the activity stays
                    // open and sets no result.
                    if (null != audioMusicInfo) {
                        Intent().apply {
                            putExtra(
                                MUSIC_INFO_KEY,
                                audioMusicInfo,
                            )
                            setResult(Activity.RESULT_OK, this)
                        }
                        finish()
                        overridePendingTransition(
                            R.anim.slide_in_left,
                            R.anim.slide_out_right
                        )
                    }
                }
            }
        }
        binding.iEmpty.tvEmptyTitle.text =
            getString(R.string.no_music_found)
        binding.iEmpty.ivEmpty.setImageResource(R.mipmap.cat_img_no_music_yet)
        binding.iEmpty.tvEmptyBtn.text =
            getString(R.string.reload)
        binding.iEmpty.root.visibility = View.GONE
        binding.iEmpty.tvEmptyBtn.setOnClickListener(this::onRetryClick)
        binding.back.setOnClickListener(this::onBackClick)
        binding.btnReset.setOnClickListener(this::onConfirmClick)
        // Flips the back arrow so it points the right way in right-to-left layouts.
        if (RtlChecker.isRtl()) {
            binding.back.rotation = 180f
        } else {
            binding.back.rotation = 0f
        }
    }

    /**
     * Returns an AudioMusicInfo built from fixed constructor arguments instead of a chosen track,
     * then closes the screen.
     */
    private fun onConfirmClick(view: View) {
        if (view.isThrottled()) {
            return
        }
        templateResponse?.let {
            val report =
                LinkedHashMap<String, Any>()
            report["tpl_id"] = it.id
            report["edit_action"] = EditReport.EditCode.CODE_352
            if (it.isSegmentation()) {
                report["tpl_state"] = "special"
            } else {
                report["tpl_state"] = "normal"
            }
            report["tpl_state_vip"] =
                if (it.isPro) "member" else "nonmember"
            EditReport.report(report)
        }
        val audioMusicInfo = AudioMusicInfo("", "", 0, 0, 0)
        Intent().apply {
            putExtra(
                MUSIC_INFO_KEY, audioMusicInfo
            )
            setResult(Activity.RESULT_OK, this)
        }
        finish()
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    private fun onRetryClick(view: View) {
        if (view.isThrottled()) {
            return
        }
        // Rescans asynchronously; the list and the empty view update only when musicListFlow emits
        // again.
        viewModel.getLocalMusicList(this)
        // This toast is built as soon as the scan starts, not when its results arrive.
        CustomToast(this, CustomToast.TYPE_CONFIRM).setText(
            R.string.scan_finish
        )
    }

    private fun onBackClick(view: View) {
        if (view.isThrottled()) {
            return
        }
        onBackPressed()
    }

    /**
     * Rebuilds the item list from scratch; itemIndex is reset so positions follow the data order,
     * for example three beans get positions 0, 1 and 2.
     */
    private fun updateList(data: List<MusicBean>) {
        items.clear()
        startOffset = 0
        itemIndex = 0
        data.forEachIndexed { index, element ->
            LocalMusicItem().apply {
                musicBean = element
                type = 0
                viewType = 1
                startOffset = this@SelectLocalMusicActivity.startOffset
                position = itemIndex++
            }.let {
                // Each item goes to the adapter one at a time and is also collected in items,
                // which is handed to setItems after the loop.
                adapter?.addItem(it)
                items.add(it)
            }

        }
        // Skips the final adapter update if the activity was destroyed before the data arrived.
        if (!isDestroyed) {
            adapter?.setItems(items)
        }
    }

    private fun showMusicList(data: List<MusicBean>) {
        if (data.isEmpty()) {
            return
        }
        updateList(data)
        // The adapter is attached only once; later reloads reuse it and only replace its items.
        if (binding.musicList.adapter == null) {
            binding.musicList.adapter = adapter
        }
        // The whole list comes in one emission, so the refresh layout is told there are no more
        // pages to load.
        binding.refresh.setNoMoreData(true)
        adapter?.attachRecyclerView(binding.musicList)
    }

    /**
     * Dismissed by the musicListFlow collector in init when the scan result is emitted.
     */
    override fun showLoading() {
        loadingDialog = LoadingHandlerLocator.handler()
        loadingDialog?.show()
        viewModel.getLocalMusicList(this)
    }

    /**
     * Every finish, whether from a result, reset or back, closes with the same slide animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    /**
     * The report is sent before the default back handling closes the activity.
     */
    override fun onBackPressed() {
        templateResponse?.let {
            val report =LinkedHashMap<String, Any>()
            report["tpl_id"] = it.id
            report["edit_action"] = EditReport.EditCode.CODE_353
            if (it.isSegmentation()) {
                report["tpl_state"] = "special"
            } else {
                report["tpl_state"] = "normal"
            }
            report["tpl_state_vip"] =
                if (it.isPro) "member" else "nonmember"
            EditReport.report(report)
        }
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // runCatching lets teardown go on even if releasing the adapter's player throws.
        runCatching {
            adapter?.release()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses preview playback when the screen leaves the foreground; any exception is
        // swallowed.
        runCatching {
            adapter?.pausePlayback()
        }
    }

    companion object {
        /**
         * Key under which the result AudioMusicInfo is stored in the returned Intent; callers
         * should read the result with this constant.
         */
        const val MUSIC_INFO_KEY = "musicinfo.....";
    }
}
