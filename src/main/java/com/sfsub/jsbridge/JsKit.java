/*
 * A process-wide singleton that owns the app config and the resource manager. init builds the
 * manager over the context's cache directory and starts a check. updateResInfo stores an info as
 * JSON in that manager's resinfo file, the same file that ResourceManager.needsUpdate reads. init
 * must run before updateResInfo, because resourceManager is null until then.
 */
package com.sfsub.jsbridge;

import android.content.Context;
import android.util.Log;

import app.net.ResourceManager;

import com.sfsub.jsbridge.model.ResInfo;

import org.cocos2dx.javascript.AppConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import parser.JsonParser;

public final class JsKit {
    public static final JsKit INSTANCE = new JsKit();

    private final AppConfig config = new AppConfig();
    private ResourceManager resourceManager;

    public AppConfig getConfig() {
        return config;
    }

    public void init(Context context) {
        resourceManager = new ResourceManager(context.getCacheDir());
        // No ? or & is added before version=, so the preload address has to end with its own
        // separator.
        resourceManager.check(AppConfig.referPreloadResUrl() + "version=" + AppConfig.versionName());
    }

    public void updateResInfo(ResInfo info) {
        if (info == null) {
            // A null info leaves the cached file as it was.
            return;
        }
        try {
            Files.write(new File(resourceManager.cacheDir, "resinfo").toPath(),
                    JsonParser.toJson(info).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only logged, so callers never see the failure.
            Log.e("JsBridge", "save res info error", e);
        }
    }
}
