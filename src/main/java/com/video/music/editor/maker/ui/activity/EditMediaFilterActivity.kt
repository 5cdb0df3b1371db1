/*
 * Opens an editing screen for one media item: launch extras are read lazily, initView picks either
 * EditImageFilterFragment or EditImageBodyFragment from the item's ReplaceMedia value and text
 * fields, and adds it to the layout's container. initData passes the template and category to
 * EditMediaViewModel. On back press, video and image edits send an "edit end" report. That report
 * is built from the view model's selectedTemplate, so it carries data only if a template is
 * selected by then.
 */
package com.video.music.editor.maker.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.blankj.utilcode.util.FragmentUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.ui.fragment.template.edit.EditImageBodyFragment
import com.video.music.editor.maker.ui.fragment.template.edit.filter.EditImageFilterFragment
import com.video.music.editor.maker.viewmodel.fragment.EditMediaViewModel
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.data.model.parse.ReplaceMedia

class EditMediaFilterActivity : BaseActivity(R.layout.activity_template_edit) {

    companion object {
        /**
         * 视频合成-> 选择视频裁剪 来源
         */
        const val SOURCE_AE_VIDEO_EDIT_SEGMENT = "FROM_AE_VIDEO_EDIT_SEGMENT"

        /**
         * 视频合成 -> 选择图片裁剪 来源
         */
        const val SOURCE_AE_VIDEO_CROP_IMAGE = "FROM_AE_VIDEO_CROP_IMAGE"

        /**
         * 音乐合辑 -> 选择图片裁剪 来源
         */
        const val SOURCE_MUSIC_ALBUM_CROP_IMAGE = "FROM_MUSIC_ALBUM_CROP_IMAGE"
    }

    /**
     * 编辑的媒体资源
     */
    private val editAEMediaInfo: EditAEMediaInfo? by lazy {
        // A missing extra gives null. In that case initView adds no fragment and onBackPressed
        // sends no report.
        intent?.getParcelableExtra("edit_media_info")
    }

    private val mapString: String by lazy {
        // Falls back to an empty string so both fragment factories always receive a non-null
        // value.
        intent.getStringExtra("create_video_funnel_map") ?: ""
    }

    /**
     * 当前合成的模版
     */
    private val templateResponse: TemplateResponse? by lazy {
        intent?.getParcelableExtra("video_template")
    }

    /**
     * 选取的媒体资源
     */
    private val selectMediaList: List<LocalMedia> by lazy {
        intent?.getParcelableArrayListExtra("video_select_media_list") ?: arrayListOf()
    }

    private val category: Category? by lazy {
        intent.getParcelableExtra("template_category")
    }

    /**
     * Only the filter fragment receives this; the body fragment is built without it.
     */
    private val fromSource: String by lazy {
        intent.getStringExtra("FROM_SOURCE") ?: ""
    }

    private val viewModel: EditMediaViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {

        editAEMediaInfo?.let {
            // The choice is made on the media type first, then for images on whether the item has
            // any text.
            val fragment = when (it.replaceMedia) {
                ReplaceMedia.IMAGE -> {
                    // An image with a non-empty name or content goes to the filter screen. Only
                    // when both are empty does it go to the body fragment.
                    if (it.name.isNotEmpty() || it.content
                            .isNotEmpty()) {
                        EditImageFilterFragment.newInstance(it, mapString, fromSource)
                    } else {
                        EditImageBodyFragment.newInstance(it, mapString)
                    }
                }
                else -> {
                    EditImageFilterFragment.newInstance(it, mapString, fromSource)
                }
            }
            FragmentUtils.add(supportFragmentManager, fragment, R.id.container)
        }
    }

    /**
     * 上报视频编辑结束
     */
    private fun reportTemplateEdit() {
        // When no template is selected, nothing is reported.
        viewModel.selectedTemplate?.let {
            val maps = mutableMapOf<String, Any>()
            maps["edit_action"] = EditReport.EditCode.CODE_363
            maps["tpl_id"] = it.id
            // For example, a segmentation template that is not pro sends tpl_state "special" and
            // tpl_state_vip "nonmember" together with edit_action and tpl_id.
            if (it.isSegmentation()) {
                maps["tpl_state"] = "special"
            } else {
                maps["tpl_state"] = "normal"
            }
            if (it.isPro) {
                maps["tpl_state_vip"] = "member"
            } else {
                maps["tpl_state_vip"] = "nonmember"
            }
            EditReport.report(maps)
        }
    }

    override fun initData() {
        // Both extras are required. If either is missing, selectTemplate is not called and the
        // view model keeps whatever selection it already had.
        if (templateResponse != null && category != null) {
            viewModel.selectTemplate(templateResponse!!, category!!)
        }
    }

    /**
     * 返回键触发
     */
    override fun onBackPressed() {
        // The default back handling runs first, and the report is sent after it.
        super.onBackPressed()
        editAEMediaInfo?.let {
            // Only VIDEO and IMAGE edits report. Any other type leaves the screen silently.
            when (it.replaceMedia) {
                ReplaceMedia.VIDEO -> {
                    reportTemplateEdit()
                }
                ReplaceMedia.IMAGE -> {
                    reportTemplateEdit()
                }
                else -> {
                }
            }
        }
    }
}
