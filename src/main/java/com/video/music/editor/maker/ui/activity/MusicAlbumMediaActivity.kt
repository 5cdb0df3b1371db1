/*
 * Lets the user choose an audio track for an edit from two pager pages, then returns the choice to
 * the calling screen as an AudioMusicInfo under MUSIC_INFO_EXTRA with RESULT_OK. Intent extras are
 * copied into the view model first, and its source value then decides which report each action
 * sends. Three view-model flows and one app-wide live event drive the choices. One flow opens an
 * edit dialog, one launches MusicVideoPreActivity and receives its result through launcher, and
 * the rest finish at once with a result. Reset returns a blank AudioMusicInfo, and back finishes
 * without setting a result.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.ActivityMusicAlbumMediaBinding
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.ui.fragment.musicalbum.LocalMusicFragment
import com.video.music.editor.maker.ui.fragment.musicalbum.LocalVideoFragment
import com.video.music.editor.maker.ui.fragment.template.edit.MusicBarEditDialogFragment
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumMediaViewModel
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.DeepEditReport
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.repository.util.report.MusicAlbumReport
import kotlinx.coroutines.launch

/**
 * The layout id is handed to BaseActivity, which inflates it; the binding below only binds that
 * existing view.
 */
class MusicAlbumMediaActivity : BaseActivity(R.layout.activity_music_album_media) {

    private val binding: ActivityMusicAlbumMediaBinding by viewBinding(CreateMethod.BIND)

    private val viewModel by viewModels<MusicAlbumMediaViewModel>()

    /**
     * Lazy, so every call to initTabs places the same fragment instance in the pager.
     */
    private val localMusicFragment by lazy {
        LocalMusicFragment.newInstance()
    }

    private val localVideoFragment by lazy {
        LocalVideoFragment.newInstance()
    }

    /**
     * Null when the caller sent no "video_template" extra; in that case the view model's template
     * is left untouched.
     */
    private val templateResponse: TemplateResponse? by lazy {
        intent?.getParcelableExtra("video_template")
    }

    /**
     * Any value other than the two edit constants, including this default, takes the else branches
     * of the reporting code.
     */
    private val fromSource: String by lazy {
        intent.getStringExtra("FROM_SOURCE") ?: FROM_MUSIC_ALBUM
    }

    override fun initWindow() {
        super.initWindow()
    }

    override fun initData() {
    }

    private fun initBefore() {

    }

    /**
     * Backs the pager adapter, so its order must match musicTabList and the position-0 icon choice
     * in the tab mediator.
     */
    private var fragments = arrayListOf<BaseFragment>()

