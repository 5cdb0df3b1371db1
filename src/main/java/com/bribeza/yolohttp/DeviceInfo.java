/*
 * Static helpers that gather device, SIM, locale and environment facts, and keep the advertising
 * ID in a process-wide static cache. Most getters fall back to an empty string or null instead of
 * throwing. The advertising ID is fetched on the utilcode IO pool and stored in the static field.
 * On its first success it is also written to YoloCache. requestGaid and getGaidOrFetch read that
 * field and start a fetch while it is empty. The root check runs once and its result is memoised
 * in static fields.
 */
package com.bribeza.yolohttp;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;
import java.util.regex.Pattern;

public class DeviceInfo {
    public static final String SERVER_GAID_KEY = "yolo_server_gaid";
    /**
     * Shared across threads: written by the IO-pool fetch and read by request builders. It stays
     * empty until a fetch succeeds.
     */
    public static String gaid = "";
    /**
     * Memoised result of isRooted; it only means something once rootChecked is true.
     */
    public static boolean rooted;
    public static boolean rootChecked;

    /**
     * 模拟器检测，当前总是返回 false
     */
    public static boolean isEmulator(Context context) {
        return false;
    }

    /**
     * 获取 TelephoneManager
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        if (context == null) {
            return null;
        }
        // Any failure while looking up the service is swallowed and returned as null.
        try {
            return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSimOperator(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null) {
            return null;
        }

        return tm.getSimOperator();
    }

    /**
     * 获取 mnc 在确认移动网络提供商的时候，通常可以使用 mcc+mnc 来唯一识别一个移动的提供商
     */
    public static String getMnc(@NonNull Context context) {
        if (context == null) {
            return "";
        }

        String simOpr = getSimOperator(context);

        // Needs at least five characters and returns the two after the MCC, e.g. "46001" gives
        // "01". A null or shorter operator string gives "".
        if (simOpr != null && simOpr.length() >= 5) {
            // 46000-中国移动 46002-中国移动 46007-中国移动
            // 46001-中国联通 46006-中国联通
            // 46003-中国电信 46005-中国电信 46011-中国电信
            // 46020-中国铁通
            return simOpr.substring(3, 5);
        }

        return "";
    }

    /**
     * 获取 mcc 在确认移动网络提供商的时候，通常可以使用 mcc+mnc 来唯一识别一个移动的提供商
     */
    public static String getMcc(@NonNull Context context) {
        if (context == null) {
            return "";
        }

        String simOpr = getSimOperator(context);
        // The first three characters are the MCC, e.g. "46001" gives "460"; a null or shorter
        // string gives "".
        if (simOpr != null && simOpr.length() >= 3) {
            return simOpr.substring(0, 3);
        }

        return "";
    }

