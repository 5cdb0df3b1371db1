/*
 * Reads its launch extras lazily and passes the media limit, template and category to the view
 * model. It records a report step that depends on the entry source, and it sets up a back button
 * that ignores rapid repeat taps. It then adds the popup fragment into the container and finally
 * clears Glide's memory cache. Without a media limit extra, none of this setup happens.
 */
package com.video.music.editor.maker.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.FragmentUtils
import com.bumptech.glide.Glide
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivitySelectMediaBinding
import com.video.music.editor.maker.ui.fragment.media.cutout.SelectCutoutMediaPopupFragment
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.viewmodel.activity.SelectCutoutMediaMainViewMode
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.repository.util.report.MusicAlbumReport
import com.bribeza.video.repository.util.report.DeepEditReport

class SelectCutoutMediaActivity : BaseActivity(R.layout.activity_select_media) {

    /**
     * Entry-source tags; initView compares the FROM_SOURCE extra against three of them to choose a
     * report call.
     */
    companion object {
        const val SELECT_LOCAL_MEDIA_LIST = "select_local_media_list"
        const val HOME_TO_DEEP_EDIT = "HOME_TO_DEEP_EDIT"
        const val PREVIEW_TO_MAGIC_PICTURE = "PREVIEW_TO_MAGIC_PICTURE"
        const val HOME_TO_MUSIC_ALBUM = "HOME_TO_MUSIC_ALBUM"
        const val MUSIC_ALBUM_TO_SELECT = "MUSIC_ALBUM_TO_SELECT"
        const val DEEP_EDIT_TO_SELECT = "DEEP_EDIT_TO_SELECT"
        const val CAMERA_RESULT_TO_VIEW = "CAMERA_RESULT_TO_VIEW"
        const val MYSTORY_TO_MUSIC_ALBUM = "MYSTORY_TO_MUSIC_ALBUM"

    }

    /**
     * Null when the extra is absent, which makes initView return before any setup.
     */
    private val mediaLimitProvider = lazy {
        intent.getParcelableExtra<MediaLimit>("video_media_limit")
    }

    /**
     * Falls back to PREVIEW_TO_MAGIC_PICTURE, which matches no report branch in initView.
     */
    private val fromSourceProvider = lazy {
        intent.getStringExtra("FROM_SOURCE") ?: PREVIEW_TO_MAGIC_PICTURE
    }
    /**
     * Template and category may be null and are passed to the view model unchanged.
     */
    private val templateResponseProvider = lazy {
        intent.getParcelableExtra<TemplateResponse>("video_template")
    }
    private val categoryProvider = lazy {
        intent.getParcelableExtra<Category>("template_category")
    }

    private val binding by viewBinding(ActivitySelectMediaBinding::class.java)
    private val viewModel by viewModels<SelectCutoutMediaMainViewMode>()

    /**
     * Each property reads the intent only on first access and keeps that value afterwards.
     */
    private val mediaLimit by mediaLimitProvider
    private val fromSource by fromSourceProvider
    private val templateResponse by templateResponseProvider
    private val category by categoryProvider

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // With no limit there is no report, no back handling and no fragment, so the screen stays
        // empty.
        if (null == mediaLimit) {
            return
        }
        UACReportUtil.reportStep(1)
        // The lazy value cannot change after the check above, so !! cannot fail here.
        viewModel.updateMediaLimit(mediaLimit!!, templateResponse, category)
        viewModel.fromSource = fromSource
        // Both music-album sources report step 20 along with the source, deep edit reports step 20
        // without it, and any other source reports nothing more.
        when(fromSource){
            HOME_TO_MUSIC_ALBUM->{
                MusicAlbumReport.reportStep(20,fromSource);
            }
            MYSTORY_TO_MUSIC_ALBUM->{
                MusicAlbumReport.reportStep(20,fromSource);
            }
            HOME_TO_DEEP_EDIT->{
                DeepEditReport.reportStep(20)
            }
        }

        val setView = binding.back
        ViewUtils.setVisible(setView, true)
        binding.back.setOnClickListener {
            // Ignore repeated taps in quick succession
            if (ViewUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            onBackPressed()
        }
        // Turns the back arrow around for right-to-left layouts; the else branch sets the rotation
        // back to zero explicitly.
        if (RtlChecker.isRtl()) {
            binding.back.rotation = 180f
        } else {
            binding.back.rotation = 0f
        }
        FragmentUtils.add(
            supportFragmentManager,
            SelectCutoutMediaPopupFragment.newInstance(),
            R.id.container
        )
        // Drops Glide's in-memory image cache, then asks the runtime for a collection, which
        // System.gc only requests.
        Glide.get(applicationContext).clearMemory()
        System.gc()
    }
}
