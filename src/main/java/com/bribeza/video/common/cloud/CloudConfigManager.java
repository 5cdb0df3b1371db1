/*
 * Keeps the app's single cloud config in memory, backed by device storage and a built-in default.
 * refresh checks isCloudUpdateDue and the in-flight flag, then runs loadConfigFlow on the request
 * executor, which posts observeConfig to the main handler. Each emitted response goes to
 * onConfigLoaded, which notifies listeners, stores the config and its load time, and replaces the
 * cached field. getCloudConfig fills that field on first use from the upgrade default, then
 * storage, then the default. Listeners get the current config when added and every later loaded
 * one.
 */
package com.bribeza.video.common.cloud;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bribeza.repository.http.model.common.HttpResult;
import com.bribeza.repository.http.util.JavaKotlinUtils;
import com.bribeza.video.common.bean.CloudConfig;
import com.bribeza.cache.storage.YoloCache;
import com.telsavio.telsavio.task.ConfigListener;
import com.telsavio.telsavio.util.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;

/**
 * @Desc cloud management
 */
public class CloudConfigManager {

    /**
     * Storage key for the cached config. clearCloudConfig removes only this key, so the stored
     * update time survives a clear.
     */
    public static final String CLOUD_CONFIG_KEY = "file_key_cloud_app_cloud_config";//local storage

    /**
     * Storage key for the time of the last successful load, in epoch milliseconds from
     * System.currentTimeMillis().
     */
    public static final String CLOUD_UPDATE_TIME_KEY = "file_key_cloud_app_cloud_update_time";//local storage
    /**
     * Set by refresh and cleared by both onConfigLoaded and onError, so at most one load is in
     * flight. If neither callback runs, refresh stays blocked for the life of the process.
     */
    public boolean refreshing;


    /**
     * Lazy holder: INSTANCE is created on first access to Holder, and class initialisation makes
     * that creation happen once.
     */
    public static class Holder {

        public static final CloudConfigManager INSTANCE = new CloudConfigManager();


        public static CloudConfigManager getInstance() {
            return Holder.INSTANCE;
        }

    }

    /**
     * Private, so the Holder instance is the only one, and every caller shares the refreshing flag
     * and the cached config.
     */
    private CloudConfigManager() {

    }

    public static CloudConfigManager getInstance() {
        return Holder.getInstance();
    }


    //handle the cloud config response
    private void onConfigLoaded(HttpResult<CloudConfig> responseModel) {
        // Cleared before the result is checked, so a response with no config still allows the next
        // refresh.
        refreshing = false;

        // A response without data is dropped, and listeners, storage and the cached field keep the
        // previous config.
        if (responseModel.getData() != null) {

            // Listeners run before cloudConfig is replaced, so a listener that calls
            // getCloudConfig inside onConfigUpdated still gets the previous config if one was
            // cached.
            notifyListeners(responseModel.getData());
            //save locally
            YoloCache.put(CLOUD_CONFIG_KEY, responseModel.getData(), true);
            // The timestamp is written only after a non-null config, so a failed or empty load
            // leaves isCloudUpdateDue true.
            YoloCache.put(CLOUD_UPDATE_TIME_KEY, System.currentTimeMillis());
            cloudConfig = responseModel.getData();

        }
    }

    private void onError(Throwable throwable) {
        //ignore
        refreshing = false;
    }

    private void loadConfigFlow() {

        Flow<HttpResult<CloudConfig>> liveData = CloudRepository.Companion.getInstance().fetchConfig(new FcmParams(""));
        // Observation is posted to another executor, separate from the one refresh used for
        // loading, because observeForever must be attached there.
        HandlerUtils.getMainHandler().post(() -> observeConfig(liveData));
    }

    private void observeConfig(Flow<HttpResult<CloudConfig>> liveData) {
        // observeForever keeps the observer attached with no lifecycle owner, so every value the
        // flow emits reaches onConfigLoaded. onError is passed as the error callback, and
        // Dispatchers.getIO() is passed along as well.
        JavaKotlinUtils.INSTANCE.asLiveData(liveData, this::onError, Dispatchers.getIO()).observeForever(this::onConfigLoaded);
    }

