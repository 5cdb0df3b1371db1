// Stand-in for the app's own backend (templates, audio, configs, purchases, reports): a small HTTP server on this machine.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves the endpoints of the app's Retrofit interfaces with the common envelope
 * {"data": ..., "msg": ..., "error": 0}. Host and port come from the setting the app reads,
 * System property "video.maker.server" (default http://127.0.0.1:8080/).
 */
public final class AppServer {

    public static final String SETTING = "video.maker.server";
    public static final String DEFAULT_URL = "http://127.0.0.1:8080/";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static HttpServer server;
    private static Catalog catalog;

    private AppServer() {
    }

    /** The app's own reading of the setting (HttpDefaults.serverUrl()) where the app is in this JVM. */
    public static String baseUrl() {
        String url;
        try {
            Class<?> c = Class.forName("com.bribeza.http.api.HttpDefaults");
            Method m = c.getMethod("serverUrl");
            url = (String) m.invoke(Modifier.isStatic(m.getModifiers()) ? null : c.getField("INSTANCE").get(null));
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            url = System.getProperty(SETTING);
        }
        if (url == null || url.isEmpty()) url = DEFAULT_URL;
        return url.endsWith("/") ? url : url + "/";
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) return;
        URI uri = URI.create(baseUrl());
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        Catalog data = new Catalog(baseUrl());
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(uri.getHost(), port), 0);
            catalog = data;
            s.createContext("/", AppServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "app-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (BindException e) {
            // Already served in this JVM (another Robolectric sandbox loads its own copy of this class).
            if (!answers()) throw new IllegalStateException("port in use: " + uri, e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + "client_api/templates/categories").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return c.getResponseCode() == 200
                        && JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject().has("data");
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** What was posted to the server, by kind: event, action, anchor_log, feedback, fcm, usage. */
    public static List<JsonObject> posted(String kind) {
        return catalog == null ? List.of() : catalog.posted(kind);
    }

    public static void main(String[] args) {
        start();
        System.out.println((server != null ? "app server on " : "already served: ") + baseUrl());
    }

    // ---- wire ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/")) {
                byte[] file = catalog.file(path.substring("/files/".length()));
                if (file == null) {
                    send(ex, 404, "application/octet-stream", new byte[0]);
                } else {
                    send(ex, 200, "application/octet-stream", file);
                }
                return;
            }
            JsonObject params = new JsonObject();
            query.forEach(params::addProperty);
            if ("POST".equals(ex.getRequestMethod())) {
                JsonObject body = readBody(ex);
                if (body == null) {
                    reply(ex, 400, envelope(JsonNull.INSTANCE, "body can not be read", 400));
                    return;
                }
                body.entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            }
            JsonObject answer;
            try {
                answer = envelope(catalog.answer(ex.getRequestMethod(), path, params), "ok", 0);
            } catch (Catalog.NotFound e) {
                reply(ex, 404, envelope(JsonNull.INSTANCE, e.getMessage(), 404));
                return;
            } catch (Catalog.Refused e) {
                answer = envelope(JsonNull.INSTANCE, e.getMessage(), e.code);
            }
            reply(ex, 200, answer);
        } catch (RuntimeException e) {
            reply(ex, 500, envelope(JsonNull.INSTANCE, String.valueOf(e), 500));
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(JsonElement data, String msg, int error) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("msg", msg);
        o.addProperty("error", error);
        return o;
    }

    private static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /**
     * A JSON body as sent, a form body, or (the app's interceptors) the JSON encrypted with the IV of
     * the X-Yolo-Auth header and sent Base64-encoded. Replies go out plain: the app decrypts only
     * responses that carry X-Yolo-Auth.
     */
    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            JsonObject o = new JsonObject();
            parseForm(text).forEach(o::addProperty);
            return o;
        }
        if (!text.startsWith("{")) {
            String iv = ex.getRequestHeaders().getFirst("X-Yolo-Auth");
            text = iv == null ? null : AppCipher.decrypt(iv, text.getBytes(StandardCharsets.UTF_8));
            if (text == null) return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * Decrypts request bodies with the app's own cipher, which takes its key from the app's raw
     * resource at run time (so the server holds no key of its own). Works when the server runs in
     * the app's JVM (Robolectric tests); a server started alone reads plain JSON bodies only.
     */
    static final class AppCipher {
        private static final String[] CIPHERS = {
                "com.bribeza.repository.http.util.cipher.PickBurmeseAppending",
                "com.bribeza.yolohttp.cipher.CipherHelper"};

        static String decrypt(String iv, byte[] base64) {
            Object context = appContext();
            if (context == null) return null;
            byte[] bytes;
            try {
                bytes = java.util.Base64.getMimeDecoder().decode(base64);
            } catch (IllegalArgumentException e) {
                return null;
            }
            for (String name : CIPHERS) {
                try {
                    Class<?> c = Class.forName(name);
                    Object target = c.getField("INSTANCE").get(null);
                    for (Method m : c.getDeclaredMethods()) {
                        Class<?>[] p = m.getParameterTypes();
                        if (m.getName().startsWith("decrypt") && p.length == 3 && p[2] == byte[].class
                                && p[1] == String.class && p[0].isInstance(context)) {
                            m.setAccessible(true);
                            Object plain = m.invoke(target, context, iv, bytes);
                            if (plain instanceof String && ((String) plain).trim().startsWith("{")) {
                                return (String) plain;
                            }
                        }
                    }
                } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                    // that cipher is not in this JVM
                }
            }
            return null;
        }

        private static Object appContext() {
            try {
                return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                return null;
            }
        }
    }

}
