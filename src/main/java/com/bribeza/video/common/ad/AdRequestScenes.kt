/*
 * Sorts ad request scene labels into three nested objects, Native, Primary and Secondary. Each
 * value is a string that starts with ad_req_scenes_ followed by the screen or moment it names.
 */
package com.bribeza.video.common.ad

object AdRequestScenes {

    /**
     * These are the scenes for native ad requests: a card item, and a small and a full check.
     */
    object Native {
        const val cardItemView = "ad_req_scenes_card_item_view"
        const val checkSmallNative = "ad_req_scenes_check_small_native"
        const val checkFullNative = "ad_req_scenes_check_full_native"
    }

    /**
     * This group covers primary scenes for edit screens, results, the template list, app cold and
     * hot starts, and network opening.
     */
    object Primary {
        const val magicPictureEdit = "ad_req_scenes_magic_picture_edit"
        const val cameraVideoResult = "ad_req_scenes_camera_video_result"
        const val cameraVideoEdit = "ad_req_scenes_camera_video_edit"
        const val templateCategoryList = "ad_req_scenes_template_category_list"
        const val deepEditRemoveWatermark = "ad_req_scenes_deep_edit_remove_watermark"
        const val musicAlbumEdit = "ad_req_scenes_music_album_edit"
        const val hotStartApp = "ad_req_scenes_hot_start_app"
        const val coldStartApp = "ad_req_scenes_cold_start_app"
        const val videoPreview = "ad_req_scenes_video_preview"
        const val videoPreviewBack = "ad_req_scenes_video_preview_back"
        const val enterEditPage = "ad_req_scenes_enter_edit_page"
        const val homeSuccess = "ad_req_scenes_home_success"
        const val openNetwork = "ad_req_scenes_open_network"
    }

    /**
     * videoPreview, homeSuccess and enterEditPage here hold the same strings as their Primary
     * namesakes, so a receiver that sees only the string cannot tell which group it came from.
     */
    object Secondary {
        const val videoPreview = "ad_req_scenes_video_preview"
        const val recommendListRewardBox = "ad_req_scenes_recommend_list_reward_box"
        const val haveProTemplateList = "ad_req_scenes_have_pro_template_list"
        const val templateVideoEdit = "ad_req_scenes_template_video_edit"
        const val homeSuccess = "ad_req_scenes_home_success"
        const val enterEditPage = "ad_req_scenes_enter_edit_page"
    }
}
