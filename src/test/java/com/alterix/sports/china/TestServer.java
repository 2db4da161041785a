package com.alterix.sports.china;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A small HTTP server on 127.0.0.1 that answers each path as told and records the requests. */
public class TestServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Maps a path to {Integer status, byte[] body}. Unanswered paths get 404 with an empty body.
     */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile Headers lastHeaders;
    public volatile byte[] lastBody;

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Overwritten on every request, so these fields hold only the latest one.
            lastHeaders = exchange.getRequestHeaders();
            lastBody = exchange.getRequestBody().readAllBytes();
            // Keeps the raw path and query, so tests can assert the exact encoding.
            requests.add(exchange.getRequestURI().toString());
            Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Object[] {404, new byte[0]});
            byte[] body = (byte[]) answer[1];
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
            // -1 tells HttpServer there is no body; 0 would mean chunked streaming.
            exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public TestServer answer(String path, int status, byte[] body) {
        answers.put(path, new Object[] {status, body});
        return this;
    }

    public TestServer answer(String path, int status, String body) {
        return answer(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public String url(String pathAndQuery) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + pathAndQuery;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the main looper until work on other threads has made the condition true. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            // Results posted to the main thread run only when the Robolectric main looper is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
