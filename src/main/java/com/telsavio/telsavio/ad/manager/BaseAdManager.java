/*
 * Keeps the platforms that load ads for one ad scene type, and the ad objects they have cached, as
 * a default list and as lists per ad tag. initPlatformList builds the platform lists from the
 * cloud ad bundles, and the subclass's platformCreator turns each meta into a platform instance.
 * The registered config listener rebuilds them through updatePlatformList and
 * buildAdTagPlatformLists. isAdAvailable and isCacheFull use the default cache list when the tag
 * is empty or its list is missing or empty, and they drop expired ads while holding the list's
 * lock. Load listeners are notified from a snapshot copy.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsavio.telsavio.TelsavioSdk;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.cloud.AdConfigNewServerManager;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.cloud.bean.AdType;
import com.telsavio.telsavio.cloud.bean.AdCloudResponse;
import com.telsavio.telsavio.cloud.bean.AdBundle;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.task.ConfigListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告管理类基类
 * 负责广告平台列表的构建、管理广告缓存
 */
public abstract class BaseAdManager<T extends IAdObject> {
    /**
     * 广告平台List
     */
    public List<AdBasePlatform> platformList;
    /**
     * 各广告位Tag的广告平台加载列表
     */
    public Map<String, List<AdBasePlatform>> adTagAdPlatformListMap;

    /**
     * 广告对象缓存List
     */
    public List<IAdObject> mCacheAdList;

    /**
     * 各广告位Tag的缓存广告对象缓存List
     */
    public Map<String, List<IAdObject>> adTagCacheAdListMap;

    /**
     * Scene type constant from AdLoadConfig. getAdBundleList maps it to the AdType name that
     * selects bundles from the cloud config.
     */
    public int adType;
    // 广告最后一次加载请求的时间
    public long lastLoadTime = 0L;
    /**
     * Created lazily by registerLoadListener as a synchronized list. Until then it is null, and
     * the notify and remove methods treat null as having no listeners.
     */
    public List<IAdLoadListener> mAdLoadListeners;
    /**
     * The cloud refresh callback, set by the first initPlatformList call that registers it.
     */
    private ConfigListener<AdCloudResponse> configListener;

    /**
     * initPlatformList runs here, so the abstract platformCreator is called before any subclass
     * field initializer or constructor body has run. If the SDK is not initialized yet, nothing is
     * built and loadAdAvailable retries later.
     */
    public BaseAdManager(int adType) {
        this.adType = adType;
        initPlatformList();
    }

    /**
     * 由子类强制实现，负责创建指定Meta类的AdPlatform，具体实例化相关的包装请参考 {@link AdBasePlatform#checkPlatform(AdCloudMeta)}
     *
     * @param meta 云配实体类
     * @return AdPlatform
     */
    @Nullable
    public abstract AdBasePlatform platformCreator(AdCloudMeta meta);

    /**
     * 获取广告view
     *
     * @param context 上下文
     * @param adTag   广告位
     * @return 各子类广告对象
     */
    @Nullable
    public abstract T getAdBean(@NonNull Context context, String adTag);

    /**
     * 加载指定广告位的广告
     */
    public abstract void loadAd(@NonNull Context context, String adSource, String adTag);

    /**
     * An empty tag makes the tag-based lookups in this class use the default platform and cache
     * lists.
     */
    public final void loadAd(@NonNull Context context, String adSource) {
        loadAd(context, adSource, "");
    }

    /**
     * 展示广告
     *
     * @param context    上下文
     * @param adSource   广告源
     * @param showAdTag  广告展示平台的广告位
     * @param showAdback 广告回调监听
     */
    public void show(@NonNull Context context, String adSource, String showAdTag, IAdShowListener showAdback) {
        // Before SDK initialization, and whenever getAdBean yields no ad, the call returns without
        // ever invoking showAdback.
        if (!TelsavioSdk.isInitialized()) {
            return;
        }
        T adObject = getAdBean(context, showAdTag);
        if (adObject != null) {
            adObject.show(context, adSource, showAdback);
        }
    }

