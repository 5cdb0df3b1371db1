/*
 * Lists the keys the app stores preferences under: consent, first-time guide flags, counters, A/B
 * choices, purchase and VIP state, cached lists and timestamps. Stored data is found by the exact
 * string, so changing a value leaves earlier saved entries unreadable. Five keys are var rather
 * than const: spKeyIapPurchaseProducts, spKeyIapSubProducts, spKeyIapIsCanTrial,
 * fileKeyRateIsVipDiscountSecondDay and spKeyHomeRateIsSecondDay. Any code can reassign these at
 * runtime, and every later read or write then uses the new key.
 */
package com.bribeza.video.repository.constants

/**
 * SP键值
 */
public object PreferenceKeys {
    const val FILE_KEY_PRIVACY_AGREE = "file_key_privacy_agree"
    const val FILE_KEY_OPEN_EDIT_TEMPLATE_COUNT = "file_key_open_edit_template_count"
    const val FILE_KEY_FIRST_EXPORT_VIDEO = "file_key_first_export_video"
    const val FILE_KEY_FIRST_SHOW_CANCEL_WATERMARK_GUIDE = "file_key_first_show_cancel_watermark_guide"
    const val FILE_KEY_FIRST_SHOW_EXPORT_GUIDE = "file_key_first_show_export_guide"
    const val FILE_KEY_REPORT_TEMPLATE = "file_key_report_template"
    const val FILE_KEY_PURCHASE_VIP_AB = "file_key_purchase_vip_ab"
    const val FILE_KEY_VIDEO_EDIT_SAVE_AB = "file_key_video_edit_save_ab"
    const val FILE_KEY_VIDEO_EDIT_RESULT_SPEXPORT_AB = "file_key_video_edit_result_spexport_ab"
    const val FILE_KEY_VIDEO_EDIT_RESULT_CREATE_MORE_AB = "file_key_video_edit_result_create_more_ab"
    const val FILE_KEY_VIDEO_EDIT_SPEXPORT_AB = "file_key_video_edit_spexport_ab"
    const val FILE_KEY_VIDEO_LIST_VIP_AB = "file_key_video_list_vip_ab"
    const val FILE_KEY_PREVIEW_VIP_AB = "file_key_preview_vip_ab"
    const val FILE_KEY_PREVIEW_HOT_AB = "file_key_preview_hot_ab"
    const val FILE_KEY_MUSIC_ALBUM_SAVE_AB = "file_key_music_album_save_ab"
    const val FILE_KEY_VIP_DISCOUNT_DIALOG_AB_TEST = "file_key_vip_discount_dialog_ab_test"
    /**
     * Spelled AB_TEXT, unlike AB_TEST on the line above. The value must stay exactly as written,
     * or entries saved under it would no longer be read back.
     */
    const val FILE_KEY_SAVE_REWARD_BOX_AB_TEXT = "file_key_save_reward_box_ab_text"
    const val FILE_KEY_SAVE_PHOTO_ALBUM_TEXT = "file_key_save_photo_album_text"
    const val FILE_KEY_SAVE_SET_MCC = "file_key_save_set_mcc"
    const val FILE_KEY_SKIP_NEW_VERSION = "file_key_skip_new_version"
    const val FILE_KEY_NEW_HOME_FIRST_GUIDE = "file_key_new_home_first_guide"
    const val SP_KEY_APP_IS_SHOW_SPECIAL_EXPORT_DIALOG = "sp_key_app_is_show_special_export_dialog"
    const val SP_KEY_APP_IS_SHOW_REMOVE_WATERMARK_DIALOG = "sp_key_app_is_show_remove_watermark_dialog"
    const val SP_KEY_APP_EDIT_SPECIAL_EXPORT_COUNT = "sp_key_app_edit_special_export_count"
    const val SP_KEY_APP_EDIT_REMOVE_WATERMARK_COUNT = "sp_key_app_edit_remove_watermark_count"
    const val SP_KEY_APP_FREE_REMOVE_WATERMARK_USED_COUNT = "sp_key_app_free_remove_watermark_used_count"
    /**
     * Its value begins with SP_KEY_IAP_, as do the three var keys below and SP_KEY_IAP_IS_NOTIFY.
     */
    const val SP_KEY_IAP_IS_VIP = "sp_key_iap_is_vip"

