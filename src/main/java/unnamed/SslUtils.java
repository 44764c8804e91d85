/*
 * Builds the TLS socket factory and the trust manager that an HTTPS client needs together. Given
 * certificates are loaded into a fresh in-memory key store, and that store alone is then trusted.
 * With none given, the trust manager factory falls back to the system's default trust. The socket
 * factory is built on the same trust manager that is returned, so the two always agree.
 */
package unnamed;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Socket factory and trust manager for an HTTPS client. With no certificates given, the
 * system's trusted certificates are used.
 */
public class SslUtils {

    /**
     * Carries the two results, which a client sets up together.
     */
    public static class SslParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Every checked failure, such as unreadable certificate data or a missing algorithm, is
     * rethrown as an IllegalStateException.
     */
    public static SslParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore keyStore = null;
            if (certificates != null && certificates.length > 0) {
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty store, so only the given certificates end up
                // in it.
                keyStore.load(null, null);
                java.security.cert.CertificateFactory factory = java.security.cert.CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    // Each certificate gets its own alias by position; for example, three streams
                    // give "cert0", "cert1" and "cert2".
                    keyStore.setCertificateEntry("cert" + i, factory.generateCertificate(certificates[i]));
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store here makes the factory use the system's default trusted
            // certificates.
            tmf.init(keyStore);
            SslParams params = new SslParams();
            // The first trust manager is taken and cast to X509TrustManager, the kind an HTTPS
            // client expects.
            params.trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; the null random source lets
            // the platform choose one.
            context.init(null, new TrustManager[]{params.trustManager}, null);
            params.sslSocketFactory = context.getSocketFactory();
            return params;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
