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
import java.time.LocalDate;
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
        int newUserGold;
        boolean doubled;
        java.util.Set<String> tasks = ConcurrentHashMap.newKeySet();
        /** Days signed in the current week, and the date of the last sign. */
        int signed;
        String signDate;
    }

    private final JsonObject data;
    private final Map<String, Device> byDeviceId = new ConcurrentHashMap<>();
    private final Map<String, Device> bySid = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    public ApiStubServer() {
        data = new JsonParser().parse(new InputStreamReader(ApiStubServer.class.getResourceAsStream("api-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Starts a server on PORT unless one is already listening there (from another class loader
     * of the same run, say).
     */
    public static synchronized void ensureStarted() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.createContext("/", new ApiStubServer()::handle);
            server.start();
        } catch (BindException e) {
            // already listening
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
            case "device/login": return session(device);
            case "config": return config(device);
            case "me/list": return meList(q);
            case "update/check": return update(q);
            case "redpacket/newuser": return newUserPacket(device);
            case "redpacket/double": return doublePacket(device);
            case "task/report": return report(q, device);
            case "home/list": return homeList(device);
            case "sign": return sign(q, device);
            case "flow/exchange": return flowExchange(q, device);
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
        JsonObject latest = data.getAsJsonObject("app").getAsJsonObject("update");
        boolean outdated = latest.get("version_code").getAsInt() > Integer.parseInt(q.getOrDefault("version", "0"));
        JsonArray list = new JsonArray();
        for (JsonElement group : me.getAsJsonArray("groups")) {
            JsonArray rows = group.getAsJsonArray();
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = new JsonParser().parse(rows.get(i).toString()).getAsJsonObject();
                if (link(row).equals("task://appUpgrade") && outdated) {
                    row.addProperty("notice", "新版本 v" + latest.get("version_name").getAsString());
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

    /** Points a row's "page/..." link at this server's pages; returns the row's link. */
    private static String link(JsonObject row) {
        String url = row.get("url").getAsString();
        if (url.startsWith("page/")) {
            row.addProperty("url", url = "http://localhost:" + PORT + "/" + url);
        }
        return url;
    }

    /** The latest version; "update" tells whether it is newer than the asking app's "version". */
    private JsonObject update(Map<String, String> q) {
        JsonObject latest = new JsonParser().parse(data.getAsJsonObject("app").get("update").toString()).getAsJsonObject();
        latest.addProperty("update", latest.get("version_code").getAsInt() > Integer.parseInt(q.getOrDefault("version", "0")));
        latest.addProperty("url", "http://localhost:" + PORT + "/" + latest.get("url").getAsString());
        return latest;
    }

    /** Credits the new-user gold once and clears the new-user flag. */
    private JsonObject newUserPacket(Device device) {
        if (!device.isNew) {
            throw new IllegalStateException("新人红包已领取");
        }
        device.isNew = false;
        device.newUserGold = data.getAsJsonObject("app").get("newuser_gold").getAsInt();
        device.gold += device.newUserGold;
        JsonObject answer = new JsonObject();
        answer.addProperty("gold", device.newUserGold);
        answer.addProperty("did", device.did);
        return answer;
    }

    /** Credits the new-user gold a second time, once, after it was received. */
    private JsonObject doublePacket(Device device) {
        if (device.newUserGold == 0 || device.doubled) {
            throw new IllegalStateException("红包不能翻倍");
        }
        device.doubled = true;
        device.gold += device.newUserGold;
        JsonObject answer = new JsonObject();
        answer.addProperty("gold", device.newUserGold);
        answer.addProperty("total", device.gold);
        return answer;
    }

    /** Records a task type as met; each is reported once. */
    private JsonObject report(Map<String, String> q, Device device) {
        if (!device.tasks.add(String.valueOf(q.get("type")))) {
            throw new IllegalStateException("任务已上报");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("type", q.get("type"));
        return answer;
    }

    /**
     * The "home" rows (user info first) and header tasks; the user row gets the device's gold and
     * its week of sign days.
     */
    private JsonObject homeList(Device device) {
        JsonObject home = new JsonParser().parse(data.get("home").toString()).getAsJsonObject();
        JsonObject user = home.getAsJsonArray("rows").get(0).getAsJsonObject().getAsJsonObject("data");
        JsonArray gold = home.getAsJsonArray("sign_gold");
        boolean today = LocalDate.now().toString().equals(device.signDate);
        int signed = signedDays(device, gold.size());
        JsonArray days = new JsonArray();
        for (int i = 0; i < gold.size(); i++) {
            JsonObject day = new JsonObject();
            day.addProperty("day", i + 1);
            day.addProperty("gold", gold.get(i).getAsInt());
            day.addProperty("is_today", i == (today ? signed - 1 : signed));
            day.addProperty("is_signed", i < signed ? 1 : 0);
            days.add(day);
        }
        for (JsonElement row : home.getAsJsonArray("rows")) {
            if (row.getAsJsonObject().has("url")) {
                link(row.getAsJsonObject());
            }
        }
        user.addProperty("gold", device.gold);
        user.add("daily_gold", days);
        user.addProperty("signed_finish", signed == gold.size());
        home.remove("sign_gold");
        return home;
    }

    /** A finished week starts over the next day. */
    private static int signedDays(Device device, int week) {
        return device.signed == week && !LocalDate.now().toString().equals(device.signDate) ? 0 : device.signed;
    }

    /** Signs today's day (param day, 1-based) and credits its gold. */
    private JsonObject sign(Map<String, String> q, Device device) {
        JsonArray gold = data.getAsJsonObject("home").getAsJsonArray("sign_gold");
        int signed = signedDays(device, gold.size());
        if (LocalDate.now().toString().equals(device.signDate)) {
            throw new IllegalArgumentException("今天已经签到过了");
        }
        if (!String.valueOf(signed + 1).equals(q.get("day"))) {
            throw new IllegalArgumentException("只能签到今天");
        }
        device.signed = signed + 1;
        device.signDate = LocalDate.now().toString();
        return reward(device, gold.get(signed).getAsInt());
    }

    /**
     * Type 2 exchanges the counted flow (param flow, KB) for the gold it fills in the pool: one
     * per flow_kb KB, at most flow_max_gold; the other types (query, message) earn nothing.
     */
    private JsonObject flowExchange(Map<String, String> q, Device device) {
        JsonObject user = data.getAsJsonObject("home").getAsJsonArray("rows").get(0).getAsJsonObject().getAsJsonObject("data");
        int gold = "2".equals(q.get("type")) ? (int) Math.min(user.get("flow_max_gold").getAsInt(),
                Double.parseDouble(q.get("flow")) / user.get("flow_kb").getAsInt()) : 0;
        return reward(device, gold);
    }

    private static JsonObject reward(Device device, int gold) {
        device.gold += gold;
        JsonObject reward = new JsonObject();
        reward.addProperty("gold", gold);
        return reward;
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
