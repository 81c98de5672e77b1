/*
 * Context is ignored here, unlike in the real SDK.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK, which is not rebuilt here:
 * it writes each in-app event it is given to logcat and does nothing more.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        Log.d("AppsFlyerLib", name + " " + values);
    }
}