    /**
     * 使用默认广告位实现广告的展示
     */
    public final void showDefault(@NonNull Context context, String adSource, IAdShowListener showAdback) {
        show(context, adSource, "", showAdback);
    }

    /**
     * 获取指定"广告展示ID"对应的缓存列表中是否还有可用于展示的广告实例，
     * 同时移除已失效的广告
     *
     * @return true为存在广告资源，否则为no
     */
    public boolean isAdAvailable(String adTag) {
        // The tag's own cache list is used only when it exists and is non-empty. For example, tag
        // "a" mapped to an empty list falls back to mCacheAdList.
        List<IAdObject> adList;
        if (!TextUtils.isEmpty(adTag) && adTagCacheAdListMap != null) {
            adList = adTagCacheAdListMap.get(adTag);
            if (adList == null || adList.size() == 0) {
                adList = mCacheAdList;
            }
        } else {
            adList = mCacheAdList;
        }
        if (adList == null || adList.size() == 0) {
            return false;
        }
        // Locks the list object itself, so this scan-and-remove does not interleave with
        // isCacheFull or removeUseCacheData on the same list. The scan stops at the first
        // available ad, so only expired ads ahead of it get onRemove(false) and are removed.
        synchronized (adList) {
            Iterator<IAdObject> iterator = adList.iterator();
            while (iterator.hasNext()) {
                IAdObject ad = iterator.next();
                if (ad.isAdAvailable()) {
                    return true;
                } else {
                    ad.onRemove(false);
                    iterator.remove();
                }
            }
            return false;
        }
    }

    /**
     * 获取广告云配类，从云配中获取广告构建信息
     *
     * @return List<BundleConfig>
     */
    public List<AdBundle> getAdBundleList() {
        String adTypeName = "";
        // Scene types not listed here leave adTypeName empty, and that empty key is then looked
        // up.
        switch (adType) {
            case AdLoadConfig.AD_SCENE_TYPE_EXTRA_NATIVE:
            case AdLoadConfig.AD_SCENE_TYPE_NATIVE:
            case AdLoadConfig.AD_SCENE_TYPE_FULL_NATIVE:
                adTypeName = AdType.NATIVE.value();
                break;
            case AdLoadConfig.AD_SCENE_TYPE_COMMON:
            case AdLoadConfig.AD_SCENE_TYPE_EXTRA:
                adTypeName = AdType.INTERSTITIAL.value();
                break;
            case AdLoadConfig.AD_SCENE_TYPE_REWARD_INTERSTITIAL:
                adTypeName = AdType.REWARDED_INTERSTITIAL.value();
                break;
            case AdLoadConfig.AD_SCENE_EXTRA_TYPE_REWARD:
            case AdLoadConfig.AD_SCENE_TYPE_REWARD:
                adTypeName = AdType.REWARDED.value();
                break;
        }
        List<AdBundle> bundleList = AdConfigNewServerManager.Companion.getInstance().loadAdConfig().get(adTypeName);
        // Never returns null: a missing type entry yields a new empty list, so callers can iterate
        // directly.
        return bundleList != null ? bundleList : new ArrayList<>();
    }

    /**
     * 从云配类中找到对应的云配广告类
     *
     * @param adType 广告类型，{@link AdType}
     * @return List<AdCloudMeta>
     */
    public List<AdCloudMeta> getCloudListByType(int adType) {
        List<AdCloudMeta> cloudList = null;
        List<AdBundle> bundleList = getAdBundleList();
        // There is no break, so if several bundles are marked default the last one's metas are
        // used, while getDefaultGroupName takes the first.
        for (AdBundle config : bundleList) {
            if (config.isFormatDefault()) {
                cloudList = config.buildCloudMetas();
            }
        }
        return cloudList != null ? cloudList : new ArrayList<>();
    }

    /**
     * 获取默认的分组名
     *
     * @return 分组名
     */
    @Nullable
    public final String getDefaultGroupName() {
        // Returns an empty string, not null, when no bundle is marked default.
        String groupName = "";
        List<AdBundle> bundleList = getAdBundleList();
        for (AdBundle config : bundleList) {
            if (config.isFormatDefault()) {
                groupName = config.getAdBundleName();
                break;
            }
        }
        return groupName;
    }

