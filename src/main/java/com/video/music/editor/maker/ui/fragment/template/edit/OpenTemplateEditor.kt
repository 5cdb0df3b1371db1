/*
 * Hides the loading dialog, saves the template info, then opens EditAETemplateActivity with the
 * edit media info, template, selected media list, funnel map and category, and finishes this
 * activity with a slide transition. The current media and list are written into the edit media
 * info before it goes into the intent, so the next screen receives the latest edits.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.activity.EditAETemplateActivity
import com.bribeza.view.skeleton.dialog.LoadingDialog
import java.util.ArrayList

internal suspend fun openTemplateEditor(
    loadingDialog: LoadingDialog,
    fragment: EditImageBodyFragment
) {
    loadingDialog.onComplete()
    fragment.saveTemplateInfo()
    val intent = Intent(fragment.activity, EditAETemplateActivity::class.java)
    fragment.editMediaInfo()?.let {
        it.setMediaObject(fragment.media())
    }
    fragment.editMediaInfo()?.setMediaList(fragment.mediaList())
    intent.putExtra("edit_media_info", fragment.editMediaInfo())
    intent.putExtra("video_template", fragment.viewModel().getVideoTemplate())
    intent.putParcelableArrayListExtra(
        "video_select_media_list",
        ArrayList(
            fragment.viewModel().getSelectMediaList()
        )
    )
    // Round-tripping through a TreeMap rewrites the funnel JSON with its keys in sorted order.
    val map: Map<String, Any> = GsonUtils.fromJson(fragment.funnelMapJson(), TreeMapTypeToken().type)
    intent.putExtra("create_video_funnel_map", GsonUtils.toJson(map))
    intent.putExtra("template_category", fragment.viewModel().getTemplateCategory())
    intent.putExtra("edit_sp_open_type", 0)
    fragment.activity?.startActivity(intent)
    fragment.activity?.finish()
    fragment.activity?.overridePendingTransition(
        R.anim.slide_in_right,
        R.anim.slide_out_left
    )
}
