/*
 * Deprecated helper that sends a POST over HttpsURLConnection and returns the response text. The
 * json argument is appended to the URL as a query string, not written as a body. The connection
 * uses SSLFactory's socket factory and 10-second timeouts. Status codes 200–399 have their stream
 * read fully into a string; other codes and any exception yield null. The connection is
 * disconnected in finally.
 */
package com.alvaza.base.net;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

@Deprecated
public class UrlClient {

    public static String post(final String fullUrl, final String json) {
        String result = null;
        InputStream in = null;
        HttpsURLConnection connection = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                // fullUrl must be https: the cast throws for other schemes, the catch prints the
                // error, and null is returned.
                connection = (HttpsURLConnection) new URL(fullUrl+"?"+json).openConnection();
            } else
                connection = (HttpsURLConnection) new URL(fullUrl).openConnection();

            if(connection != null) {
                connection.setSSLSocketFactory(SSLFactory.getFactory());
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-type", "application/x-java-serialized-object");
                connection.setRequestMethod("POST"); // 设定请求的方法为"POST"，默认是GET
                connection.setRequestProperty("connection", "Keep-Alive"); // 维持长连接
                connection.setRequestProperty("Charsert", "UTF-8");
                connection.setChunkedStreamingMode(0);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Starts the query
                connection.connect();
                int responseCode = connection.getResponseCode();

                // Redirect and success codes in 200–399 are read as a reply; other codes leave
                // result null.
                if (responseCode >= 200 && responseCode < 400) {
                    in = connection.getInputStream();
                    if(in!=null){
                        final StringBuffer sb = new StringBuffer();
                        final int bufsize = 4096;
                        char[] inputBuffer = new char[bufsize];
                        final InputStreamReader inputStreamReader = new InputStreamReader(
                                in);
                        int l = 0;
                        // Reads 4096 chars at a time using the platform default charset, appending
                        // only the l chars filled on each pass.
                        while ((l = inputStreamReader.read(inputBuffer)) != -1) {
                            sb.append(inputBuffer, 0, l);
                        }
                        inputStreamReader.close();
                        in.close();
                        in = null;
                        result = sb.toString();
                    }
                } else {
                    final String responseStr = "responseCode:" + responseCode;

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
        return result;
    }

}
