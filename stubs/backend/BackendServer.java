package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (and its sign-in service), which cannot be had here: a small HTTP
 * server on this machine that answers the app's calls from a data file (backend-data.json).
 */
public class BackendServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final File filesDir;

    private BackendServer(int port, File dataFile, File filesDir) throws IOException {
        this.filesDir = filesDir;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port, answering from the data file and serving filesDir under /files/. */
    public static BackendServer start(int port, File dataFile, File filesDir) throws IOException {
        return new BackendServer(port, dataFile, filesDir);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                File file = new File(filesDir, path.substring("/files/".length()));
                if (file.isFile() && file.getParentFile().equals(filesDir)) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> params = readForm(exchange);
            JsonObject answer;
            switch (path) {
                case "/user/login":
                    answer = login(params);
                    break;
                case "/mine/config":
                    answer = mineConfig(params);
                    break;
                case "/circle/check":
                case "/circle/post":
                    JsonObject circle = circleOf(params);
                    if (circle == null) {
                        send(exchange, 403, "text/plain", "not a member".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    answer = path.equals("/circle/check") ? code(0) : post(circle, params);
                    break;
                case "/live/categories":
                    answer = code(0);
                    answer.add("liveCategroyList", data.getAsJsonArray("liveCategories"));
                    break;
                case "/live/list":
                    answer = lives(params.get("category"));
                    break;
                case "/live/create":
                    if (userOf(params) == null) {
                        send(exchange, 403, "text/plain", "not signed in".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    answer = createLive(userOf(params), params);
                    break;
                case "/city/list":
                    answer = cities();
                    break;
                case "/circle/mine":
                    answer = myCircles(userOf(params));
                    break;
                default:
                    send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject login(Map<String, String> params) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("userName").getAsString().equals(params.get("name"))
                    && user.get("password").getAsString().equals(params.get("password"))) {
                JsonObject signedIn = user.deepCopy();
                signedIn.remove("password");
                String token = UUID.randomUUID().toString();
                signedIn.addProperty("token", token);
                signedIn.addProperty("userType", "1");
                sessions.put(token, user);
                JsonObject answer = code(0);
                answer.add("user", signedIn);
                return answer;
            }
        }
        JsonObject answer = code(1);
        answer.addProperty("msg", "用户名或密码错误");
        return answer;
    }

    /** Request 100: the signed-in user's reader and setting ids. */
    private JsonObject mineConfig(Map<String, String> params) {
        JsonObject user = userOf(params);
        JsonArray mineInfo = new JsonArray();
        if (user != null) {
            for (String category : new String[] {"reader", "setting"}) {
                JsonObject info = new JsonObject();
                info.addProperty("category", category);
                info.addProperty("id", user.get(category + "Id").getAsString());
                mineInfo.add(info);
            }
        }
        JsonObject answer = code(user == null ? 1 : 0);
        answer.add("mineInfo", mineInfo);
        return answer;
    }

    /** The circle the request names, when the signed-in user is one of its members; else null. */
    private JsonObject circleOf(Map<String, String> params) {
        JsonObject user = userOf(params);
        if (user == null) {
            return null;
        }
        for (JsonElement element : data.getAsJsonArray("circles")) {
            JsonObject circle = element.getAsJsonObject();
            if (circle.get("id").getAsString().equals(params.get("id")) && circle.getAsJsonArray("members").contains(user.get("userId"))) {
                return circle;
            }
        }
        return null;
    }

    private JsonObject post(JsonObject circle, Map<String, String> params) {
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new IllegalArgumentException("empty post");
        }
        synchronized (circle) {
            if (!circle.has("posts")) {
                circle.add("posts", new JsonArray());
            }
            circle.getAsJsonArray("posts").add(content);
        }
        JsonObject answer = code(0);
        answer.addProperty("postCount", circle.getAsJsonArray("posts").size());
        return answer;
    }

    /** The lives of one category. */
    private JsonObject lives(String category) {
        JsonArray lives = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("lives")) {
            if (element.getAsJsonObject().get("category").getAsString().equals(category)) {
                lives.add(element);
            }
        }
        JsonObject answer = code(0);
        answer.add("lives", lives);
        return answer;
    }

    /** Creates a live for the user (status 1), or answers 2 for a forecast that has ended. */
    private synchronized JsonObject createLive(JsonObject user, Map<String, String> params) {
        String foreId = params.getOrDefault("foreId", "");
        for (JsonElement element : data.getAsJsonArray("forecasts")) {
            JsonObject forecast = element.getAsJsonObject();
            if (forecast.get("id").getAsString().equals(foreId) && forecast.get("ended").getAsBoolean()) {
                JsonObject answer = new JsonObject();
                answer.addProperty("status", 2);
                return answer;
            }
        }
        JsonArray created = data.has("created") ? data.getAsJsonArray("created") : new JsonArray();
        data.add("created", created);
        int roomId = 20000 + created.size() + 1;
        String liveId = "L" + roomId;
        JsonObject live = new JsonObject();
        live.addProperty("liveId", liveId);
        live.add("host", user.get("nickname"));
        live.addProperty("title", params.getOrDefault("title", ""));
        live.addProperty("private", params.getOrDefault("private", "0"));
        live.add("circles", JsonParser.parseString(params.getOrDefault("circles", "{}")));
        created.add(live);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("liveId", liveId);
        answer.addProperty("roomId", roomId);
        answer.addProperty("charmCount", 0);
        answer.addProperty("shortUrl", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort()
                + "/l/" + liveId);
        return answer;
    }

    /** The recommended cities, and all cities sorted by first letter, then pinyin. */
    private JsonObject cities() {
        JsonArray recommends = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            all.add(city);
            if (city.has("recommend") && city.get("recommend").getAsBoolean()) {
                recommends.add(city);
            }
        }
        all.sort(Comparator.comparing((JsonObject city) -> city.get("first_pinyin").getAsString())
                .thenComparing(city -> city.get("pinyin").getAsString()));
        JsonArray citys = new JsonArray();
        all.forEach(citys::add);
        JsonObject answer = code(0);
        answer.add("recommends", recommends);
        answer.add("citys", citys);
        return answer;
    }

    /** The circles the user is a member of. */
    private JsonObject myCircles(JsonObject user) {
        JsonArray circles = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("circles")) {
            JsonObject circle = element.getAsJsonObject();
            if (user != null && circle.getAsJsonArray("members").contains(user.get("userId"))) {
                JsonObject mine = new JsonObject();
                mine.add("id", circle.get("id"));
                mine.add("name", circle.get("name"));
                circles.add(mine);
            }
        }
        JsonObject answer = code(0);
        answer.add("circles", circles);
        return answer;
    }

    /** The signed-in user that a token names, or null. */
    private JsonObject userOf(Map<String, String> params) {
        String token = params.get("token");
        return token == null ? null : sessions.get(token);
    }

    private static JsonObject code(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toString(StandardCharsets.UTF_8);
        }
        Map<String, String> params = new HashMap<>();
        for (String form : new String[] {query, body}) {
            if (form == null || form.isEmpty()) {
                continue;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
