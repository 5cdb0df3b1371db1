/*
 * Starts rewarded loads for the is platform. doLoad accepts only an Activity and draws a fresh
 * random requestId on each call. It passes the activity, the placement and this platform's ad unit
 * id to RewardLoader. RewardLoader keeps them and registers rewardCallback in RewardRegistry under
 * that ad unit id, which marks the key as loading.
 */
package com.telsavio.telsavio.ad.platform.is.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.is.AdLoader;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class IronRewardPlatform extends AdBasePlatform {
    public boolean started = false;
    public String requestId;
    public RewardLoader loader = new RewardLoader();
    public AdLoader rewardCallback = new AdLoader() {
        @Override
        public void loadAd(@NonNull Context context, IAdObject adObject, String placement, IAdLoadListener listener, String requestId) {

        }
    };

    @Override
    public void doLoad(Context context, IAdLoadListener listener, String placementId) {
        if (!(context instanceof Activity)) {
            return;
        }
        // requestId is overwritten on every load, so it only ever names the latest request.
        requestId = UUID.randomUUID().toString();
        loader.load((Activity) context, placementId, getAdUnitId(), listener);
    }

    @Override
    public String getAdPlatformType() {
        return mAdPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }

    /**
     * As an inner class it reads the enclosing platform's getAdUnitId and rewardCallback, and its
     * fields hold the state of the most recent load only.
     */
    public class RewardLoader {
        public WeakReference<Activity> activityRef;
        public IAdLoadListener listener;
        public String placement;

        public final void load(@NonNull Activity activity, String placementId, String appId, @NonNull IAdLoadListener listener) {
            // With an empty app id nothing is stored or registered, and the listener gets no
            // callback.
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            // The weak reference lets the activity be collected while a load is pending, so get()
            // on it may return null.
            activityRef = new WeakReference<>(activity);
            this.listener = listener;
            placement = placementId;
            RewardRegistry.register(getAdUnitId(), rewardCallback);
        }
    }


}
