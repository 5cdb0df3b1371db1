/*
 * Supplies the AdMob app ID and the ad unit IDs, each picked by testMode between a fixed test
 * value and a production value. Every ID is computed once, when its enclosing object is first
 * initialized. appId is computed when AdMobConfig is first touched, and each nested group when
 * that group is first read. So testMode only changes a group if it is set before that group's
 * first access. It never changes appId, because reading or writing testMode itself initializes
 * AdMobConfig while testMode still holds false.
 */
package com.bribeza.video.common.ad

import com.bribeza.base.app.BaseApplication
import com.bribeza.video.common.R

/**
 * AdMob广告配置
 * 集中管理所有AdMob相关的配置信息，包括应用ID和各种广告单元ID
 */
object AdMobConfig {
    //测试管理
    var testMode=false


    /**
     * Reads from BaseApplication.appContext, so that context must be available before anything in
     * AdMobConfig is first accessed.
     */
    val appId:String=if (testMode) "ca-app-pub-3940256099942544~12345"
    else BaseApplication.appContext.getString(R.string.admob_pub_id)

    // 横幅广告
    object BannerAdUnits {
        // In test mode all six banner IDs are the same string; otherwise each placement has its
        // own ID.
        val homeBannerId: String  = if (testMode) "ca-app-pub-3940256099942544/2014213617" else "YOUR_ADMOB_BANNER_HOME_UNIT_ID"
        val categoryListBannerId: String  = if (testMode) "ca-app-pub-3940256099942544/2014213617" else "YOUR_ADMOB_BANNER_CATEGORY_LIST_UNIT_ID"
        val migicPicBannerId: String  = if (testMode) "ca-app-pub-3940256099942544/2014213617" else "YOUR_ADMOB_BANNER_MAGIC_PIC_UNIT_ID"
        val templateExportBannerId: String  = if (testMode) "ca-app-pub-3940256099942544/2014213617"else"YOUR_ADMOB_BANNER_TEMPLATE_EXPORT_UNIT_ID"
        val musicExportBannerId: String = if (testMode) "ca-app-pub-3940256099942544/2014213617" else "YOUR_ADMOB_BANNER_MUSIC_EXPORT_UNIT_ID"
        val backgroundMusicBannerId: String=if (testMode) "ca-app-pub-3940256099942544/2014213617" else "YOUR_ADMOB_BANNER_BACKGROUND_MUSIC_UNIT_ID"

        // Keys are unit IDs, so equal IDs collapse. In test mode all six keys match, mapOf keeps
        // the last pair, and the map holds one entry pointing to "banner_background_music".
        val bannerPlacements = mapOf(
            homeBannerId to "banner_home",
            categoryListBannerId to "banner_category_list",
            migicPicBannerId to "banner_migic_pic",
            templateExportBannerId to "banner_template_export",
            musicExportBannerId to "banner_music_export",
            backgroundMusicBannerId to "banner_background_music",
        )
    }

    /**
     * Like groups C and D, the three IDs are identical in test mode, so first, second and third
     * cannot be told apart by ID then.
     */
    object AdUnitGroupB {
        val first: String =if (testMode) "ca-app-pub-3940256099942544/1033173712" else "YOUR_ADMOB_GROUP_B_FIRST_UNIT_ID"
        val second: String =if (testMode) "ca-app-pub-3940256099942544/1033173712" else "YOUR_ADMOB_GROUP_B_SECOND_UNIT_ID"
        val third: String =if (testMode) "ca-app-pub-3940256099942544/1033173712"  else "YOUR_ADMOB_GROUP_B_THIRD_UNIT_ID"
    }

    object AdUnitGroupC {
        val first: String = if (testMode)  "ca-app-pub-3940256099942544/2247696110" else "YOUR_ADMOB_GROUP_C_FIRST_UNIT_ID"
        val second: String = if (testMode) "ca-app-pub-3940256099942544/2247696110" else "YOUR_ADMOB_GROUP_C_SECOND_UNIT_ID"
        val third: String = if (testMode)  "ca-app-pub-3940256099942544/2247696110" else "YOUR_ADMOB_GROUP_C_THIRD_UNIT_ID"
    }

    object AdUnitGroupD {
        val first: String =if (testMode)  "ca-app-pub-3940256099942544/5224354917"  else "YOUR_ADMOB_GROUP_D_FIRST_UNIT_ID"
        val second: String =if (testMode) "ca-app-pub-3940256099942544/5224354917" else "YOUR_ADMOB_GROUP_D_SECOND_UNIT_ID"
        val third: String = if (testMode) "ca-app-pub-3940256099942544/5224354917" else "YOUR_ADMOB_GROUP_D_THIRD_UNIT_ID"
    }

    /**
     * Unlike the other groups, these are var and callers may replace them at runtime. testMode
     * only sets their starting values when this group is first accessed.
     */
    object MutableAdUnitGroup {
        var first: String = if (testMode)  "ca-app-pub-3940256099942544/3419835294" else  "YOUR_ADMOB_MUTABLE_GROUP_FIRST_UNIT_ID"
        var second: String =if (testMode)  "ca-app-pub-3940256099942544/3419835294" else  "YOUR_ADMOB_MUTABLE_GROUP_SECOND_UNIT_ID"
        var third: String =if (testMode)   "ca-app-pub-3940256099942544/3419835294" else   "YOUR_ADMOB_MUTABLE_GROUP_THIRD_UNIT_ID"
    }


}
