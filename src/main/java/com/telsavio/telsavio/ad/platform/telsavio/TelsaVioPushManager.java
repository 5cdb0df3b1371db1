package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.Context;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPlatformConfig;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsavioSenseConfigBean;
import com.telsavio.telsavio.cloud.bean.TelsaVioConfig;
import com.telsavio.telsavio.constants.FileKeyConstants;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.util.PushImageLoader;
import com.bribeza.cache.storage.YoloCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TelsaVio push data and count management
 */
public class TelsaVioPushManager {

    public List<TelsaVioPushBean> pushBeans = Collections.synchronizedList(new ArrayList<>());
    public List<TelsavioSenseConfigBean> senseConfigs = Collections.synchronizedList(new ArrayList<>());
    public static final String LOCAL_CONFIG_KEY = "file_key_telsavio_push_local_config";
    public long lastLoadTime;
    public boolean initialized;
    public IAdShowListener adShowListener;

    public static synchronized TelsaVioPushManager getInstance() {
        return  TelsaVioPushManager.InstanceHolder.getInstance();
    }

    /**
     * Preload app icons in advance
     */
    public void preloadLogos(Context context) {
        if (pushBeans == null || pushBeans.size() == 0) {
            return;
        }
        for (TelsaVioPushBean bean : pushBeans) {
            PushImageLoader.preload(context, bean.getLogoUrl(), true);
        }
    }

    /**
     * Update configuration
     * @param response server response data
     */
    public void updateConfig(TelsaVioConfig response) {
        synchronized (pushBeans) {
            if (pushBeans != null) {
                pushBeans.clear();
            } else {
                pushBeans = Collections.synchronizedList(new ArrayList<>());
            }

            if (response != null && response.getAppPushConfig() != null) {
                pushBeans.addAll(response.getAppPushConfig());
            }
        }

        synchronized (senseConfigs) {
            if (senseConfigs != null) {
                senseConfigs.clear();
            } else {
                senseConfigs = Collections.synchronizedList(new ArrayList<>());
            }

            if (response != null && response.getTelsavioSenseConfig() != null) {
                senseConfigs.addAll(response.getTelsavioSenseConfig());
            }
        }
    }

    /**
     * Set ad display callback
     */
    public void setAdShowListener(IAdShowListener listener) {
        this.adShowListener = listener;
    }

    /**
     * Check if ads can be displayed
     * @param showInterval ad display interval in minutes
     * @param count maximum number of displays
     * @param clickCount maximum number of clicks
     * @return Can it be displayed?
     */
    public boolean canShow(int platformId, String cid, double showInterval, int count, int clickCount) {
        String key = buildKey(platformId, cid);
        if (!isIntervalElapsed(key, showInterval)) {
            return false;
        } else if (getShowCount(key) >= count) {
            return false;
        } else if (getClickCount(key) >= clickCount) {
            return false;
        }
        return true;
    }

    /**
     * Record ad display
     */
    public void recordShow(String key) {
        YoloCache.put(key + "_show_count", getShowCount(key) + 1);
        saveLastShowTime(key);
        onAdShown(key);
    }

    /**
     * Record ad click; getClickCount reads the count canShow limits
     */
    public void recordClick(String key) {
        YoloCache.put(key + "_click_count", getClickCount(key) + 1);
    }

    /**
     * Get ad management configuration information for a platform
     * @param platformId Platform ID
     * @return Advertising Management Configuration List
     */
    public final List<TelsaVioPlatformConfig> getPlatformConfigs(int platformId) {
        synchronized (senseConfigs) {
            if (senseConfigs == null) {
                return null;
            }

            for (TelsavioSenseConfigBean bean : senseConfigs) {
                if (bean.getPlatformId() == platformId) {
                    return bean.getPlafromConfigs();
                }
            }
            return null;
        }
    }

    /**
     * Get the ads configured for a platform, with their weights set
     * @param platformId Platform ID
     * @return Advertising List
     */
    public List<TelsaVioPushBean> matchPushBeans(int platformId) {
        List<TelsaVioPlatformConfig> configs = getPlatformConfigs(platformId);
        if (configs == null || configs.size() == 0) {
            return null;
        }

        List<TelsaVioPushBean> result = new ArrayList<>();
        synchronized (pushBeans) {
            if (pushBeans == null || pushBeans.size() == 0) {
                return null;
            }

            for (int i=0; i<configs.size();i++) {
                for (int j=0; j<pushBeans.size();j++) {
                    TelsaVioPushBean bean = pushBeans.get(j);
                    if (configs.get(i).getAdId().equals(bean.getCid())) {
                        bean.setWeight(configs.get(i).getWeight());
                        result.add(bean);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Get the ad list, falling back to the locally cached configuration
     * @return Advertising List
     */
    public List<TelsaVioPushBean> loadPushBeans (Context context) {
        if (pushBeans != null && pushBeans.size() > 0) {
            return pushBeans;
        }

        prepareLocalConfig(context);
        TelsaVioConfig config = YoloCache.get(LOCAL_CONFIG_KEY, null, TelsaVioConfig.class);
        if (config != null && config.getAppPushConfig() != null && config.getAppPushConfig().size() > 0) {
            pushBeans = config.getAppPushConfig();
        }

        return pushBeans;
    }

    /**
     * Determine if the interval has expired
     * @param key unique identifier
     * @param interval interval duration in minutes
     * @return Has the interval expired?
     */
    public boolean isIntervalElapsed(String key, double interval) {
        long lastShow = YoloCache.getLong(key + "_last_show_time", 0L);
        return (System.currentTimeMillis() - lastShow ) > ((long)(interval * 60 * 1000));
    }

    /**
     * Save the last display time
     * @param key unique identifier
     */
    public final void saveLastShowTime(String key) {
        YoloCache.put(key + "_last_show_time", System.currentTimeMillis());
    }

    /**
     * Hook called after an ad is shown
     * @param key unique identifier
     */
    public final void onAdShown(String key) {
    }

    /**
     * Get the number of ad impressions
     * @param key unique identifier
     * @return Number of impressions
     */
    public int getShowCount(String key) {
        return YoloCache.getInt(key + "_show_count", 0);
    }

    /**
     * Get the number of ad clicks
     * @param key unique identifier
     * @return Number of clicks
     */
    public final int getClickCount(String key) {
        return YoloCache.getInt(key + "_click_count", 0);
    }

    /**
     * Build unique identifiers
     * @return unique identifiers
     */
    public String buildKey(int platformId, String cid) {
        // Storage keys must carry the "sp" prefix of the shared preferences
        return FileKeyConstants.SP_AD_PREFIX + platformId + "_" + cid;
    }

    /**
     * Hook for the closing event of the ad
     * @param key unique identifier
     */
    public void onAdDismissed(String key) {
    }

    /**
     * Get ad display listener
     * @return Ad display listener
     */
    public IAdShowListener getAdShowListener() {
        return adShowListener;
    }


    /**
     * Prepare the local configuration once
     * @param context context
     */
    public void prepareLocalConfig(Context context) {
        if (initialized) {
            return;
        }

        initialized = true;

        Map<String, String> params = new HashMap<>();
        params.put("count", "10");
    }

    public static class InstanceHolder {
        public static final TelsaVioPushManager INSTANCE = new TelsaVioPushManager();

        public static TelsaVioPushManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
