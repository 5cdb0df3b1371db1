/*
 * Collects install attribution from two asynchronous sources, the Google Play Install Referrer and
 * the Adjust attribution callback, turns each into an InstallInfoBean, and picks one to cache,
 * report and send. initTracking starts both sources: the referrer listener parses the referrer
 * string on the IO dispatcher, and the Adjust listener builds either an organic enrichment or a
 * separate non-organic record. Both paths share static state (referrerInfo, adjustInfo,
 * gpReferrer, status, adjustStep, callback) and meet in applyInstallInfo. Flags persisted in
 * YoloCache stop the install call from being repeated once it has succeeded.
 */
package com.bribeza.base.installl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bribeza.base.app.BaseConfig;
import com.bribeza.base.installl.bean.ForTelsavioInstallInfoBean;
import com.bribeza.base.installl.bean.InstallInfoBean;
import com.bribeza.repository.data.request.InstallCallRequest;
import com.bribeza.base.report.InstallReporter;
import com.bribeza.base.report.AnalyticsReporter;
import com.bribeza.cache.storage.CacheKeys;
import com.bribeza.cache.storage.YoloCache;
import com.bribeza.repository.http.util.JavaKotlinUtils;

import java.util.HashMap;
import java.util.Map;

import kotlinx.coroutines.Dispatchers;

public class InstallTracker {

    /**
     * Status values written through setStatus. STATE_SUCCESS and STATE_FAILED share the numbers 1
     * and 2 with STATE_ACTIVE and STATE_REFERRED, so comparisons by number treat each pair as
     * equal.
     */
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_INIT = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_REFERRED = 2;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;

    /**
     * Becomes STATE_REFERRED after an OK, FEATURE_NOT_SUPPORTED or SERVICE_UNAVAILABLE result or a
     * disconnect. Other response codes leave it unchanged. The Adjust listener refreshes only
     * while it equals STATE_REFERRED.
     */
    public static int status;

    /**
     * Passed to refreshInstallInfo by both listeners and used at the end of initTracking. Set it
     * with setCallback before initTracking, or those paths pass null.
     */
    public static InstallInfoCallback callback;

    /**
     * Built from the Play referrer with "&info_source=gp" appended. The organic Adjust branch
     * later appends "_adjust" to its info source and stores the Adjust referrer string on it.
     */
    public static InstallInfoBean referrerInfo;

    /**
     * Set only by the non-organic Adjust branch or setAdjustInfo. applyInstallInfo prefers it over
     * referrerInfo unless the referrer comes from a recognised source.
     */
    public static InstallInfoBean adjustInfo;

    /**
     * In-memory copy of the persisted record. getCachedInfo reloads from storage when this is null
     * or has an empty utm_source.
     */
    public static InstallInfoBean cachedInfo;

    /**
     * Raw Play referrer without the appended info_source. It stays empty until the referrer read
     * succeeds, and that empty value is what Adjust parsing receives if Adjust answers first.
     */
    public static String gpReferrer = "";

    public static boolean running = false;

    /**
     * Shared table filled by parseReferrer and read by getParam. It is never cleared, so keys from
     * an earlier parse remain unless a later parse overwrites them.
     */
    public static final Map<String, String> referrerParams = new HashMap<>();

    /**
     * Starts at 0 and becomes 2 once Adjust reports attribution. The referrer path refreshes
     * immediately when it sees 2, because that means Adjust answered first. It is set to 1 after
     * the Adjust listener has refreshed.
     */
    public static int adjustStep;

    /**
     * Query keys that parseReferrer reads out of the parsed referrer through getParam.
     */
    public static class ReferrerKeys {
        public static final String CNL = "cnl";
        public static final String UTM_SOURCE = "utm_source";
        public static final String UTM_CAMPAIGN = "utm_campaign";
        public static final String UTM_MEDIUM = "utm_medium";

        public static final String INFO_SOURCE = "info_source";

        public static final String UTM_CONTENT = "utm_content";

        public static final String CPI_COST = "cpi_cost";

        public static final String GAID = "gaid";
    }

