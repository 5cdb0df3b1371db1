// Stand-in for the ironSource SDK's rewarded-video show (the SDK is not in the build): shows nothing.
package com.telsavio.telsavio.ad.platform.is;

import android.content.Context;

public final class IronAdHelper {

    private IronAdHelper() {
    }

    /**
     * The body is empty, so calling show with any context displays nothing and returns at once.
     */
    public static void show(Context context) {
    }
}