    /**
     * Declared var, so a reassignment changes the key every later caller reads and writes. Values
     * saved under the earlier string are then no longer reached.
     */
    var spKeyIapPurchaseProducts = "sp_key_iap_purchase_products"

    var spKeyIapSubProducts = "sp_key_iap_sub_products"

    var spKeyIapIsCanTrial = "sp_key_iap_is_can_trial"
    const val FILE_KEY_IS_USE_B_TYPE_OPEN_MEDIA = "file_key_is_use_b_type_open_media"
    const val FILE_KEY_IS_USE_B_TYPE_PAGE = "file_key_is_use_b_type_page"
    const val FILE_KEY_IS_USE_B_TYPE_PREVIEW_DETAIL = "file_key_is_use_b_type_preview_detail"
    const val FILE_KEY_VIP_DISCOUNT_LOCAL_CONFIG = "file_key_vip_discount_local_config"
    const val FILE_KEY_VIP_DISCOUNT_INFO = "file_key_vip_discount_info"

    var fileKeyRateIsVipDiscountSecondDay = "file_key_rate_is_vip_discount_second_day"

    var spKeyHomeRateIsSecondDay = "sp_key_home_rate_is_second_day"
    const val FILE_KEY_IS_SHOW_NO_AD_DIALOG = "file_key_is_show_no_ad_dialog"
    const val FILE_KEY_BACK_FROM_PURCHASE = "file_key_back_from_purchase"
    /**
     * The double underscore is part of the value: SP_KEY_HOME_ followed by "_app_install_time". A
     * lookup using a single underscore would miss it.
     */
    const val SP_KEY_HOME__APP_INSTALL_TIME = "sp_key_home__app_install_time"
    const val FILE_KEY_UAC_CLICK_TEMPLATE_USE = "file_key_uac_click_template_use"
    const val FILE_KEY_NOTIFY_RESIDENT = "file_key_notify_resident"
    const val FILE_KEY_NOTIFY_CHANGE = "file_key_notify_change"
    const val FILE_KEY_USE_NOTIFY_CHANGE = "file_key_use_notify_change"
    const val FILE_KEY_IS_FIRST_SHOW_RESULT_GUIDE = "file_key_is_first_show_result_guide"
    /**
     * Both start-time and start-flag keys use the spelling "clod" in their values, and the stored
     * data depends on that exact spelling.
     */
    const val FILE_KEY_CLOD_START_TIME = "file_key_clod_start_time"
    const val FILE_KEY_UAC_CLICK_MUSIC = "file_key_uac_click_music"
    const val FILE_KEY_TEMPLATE_TAB_LIST = "file_key_template_tab_list"
    const val FILE_KEY_UAC_SHOW_EDIT_SUCCESS = "file_key_uac_show_edit_success"
    const val FILE_KEY_FIRST_OPEN_WITH_FREQUENT_USER = "file_key_first_open_with_frequent_user"
    const val FILE_KEY_FIRST_OPEN_DISCOUNT_TIME = "file_key_first_open_discount_time"
    /**
     * The trailing underscore marks a prefix value. It is distinct from
     * FILE_KEY_TEMPLATE_PRELOAD_LIST, whose words come in a different order.
     */
    const val FILE_KEY_PRELOAD_TEMPLATE_LIST_ = "file_key_preload_template_list_"
    /**
     * The value contains "is_", which the name leaves out. Stored data sits under
     * "file_key_is_clod_start", not under the name's spelling.
     */
    const val FILE_KEY_CLOD_START = "file_key_is_clod_start"
    const val FILE_KEY_RECOMMEND_CONFIG = "file_key_recommend_config"
    /**
     * Its value is a prefix of spKeyHomeRateIsSecondDay, SP_KEY_HOME__APP_INSTALL_TIME,
     * SP_KEY_HOME_GET_MINE_STORE and SP_KEY_HOME_SELECT_IMG. If a suffix is appended to it, that
     * suffix must not be "select_img", "get_mine_store", "rate_is_second_day" or
     * "_app_install_time", or it would address one of those keys.
     */
    const val SP_KEY_HOME_ = "sp_key_home_"
    const val FILE_KEY_FIRST_TAKE_PICTURE = "file_key_first_take_picture"
    const val FILE_KEY_USE_RESULT_COUNT = "file_key_use_result_count"
    const val FILE_KEY_MODEL_PICTURE = "file_key_model_picture"
    const val FILE_KEY_MODEL_CUTOUT_PICTURE = "file_key_model_cutout_picture"
    const val SP_KEY_HOME_GET_MINE_STORE = "sp_key_home_get_mine_store"
    const val FILE_KEY_SHOW_MINE_VIDEO_TAB_GUIDE = "file_key_show_mine_video_tab_guide"
    const val FILE_KEY_UAC_REMOVE_WATERMARK = "file_key_uac_remove_watermark"
    const val FILE_KEY_MY_FAVORITE_TEMPLATE = "file_key_my_favorite_template"
    const val FILE_KEY_FIRST_VIDEO_TAB_GUIDE = "file_key_first_video_tab_guide"
    const val FILE_KEY_FIRST_VIDEO_DETAIL_GUIDE = "file_key_first_video_detail_guide"
    const val FILE_KEY_FIRST_VIDEO_SWITCH_GUIDE = "file_key_first_video_switch_guide"
    const val FILE_KEY_COUNT_PRE_VIDEO = "file_key_count_pre_video"
    /**
     * Separate from FILE_KEY_FIRST_VIDEO_TAB_GUIDE, so the first and second video tab guides keep
     * their own stored values.
     */
    const val FILE_KEY_SECOND_VIDEO_TAB_GUIDE = "file_key_second_video_tab_guide"
    const val FILE_KEY_SHOW_MINE_VIDEO_LIST_GUIDE = "file_key_show_mine_video_list_guide"
    const val FILE_KEY_SHOW_MUSIC_ALBUM_GUIDE = "file_key_show_music_album_guide"
    const val FILE_KEY_IS_FIRST_NEW_PROJECT_GUIDE = "file_key_is_first_new_project_guide"
    const val FILE_KEY_UAC_ENTER_RESULT = "file_key_uac_enter_result"
    const val FILE_KEY_FIRST_SHOW_UPDATE_TIME = "file_key_first_show_update_time"
    const val FILE_KEY_FIRST_OPEN_TIME_STAMP = "file_key_first_open_time_stamp"
    const val FILE_KEY_IS_TODAY_FIRST_EXPORT = "file_key_is_today_first_export"
    const val FILE_KEY_REWARD_SHOW_COUNT = "file_key_reward_show_count"
    const val FILE_KEY_MY_EXPORT_VIDEO = "file_key_my_export_video"
    const val FILE_KEY_TEMPLATE_PRELOAD_LIST = "file_key_template_preload_list"
    const val FILE_KEY_TEMPLATE_HOME_DATA = "file_key_template_home_data"
    const val FILE_KEY_MAGIC_PICTURE_BACKGROUND = "file_key_magic_picture_background"
    const val FILE_KEY_FIRST_SET_PAGE_TYPE = "file_key_first_set_page_type"
    const val FILE_KEY_TEMPLATE_USE_START_TIME = "file_key_template_use_start_time"
    const val FILE_KEY_TEMPLATE_WATER_MARK = "file_key_template_water_mark"
    /**
     * Distinct from FILE_KEY_FIRST_SHOW_EXPORT_GUIDE. The value adds "video_", so the two guides
     * are tracked separately.
     */
    const val FILE_KEY_FIRST_SHOW_VIDEO_EXPORT_GUIDE = "file_key_first_show_video_export_guide"
    const val FILE_KEY_EXPORT_CONFIGURATION_KEY = "file_key_export_configuration_key"
    const val FILE_KEY_CAMERA_CONFIGURATION_KEY = "file_key_camera_configuration_key"
    const val SP_KEY_COMMON_EXPORT_RESOLUTION_KEY = "sp_key_common_export_resolution_key"
    /**
     * A prefix shared by SP_KEY_IAP_IS_VIP, SP_KEY_IAP_IS_NOTIFY and the three var purchase keys.
     * A suffix appended to it must not equal "is_vip", "is_notify", "purchase_products",
     * "sub_products" or "is_can_trial", or it would address one of those keys.
     */
    const val SP_KEY_IAP_ = "sp_key_iap_"
    const val SP_KEY_IAP_IS_NOTIFY = "sp_key_iap_is_notify"
    const val SP_KEY_HOME_SELECT_IMG = "sp_key_home_select_img"
}
