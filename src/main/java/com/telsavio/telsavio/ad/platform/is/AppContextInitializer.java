/*
 * Guards a one-time init step with a public static flag, so calls after the first return at once.
 */
package com.telsavio.telsavio.ad.platform.is;

import android.content.Context;

public class AppContextInitializer {

    public static boolean initialized;

    public static void init(Context context){
        if(initialized){
            return;
        }
        // The flag is set before the context call, so a later call returns early even if that call
        // throws.
        initialized = true;
        context.getApplicationContext();
    }

}
