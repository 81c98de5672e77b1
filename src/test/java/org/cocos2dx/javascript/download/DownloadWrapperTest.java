/*
 * Drives DownloadWrapper and DownloadService under Robolectric. The test binds the service by
 * hand, sets the status of the shadow DownloadManager request, advances the main looper to run the
 * service's poll, and reads the emitted cc.game.emit scripts back from logcat, where the bridge
 * stub writes them. It covers progress then success, with the cache file renamed into place. It
 * also checks that downloading an already finished file reports success at once without starting
 * the service, that failure is reported, and that the install and Play Store intents are correct.
 */
package org.cocos2dx.javascript.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.cocos2dx.javascript.wrapper.BaseActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadWrapperTest {
    private static final String URL = "https://res.example/game.apk";
    /**
     * setup runs onCreate, which sets BaseActivity.Instance. The intents below are read from this
     * activity.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    private final Application app = activity.getApplication();
    private final File cacheFile = new File(DownloadWrapper.getDownloadDirAbsPath(), "game.apk.tmp");
    private final File destFile = new File(DownloadWrapper.getDownloadDirAbsPath(), "game.apk");

    /** Starts a download as the game's JS does; the test does Android's part of the bind. */
    private ShadowRequest startDownload() {
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Registering this binder lets a bindService call for DownloadService connect to this very
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.new DownloadBinder());
        DownloadWrapper.download("Game", URL, cacheFile.getPath(), destFile.getPath());
        // Calling onBind with the intent the wrapper sent enqueues the request and posts the first
        // poll. That poll stays queued until the looper runs.
        service.onBind(shadowOf(app).getNextStartedService());
        // Request 0 is the one just enqueued. Its shadow lets the test set the status and sizes.
        return Shadow.extract(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0));
    }

    private static JSONObject lastEvent(String event) throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
        // Only the newest bridge script is checked. The bridge stub logs each script under this
        // tag.
        String script = logs.get(logs.size() - 1).msg;
        String prefix = "cc.game.emit(\"" + event + "\", ";
        assertTrue(script, script.startsWith(prefix) && script.endsWith(");"));
        // Strips the prefix and the trailing ");" so only the JSON data is left.
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @Test
    public void downloadReportsProgressThenSuccess() throws Exception {
        ShadowRequest request = startDownload();
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setBytesSoFar(4);
        request.setTotalSize(10);
        // idle runs the posted poll now. RUNNING takes the progress branch, which reports 4 of 10
        // bytes and posts itself again one second later.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject progress = lastEvent("FFEvent.OnDownloading");
        assertEquals(URL, progress.getString("download_url"));
        assertEquals(4, progress.getInt("downloaded_bytes"));
        assertEquals(10, progress.getInt("total_bytes"));
        // The download still counts as in progress while polling goes on.
        assertTrue(DownloadWrapper.isDownloading(app, URL));

        // Writes the file that DownloadManager would have produced. The service renames it on
        // success.
        Files.write(cacheFile.toPath(), "apk".getBytes());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Advancing one second reaches the reposted poll, which sees SUCCESSFUL, renames the cache
        // file to the destination and reports success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(destFile.getPath(), lastEvent("FFEvent.OnDownloadSuccess").getString("dest_file_abs_path"));
        assertEquals("apk", Files.readString(destFile.toPath()));
        assertFalse(cacheFile.exists());

        // Cleared so that lastEvent can only see a script emitted by the next call.
        ShadowLog.clear();
        // A second request for a finished download reports success right away and starts no
        // service.
        DownloadWrapper.download("Game", URL, cacheFile.getPath(), destFile.getPath());
        assertEquals(URL, lastEvent("FFEvent.OnDownloadSuccess").getString("download_url"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // idle runs the first poll, which sees FAILED and reports failure without posting again.
        startDownload().setStatus(DownloadManager.STATUS_FAILED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(URL, lastEvent("FFEvent.OnDownloadFailed").getString("download_url"));
    }

    @Test
    public void installApkAndPlayStorePage() {
        DownloadWrapper.installApk(destFile.getPath());
        // The intent is recorded on the activity built above.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(destFile), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        assertTrue(DownloadWrapper.openGpDetailPage("com.example.game"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, so the wrapper returns false.
        shadowOf(app).checkActivities(true);
        assertFalse(DownloadWrapper.openGpDetailPage("com.example.game"));
    }
}
