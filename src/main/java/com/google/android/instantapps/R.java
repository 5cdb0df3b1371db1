package com.google.android.instantapps;

public final class R {

    public static final class attr {
        public static final int font = 2130969007;
        public static final int fontProviderAuthority = 2130969009;
        public static final int fontProviderCerts = 2130969010;
        public static final int fontProviderFetchStrategy = 2130969011;
        public static final int fontProviderFetchTimeout = 2130969012;
        public static final int fontProviderPackage = 2130969013;
        public static final int fontProviderQuery = 2130969014;
        public static final int fontStyle = 2130969016;
        public static final int fontWeight = 2130969018;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099998;
        public static final int notification_icon_bg_color = 2131099999;
        public static final int notification_material_background_media_default_color = 2131100000;
        public static final int primary_text_default_material_dark = 2131100005;
        public static final int ripple_material_light = 2131100015;
        public static final int secondary_text_default_material_dark = 2131100016;
        public static final int secondary_text_default_material_light = 2131100017;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165298;
        public static final int compat_button_inset_vertical_material = 2131165299;
        public static final int compat_button_padding_horizontal_material = 2131165300;
        public static final int compat_button_padding_vertical_material = 2131165301;
        public static final int compat_control_corner_material = 2131165302;
        public static final int notification_action_icon_size = 2131165641;
        public static final int notification_action_text_size = 2131165642;
        public static final int notification_big_circle_margin = 2131165643;
        public static final int notification_content_margin_start = 2131165644;
        public static final int notification_large_icon_height = 2131165645;
        public static final int notification_large_icon_width = 2131165646;
        public static final int notification_main_column_padding_top = 2131165647;
        public static final int notification_media_narrow_margin = 2131165648;
        public static final int notification_right_icon_size = 2131165649;
        public static final int notification_right_side_padding_top = 2131165650;
        public static final int notification_small_icon_background_padding = 2131165651;
        public static final int notification_small_icon_size_as_large = 2131165652;
        public static final int notification_subtext_size = 2131165653;
        public static final int notification_top_pad = 2131165654;
        public static final int notification_top_pad_large_text = 2131165655;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231193;
        public static final int notification_bg = 2131231194;
        public static final int notification_bg_low = 2131231195;
        public static final int notification_bg_low_normal = 2131231196;
        public static final int notification_bg_low_pressed = 2131231197;
        public static final int notification_bg_normal = 2131231198;
        public static final int notification_bg_normal_pressed = 2131231199;
        public static final int notification_icon_background = 2131231200;
        public static final int notification_template_icon_bg = 2131231201;
        public static final int notification_template_icon_low_bg = 2131231202;
        public static final int notification_tile_bg = 2131231203;
        public static final int notify_panel_notification_icon_bg = 2131231204;
    }

    public static final class id {
        public static final int action0 = 2131361847;
        public static final int action_container = 2131361858;
        public static final int action_divider = 2131361860;
        public static final int action_image = 2131361861;
        public static final int action_text = 2131361868;
        public static final int actions = 2131361869;
        public static final int async = 2131361918;
        public static final int blocking = 2131361944;
        public static final int cancel_action = 2131362038;
        public static final int chronometer = 2131362057;
        public static final int end_padder = 2131362225;
        public static final int forever = 2131362322;
        public static final int icon = 2131362361;
        public static final int icon_group = 2131362362;
        public static final int info = 2131362385;
        public static final int italic = 2131362393;
        public static final int line1 = 2131362522;
        public static final int line3 = 2131362523;
        public static final int media_actions = 2131362578;
        public static final int normal = 2131362672;
        public static final int notification_background = 2131362674;
        public static final int notification_main_column = 2131362675;
        public static final int notification_main_column_container = 2131362676;
        public static final int right_icon = 2131362754;
        public static final int right_side = 2131362755;
        public static final int status_bar_latest_event_content = 2131362890;
        public static final int tag_transition_group = 2131362920;
        public static final int text = 2131362940;
        public static final int text2 = 2131362941;
        public static final int time = 2131362961;
        public static final int title = 2131362963;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427332;
        public static final int status_bar_notification_info_maxnum = 2131427358;
    }

    public static final class layout {
        public static final int notification_action = 2131558694;
        public static final int notification_action_tombstone = 2131558695;
        public static final int notification_media_action = 2131558696;
        public static final int notification_media_cancel_action = 2131558697;
        public static final int notification_template_big_media = 2131558698;
        public static final int notification_template_big_media_custom = 2131558699;
        public static final int notification_template_big_media_narrow = 2131558700;
        public static final int notification_template_big_media_narrow_custom = 2131558701;
        public static final int notification_template_custom_big = 2131558702;
        public static final int notification_template_icon_group = 2131558703;
        public static final int notification_template_lines_media = 2131558704;
        public static final int notification_template_media = 2131558705;
        public static final int notification_template_media_custom = 2131558706;
        public static final int notification_template_part_chronometer = 2131558707;
        public static final int notification_template_part_time = 2131558708;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131886652;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131952032;
        public static final int TextAppearance_Compat_Notification_Info = 2131952033;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131952034;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952035;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131952036;
        public static final int TextAppearance_Compat_Notification_Media = 2131952037;
        public static final int TextAppearance_Compat_Notification_Time = 2131952038;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131952039;
        public static final int TextAppearance_Compat_Notification_Title = 2131952040;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131952041;
        public static final int Widget_Compat_NotificationActionContainer = 2131952277;
        public static final int Widget_Compat_NotificationActionText = 2131952278;
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamily = {2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969007, 2130969016, 2130969017, 2130969018, 2130969753};
    }
}
