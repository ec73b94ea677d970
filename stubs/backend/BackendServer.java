package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's own backend (UrlConstants.Base_Url), on loopback. Answers in the
 * {status, msg, data} envelope of ServiceResponse: /api/getConfig, /api/ad_list_app, /api/ad_view,
 * /api/Index/setUser, and the HTML pages of its data file. An accountId header naming no account it
 * made gets HTTP 401. Settings: -Dbackend.port (18080), -Dbackend.data (stubs/backend/backend-data.json).
 */
public final class BackendServer {
    /** account_id → uid of every account made. */
    public static final Map<String, Long> ACCOUNTS = new ConcurrentHashMap<>();
    /** Every reported impression: the ad_view body plus the reporting accountId. */
    public static final List<JsonObject> VIEWS = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicLong uids = new AtomicLong(10000);
    private static volatile JsonObject data;
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("backend.port", 18080));
        System.out.println("backend on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        if (data == null) load(System.getProperty("backend.data", "stubs/backend/backend-data.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Serves the data file at this path from now on. */
    public static void load(String file) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Switches the placements of an adPosition on (1) or off (0). */
    public static void setStatus(String adPosition, int status) {
        for (JsonElement p : data.getAsJsonObject("ads").getAsJsonArray("list"))
            if (adPosition.equals(p.getAsJsonObject().get("adPosition").getAsString())) p.getAsJsonObject().addProperty("status", status);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), account = ex.getRequestHeaders().getFirst("accountId");
        JsonObject d = data, env = new JsonObject();
        if (account != null && !ACCOUNTS.containsKey(account)) {
            env.addProperty("status", 401);
            env.addProperty("msg", "unknown account");
            send(ex, 401, "application/json", env.toString());
            return;
        }
        JsonElement out;
        switch (ex.getRequestMethod() + " " + path) {
            case "GET /api/getConfig": out = d.get("config"); break;
            case "GET /api/ad_list_app": out = adList(d.getAsJsonObject("ads")); break;
            case "POST /api/ad_view": out = adView(d, account, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)); break;
            case "POST /api/Index/setUser":
                JsonObject user = new JsonObject();
                String id = UUID.randomUUID().toString().replace("-", "");
                user.addProperty("uid", uids.incrementAndGet());
                user.addProperty("account_id", id);
                ACCOUNTS.put(id, user.get("uid").getAsLong());
                out = user;
                break;
            default:
                JsonElement page = d.getAsJsonObject("pages").get(path);
                if (page == null) send(ex, 404, "text/plain", "not found");
                else send(ex, 200, "text/html; charset=utf-8", page.getAsString());
                return;
        }
        env.addProperty("status", 200);
        env.addProperty("msg", "ok");
        // Nothing configured answers [] (the callers skip "[]").
        env.add("data", out == null || out.isJsonNull() ? new JsonArray() : out);
        send(ex, 200, "application/json; charset=utf-8", env.toString());
    }

    /** The placements without their maxShow; no placements answers null. */
    private static JsonElement adList(JsonObject ads) {
        if (ads == null || ads.getAsJsonArray("list").size() == 0) return null;
        JsonObject o = ads.deepCopy();
        for (JsonElement p : o.getAsJsonArray("list")) p.getAsJsonObject().remove("maxShow");
        return o;
    }

    /** Records the impression; count is how many more shows the placement's maxShow allows after showCount. */
    private static JsonElement adView(JsonObject d, String account, String body) {
        JsonObject view = JsonParser.parseString(body).getAsJsonObject();
        view.addProperty("accountId", account);
        VIEWS.add(view);
        int maxShow = 0;
        for (JsonElement p : d.getAsJsonObject("ads").getAsJsonArray("list"))
            if (p.getAsJsonObject().get("id").getAsInt() == view.get("id").getAsInt()) maxShow = p.getAsJsonObject().get("maxShow").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("count", Math.max(0, maxShow - view.get("showCount").getAsInt()));
        return o;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
