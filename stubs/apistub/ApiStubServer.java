// Stand-in for the app's API server, which can't be had here: a small JDK HTTP server on loopback.
// It keeps per-device state (sid, gold, new-user flag, ...) and computes each answer from the
// request and that state; its fixed data is api-data.json beside this file.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiStubServer {

    /** The port of R.string.api_base_url. */
    public static final int PORT = 8765;

    static class Device {
        String sid;
        String did;
        int gold;
        boolean isNew = true;
    }

    private final JsonObject data;
    private final Map<String, Device> byDeviceId = new ConcurrentHashMap<>();
    private final Map<String, Device> bySid = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    private HttpServer server;

    public ApiStubServer() {
        data = new JsonParser().parse(new InputStreamReader(ApiStubServer.class.getResourceAsStream("api-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Starts a server on PORT unless one is already listening there (from another class loader
     * of the same test run, say); returns whether this call started it.
     */
    public static synchronized boolean ensureStarted() {
        try {
            ApiStubServer stub = new ApiStubServer();
            stub.server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            stub.server.createContext("/", stub::handle);
            stub.server.start();
            return true;
        } catch (BindException e) {
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        ensureStarted();
        System.out.println("API stand-in listening on localhost:" + PORT);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("page/")) {
            JsonElement page = data.getAsJsonObject("pages").get(path.substring(5));
            reply(exchange, page == null ? 404 : 200, "text/html", page == null ? "not found" : "<html><meta charset=\"utf-8\"><body>"
                    + page.getAsString() + "</body></html>");
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            Device device = "device/login".equals(path) ? login(q) : bySid.get(String.valueOf(q.get("sid")));
            Object result = device == null ? null : route(path, q, device);
            answer.addProperty("code", result == null ? 1 : 0);
            answer.addProperty("msg", device == null ? "not logged in" : result == null ? "unknown path " + path : "ok");
            if (result != null) {
                answer.add("data", result instanceof JsonElement ? (JsonElement) result : new Gson().toJsonTree(result));
            }
        } catch (RuntimeException e) {
            answer.addProperty("code", 2);
            answer.addProperty("msg", String.valueOf(e.getMessage()));
        }
        reply(exchange, 200, "application/json", answer.toString());
    }

    private static void reply(HttpExchange exchange, int status, String type, String text) throws java.io.IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One case per API path; null means the path is unknown. */
    private Object route(String path, Map<String, String> q, Device device) {
        switch (path) {
            case "device/login":
                return session(device);
            case "config":
                return config(device);
            case "me/list":
                return meList(q);
            default:
                return null;
        }
    }

    private Device login(Map<String, String> q) {
        String deviceId = q.get("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            throw new IllegalArgumentException("device_id missing");
        }
        return byDeviceId.computeIfAbsent(deviceId, id -> {
            Device device = new Device();
            device.did = String.valueOf(nextId.incrementAndGet());
            device.sid = "sid-" + device.did + "-" + Integer.toHexString(id.hashCode());
            bySid.put(device.sid, device);
            return device;
        });
    }

    private JsonObject session(Device device) {
        JsonObject session = new JsonObject();
        session.addProperty("sid", device.sid);
        session.addProperty("did", device.did);
        return session;
    }

    private JsonObject config(Device device) {
        JsonObject config = new JsonParser().parse(data.get("config").toString()).getAsJsonObject();
        config.getAsJsonObject("userData").addProperty("isNew", device.isNew ? 1 : 0);
        return config;
    }

    /**
     * The me features in their groups: the first row of a group is flagged first, the last one
     * hides its divider, and "appUpgrade" carries a notice when the app's version is older than
     * the latest.
     */
    private JsonObject meList(Map<String, String> q) {
        JsonObject me = data.getAsJsonObject("me");
        String latest = me.get("latest_version").getAsString();
        boolean outdated = compareVersions(q.get("version"), latest) < 0;
        JsonArray list = new JsonArray();
        for (JsonElement group : me.getAsJsonArray("groups")) {
            JsonArray rows = group.getAsJsonArray();
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = new JsonParser().parse(rows.get(i).toString()).getAsJsonObject();
                String url = row.get("url").getAsString();
                if (!url.startsWith("task://")) {
                    row.addProperty("url", "http://localhost:" + PORT + "/" + url);
                } else if (url.equals("task://appUpgrade") && outdated) {
                    row.addProperty("notice", "新版本 v" + latest);
                }
                row.addProperty("first", i == 0);
                row.addProperty("hideDivider", i == rows.size() - 1);
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** Dotted version numbers compared part by part; a missing version counts as oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }
}
