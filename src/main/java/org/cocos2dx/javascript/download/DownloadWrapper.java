/*
 * Lets script code start file downloads and hear how they go. A download first checks
 * DownloadManager for a finished record with the same URI plus an existing file, and reports
 * success at once if both are found. Otherwise it binds DownloadService, passing the request as
 * intent extras; once connected, the shared listener is installed and turns success, failure and
 * progress into named script events. The static flag and connection are shared, so there is one
 * binding state for all requests.
 */
package org.cocos2dx.javascript.download;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;

import java.io.File;

import org.cocos2dx.javascript.wrapper.BaseActivity;
import org.cocos2dx.javascript.wrapper.BaseApplication;
import org.cocos2dx.javascript.wrapper.js.JsApi;
import org.cocos2dx.javascript.wrapper.js.Json;

import sdk.base.util.AppUtils;

public class DownloadWrapper {
    /**
     * True only while bindService has reported success; it guards unbindService, which throws for
     * a connection that is not bound, and is reset after each unbind.
     */
    private static boolean mIsBindService = false;



    /**
     * One listener for every download; each event carries the URL and, for terminal events, the
     * destination path.
     */
    private static DownloadListener sDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadSuccess(String downloadUrl, String destFileAbsPath) {
            // The binding is released before the script is told, so the service is no longer held
            // once a download ends.
            if (mIsBindService)  {
                BaseApplication.Instance.unbindService(mServiceConnection);
                mIsBindService = false;
            }
            JsApi.callBackEvent("FFEvent.OnDownloadSuccess", new Json.ObjectBuilder()
                    .put("download_url", downloadUrl).put("dest_file_abs_path", destFileAbsPath).build());
        }

        @Override
        public void onDownloadFailed(String downloadUrl, String destFileAbsPath) {
            if (mIsBindService)  {
                BaseApplication.Instance.unbindService(mServiceConnection);
                mIsBindService = false;
            }
            JsApi.callBackEvent("FFEvent.OnDownloadFailed", new Json.ObjectBuilder()
                    .put("download_url", downloadUrl).put("dest_file_abs_path", destFileAbsPath).build());
        }

        @Override
        public void onProgress(String downloadUrl, int completedBytes, int totalBytes) {
            // Progress leaves the binding in place; only success or failure unbind.
            JsApi.callBackEvent("FFEvent.OnDownloading", new Json.ObjectBuilder()
                    .put("download_url", downloadUrl)
                    .put("downloaded_bytes", completedBytes)
                    .put("total_bytes", totalBytes)
                    .build());


        }
    };

    private static ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to DownloadService.DownloadBinder, which holds only for a service
            // in this process; the listener is attached once the connection is made.
            DownloadService service = ((DownloadService.DownloadBinder)iBinder).getService();
            service.setDownloadListener(sDownloadListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /**
     * Uses the application context, so the binding is not tied to an activity.
     */
    public static void download(String title, String downloadUrl, String destCacheFileAbsPath, String destFileAbsPath) {
        download(BaseApplication.Instance, title, downloadUrl, destCacheFileAbsPath, destFileAbsPath);
    }

    /**
     * Needs BaseActivity.Instance to be set, as does openGpDetailPage below.
     */
    public static void installApk(String filename) {
        AppUtils.installApk(BaseActivity.Instance, filename);
    }

    public static boolean openGpDetailPage(String packageName) {
        return AppUtils.openGpDetailPage(BaseActivity.Instance, packageName);
    }

    public static String getDownloadDirAbsPath() {
        File externalFilesDir = BaseActivity.Instance.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the caller then
        // gets an empty path.
        return externalFilesDir == null ? "" : externalFilesDir.getAbsolutePath();
    }

    public static boolean isDownloadSuccess(String downloadUrl, String destFileAbsPath) {
        return isDownloadSuccess(BaseApplication.Instance, downloadUrl, destFileAbsPath);
    }

    public static boolean isDownloading(Context context, String downloadUrl) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor == null)
                return false;

            // Rows are compared by exact URI string; the first match returns true, and any
            // exception ends the search with false.
            for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
                String dbDownloadUrl = cursor.getString(columnIndex);
                if (dbDownloadUrl.equals(downloadUrl)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static void download(Context context, String title, String downloadUrl, String destCacheFileAbsPath, String destFileAbsPath) {
        // A finished download fires onDownloadSuccess at once with no binding; mIsBindService
        // stays false, so that callback does not unbind.
        if (isDownloadSuccess(context, downloadUrl, destFileAbsPath)) {
            sDownloadListener.onDownloadSuccess(downloadUrl, destFileAbsPath);
            return;
        }

        Intent bindIntent = new Intent(context, DownloadService.class);
        bindIntent.putExtra("download_url", downloadUrl);
        bindIntent.putExtra("download_title", title);
        bindIntent.putExtra("download_file_path", destFileAbsPath);
        bindIntent.putExtra("download_cache_file_path", destCacheFileAbsPath);
        // BIND_AUTO_CREATE starts the service if needed; the result decides whether the callbacks
        // later unbind.
        mIsBindService = context.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Needs both a successful DownloadManager record with exactly this URI and a regular file at
     * destFileAbsPath. Example: a finished record whose file was deleted gives false, so download
     * binds the service again.
     */
    public static boolean isDownloadSuccess(Context context, String downloadUrl, String destFileAbsPath) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor cursor = null;
        boolean existsDb = false;
        try {
            cursor = downloadManager.query(query);
            // An empty result makes moveToFirst return false, leaving existsDb false.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
                    String dbDownloadUrl = cursor.getString(columnIndex);
                    if (dbDownloadUrl.equals(downloadUrl)) {
                        existsDb = true;
                        break;
                    }
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        boolean existsFile = false;
        if (existsDb) {
            // A null path counts as not downloaded, even when a matching record exists.
            if (destFileAbsPath != null) {
                File file = new File(destFileAbsPath);
                if (file.exists() && file.isFile()) {
                    existsFile = true;
                }
            }
        }
        return existsFile;
    }
}