    /**
     * Starts the Play referrer connection and the Adjust SDK, then applies any record persisted by
     * an earlier run without waiting for either callback. Setup exceptions are printed and
     * swallowed, so the cached-record step at the end still runs.
     */
    @WorkerThread
    public static void initTracking(final Application application, Boolean isSandbox) {

        if (running) {
            return;
        }
        running = false;
        InstallReporter.reportReferrerStart(application);
        try {
            final InstallReferrerClient client = InstallReferrerClient.newBuilder(application).build();
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Response codes not listed here, such as DEVELOPER_ERROR, leave status
                    // unchanged. The Adjust listener will then never refresh from its side.
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Reading the referrer and building the record run on Dispatchers.IO
                            // through the Kotlin helper, not on the listener callback itself.
                            JavaKotlinUtils.INSTANCE.run(new Runnable() {
                                @Override
                                public void run() {
                                    ReferrerDetails response = null;
                                    try {
                                        // A failed read leaves response null, so referrerUrl stays
                                        // empty and parseReferrer returns a bean with no fields
                                        // set.
                                        response = client.getInstallReferrer();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    String referrerUrl = "";

                                    if (response != null) {
                                        // Example: the referrer "utm_source=abc&utm_medium=x"
                                        // becomes "utm_source=abc&utm_medium=x&info_source=gp", so
                                        // the parsed info source reads "gp".
                                        referrerUrl = response.getInstallReferrer() + "&info_source=gp";
                                        gpReferrer = response.getInstallReferrer();
                                    }

                                    referrerInfo = buildInstallInfo(referrerUrl);
                                    String gpReferrerUrl = gpReferrer;
                                    referrerInfo.setGpReferrerUrl(gpReferrerUrl);
                                    setStatus(STATE_REFERRED);
                                    // Refreshes now if the referrer matches a recognised source or
                                    // Adjust has already delivered attribution. Otherwise it
                                    // leaves the refresh to the Adjust listener, which acts on
                                    // STATE_REFERRED.
                                    if (isKnownReferrer(referrerUrl) || adjustStep == 2) {
                                        // Writing 1 keeps a later Adjust callback from refreshing
                                        // a second time, because that callback refreshes only
                                        // while status is 2.
                                        status = 1;
                                        refreshInstallInfo(application, callback);
                                    } else {
                                        setStatus(STATE_REFERRED);
                                    }
                                }
                            }, Dispatchers.getIO());

                            break;

                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            setStatus(STATE_REFERRED);
                            break;

                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            setStatus(STATE_REFERRED);
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    setStatus(STATE_REFERRED);
                }
            });

