package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Test-side plumbing shared by the two replacement servers of this folder ({@link CallingCardServer}
 * for the calling-card service behind main.API, {@link SdkServer} for the SDK's service behind its
 * Retrofit interfaces): a JDK HTTP server bound to 127.0.0.1 that hands each request to the
 * subclass and writes its JSON answer. {@link #main} starts both for a manual run.
 */
public abstract class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Thrown by a handler to answer with an HTTP status other than 200. */
    static class HttpStatus extends RuntimeException {
        final int status;

        HttpStatus(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private HttpServer http;

    /** Starts listening on 127.0.0.1; port 0 picks a free one. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
        return port();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the base URL the app's setting points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Answers one request; the result is written as JSON with status 200. */
    protected abstract JsonElement handle(String method, String path, Map<String, String> query,
                                          Headers headers, String body);

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                out = handle(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                        query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), body);
            }
        } catch (HttpStatus e) {
            status = e.status;
            out = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = error(String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Starts both servers: args [callingCardPort [sdkPort]], defaults 8089 and 8090. */
    public static void main(String[] args) throws IOException {
        CallingCardServer cc = new CallingCardServer();
        SdkServer sdk = new SdkServer();
        int ccPort = cc.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        int sdkPort = sdk.start(args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("calling-card service: http://127.0.0.1:" + ccPort + "  (outbox: "
                + cc.outboxFile().toAbsolutePath() + ")");
        System.out.println("SDK service: http://127.0.0.1:" + sdkPort + "  (app id " + sdk.appId
                + ", app key " + sdk.appKey + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            cc.stop();
            sdk.stop();
        }));
    }
}