    /**
     * 获取指定广告位名称对应的分组名
     *
     * @param adTag 广告位名称
     * @return 广告位名称空或没有对应分组名时，返回默认组名。
     */
    @Nullable
    public String getCloudListTypeName(String adTag) {
        List<AdBundle> bundleList = getAdBundleList();
        if (adTag == null) {
            adTag = "";
        }
        String groupName = "";
        // A probe bundle with only the tag set. indexOf finds the first bundle that AdBundle's
        // equals considers equal to it, so the matching rule lives in AdBundle.
        AdBundle config = new AdBundle();
        config.setAdTag(adTag);
        int keyPos = bundleList.indexOf(config);
        if (keyPos != -1) {
            groupName = bundleList.get(keyPos).getAdBundleName();
        }
        // Falls back to the default bundle's name, which may itself be empty.
        if (TextUtils.isEmpty(groupName)) {
            groupName = getDefaultGroupName();
        }
        return groupName;
    }

    /**
     * 通过正确的平台实例化顺序初始化广告平台列表
     */
    public void initPlatformList() {
        if (!TelsavioSdk.isInitialized()) {
            return;
        }
        // The default list is built only while it is null or empty, so repeated calls keep the
        // existing instances.
        if (platformList == null || platformList.size() == 0) {
            platformList = new CopyOnWriteArrayList<>();
            // 先用本地默认配置进行初始化
            List<AdCloudMeta> cloudList = getCloudListByType(adType);
            if (cloudList == null || cloudList.size() == 0) {
                // With no default metas this returns before the tag map is built and before the
                // config listener is registered, so a later call retries all three steps.
                return;
            }
            for (AdCloudMeta cloudClass : cloudList) {
                AdBasePlatform platform = platformCreator(cloudClass);
                // contains uses AdBasePlatform equality to skip duplicates. Each kept platform
                // gets the group name looked up by its own tag.
                if (platform != null && !platformList.contains(platform)) {
                    String groupName = getCloudListTypeName(cloudClass.getAdTag());
                    platform.setBundleGroupName(groupName);
                    platform.setAdFormat(cloudClass.getAdFormat());
                    platform.setAdTag(cloudClass.getAdTag());
                    platformList.add(platform);
                }
            }
        }

        // Both maps are replaced together whenever the tag map is null or empty, which also
        // discards any per-tag cache lists held in adTagCacheAdListMap.
        if (adTagAdPlatformListMap == null || adTagAdPlatformListMap.size() == 0) {
            adTagAdPlatformListMap = new ConcurrentHashMap<>();
            adTagCacheAdListMap = new ConcurrentHashMap<>();
            List<AdBundle> bundleList = getAdBundleList();
            for (AdBundle config : bundleList) {
                // 跳过 Default 配置
                if (config.isFormatDefault()) {
                    // The default bundle feeds platformList above; tag lists come only from the
                    // other bundles.
                    continue;
                }
                String adTag = config.getAdTag();
                if (TextUtils.isEmpty(adTag)) {
                    continue;
                }
                // Shadows the field platformList. Each tag gets its own list object, which is
                // stored in the map below.
                List<AdBasePlatform> platformList = new CopyOnWriteArrayList<>();
                List<AdCloudMeta> cloudList = config.buildCloudMetas();
                if (cloudList == null || cloudList.size() == 0) {
                    // A bundle without metas gets no map entry, so loadAdAvailable finds null for
                    // its tag.
                    continue;
                }
                for (AdCloudMeta cloudClass : cloudList) {
                    AdBasePlatform platform = platformCreator(cloudClass);
                    if (platform != null && !platformList.contains(platform)) {
                        platform.setBundleGroupName(config.getAdBundleName());
                        platform.setAdFormat(cloudClass.getAdFormat());
                        platform.setAdTag(cloudClass.getAdTag());
                        platformList.add(platform);
                    }
                }
                adTagAdPlatformListMap.put(adTag, platformList);
            }
        }

        // 云配刷新后更新广告平台列表
        // The listener is registered once per manager, however often this method runs again.
        if (configListener != null) {
            return;
        }
        configListener = new ConfigListener<AdCloudResponse>() {
            @Override
            public void onConfigUpdated(AdCloudResponse config) {
                // 根据云配更新广告平台类配置
                updatePlatformList();
                // On each cloud refresh the default list is updated first, then every tag's list
                // through buildAdTagPlatformLists.
                refreshAdTagPlatforms(BaseAdManager.this);
            }
        };
        AdConfigNewServerManager.Companion.addListener(configListener);
    }

