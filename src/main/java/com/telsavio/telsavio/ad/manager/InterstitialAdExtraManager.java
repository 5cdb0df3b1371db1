/*
 * Builds the platforms of the extra interstitial slot from cloud entries under manager id
 * AD_SCENE_TYPE_EXTRA, and is reached through a lazily created shared instance. The mapping
 * matches InterstitialAdCommonManager in shape but uses the EXTRA ids and the Common AdMob and
 * push platform classes. Unmatched ids and AdMob entries with invalid units fall back to
 * AdBasePlatform.checkPlatform, and the inherited platformCreator(platform, meta) copies the
 * entry's settings onto the result.
 */
package com.telsavio.telsavio.ad.manager;

import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.interstitial.CommonAdmobInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdmobNativePlatform;
import com.telsavio.telsavio.ad.platform.adx.interstitial.AdxInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.is.intersitial.IronInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.CommonTelsaVioPushPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.util.AdUnitUtils;

public class InterstitialAdExtraManager extends DiscourageManager {

    public static InterstitialAdExtraManager instance;

    public InterstitialAdExtraManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_EXTRA);
    }

    /**
     * synchronized, so threads that call this at the same moment all get the same instance.
     */
    public static synchronized InterstitialAdExtraManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdExtraManager();
        }
        return instance;
    }


    @Override
    public AdBasePlatform platformCreator(AdCloudMeta adCloudMeta) {
        AdBasePlatform platform;
        int id = adCloudMeta.getId();
        switch (id) {
            case AdLoadConfig.EXTRA_ADX_I_ID:
                platform = new AdxInterstitialPlatform();
                break;
            case AdLoadConfig.EXTRA_ADMOB_I_ID:
                // An invalid unit leaves platform null, so this entry is also handed to
                // checkPlatform instead of being dropped.
                if (AdUnitUtils.isValidUnitId(adCloudMeta.getUnit())) {
                    platform = new CommonAdmobInterstitialPlatform();
                } else {
                    platform = null;
                }
                break;
            case AdLoadConfig.EXTRA_IRON_I_ID:
                platform = new IronInterstitialPlatform();
                break;
            // The native AdMob class is built here even though the slot is interstitial, as long
            // as the unit passes the check.
            case AdLoadConfig.EXTRA_ADMOB_N_ID:
                if (AdUnitUtils.isValidUnitId(adCloudMeta.getUnit())) {
                    platform = new CommonAdmobNativePlatform();
                } else {
                    platform = null;
                }
                break;
            case AdLoadConfig.EXTRA_TELSAVIO_I_ID:
                platform = new CommonTelsaVioPushPlatform();
                break;
            default:
                platform = null;
        }
        // Ids missing from the switch also come here, and if checkPlatform returns null, no
        // platform is made for the entry.
        if (platform == null) {
            platform = AdBasePlatform.checkPlatform(adCloudMeta);
        }
        if (platform == null) {
            return null;
        }
        return platformCreator(platform, adCloudMeta);
    }
}
