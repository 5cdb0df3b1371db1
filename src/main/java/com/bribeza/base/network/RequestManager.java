/*
 * Builds HTTP requests, runs them on a background executor and hands responses and most failures
 * to a typed callback. Each public post or get method only queues work on the executor from
 * HomeRematchMetering.YogaCallerShipment(). There one of four private senders checks
 * PressReusedAccessible.MileHockeyCertificate, parses the url, builds headers and a body or query
 * string, and runs the call synchronously. It then passes the Response to FocusQuotesRestores, or
 * an integer error code through notifyError. Every sender shares the one http client built when
 * the lazily created singleton is constructed.
 */
package com.bribeza.base.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.GsonBuilder;
import com.bribeza.base.app.BaseApplication;
import com.bribeza.base.app.BaseConfig;
import com.bribeza.base.auth.BaseAuthManager;
import com.bribeza.base.auth.bean.User;
import com.bribeza.base.installl.bean.InstallInfoBean;
import com.bribeza.base.network.constants.YogaCallerShipment;
import com.bribeza.base.report.AnalyticsReporter;
import com.bribeza.base.util.HomeRematchMetering;
import com.bribeza.base.util.PressReusedAccessible;
import com.bribeza.base.util.RanInvalidTerminated;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.HttpUrl;

public class RequestManager {
    /**
     * Created on first use by getInstance; public, so code elsewhere can read or replace it
     * directly.
     */
    public static RequestManager instance;
    public com.bribeza.base.network.http.PickBurmeseAppending httpClient = null;
    public Context context;

    public RequestManager(@NonNull Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold on to a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
        initHttpClient();
    }

    @NonNull
    public static synchronized RequestManager getInstance() {
        // The method is synchronized, so concurrent first callers still create only one instance
        // and one http client.
        if (instance == null) {
            instance = new RequestManager(BaseApplication.PlaceFollowInequality.PickBurmeseAppending());
        }
        return instance;
    }

    /**
     * Sets three long values and a null fourth field on the config, then builds the client from
     * it. The constructor calls this once; calling it again replaces httpClient for all later
     * requests.
     */
    public final void initHttpClient() {
        com.bribeza.base.network.http.MapConfirmCanadian httpConfig = new com.bribeza.base.network.http.MapConfirmCanadian();
        httpConfig.PickBurmeseAppending = 8000L;
        httpConfig.MapConfirmCanadian = 30000L;
        httpConfig.YogaCallerShipment = 30000L;
        httpConfig.EmailStepperEstablishment = null;
        this.httpClient = new com.bribeza.base.network.http.PickBurmeseAppending(httpConfig);
    }

    @NonNull
    public InstallInfoBean getInstallInfo() {
        InstallInfoBean installInfo = com.bribeza.base.installl.YogaCallerShipment.BuyMasterMacedonian();
        // Falls back to an empty bean so callers can call getters without a null check; the
        // isEmpty checks below treat null and "" alike.
        return installInfo == null ? new InstallInfoBean() : installInfo;
    }

    public <TResult> void postSecure(@NonNull String str, @NonNull BaseRequest baseRequest, Class cls,
                                                  @NonNull com.bribeza.base.task.PickBurmeseAppending<TResult> callback) {
        // Returns at once; the request and the callback happen later on the executor, and the
        // lambda passes callback second to match the private sender's order.
        HomeRematchMetering.YogaCallerShipment()
                .execute(() -> sendSecureRequest(str, callback, baseRequest, cls));
    }

    public <TResult> void postJson(@NonNull String str, @NonNull BaseRequest baseRequest, Class cls,
                                              @NonNull com.bribeza.base.task.PickBurmeseAppending<TResult> callback) {
        HomeRematchMetering.YogaCallerShipment()
                .execute(() -> sendJsonRequest(str, callback, baseRequest, cls));
    }

    public <TResult> void postEncrypted(@NonNull String str, @NonNull BaseRequest baseRequest, Class cls,
                                             @NonNull com.bribeza.base.task.PickBurmeseAppending<TResult> callback) {
        HomeRematchMetering.YogaCallerShipment()
                .execute(() -> sendEncryptedRequest(str, callback, baseRequest, cls));
    }

    public <TResult> void get(@NonNull String str, @NonNull Map<String, String> params, Class cls,
                                                @NonNull com.bribeza.base.task.PickBurmeseAppending<TResult> callback) {
        HomeRematchMetering.YogaCallerShipment()
                .execute(() -> sendFormRequest(str, callback, params, cls));
    }

