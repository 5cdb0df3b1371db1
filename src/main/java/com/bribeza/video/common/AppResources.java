/*
 * Maps resource names to fixed int identifiers, grouped into nested holder classes named by
 * resource kind: colours, drawables, view and option ids, layouts, mipmaps, a misc id, strings and
 * shimmer attributes. Each int member is public static final with a literal value, so it is a
 * compile-time constant that the compiler copies into any class reading it; after a value is
 * edited, those classes must be rebuilt or they keep the old number. Nothing here derives a number
 * from its resource, so each one is kept in step by hand. StyleableRes and ShimmerAttr describe
 * one attribute set twice, once as an array read by position and once by name.
 */
package com.bribeza.video.common;

/**
 * Final, with no instance state and only static nested classes, so it serves purely as a namespace
 * for the constants below.
 */
public final class AppResources {

    public static final class ColorRes {

        public static final int color_5B5E73 = 0x7f06007c;

        public static final int color_333646 = 0x7f06006f;

        public static final int color_222330 = 0x7f06005f;

    }

    /**
     * Nine background identifiers listed in ascending value order; keeping that order makes a
     * stale or mistyped number stand out against its neighbours.
     */
    public static final class DrawableRes {

        public static final int ad_banner_loading_action_bg = 0x7f08005f;

        public static final int ad_banner_loading_icon_bg = 0x7f080060;

        public static final int ad_banner_loading_txt_bg = 0x7f080061;

        public static final int ad_card_native_btn_bg = 0x7f080062;

        public static final int ad_full_native_bg = 0x7f080063;

        public static final int ad_native_action_bg = 0x7f080064;

        public static final int ad_native_bottom_bg = 0x7f080066;

        public static final int ad_native_btn_bg = 0x7f080067;

        public static final int ad_native_tag_bg = 0x7f080068;


    }

    /**
     * Identifiers for views and for named options; because they are compile-time constants they
     * can serve as switch case labels, and two entries sharing a number would then fail to compile
     * as duplicate labels.
     */
    public static final class IdRes {

        public static final int img_logo = 0x7f0a024b;

        public static final int mc_img_container = 0x7f0a0311;

        public static final int shimmer_layout = 0x7f0a040b;

        public static final int top_to_bottom = 0x7f0a049e;

        public static final int bottom_to_top = 0x7f0a009f;

        public static final int left_to_right = 0x7f0a02d3;

        public static final int right_to_left = 0x7f0a03c5;

        public static final int radial = 0x7f0a03a4;

        public static final int linear = 0x7f0a02dd;

        public static final int restart = 0x7f0a03b7;

        public static final int reverse = 0x7f0a03b9;

        public static final int ll_unuseful_item = 0x7f0a02e6;

        public static final int native_view_container = 0x7f0a035c;

        public static final int ad_advertiser = 0x7f0a004f;

        /**
         * ad_app_icon through ad_store ascend in value in the same order as their names sort, so
         * an entry out of step with its neighbours points to a stale copy.
         */
        public static final int ad_app_icon = 0x7f0a0050;
        public static final int ad_body = 0x7f0a0051;
        public static final int ad_call_to_action = 0x7f0a0052;
        public static final int ad_headline = 0x7f0a0057;
        public static final int ad_image = 0x7f0a0058;
        public static final int ad_media = 0x7f0a0059;
        public static final int ad_price = 0x7f0a005b;
        public static final int ad_stars = 0x7f0a005d;
        public static final int ad_store = 0x7f0a005e;

        public static final int root = 0x7f0a03d4;

        public static final int view_action = 0x7f0a063f;
        public static final int view_icon = 0x7f0a0645;
        public static final int bottom_bg = 0x7f0a009b;
    }

    /**
     * Five layout identifiers; the three admob_native_unified entries differ only in their leading
     * word, so a wrong pick still compiles and only shows at run time.
     */
    public static final class LayoutRes {

        public static final int card_admob_native_unified = 0x7f0d0042;

        public static final int custom_admob_native_unified = 0x7f0d0049;

        public static final int full_admob_native_unified = 0x7f0d00b9;

        public static final int activity_splash = 0x7f0d0033;

        public static final int banner_container_layout = 0x7f0d003e;
    }

    public static final class MipmapRes {

        public static final int ad_badge = 0x7f0f0001;

        public static final int cat_btn_main_big = 0x7f0f0020;
    }

    public static final class MiscIdRes {

        public static final int miscId = 0x7f11000a;
    }

    /**
     * Identifiers for ad unit settings, account error messages and language labels; each int names
     * a string, the text itself is not held here.
     */
    public static final class StringRes {

        public static final int admob_pub_id = 0x7f120020;

        public static final int forbidden_user = 0x7f1200e6;

        public static final int identify_error = 0x7f120116;

        public static final int invalid_account_remind_message = 0x7f12011a;

        public static final int token_expired = 0x7f120253;

