/*
 * Stand-in for the workplace backend (and, on the same port, the commissioning app). The real
 * backend is a whole platform that commands building devices, so it is not rebuilt: this small HTTP
 * server on 127.0.0.1 answers the endpoints that the app's jobs call, in the JSON shapes that
 * RetrofitInterface and CommonApiInterface name, from in-memory state seeded by stubs/server/seed.json.
 * What the app sends is kept and shows in later answers.
 */
package com.obsania.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** What a handler sees of one request. */
    public static class Request {
        public final String method;
        public final String path;
        public final Matcher match;
        public final HttpExchange exchange;
        public final String body;

        Request(String method, String path, Matcher match, HttpExchange exchange, String body) {
            this.method = method;
            this.path = path;
            this.match = match;
            this.exchange = exchange;
            this.body = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonObject json() {
            return body.isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
        }
    }

    /** A status and a JSON body. */
    public static class Reply {
        final int status;
        final String body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body instanceof String ? (String) body : GSON.toJson(body);
        }
    }

    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final List<Object[]> routes = new ArrayList<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final JsonObject seed;

    /** Commissioning state: device key to {uuid, id, name}. */
    private final Map<String, Map<String, Object>> devices = new HashMap<>();
    private int nextDeviceId = 1;

    public StandInServer() throws IOException {
        seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        commissioningRoutes();
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** "METHOD /path" of every request so far. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(pathRegex), handler});
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        received.add(method + " " + path);
        Reply reply = new Reply(404, error("No such endpoint: " + method + " " + path));
        try {
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(path);
                if (route[0].equals(method) && m.matches()) {
                    synchronized (this) {
                        reply = ((Handler) route[2]).handle(new Request(method, path, m, exchange, read(exchange.getRequestBody())));
                    }
                    break;
                }
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, error(String.valueOf(e.getMessage())));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    // --- commissioning: the commissioning app's calls, then the backend's poll and heartbeat ---

    private void commissioningRoutes() {
        JsonObject c = seed.getAsJsonObject("commissioning");
        route("POST", "/api/connect", r -> new Reply(200, "{}"));
        route("POST", "/api/get/data", r -> {
            String key = UUID.randomUUID().toString();
            Map<String, Object> device = new HashMap<>();
            device.put("uuid", r.header("uuid"));
            devices.put(key, device);
            JsonObject data = new JsonObject();
            data.addProperty("wifiSSID", c.get("wifiSSID").getAsString());
            data.addProperty("wifiPassword", c.get("wifiPassword").getAsString());
            data.addProperty("baseUrl", url());
            data.addProperty("deviceKey", key);
            return new Reply(200, data);
        });
        route("GET", "/api/ack/receive/(.*)", r -> new Reply(200, "{}"));
        route("GET", "/device/open/commissioning/poll/DISPLAY", r -> {
            Map<String, Object> device = devices.get(r.header("KEY"));
            if (device == null) {
                return new Reply(401, error("Unknown device key"));
            }
            if (!device.containsKey("id")) {
                int id = nextDeviceId++;
                device.put("id", id);
                device.put("name", c.getAsJsonArray("deviceNames").get((id - 1) % c.getAsJsonArray("deviceNames").size()).getAsString());
            }
            return new Reply(200, "{}");
        });
        route("GET", "/device/heartbeat", r -> {
            Map<String, Object> device = devices.get(r.header("KEY"));
            if (device == null) {
                return new Reply(401, error("Unknown device key"));
            }
            if (!device.containsKey("id")) {
                return new Reply(409, error("Device is not commissioned yet"));
            }
            return new Reply(200, device);
        });
    }
}
