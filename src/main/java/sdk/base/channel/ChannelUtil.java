/*
 * Reads the CHANNEL manifest meta-data through BaseApplication.Instance, so it can only work after
 * the application's onCreate has run.
 */
package sdk.base.channel;

import android.content.pm.PackageManager;

import org.cocos2dx.javascript.wrapper.BaseApplication;

public class ChannelUtil {
    /** The CHANNEL meta-data of the app's manifest. */
    public static String getChannel() {
        BaseApplication app = BaseApplication.Instance;
        try {
            return app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // A missing key gives null. A manifest with no meta-data at all leaves metaData null,
            // so the call throws NullPointerException.
            return "";
        }
    }
}
