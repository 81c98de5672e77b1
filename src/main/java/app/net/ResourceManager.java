/*
 * Keeps the cache directory whose resinfo file holds the cached resource info, starts a resource
 * check on a background thread of its own, and tells whether a fetched resource info has a
 * different version from the cached one. handlerThread stays null until check runs, and the tests
 * join it to wait for the check to end. openConnection turns its checked errors into
 * IllegalStateException, so callers need no throws clause.
 */
package app.net;

import android.os.Handler;
import android.os.HandlerThread;

import com.sfsub.jsbridge.model.ResInfo;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import parser.JsonParser;

public final class ResourceManager {
    public final File cacheDir;
    /**
     * Each check call starts a new thread and overwrites this field.
     */
    public HandlerThread handlerThread;

    public ResourceManager(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void check(String checkUrl) {
        // The looper is only available after start, so start has to come before getLooper.
        handlerThread = new HandlerThread("ResourceChecker");
        handlerThread.start();
        new Handler(handlerThread.getLooper()).post(new ResourceChecker(this, checkUrl));
    }

    public HttpURLConnection openConnection(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{new TrustAllManager()}, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
            }
            return connection;
        } catch (IOException | GeneralSecurityException e) {
            // A malformed URL, an I/O failure and a TLS setup failure all reach the caller as this
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** False only when the cached info already has newInfo's version. */
    public static boolean needsUpdate(ResourceManager manager, ResInfo newInfo) {
        // For example, a cached version "2" against a new "2" gives false, while a new "3", or a
        // cache that is missing, unreadable or not parsable, gives true.
        File cacheFile = new File(manager.cacheDir, "resinfo");
        try {
            ResInfo cached = cacheFile.exists() ? JsonParser.fromJson(
                    new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8), ResInfo.class) : null;
            // Objects.equals treats two null versions as equal, so a null new version against a
            // null cached version gives false.
            return cached == null || !Objects.equals(newInfo.version, cached.version);
        } catch (IOException e) {
            // An unreadable cache counts as stale, so a read failure leads toward updating.
            return true;
        }
    }
}