        /**
         * One label per language code, written as the name suffix stands and listed in ascending
         * value order, so a new code from a fresh build may fall between existing numbers rather
         * than after the last.
         */
        public static final int setting_language_ca = 0x7f1201e9;
        public static final int setting_language_cs = 0x7f1201ea;
        public static final int setting_language_da = 0x7f1201eb;
        public static final int setting_language_de = 0x7f1201ec;
        public static final int setting_language_el = 0x7f1201ed;
        public static final int setting_language_en = 0x7f1201ee;
        public static final int setting_language_es = 0x7f1201ef;
        public static final int setting_language_eu = 0x7f1201f0;
        public static final int setting_language_fi = 0x7f1201f1;
        public static final int setting_language_fr = 0x7f1201f2;
        public static final int setting_language_gl = 0x7f1201f3;
        public static final int setting_language_hi = 0x7f1201f4;
        public static final int setting_language_ie = 0x7f1201f6;
        public static final int setting_language_is = 0x7f1201f7;
        public static final int setting_language_it = 0x7f1201f8;
        public static final int setting_language_ja = 0x7f1201f9;
        public static final int setting_language_ko = 0x7f1201fb;
        public static final int setting_language_lu = 0x7f1201fc;
        public static final int setting_language_ms = 0x7f1201fd;
        public static final int setting_language_nl = 0x7f1201fe;
        public static final int setting_language_no = 0x7f1201ff;
        public static final int setting_language_pt = 0x7f120200;
        public static final int setting_language_ro = 0x7f120201;
        public static final int setting_language_ru = 0x7f120202;
        public static final int setting_language_sk = 0x7f120203;
        public static final int setting_language_sl = 0x7f120204;
        public static final int setting_language_sv = 0x7f120205;
        public static final int setting_language_tr = 0x7f120206;
        public static final int setting_language_vi = 0x7f120208;
        public static final int setting_language_zh_rcn = 0x7f120209;
        public static final int setting_language_zh_rtw = 0x7f12020a;

        public static final int video_preview_banner_ad_unit_id = 0x7f1202ee;
        /**
         * 我的-视频-banner
         */
        public static final int my_video_banner_ad_unit_id = 0x7f12017e;

    }

    /**
     * Holds the attribute array and its index constants together; the two must always change as a
     * pair.
     */
    public static final class StyleableRes {

        /**
         * Twenty-one attribute ids, consecutive and ascending from 0x7f040375 to 0x7f040389;
         * inserting or removing an entry shifts every later position, so all index constants from
         * that point on must be renumbered in step.
         */
        public static final int[] ShimmerFrameLayout = { 0x7f040375, 0x7f040376,
                0x7f040377, 0x7f040378, 0x7f040379, 0x7f04037a, 0x7f04037b,
                0x7f04037c, 0x7f04037d, 0x7f04037e, 0x7f04037f, 0x7f040380,
                0x7f040381, 0x7f040382, 0x7f040383, 0x7f040384, 0x7f040385,
                0x7f040386, 0x7f040387, 0x7f040388, 0x7f040389 };

        /**
         * Index constants numbered 0 to 20 in the same order as the array, so for every name
         * ShimmerFrameLayout[ShimmerFrameLayout_shimmer_X] equals ShimmerAttr.shimmer_X; for
         * example ShimmerFrameLayout_shimmer_tilt is 19, and entry 19 is 0x7f040375 + 19 =
         * 0x7f040388, the value of ShimmerAttr.shimmer_tilt.
         */
        public static final int ShimmerFrameLayout_shimmer_auto_start = 0;
        public static final int ShimmerFrameLayout_shimmer_base_alpha = 1;
        public static final int ShimmerFrameLayout_shimmer_base_color = 2;
        public static final int ShimmerFrameLayout_shimmer_clip_to_children = 3;
        public static final int ShimmerFrameLayout_shimmer_colored = 4;
        public static final int ShimmerFrameLayout_shimmer_direction = 5;
        public static final int ShimmerFrameLayout_shimmer_dropoff = 6;
        public static final int ShimmerFrameLayout_shimmer_duration = 7;
        public static final int ShimmerFrameLayout_shimmer_fixed_height = 8;
        public static final int ShimmerFrameLayout_shimmer_fixed_width = 9;
        public static final int ShimmerFrameLayout_shimmer_height_ratio = 10;
        public static final int ShimmerFrameLayout_shimmer_highlight_alpha = 11;
        public static final int ShimmerFrameLayout_shimmer_highlight_color = 12;
        public static final int ShimmerFrameLayout_shimmer_intensity = 13;
        public static final int ShimmerFrameLayout_shimmer_repeat_count = 14;
        public static final int ShimmerFrameLayout_shimmer_repeat_delay = 15;
        public static final int ShimmerFrameLayout_shimmer_repeat_mode = 16;
        public static final int ShimmerFrameLayout_shimmer_shape = 17;
        public static final int ShimmerFrameLayout_shimmer_start_delay = 18;
        public static final int ShimmerFrameLayout_shimmer_tilt = 19;
        public static final int ShimmerFrameLayout_shimmer_width_ratio = 20;
    }

    /**
     * The same twenty-one attribute ids by name, in the same order as the StyleableRes array;
     * editing an id here without editing the matching array entry, or the reverse, makes
     * name-based and position-based reads disagree.
     */
    public static final class ShimmerAttr {

        public static final int shimmer_auto_start = 0x7f040375;
        public static final int shimmer_base_alpha = 0x7f040376;
        public static final int shimmer_base_color = 0x7f040377;
        public static final int shimmer_clip_to_children = 0x7f040378;
        public static final int shimmer_colored = 0x7f040379;
        public static final int shimmer_direction = 0x7f04037a;
        public static final int shimmer_dropoff = 0x7f04037b;
        public static final int shimmer_duration = 0x7f04037c;
        public static final int shimmer_fixed_height = 0x7f04037d;
        public static final int shimmer_fixed_width = 0x7f04037e;
        public static final int shimmer_height_ratio = 0x7f04037f;
        public static final int shimmer_highlight_alpha = 0x7f040380;
        public static final int shimmer_highlight_color = 0x7f040381;
        public static final int shimmer_intensity = 0x7f040382;
        public static final int shimmer_repeat_count = 0x7f040383;
        public static final int shimmer_repeat_delay = 0x7f040384;
        public static final int shimmer_repeat_mode = 0x7f040385;
        public static final int shimmer_shape = 0x7f040386;
        public static final int shimmer_start_delay = 0x7f040387;
        public static final int shimmer_tilt = 0x7f040388;
        public static final int shimmer_width_ratio = 0x7f040389;
    }
}
