/*
 * Supplies the built-in ad slot lists, one per placement, each ordered from high to low rank.
 * Every getter clears its backing field and refills it with new AdCloudMeta entries. Repeated
 * calls therefore return the same list object with the same entries rather than a growing list,
 * and a caller that kept an earlier reference sees its contents replaced. The ids are read from
 * the AdMobConfig group singletons at each call. The two interstitial lists differ only in slot
 * id.
 */
package com.bribeza.video.common.bean;

import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.bribeza.video.common.ad.AdMobConfig;

import java.util.ArrayList;

/**
 * Builds the default ad slot lists. Each entry holds a name, a slot id, a rank (1 high, 2 medium,
 * 3 low) and an id from the matching config enum.
 */
public class DefaultAdCloudLists {
    /**
     * The fields start empty, and the getters append entries to them instead of building new
     * lists.
     */
    public ArrayList<AdCloudMeta> interstitialList200001 = new ArrayList<>();

    /**
     * Public and mutable: a caller can change it directly, but the next getter call clears and
     * rebuilds it.
     */
    public ArrayList<AdCloudMeta> interstitialList100001 = new ArrayList<>();

    public ArrayList<AdCloudMeta> nativeResultList = new ArrayList<>();

    public ArrayList<AdCloudMeta> fullNativeList = new ArrayList<>();

    public ArrayList<AdCloudMeta> rewardList = new ArrayList<>();

    /**
     * Nothing shown here adds to this list; the getter returns the same instance.
     */
    public ArrayList<AdCloudMeta> cachedList = new ArrayList<>();

    public ArrayList<AdCloudMeta> getCachedList() {
        return cachedList;
    }

    /**
     * The native result list has only the h and m ranks, with no low rank.
     */
    public ArrayList<AdCloudMeta> getNativeResultList() {
        // Clearing first keeps the list at two entries however often the getter runs; without it a
        // second call would return four.
        nativeResultList.clear();
        nativeResultList.add(new AdCloudMeta("native_result_h", 400002, 1,
                AdMobConfig.AdUnitGroupC.INSTANCE.getFirst()));
        nativeResultList.add(new AdCloudMeta("native_result_m", 400002, 2,
                AdMobConfig.AdUnitGroupC.INSTANCE.getSecond()));
        return nativeResultList;
    }

    /**
     * The reward entries share slot 300001 and take their ids from AdUnitGroupD, ranked 1
     * to 3.
     */
    public ArrayList<AdCloudMeta> getRewardList() {
        // Same clear-and-refill pattern: two calls still leave three reward entries, not six.
        rewardList.clear();
        rewardList.add(new AdCloudMeta("cat_reward_h", 300001, 1,
                AdMobConfig.AdUnitGroupD.INSTANCE.getFirst()));
        rewardList.add(new AdCloudMeta("cat_reward_m", 300001, 2,
                AdMobConfig.AdUnitGroupD.INSTANCE.getSecond()));
        rewardList.add(new AdCloudMeta("cat_reward_l", 300001, 3,
                AdMobConfig.AdUnitGroupD.INSTANCE.getThird()));
        return rewardList;
    }

    /**
     * This list and the 200001 list take the same three ids from caReqConfig; only the slot id
     * differs.
     */
    public ArrayList<AdCloudMeta> getInterstitialList100001() {
        // Refilled on each call. The entries carry the same common_i names as the 200001 list, so
        // the name alone does not tell the two lists apart.
        interstitialList100001.clear();
        final AdMobConfig.AdUnitGroupB caReqConfig =
                AdMobConfig.AdUnitGroupB.INSTANCE;
        interstitialList100001.add(new AdCloudMeta("common_i_h", 100001, 1,
                caReqConfig.getFirst()));
        interstitialList100001.add(new AdCloudMeta("common_i_m", 100001, 2,
                caReqConfig.getSecond()));
        interstitialList100001.add(new AdCloudMeta("common_i_l", 100001, 3,
                caReqConfig.getThird()));
        return interstitialList100001;
    }

    /**
     * Rank 1 takes getFirst, rank 2 getSecond and rank 3 getThird, the same mapping every getter
     * here uses.
     */
    public ArrayList<AdCloudMeta> getInterstitialList200001() {
        interstitialList200001.clear();
        final AdMobConfig.AdUnitGroupB caReqConfig =
                AdMobConfig.AdUnitGroupB.INSTANCE;
        interstitialList200001.add(new AdCloudMeta("common_i_h", 200001, 1,
                caReqConfig.getFirst()));
        interstitialList200001.add(new AdCloudMeta("common_i_m", 200001, 2,
                caReqConfig.getSecond()));
        interstitialList200001.add(new AdCloudMeta("common_i_l", 200001, 3,
                caReqConfig.getThird()));
        return interstitialList200001;
    }

    /**
     * The full native entries use slot 700001 and the same AdUnitGroupC ids as the
     * native result list, plus a low rank.
     */
    public ArrayList<AdCloudMeta> getFullNativeList() {
        // Clears before adding, so the ranks stay 1, 2, 3 with no repeats across calls.
        fullNativeList.clear();
        fullNativeList.add(new AdCloudMeta("full_native_h", 700001, 1,
                AdMobConfig.AdUnitGroupC.INSTANCE.getFirst()));
        fullNativeList.add(new AdCloudMeta("full_native_m", 700001, 2,
                AdMobConfig.AdUnitGroupC.INSTANCE.getSecond()));
        fullNativeList.add(new AdCloudMeta("full_native_l", 700001, 3,
                AdMobConfig.AdUnitGroupC.INSTANCE.getThird()));
        return fullNativeList;
    }
}
