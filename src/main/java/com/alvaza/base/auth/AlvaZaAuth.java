/*
 * Static authorization gate backed by native calls. init records the application context, key,
 * secret and optional authority code, signs them and passes them to native_ca. The enable methods
 * query native_ei with a per-feature code, and all except enableEditorLite rerun init from the
 * stored values when the result is not AUTH_OK. All state is static and shared, and getDataDir and
 * loadAppSecret need init to have stored a context first. initOther passes each extra authority
 * code to native code once per init.
 */
package com.alvaza.base.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.net.SHA1;

import java.util.ArrayList;

public final class AlvaZaAuth {

    /**
     * 验证成功(使用权在有效期内)
     */
    public static final int AUTH_OK = 0;
    /**
     * 验证未激活(未获取/未使用使用权)
     */
    public static final int AUTH_NONACTIVATED = -1;
    /**
     * 使用权过期(使用权已过期)
     */
    public static final int AUTH_EXPIRED = 1;
    /**
     * 未激活时提示信息
     */
    public static final String AUTH_NONACTIVATED_STR = "This feature is not yet available!";
    /**
     * 使用权过期时提示信息
     */
    public static final String AUTH_EXPIRED_STR = "This feature has expired, please contact us!";

    /**
     * Holds the application context taken in init rather than the caller's context.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static String appKey;
    private static String appSecret;
    private static String authCode;
    /**
     * True only after init received a non-null context and a non-empty key; otherwise check
     * returns AUTH_EXPIRED without calling native code.
     */
    private static boolean initialized;
    /**
     * Authority codes already passed to native code; cleared on every init.
     */
    private static ArrayList<String> initializedKeys = new ArrayList<>();
    public static boolean MainIsInited = false;

    private static int check(int f) {
        if (initialized) {
            return native_ei(f);
        } else {
            return AUTH_EXPIRED;
        }
    }

    private static String getDataDir() {
        return appContext.getDir("alvaza", Context.MODE_PRIVATE).toString();
    }

    /**
     * Builds "Appkey:<key>_Nonce:<nonce>_Timestamp:<seconds>_Signature:<sha1>", where the
     * signature is SHA-1 of secret, nonce and timestamp concatenated; the timestamp is in whole
     * seconds, so two calls within one second give the same string.
     */
    private static String signatureApp(String key, String sk) {
        String nonce = "1234566";
        long curTime = System.currentTimeMillis() / 1000;
        String curTimeStr = Long.toString(curTime);
        String result = "Appkey:" + key;
        result += "_Nonce:" + nonce;
        result += "_Timestamp:" + curTimeStr;

        String strSignature = sk + nonce + curTimeStr;

        String sha1sk = SHA1.toSHA1(strSignature);
        result += "_Signature:" + sha1sk;
        return result;
    }

    private static String loadAppSecret() {
        SharedPreferences sp = appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        return sp.getString("appSecret", "");
    }

    /**
     * Re-running init also clears initializedKeys and MainIsInited, so codes added through
     * initOther must be registered again afterwards.
     */
    private static void initWithStoredKeys() {
        init(appContext, appKey, appSecret, authCode);
    }

    /**
     * Acts only when context, key and secret are set, the key has no '-', and checkNetworkInfo
     * returns non-zero; the secret is cut to 32 characters, the same way init cuts it.
     */
    public static void checkExport() {
        if (appContext != null && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
            if (!appKey.contains("-")) {
                String str2 = appSecret;
                if (appSecret.length() > 32) {
                    str2 = appSecret.substring(0, 32);
                }
                if (CoreUtils.checkNetworkInfo(appContext) != 0) {
                    String authstr = signatureApp(appKey, str2);
                    native_ce(appContext, authstr);
                }
            }
        }
    }

    /**
     * Each enable method passes its own feature code to check and returns that result; the retry
     * through init does not change the returned value.
     */
    public static int enableEditorAdv() {
        int result = check(4);
        if (result != AUTH_OK) {
            initWithStoredKeys();
        }
        return result;
    }

    public static int enableEditorBase() {
        int result = check(3);
        if (result != AUTH_OK) {
            initWithStoredKeys();
        }
        return result;
    }

    /**
     * Unlike the other enable methods, a failed check here does not re-run init.
     */
    public static int enableEditorLite() {
        int result = check(7);
        return result;
    }

