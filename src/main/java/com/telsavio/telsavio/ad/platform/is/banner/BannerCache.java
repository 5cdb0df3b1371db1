/*
 * Keeps a map from container ViewGroup to the ad view bound to it, so each container holds at most
 * one ad view. show binds only when the container has no entry yet, then runs the one-time app
 * context init. bind also registers a detach listener that removes the container's entry once the
 * container leaves its window, so the map does not keep containers that are no longer shown.
 */
package com.telsavio.telsavio.ad.platform.is.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.platform.is.AppContextInitializer;

import java.util.HashMap;
import java.util.Map;

public class BannerCache {

    public boolean initialized;

    /**
     * Created on the first bind and null until then, so show checks for null before using it.
     */
    public Map<ViewGroup, Object> viewMap;

    public void bind(@NonNull final Activity activity,
                     @NonNull final ViewGroup viewGroup,
                     Object adView) {
        if(viewGroup == null){
            return;
        }


        if (viewMap == null) {
            viewMap = new HashMap<>();
        }
        // A rebind drops the old entry and stores the new ad view in its place.
        if(viewMap.containsKey(viewGroup)){
            viewMap.remove(viewGroup);
        }
        viewMap.put(viewGroup, adView);

        viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // 视图从窗口移除时，从缓存中移除掉
                getMap(BannerCache.this).remove(viewGroup);
            }
        });
    }


    public static Map getMap(BannerCache bannerCache){
        return bannerCache.viewMap;
    }

    public void show(@NonNull final Activity activity,
                     @NonNull final ViewGroup viewGroup,
                     Object adView){
        if(viewGroup == null){
            return;
        }
        if(viewMap == null || !viewMap.containsKey(viewGroup)){
            bind(activity, viewGroup, adView);
        }
        AppContextInitializer.init(activity.getApplicationContext());
    }


}
