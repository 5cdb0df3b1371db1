/*
 * The activity holds no ad state of its own. onCreate reads static fields of FullNativeAdObject
 * and AdmobNativeAdObject and renders into a FrameLayout that it creates as its whole content.
 * launch is the entry point and works from any context.
 */
package com.telsavio.telsavio.ad.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.telsavio.telsavio.R;
import com.telsavio.telsavio.ad.platform.admob.nativead.AdmobNativeAdObject;
import com.telsavio.telsavio.ad.platform.admob.nativead.FullNativeAdObject;
import com.telsavio.telsavio.ad.platform.admob.nativead.NativeAdRegistry;

/**
 * Shows a native ad full screen: the ad parked by FullNativeAdObject.launchActivity, else the last
 * ad AdmobNativeAdObject handed over; with neither it closes at once.
 */
public class NativeAdActivity extends AppCompatActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, NativeAdActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        if (FullNativeAdObject.pendingNativeAd != null) {
            new FullNativeAdObject().renderNativeAd(FullNativeAdObject.pendingNativeAd, container,
                    FullNativeAdObject.pendingListener, "");
            // Clearing happens after rendering. A recreated activity, for example after rotation,
            // no longer finds the pending ad and falls through to the other branches.
            FullNativeAdObject.clearPending();
        } else if (AdmobNativeAdObject.lastNativeAd != null) {
            // The show listener is looked up by the last ad's unit id. lastNativeAd is not cleared
            // here, so a later launch renders that same ad again.
            new AdmobNativeAdObject().inflateAndShow(AdmobNativeAdObject.lastNativeAd, container,
                    R.layout.full_admob_native_unified, "",
                    NativeAdRegistry.getShowListener(AdmobNativeAdObject.lastAdUnitId), true);
        } else {
            finish();
        }
    }
}
