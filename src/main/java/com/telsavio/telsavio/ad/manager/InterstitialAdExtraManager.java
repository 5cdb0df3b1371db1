package com.telsavio.telsavio.ad.manager;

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
        super(200000);
    }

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
            case 200009:
                platform = new AdxInterstitialPlatform();
                break;
            case 200001:
                if (AdUnitUtils.isValidUnitId(adCloudMeta.getUnit())) {
                    platform = new CommonAdmobInterstitialPlatform();
                } else {
                    platform = null;
                }
                break;
            case 200006:
                platform = new IronInterstitialPlatform();
                break;
            case 200011:
                if (AdUnitUtils.isValidUnitId(adCloudMeta.getUnit())) {
                    platform = new CommonAdmobNativePlatform();
                } else {
                    platform = null;
                }
                break;
            case 200005:
                platform = new CommonTelsaVioPushPlatform();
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