            InstallReporter.reportAdjustStart(application);
            String appToken = BaseConfig.INSTANCE.getAdJustToken();
            String environment;
            // isSandbox is unboxed here, so a null Boolean throws. The outer catch then skips the
            // rest of the Adjust setup, although the referrer connection has already started.
            environment = isSandbox ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
            AdjustConfig config = new AdjustConfig(application, appToken, environment);
            config.setSendInBackground(true);
            config.setUrlStrategy(
                    AdjustConfig.URL_STRATEGY_CHINA);
            config.setLogLevel(LogLevel.VERBOSE);
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                    try {
                        // Set before any other work, so a referrer result that arrives later
                        // refreshes immediately even if this callback fails below.
                        adjustStep = 2;
                        // storeMediaSource reads adjustAttribution.network, so a null attribution
                        // throws here. The outer catch prints it, and the callback returns without
                        // refreshing.
                        storeMediaSource(application, adjustAttribution);
                        // Organic means no attribution, an empty network, or a network name
                        // containing "Organic". This branch only enriches referrerInfo and does
                        // not create an Adjust record.
                        if (adjustAttribution == null
                                || TextUtils.isEmpty(adjustAttribution.network)
                                || adjustAttribution.network.contains("Organic")) {
                            InstallReporter.reportAdjustOrganic(application);
                            if (referrerInfo != null) {
                                String adjustReferrer = "";
                                String adid = "";
                                String adgroup = "";
                                String creative = "";
                                String network = "";
                                try {
                                    if (adjustAttribution != null) {
                                        network = adjustAttribution.network == null ? "" : adjustAttribution.network;
                                        String campaign;
                                        campaign = adjustAttribution.campaign == null ? "" : adjustAttribution.campaign;
                                        // Campaign id and campaign name are split out of the
                                        // Adjust campaign string by the AdjustReferrerUtils
                                        // helpers.
                                        String campaignId = com.bribeza.base.installl.adapter.adjust.AdjustReferrerUtils.extractBetweenParentheses(campaign);
                                        String utmCampaignName = com.bribeza.base.installl.adapter.adjust.AdjustReferrerUtils.removeTrailingSegment(campaign, campaignId);
                                        adgroup = adjustAttribution.adgroup == null ? "" : adjustAttribution.adgroup;
                                        creative = adjustAttribution.creative == null ? "" : adjustAttribution.creative;
                                        adid = adjustAttribution.adid == null ? "" : adjustAttribution.adid;
                                        // Values are joined without URL encoding, and the full
                                        // toString() of the attribution is appended as the last
                                        // parameter.
                                        adjustReferrer = "cnl=" + network +
                                                "&utm_source=" + network +
                                                "&utm_campaign=" + campaignId +
                                                "&utm_campaign_name=" + utmCampaignName +
                                                "&utm_medium=" + adgroup +
                                                "&utm_creative_id=" + creative +
                                                "&adid=" + adid +
                                                "&info_source=" + "adjust" +
                                                "&utm_content=" + creative +
                                                "&attribution=" + adjustAttribution.toString();
                                    }
                                    // Example: an info source of "gp" becomes "gp_adjust", which
                                    // marks a Play referrer that Adjust also reported as organic.
                                    String infoSource = referrerInfo.getInfoSource() + "_" + "adjust";
                                    referrerInfo.setInfoSource(infoSource);
                                    referrerInfo.setAdjustReferrer(adjustReferrer);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    // A failure here returns before the refresh step, so this
                                    // callback triggers no refresh.
                                    return;
                                }
                            }
                        } else {
                            InstallReporter.reportAdjustNonOrganic(application);
                            // Three builders are tried in order, and each one runs only when the
                            // previous one returned null.
                            com.bribeza.base.installl.adapter.adjust.AdjustAttributionParams infoImpl = com.bribeza.base.installl.adapter.adjust.AdjustReferrerUtils.fromAttribution(adjustAttribution);
                            adjustInfo = com.bribeza.base.installl.adapter.adjust.AdjustInstallInfoBuilder.buildInstallInfo(infoImpl);
                            if (adjustInfo == null) {
                                // The Facebook-specific parser also receives gpReferrer, which is
                                // still empty if the Play referrer has not been read yet.
                                adjustInfo = com.bribeza.base.installl.adapter.adjust.AdjustFacebookReferrerParser.buildInstallInfo(application, infoImpl, gpReferrer);
                            }
                            if (adjustInfo == null) {
                                adjustInfo = com.bribeza.base.installl.adapter.adjust.AdjustReferrerUtils.buildInstallInfo(infoImpl);
                            }
                            adjustInfo.setGpReferrerUrl(gpReferrer);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // Refreshes only when the referrer step finished without refreshing
                        // itself. adjustStep then drops from 2 to 1.
                        if (status == STATE_REFERRED) {
                            refreshInstallInfo(application, callback);//刷新数据源使用、上报使用
                            adjustStep = 1;
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }


                }
            });
            // Adjust.onCreate starts the SDK with the config above. The lifecycle callbacks
            // registered next forward later resume and pause events to it.
            Adjust.onCreate(config);
            application.registerActivityLifecycleCallbacks(new ActivityCallbacks());

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // If no install call has succeeded yet, a record saved by an earlier run is re-reported,
        // re-sent and handed to the callback straight away. Once the call has succeeded, only the
        // flattened copy is rewritten from storage.
        if (!YoloCache.getBoolean(CacheKeys.REPORT_INSTALL_CALL_SUCCESSFUL, false)) {
            InstallInfoBean installInfoBean = loadInstallInfo();
            if (installInfoBean != null) {
                running = false;
                saveInstallInfoForTelsavio(loadInstallInfo());
                notifyInstallInfo(application, installInfoBean, callback);
                if (callback != null)
                    callback.onInstallInfo(isOrganicOrMissing(installInfoBean), installInfoBean);
            }
        } else {
            running = false;
            saveInstallInfoForTelsavio(loadInstallInfo());
        }
    }

    /**
     * Forwards only resume and pause to Adjust for session tracking. The other lifecycle methods
     * are empty.
     */
    public static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        }

        public void onActivityDestroyed(@NonNull Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        public void onActivityStarted(@NonNull Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        public void onActivityStopped(@NonNull Activity activity) {
        }

        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }
    }

    /**
     * Picks a record and caches it if storage has none yet, then reports it, sends it and calls
     * back. A referrer from a recognised source wins even when adjustInfo is set. Otherwise
     * adjustInfo wins, then referrerInfo, and if both are null nothing happens.
     */
    public static void applyInstallInfo(Context context, InstallInfoCallback callback) {

        running = false;
        // Returns once the install call has succeeded, so callbacks that arrive later do not
        // report or send again.
        if (YoloCache.getBoolean(CacheKeys.REPORT_INSTALL_CALL_SUCCESSFUL, false)) {
            return;
        }
        InstallInfoBean infoBean;
        if (referrerInfo != null && isKnownSource(referrerInfo.getReferrerUrl())) {
            infoBean = referrerInfo;
        } else {
            infoBean = adjustInfo != null ? adjustInfo : referrerInfo;
        }

        if (infoBean == null) {
            return;
        }
        InstallReporter.reportInstallInfoApply(context);
        // The first record with a non-empty info source stays stored. Later selections are still
        // sent but do not overwrite it.
        if (loadInstallInfo() == null || TextUtils.isEmpty(loadInstallInfo().getInfoSource())) {
            cacheInstallInfo(infoBean);
        }

        saveInstallInfoForTelsavio(infoBean);
        notifyInstallInfo(context, infoBean, callback);
        if (callback != null) {
            // The organic flag is also true when the bean's utm_source is empty.
            callback.onInstallInfo(isOrganicOrMissing(infoBean), infoBean);
        }
    }

    public static void reportInstall(@NonNull Context context, @NonNull InstallInfoBean infoBean) {
        // The analytics channel and the install-info report are sent only while the
        // REPORT_INSTALL_INFO_SUCCESSFUL flag is unset.
        if (!YoloCache.getBoolean(CacheKeys.REPORT_INSTALL_INFO_SUCCESSFUL, false)) {
            AnalyticsReporter.setInstallChannel(context, infoBean);
            InstallReporter.reportInstallInfo(context, infoBean);
        }
    }

    /**
     * Splits on '&', then on '=', keeping only parts with exactly one '=' and a non-empty key and
     * value. For example, "a=1&b=&c=x=y" stores only a=1. Values are not URL-decoded. Because
     * results go into the shared referrerParams, a key absent from this referrer can still return
     * a value left by an earlier parse.
     */
    public static InstallInfoBean parseReferrer(String referrer) {
        InstallInfoBean infoBean = new InstallInfoBean();
        if (!TextUtils.isEmpty(referrer)) {
            StringBuilder log = new StringBuilder().append("install referrer");
            log.append(referrer);
            if (!TextUtils.isEmpty(referrer)) {
                String[] parts = referrer.split("&");
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part)) {

                        String[] pair = part.split("=");
                        if (pair.length == 2) {
                            String key = pair[0];
                            String value = pair[1];
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                referrerParams.put(key, value);
                            }
                        }
                    }
                }
                infoBean.setCnl(getParam(ReferrerKeys.CNL));
                infoBean.setUtmSource(getParam(ReferrerKeys.UTM_SOURCE));
                infoBean.setUtmCampaign(getParam(ReferrerKeys.UTM_CAMPAIGN));
                infoBean.setUtmMedium(getParam(ReferrerKeys.UTM_MEDIUM));
                infoBean.setUtmContent(getParam(ReferrerKeys.UTM_CONTENT));

                infoBean.setInfoSource(getParam(ReferrerKeys.INFO_SOURCE));

                infoBean.setCpiCost(getParam(ReferrerKeys.CPI_COST));

                // The referrer is stored exactly as passed, including any appended info_source.
                infoBean.setReferrerUrl(referrer);
            }
        }
        return infoBean;
    }

    /**
     * Reports the record first, then sends the install call only while the network is connected.
     * When offline, nothing is queued here, and the send waits for a later call.
     */
    public static void notifyInstallInfo(@NonNull Context context, InstallInfoBean installInfo, InstallInfoCallback callback) {
        if (installInfo == null) {
            return;
        }
        reportInstall(context, installInfo);
        if (NetworkUtils.isConnected()) {
            sendInstallParams(context, installInfo, callback);
        }
    }

    public static InstallInfoBean buildInstallInfo(String referrer) {
        return parseReferrer(referrer);
    }

    /**
     * Writes the Adjust network name as the Firebase user property media_source. The attribution
     * must be non-null.
     */
    public static void storeMediaSource(Context context, final AdjustAttribution adjustAttribution) {
        FirebaseAnalytics.getInstance(context).setUserProperty("media_source",
                adjustAttribution.network);
    }

    public static boolean isKnownReferrer(String referrer) {
        return isKnownSource(referrer);
    }

    /**
     * A case-sensitive substring check over the whole referrer, so a token can match anywhere,
     * including inside a campaign name. A referrer without one of the four tokens returns false.
     */
    public static boolean isKnownSource(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return false;
        }

        if (referrer.contains("vidmate") || referrer.contains("telsavio") || referrer.contains("vid") || referrer.contains("vdm")) {
            return true;
        }
        if (referrer.contains("adjust") || referrer.contains("kochava")) {
            return false;
        }
        return false;
    }

    /**
     * A substring test, so for example "google-play" and "(not%20set)" count as organic, while
     * "ORGANIC" does not, because only two casings are checked. A null source throws.
     */
    public static boolean isOrganic(String source) {
        return source.contains("Organic") || source.contains("organic")
                || source.contains("not%20set") || source.contains("not set")
                || source.contains("google-play");
    }

    /**
     * A null bean or an empty utm_source counts as organic.
     */
    public static boolean isOrganicOrMissing(InstallInfoBean installInfo) {
        if (installInfo != null && !TextUtils.isEmpty(installInfo.getUtmSource())) {
            return isOrganic(installInfo.getUtmSource());
        }
        return true;
    }

    /**
     * Copies the selected record into an InstallCallRequest and passes it to reportInstallCallSend
     * and then to sendInstallCall along with the callback. It does nothing once the success flag
     * is stored.
     */
    public static void sendInstallParams(@NonNull Context context, InstallInfoBean installInfo,
                                          final InstallInfoCallback callback) {
        if (installInfo == null) {
            return;
        }
        if (!YoloCache.getBoolean(CacheKeys.REPORT_INSTALL_CALL_SUCCESSFUL, false)) {
            InstallCallRequest params = new InstallCallRequest();
            params.mReferrer = installInfo.getReferrerUrl();
            params.mGpReferrer = installInfo.getGpReferrerUrl();
            params.mInfoSource = installInfo.getInfoSource();
            params.mCpiCost = installInfo.getCpiCost();
            params.mAdjustReferrer = installInfo.getAdjustReferrer();
            params.fbInstallReferrer = installInfo.getAdjustFbReferrer();

            params.setCnl(installInfo.getCnl());
            params.setPCnl(installInfo.getPCnl());
            params.setUtmSource(installInfo.getUtmSource());
            params.setUtmCampaign(installInfo.getUtmCampaign());
            params.setUtmMedium(installInfo.getUtmMedium());
            params.setUtmContent(installInfo.getUtmContent());
            params.setUtmCountry(installInfo.getUtmCountry());
            params.setUtmCreativeId(installInfo.getUtmCreativeId());

            InstallReporter.reportInstallCallSend(context, params, callback);
            InstallReporter.sendInstallCall(params, callback);

        }
    }

    /**
     * Uses the memory copy when it has a utm_source. Otherwise it reloads from storage and
     * replaces the copy, even with null.
     */
    public static InstallInfoBean getCachedInfo() {
        if (cachedInfo != null && !TextUtils.isEmpty(cachedInfo.getUtmSource())) {
            return cachedInfo;
        }
        InstallInfoBean loadLocalInstallInfo = loadInstallInfo();
        cachedInfo = loadLocalInstallInfo;
        return loadLocalInstallInfo;
    }

    /**
     * Returns "" rather than null for an empty key, a missing key or an empty value, so callers
     * can set fields directly.
     */
    @NonNull
    public static String getParam(String key) {
        String result = "";
        if (referrerParams == null) {
            return result;
        }

        if (TextUtils.isEmpty(key)) {
            return result;
        }

        if (referrerParams.containsKey(key)) {
            String value = referrerParams.get(key);
            if (!TextUtils.isEmpty(value)) {
                result = value;
            }
        }
        return result;
    }

    /**
     * Returns null when nothing is stored under this key.
     */
    public static InstallInfoBean loadInstallInfo() {
        return YoloCache.get("file_key_install_info", null, InstallInfoBean.class);
    }

    /**
     * Updates the memory copy and storage together, so getCachedInfo and loadInstallInfo return
     * the same record.
     */
    public static void cacheInstallInfo(InstallInfoBean installInfo) {
        cachedInfo = installInfo;
        YoloCache.put("file_key_install_info", installInfo,
                true);
    }

    /**
     * Stores a flattened copy as Gson JSON under a second key. Its cnl field is taken from
     * getPCnl, not getCnl.
     */
    public static void saveInstallInfoForTelsavio(InstallInfoBean installInfo) {
        if (installInfo == null) {
            return;
        }
        ForTelsavioInstallInfoBean infoBean = new ForTelsavioInstallInfoBean();
        infoBean.setCnl(installInfo.getPCnl());
        infoBean.setUtmSource(installInfo.getUtmSource());
        infoBean.setUtmCampaign(installInfo.getUtmCampaign());
        infoBean.setmUtmCampaignNamem(installInfo.getUtmCampaignName());

        infoBean.setUtmContent(installInfo.getUtmContent());
        infoBean.setUtmMedium(installInfo.getUtmMedium());
        infoBean.setmUtmMediumName(installInfo.getUtmMediumName());
        infoBean.setUtmCountry(installInfo.getUtmCountry());
        infoBean.setUtmCreativeId(installInfo.getUtmCreativeId());
        infoBean.setmUtmCreativeName(installInfo.getUtmCreativeName());
        infoBean.setmUtmMediumSource(installInfo.getUtmMediaSource());

        YoloCache.put("file_key_install_info_for_telsavio",
                new Gson().toJson(infoBean), true);
    }

    /**
     * Returns -1 when there is no record or its utm_source is empty, 1 for organic, and 2
     * otherwise. For example, utm_source "google-play" gives 1.
     */
    public static int getInstallSource() {
        InstallInfoBean installInfo = getCachedInfo();
        if (installInfo == null || TextUtils.isEmpty(installInfo.getUtmSource())) {
            return -1;

        }
        return isOrganic(installInfo.getUtmSource()) ? 1 : 2;
    }

    public static void setCallback(InstallInfoCallback callback) {
        InstallTracker.callback = callback;
    }

    public static void refreshInstallInfo(Context context, InstallInfoCallback callback) {
        applyInstallInfo(context, callback);
    }

    public static InstallInfoBean getReferrerInfo() {
        return referrerInfo;
    }

    public static String getGpReferrer() {
        return gpReferrer;
    }

    public static InstallInfoBean getAdjustInfo() {
        return adjustInfo;
    }

    public static InstallInfoBean setAdjustInfo(InstallInfoBean adjustInfo) {
        InstallTracker.adjustInfo = adjustInfo;
        return InstallTracker.adjustInfo;
    }

    public static int setStatus(int status) {
        InstallTracker.status = status;
        return InstallTracker.status;
    }

    public static String setGpReferrer(String gpReferrer) {
        InstallTracker.gpReferrer = gpReferrer;
        return InstallTracker.gpReferrer;
    }

    public static InstallInfoBean setReferrerInfo(InstallInfoBean referrerInfo) {
        InstallTracker.referrerInfo = referrerInfo;
        return InstallTracker.referrerInfo;
    }

    public static int getAdjustStep() {
        return adjustStep;
    }

    public static int setAdjustStep(int adjustStep) {
        InstallTracker.adjustStep = adjustStep;
        return InstallTracker.adjustStep;
    }

    public static int getStatus() {
        return status;
    }

    public static InstallInfoCallback getCallback() {
        return callback;
    }
}
