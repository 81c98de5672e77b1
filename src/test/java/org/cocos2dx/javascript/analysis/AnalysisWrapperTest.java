/*
 * Tests that AnalysisWrapper's three logEvent forms reach the log server through EventReporter as
 * JSON bodies. A JSON string's fields and a Bundle's entries appear beside the event name, and a
 * bare name or malformed JSON gives a body with the event alone. A local HttpServer acts as the
 * log server and queues each request body.
 */
package org.cocos2dx.javascript.analysis;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.*;

import sdk.base.report.EventReporter;

@RunWith(RobolectricTestRunner.class)
public class AnalysisWrapperTest {
    /**
     * Bodies arrive on the server's thread, and the blocking queue hands them to the test thread
     * in arrival order.
     */
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

    private JSONObject nextReport() throws Exception {
        // Waits up to ten seconds, because reports are sent on EventReporter's background thread.
        String report = reports.poll(10, TimeUnit.SECONDS);
        assertNotNull("no report reached the log server", report);
        return new JSONObject(report);
    }

    @Test
    public void eventsReachTheLogServerWithTheirValidData() throws Exception {
        HttpServer logServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        logServer.createContext("/api/log/addlogs", exchange -> {
            reports.add(new String(exchange.getRequestBody().readAllBytes()));
            // -1 means the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        logServer.start();
        // This runs after BaseApplication.onCreate, so it replaces the configured address.
        EventReporter.setUrl("http://127.0.0.1:" + logServer.getAddress().getPort() + "/api/log/addlogs");

        AnalysisWrapper.logEvent("level_up", "{\"level\":3}");
        JSONObject report = nextReport();
        assertEquals("level_up", report.getString("event"));
        assertEquals(3, report.getInt("level"));

        Bundle data = new Bundle();
        data.putString("room", "vip");
        AnalysisWrapper.logEvent("join_room", data);
        report = nextReport();
        assertEquals("join_room", report.getString("event"));
        assertEquals("vip", report.getString("room"));

        AnalysisWrapper.logEvent("start");
        // Malformed JSON still reports the event, with no params.
        AnalysisWrapper.logEvent("open", "{level:");
        // An exact string comparison works because each body has only one key. It also depends on
        // EventReporter's single thread keeping call order.
        assertEquals("{\"event\":\"start\"}", nextReport().toString());
        assertEquals("{\"event\":\"open\"}", nextReport().toString());
        logServer.stop(0);
    }
}