    /**
     * 根据刷新后的云配，更新平台列表
     */
    public void updatePlatformList() {
        // Only a non-empty default meta list changes anything; an empty refresh leaves
        // platformList as it is.
        List<AdCloudMeta> cloudList = getCloudListByType(adType);
        List<AdBasePlatform> tempList = new ArrayList<>();
        // Every platform in the refreshed default list gets the default group name, unlike
        // initPlatformList, which looks the name up per tag.
        String groupName = getDefaultGroupName();
        if (cloudList != null && cloudList.size() != 0) {
            for (AdCloudMeta cloudClass : cloudList) {
                AdBasePlatform platform = platformCreator(cloudClass);
                if (platform != null && !tempList.contains(platform)) {
                    platform.setBundleGroupName(groupName);
                    platform.setAdFormat(cloudClass.getAdFormat());
                    platform.setAdTag(cloudClass.getAdTag());
                    tempList.add(platform);
                }
            }
            // 将本地已实例化的广告平台更新到 tempList 中
            // 根据 adUnitId 将新的配置更新到原来本地默认配置的 platform
            int completeCount = 0;
            // Reuses existing instances: a new platform with the same ad unit id is swapped out
            // for the old one, which moves to the end of tempList. Breaking right after the remove
            // and add keeps the inner iterator from advancing over the changed ArrayList.
            for (AdBasePlatform platform : platformList) {
                for (AdBasePlatform tempPlatform : tempList) {
                    if (tempPlatform.getAdUnitId().equals(platform.getAdUnitId())) {
                        tempList.remove(tempPlatform);
                        platform.setBundleGroupName(groupName);
                        platform.setAdFormat(tempPlatform.getAdFormat());
                        platform.setAdTag(tempPlatform.getAdTag());
                        tempList.add(platform);
                        completeCount++;
                        break;
                    }
                }
            }
            // Worked case: the old list is [A,B] and the new metas give [B',C']. B matches B', so
            // tempList becomes [C',B] and completeCount is 1. Since 1 is not the size 2,
            // platformList is replaced with [C',B]. The list is left as it was only when every old
            // platform matched and no new one was added.
            if (!(completeCount == tempList.size() && completeCount == platformList.size())) {
                platformList.clear();
                platformList.addAll(tempList);
            }
        }
    }

    /**
     * 根据云配刷新各广告位的平台列表
     *
     * @param anAdManager 广告管理类
     */
    public static void refreshAdTagPlatforms(BaseAdManager anAdManager) {
        anAdManager.buildAdTagPlatformLists();
    }

