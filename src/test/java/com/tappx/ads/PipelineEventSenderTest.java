/*
 * Sends BaseRequest objects through EventSender to a local server or a closed port and checks
 * where and how results arrive. request() builds a GET whose buildUrl counts attempts and whose
 * handleRequest turns the status and body into text. The success callback records "off main"
 * unless it runs on the main looper, and the failure callback records the error. await polls the
 * shared results list while advancing main-looper time.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipelineEventSenderTest {

    final ArrayList<Object> results = new ArrayList<>();
    final AtomicInteger attempts = new AtomicInteger();

    /** GETs url and yields the status and answer text. */
    BaseRequest request(String url) {
        // Checking Looper.myLooper inside the callback shows whether the result was delivered on
        // the main thread.
        RequestSettings ok = result -> results.add(Looper.myLooper() == Looper.getMainLooper() ? result : "off main");
        RequestOptions failed = error -> results.add(error);
        return new BaseRequest(ok, failed) {
            @Override
            public String buildUrl() {
                attempts.incrementAndGet();
                return url;
            }

            @Override
            public Response handleRequest(HttpResponse response) {
                return new Response(response.statusCode + " " + new String(response.body, StandardCharsets.UTF_8));
            }
        };
    }

    void await(int count) throws InterruptedException {
        // Up to 200 rounds of a 20 ms sleep plus one second of looper time each, stopping once
        // count results are in; the sleep lets the worker finish the HTTP call.
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void requestRunsOverHttpAndAnswersOnTheMainThread() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Echoes the request method as the body, so the result reads "200 GET".
            byte[] answer = exchange.getRequestMethod().getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            new EventSender().enqueue(request("http://127.0.0.1:" + server.getAddress().getPort() + "/t"));
            await(1);
            assertEquals("[200 GET]", results.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedConnectionIsRetriedThenReported() throws Exception {
        int port;
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        BaseRequest request = request("http://127.0.0.1:" + port + "/t");
        // Two retries mean three calls to buildUrl: the first try plus two retries.
        request.maxRetries = 2;
        new EventSender().enqueue(request);
        await(1);
        assertEquals(3, attempts.get());
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof ConfigException);
        // A single failure is reported after all attempts, as a ConfigException with code 1.
        assertEquals(1, ((ConfigException) results.get(0)).code);
    }
}
