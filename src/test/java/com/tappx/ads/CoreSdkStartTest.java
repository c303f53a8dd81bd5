/*
 * Checks that TappxSdk.getInstance builds one SDK on the application context and wires its
 * services. A local HttpServer set as tappx.endpoint records each request's query and answers 204,
 * so the configuration request, posted to the main looper, can be observed. After the server
 * stops, the test walks the lazy values. It confirms that the loader, event sender and bid tracker
 * share instances, and that the request factory's providers yield plausible app, network, time
 * zone and Play services data.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreSdkStartTest {

    @Test
    public void getInstanceBuildsOnceAndItsServicesYieldTheRequestData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final LinkedBlockingQueue<String> hits = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, read back below for the endpoint property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.add("/?" + exchange.getRequestURI().getRawQuery());
            // 204 with length -1 sends headers and no body.
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NO_CONTENT, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("tappx.endpoint", "http://127.0.0.1:" + server.getAddress().getPort());
        TappxSdk sdk;
        try {
            // Clearing the singleton makes getInstance run the constructor in this test.
            TappxSdk.instance = null;
            sdk = TappxSdk.getInstance(context);
            assertSame(sdk, TappxSdk.getInstance(context));
            assertSame(context, sdk.app);
            // The refresh starts once the constructor has returned, from the main looper: it asks
            // for the configuration.
            assertFalse(sdk.refreshGate.started);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(sdk.refreshGate.started);
            // The hit arrives on the server's thread, so the test waits up to 10 seconds; its flag
            // parameter must be "1".
            String hit = hits.poll(10, TimeUnit.SECONDS);
            assertEquals("1", Uri.parse(hit).getQueryParameter(GzipRequest.flagParam));
        } finally {
            server.stop(0);
            // Clearing the property keeps later tests from sending to the stopped server.
            System.clearProperty("tappx.endpoint");
        }

        // init read the settings inside the constructor.
        assertEquals(context.getPackageName(), ((AppConfig) sdk.settings.get()).appId);
        assertTrue(sdk.adAdapter.get() instanceof AdAdapter);
        AdLoader loader = (AdLoader) sdk.adLoader.get();
        assertSame(sdk.eventSender.get(), loader.requestManager);
        assertSame(sdk.bidTracker, loader.bidTracker);
        // The tracker's sampler points back at this same loader, so the loader and the tracker
        // refer to each other.
        assertSame(loader, ((BidTracker) loader.bidTracker.get()).sampler.loader);

        // The providers the ad request is built from.
        RequestFactory requests = loader.requestFactory;
        ConnectionInfo app = requests.appInfo.collectAppInfo();
        assertEquals(context.getPackageName(), app.packageName);
        // The category must lie in 1 to 10.
        assertTrue(app.category >= 1 && app.category <= 10);
        assertNotNull(requests.networkInfo.collectNetworkInfo());
        DeviceSnapshot snapshot = requests.locationInfo.collectSnapshot();
        // The offset must be a sign and four digits, as in +0100.
        assertTrue(snapshot.timeZoneOffset, snapshot.timeZoneOffset.matches("[+-]\\d{4}"));
        // Location stays off until the stored flag allows it.
        assertNull(snapshot.location);
        PlayServicesInfo play = requests.playServicesInfo.collectPlayServicesInfo();
        // No advertising-id library here, so no id and no limit flag.
        assertNull(play.advertisingId);
        assertFalse(play.limitAdTracking);
        assertSame(requests.sessionStats, sdk.sessionStats.get());
    }
}
