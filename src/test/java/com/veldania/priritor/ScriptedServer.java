/*
 * Replaces the shared backend with an HttpServer on the same port for the length of one test. The
 * constructor stops the shared backend and binds this server, and close stops it and starts the
 * shared backend again, so it belongs in try-with-resources. The handler thread and the test
 * thread touch the scripted answers and the recorded requests only inside blocks synchronized on
 * this instance. answer and requests lock the same monitor, because a lambda's this is the
 * enclosing object.
 */
package com.veldania.priritor;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A test's own backend on the host port (the stand-in is stopped meanwhile): each path answers
 * the JSON last given for it in order, the last one again when they run out, and 404 when none.
 */
public class ScriptedServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, Deque<String>> answers = new HashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();

    public ScriptedServer() throws Exception {
        TestSupport.stopBackend();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", TestSupport.backendPort()), 0);
        server.createContext("/", exchange -> {
            // Drops the leading slash, so a request to /live/create is filed under the key
            // live/create that was given to answer.
            String path = exchange.getRequestURI().getPath().substring(1);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            Map<String, String> params = new HashMap<>();
            for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String answer;
            synchronized (this) {
                requests.computeIfAbsent(path, p -> new ArrayList<>()).add(params);
                Deque<String> queue = answers.get(path);
                // Polls while more than one answer is queued and peeks at the last one. So
                // answer(p, A, B) serves A, then B for every later call. A path never scripted, or
                // scripted with no JSON, gets null.
                answer = queue == null ? null : queue.size() > 1 ? queue.poll() : queue.peek();
            }
            byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, so a 404 or an empty answer ends
            // without one.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public synchronized ScriptedServer answer(String path, String... json) {
        answers.put(path, new ArrayDeque<>(List.of(json)));
        return this;
    }

    public synchronized List<Map<String, String>> requests(String path) {
        // Returns a copy, so later requests don't grow a list the test is already holding.
        return new ArrayList<>(requests.getOrDefault(path, new ArrayList<>()));
    }

    @Override
    public void close() throws Exception {
        server.stop(0);
        TestSupport.startBackend();
    }
}
