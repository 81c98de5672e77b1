/*
 * newLogger ignores its context, unlike the real SDK.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Facebook's app events SDK, which is not rebuilt here:
 * it writes each event it is given to logcat and does nothing more.
 */
public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name) {
        Log.d("AppEventsLogger", name);
    }

    public void logEvent(String name, Bundle parameters) {
        Log.d("AppEventsLogger", name + " " + parameters);
    }
}
