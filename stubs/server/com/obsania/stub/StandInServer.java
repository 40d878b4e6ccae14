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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
        private final StandInServer owner;

        Request(StandInServer owner, String method, String path, Matcher match, HttpExchange exchange, String body) {
            this.owner = owner;
            this.method = method;
            this.path = path;
            this.match = match;
            this.exchange = exchange;
            this.body = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The body's bytes; for a multipart upload, those of its first part. */
        public byte[] bytes() {
            byte[] raw = body.getBytes(StandardCharsets.ISO_8859_1);
            String type = header("Content-Type");
            if (type == null || !type.startsWith("multipart/")) {
                return raw;
            }
            int start = body.indexOf("\r\n\r\n") + 4;
            int end = body.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
            return java.util.Arrays.copyOfRange(raw, start, end);
        }

        public JsonObject json() {
            return body.isEmpty() ? new JsonObject()
                    : GSON.fromJson(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), JsonObject.class);
        }

        /** A form or query parameter. */
        public String param(String name) {
            String raw = exchange.getRequestURI().getRawQuery();
            String all = (raw == null ? "" : raw) + "&" + body;
            for (String pair : all.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        /** The value of one cookie the app sent, or null. */
        public String cookie(String name) {
            String header = header("Cookie");
            if (header != null) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
            return null;
        }

        /** The signed-in user of the session cookie; answers 401 when there is none. */
        public JsonObject user() {
            JsonObject user = owner.sessions.get(cookie("SESSION"));
            if (user == null) {
                throw new Refused(401, "Session expired");
            }
            return user;
        }
    }

    /** Thrown by a handler to answer an error status with a message. */
    public static class Refused extends RuntimeException {
        final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A status, a body (JSON, or bytes) and headers. */
    public static class Reply {
        final int status;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body instanceof byte[] ? (byte[]) body
                    : (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
            headers.put("Content-Type", body instanceof byte[] ? "application/octet-stream" : "application/json");
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    static final Gson GSON = new Gson();

    private final HttpServer server;
    private final List<Object[]> routes = new ArrayList<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** The seed data, changed as the app sends what it keeps. */
    public final JsonObject seed;
    /** Session cookie value to signed-in user. */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** What the backend "sent" by e-mail or SMS (OTPs, reset links), newest last. */
    public final List<String> outbox = Collections.synchronizedList(new ArrayList<>());
    /** Password-change cookie value to the user who must change the password at first sign-in. */
    final Map<String, JsonObject> passwordChanges = new HashMap<>();
    /** Single sign-on tokens that the sign-in host issued, to the e-mail they are for. */
    public final Map<String, String> ssoTokens = new HashMap<>();

    public StandInServer() throws IOException {
        seed = new JsonObject();
        // seed.json, then each module's seed-*.json beside it
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(Paths.get("stubs/server"))) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(f -> f.getFileName().toString().matches("seed(-.*)?\\.json")).sorted()::iterator) {
                GSON.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
                        .replace("{today}", java.time.LocalDate.now().toString()), JsonObject.class).entrySet()
                        .forEach(e -> seed.add(e.getKey(), e.getValue()));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        Commissioning.register(this);
        Accounts.register(this);
        Profiles.register(this);
        Desks.register(this);
        SeatBookings.register(this);
        Rooms.register(this);
        Food.register(this);
        Attendance.register(this);
        Notifications.register(this);
        Devices.register(this);
        Tickets.register(this);
        Pantry.register(this);
        Visitors.register(this);
        Zones.register(this);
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
        String requestBody = read(exchange.getRequestBody());
        try {
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(path);
                if (route[0].equals(method) && m.matches()) {
                    Reply answer;
                    synchronized (this) {
                        answer = ((Handler) route[2]).handle(new Request(this, method, path, m, exchange, requestBody));
                    }
                    // null: not this route's item; the next route of the path may have it
                    if (answer != null) {
                        reply = answer;
                        break;
                    }
                }
            }
        } catch (Refused e) {
            reply = new Reply(e.status, error(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, error(String.valueOf(e.getMessage())));
        }
        byte[] bytes = reply.body;
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.ISO_8859_1);
    }

    public static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    /** The entries of a seeded list whose field holds the value (read apart from the handlers, which change the lists). */
    public synchronized List<JsonObject> where(String list, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (com.google.gson.JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                found.add(o);
            }
        }
        return found;
    }

    /** The next id for a new entry of a seeded list. */
    public int nextId(String list) {
        int max = 0;
        for (com.google.gson.JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().has("id")) {
                max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
            }
        }
        return max + 1;
    }

    /** Opens a session for a seeded user, as a sign-in would; returns its cookie. */
    public String signIn(String email) {
        String session = java.util.UUID.randomUUID().toString();
        sessions.put(session, Accounts.byEmail(this, email));
        return "SESSION=" + session;
    }

    /** The base URL without its trailing slash, as the common login answers it. */
    public String tenantUrl() {
        return url().replaceAll("/$", "");
    }
}
