/*
 * Builds the platforms of the common interstitial slot from cloud entries, choosing the platform
 * class by the entry's id, and is mostly reached through a lazily created shared instance. Entries
 * with an id the switch does not match, or with an AdMob unit that fails
 * AdUnitUtils.isValidUnitId, go to AdBasePlatform.checkPlatform instead. Each platform that
 * results is then filled in by the inherited platformCreator(platform, meta).
 */
package com.telsavio.telsavio.ad.manager;

import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.interstitial.ExtraAdmobInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.ExtraAdmobNativePlatform;
import com.telsavio.telsavio.ad.platform.adx.interstitial.AdxInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.is.intersitial.IronInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.ExtraTelsaVioPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.helper.AdLifecycleHelper;
import com.telsavio.telsavio.util.AdUnitUtils;

/**
 * @Description 普通插页式广告管理
 */
public class InterstitialAdCommonManager extends DiscourageManager {


    /**
     * Set by getInstance on its first call; the public constructors can still create other
     * managers.
     */
    public static InterstitialAdCommonManager instance;
    public AdLifecycleHelper adLifecycleHelper;

    public InterstitialAdCommonManager(int managerId) {
        super(managerId);
    }

    /**
     * The default manager id is AD_SCENE_TYPE_COMMON.
     */
    public InterstitialAdCommonManager() {
        this(AdLoadConfig.AD_SCENE_TYPE_COMMON);
    }

    /**
     * synchronized, so threads that call this at the same moment all get the same instance.
     */
    public static synchronized InterstitialAdCommonManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdCommonManager();
        }
        return instance;
    }


    /**
     * Returns a fixed 1000, and being final, subclasses cannot change it.
     */
    public final int getCacheLimit() {
        return 1000;
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta adCloudMeta) {
        AdBasePlatform platform;
        int id = adCloudMeta.getId();
        switch (id) {
            case AdLoadConfig.COMMON_ADX_I_ID:
                platform = new AdxInterstitialPlatform();
                break;
            case AdLoadConfig.COMMON_ADMOB_I_ID:
                // An AdMob id with an invalid unit leaves platform null here, so the entry is
                // handed to checkPlatform rather than dropped.
                if (AdUnitUtils.isValidUnitId(adCloudMeta.getUnit())) {
                    platform = new ExtraAdmobInterstitialPlatform();
                } else {
                    platform = null;
                }
                break;
            case AdLoadConfig.COMMON_IRON_I_ID:
                platform = new IronInterstitialPlatform();
                break;
            case AdLoadConfig.COMMON_ADMOB_N_ID:
                if (AdUnitUtils.isValidUnitId(adCloudMeta.getUnit())) {
                    platform = new ExtraAdmobNativePlatform();
                } else {
                    platform = null;
                }
                break;
            case AdLoadConfig.COMMON_TELSAVIO_I_ID:
                platform = new ExtraTelsaVioPlatform();
                break;
            default:
                platform = null;
        }
        // Ids missing from the switch also come here, and if checkPlatform returns null as well,
        // the entry yields no platform.
        if (platform == null) {
            platform = AdBasePlatform.checkPlatform(adCloudMeta);
        }
        if (platform == null) {
            return null;
        }
        return platformCreator(platform, adCloudMeta);
    }
}
