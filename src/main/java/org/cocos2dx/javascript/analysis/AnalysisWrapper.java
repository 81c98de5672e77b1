/*
 * Sends each analytics event to several reporting back ends in one call, logging it first. The
 * three overloads differ in how event data is passed and in which back ends receive it.
 */
package org.cocos2dx.javascript.analysis;

import android.os.Bundle;

import com.fff.fff.appsflyer.FFAppsFlyerWrapper;
import com.fff.fff.facebook.FFFacebookAnalysisWrapper;

import sdk.base.report.EventReporter;
import sdk.base.tracker.EventTracker;
import sdk.base.util.ParamsConverter;
import sdk.log.printer.Logger;

public class AnalysisWrapper {

    /**
     * Only this data-less overload reaches FFAppsFlyerWrapper; the overloads with data call
     * EventTracker instead.
     */
    public static void logEvent(String eventName) {
        Logger.log("上报事件 %s", eventName);
        EventReporter.report(eventName);
        FFAppsFlyerWrapper.logEvent(eventName);
        FFFacebookAnalysisWrapper.logEvent(eventName);
    }

    /**
     * EventReporter gets the string converted by ParamsConverter, while EventTracker and the
     * Facebook wrapper get the raw string.
     */
    public static void logEvent(String eventName, String  data) {
        Logger.log("上报事件 %s, data: %s", eventName,data);
        EventReporter.reportWithParams(eventName, ParamsConverter.fromString(data));
        EventTracker.trackEvent(eventName, data);
        FFFacebookAnalysisWrapper.logEvent(eventName, data);
    }

    public static void logEvent(String eventName, Bundle data) {
        // data.toString() runs for the log message, so a null Bundle throws before anything is
        // reported.
        Logger.log("上报事件 %s, data: %s", eventName, data.toString());
        EventReporter.reportWithParams(eventName, ParamsConverter.fromBundle(data));
        EventTracker.trackBundleEvent(eventName, data);
        FFFacebookAnalysisWrapper.logEvent(eventName, data);
    }

}
