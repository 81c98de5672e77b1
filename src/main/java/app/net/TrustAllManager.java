/*
 * An X509TrustManager that makes no trust decisions of its own. On construction it looks up the
 * platform's default trust manager, then forwards every client check, server check and issuer
 * query to it unchanged, so a CertificateException from the default reaches the caller.
 */
package app.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    // Certificate checks are handed to the platform's default trust manager.
    private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

    /**
     * A null KeyStore makes the factory use the system's default trust store, and the first
     * X509TrustManager it returns is used. Construction fails with IllegalStateException if the
     * algorithm is unavailable, initialisation fails or no X509 manager is returned.
     */
    private static X509TrustManager findDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No default trust manager available", e);
        }
        throw new IllegalStateException("No default X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
