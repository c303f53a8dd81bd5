/*
 * Runs a local HttpServer to catch tracking pixels from EventDispatcher, checking macro
 * substitution and that a pixel is sent only once. It then checks which URLs UrlOpenTask opens as
 * activities. The server puts the method and raw query of each hit into a blocking queue, which
 * the test polls with a timeout because the pixel is sent off the test thread.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetTrackingTest {

    @Test
    public void vastPixelsAreFiredOnceWithMacrosReplaced() throws Exception {
        final LinkedBlockingQueue<String> hits = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back below to build the pixel
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery());
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/e?";
            List<NamedItem> items = Arrays.asList(
                    new NamedItem(base + "cb=[CACHEBUSTING]&e=[ERRORCODE]&t=[CONTENTPLAYHEAD]&a=[ASSETURI]"), null);
            // Error 3 becomes 303, and playhead 3723456 ms becomes 01:02:03.456 (1 h, 2 min, 3 s,
            // 456 ms). The asset URL is percent-encoded and the cache buster is eight digits.
            EventDispatcher.dispatchEvents(items, 3, 3723456, "http://m/v.mp4?x=1", RuntimeEnvironment.getApplication());
            String hit = hits.poll(10, TimeUnit.SECONDS);
            assertTrue(hit, hit.matches("GET cb=\\d{8}&e=303&t=01:02:03\\.456&a=http%3A%2F%2Fm%2Fv\\.mp4%3Fx%3D1"));
            // A second dispatch of the same items sends nothing, so the items do not fire again.
            EventDispatcher.dispatchEvents(items, 0, null, null, RuntimeEnvironment.getApplication());
            assertNull(hits.poll(1, TimeUnit.SECONDS)); // sent once only
        } finally {
            server.stop(0);
        }
    }

    static void open(Application app, String url) throws Exception {
        // Registers a resolver for the URL so there is an activity to handle the view intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
        UrlOpenTask task = new UrlOpenTask(app);
        MainThread.executeTask(task, new String[]{url});
        // Waits for the background work, then idles the main looper so any start posted there
        // happens before the check.
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clickedUrlOpensButAboutUrlsDoNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(app, "about:blank");
        assertNull(shadowOf(app).getNextStartedActivity());
        open(app, "https://landing/x");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("https://landing/x", started.getDataString());
        // The started intent carries exactly FLAG_ACTIVITY_NEW_TASK, which a start from the
        // application context requires.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }
}
