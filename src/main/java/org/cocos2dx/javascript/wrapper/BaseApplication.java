/*
 * An application that publishes itself as Instance, then, in this order, points EventReporter at
 * the analysis host and path and starts JsKit's resource check.
 */
package org.cocos2dx.javascript.wrapper;

import android.app.Application;

import com.sfsub.jsbridge.JsKit;

import org.cocos2dx.javascript.AppConfig;

import sdk.base.report.EventReporter;

public class BaseApplication extends Application {
    public static BaseApplication Instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first because ChannelUtil and the event wrappers read Instance.
        Instance = this;
        EventReporter.setUrl(AppConfig.analysisHost() + "/" + AppConfig.analysisPath());
        JsKit.INSTANCE.init(this);
    }
}
