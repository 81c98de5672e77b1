/*
 * Sends a bare in-app event to AppsFlyer with no values, using the application as context.
 */
package com.fff.fff.appsflyer;

import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.javascript.wrapper.BaseApplication;

public class FFAppsFlyerWrapper {
    public static void logEvent(String name) {
        AppsFlyerLib.getInstance().logEvent(BaseApplication.Instance, name, null);
    }
}
