/*
 * Builds trust managers and TLS socket factories used by HttpClient and UrlClient. getManager
 * wraps the platform default X509 trust manager. checkServerTrusted delegates to it, then refuses
 * a chain whose first certificate's issuer name is listed in rejectedIssuers. checkClientTrusted
 * only requires a non-null chain and a non-empty auth type. getFactory puts that manager into an
 * SSLContext and returns the context's socket factory, or null when setup throws.
 */
package com.alvaza.base.net;

import android.text.TextUtils;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLFactory {

    /**
     * Exact issuer DN strings to refuse; the array is empty, so it rejects none.
     */
    private static String[] rejectedIssuers = {};

    public static String[] getRejectedIssuers() {
        return rejectedIssuers;
    }

    public static SSLSocketFactory getFactory() {
        SSLSocketFactory factory = null;
        try {
            TrustManager[] trustManagers = getManager();
            SSLContext sslContext = SSLContext.getInstance("SSL");

            sslContext.init(null, trustManagers, new SecureRandom());
            factory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return factory;
    }

    /**
     * 系统默认的证书校验器，获取失败时返回null
     */
    private static X509TrustManager getSystemTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static TrustManager[] getManager() {
        // The manager is looked up once per getManager call and captured by the returned instance.
        final X509TrustManager systemTrustManager = getSystemTrustManager();
        return new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
                if (TextUtils.isEmpty(authType) || chain == null) {
                    throw new CertificateException();
                }
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
                if (chain == null || chain.length < 1) {
                    return;
                }
                // Without a platform manager, a server chain that reaches this point is refused.
                if (systemTrustManager == null) {
                    throw new CertificateException();
                }
                // Throws CertificateException if the platform manager rejects the chain, so the
                // issuer check below runs only on chains it accepted.
                systemTrustManager.checkServerTrusted(chain, authType);
                {
                    // The issuer name from getName is compared as a whole string against the list;
                    // a null or empty name skips the check.
                    final Principal principal = chain[0].getIssuerDN();
                    if (principal == null) {
                        return;
                    }
                    final String prinDesc = principal.getName();
                    if (TextUtils.isEmpty(prinDesc)) {
                        return;
                    }
                    if (Arrays.asList(SSLFactory.getRejectedIssuers()).contains(prinDesc)) {
                        throw new CertificateException();
                    }
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // Falls back to an empty array when no platform manager was found.
                if (systemTrustManager != null) {
                    return systemTrustManager.getAcceptedIssuers();
                }
                return new X509Certificate[0];
            }
        }};
    }
}
