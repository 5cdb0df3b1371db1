/*
 * Opens HttpURLConnections, giving https URLs the socket factory and hostname verifier stored
 * through initHttps, while other URLs are opened plainly. The initHttps setters write static state
 * read by getHttpUrlConnection, so they must run before the connections they should affect.
 */
package com.alvaza.base.lib.utils;

import com.alvaza.base.net.SSLFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {
    private static SSLSocketFactory sslSocketFactory;
    private static HostnameVerifier hostnameVerifier;

    public static HttpURLConnection getHttpUrlConnection(String httpUrl) throws IOException {
        URL url = new URL(httpUrl);
        if (httpUrl.toLowerCase().startsWith("https".toLowerCase())) {
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            // The stored verifier is applied only together with a stored factory; otherwise
            // SSLFactory.getFactory() is set.
            if (sslSocketFactory != null) {
                connection.setSSLSocketFactory(sslSocketFactory);
                if (hostnameVerifier != null) {
                    connection.setHostnameVerifier(hostnameVerifier);
                }
            } else {
                connection.setSSLSocketFactory(SSLFactory.getFactory());
            }
            return connection;
        } else {
            return (HttpURLConnection) url.openConnection();
        }
    }

    public static void initHttps(HostnameVerifier hostnameVerifier) {
        HttpUtils.hostnameVerifier = hostnameVerifier;
    }

    public static void initHttps(SSLSocketFactory sslSocketFactory) {
        HttpUtils.sslSocketFactory = sslSocketFactory;
    }

}
