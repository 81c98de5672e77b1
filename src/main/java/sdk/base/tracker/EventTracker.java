/*
 * Forwards events to AppsFlyer, turning either a JSON string or a Bundle into the value map
 * through ParamsConverter. A malformed JSON string still sends the event, with no values.
 */
package sdk.base.tracker;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.javascript.wrapper.BaseApplication;

import sdk.base.util.ParamsConverter;

/** Events as AppsFlyer in-app events. */
public class EventTracker {
    public static void trackEvent(String name, String json) {
        AppsFlyerLib.getInstance().logEvent(BaseApplication.Instance, name, ParamsConverter.fromString(json));
    }

    public static void trackBundleEvent(String name, Bundle data) {
        AppsFlyerLib.getInstance().logEvent(BaseApplication.Instance, name, ParamsConverter.fromBundle(data));
    }
}
