package com.telsavio.telsavio.ad.manager;

import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.reward.reward.AdmobRewardPlatform;
import com.telsavio.telsavio.ad.platform.adx.reward.AdxRewardPlatform;
import com.telsavio.telsavio.ad.platform.is.reward.IronRewardPlatform;
import com.telsavio.telsavio.ad.platform.pangle.reward.PangleRewardPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.util.AdUnitUtils;

/**
 * Second reward slot: it keeps its own cache and platform ids in the 110000 range, apart from the
 * base manager's 300000 range.
 */
public class RewardAdExtraManager extends RewardAdCommonManager {

    /**
     * This field hides the parent's instance field, so the two getInstance methods return separate
     * singletons.
     */
    public static RewardAdExtraManager instance;

    public static synchronized RewardAdExtraManager getInstance() {
        if (instance == null) {
            instance = new RewardAdExtraManager();
        }
        return instance;
    }

    public RewardAdExtraManager() {
        super(110000);
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta cloudMeta) {
        AdBasePlatform platform = null;
        switch (cloudMeta.getId()) {
            // The ids mirror the parent's 3000xx cases, offset into the 1100xx range. Unmatched
            // ids still go to checkPlatform.
            case 110001:
                if (AdUnitUtils.isAdmobUnit(cloudMeta.getUnit())) {
                    platform = new AdmobRewardPlatform();
                }
                break;
            case 110004:
                platform = new PangleRewardPlatform();
                break;
            case 110006:
                platform = new IronRewardPlatform();
                break;
            case 110009:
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
