/*
 * Tests the resource check end to end against a local HTTP server. The first answer with a version
 * and a url is cached. Later answers with the same version, a version but no url, no version, or
 * text that is not JSON leave the cached file exactly as it was. The cache directory stays the
 * same across calls within the test, so each call sees the previous result.
 */
package app.net;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResourceCheckTest {
    /** Runs a check as the app does, against a local check server that gives the answer; gives the cache then. */
    private String check(String answer) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 sends a chunked body, so the answer can have any length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(answer.getBytes());
            exchange.close();
        });
        server.start();
        ResourceManager manager = new ResourceManager(RuntimeEnvironment.getApplication().getCacheDir());
        manager.check("http://127.0.0.1:" + server.getAddress().getPort() + "/update/get?version=1.1.1.7");
        // join only returns once the thread has ended, so the check has to quit its looper after
        // one run for this test to finish.
        manager.handlerThread.join();
        server.stop(0);
        // If no check ever wrote the cache, this throws NoSuchFileException and the test fails.
        return new String(Files.readAllBytes(new File(manager.cacheDir, "resinfo").toPath()));
    }

    @Test
    public void newVersionIsCachedAndStaysWithoutANewOne() throws Exception {
        String cached = check("{\"version\":\"2\",\"url\":\"https://res.example/2\"}");
        assertTrue(cached, cached.contains("\"version\":\"2\"") && cached.contains("https://res.example/2"));
        // Same version with a different url: the cache is not rewritten.
        assertEquals(cached, check("{\"version\":\"2\",\"url\":\"https://res.example/other\"}"));
        // A newer version without a url is not stored.
        assertEquals(cached, check("{\"version\":\"3\"}"));
        // An answer without a version is ignored.
        assertEquals(cached, check("{\"url\":\"https://res.example/3\"}"));
        assertEquals(cached, check("not json"));
    }
}