    /**
     * initListeners must run before initTabs and initFlow, because the page callback and the
     * collectors read viewModel.source, which it sets.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initBefore()
        initListeners()
        initTabs()
        initFlow()
    }

    private fun initTabs() {
        val musicTabList = listOf(
            getString(R.string.music_from_device),
            getString(R.string.music_from_extracted)
        )

        // Cleared before refilling, so a repeated call still leaves exactly two pages.
        fragments.clear()
        fragments.add(localMusicFragment)
        fragments.add(localVideoFragment)

        // Keeps both pages alive when they are off screen, so switching tabs does not recreate
        // them.
        binding.musicMediaVp.offscreenPageLimit = 2

        // The adapter is created only once; later calls reuse it, and it reads from the refilled
        // list.
        if (binding.musicMediaVp.adapter == null) {
            val adapter = object : FragmentStateAdapter(this) {
                override fun createFragment(position: Int) = fragments[position]
                override fun getItemCount(): Int {
                    return fragments.size
                }
            }
            binding.musicMediaVp.adapter = adapter
        }

        // Position 0 gets the highlighted background at creation because the first page is shown
        // first; every other tab starts with none.
        TabLayoutMediator(binding.mediaTabLayout, binding.musicMediaVp) { tab, position ->
            val view =
                LayoutInflater.from(this).inflate(R.layout.layout_music_media_tab, null, false)

            // The !! calls throw if layout_music_media_tab lacks any of these ids.
            val tabName = view.findViewById<NunitoTextView>(R.id.tv_tab_name)!!
            val tabIcon = view.findViewById<AppCompatImageView>(R.id.iv_tab_icon)!!
            val tabLayout = view.findViewById<LinearLayout>(R.id.ly_tab)!!

            if (position == 0) {
                tabIcon.setImageResource(R.mipmap.cat_ic_from_device)
                tabLayout.setBackgroundResource(R.mipmap.cat_bg_music_btn)
            } else {
                tabIcon.setImageResource(R.mipmap.cat_ic_extracted)
                tabLayout.background = null
            }

            tabName.text = musicTabList[position]
            tab.customView = view

        }.attach()

        // Registered after the mediator is attached, so the mediator's own callback has already
        // updated tab selection by the time onPageSelected here runs.
        binding.musicMediaVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            private var isDragging: Boolean = false

            // -1 marks that no page has been selected yet, so the initial selection sends no
            // report and clears no old tab.
            private var lastPosition: Int = -1

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        isDragging = false
                    }

                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        isDragging = true
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Only a page change after the first one is reported, with a different report for
                // each source.
                if (viewModel.source == FROM_TEMPLATE_EDIT) {
                    if (lastPosition != -1) {
                        viewModel.reportEditAction(EditReport.EditCode.CODE_355)
                    }
                } else if (viewModel.source == FROM_DEEP_EDIT) {
                    if (lastPosition != -1) {
                        DeepEditReport.report(200)
                    }
                } else {
                    if (isDragging) {
                        if (lastPosition != -1) {
                            MusicAlbumReport.reportStep(
                                200,
                                "HOME_TO_MUSIC_ALBUM"
                            )
                        }
                    } else {
                        if (lastPosition != -1) {
                            MusicAlbumReport.reportStep(
                                200,
                                "HOME_TO_MUSIC_ALBUM"
                            )
                        }
                    }
                }

                // 把上一个tab的backgrond设置为null
                if (lastPosition != -1) {
                    // getTabAt can return null, which updateTabBackground ignores.
                    val lastTab = binding.mediaTabLayout.getTabAt(lastPosition)
                    updateTabBackground(lastTab)
                }

                // 设置新的tabview的background
                val tab = binding.mediaTabLayout.getTabAt(position)
                updateTabBackground(tab)

                // Remembered so the next selection can clear this tab's background.
                lastPosition = position
            }
        })
    }

    /**
     * Sets the background from tab.isSelected rather than from a position, so a call on the old
     * tab clears it and a call on the new tab highlights it.
     */
    private fun updateTabBackground(tab: TabLayout.Tab?) {
        tab ?: return

        val select = tab.isSelected

        tab.customView?.let {
            val tabLayout = it.findViewById<LinearLayout>(R.id.ly_tab)!!
            if (select) {
                tabLayout.setBackgroundResource(R.mipmap.cat_bg_music_btn)
            } else {
                tabLayout.background = null
            }
        }
    }

    private fun initListeners() {
        viewModel.source = fromSource
        templateResponse?.let {
            viewModel.template = it
        }

        // A missing extra counts as true, which hides the reset button; only an explicit false
        // shows it.
        val audioDefault = intent.getBooleanExtra("audio_default", true)
        binding.btnReset.visibility = if (audioDefault) View.GONE else View.VISIBLE

        binding.backButton.setOnClickListener {
            onBackClicked(it)
        }

        binding.btnReset.setOnClickListener {
            onResetClicked(it)
        }
    }

    /**
     * isThrottled suppresses repeated taps, so a quick double tap cannot run back twice.
     */
    private fun onBackClicked(view: View) {

        if (!view.isThrottled()) {
            onBackPressed()
        }
    }