    /**
     * 构建adTag与PlatformList的列表
     */
    public final void buildAdTagPlatformLists() {
        // Does nothing until initPlatformList has created the tag map.
        List<AdBundle> bundleList = getAdBundleList();
        if (adTagAdPlatformListMap == null) {
            return;
        }
        for (AdBundle config : bundleList) {
            // 跳过 Default 配置
            if (config.isFormatDefault()) {
                continue;
            }
            String adTag = config.getAdTag();
            String groupName = config.getAdBundleName();
            if (TextUtils.isEmpty(adTag)) {
                continue;
            }
            List<AdBasePlatform> currentPlatformList = adTagAdPlatformListMap.get(adTag);
            // A tag that is absent from the map gets a new list, which is stored at the end of the
            // loop.
            if (currentPlatformList == null) {
                currentPlatformList = new CopyOnWriteArrayList<>();
            }
            List<AdCloudMeta> cloudList = config.buildCloudMetas();
            if (cloudList == null || cloudList.size() == 0) {
                // A bundle with no metas leaves its tag's list as it was; later bundles are still
                // refreshed.
                continue;
            }
            List<AdBasePlatform> tempList = new CopyOnWriteArrayList<>();
            for (AdCloudMeta cloudClass : cloudList) {
                AdBasePlatform platform = platformCreator(cloudClass);
                if (platform != null && !tempList.contains(platform)) {
                    platform.setBundleGroupName(groupName);
                    platform.setAdFormat(cloudClass.getAdFormat());
                    platform.setAdTag(cloudClass.getAdTag());
                    tempList.add(platform);
                }
            }//构成临时列表

            int completeCount = 0;
            for (AdBasePlatform platform : currentPlatformList) {
                for (AdBasePlatform tempPlatform : tempList) {
                    // The same reuse by ad unit id as in updatePlatformList. Here the reused
                    // platform takes its format and tag from the bundle, while new platforms take
                    // them from their meta.
                    if (tempPlatform.getAdUnitId().equals(platform.getAdUnitId())) {
                        tempList.remove(tempPlatform);
                        platform.setBundleGroupName(config.getAdBundleName());
                        platform.setAdFormat(config.getAdFormat());
                        platform.setAdTag(config.getAdTag());
                        tempList.add(platform);
                        completeCount++;
                        break;
                    }
                }
            }
            if (completeCount == tempList.size() && completeCount == currentPlatformList.size()) {
                // An unchanged tag keeps its list; later tags are still refreshed.
                continue;
            }
            // The existing list object is emptied and refilled in place, so anyone holding it sees
            // the new order. For a new tag, the put adds the entry.
            currentPlatformList.clear();
            currentPlatformList.addAll(tempList);//将新顺序的广告平台放入当前列表
            adTagAdPlatformListMap.put(adTag, currentPlatformList);
        }
    }

    /**
     * 根据广告bundleName，获取广告bundle最大缓存广告数
     *
     * @param adTag 广告位名称
     * @return 缓存广告数
     */
    public int getAdMaxCacheCount(String adTag) {
        List<AdBundle> bundleList = getAdBundleList();
        // 2 is used when there are no bundles, or when the tag matches no bundle and none is
        // marked default.
        int maxCacheCount = 2;
        if (bundleList.size() > 0) {
            AdBundle config = new AdBundle();
            config.setAdTag(adTag);
            // Uses the same probe matching as getCloudListTypeName, so an exact tag bundle wins
            // over the default one.
            int keyPos = bundleList.indexOf(config);
            if (keyPos != -1) {
                maxCacheCount = bundleList.get(keyPos).getAdMaxCacheCount();
            } else {
                // 如果找不到该 adTag 对应的配置，则使用全局默认的配置。
                for (AdBundle child : bundleList) {
                    if (child.isFormatDefault()) {
                        maxCacheCount = child.getAdMaxCacheCount();
                        break;
                    }
                }
            }
        }
        return maxCacheCount;
    }

    /**检查是否可以进行广告加载
     * @param adTag 广告name
     * @return boolean true为可以进行广告加载，否则为false
     */
    public boolean loadAdAvailable(String adTag) {
        if (!TelsavioSdk.isInitialized()) {
            return false;
        }
        List<AdBasePlatform> pList;
        // With a non-empty tag, the tag's platform list is used with no fallback to the default
        // list, so an unknown tag yields null.
        if (!TextUtils.isEmpty(adTag) && adTagAdPlatformListMap != null) {
            pList = adTagAdPlatformListMap.get(adTag);
        } else {
            pList = platformList;
        }
        // An empty or missing list triggers initPlatformList, but pList keeps the value read
        // above. Only a null list returns false here; an empty one goes on to the time and cache
        // checks.
        if (pList == null || pList.size() == 0) {
            initPlatformList();
        }
        // 判断该广告位是否上线该广告。通过是否有广告平台列表判断。
        if (pList == null) {
            return false;
        }
        // Example: lastLoadTime 10000 and now 10400 gives 400 < 500, so the load is refused. The
        // initial lastLoadTime of 0 never blocks.
        if (System.currentTimeMillis() - lastLoadTime < 500) {
            return false;
        }
        // Also drops expired cached ads for this tag as a side effect.
        if (isCacheFull(adTag)) {
            return false;
        }
        return true;
    }

