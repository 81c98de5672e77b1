/*
 * Posts analytics events as JSON to the URL given to setUrl, one at a time on a single background
 * thread, so reports go out in call order and callers never block. Each body is the params object
 * plus an event field: the name level_up with params level=3 gives a body holding level 3 and
 * event level_up. The URL is read when the event is sent. If it is null then, new URL throws
 * MalformedURLException, which is logged like any other failure.
 */
package sdk.base.report;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Client of the game's log server. */
public class EventReporter {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * volatile, so the executor thread sees a URL that another thread set.
     */
    private static volatile String sUrl;

    public static void setUrl(String url) {
        sUrl = url;
    }

    public static void report(String name) {
        reportWithParams(name, Collections.emptyMap());
    }

    public static void reportWithParams(String name, Map<String, Object> params) {
        EXECUTOR.execute(() -> {
            try {
                // A params key named event is overwritten by the name.
                byte[] body = new JSONObject(params).put("event", name).toString().getBytes(StandardCharsets.UTF_8);
                HttpURLConnection connection = (HttpURLConnection) new URL(sUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                // Reading the response code completes the request. The answer itself is ignored.
                connection.getResponseCode();
            } catch (IOException | JSONException e) {
                // A failed event is only logged. It is dropped, not retried.
                Log.e("EventReporter", "report " + name + " error", e);
            }
        });
    }
}
