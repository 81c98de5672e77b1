/*
 * A bound service. At bind time it reads the download parameters from the intent extras, gives the
 * download to the system DownloadManager with a temporary cache file as the target, and polls its
 * status on the main looper. On success the cache file is renamed to the destination path before
 * success is reported. The listener, set through the binder's service, gets the callbacks. Polling
 * retries every second until a listener is set, and stops after the first success or failure.
 */
package org.cocos2dx.javascript.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;

public class DownloadService extends Service {
    /**
     * This handler is bound to the main looper, so every listener callback runs on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DownloadListener mDownloadListener;

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    /** Enqueues the download with the system DownloadManager, then reports on it about once a second. */
    @Override
    public IBinder onBind(Intent intent) {
        String downloadUrl = intent.getStringExtra("download_url");
        String destFileAbsPath = intent.getStringExtra("download_file_path");
        // A missing cache path extra makes new File throw NullPointerException before anything is
        // enqueued.
        File cacheFile = new File(intent.getStringExtra("download_cache_file_path"));
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        long id = downloadManager.enqueue(new DownloadManager.Request(Uri.parse(downloadUrl))
                .setTitle(intent.getStringExtra("download_title"))
                .setDestinationUri(Uri.fromFile(cacheFile)));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = mDownloadListener;
                if (listener == null) {
                    // With no listener yet, the poll skips the query and retries a second later,
                    // so status is reported late rather than lost.
                    mHandler.postDelayed(this, 1000);
                    return;
                }
                try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id))) {
                    // A null cursor, or no row for this id, counts as a failed download.
                    int status = cursor != null && cursor.moveToFirst()
                            ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                    // Success needs the rename as well. If renameTo returns false, the next branch
                    // reports failure instead.
                    if (status == DownloadManager.STATUS_SUCCESSFUL && cacheFile.renameTo(new File(destFileAbsPath))) {
                        listener.onDownloadSuccess(downloadUrl, destFileAbsPath);
                    } else if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        listener.onDownloadFailed(downloadUrl, destFileAbsPath);
                    } else {
                        // Any other status, such as pending, running or paused, reports progress
                        // and polls again. Byte counts are narrowed to int, which holds them
                        // exactly only below 2^31.
                        listener.onProgress(downloadUrl,
                                (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                                (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
                        mHandler.postDelayed(this, 1000);
                    }
                }
            }
        });
        // The poll is already posted. The binder only gives callers access to this service, so
        // they can set the listener.
        return new DownloadBinder();
    }
}
