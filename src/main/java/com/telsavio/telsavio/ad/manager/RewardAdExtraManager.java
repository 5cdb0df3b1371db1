/*
 * Rewarded-ad manager for the extra reward scene. It inherits the cache, load and show logic of
 * RewardAdCommonManager and changes only the cache type passed to BaseAdManager and the cloud ids
 * that platformCreator recognises. Its static instance field hides the parent's, so getInstance
 * here returns a singleton separate from the parent's.
 */
package com.telsavio.telsavio.ad.manager;

import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.reward.reward.AdmobRewardPlatform;
import com.telsavio.telsavio.ad.platform.adx.reward.AdxRewardPlatform;
import com.telsavio.telsavio.ad.platform.is.reward.IronRewardPlatform;
import com.telsavio.telsavio.ad.platform.pangle.reward.PangleRewardPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.util.AdUnitUtils;

public class RewardAdExtraManager extends RewardAdCommonManager {

    public static RewardAdExtraManager instance;

    /**
     * synchronized makes the check and the creation atomic, so concurrent first calls get one
     * object.
     */
    public static synchronized RewardAdExtraManager getInstance() {
        if (instance == null) {
            instance = new RewardAdExtraManager();
        }
        return instance;
    }

    public RewardAdExtraManager() {
        super(AdLoadConfig.AD_SCENE_EXTRA_TYPE_REWARD);
    }

    /**
     * Built the same way as in the parent but keyed on the EXTRA_* ids; an id outside them, or an
     * Admob unit rejected by isAdmobUnit, falls back to AdBasePlatform.checkPlatform.
     */
    @Override
    public AdBasePlatform platformCreator(AdCloudMeta cloudMeta) {
        AdBasePlatform platform = null;
        switch (cloudMeta.getId()) {
            case AdLoadConfig.EXTRA_REWARD_ADMOB_ID:
                if (AdUnitUtils.isAdmobUnit(cloudMeta.getUnit())) {
                    platform = new AdmobRewardPlatform();
                }
                break;
            case AdLoadConfig.EXTRA_REWARD_PANGLE_ID:
                platform = new PangleRewardPlatform();
                break;
            case AdLoadConfig.EXTRA_REWARD_IRON_ID:
                platform = new IronRewardPlatform();
                break;
            case AdLoadConfig.EXTRA_REWARD_ADX_ID:
                platform = new AdxRewardPlatform();
                break;
        }
        if (platform == null) {
            platform = AdBasePlatform.checkPlatform(cloudMeta);
        }
        if (platform == null) {
            return null;
        }
        platform.setAdUnitId(cloudMeta.getUnit());
        platform.setAdPlatformType(cloudMeta.getName());
        platform.setAdPlatformId(cloudMeta.getId());
        platform.setAdPlatformWeight(cloudMeta.getWeight());
        platform.setLoadAdDelayTime(cloudMeta.getLoadDelaySec());
        platform.setShowDelayTime(cloudMeta.getShowDelayMinute());
        platform.setPlatformCacheType(cloudMeta.getAdPlatformCacheType());
        return platform;
    }
}
