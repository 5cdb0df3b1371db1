/*
 * Plays an exported video whose path and template come in as intent extras, read lazily once
 * initView first touches them. Playback starts as soon as the view is bound. The use button needs
 * the template. Share and delete work only on the file path, and delete also drops the matching
 * entry from the exported-templates live data. The player is released in onDestroy.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.blankj.utilcode.util.FileUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityPrevideoTemplateBinding
import com.bribeza.video.repository.data.livedata.ExportTemplateListLiveData
import com.bribeza.video.repository.data.reponse.localCategory
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.veimpl.util.share.FileUtil
import com.bribeza.video.veimpl.util.share.Share2
import java.io.File

/**
 * Plays a video exported from a template (opened from the mine page's cards and the export result):
 * "use" opens the template again, share hands the file on, delete removes it from the mine list.
 */
class PreVideoTemplateActivity : BaseActivity(R.layout.activity_prevideo_template) {

    private lateinit var binding: ActivityPrevideoTemplateBinding
    /**
     * Null when the extra is absent; the use button then does nothing.
     */
    private val template by lazy { intent.getParcelableExtra<TemplateResponse>("video_template") }
    /**
     * A missing extra becomes an empty string, which the player, share and delete then receive as
     * the path.
     */
    private val exportFilePath by lazy { intent.getStringExtra("export_file_path").orEmpty() }

    override fun initView(savedInstanceState: Bundle?) {
        // Binds to the first child already in the content frame rather than inflating a new view,
        // so that child must be this screen's layout.
        binding = ActivityPrevideoTemplateBinding.bind(findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        binding.name.text = template?.name.orEmpty()
        binding.back.setOnClickListener { finish() }
        binding.video.setUp(exportFilePath, false, "")
        // Starts playing right after setUp, without waiting for a tap.
        binding.video.startPlayLogic()
        binding.use.setOnClickListener {
            val template = template ?: return@setOnClickListener
            // Opens the template's detail list again, with the local category as its category
            // extra.
            startActivity(
                Intent(this, VideoTemplateDetailListActivity::class.java)
                    .putExtra("video_template", template)
                    .putExtra("template_category", localCategory())
            )
        }
        binding.btnShare.setOnClickListener {
            // The file is turned into a content URI with a video MIME type before it is handed to
            // the system share sheet.
            val uri = FileUtil.getFileUri(this, "video/*", File(exportFilePath))
            Share2.Builder(this)
                .setContentType("video/*").setShareFileUri(uri).setTitle("cat cut")
                .build().shareBySystem()
        }
        binding.deletess.setOnClickListener {
            FileUtils.delete(exportFilePath)
            // The file goes first, then the list entry whose path matches, and only then does the
            // screen close.
            ExportTemplateListLiveData.removeExportTemplatesByPath(exportFilePath)
            finish()
        }
    }

    override fun onDestroy() {
        // Runs on every destroy, including a configuration change, so playback restarts from
        // initView when the activity is created again.
        binding.video.release()
        super.onDestroy()
    }
}
