/*
 * Routes a rewarded load through its RewardLoader, passing this platform's ad unit id as the
 * loader's appId and the placement as its adUnitId.
 */
package com.telsavio.telsavio.ad.platform.pangle.reward;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.listener.IAdLoadListener;

public class PangleRewardPlatform extends AdBasePlatform {

    public final RewardLoader loader = new RewardLoader();

    @Override
    public void doLoad(@NonNull Context context, IAdLoadListener listener, String placement) {
        // Any Context is accepted here, with no Activity check.
        loader.load(context, getAdUnitId(), placement, listener);
    }

    public class RewardLoader {

        public final void load(Context context, String appId, String adUnitId, @NonNull IAdLoadListener listener) {
            // An empty appId, which means an empty ad unit id on the platform, ends the load with
            // no listener callback.
            if (TextUtils.isEmpty(appId)) {
                return;
            }

        }
    }

    @Override
    public String getAdPlatformType() {
        return mAdPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }
}
