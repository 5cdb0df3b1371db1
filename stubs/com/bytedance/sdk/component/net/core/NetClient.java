// Stand-in for Pangle's network client (not served): hands on to OkHttp with the timeouts set.
package com.bytedance.sdk.component.net.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class NetClient {
    private final OkHttpClient okHttpClient;

    private NetClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static final class Builder {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public NetClient build() {
            return new NetClient(builder.build());
        }
    }
}