    private fun onResetClicked(view: View) {
        if (!view.isThrottled()) {
            if (viewModel.source == FROM_TEMPLATE_EDIT) {
                viewModel.reportEditAction(EditReport.EditCode.CODE_352)
            }

            // Reset returns a blank AudioMusicInfo, with empty strings and zeros, instead of
            // leaving the result unset.
            val musicInfo = AudioMusicInfo("", "", 0, 0, 0)
            val intent = Intent()
            intent.putExtra(MUSIC_INFO_EXTRA, musicInfo)
            setResult(Activity.RESULT_OK, intent)
            finish()
            // Called after finish so that the slide animation applies to this activity's exit.
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    /**
     * Registered as a property initializer, so registration happens before the activity starts,
     * which the Activity Result API requires.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // A cancelled preview or one with no data does nothing, and this screen stays open.
            val bundle = it.data ?: return@registerForActivityResult

            // Step 204 is reported before SELECT_MEDIA is checked, so it is sent even if that
            // extra turns out to be missing.
            if (viewModel.source == FROM_TEMPLATE_EDIT) {
                viewModel.reportEditAction(EditReport.EditCode.CODE_359)
            } else if (viewModel.source == FROM_DEEP_EDIT) {
                DeepEditReport.report(204)
            } else {
                MusicAlbumReport.reportStep(
                    204,
                    "HOME_TO_MUSIC_ALBUM"
                )
            }
            val media = bundle.getParcelableExtra<LocalMedia>("SELECT_MEDIA") ?: return@registerForActivityResult

            showSaveAd()

            // The duration fills both numeric slots after the zero; for example, a duration of
            // 95000 gives (path, name, 0, 95000, 95000, "", "00000000").
            val musicInfo = AudioMusicInfo(
                media.path,
                media.fileName,
                0,
                media.duration.toInt(),
                media.duration.toInt(),
                "",
                "00000000"
            )
            val intent = Intent()
            intent.putExtra(MUSIC_INFO_EXTRA, musicInfo)
            setResult(Activity.RESULT_OK, intent)
            finish()
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    private fun initFlow() {
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED and is cancelled when it is
            // destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.editMusicFlow.collect {
                    // A null or empty path is ignored, so only a media item with a path opens the
                    // edit dialog.
                    if ((it.path?.length ?: 0) > 0) {
                        if (viewModel.source == FROM_TEMPLATE_EDIT) {
                            viewModel.reportEditAction(EditReport.EditCode.CODE_351)
                        }
                        val feagment =
                            supportFragmentManager.beginTransaction()
                        val dialogFragment = MusicBarEditDialogFragment.newInstance(it)
                        // The tag comes from the instance's toString. commitAllowingStateLoss lets
                        // the add proceed even after state has been saved, at the cost of the
                        // dialog not being restored.
                        feagment.add(dialogFragment, dialogFragment.toString())
                        feagment.commitAllowingStateLoss()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.preVideoFlow.collect { media ->
                    val bundle = Intent(
                        this@MusicAlbumMediaActivity,
                        MusicVideoPreActivity::class.java
                    )
                    // SELECT_TYPE is sent only when the previewed item has the same path as the
                    // view model's current media.
                    if (viewModel.currentMedia != null && viewModel.currentMedia?.path == media.path) {
                        bundle.putExtra("SELECT_TYPE", true)
                    }
                    bundle.putExtra("SELECT_MEDIA", media)
                    // The preview's answer comes back to launcher, which may finish this screen
                    // with the selected media.
                    launcher.launch(bundle)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Finishes directly without a preview, building the same AudioMusicInfo as the
                // launcher path; the ad call here comes after finish.
                viewModel.selectVideoFlow.collect {
                    val musicInfo = AudioMusicInfo(
                        it.path,
                        it.fileName,
                        0,
                        it.duration.toInt(),
                        it.duration.toInt(),
                        "",
                        "00000000"
                    )
                    val intent = Intent()
                    intent.putExtra(MUSIC_INFO_EXTRA, musicInfo)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    this@MusicAlbumMediaActivity.overridePendingTransition(
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                    showSaveAd()
                }
            }
        }

        // Observed with this activity as lifecycle owner, so events arrive only while it is
        // active. The cast throws if an event carries non-Intent data.
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(this) {
            val event = it.event
            val data = it.data as Intent?
            if (event == "video_eventSELECT_AUDIO_MUSIC") {
                if (viewModel.source == FROM_TEMPLATE_EDIT) {
                    viewModel.reportEditAction(EditReport.EditCode.CODE_354)
                }

                // If the extra is missing, no ad is shown and the screen stays open.
                val musicInfo = data?.getParcelableExtra<AudioMusicInfo>("MUSIC_ALBUM_MUSIC_FILE")
                musicInfo?.let {
                    showSaveAd()

                    val intent = Intent()
                    intent.putExtra(MUSIC_INFO_EXTRA, musicInfo)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    this@MusicAlbumMediaActivity.overridePendingTransition(
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                }
            }
        }
    }

    /**
     * Every path that finishes with a selected track calls this, using the
     * "ad_scenes_music_page_save" scene; the reset and back paths do not.
     */
    private fun showSaveAd() {
        AdShowManager.musicEditClickSelect(
            this,
            "ad_scenes_music_page_save"
        )
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED; only the template-edit
     * source reports the back press.
     */
    override fun onBackPressed() {
        if (viewModel.source == FROM_TEMPLATE_EDIT) {
            viewModel.reportEditAction(EditReport.EditCode.CODE_353)
        }

        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

    /**
     * These strings are what the "FROM_SOURCE" extra is compared against through viewModel.source.
     */
    companion object {

        /**
         * 从 模板编辑页进入
         */
        const val FROM_TEMPLATE_EDIT = "FROM_TEMPLATE_EDIT"

        /**
         * 默认来源
         */
        const val FROM_MUSIC_ALBUM = "FROM_MUSIC_ALBUM"

        /**
         * 从 deep页面进入
         */
        const val FROM_DEEP_EDIT = "FROM_DEEP_EDIT"

        /**
         * Callers must read the returned AudioMusicInfo under this same key, whichever path
         * produced it.
         */
        const val MUSIC_INFO_EXTRA = "musicinfo....."
    }
}
