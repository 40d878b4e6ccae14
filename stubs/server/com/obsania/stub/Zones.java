/*
 * Stand-in routes of the backend's facility and zone control: buildings and floors of a campus,
 * their floor plans, and the HVAC and lighting zones of a floor with what a facility admin of the
 * campus may control. An HVAC override is listed until cancelled and, while in effect, is the
 * zone's state; a lighting override sets the zone's scene or on/off at once.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Refused;
import com.obsania.stub.StandInServer.Reply;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

class Zones {

    /** How the app sends times, and how the backend answers them (UTC). */
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z");
    private static final DateTimeFormatter KEPT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static void register(StandInServer s) {
        // buildings, floors and their plans, and the AC option labels, are the routes of Rooms and Desks

        // HVAC
        s.route("GET", "/api/hvaczone/get/all/floor/(\\d+)/status/1", r -> {
            r.user();
            List<JsonObject> zones = new ArrayList<>();
            for (JsonObject zone : s.where("hvacZones", "floor", r.match.group(1))) {
                zones.add(hvacState(s, zone));
            }
            return new Reply(200, zones);
        });
        s.route("POST", "/api/hvaczone/allowed/control", r -> {
            List<JsonObject> zones = controlled(s, r, "hvacZones", "hvacZone");
            JsonObject control = s.where("hvacProfiles", "id", zones.get(0).get("profile").getAsInt()).get(0);
            return new Reply(200, control);
        });
        s.route("POST", "/api/hvaczone/state", r -> {
            r.user();
            JsonObject asked = r.json();
            if (!asked.has("startTime") || !asked.has("endTime")) {
                throw new Refused(400, "startTime and endTime are required");
            }
            Instant from = sent(asked, "startTime");
            Instant to = sent(asked, "endTime");
            List<JsonObject> states = new ArrayList<>();
            for (JsonElement id : asked.getAsJsonArray("hvacZone")) {
                for (JsonObject zone : s.where("hvacZones", "id", id.getAsInt())) {
                    JsonObject state = hvacState(s, zone);
                    JsonArray overrides = new JsonArray();
                    for (JsonObject o : s.where("hvacOverrides", "hvacZone", id.getAsInt())) {
                        if (kept(o, "startTime").isBefore(to) && kept(o, "endTime").isAfter(from)) {
                            overrides.add(o);
                        }
                    }
                    state.add("overrides", overrides);
                    states.add(state);
                }
            }
            return new Reply(200, states);
        });
        s.route("POST", "/api/hvaczone/override", r -> {
            JsonObject user = r.user();
            JsonObject asked = r.json();
            List<JsonObject> zones = controlled(s, r, "hvacZones", "hvacZone");
            Instant now = Instant.now();
            Instant start = asked.has("startTime") ? sent(asked, "startTime") : now;
            if (!asked.has("endTime") || !sent(asked, "endTime").isAfter(start) || start.isBefore(now.minusSeconds(60))) {
                return new Reply(200, status(1, "INVALID_OVERRIDE_TIME"));
            }
            Instant end = sent(asked, "endTime");
            boolean force = asked.has("force") && asked.get("force").getAsBoolean();
            for (JsonObject zone : zones) {
                JsonObject control = s.where("hvacProfiles", "id", zone.get("profile").getAsInt()).get(0);
                if (asked.has("temperature") && (asked.get("temperature").getAsDouble() < control.get("temperatureMin").getAsDouble()
                        || asked.get("temperature").getAsDouble() > control.get("temperatureMax").getAsDouble())) {
                    return new Reply(200, status(1, "TEMPERATURE_OUT_OF_RANGE"));
                }
                for (JsonObject o : s.where("hvacOverrides", "hvacZone", zone.get("id").getAsInt())) {
                    if (!force && kept(o, "startTime").isBefore(end) && kept(o, "endTime").isAfter(start)) {
                        return new Reply(200, status(1, "FORCE_REQUIRED"));
                    }
                }
            }
            for (JsonObject zone : zones) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s.nextId("hvacOverrides"));
                o.add("hvacZone", zone.get("id"));
                o.addProperty("startTime", KEPT.format(start.atOffset(ZoneOffset.UTC)));
                o.addProperty("endTime", KEPT.format(end.atOffset(ZoneOffset.UTC)));
                for (String key : new String[]{"temperature", "state", "acMode", "fanSpeed", "swing"}) {
                    if (asked.has(key)) {
                        o.add(key, asked.get(key));
                    }
                }
                o.add("userId", user.get("userId"));
                o.addProperty("createdAt", KEPT.format(now.atOffset(ZoneOffset.UTC)));
                o.addProperty("overrideValid", true);
                s.seed.getAsJsonArray("hvacOverrides").add(o);
            }
            return new Reply(200, status(0, "SUCCESS"));
        });
        s.route("POST", "/api/hvaczone/override/cancel", r -> {
            r.user();
            JsonArray ids = StandInServer.GSON.fromJson(r.body, JsonArray.class);
            List<JsonObject> cancelled = new ArrayList<>();
            for (JsonElement id : ids) {
                List<JsonObject> found = s.where("hvacOverrides", "id", id.getAsInt());
                if (found.isEmpty()) {
                    return new Reply(200, status(1, "NO_OVERRIDE"));
                }
                JsonObject zone = s.where("hvacZones", "id", found.get(0).get("hvacZone").getAsInt()).get(0);
                admin(s, r, zone);
                cancelled.addAll(found);
            }
            if (cancelled.isEmpty()) {
                return new Reply(200, status(1, "NO_OVERRIDE"));
            }
            cancelled.forEach(s.seed.getAsJsonArray("hvacOverrides")::remove);
            return new Reply(200, status(0, "SUCCESS"));
        });

        // Lighting
        s.route("GET", "/api/lightzone/get/all/floor/(\\d+)/status/1", r -> {
            r.user();
            return new Reply(200, s.where("lightZones", "floor", r.match.group(1)));
        });
        s.route("POST", "/api/lightzone/allowed/control", r -> {
            List<JsonObject> zones = controlled(s, r, "lightZones", "lightZone");
            return new Reply(200, s.where("lightProfiles", "id", zones.get(0).get("profile").getAsInt()).get(0));
        });
        s.route("POST", "/api/lightzone/override", r -> {
            JsonObject user = r.user();
            JsonObject asked = r.json();
            List<JsonObject> zones = controlled(s, r, "lightZones", "lightZone");
            for (JsonObject zone : zones) {
                JsonObject control = s.where("lightProfiles", "id", zone.get("profile").getAsInt()).get(0);
                if (asked.has("allOn") && !control.get("allOn").getAsBoolean()) {
                    return new Reply(200, status(1, "LIGHT_ZONE_ALL_ON_NOT_ALLOWED"));
                }
                if (asked.has("allOff") && !control.get("allOff").getAsBoolean()) {
                    return new Reply(200, status(1, "LIGHT_ZONE_ALL_OFF_NOT_ALLOWED"));
                }
                if (asked.has("dimLevel") && (!control.get("slider").getAsBoolean()
                        || asked.get("dimLevel").getAsInt() < control.get("sliderMin").getAsInt()
                        || asked.get("dimLevel").getAsInt() > control.get("sliderMax").getAsInt())) {
                    return new Reply(200, status(1, "LIGHT_ZONE_DIM_LEVEL_NOT_ALLOWED"));
                }
                if (asked.has("scene") && !activeScene(zone, asked.get("scene").getAsInt())) {
                    return new Reply(200, status(1, "LIGHT_ZONE_SCENE_NOT_ALLOWED"));
                }
            }
            if (!asked.has("allOn") && !asked.has("allOff") && !asked.has("dimLevel") && !asked.has("scene")) {
                return new Reply(200, status(1, "INVALID_INPUTS"));
            }
            for (JsonObject zone : zones) {
                zone.addProperty("lightsOn", !asked.has("allOff"));
                zone.add("scene", asked.has("scene") ? asked.get("scene") : com.google.gson.JsonNull.INSTANCE);
                zone.addProperty("dimLevel", asked.has("dimLevel") ? asked.get("dimLevel").getAsInt() : asked.has("allOff") ? 0 : 100);
                JsonObject o = pick(asked, "allOn", "allOff", "dimLevel", "scene", "duration");
                o.addProperty("id", s.nextId("lightOverrides"));
                o.add("lightZone", zone.get("id"));
                o.add("userId", user.get("userId"));
                s.seed.getAsJsonArray("lightOverrides").add(o);
            }
            return new Reply(200, status(0, "SUCCESS"));
        });
    }

    /** The zones of the request's id list, all existing and on campuses the user administers. */
    private static List<JsonObject> controlled(StandInServer s, StandInServer.Request r, String list, String key) {
        r.user();
        JsonObject asked = r.json();
        if (!asked.has(key) || asked.getAsJsonArray(key).size() == 0) {
            throw new Refused(400, key + " is required");
        }
        List<JsonObject> zones = new ArrayList<>();
        for (JsonElement id : asked.getAsJsonArray(key)) {
            List<JsonObject> found = s.where(list, "id", id.getAsInt());
            if (found.isEmpty()) {
                throw new Refused(404, "No such zone: " + id);
            }
            admin(s, r, found.get(0));
            zones.add(found.get(0));
        }
        return zones;
    }

    /** Refuses a user who is not a facility admin of the zone's campus. */
    private static void admin(StandInServer s, StandInServer.Request r, JsonObject zone) {
        JsonObject floor = s.where("floors", "id", zone.get("floor").getAsInt()).get(0);
        JsonElement campus = s.where("buildings", "id", floor.get("building").getAsInt()).get(0).get("campus");
        for (JsonElement role : r.user().getAsJsonArray("advanceRoles")) {
            JsonObject o = role.getAsJsonObject();
            if (o.get("role").getAsString().equals("ROLE_FACILITY_ADMIN") && o.getAsJsonArray("campusIds").contains(campus)) {
                return;
            }
        }
        throw new Refused(403, "PERMISSION_INVALID");
    }

    /** The zone as listed: its own settings, or those of its newest override in effect now. */
    private static JsonObject hvacState(StandInServer s, JsonObject zone) {
        JsonObject state = zone.deepCopy();
        JsonObject newest = null;
        Instant now = Instant.now();
        for (JsonObject o : s.where("hvacOverrides", "hvacZone", zone.get("id").getAsInt())) {
            if (!kept(o, "startTime").isAfter(now) && kept(o, "endTime").isAfter(now)
                    && (newest == null || o.get("id").getAsInt() > newest.get("id").getAsInt())) {
                newest = o;
            }
        }
        if (newest != null) {
            for (String key : new String[]{"temperature", "acMode", "fanSpeed", "swing"}) {
                if (newest.has(key)) {
                    state.add(key, newest.get(key));
                }
            }
            // override states: 1 on, 2 off, 3 auto, 4 no action
            int power = newest.has("state") ? newest.get("state").getAsInt() : 4;
            if (power != 4) {
                state.addProperty("acState", power == 2 ? 0 : power);
            }
        }
        return state;
    }

    private static boolean activeScene(JsonObject zone, int scene) {
        for (JsonElement e : zone.getAsJsonArray("lightZoneScenes")) {
            if (e.getAsJsonObject().get("id").getAsInt() == scene && e.getAsJsonObject().get("active").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                o.add(key, from.get(key));
            }
        }
        return o;
    }

    private static Instant sent(JsonObject o, String key) {
        try {
            return java.time.OffsetDateTime.parse(o.get(key).getAsString(), SENT).toInstant();
        } catch (java.time.format.DateTimeParseException e) {
            throw new Refused(400, "Bad " + key + ": " + o.get(key).getAsString());
        }
    }

    private static Instant kept(JsonObject o, String key) {
        return LocalDateTime.parse(o.get(key).getAsString(), KEPT).toInstant(ZoneOffset.UTC);
    }

    private static JsonObject status(int status, String msg) {
        JsonObject o = Accounts.status(status);
        o.addProperty("msg", msg);
        return o;
    }
}