    // Fills the request with device and install data, encrypts it and posts it.
    private <TResult> void sendEncryptedRequest(String str, com.bribeza.base.task.PickBurmeseAppending<TResult> callback,
                                                BaseRequest baseRequest, Class cls) {
        // When this check fails nothing is sent and the callback gets code -17.
        if (!PressReusedAccessible.MileHockeyCertificate(this.context)) {
            notifyError(str, callback, -17);
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(str);
        // HttpUrl.parse returns null for malformed or non-http(s) urls. This path only logs an
        // analytics event and returns, so the callback is never invoked.
        if (httpUrl == null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", str);
            AnalyticsReporter.logEvent(this.context, "request_manager_crash", bundle);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        Map<String, String> headers = new HashMap<>();
        // Mutates the caller's request before serialization, so the injected device, install and
        // user fields end up inside the encrypted JSON.
        fillRequest(baseRequest);
        String json = new GsonBuilder().create().toJson(baseRequest);
        com.bribeza.base.cipher.PickBurmeseAppending cipher = com.bribeza.base.cipher.PickBurmeseAppending.PickBurmeseAppending;
        // The key is taken once and used twice, as a header value and as input to the encryption.
        // Both must use the same value, so it has to be read before encrypting.
        String cipherKey = cipher.TagsChannelArgument();
        headers.put(com.bribeza.base.network.constants.MapConfirmCanadian.MapConfirmCanadian, cipherKey);
        // Flag 0 is Base64.DEFAULT, which wraps lines with newlines. The signature below is
        // computed over this exact string, so body and signed text must stay identical.
        String body = Base64.encodeToString(cipher.YogaCallerShipment(BaseApplication.PlaceFollowInequality.PickBurmeseAppending(),
                cipherKey, json), 0);
        // Signs the Base64 text, not the raw JSON, with a fixed constant as the second argument.
        String signature = com.bribeza.base.crypto.MapConfirmCanadian.PickBurmeseAppending(body,
                YogaCallerShipment.EmailStepperEstablishment);
        headers.put(com.bribeza.base.network.constants.MapConfirmCanadian.PickBurmeseAppending, signature);
        headers.put(com.bribeza.base.network.constants.MapConfirmCanadian.YogaCallerShipment,
                BaseConfig.PickBurmeseAppending_4.NodesGuidedHorizontally());
        // The three-argument client call carries a body; the form sender uses the two-argument
        // call without one.
        Call call = this.httpClient.MapConfirmCanadian(urlBuilder.build().toString(), headers, body);
        try {
            // execute() blocks this executor thread until the response or an IOException arrives.
            Response response = call.execute();
            FocusQuotesRestores.EmailStepperEstablishment(this.context, str, response, cls, callback);
        } catch (IOException e) {
            e.printStackTrace();
            // Exact class comparison, so a subclass of SocketTimeoutException falls through to the
            // generic -11 branch. On timeout the callback is notified before the report; on other
            // errors the report comes first.
            if (e.getClass().equals(SocketTimeoutException.class)) {
                notifyError(str, callback, -18);
                com.bribeza.base.report.InstallReporter.MemOpaqueMillimeters(this.context, str, String.valueOf(-18), e.getMessage(), e.getStackTrace());
                return;
            }
            com.bribeza.base.report.InstallReporter.MemOpaqueMillimeters(this.context, str, String.valueOf(-11), e.getMessage(), e.getStackTrace());
            notifyError(str, callback, -11);
        }
    }

    // Sends the parameters as query parameters of the url.
    private <TResult> void sendFormRequest(String str, com.bribeza.base.task.PickBurmeseAppending<TResult> callback,
                                           Map<String, String> params, Class cls) {
        if (!PressReusedAccessible.MileHockeyCertificate(this.context)) {
            notifyError(str, callback, -17);
            return;
        }
        // The url is parsed here and again below; the second parse of the same string cannot
        // return null once this check passes.
        if (HttpUrl.parse(str) == null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", str);
            AnalyticsReporter.logEvent(this.context, "request_manager_crash", bundle);
            return;
        }
        HttpUrl.Builder urlBuilder = HttpUrl.parse(str)
                .newBuilder();
        Map<String, String> headers = new HashMap<>();
        InstallInfoBean installInfo = getInstallInfo();
        // Campaign parameters are added only when utmSource is non-empty. cnl and pcnl are still
        // added when their own values are null, and OkHttp then writes the name without a value.
        if (!TextUtils.isEmpty(installInfo.getUtmSource())) {
            // The encoded variant keeps existing percent escapes as they are, so a value already
            // containing %20 is not escaped a second time.
            urlBuilder.addEncodedQueryParameter("cnl", installInfo.getCnl());
            urlBuilder.addEncodedQueryParameter("pcnl", installInfo.getPCnl());
            urlBuilder.addEncodedQueryParameter("utm_source", installInfo.getUtmSource());
        }
        urlBuilder.addEncodedQueryParameter("mcc", com.bribeza.base.util.FocusQuotesRestores.GraySecondsSedentary(this.context));
        urlBuilder.addEncodedQueryParameter("mnc", com.bribeza.base.util.FocusQuotesRestores.FrontAdoptedDiagnostic(this.context));
        urlBuilder.addEncodedQueryParameter("lang", com.bribeza.base.util.FocusQuotesRestores.PressReusedAccessible(this.context));
        urlBuilder.addEncodedQueryParameter("cv", AppUtils.getAppVersionName());
        urlBuilder.addEncodedQueryParameter("pkg", AppUtils.getAppPackageName());
        // Caller parameters are appended after the fixed ones. A duplicate key such as "lang"
        // gives a repeated query parameter rather than replacing the earlier one.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
        }
        headers.put(com.bribeza.base.network.constants.MapConfirmCanadian.YogaCallerShipment,
                BaseConfig.PickBurmeseAppending_4.NodesGuidedHorizontally());
        Call call = this.httpClient.PickBurmeseAppending(urlBuilder.build().toString(), headers);
        try {
            Response response = call.execute();
            FocusQuotesRestores.EmailStepperEstablishment(this.context, str, response, cls, callback);
        } catch (IOException e) {
            e.printStackTrace();
            com.bribeza.base.report.InstallReporter.MemOpaqueMillimeters(this.context, str, String.valueOf(-11), e.getMessage(), e.getStackTrace());
            notifyError(str, callback, -11);
        }
    }

    /**
     * Posts the caller's request serialized as-is. There is no fillRequest, no encryption, no
     * signature and a null header map, so only fields the caller set are sent.
     */
    private <TResult> void sendJsonRequest(String str, com.bribeza.base.task.PickBurmeseAppending<TResult> callback, BaseRequest baseRequest, Class cls) {
        if (!PressReusedAccessible.MileHockeyCertificate(this.context)) {
            notifyError(str, callback, -17);
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(str);
        if (httpUrl == null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", str);
            AnalyticsReporter.logEvent(this.context, "request_manager_crash", bundle);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        String json = new GsonBuilder().create().toJson(baseRequest);
        Call call = this.httpClient.MapConfirmCanadian(urlBuilder.build().toString(), null, json);
        try {
            FocusQuotesRestores.EmailStepperEstablishment(this.context, str, call.execute(), cls, callback);
        } catch (IOException e) {
            e.printStackTrace();
            if (e.getClass().equals(SocketTimeoutException.class)) {
                notifyError(str, callback, -18);
                com.bribeza.base.report.InstallReporter.MemOpaqueMillimeters(this.context, str, String.valueOf(-18), e.getMessage(), e.getStackTrace());
                return;
            }
            com.bribeza.base.report.InstallReporter.MemOpaqueMillimeters(this.context, str, String.valueOf(-11), e.getMessage(), e.getStackTrace());
            notifyError(str, callback, -11);
        }
    }

    /**
     * Same steps as sendEncryptedRequest with three differences. It calls
     * cipher.EmailStepperEstablishment instead of YogaCallerShipment and sends the constant
     * AsapLiteralDelegate in the third header. The response goes to
     * FocusQuotesRestores.PickBurmeseAppending instead of EmailStepperEstablishment.
     */
    private <TResult> void sendSecureRequest(String str, com.bribeza.base.task.PickBurmeseAppending<TResult> callback, BaseRequest baseRequest, Class cls) {
        if (!PressReusedAccessible.MileHockeyCertificate(this.context)) {
            notifyError(str, callback, -17);
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(str);
        if (httpUrl == null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", str);
            AnalyticsReporter.logEvent(this.context, "request_manager_crash", bundle);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        Map<String, String> headers = new HashMap<>();
        fillRequest(baseRequest);
        String json = new GsonBuilder().create().toJson(baseRequest);
        com.bribeza.base.cipher.PickBurmeseAppending cipher = com.bribeza.base.cipher.PickBurmeseAppending.PickBurmeseAppending;
        String cipherKey = cipher.TagsChannelArgument();
        headers.put(com.bribeza.base.network.constants.MapConfirmCanadian.MapConfirmCanadian, cipherKey);
        String encodeToString = Base64.encodeToString(cipher.EmailStepperEstablishment(BaseApplication.PlaceFollowInequality.PickBurmeseAppending(),
                cipherKey, json), 0);
        // Computed over the Base64 string after encryption, so the server-side check depends on
        // this exact body text.
        String signature = com.bribeza.base.crypto.MapConfirmCanadian.PickBurmeseAppending(encodeToString, YogaCallerShipment.EmailStepperEstablishment);
        headers.put(com.bribeza.base.network.constants.MapConfirmCanadian.PickBurmeseAppending, signature);
        headers.put(com.bribeza.base.network.constants.MapConfirmCanadian.YogaCallerShipment,
                com.bribeza.base.network.constants.MapConfirmCanadian.AsapLiteralDelegate);
        Call call = this.httpClient.MapConfirmCanadian(urlBuilder.build().toString(), headers, encodeToString);
        try {
            FocusQuotesRestores.PickBurmeseAppending(this.context, str, call.execute(), cls, callback);
        } catch (IOException e) {
            e.printStackTrace();
            if (e.getClass().equals(SocketTimeoutException.class)) {
                notifyError(str, callback, -18);
                com.bribeza.base.report.InstallReporter.MemOpaqueMillimeters(this.context, str, String.valueOf(-18), e.getMessage(), e.getStackTrace());
                return;
            }
            com.bribeza.base.report.InstallReporter.MemOpaqueMillimeters(this.context, str, String.valueOf(-11), e.getMessage(), e.getStackTrace());
            notifyError(str, callback, -11);
        }
    }

    // Adds device, install and user data to the request.
    private void fillRequest(BaseRequest baseRequest) {
        // Each setter here overwrites any value the caller already put in these fields.
        baseRequest.setDid(com.bribeza.base.util.FocusQuotesRestores.RanInvalidTerminated(this.context));
        InstallInfoBean installInfo = getInstallInfo();
        // Same rule as the query string in sendFormRequest: all eight campaign fields are copied
        // only when utmSource is non-empty, otherwise they keep whatever the caller set.
        if (!TextUtils.isEmpty(installInfo.getUtmSource())) {
            baseRequest.setCnl(installInfo.getCnl());
            baseRequest.setPCnl(installInfo.getPCnl());
            baseRequest.setUtmSource(installInfo.getUtmSource());
            baseRequest.setUtmCampaign(installInfo.getUtmCampaign());
            baseRequest.setUtmMedium(installInfo.getUtmMedium());
            baseRequest.setUtmContent(installInfo.getUtmContent());
            baseRequest.setUtmCountry(installInfo.getUtmCountry());
            baseRequest.setUtmCreativeId(installInfo.getUtmCreativeId());
        }
        baseRequest.setGaid(com.bribeza.base.util.FocusQuotesRestores.MileHockeyCertificate(this.context));
        baseRequest.setMcc(com.bribeza.base.util.FocusQuotesRestores.GraySecondsSedentary(this.context));
        baseRequest.setMnc(com.bribeza.base.util.FocusQuotesRestores.FrontAdoptedDiagnostic(this.context));
        baseRequest.setLang(com.bribeza.base.util.FocusQuotesRestores.PressReusedAccessible(this.context));
        baseRequest.setCv(AppUtils.getAppVersionName());
        // The timestamp is taken at fill time, on the executor thread, not when the public post
        // method was called.
        baseRequest.setTs(com.bribeza.base.util.FocusQuotesRestores.BuyMasterMacedonian());
        baseRequest.setPkg(AppUtils.getAppPackageName());
        baseRequest.setIsRooted(com.bribeza.base.util.FocusQuotesRestores.SerifServiceSurrogate(this.context));
        baseRequest.setIsVPNUsed(PressReusedAccessible.HallNearbyCoercing());
        baseRequest.setPhoneBrand(RanInvalidTerminated.PickBurmeseAppending());
        baseRequest.setPhoneModel(RanInvalidTerminated.EmailStepperEstablishment());
        baseRequest.setOsVer(RanInvalidTerminated.MileHockeyCertificate());
        // With no user the uid and token fields are left as the caller set them, not cleared.
        User user = BaseAuthManager.EmailStepperEstablishment.MapConfirmCanadian();
        if (user != null) {
            baseRequest.setUid(user.getUid());
            baseRequest.setToken(user.getToken());
        }
    }

    public final <TResult> void notifyError(String str, @NonNull com.bribeza.base.task.PickBurmeseAppending<TResult> callback, int i) {
        // A raw result object carrying only the code. For example, a timeout gives -18, which goes
        // into the result through MileHockeyCertificate and reaches the callback with the original
        // url string.
        TagsChannelArgument result = new TagsChannelArgument<>();
        result.MileHockeyCertificate(i);
        FocusQuotesRestores.YogaCallerShipment(this.context, str, result, callback);
    }

    /**
     * Same as notifyError but without a url, and the result is routed through
     * FocusQuotesRestores.MapConfirmCanadian instead of YogaCallerShipment.
     */
    public final <TResult> void notifyErrorNoUrl(@NonNull com.bribeza.base.task.PickBurmeseAppending<TResult> callback, int i) {
        TagsChannelArgument result = new TagsChannelArgument<>();
        result.MileHockeyCertificate(i);
        FocusQuotesRestores.MapConfirmCanadian(this.context, result, callback);
    }
}
