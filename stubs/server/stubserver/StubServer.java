/*
 * Stand-in for the permitting platform's servers: its REST API (/v3, /v4, batch, documents, reports, the
 * GIS map service) and its OAuth sign-in (/oauth2/token, /oauth2/authorize). Runs on loopback only, with
 * its state in memory, loaded at start from data.json beside this file.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server stand-in. Start it with {@link #start()} (free loopback port) or from the command line
 * with {@code stubserver.StubServer [port] [dataFile]}.
 */
public class StubServer {

    /** Default port: the port of the API host in src/main/res/values/settings.xml. */
    public static final int DEFAULT_PORT = 8089;

    private final HttpServer httpServer;
    private final ExecutorService executor;
    private final Store store;
    private final Auth auth;
    private final Api api;
    private final String baseUrl;

    private StubServer(int port, File dataFile) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + httpServer.getAddress().getPort();
        store = new Store(dataFile, baseUrl);
        auth = new Auth(store);
        String lifetime = System.getProperty("stubserver.tokenLifetime");
        if (lifetime != null) {
            auth.setTokenLifetimeSeconds(Integer.parseInt(lifetime));
        }
        api = new Api(store, auth);
        httpServer.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        httpServer.setExecutor(executor);
        httpServer.start();
    }

    /**
     * Starts a server on a free loopback port with the default data.
     */
    public static StubServer start() throws IOException {
        return new StubServer(0, null);
    }

    /**
     * Starts a server on the given loopback port (0 for a free one) with the default data.
     */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, null);
    }

    /**
     * Starts a server on the given loopback port with the data of the given file (null for the
     * default data).
     */
    public static StubServer start(int port, File dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    /**
     * The base URL of both the API and the sign-in, e.g. "http://127.0.0.1:8089" (no trailing slash).
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The port the server listens on.
     */
    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    /**
     * Sets the lifetime of the access tokens issued from now on.
     */
    public void setTokenLifetimeSeconds(int seconds) {
        auth.setTokenLifetimeSeconds(seconds);
    }

    /**
     * Stops the server.
     */
    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Resp resp;
        try {
            Req req = Req.from(exchange);
            String path = req.path.toLowerCase();
            if (path.startsWith("/oauth2/")) {
                resp = auth.handle(req);
            } else {
                resp = api.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.error(500, "internal_error", String.valueOf(e));
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", resp.contentType);
        byte[] body = resp.body();
        exchange.sendResponseHeaders(resp.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
        exchange.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Runs the server until the process ends: {@code StubServer [port] [dataFile]}.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = args.length > 1 ? new File(args[1]) : null;
        StubServer server = start(port, data);
        System.out.println("Server stand-in on " + server.getBaseUrl());
        Thread.currentThread().join();
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
