package com.telsavio.telsavio.ad.manager;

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


    public static InterstitialAdCommonManager instance;
    public AdLifecycleHelper adLifecycleHelper;

    public InterstitialAdCommonManager(int managerId) {
        super(managerId);
    }

    public InterstitialAdCommonManager() {
        this(100000);
    }

    public static synchronized InterstitialAdCommonManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdCommonManager();
        }
        return instance;
    }


    public final int getCacheLimit() {
        return 1000;
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta adCloudMeta) {
        AdBasePlatform platform;
        int id = adCloudMeta.getId();
        switch (id) {
            case 100009:
                platform = new AdxInterstitialPlatform();
                break;
            case 100001:
                if (AdUnitUtils.isValidUnitId(adCloudMeta.getUnit())) {
                    platform = new ExtraAdmobInterstitialPlatform();
                } else {
                    platform = null;
                }
                break;
            case 100006:
                platform = new IronInterstitialPlatform();
                break;
            case 100011:
                if (AdUnitUtils.isValidUnitId(adCloudMeta.getUnit())) {
                    platform = new ExtraAdmobNativePlatform();
                } else {
                    platform = null;
                }
                break;
            case 100005:
                platform = new ExtraTelsaVioPlatform();
                break;
            default:
                platform = null;
        }
        if (platform == null) {
            platform = AdBasePlatform.checkPlatform(adCloudMeta);
        }
        if (platform == null) {
            return null;
        }
        return platformCreator(platform, adCloudMeta);
    }
}
