/*
 * Holds one loaded ad plus its placement metadata, and adds ordering, identity and timing rules on
 * top. Subclasses supply show and setAdObject, while the base keeps the raw ad in mItem. compareTo
 * sorts by weight: ascending for waterfall ads, descending when adFormat is set. The timing
 * helpers measure cache age from mCreateTime and gate showing on a per-platform last-show
 * timestamp read from YoloCache.
 */
package com.telsavio.telsavio.ad.bean;

import android.content.Context;
import android.text.TextUtils;

import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.cache.storage.YoloCache;

import java.util.Objects;

public abstract class IAdObject<E extends IAdShowListener, T> implements Comparable<IAdObject> {

    /**
     * One day in milliseconds, 86,400,000, which still fits in an int; getCacheTimeWithInt uses it
     * as its cap.
     */
    public static final int CACHE_MAX_TIME_MS = 24 * 60 * 60 * 1000;

    public T mItem;                // ad 对象
    public int mWeight;            // 权重
    public long mCreateTime;       // 创建时间ms
    public String adUnitId;        // 广告位ID
    public String adTag;           // 广告标签
    public String mAdCacheId;      // 广告缓存唯一ID
    public String adReqScene;      // 广告请求场景
    public String groupBundleName; // 分组名称
    public String placement;       // 广告平台的展示位

    public String adFormat;        // 广告样式，不为空时按竞价广告处理

    /**
     * 广告平台配置，如：admob
     */
    public String platformType;
    /**
     * 广告平台ID配置
     */
    public int platformId;
    /**
     * 广告平台缓存类型
     *
     * @see AdLoadConfig#AD_PLATFORM_CACHE_TYPE_NORMAL
     * @see AdLoadConfig#AD_PLATFORM_CACHE_TYPE_BOTTOM
     */
    public int platformCacheType = AdLoadConfig.AD_PLATFORM_CACHE_TYPE_NORMAL;

    /**
     * 显示延迟，时间单位为分钟
     */
    public double showDelayTime = 0.01;

    /**
     * Availability only checks that an ad object is held; it does not look at age.
     */
    public boolean isAdAvailable() {
        return mItem != null;
    }

    public abstract void show(Context context, final String adPosition, final E adShowListener);

    public abstract void setAdObject(T obj, String adUnitId, String tag, int weight);

    // 支持子类根据业务需要重写
    public void onRemove(boolean isGlobalCache) {
    }

    public int getPriority() {
        return mWeight;
    }

    public void setWeight(int weight) {
        mWeight = weight;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public String getPlatformType() {
        return platformType;
    }

    public double getShowDelayTime() {
        return showDelayTime;
    }

    public void setShowDelayTime(double showDelayTime) {
        this.showDelayTime = showDelayTime;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setItem(T item) {
        mItem = item;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    /**
     * Returns true once more than the show delay has passed since the stored last-show time for
     * this platform. A delay under 0.01 minutes is raised to 0.01 and kept on the object, so the
     * minimum gap is 600 ms.
     */
    public final boolean isShowDelayPassed() {
        // 不设置延迟时间或者少于0.01分钟则按0.01分钟处理
        final double time = getShowDelayTime();
        if (time < 0.01) {
            setShowDelayTime(0.01);
        }

        // 获取上次展示时间
        final String adDelayTime = "sp_ad_" + getPlatformType();
        // The key depends only on platform type, so ads of the same platform share one timer; a
        // missing entry reads as 0, which makes the check pass.
        long lastTime = YoloCache.getLong(adDelayTime, 0L);
        final long currentTime = System.currentTimeMillis();
        // Minutes are converted to ms and truncated: a 0.5-minute delay needs more than 30,000 ms
        // since lastTime.
        return currentTime - lastTime > (long) (getShowDelayTime() * AdLoadConfig.MS_OF_MIN);
    }

    /**
     * Gives age since creation in ms, or -1 when mCreateTime is 0 or not before the current clock;
     * an ad created 5,000 ms ago gives 5,000.
     */
    public long getCacheTime() {
        final long currentTime = System.currentTimeMillis();
        final long diff = currentTime - mCreateTime;
        if (diff <= 0 || mCreateTime == 0) {
            return -1;
        }
        return diff;
    }

    /**
     * 转为int 防止异常
     *
     * @return 缓存时长，最大为 {@link #CACHE_MAX_TIME_MS}
     */
    public int getCacheTimeWithInt() {
        final long currentTime = System.currentTimeMillis();
        long diff = currentTime - mCreateTime;
        // The cap comes before the narrowing cast, so a two-day-old ad reports 86,400,000 rather
        // than a wrapped value.
        if (diff > CACHE_MAX_TIME_MS) {
            diff = CACHE_MAX_TIME_MS;
        }
        return (int) diff;
    }

    /**
     * Two ads of the same concrete class are equal when adUnitId matches, whatever their weight or
     * item; hashCode uses the same field.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        IAdObject that = (IAdObject) object;
        final boolean equals = Objects.equals(this.adUnitId, that.adUnitId);
        return equals;
    }

    @Override
    public int hashCode() {
        return this.adUnitId != null ? this.adUnitId.hashCode() : 0;
    }

    public String getAdReqScene() {
        return adReqScene;
    }

    public void setAdReqScene(String adReqScene) {
        this.adReqScene = adReqScene;
    }

    /**
     * Only this object's adFormat picks the direction. Bidding with this weight 5 and the other's
     * 8 gives 3, so higher weights sort first; waterfall gives -3, so lower weights sort first.
     */
    @Override
    public int compareTo(IAdObject adObject) {
        /* compareTo 准则：
         *   a).this  <  object  return  负数
         *   b).this  =  object  return  0
         *   c).this  >  object  return  正数
         */
        if (!TextUtils.isEmpty(adFormat)) {
            // 广告竞价(adFormat不为空)时 根据分数进行排序（降序）
            return adObject.getPriority() - this.getPriority();
        } else {
            // 瀑布流 根据权重排序（升序）
            return this.getPriority() - adObject.getPriority();
        }
    }

    public String getGroupBundleName() {
        return groupBundleName;
    }

    public void setGroupBundleName(String groupBundleName) {
        this.groupBundleName = groupBundleName;
    }

    public int getPlatformCacheType() {
        return platformCacheType;
    }

    public void setPlatformCacheType(int platformCacheType) {
        this.platformCacheType = platformCacheType;
    }

    public String getAdCacheId() {
        return mAdCacheId;
    }

    public void setAdCacheId(String mAdCacheId) {
        this.mAdCacheId = mAdCacheId;
    }
}
