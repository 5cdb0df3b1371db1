/*
 * The implementer gets the context, platform type and unit id as each request starts.
 */
package com.telsavio.telsavio.listener;

import android.content.Context;

/**
 * Told when a platform sends an ad request.
 */
public interface IAdRequestListener {

    void startRequest(Context context, String adPlatformType, String adUnitId);
}
