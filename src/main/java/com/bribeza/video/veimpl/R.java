package com.bribeza.video.veimpl;

public final class R {

    public static final class color {
        public static final int theme_color = 2131100045;
        public static final int veliteuisdk_crop_shadow_color = 2131100106;
        public static final int veliteuisdk_crop_shadow_wp_color = 2131100107;
        public static final int veliteuisdk_crop_wp_markers = 2131100108;
        public static final int vepub_bg_audio = 2131100109;
        public static final int vepub_bg_edit_menu = 2131100110;
        public static final int vepub_time_white_50 = 2131100113;
        public static final int white = 2131100114;
    }

    public static final class dimen {
        public static final int handWidth = 2131165399;
        public static final int point_width = 2131165656;
        public static final int preview_intercept_margintop = 2131165657;
        public static final int preview_rangseekbarplus_height = 2131165658;
        public static final int progressbarWidth = 2131165659;
        public static final int thumb_line_height = 2131165679;
        public static final int veliteuisdk_crop_aspect_text_size = 2131165692;
        public static final int veliteuisdk_crop_indicator_size = 2131165693;
        public static final int veliteuisdk_crop_min_side = 2131165694;
        public static final int veliteuisdk_crop_touch_tolerance = 2131165695;
        public static final int veliteuisdk_preview_margin = 2131165696;
        public static final int veliteuisdk_wp_selector_dash_length = 2131165697;
        public static final int veliteuisdk_wp_selector_off_length = 2131165698;
    }

    public static final class drawable {
        public static final int veliteuisdk_video_crop_bottom_left = 2131231390;
        public static final int veliteuisdk_video_crop_bottom_right = 2131231391;
        public static final int veliteuisdk_video_crop_move_left_right = 2131231392;
        public static final int veliteuisdk_video_crop_move_top_bottom = 2131231393;
        public static final int veliteuisdk_video_crop_top_left = 2131231394;
        public static final int veliteuisdk_video_crop_top_right = 2131231395;
        public static final int vepub_add_media = 2131231396;
        public static final int vepub_edit_duration_bg_white = 2131231397;
        public static final int vepub_edit_rotate = 2131231399;
        public static final int vepub_edit_rotate_enabled = 2131231400;
        public static final int vepub_edit_rotate_n = 2131231401;
        public static final int vepub_ic_enable_mute = 2131231402;
        public static final int vepub_ic_mute_n = 2131231405;
        public static final int vepub_ic_unable_mute = 2131231406;
        public static final int vepub_placeholder = 2131231407;
        public static final int vepub_seekbar_hand_left = 2131231409;
        public static final int vepub_seekbar_hand_left_selected = 2131231410;
        public static final int vepub_seekbar_hand_right = 2131231411;
        public static final int vepub_seekbar_hand_right_selected = 2131231412;
        public static final int vepub_transition_add = 2131231413;
        public static final int vepub_transition_on = 2131231414;
        public static final int vepub_trim_line = 2131231415;
        public static final int vepub_ve_hand_left = 2131231416;
        public static final int vepub_ve_hand_right = 2131231417;
    }

    public static final class string {
        public static final int cover = 2131886196;
        public static final int default_text_layer_content = 2131886201;
        public static final int edit_menu_ending = 2131886213;
    }
}
