/*
 * Defines the one-method loader contract that InterstitialCache.loadAll calls on each stored entry
 * to start an ad load.
 */
package com.telsavio.telsavio.ad.platform.is;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.listener.IAdLoadListener;

/**
 * 加载器接口
 */
public interface AdLoader {

    public void loadAd(@NonNull Context context, IAdObject iAdObject, String adPlacement, IAdLoadListener iAdLoadListener, String adUnitId);

}