    /**
     * 检测广告缓存数是否已满，同时移除过期广告
     *
     * @param adTag 广告位
     * @return boolean
     */
    public final boolean isCacheFull(String adTag) {
        List<IAdObject> adList;
        // The same tag-then-default list choice as in isAdAvailable.
        if (!TextUtils.isEmpty(adTag) && adTagCacheAdListMap != null) {
            adList = adTagCacheAdListMap.get(adTag);
            if (adList == null || adList.size() == 0) {
                adList = mCacheAdList;
            }
        } else {
            adList = mCacheAdList;
        }
        if (adList == null || adList.size() == 0) {
            return false;
        }
        // Unlike isAdAvailable, the whole list is scanned, so every expired ad is removed before
        // the count is compared.
        synchronized (adList) {
            Iterator<IAdObject> iterator = adList.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                IAdObject ad = iterator.next();
                if (!ad.isAdAvailable()) {
                    ad.onRemove(false);
                    iterator.remove();
                } else {
                    // 只统计缓存类型为 100001 的广告
                    if (ad.getPlatformCacheType() == AdLoadConfig.AD_PLATFORM_CACHE_TYPE_NORMAL) {
                        count++;
                    }
                }
            }//移除过期的广告的同时检测缓存数
            // Example: two available normal-type ads plus one of another cache type, with a limit
            // of 2, gives count 2 >= 2, so the cache is full.
            int maxCacheSize = getAdMaxCacheCount(adTag);
            return count >= maxCacheSize;
        }
    }

    public void notifyLoadSuccess(IAdObject ad, String bundleGroupName, int adSourceIndex) {
        if (mAdLoadListeners == null) {
            return;
        }
        // Iterates a snapshot, so a callback that registers or removes listeners does not change
        // this dispatch.
        CopyOnWriteArrayList<IAdLoadListener> listeners = new CopyOnWriteArrayList<>(mAdLoadListeners);
        for (IAdLoadListener l : listeners) {
            l.onLoadSuccess(ad, bundleGroupName, adSourceIndex);
        }
    }

    public void notifyLoadFailed(String message, String bundleGroupName, int adSourceIndex, String adSource, String adTag) {
        if (mAdLoadListeners == null) {
            return;
        }
        CopyOnWriteArrayList<IAdLoadListener> listeners = new CopyOnWriteArrayList<>(mAdLoadListeners);
        for (IAdLoadListener l : listeners) {
            l.onLoadFailed(message, bundleGroupName, adSourceIndex, adSource, adTag);
        }
    }

    //--------------load listener API-----------------------------------------------------

    public void registerLoadListener(IAdLoadListener listener) {
        if(mAdLoadListeners == null){
            mAdLoadListeners = Collections.synchronizedList(new ArrayList<IAdLoadListener>());
        }
        synchronized (mAdLoadListeners) {
            // Registering the same listener twice keeps a single entry.
            if (mAdLoadListeners.contains(listener)) {
                return;
            }
            mAdLoadListeners.add(listener);
        }
    }

    public void removeLoadListener(IAdLoadListener listener) {
        if (mAdLoadListeners == null) {
            return;
        }
        synchronized (mAdLoadListeners) {
            if (mAdLoadListeners.contains(listener)) {
                mAdLoadListeners.remove(listener);
            }
        }
    }

    public void removeUseCacheData(IAdObject ad, boolean removeSaveLoss) {
        List<IAdObject> adList;
        String adTag = ad.getAdTag();
        // A tag's list is used even when it is empty, and a missing tag list gives null. In both
        // cases the method returns without calling onRemove.
        if (!TextUtils.isEmpty(adTag) && adTagCacheAdListMap != null) {
            adList = adTagCacheAdListMap.get(adTag);
        } else {
            adList = mCacheAdList;
        }
        if (adList == null || adList.size() == 0) {
            return;
        }
        synchronized (adList) {
            if (adList.size() > 0) {
                // onRemove runs, with removeSaveLoss passed through, whenever the list is
                // non-empty, before remove and whether or not ad is in this list.
                ad.onRemove(removeSaveLoss);
                adList.remove(ad);
            }
        }
    }
}
