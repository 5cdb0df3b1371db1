/*
 * Static helpers on top of OkHttp and the library's AsyncHttpClient that send GET, POST, JSON POST
 * and multipart upload requests, returning bodies as strings or passing them to response handlers.
 * Shared static state holds the app key and secret, the common params and the custom headers. init
 * and setHeaderList replace those lists, then applyHeaders copies them onto the async client. Most
 * requests instead ask buildAllParams for a new list that also carries timestamped auth fields, so
 * init should run first to set the key and secret. The OkHttp client and the async client are each
 * built lazily once and then reused.
 */
package com.alvaza.base.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.http.AsyncHttpClient;
import com.alvaza.base.http.AsyncHttpResponseHandler;
import com.alvaza.base.http.ExtRequstHttp;
import com.alvaza.base.http.ExtUriRequest;
import com.alvaza.base.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用okhttp3开发封装的网络请求的工具类
 */
public class HttpClient {
    public static final String TAG = HttpClient.class.getName();
    /**
     * Host names the OkHttp hostname verifier refuses even after default verification passes; the
     * array is empty, so it blocks none.
     */
    private static String[] excludedHosts = {};

    /**
     * Custom headers set by setHeaderList; buildAllParams and applyHeaders add them last.
     */
    private static ArrayList<NameValuePair> headerList = new ArrayList<>();

    /**
     * Replaced by init and setCommonParams, cleared by ShutDown; they go first in every combined
     * param list.
     */
    private static ArrayList<NameValuePair> commonParams = new java.util.ArrayList<>();

