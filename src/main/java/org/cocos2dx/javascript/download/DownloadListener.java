/*
 * DownloadService calls these on the main thread: success or failure at most once per download,
 * and progress about once a second until then.
 */
package org.cocos2dx.javascript.download;

public interface DownloadListener {
    void onDownloadSuccess(String downloadUrl, String destFileAbsPath);

    void onDownloadFailed(String downloadUrl, String destFileAbsPath);

    void onProgress(String downloadUrl, int completedBytes, int totalBytes);
}
