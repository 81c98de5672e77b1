/*
 * Logs Facebook app events by name alone, with a Bundle, or with a JSON string whose fields become
 * Bundle strings.
 */
package com.fff.fff.facebook;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import org.cocos2dx.javascript.wrapper.BaseApplication;

import java.util.Map;

import sdk.base.util.ParamsConverter;

public class FFFacebookAnalysisWrapper {
    public static void logEvent(String name) {
        AppEventsLogger.newLogger(BaseApplication.Instance).logEvent(name);
    }

    public static void logEvent(String name, String json) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : ParamsConverter.fromString(json).entrySet()) {
            // Every value is stored as a string: {"level":3} gives level "3", and a nested object
            // gives its JSON text. Malformed JSON sends the event with an empty bundle.
            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        logEvent(name, bundle);
    }

    public static void logEvent(String name, Bundle data) {
        AppEventsLogger.newLogger(BaseApplication.Instance).logEvent(name, data);
    }
}
