/*
 * Holds the string keys for ad events, with one constant for each app moment, such as a cold
 * start, an export success or leaving an edit screen. Every value starts with the text held in
 * prefix.
 */
package com.bribeza.video.common.ad

object AdEventKeys {
    const val exitDeepEdit = "sp_key_ad_exit_deep_edit"
    const val clickDiscountBack = "sp_key_ad_click_discount_back"
    const val exitAlbumDialog = "sp_key_ad_exit_album_dialog"
    const val exitCameraEdit = "sp_key_ad_exit_camera_edit"
    const val templateRecommendNormal = "sp_key_ad_template_recommend_normal"
    const val musicEditClickSelect = "sp_key_ad_music_edit_click_select"
    const val exitMusicAlbumEdit = "sp_key_ad_exit_music_album_edit"
    const val previewExit = "sp_key_ad_preview_exit"

    /**
     * From here on, the keys name result-side moments such as removing a watermark, finishing an
     * export or starting the app.
     */
    const val removeWatermark = "sp_key_ad_remove_watermark"
    const val exportVideoSuccess = "sp_key_ad_export_video_success"
    const val hotStartApp = "sp_key_ad_hot_start_app"
    const val enterListPage = "sp_key_ad_enter_list_page"
    const val coldStartApp = "sp_key_ad_cold_start_app"
    const val resultClickView = "sp_key_ad_result_click_view"
    /**
     * This is the common start of every key in this object, so a startsWith(prefix) check matches
     * all of them.
     */
    const val prefix = "sp_key_ad_"

    const val musicExportVideoSuccess = "sp_key_ad_music_export_video_success"

    const val deepRemoveWatermark = "sp_key_ad_deep_remove_watermark"
    const val deepExportVideoSuccess = "sp_key_ad_deep_export_video_success"
    const val magicPicRemoveWatermark = "sp_key_ad_magic_pic_remove_watermark"
    const val previewEnterPageCount = "sp_key_ad_preview_enter_page_count"
    const val enterTempShow = "sp_key_ad_enter_temp_show"
    const val specialExportVideoNormal = "sp_key_ad_special_export_video_normal"
    const val openCameraResult = "sp_key_ad_open_camera_result"
    const val editPicClickSave = "sp_key_ad_edit_pic_click_save"
    const val templateRecommendNormalAlt = "sp_key_ad_template_recommend_normal"
    const val exportGifSuccess = "sp_key_ad_export_gif_success"
    const val exportMagicSuccess = "sp_key_ad_export_magic_[ic_success"
}
