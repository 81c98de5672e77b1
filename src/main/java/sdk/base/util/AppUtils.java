/*
 * Starts system activities from a given activity: installApk opens a local APK file by its
 * package-archive type, and openGpDetailPage opens a Play Store listing.
 */
package sdk.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class AppUtils {
    public static void installApk(Activity activity, String filename) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");
        // NEW_TASK starts the handling activity in its own task, and the read grant lets it read
        // the data URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // ActivityNotFoundException is not caught here, unlike in openGpDetailPage.
        activity.startActivity(intent);
    }

    /** Opens the package's page in the Play Store app; false when no app takes it. */
    public static boolean openGpDetailPage(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Setting the package rules out any browser fallback, so without the Play Store app the
        // call returns false.
        intent.setPackage("com.android.vending");
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
