package com.torrovo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The shop backend's replacement: one HTTPS server on 127.0.0.1:443 answering every host in
 * stubs/hosts (the app's URLs name several hosts for the same paths; the Host header is not
 * needed). State lives in {@link Shop}, seeded from stubs/catalogue.json.
 *
 * In tests: {@code StubServer.start()} in {@code @Before} (idempotent; NOT {@code @BeforeClass},
 * see shared/build/NET.md), {@code StubServer.shop()} for the state (e.g. issued OTP codes).
 * As a process: {@code java -cp target/test-classes:<gson> com.torrovo.stub.StubServer}.
 *
 * Settings (system properties): stub.keystore (target/stub-tls/server.p12), stub.data
 * (stubs/catalogue.json), stub.port (443), stub.external (true: a server runs elsewhere).
 */
public final class StubServer {

    /** One endpoint: computes the reply from the request and the shop's state. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Raw reply (images, pages) rather than JSON. */
    public record Raw(int status, String type, byte[] body) { }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String STOP_KEY = "stub.server.stop";

    /** "METHOD host path" of every request served, in order (per class loader, see NET.md). */
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    private static HttpsServer server;
    private static Shop shop;
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    private StubServer() { }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[stub] serving on 127.0.0.1:" + Integer.getInteger("stub.port", 443));
        Thread.currentThread().join();
    }

    /** Starts the server once per class loader; a server started by another loader is stopped first. */
    public static synchronized void start() throws Exception {
        if (server != null || Boolean.getBoolean("stub.external")) return;
        Object other = System.getProperties().get(STOP_KEY);
        if (other instanceof Runnable) ((Runnable) other).run();
        reset();
        int port = Integer.getInteger("stub.port", 443);
        char[] pw = System.getProperty("stub.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stub.keystore", "target/stub-tls/server.p12")))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        // Robolectric installs Conscrypt first; SunJSSE then cannot start in this JVM (NET.md 6.1)
        String provider = System.getProperty("stub.provider", Security.getProvider("Conscrypt") != null ? "Conscrypt" : "SunJSSE");
        SSLContext tls = SSLContext.getInstance("TLS", provider);
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = bind(port);
        s.setHttpsConfigurator(new HttpsConfigurator(tls));
        s.createContext("/", StubServer::serve);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
        System.getProperties().put(STOP_KEY, (Runnable) StubServer::stop);
    }

    /** The port is one per machine: while another build's server holds it, wait (up to stub.bindWait seconds, 120). */
    private static HttpsServer bind(int port) throws Exception {
        long deadline = System.nanoTime() + Long.getLong("stub.bindWait", 120) * 1_000_000_000L;
        while (true) {
            try {
                return HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 50);
            } catch (java.net.BindException e) {
                if (System.nanoTime() > deadline) throw new java.net.BindException("127.0.0.1:" + port + " stays taken by another process");
                Thread.sleep(500);
            }
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        System.getProperties().remove(STOP_KEY);
    }

    /** Back to the seed data (a fresh shop). */
    public static synchronized void reset() throws IOException {
        shop = Shop.load(Paths.get(System.getProperty("stub.data", "stubs/catalogue.json")));
        ROUTES.clear();
        Start.register(ROUTES, shop);
        Catalogue.register(ROUTES, shop);
        Cart.register(ROUTES, shop);
        Account.register(ROUTES, shop);
        Orders.register(ROUTES, shop);
        Help.register(ROUTES, shop);
        Vendor.register(ROUTES, shop);
        Reels.register(ROUTES, shop);
    }

    public static Shop shop() {
        return shop;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getRawPath();
        REQUESTS.add(ex.getRequestMethod() + " " + host + " " + path);
        try {
            Req req = Req.read(ex);
            String lower = path.toLowerCase();
            if (lower.matches(".*\\.(png|jpe?g|gif|webp)$")) {
                reply = new Raw(200, "image/png", png(path));
            } else {
                Handler h = route(path);
                if (h == null) {
                    status = 404;
                    reply = Shop.fail("No such endpoint: " + path);
                } else {
                    synchronized (shop) {
                        reply = h.handle(req);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = Shop.fail("Server error: " + e);
        }
        byte[] body;
        String type;
        if (reply instanceof Raw raw) {
            status = raw.status();
            type = raw.type();
            body = raw.body();
        } else {
            type = "application/json; charset=utf-8";
            body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** "/rest/V1/productlist" → productlist; "/rest/V1/apireuest=12" → the promotion handler. */
    private static Handler route(String path) {
        String key = path.startsWith("/rest/V1/") ? path.substring("/rest/V1/".length()) : path;
        key = java.net.URLDecoder.decode(key, StandardCharsets.UTF_8);
        Handler h = ROUTES.get(key);
        if (h == null && key.startsWith("apireuest=")) h = ROUTES.get("apireuest=*");
        return h;
    }

    /** An 8x8 PNG of one colour taken from the path, so different images look different. */
    static byte[] png(String path) throws IOException {
        int rgb = path.hashCode() & 0xFFFFFF | 0x404040;
        int w = 8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[1024];
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    static JsonObject json(String s) {
        return GSON.fromJson(s, JsonObject.class);
    }
}