    public static String getSerial() {
        try {
            String serial = Build.SERIAL;
            if (!TextUtils.isEmpty(serial)) {
                return serial;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @NonNull
    public static long currentTimeSeconds() {
        // Integer division truncates, so 1500 ms becomes 1 s.
        return System.currentTimeMillis() / 1000;
    }


    /**
     * 获取 android_id，格式不合法时返回空串
     */
    public static String getAndroidId(@NonNull Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (TextUtils.isEmpty(androidId)) {
                return "";
            }

            // A value that fails the hex check is dropped, and the method falls through to "".
            if (isValidAndroidId(androidId)) {
                return androidId;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public static boolean isValidAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            return false;
        }
        // Whole-string match of 1 to 32 hex digits in either case: "abc123" passes, while
        // "abc-123" or a 33-digit string fails.
        String pattern = "[a-f0-9A-F]{1,32}";
        return Pattern.matches(pattern, androidId);
    }

    @Nullable
    public static Locale getLocale(@NonNull Context context) {
        // From Android N the first entry of the LocaleList is the primary locale; older releases
        // only expose the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    public static void requestGaid(Context context, final GaidCallback<String> listener) {

        // With a cached ID the listener fires synchronously on the caller's thread. Otherwise it
        // fires later on an IO-pool thread, or not at all if the fetch throws.
        if (TextUtils.isEmpty(gaid)) {
            fetchGaidAsync(context, listener);

        } else {
            if (listener != null) {
                listener.onResult(gaid);
            }
        }
    }

    public static void fetchGaidAsync(final Context context, final GaidCallback<String> listener) {
        // The advertising ID lookup blocks, so it runs on the IO pool rather than on the caller's
        // thread.
        com.blankj.utilcode.util.ThreadUtils.getIoPool().execute(new Runnable() {
            public void run() {
                try {
                    setGaid(AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
                    String savedGaid = loadSavedGaid();
                    // Only the first ID ever fetched is persisted. Later fetches update the static
                    // field but never overwrite the saved value.
                    if (TextUtils.isEmpty(savedGaid)) {
                        saveGaid(getGaid());
                    }

                    if (listener != null) {
                        listener.onResult(getGaid());
                    }

                } catch (Throwable e) {
                    // On failure gaid keeps its previous value and the listener is not called.
                    e.printStackTrace();
                }
            }
        });
    }

    public static String getGaidOrFetch(final Context context) {
        // Non-blocking: the first call returns "" and starts a fetch, so a request built before
        // the fetch finishes carries an empty ID. Each call made while a fetch is still pending
        // starts another one.
        if (TextUtils.isEmpty(gaid)) {
            fetchGaidAsync(context, null);
            return "";
        }

        return gaid;

    }

    //国家和语言
    @NonNull
    public static String getCountryLanguage(@NonNull Context context) {

        Locale locale = getLocale(context);
        if (locale == null) {
            return "";
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();

        // Country comes first, e.g. locale en_US yields "US_en". A locale without a country yields
        // "_en".
        return country + '_' + language;
    }

    @NonNull
    public static String getLanguage(@NonNull Context context) {

        Locale locale = getLocale(context);
        if (locale == null) {
            return "";
        }
        String language = locale.getLanguage();

        if (!TextUtils.isEmpty(language)) {
            return language;
        }

        return "";
    }

    public static String getDeviceId(@NonNull Context context) {
        if (context == null) {
            return "";
        }

        // Prefers a valid android_id. Only when that is empty or invalid is the build serial used,
        // prefixed with 's', so "X1" becomes "sX1". Returns "" when neither is available.
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        String serial = getSerial();
        if (!TextUtils.isEmpty(serial)) {
            return 's' + serial;

        }

        return "";
    }

    /**
     * Synchronized so that concurrent first callers run the RootBeer check once; every later call
     * returns the memoised flag.
     */
    public static synchronized boolean isRooted(@NonNull Context context) {
        if (rootChecked) {
            return rooted;
        }

        com.scottyab.rootbeer.RootBeer rootBeer = new com.scottyab.rootbeer.RootBeer(context);
        rooted = rootBeer.isRooted();
        rootChecked = true;

        return rooted;
    }

    /**
     * True while a VPN interface (tun, ppp, ipsec) is up.
     */
    public static boolean isVpnUsed() {
        try {
            java.util.Enumeration<java.net.NetworkInterface> interfaces = java.net.NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                java.net.NetworkInterface networkInterface = interfaces.nextElement();
                String name = networkInterface.getName();
                // Counts an interface only if it is up and its name starts with tun, ppp or ipsec;
                // the first match returns true. Enumeration errors are swallowed and reported as
                // false.
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp")
                        || name.startsWith("ipsec"))) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getGaid() {
        return gaid;
    }

    public static String setGaid(String gaidParam) {
        gaid = gaidParam;
        return gaid;
    }

    public static void saveGaid(String gaid) {
        com.bribeza.cache.storage.YoloCache.put("base_storage_common_gaid", gaid);
    }

    public static String loadSavedGaid() {
        return com.bribeza.cache.storage.YoloCache.getString("base_storage_common_gaid", "");
    }

    public interface GaidCallback<TResult> {
        /**
         * Varargs: callers in this class pass a single ID, so it arrives as result[0].
         */
        void onResult(TResult... result);
    }

}
