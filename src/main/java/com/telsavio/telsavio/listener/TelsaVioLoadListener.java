/*
 * onLoad hands over the loaded push bean, while onLoadFailed carries no reason or error code.
 */
package com.telsavio.telsavio.listener;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;

/**
 * Result of loading the app's own pushed ad.
 */
public interface TelsaVioLoadListener {

    void onLoad(TelsaVioPushBean cacheAd);

    void onLoadFailed();
}
