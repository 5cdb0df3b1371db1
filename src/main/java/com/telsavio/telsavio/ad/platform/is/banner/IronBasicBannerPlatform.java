/*
 * Starts a banner load for a container. It creates the banner view through initBanner when none is
 * held, and stops if there is still none afterwards. Once a view exists, it runs the one-time app
 * context init.
 */
package com.telsavio.telsavio.ad.platform.is.banner;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.platform.is.AppContextInitializer;

import java.lang.ref.WeakReference;

public class IronBasicBannerPlatform {

    public Object bannerView;

    public boolean initialized;
    public final void initBanner(@NonNull Activity activity, @NonNull final ViewGroup viewGroup, Object bannerSize){
    }

    public static Object createBanner(int bannerSize) {
        Object adSize = null;
        return adSize;
    }

    /**
     * 开始加载广告
     */
    public void startLoadBanner(@NonNull final Activity activity,
                                @NonNull final ViewGroup viewGroup,
                                Object bannerSize, String adUnitId){
        if(viewGroup == null){
            return;
        }
        // initBanner is only tried when no banner view is held yet, so a held view is reused
        // across calls.
        if(bannerView == null){
            initBanner(activity, viewGroup, bannerSize);
        }

        // Guards the rest of the method in case initBanner leaves bannerView unset.
        if(bannerView == null){
            return;
        }

        new WeakReference<>(activity);
        AppContextInitializer.init(activity.getApplicationContext());
    }

}