    /**
     * Turns the pairs into one JSON object body and sends it synchronously with the full param
     * list through ExtRequstHttp.doMake. Any exception is printed and returned as an empty string,
     * so an empty result can also mean failure.
     */
    public static String PostJson(String urlPath, NameValuePair... urlParams) {
        try {
            ExtUriRequest extUriRequest = new ExtUriRequest(urlPath, toJson(urlParams));
            return ExtRequstHttp.doMake(null, getSyncClient(), buildAllParams(),
                    extUriRequest, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shuts down the shared async client and drops the common params; the custom headers, app key
     * and secret stay set.
     */
    public static void ShutDown() {
        getAsyncClient().shutdown();

        if (commonParams != null) {
            commonParams.clear();
        }

    }

    /**
     * Keys and values are inserted exactly as given, so callers must pass text that is already
     * encoded. For example, url "a" with (k,1) and (m,2) gives "a?k=1&m=2"; null or no pairs
     * return the url unchanged.
     */
    private static String buildUrl(final String url, final NameValuePair... urlParams) {
        final StringBuffer sb = new StringBuffer();
        if (urlParams != null && urlParams.length > 0) {
            sb.append(url + "?");
            boolean hasParams = false;
            for (final NameValuePair lp : urlParams) {
                // The flag keeps a leading "&" off the first pair only.
                if (!hasParams) {
                    sb.append(lp.getKey() + "=" + lp.getValue());
                    hasParams = true;
                    continue;
                }
                sb.append("&" + lp.getKey() + "=" + lp.getValue());
            }
        } else
            sb.append(url);
        return sb.toString();
    }

    /**
     * Later pairs with a duplicate key overwrite earlier ones, because put replaces. No pairs give
     * "{}". A JSONException is printed, and the object built so far is still returned.
     */
    private static String toJson(NameValuePair... nameValuePairs) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (nameValuePairs != null && nameValuePairs.length > 0) {
                for (NameValuePair lp : nameValuePairs) {
                    jsonObject.put(lp.getKey(), lp.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Used only by postFile: sets the URL, the Keep-Alive and Charset headers, and then the full
     * param list.
     */
    private static Request.Builder buildRequestBuilder(String uri) {
        Request.Builder builder = new Request.Builder().
                url(uri);
        builder.addHeader("Connection", "Keep-Alive");
        builder.addHeader("Charset", "UTF-8");
        // Common params, auth fields and custom headers all travel as HTTP headers, not as body
        // fields; addHeader keeps duplicate names.
        ArrayList<NameValuePair> nameValuePairs = buildAllParams();
        if (nameValuePairs != null) {
            int size = nameValuePairs.size();
            for (int i = 0; i < size; i++) {
                NameValuePair lp = nameValuePairs.get(i);
                builder.addHeader(lp.getKey(), lp.getValue());
            }
        }
        return builder;
    }

    /**
     * Replaces the common params and pushes them to the async client; auth params are built fresh
     * for each request by buildAllParams.
     */
    private static void setCommonParams(ArrayList<NameValuePair> paramList) {
        commonParams.clear();
        commonParams.addAll(paramList);
        applyHeaders();
    }


    /**
     * Returns the live array that the hostname verifier in getSyncClient reads on each check.
     */
    public static String[] getExcludedHosts() {
        return excludedHosts;
    }

    /**
     * The only variant that passes a caller's context through to AsyncPost; the others pass null.
     */
    public static void asyncPost(final Context context, String s,
                                 final AsyncHttpResponseHandler responseHandler,
                                 final NameValuePair... urlParameters) {
        getAsyncClient().AsyncPost(context, s, responseHandler, buildAllParams(), urlParameters);
    }

    /**
     * A null list falls back to buildAllParams. A non-null list replaces it entirely, so this
     * class then adds no common params, auth fields or custom headers.
     */
    public static void asyncPost(String url, AsyncHttpResponseHandler handler, ArrayList<NameValuePair> urlParams, NameValuePair... parameters) {
        if (urlParams == null) {
            urlParams = buildAllParams();
        }
        getAsyncClient().AsyncPost(null,
                url, handler, urlParams, parameters);
    }

    public static void asyncPost(final String s, HttpResHandler responseHandler, ArrayList<NameValuePair> urlArrayParameters) {
        getAsyncClient().AsyncPost(null,
                s, responseHandler, buildAllParams(), urlArrayParameters);
    }

    public static void asyncPost(final String s, AsyncHttpResponseHandler responseHandler, HashMap<String, String> urlArrayParameters) {
        getAsyncClient().AsyncPost(null,
                s, responseHandler, buildAllParams(), urlArrayParameters);
    }

    public static void asyncPost(String fullUrl, AsyncHttpResponseHandler responseHandler,
                                 NameValuePair... urlParameters) {
        getAsyncClient().AsyncPost(null,
                fullUrl, responseHandler, buildAllParams(), urlParameters);
    }

    public static void asyncPostJson(String s, AsyncHttpResponseHandler responseHandler,
                                 NameValuePair... urlParameters) {
        // The body is the JSON string from toJson, and the full param list goes along separately.
        getAsyncClient().AsyncPostJson(null, s, buildAllParams(), responseHandler, toJson(urlParameters));
    }

    /**
     * Set lazily by getSyncClient; it stays null if SSL setup throws there.
     */
    public static OkHttpClient mSyncHttpClient;
    public static AsyncHttpClient mHttpClient;

    /**
     * Set by init. A non-empty appSecret makes buildAuthParams add Nonce and Signature.
     */
    private static String appKey;
    private static String appSecret;

    /**
     * Like buildRequestBuilder, but without a URL and without the Keep-Alive and Charset headers;
     * both get methods use it.
     */
    private static Request.Builder newRequestBuilder() {
        ArrayList<NameValuePair> lps = buildAllParams();
        Request.Builder builder = new Request.Builder();
        if (lps != null) {
            int size = lps.size();
            for (int i = 0; i < size; i++) {
                NameValuePair lp = lps.get(i);
                builder.addHeader(lp.getKey(), lp.getValue());
            }
        }
        return builder;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    private static synchronized AsyncHttpClient getAsyncClient() {
        if (mHttpClient == null) {
            mHttpClient = new AsyncHttpClient();
        }
        return mHttpClient;
    }

    public static void cancelAsyncPost(Activity activity) {
        getAsyncClient().cancelRequests(activity, true);
    }

    /**
     * Builds a GET with the query string from buildUrl and the full param list as headers, calls
     * the handler's onStart if a handler is given, then enqueues the call on the shared OkHttp
     * client.
     */
    public static void get(String url, AsyncHttpResponseHandler responseHandler, NameValuePair... urlParameters) {
        try {
            OkHttpClient httpClient = getSyncClient();
            Request request = newRequestBuilder()
                    .url(buildUrl(url, urlParameters))
                    .build();
            Call call = httpClient.newCall(request);
            if (responseHandler != null)
                responseHandler.onStart();
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a bare GET with none of the shared headers. Returns true only for a successful status
     * with a positive declared length; an unknown length (-1, as with a chunked reply) gives
     * false.
     */
    public static boolean checkUrlByGetMethod(String path) {
        try {
            OkHttpClient httpClient = getSyncClient();
            Request request = new Request.Builder()
                    .url(path)
                    .build();
            Call call = httpClient.newCall(request);
            Response response = call.execute();
            if (response != null
                    && response.isSuccessful()) {
                ResponseBody body = response.body();
                long contentLength = body.contentLength();
                body.close();
                return contentLength > 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * On first use, builds the shared client with 20-second timeouts, the SSLFactory trust manager
     * and an extra hostname check. If SSLContext setup throws, the error is printed and null is
     * returned.
     */
    private static synchronized OkHttpClient getSyncClient() {
        try {
            if (mSyncHttpClient == null) {
                TrustManager[] trustManagers = SSLFactory.getManager();
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagers, new SecureRandom());
                mSyncHttpClient = new OkHttpClient().
                        newBuilder().
                        connectTimeout(20, TimeUnit.SECONDS).
                        readTimeout(20, TimeUnit.SECONDS).
                        writeTimeout(20, TimeUnit.SECONDS).
                        sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]).
                        hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                // A host passes only if its name is non-empty, the platform
                                // default verifier accepts it, and it is not in excludedHosts.
                                if (TextUtils.isEmpty(hostname)) {
                                    return false;
                                }
                                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
                                    return false;
                                }
                                return !Arrays.asList(HttpClient.getExcludedHosts()).contains(hostname);
                            }
                        }).build();
            }
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return mSyncHttpClient;
    }

    /**
     * Pushes common params then custom headers to the async client. Auth fields are left out
     * because they must be regenerated per request.
     */
    private static void applyHeaders() {
        final ArrayList<NameValuePair> allList = new java.util.ArrayList<>();
        for (int i = 0, size = commonParams.size(); i < size; i++) {
            allList.add(commonParams.get(i));
        }
        for (int j = 0, size = headerList.size(); j < size; j++) {
            allList.add(headerList.get(j));
        }
        getAsyncClient().setHeader(allList);
    }

    /**
     * Timestamp is the current millisecond clock. With a non-empty secret, Nonce is a random int
     * in [0, Integer.MAX_VALUE), and Signature is SHA1 of secret, nonce and timestamp
     * concatenated; for example, "s", "42", "1000" signs "s421000". Each call yields new values.
     */
    private static ArrayList<NameValuePair> buildAuthParams() {
        final String timestamp = Long.toString(System.currentTimeMillis());
        ArrayList<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("Appkey", appKey));
        list.add(new NameValuePair("Timestamp", timestamp));
        if (!TextUtils.isEmpty(appSecret)) {
            final String nonce = String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE));
            final String sign =
                    SHA1.toSHA1(appSecret + nonce + timestamp);
            list.add(new NameValuePair("Nonce", nonce));
            list.add(new NameValuePair("Signature", sign));
        }
        return list;
    }

    /**
     * Order is common, then fresh auth, then custom headers.
     */
    private static ArrayList<NameValuePair> buildAllParams() {
        ArrayList<NameValuePair> models = new ArrayList<>();
        {

            for (int j = 0; j < commonParams.size(); j++) {
                models.add(commonParams.get(j));
            }

            final ArrayList<NameValuePair> list = buildAuthParams();
            for (int i = 0, size = list.size(); i < size; i++) {
                models.add(list.get(i));
            }

            for (int j = 0, size = headerList.size(); j < size; j++) {
                models.add(headerList.get(j));
            }
        }
        return models;
    }

    /**
     * Returns the body on a successful status, or "" if the body is null. A non-success status
     * returns fixed error text containing ResponseCode, and any exception returns a different
     * fixed text, so callers must check for those strings.
     */
    public static String get(String perfixpath, NameValuePair... getParam) {
        Response response = null;
        try {
            OkHttpClient httpClient = getSyncClient();
            Request request = newRequestBuilder()
                    .url(buildUrl(perfixpath, getParam))
                    .build();
            response = httpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return "";
                }
                String result = responseBody.string();
                return result;
            }
            return "返回值异常ResponseCode!=200";
        } catch (Exception e) {
            e.printStackTrace();
            return "返回值异常ResponseCode:" + "-200";
        }
    }

    /**
     * 初始化，在使用时必须先调用该方法，否则功能无法使用
     *
     * @param key    分配的AppKey
     * @param secret 如果为null，则不对接口进行签名
     */
    public static void init(String key, String secret) {
        // The empty list clears any earlier common params and refreshes the async client's
        // headers.
        appKey = key;
        appSecret = secret;
        setCommonParams(new ArrayList<NameValuePair>());
    }

    /**
     * Replaces any common params set earlier; per-request auth is still added by buildAllParams.
     */
    public static void init(NameValuePair... commParams) {
        commonParams.clear();
        if (commParams != null && commParams.length > 0) {
            int paramsLength = commParams.length;
            for (int i = 0; i < paramsLength; i++) {
                commonParams.add(commParams[i]);
            }
        }
        applyHeaders();
    }

    public static String post(final String fullUrl, final String json) {
        try {
            // Same path as PostJson, but the caller supplies the JSON body text.
            ExtUriRequest extUriRequest = new ExtUriRequest(fullUrl, json);
            return ExtRequstHttp.doMake(null, getSyncClient(), buildAllParams(),
                    extUriRequest, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String post(final String path,
                              final boolean needAppInforAndUIToast,
                              final NameValuePair... postParams) {
        // The local commonParams hides the field and holds the full list: common params, auth
        // fields and custom headers.
        ExtUriRequest extUriRequest = new ExtUriRequest(path, postParams);
        ArrayList<NameValuePair> commonParams = buildAllParams();
        try {
            return ExtRequstHttp.doMake(null, getSyncClient(), commonParams,
                    extUriRequest, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String post(final String path, final NameValuePair... postParams) {
        // Delegates with the flag false.
        return HttpClient.post(path, false, postParams);
    }

    /**
     * 上传文件（可多个文件）并提交参数
     *
     * @param progress 上传进度监听器
     * @param url      请求地址
     * @param files    上传文件(Key为文件参数名，如：file，Value为文件路径)
     */
    public static String postFile(IUploadProgress progress,
                                  final String url,
                                  List<NameValuePair> files) {
        // The null passes a null params array, which the check in the full overload skips.
        return postFile(progress, url, files, null);
    }

    /**
     * 上传文件（可多个文件）并提交参数
     *
     * @param progress 上传进度监听器
     * @param url      请求地址
     * @param files    上传文件(Key为文件参数名，如：file，Value为文件路径)
     * @param params   提交参数
     */
    public static String postFile(IUploadProgress progress,
                                  final String url,
                                  List<NameValuePair> files,
                                  final NameValuePair... params) {
        try {
            // Its result is never null; the request below is built on it, so its headers are
            // sent.
            final Request.Builder requestBuilder = buildRequestBuilder(url);
            if (requestBuilder == null) {
                return "";
            }
            // Form fields are added first, then one part per file.
            final MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    NameValuePair lp = params[i];
                    builder.addFormDataPart(lp.getKey(), lp.getValue());
                }
            }

            // files must not be null; a null list throws inside the try, and the method returns
            // "".
            for (int i = 0, size = files.size(); i < size; i++) {
                NameValuePair lp = files.get(i);
                // Each value is a file path. The part's filename is the last path segment, and the
                // content type is left null.
                File file = new File(lp.getValue());
                builder.addFormDataPart(lp.getKey(), file.getName(),
                        RequestBody.create(null, file));
            }

            MultipartBody body = builder.build();
            final Request request = requestBuilder
                    .url(url)
                    .post(body)
                    .build();
            // A new client is built per upload, with 50-second connect and read timeouts and a
            // 20-second write timeout. It lacks getSyncClient's trust manager and hostname check,
            // so platform defaults apply.
            OkHttpClient client = new OkHttpClient().
                    newBuilder().
                    connectTimeout(50, TimeUnit.SECONDS).
                    readTimeout(50, TimeUnit.SECONDS).
                    writeTimeout(20, TimeUnit.SECONDS).
                    build();
            Response response = client.newCall(request).execute();
            // A successful reply returns the body, or "" if the body is null. A non-success status
            // returns fixed upload-failure text, and exceptions fall through to "".
            if (response != null && response.isSuccessful()) {
                ResponseBody body1 = response.body();
                if (body1 != null) {
                    return body1.string();
                }
            } else {
                return "上传失败";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Replaces the custom headers; a null or empty list clears them. The async client's headers
     * are then refreshed.
     */
    public static void setHeaderList(List<NameValuePair> headers) {
        headerList.clear();
        if (headers != null && headers.size() > 0) {
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                headerList.add(headers.get(i));
            }
        }
        applyHeaders();
    }

    public interface IUploadProgress {
        /**
         * 上传进度
         */
        void onProgress(int progress);
    }

}
