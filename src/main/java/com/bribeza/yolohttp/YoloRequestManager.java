/*
 * Builds, encrypts, signs and sends the app's HTTP requests through one lazily created shared
 * instance. The public get, post and postEncrypted methods only queue a task on RequestExecutor
 * with the application context. The matching private method then runs on that worker: it checks
 * connectivity, merges device data from DeviceInfo, install attribution and the logged-in user
 * into the request, and executes the OkHttp call synchronously. Responses and failures both leave
 * through ResponseDispatcher, failures as an ApiResponse carrying only a negative code. Install
 * info and the user are read from StorageManager and cached in fields.
 */
package com.bribeza.yolohttp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.bribeza.base.auth.bean.User;
import com.bribeza.base.installl.bean.InstallInfoBean;
import com.bribeza.base.network.BaseRequest;
import com.bribeza.repository.http.constants.HttpConstants;
import com.bribeza.repository.http.util.crypto.HmacMd5Util;
import com.bribeza.yolohttp.cipher.CipherHelper;
import com.bribeza.yolohttp.constants.HttpConfig;
import com.bribeza.yolohttp.task.ApiResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class YoloRequestManager {
    /**
     * Created once in the constructor through initHttpClient and reused by every request.
     */
    public com.bribeza.yolohttp.http.HttpClient httpClient = null;
    /**
     * Created on the first addListener call. It is a plain ArrayList with no locking, so listeners
     * must not be added or removed while notifyStateChanged is iterating.
     */
    public List<SignStateListener> listeners;
    public InstallInfoBean installInfo;
    public User user;

    public static YoloRequestManager instance;

    /**
     * 单例
     */
    @NonNull
    public synchronized static YoloRequestManager getInstance() {
        // Synchronized so that two threads calling at once cannot each build an instance and its
        // HttpClient.
        if(instance == null) {
            instance = new YoloRequestManager();
        }
        return instance;
    }

    public YoloRequestManager(){
        initHttpClient();
    }

    public final void initHttpClient(){
        com.bribeza.yolohttp.http.HttpClientConfig builder = new com.bribeza.yolohttp.http.HttpClientConfig();
        // Connect gets 8000, while read and write each get 30000; no interceptor is installed.
        builder.connectTimeout = 8000;
        builder.readTimeout = 30000;
        builder.writeTimeout = 30000;
        builder.interceptor = null;
        httpClient = new com.bribeza.yolohttp.http.HttpClient(builder);
    }

    public void notifyStateChanged(int state){
        if(listeners == null){
            return;
        }

        // Listeners are called synchronously, in the order they were added, on whatever thread
        // calls this.
        for(SignStateListener pointListener : listeners){
            pointListener.onSignStateChanged(state);
        }
    }

    public void addListener(SignStateListener listener) {
        if(listeners == null){
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void removeListener(SignStateListener listener) {
        if(listeners == null) {
            return;
        }

        listeners.remove(listener);
    }

    public final <TResult> void notifyError(Context context, String url, @NonNull final com.bribeza.yolohttp.task.OnCompleteListener<TResult> completeListener, int errorCode) {
        // Only the code is set on the ApiResponse. The dispatcher receives it the same way as a
        // failed reply for this URL.
        ApiResponse response = new ApiResponse();
        response.setCode(errorCode);
        ResponseDispatcher.dispatchError(context, url, response, completeListener);
    }

    public final <TResult> void notifyErrorNoUrl(Context context, @NonNull final com.bribeza.yolohttp.task.OnCompleteListener<TResult> completeListener, int errorCode) {
        ApiResponse response = new ApiResponse();
        response.setCode(errorCode);
        ResponseDispatcher.dispatchErrorNoUrl(context, response, completeListener);
    }

    /**
     * 组装GET请求
     */
    public <TResult> void get(@NonNull Context context, @NonNull final String url, @NonNull final Map<String, String> bizParams, final Class tClass, @NonNull final com.bribeza.yolohttp.task.OnCompleteListener<TResult> completeListener){
        // The queued task keeps the application context instead of the caller's, so an Activity is
        // not held while the request waits or runs.
        final Context appContext = context.getApplicationContext();
        final Map<String, String> finalBizParams = bizParams;
        final String finalUrl = url;

        RequestExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                doGet(appContext, finalUrl, completeListener, finalBizParams, tClass);
            }
        });
    }

    /**
     * 组装GET请求
     */
    private void doGet(final Context context, @NonNull final String url, @NonNull final com.bribeza.yolohttp.task.OnCompleteListener completeListener, @NonNull final Map bizParams, final Class tClass) {
        // When NetworkUtils reports no connection, the listener gets -17 before any URL or
        // parameter work is done.
        if(!com.blankj.utilcode.util.NetworkUtils.isConnected()){
            notifyError(context, url, completeListener, -17);
            return;
        }

        HttpUrl parsedUrl = HttpUrl.parse(url);
        if(parsedUrl == null){
            Bundle eventParams = new Bundle();
            eventParams.putString("url", url);
            return;
        }

        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();

        //Header Map
        Map<String, String> headerMap = new HashMap<>();

        InstallInfoBean installInfo = getInstallInfo();
        // The cnl, pcnl and utm_source parameters are added only when utm_source is non-empty;
        // otherwise none of the three is sent.
        if(installInfo != null){
            if(!TextUtils.isEmpty(installInfo.getUtmSource())) {
                httpBuilder.addEncodedQueryParameter("cnl", installInfo.getCnl());
                httpBuilder.addEncodedQueryParameter("pcnl", installInfo.getPCnl());
                httpBuilder.addEncodedQueryParameter("utm_source", installInfo.getUtmSource());
            }
        }

        // Encoded-parameter calls treat values as already percent-encoded, so existing %XX
        // sequences pass through unchanged. An empty mcc or mnc still appears as an empty
        // parameter.
        httpBuilder.addEncodedQueryParameter("mcc", DeviceInfo.getMcc(context));
        httpBuilder.addEncodedQueryParameter("mnc", DeviceInfo.getMnc(context));
        httpBuilder.addEncodedQueryParameter("lang", DeviceInfo.getCountryLanguage(context));
        httpBuilder.addEncodedQueryParameter("cv", com.blankj.utilcode.util.AppUtils.getAppVersionName());
        httpBuilder.addEncodedQueryParameter("pkg", com.blankj.utilcode.util.AppUtils.getAppPackageName());

        //业务参数
        Set<Map.Entry> entrySet = bizParams.entrySet();
        // Business parameters come after the common ones. A key that repeats a common name such as
        // lang is added a second time rather than replacing it. Keys and values are cast to
        // String, so the map must hold only strings.
        for (Map.Entry entry : entrySet) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            httpBuilder.addEncodedQueryParameter(key, value);
        }

        // GET sends only the HttpConfig token header; there is no body to encrypt or sign.
        headerMap.put(HttpConstants.xTokenHeader, HttpConfig.INSTANCE.getXToken());

        Call call = httpClient.get(httpBuilder.build().toString(), headerMap);

        try {
            // execute() blocks this worker thread until a response or an IOException arrives. Here
            // every IOException, timeouts included, maps to -11.
            Response response = call.execute();
            ResponseDispatcher.dispatchResponse(context, url, response, tClass, completeListener);
        } catch (IOException e) {
            e.printStackTrace();

            notifyError(context, url, completeListener, -11);
        }
    }

    /**
     * 组装请求
     */
    public <TResult> void post(@NonNull Context context, @NonNull final String url, @NonNull final BaseRequest request, final Class tClass, @NonNull final com.bribeza.yolohttp.task.OnCompleteListener<TResult> completeListener){
        // Same hand-off as get: the application context is captured and doPostChecked runs on
        // RequestExecutor.
        final Context appContext = context.getApplicationContext();
        final BaseRequest finalBIzRequest = request;
        final Class finalTClass = tClass;
        final String finalUrl = url;

        RequestExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                doPostChecked(appContext, finalUrl, completeListener, finalBIzRequest, finalTClass);
            }
        });
    }

    /**
     * 组装请求
     */
    private <TResult> void doPostChecked(@NonNull final Context context, @NonNull final String url, @NonNull final com.bribeza.yolohttp.task.OnCompleteListener<TResult> completeListener, @NonNull final BaseRequest request, final Class tClass){
        if(!com.blankj.utilcode.util.NetworkUtils.isConnected()) {
            notifyError(context, url, completeListener, -17);
            return;
        }

        HttpUrl parsedUrl = HttpUrl.parse(url);
        if(parsedUrl == null) {
            return;
        }

        HttpUrl.Builder urlBuilder = parsedUrl.newBuilder();
        Map<String, String> headerMap = new HashMap<>();
        // The device ID and all fields below are written onto the caller's request object, which
        // is changed in place before serialization.
        request.setDid(DeviceInfo.getDeviceId(context));

        InstallInfoBean installInfo = getInstallInfo();
        // Attribution is copied only when utm_source is non-empty, so a record that lacks it sends
        // none of the eight fields.
        if(installInfo != null && !TextUtils.isEmpty(installInfo.getUtmSource())){
            request.setCnl(installInfo.getCnl());
            request.setPCnl(installInfo.getPCnl());
            request.setUtmSource(installInfo.getUtmSource());
            request.setUtmCampaign(installInfo.getUtmCampaign());
            request.setUtmMedium(installInfo.getUtmMedium());
            request.setUtmContent(installInfo.getUtmContent());
            request.setUtmCountry(installInfo.getUtmCountry());
            request.setUtmCreativeId(installInfo.getUtmCreativeId());
        }

        // This may be "" on the first requests after launch, because the ID is fetched in the
        // background.
        String gaid = DeviceInfo.getGaidOrFetch(context);
        request.setGaid(gaid);
        request.setMcc(String.valueOf(DeviceInfo.getMcc(context)));
        request.setMnc(String.valueOf(DeviceInfo.getMnc(context)));
        request.setLang(DeviceInfo.getCountryLanguage(context));
        request.setCv(com.blankj.utilcode.util.AppUtils.getAppVersionName());
        // The timestamp is in whole seconds and is taken just before serialization.
        request.setTs(DeviceInfo.currentTimeSeconds());
        request.setPkg(com.blankj.utilcode.util.AppUtils.getAppPackageName());
        request.setIsRooted(DeviceInfo.isRooted(context));
        request.setIsVPNUsed(DeviceInfo.isVpnUsed());
        request.setPhoneBrand(android.os.Build.BRAND);
        request.setPhoneModel(android.os.Build.MODEL);
        request.setOsVer(android.os.Build.VERSION.RELEASE);

        User user = getUser();
        // Anonymous requests leave uid and token unset.
        if(user != null){
            request.setUid(user.getUid());
            request.setToken(user.getToken());
        }

        // The whole request, including every field set above, becomes the JSON plaintext.
        String paramsJson = new GsonBuilder().create().toJson(request);

        // A fresh random value is generated for each request. It is sent in the auth header and
        // also handed to the cipher together with the JSON.
        String sign = CipherHelper.INSTANCE.randomIv();
        headerMap.put(HttpConstants.authHeader, sign);

        //执行加密算法
        byte[] encrypted = CipherHelper.INSTANCE.encryptWithDefaultKey(context, sign, paramsJson);
        // Base64.DEFAULT inserts line breaks and a trailing newline. These characters are part of
        // both the body and the HMAC input, so changing the flags changes the signature.
        String contentBase64 = Base64.encodeToString(encrypted, Base64.DEFAULT);

        //签名要在body转换为base64之后计算
        String lxSign = HmacMd5Util.hmacMd5Hex(contentBase64, HttpConfig.INSTANCE.getAuthorizationHmacMd5Key());
        headerMap.put(HttpConstants.authorizationHeader, lxSign);
        headerMap.put(HttpConstants.xTokenHeader, HttpConfig.INSTANCE.getXToken());

        // The Base64 text itself is the POST body.
        Call call = httpClient.post(urlBuilder.build().toString(), headerMap, contentBase64);

        try {
            Response response = call.execute();
            ResponseDispatcher.dispatchResponse(context, url, response, tClass, completeListener);
        } catch (IOException e) {
            e.printStackTrace();
            // Exact class comparison: only a plain SocketTimeoutException maps to -18. Its
            // subclasses and every other IOException map to -11.
            if(e.getClass().equals(SocketTimeoutException.class)){
                notifyError(context, url, completeListener, -18);
            }else {
                notifyError(context, url, completeListener, -11);
            }
        }
    }

    /**
     * 组装加密请求
     */
    public <TResult> void postEncrypted(@NonNull Context context, @NonNull final String url, @NonNull final BaseRequest request, final Class tClass, @NonNull final com.bribeza.yolohttp.task.OnCompleteListener<TResult> completeListener){
        // Same hand-off as post, but the worker runs doPost, which uses the install key.
        final Context appContext = context.getApplicationContext();
        final BaseRequest finalBIzRequest = request;
        final Class finalTClass = tClass;
        final String finalUrl = url;

        RequestExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                doPost(appContext, finalUrl, completeListener, finalBIzRequest, finalTClass);
            }
        });
    }

    /**
     * 组装加密请求
     */
    private <TResult> void doPost(@NonNull final Context context, @NonNull final String url, @NonNull final com.bribeza.yolohttp.task.OnCompleteListener<TResult> completeListener, @NonNull final BaseRequest request, final Class tClass){
        if(!com.blankj.utilcode.util.NetworkUtils.isConnected()) {
            notifyError(context, url, completeListener, -17);
            return;
        }
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        Map<String, String> headerMap = new HashMap<>();

        //构建请求的body
        request.setDid(DeviceInfo.getDeviceId(context));

        InstallInfoBean installInfo = getInstallInfo();

        if(installInfo != null && !TextUtils.isEmpty(installInfo.getUtmSource())){
            request.setCnl(installInfo.getCnl());
            request.setPCnl(installInfo.getPCnl());
            request.setUtmSource(installInfo.getUtmSource());
            request.setUtmCampaign(installInfo.getUtmCampaign());
            request.setUtmMedium(installInfo.getUtmMedium());
            request.setUtmContent(installInfo.getUtmContent());
            request.setUtmCountry(installInfo.getUtmCountry());
            request.setUtmCreativeId(installInfo.getUtmCreativeId());
        }

        String gaid = DeviceInfo.getGaidOrFetch(context);
        request.setGaid(gaid);
        request.setMcc(String.valueOf(DeviceInfo.getMcc(context)));
        request.setMnc(String.valueOf(DeviceInfo.getMnc(context)));
        request.setLang(DeviceInfo.getCountryLanguage(context));
        request.setCv(com.blankj.utilcode.util.AppUtils.getAppVersionName());
        request.setTs(DeviceInfo.currentTimeSeconds());
        request.setPkg(com.blankj.utilcode.util.AppUtils.getAppPackageName());
        request.setIsRooted(DeviceInfo.isRooted(context));
        request.setIsVPNUsed(DeviceInfo.isVpnUsed());
        request.setPhoneBrand(android.os.Build.BRAND);
        request.setPhoneModel(android.os.Build.MODEL);
        request.setOsVer(android.os.Build.VERSION.RELEASE);

        User user = getUser();
        if(user != null) {
            request.setUid(user.getUid());
            request.setToken(user.getToken());
        }

        String paramsJson = new GsonBuilder().create().toJson(request);

        // Assembly matches doPostChecked except in three places: the body is encrypted with the
        // install key, the token header takes HttpConfig.installXToken, and the reply goes to
        // dispatchInstallKeyResponse.
        String lxSalt = CipherHelper.INSTANCE.randomIv();
        headerMap.put(HttpConstants.authHeader, lxSalt);
        //执行加密算法
        byte[] encrypted = CipherHelper.INSTANCE.encryptWithInstallKey(context, lxSalt, paramsJson);
        String contentBase64 = Base64.encodeToString(encrypted, Base64.DEFAULT);
        //签名要在body转换为base64之后计算
        String lxSign = HmacMd5Util.hmacMd5Hex(contentBase64, HttpConfig.INSTANCE.getAuthorizationHmacMd5Key());
        headerMap.put(HttpConstants.authorizationHeader, lxSign);

        // The install token replaces the getXToken value that the other request paths send.
        headerMap.put(HttpConstants.xTokenHeader, HttpConfig.installXToken);

        Call call = httpClient.post(urlBuilder.build().toString(), headerMap, contentBase64);

        try {
            Response response = call.execute();
            // Replies on this path go to dispatchInstallKeyResponse rather than dispatchResponse.
            ResponseDispatcher.dispatchInstallKeyResponse(context, url, response, tClass, completeListener);
        } catch (IOException e) {
            e.printStackTrace();
            if(e.getClass().equals(SocketTimeoutException.class)){
                notifyError(context, url, completeListener, -18);
            }else {
                notifyError(context, url, completeListener, -11);
            }
        }
    }

    public final InstallInfoBean loadInstallInfo(){
        // Returns null when nothing is stored under the key.
        InstallInfoBean installInfoBean = com.bribeza.storage.StorageManager.getWithDefault("file_key_install_info", null, InstallInfoBean.class);
        return installInfoBean;
    }

    @NonNull
    public final InstallInfoBean getInstallInfo(){
        // The cached bean is reused only when it has a utm_source. Otherwise storage is read again
        // on every call, so attribution saved later is picked up.
        if(installInfo != null && !TextUtils.isEmpty(installInfo.getUtmSource())){
            return installInfo;
        }

        installInfo = loadInstallInfo();
        return installInfo;
    }

    public final User loadUser(){
        User user = com.bribeza.storage.StorageManager.getWithDefault("sp_key_auth_user", null, User.class);

        return user;
    }

    public final User getUser(){
        // Once a user has been read, it stays cached for the life of this instance even if storage
        // changes. While no user is stored, each call reads storage again.
        if(user != null){
            return user;
        }

        user = loadUser();
        return user;
    }

}
