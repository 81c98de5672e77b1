/*
 * Runs once on a worker thread to choose the resource info the bridge should use. It loads the
 * info cached in the "resinfo" file in the manager's cache directory, then fetches the current
 * info from checkUrl over the manager's connection. The remote info replaces the cached one only
 * if the parser returns it, it is not marked no-update and ResourceManager.needsUpdate agrees;
 * otherwise the cached info, or null, goes to JsKit. Whatever the outcome, the manager's
 * HandlerThread is asked to quit at the end.
 */
package app.net;

import android.os.HandlerThread;
import android.util.Log;

import com.sfsub.jsbridge.JsKit;
import com.sfsub.jsbridge.model.ResInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import parser.JsonParser;
import parser.ResInfoParser;

/**
 * 资源检测 Run 线程
 */
public final class ResourceChecker implements Runnable {

    /**
     * Both values are kept as given; the manager supplies the cache directory, the connection and
     * the thread that is stopped when run finishes.
     */
    public ResourceChecker(ResourceManager manager, String checkUrl) {
        this.manager = manager;
        this.checkUrl = checkUrl;
    }

    public final ResourceManager manager;
    public final String checkUrl;

    @Override
    public final void run() {
        BufferedReader bufferStream = null;
        //读取本地缓存的资源信息
        if (JsKit.INSTANCE.getConfig().isDebug()) {
            Log.v("JsBridge", "readCacheInfo");
        }
        // Stays null unless the cache file exists and parses; this is the value reported when the
        // remote check finds nothing newer.
        ResInfo info = null;
        try {
            // A missing cache file is not an error; info simply stays null.
            File cacheFile = new File(manager.cacheDir, "resinfo");
            if (cacheFile.exists()) {
                StringBuilder cacheContent = new StringBuilder();
                try (BufferedReader cacheReader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(cacheFile), StandardCharsets.UTF_8), 8192)) {
                    // The whole file is read in 8192-char chunks, line breaks kept, before a
                    // single JSON parse.
                    char[] chars = new char[8192];
                    int count;
                    while ((count = cacheReader.read(chars)) != -1) {
                        cacheContent.append(chars, 0, count);
                    }
                }
                info = JsonParser.fromJson(cacheContent.toString(), ResInfo.class);
            }
        } catch (IOException e) {
            Log.e("JsBridge", "read cache info error", e);
        }

        if (JsKit.INSTANCE.getConfig().isDebug()) {
            Log.v("JsBridge", "check url=" + checkUrl);
        }

        HttpURLConnection resConnection = manager.openConnection(checkUrl);
        try {
            //获取远程资源
            bufferStream = new BufferedReader(new InputStreamReader(resConnection.getInputStream()));
            StringBuffer strRes = new StringBuffer();
            String lineStr;
            // readLine drops line terminators, so the lines are joined with no separator; a body
            // of "{" newline "}" is parsed as "{}".
            while ((lineStr = bufferStream.readLine()) != null) {
                strRes.append(lineStr);
            }
            if (JsKit.INSTANCE.getConfig().isDebug()) {
                Log.v("JsBridge", "resources content=" + strRes);
            }
            //校验资源信息
            ResInfo newInfo = ResInfoParser.INSTANCE.parse(strRes.toString());
            if (JsKit.INSTANCE.getConfig().isDebug()) {
                Log.v("JsBridge", "newInfo=" + newInfo);
            }
            // All three tests must pass to switch to the remote info; a null result, a no-update
            // flag or needsUpdate returning false keeps the cached info.
            if (newInfo != null && !newInfo.noUpdate() && ResourceManager.needsUpdate(manager, newInfo)) {
                info = newInfo;
            } else {
                if (JsKit.INSTANCE.getConfig().isDebug()) {
                    Log.v("JsBridge", "no need update");
                }
            }
            // Reached only when the remote read did not throw, so a network IOException skips the
            // update even if cached info was loaded.
            JsKit.INSTANCE.updateResInfo(info);
        } catch (IOException e) {
            Log.e("JsBridge", "checkResources error", e);
        } finally {
            if (bufferStream != null) {
                try {
                    bufferStream.close();
                } catch (IOException e) {
                    Log.e("JsBridge", "checkResources buffer close error:", e);
                }
            }
            // Runs on every path; quitSafely lets messages already due finish before the thread's
            // looper stops.
            HandlerThread handlerThread = manager.handlerThread;
            if (handlerThread != null) {
                handlerThread.quitSafely();
            }
        }
    }
}