    // true once the configured delay since the last stored update has passed
    public final boolean isCloudUpdateDue() {
        // Elapsed ms since the last stored update, compared against a delay from the current
        // config. With no stored time the default 0 makes elapsed equal to now, so a refresh is
        // due. A delay of 0 makes every call due once any time has passed.
        return (System.currentTimeMillis() - YoloCache.getLong(CLOUD_UPDATE_TIME_KEY, 0L)) > getCloudConfig().getCloudUpdateDelay();
    }

    public List<ConfigListener<CloudConfig>> listeners = null;
    public CloudConfig cloudConfig;

    /**
     * Notifies the new listener with the current config before adding it, which can run
     * getCloudConfig's fallback loads on the calling thread. A listener added twice is notified
     * twice per update.
     */
    public void addListener(@NonNull ConfigListener<CloudConfig> listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listener.onConfigUpdated(getCloudConfig());
        listeners.add(listener);
    }

    public void refresh(Context context) {
        // The due check runs before the in-flight flag, so a call that is not due never sets
        // refreshing.
        if (!isCloudUpdateDue()) {
            // Example: with a delay of 3,600,000 ms and a last update 3,000,000 ms ago, elapsed is
            // not greater than the delay, so the call ends here.
            return;
        }

        if (refreshing) {
            return;
        }
        // Set before the task is queued, so a second call that arrives before the response returns
        // at the check above.
        refreshing = true;

        // Loading starts off the calling thread. The context argument is not used.
        com.bribeza.yolohttp.RequestExecutor.get().execute(this::loadConfigFlow);
    }

    /**
     * Reads the field, not getCloudConfig, so before any config is cached it returns a new empty
     * list without touching storage.
     */
    public List<String> getDescriptions() {
        if (cloudConfig != null && cloudConfig.getSpecCountryList() != null) {
            return cloudConfig.getSpecCountryList();
        } else {
            return new ArrayList<>();
        }
    }

    @NonNull
    public CloudConfig getCloudConfig() {
        // The first non-null result is kept in cloudConfig, so the lookups below run only until
        // one succeeds.
        if (cloudConfig != null) {
            return cloudConfig;
        }
        try {
            // When this check passes, the built-in default is used and written to storage,
            // overriding any cached copy. Failures here fall through to the storage read.
            if (com.bribeza.base.installl.LaunchCounter.isUpgraded()) {
                String settings = new CloudConfigSource().getDefaultConfigEncoded();
                cloudConfig = YoloCache.getDecoded(settings, CloudConfig.class);

                // Stores the decoded default under the same key as server responses, replacing any
                // earlier response.
                YoloCache.put(CLOUD_CONFIG_KEY, cloudConfig, true);

                // cloudConfig may be null here; the caller gets a fresh empty object, while the
                // field stays null so the next call retries.
                return cloudConfig == null ? new CloudConfig() : cloudConfig;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // The null default means a missing key leaves cloudConfig null for the fallbacks
            // below.
            cloudConfig = YoloCache.get(CLOUD_CONFIG_KEY, null, CloudConfig.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Falls back to the built-in default when storage has nothing or the read threw.
        if (cloudConfig == null) {
            String settings = new CloudConfigSource().getDefaultConfigEncoded();
            cloudConfig = YoloCache.getDecoded(settings, CloudConfig.class);
        }

        // Last resort, which keeps the @NonNull contract.
        if (cloudConfig == null) {
            cloudConfig = new CloudConfig();
        }

        return cloudConfig;
    }

    public void removeListener(ConfigListener<CloudConfig> listener) {
        if (listeners == null) {
            return;
        }
        // List.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        listeners.remove(listener);
    }

    public final void notifyListeners(@NonNull CloudConfig config) {
        // listeners is null until the first addListener, so notifying before any registration does
        // nothing.
        if (listeners != null && config != null) {
            for (ConfigListener<CloudConfig> listener : listeners) {
                listener.onConfigUpdated(config);
            }
        }
    }

    public void clearCloudConfig() {
        // Only storage is cleared. The cached cloudConfig field stays, so getCloudConfig keeps
        // returning it until onConfigLoaded replaces it or the process restarts.
        YoloCache.delete(CLOUD_CONFIG_KEY);
    }
}
