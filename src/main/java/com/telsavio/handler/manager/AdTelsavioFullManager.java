/*
 * Supplies one lazily created interstitial manager built with the AD_SCENE_TYPE_TELSAVIO scene
 * type.
 */
package com.telsavio.handler.manager;

import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.manager.InterstitialAdCommonManager;

/**
 * The handler's telsavio full-screen source (the own-ad interstitial the handler shows past the
 * click limit): an interstitial manager of the own-ad scene type
 * {@link AdLoadConfig#AD_SCENE_TYPE_TELSAVIO} (900000), built through InterstitialAdCommonManager's
 * manager-id constructor. The served ad config maps no format to that type
 * (BaseAdManager.getAdBundleList), so it builds no platform and holds no ad here.
 */
public class AdTelsavioFullManager extends InterstitialAdCommonManager {

    public static AdTelsavioFullManager instance;

    public AdTelsavioFullManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_TELSAVIO);
    }

    public static synchronized AdTelsavioFullManager getInstance() {
        // getInstance is synchronized, so concurrent first calls build only one manager. Because
        // instance is a public field, a value assigned to it directly is returned as is.
        if (instance == null) {
            instance = new AdTelsavioFullManager();
        }
        return instance;
    }
}
