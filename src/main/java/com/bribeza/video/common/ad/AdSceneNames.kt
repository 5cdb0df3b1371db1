/*
 * Holds string constants naming ad scenes, grouped into feature, native, page and event scenes,
 * plus a top-level app-open name. Some names in different groups resolve to the same string. Code
 * that receives only the string cannot tell which group or constant it came from.
 */
package com.bribeza.video.common.ad

/**
 * 广告场景名称常量类（统一管理全项目广告场景名）
 *
 * 按功能分组
 */
object AdSceneNames {

    // ==================== 功能场景（FeatureScenes）====================
    object FeatureScenes {
        // 导出、解锁相关
        const val specialExportVideo  = "ad_scenes_special_export_video"
            /**
             * Same value as EventScenes.removeWatermark, so both constants name one scene.
             */
            const val removeWatermark  = "ad_scenes_remove_watermark"
        const val resultSpecialExportVideo ="ad_scenes_result_special_export_video"
        const val unlockTemplate ="ad_scenes_unlock_template"
        const val unlockDownload ="ad_scenes_unlock_download"
        const val specialExportPic="ad_scenes_special_export_pic"

        const val unlock1080p ="ad_scene_unlock_1080p"
        /**
         * Has its own value, separate from EventScenes.templateRecommendNormal.
         */
        const val templateRecommend ="ad_scenes_template_recommend"
    }
    /**
     * Holds one constant, the native ad scene for the template list.
     */
    object  NativeScenes{
        /**
         * 模板列表原生广告场景
         */
        const val nativeTemplatesList="ad_scenes_native_templates_list"
    }

    /**
     * Names scenes tied to a whole page. None of these values repeats one in EventScenes. For
     * example, videoExport is "ad_scenes_video_export" while EventScenes.exportVideo is
     * "ad_scenes_export_video".
     */
    object PageScenes{
        /**
         * 视频导出页
         */
        const val videoExport="ad_scenes_video_export"

        /**
         * 首页-我的
         */
        const val homeMine = "ad_scenes_home_mine"

        /**
         * 音乐成片页
         */
        const val musicResultPage = "ad_scenes_music_result_page"

        /**
         * 模板列表页
         */
        const val templateListPage = "ad_scenes_template_list_page"

        /**
         * 背景音乐页
         */
        const val backgroundMusicPage = "ad_scenes_background_music_page"

        /**
         * 照片成片页
         */
        const val picResultPage = "ad_scenes_pic_result_page"


    }

     /** 事件场景（EventScenes） - 用于特定业务事件触发（如进入预览、导出、返回等） */
     object EventScenes {
        /**
         * Names scenes by business event. Many come in sets, such as enter and quit for the list
         * and preview pages, and a break name for each editor: deep, music and camera.
         */
        const val cameraExportVideo="ad_scenes_camera_export_video" // 相机导出视频
        const val musicExportVideo="ad_scenes_music_export_video"  // 音乐导出视频
        const val deepExportVideo="ad_scenes_deep_export_video"  // 深度编辑导出视频
         const val enterListPage="ad_scenes_enter_list_page"
        const val quitListPage="ad_scenes_quit_list_page"
        const val enterPreviewPage="ad_scenes_enter_preview_page"
        const val quitPreviewPage="ad_scenes_quit_preview_page"
        const val exportMagicPic="ad_scenes_export_magic_pic"
        const val breakDeepEditPage="ad_scenes_break_deep_edit_page"
        const val breakMusicEditPage="ad_scenes_break_music_edit_page"
        const val breakCameraEditPage="ad_scenes_break_camera_edit_page"
        /**
         * Same string as FeatureScenes.removeWatermark. The deep-edit and pic variants below each
         * have their own value.
         */
        const val removeWatermark="ad_scenes_remove_watermark"
        const val deepEditRemoveWatermark="ad_scenes_deep_edit_remove_watermark"
         const val picRemoveWatermark="ad_scenes_pic_remove_watermark"
        const val resultExportGif="ad_scenes_result_export_gif"
         /** 音乐页保存 */
        const val musicPageSave="ad_scenes_music_page_save"

        const val exportVideo="ad_scenes_export_video"
        const val exportBreak="ad_scenes_export_break"

        /**
         * Hot and cold starts get separate values, and neither equals the top-level appOpen name.
         */
        const val hotStartApp = "ad_scenes_hot_start_app"      // 热启
        const val coldStartApp = "ad_scenes_cold_start_app"     // 冷启

        /**
         * Equals FeatureScenes.specialExportVideo. The Normal variant two lines down has its own
         * value, so callers can tell the two apart.
         */
        const val specialExportVideo="ad_scenes_special_export_video"
        const val breakSubPage="ad_scenes_break_sub_page"
         const val specialExportVideoNormal ="ad_scenes_special_export_video_normal"
        const val enterMinePreview="ad_scenes_enter_mine_preview"
          /** 照片编辑页保存 */
         const val picEditPageSave="ad_scenes_pic_edit_page_save"
            /**
             * Distinct from FeatureScenes.templateRecommend, so the normal and feature recommend
             * scenes stay separable.
             */
            const val templateRecommendNormal ="ad_scenes_template_recommend_normal"
     }

    // ==================== 开屏广告 ====================
    /**
     * 开屏广告（App Open）
     */
    const val appOpen = "ad_scenes_app_open"

}
