/*
 * Wraps one OkHttpClient built from HttpClientConfig and returns Calls that have not been started,
 * so the caller decides whether to execute or enqueue them. get and post both build through
 * request(), which sets the url and copies the headers.
 */
package com.bribeza.yolohttp.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The request client: builds GET and POST calls with the given headers.
 */
public class HttpClient {

    /**
     * POST bodies are always sent as UTF-8 plain text, whatever they contain.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private final OkHttpClient client;

    public HttpClient(HttpClientConfig config) {
        // All three timeouts are taken in milliseconds, and OkHttp treats 0 as no timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS);
        if (config.interceptor != null) {
            // As an application interceptor it sees each call once, before OkHttp's redirects and
            // retries.
            builder.addInterceptor(config.interceptor);
        }
        client = builder.build();
    }

    public Call get(String url, Map<String, String> headers) {
        return client.newCall(request(url, headers).get().build());
    }

    public Call post(String url, Map<String, String> headers, String body) {
        // The string is encoded with the charset named in TEXT, which is UTF-8.
        return client.newCall(request(url, headers).post(RequestBody.create(body, TEXT)).build());
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        // url() throws on a malformed url, so a bad url fails before any Call exists.
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Null values are skipped because OkHttp's header() rejects null. header() also
                // replaces any earlier value with the same name.
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        return builder;
    }
}
