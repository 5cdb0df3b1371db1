/*
 * A mutable holder that the HttpClient constructor reads once; changing it afterwards does not
 * affect a client already built.
 */
package com.bribeza.yolohttp.http;

import okhttp3.Interceptor;

/**
 * Settings of the request client: connect, read and write timeouts in milliseconds and an optional
 * extra interceptor.
 */
public class HttpClientConfig {
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
    public Interceptor interceptor;
}
