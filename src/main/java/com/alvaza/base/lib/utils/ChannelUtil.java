/*
 * Looks up the app's channel by having ApkChannelReader read the installed APK at the package
 * resource path, passing defaultChannel along.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;

public class ChannelUtil {

    /**
     * 获取渠道信息
     */
    public static String getChannelId(Context context, String defaultChannel) {
        String channel = new ApkChannelReader(context.getPackageResourcePath())
                .readChannel(defaultChannel);

        return channel;
    }

}
