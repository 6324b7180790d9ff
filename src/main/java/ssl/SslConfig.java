/*
 * Builds the TLS pieces an HTTP client needs from the platform's default trust store: a socket
 * factory and the X509 trust manager it was built with, plus the default host name verifier. Any
 * failure surfaces as IllegalStateException.
 */
package ssl;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings for the shared OkHttpClient: the platform's trusted certificates and host check.
 */
public final class SslConfig {
    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public static final class SslParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static SslParams createParams() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // The loop keeps the last X509TrustManager the factory returns.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the provider pick its default.
            context.init(null, new TrustManager[]{trustManager}, null);
            // The factory and the trust manager are returned together because OkHttp's
            // sslSocketFactory setter takes both.
            SslParams params = new SslParams();
            params.socketFactory = context.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