    public static int enableLiveBase() {
        int result = check(0);
        if (result != AUTH_OK)
            initWithStoredKeys();
        return result;
    }

    public static int enableLiveYun() {
        int result = check(1);
        if (result != AUTH_OK)
            initWithStoredKeys();
        return result;
    }

    public static int enablePEAdv() {
        int result = check(9);
        if (result != AUTH_OK)
            initWithStoredKeys();
        return result;
    }

    public static int enablePEBase() {
        int result = check(8);
        if (result != AUTH_OK) {
            initWithStoredKeys();
        }
        return result;
    }

    public static int enableScreenAdv() {
        int result = check(6);
        if (result != AUTH_OK) {
            initWithStoredKeys();
        }
        return result;
    }

    public static int enableScreenBase() {
        int result = check(5);
        if (result != AUTH_OK) {
            initWithStoredKeys();
        }
        return result;
    }

    public static int enableYunYun() {
        int result = check(2);
        if (result != AUTH_OK) {
            initWithStoredKeys();
        }
        return result;
    }

    public static boolean exportEnable() {
        return native_ee();
    }

    public static String exportFailedMsg() {
        return native_eem();
    }

    /**
     * 初始化VECore开发者AppKey/AppSecret
     */
    public static void init(Context ctx, String key, String secret) {
        init(ctx, key, secret, null);
    }

    /**
     * 初始化VECore开发者AppKey/AppSecret
     *
     * @param authorityCode 能力授权码
     */
    public static void init(Context ctx, String key, String secret,
                            String authorityCode) {
        // Flags are reset before any validation, so an init that returns early leaves them
        // cleared.
        initializedKeys.clear();
        MainIsInited = false;
        if (null == ctx) {
            initialized = false;
            return;
        }
        appContext = ctx.getApplicationContext();
        // An empty key still reaches native code, with every argument null, before initialized is
        // set to false.
        if (TextUtils.isEmpty(key)) {
            native_ca(null, null, null, null, null, null, null, LogUtil.isDebug());
            initialized = false;
            return;
        } else {
            initialized = true;
        }

        // The full secret is stored before truncation, so later retries and checkExport see the
        // untruncated value.
        appKey = key;
        appSecret = secret;
        authCode = authorityCode;

        String initSecret = secret;
        String authstr = null;
        String storedSecret = null;
        String localSecret = null;
        if (!TextUtils.isEmpty(secret)) {
            // A secret saved in preferences becomes the local secret; when none is saved, the
            // given secret is used.
            storedSecret = loadAppSecret();

            if (TextUtils.isEmpty(storedSecret)) {
                storedSecret = secret;
                appSecret = secret;
            }

            // Only the first 32 characters are signed and sent, so a 40-character secret uses its
            // first 32.
            if (secret.length() > 32) {
                secret = secret.substring(0, 32);
            }
            authstr = signatureApp(key, secret);
            initSecret = secret;
            localSecret = storedSecret;
        }
        native_ca(appContext, getDataDir(), key, initSecret, authstr, localSecret, authorityCode, LogUtil.isDebug());
        // Recording the code here keeps initOther from sending it a second time.
        if (!TextUtils.isEmpty(authorityCode)) {
            MainIsInited = true;
            initializedKeys.add(authorityCode);
        }
    }

    public static void initOther(String authorityCode) {
        // Empty codes and codes already sent since the last init are ignored.
        if (!TextUtils.isEmpty(authorityCode) && !initializedKeys.contains(authorityCode)) {
            initializedKeys.add(authorityCode);
            native_caa(authorityCode);
        }
    }

    public static native boolean inited();

    public static boolean isMainIsInited() {
        return MainIsInited;
    }

    private static native void native_ca(Context ctx, String dir, String key, String secret, String authstr, String storedSecret, String authoritycode, boolean printLog);

    private static native void native_caa(String authoritycode);

    private static native void native_ce(Context ctx, String authstr);

    private static native boolean native_ee();

    private static native String native_eem();

    private static native int native_ei(int f);


    /**
     * Writes to the same preferences file and key that loadAppSecret reads, and updates the
     * in-memory secret as well.
     */
    private static void saveData(String secret) {
        appSecret = secret;
        SharedPreferences sp = appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("appSecret", secret);
        edit.apply();

    }

}
