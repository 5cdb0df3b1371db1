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
public class PickBurmeseAppending {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private final OkHttpClient client;

    public PickBurmeseAppending(MapConfirmCanadian config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.PickBurmeseAppending, TimeUnit.MILLISECONDS)
                .readTimeout(config.MapConfirmCanadian, TimeUnit.MILLISECONDS)
                .writeTimeout(config.YogaCallerShipment, TimeUnit.MILLISECONDS);
        if (config.EmailStepperEstablishment != null) {
            builder.addInterceptor(config.EmailStepperEstablishment);
        }
        client = builder.build();
    }

    public Call PickBurmeseAppending(String url, Map<String, String> headers) {
        return client.newCall(request(url, headers).get().build());
    }

    public Call MapConfirmCanadian(String url, Map<String, String> headers, String body) {
        return client.newCall(request(url, headers).post(RequestBody.create(body, TEXT)).build());
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        return builder;
    }
}
