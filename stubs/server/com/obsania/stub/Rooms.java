/*
 * Stand-in routes of the backend's meeting rooms: buildings, floors and amenities to search by,
 * the rooms free for a slot (a booked slot is no longer free), booking, editing and cancelling a
 * meeting, the meetings of today the user takes part in, and, while a meeting is in progress, its room's
 * HVAC and lighting controls, saved settings and shared AC control. Seeded by seed-rooms.json;
 * bookings go into the seed's "meetings" list.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Refused;
import com.obsania.stub.StandInServer.Reply;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

class Rooms {

    /** The app's server time format, e.g. "2024-05-02 14:00:00 +0530". */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z");

    static void register(StandInServer s) {
        s.route("GET", "/api/room/for/user", r -> {
            JsonObject user = r.user();
            JsonArray mine = new JsonArray();
            for (JsonElement m : s.seed.getAsJsonArray("meetings")) {
                // the status part shows today's meetings (it compares their times of day only)
                if (m.getAsJsonObject().getAsJsonArray("participants").contains(user.get("userId"))
                        && OffsetDateTime.parse(m.getAsJsonObject().get("startDate").getAsString(), TIME)
                        .atZoneSameInstant(java.time.ZoneId.systemDefault()).toLocalDate().equals(java.time.LocalDate.now())) {
                    JsonObject seen = m.getAsJsonObject().deepCopy();
                    seen.addProperty("roomEventId", eventId(seen));
                    seen.addProperty("isOrganizer", isOrganizer(seen, user));
                    JsonObject room = s.where("rooms", "id", seen.get("roomId").getAsInt()).stream().findFirst().orElse(null);
                    seen.addProperty("controls", room != null && (room.getAsJsonArray("hvacControls").size() + room.getAsJsonArray("lightControls").size()) > 0);
                    mine.add(seen);
                }
            }
            return new Reply(200, mine);
        });
        s.route("GET", "/api/facility/nonadmin/get/campus/(\\d+)/building", r -> {
            r.user();
            return new Reply(200, s.where("buildings", "campus", r.match.group(1)));
        });
        s.route("GET", "/api/facility/nonadmin/get/building/(\\d+)/floor", r -> {
            r.user();
            return new Reply(200, s.where("floors", "building", r.match.group(1)));
        });
        s.route("GET", "/api/room/amenity/get/all", r -> {
            r.user();
            return new Reply(200, s.seed.getAsJsonArray("roomAmenities"));
        });
        s.route("POST", "/api/room/available/get", r -> {
            r.user();
            JsonObject q = r.json();
            OffsetDateTime start = start(q, "startTime");
            OffsetDateTime end = start.plusMinutes(duration(q));
            List<JsonObject> free = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("rooms")) {
                JsonObject room = e.getAsJsonObject();
                JsonObject floor = s.where("floors", "id", room.get("floor").getAsInt()).get(0);
                JsonObject building = s.where("buildings", "id", floor.get("building").getAsInt()).get(0);
                boolean amenities = true;
                for (JsonElement a : q.has("amenityIds") ? q.getAsJsonArray("amenityIds") : new JsonArray()) {
                    amenities &= room.getAsJsonArray("amenityIds").contains(a);
                }
                if (building.get("campus").equals(q.get("campusId")) && amenities
                        && (!q.has("buildingId") || building.get("id").equals(q.get("buildingId")))
                        && (!q.has("floorId") || floor.get("id").equals(q.get("floorId")))
                        && (!q.has("minPax") || room.get("pax").getAsInt() >= q.get("minPax").getAsInt())
                        && isFree(s, room.get("id").getAsInt(), start, end)) {
                    free.add(found(s, room));
                }
            }
            int size = q.has("size") ? q.get("size").getAsInt() : 10;
            int from = Math.min(free.size(), ((q.has("page") ? q.get("page").getAsInt() : 1) - 1) * size);
            JsonObject answer = new JsonObject();
            answer.add("meetingRoomList", StandInServer.GSON.toJsonTree(free.subList(from, Math.min(free.size(), from + size))));
            answer.addProperty("total", free.size());
            return new Reply(200, answer);
        });
        s.route("POST", "/api/room/(\\d+)/book", r -> {
            JsonObject user = r.user();
            JsonObject body = r.json();
            JsonObject room = room(s, Integer.parseInt(r.match.group(1)));
            title(body);
            OffsetDateTime start = start(body, "startDate");
            OffsetDateTime end = start.plusMinutes(duration(body));
            if (!user.getAsJsonObject("rights").get("meetingRoomBooking").getAsBoolean()) {
                return status(1, "NOT_ALLOWED");
            }
            if (!isFree(s, room.get("id").getAsInt(), start, end)) {
                return status(1, "ROOM_NOT_AVAILABLE");
            }
            JsonObject found = found(s, room);
            JsonObject meeting = new JsonObject();
            int id = s.nextId("meetings");
            meeting.addProperty("id", id);
            meeting.addProperty("roomEventId", "ev" + id);
            meeting.add("roomId", room.get("id"));
            meeting.add("roomName", room.get("name"));
            meeting.add("noOfPax", room.get("pax"));
            for (String key : new String[]{"campusName", "buildingName", "floorName", "amentityNames"}) {
                meeting.add(key, found.get(key));
            }
            meeting.add("organizer", user.get("email"));
            meeting.add("organizerFirstName", user.get("firstName"));
            meeting.add("organizerLastName", user.get("lastName"));
            meeting.addProperty("startDate", start.format(TIME));
            meeting.addProperty("endDate", end.format(TIME));
            meeting.addProperty("hangoutLink", "");
            meeting.add("controlSharedWith", new JsonArray());
            setDetails(s, meeting, user, body);
            s.seed.getAsJsonArray("meetings").add(meeting);
            return status(0, "BOOKED");
        });
        s.route("POST", "/api/room/event/(\\d+)/edit", r -> {
            JsonObject user = r.user();
            JsonObject meeting = meeting(s, Integer.parseInt(r.match.group(1)));
            JsonObject body = r.json();
            title(body);
            if (!isOrganizer(meeting, user)) {
                return status(1, "NOT_ALLOWED");
            }
            setDetails(s, meeting, user, body);
            return status(0, "UPDATED");
        });
        s.route("POST", "/api/room/unbook/event/(\\d+)", r -> {
            JsonObject user = r.user();
            JsonObject meeting = meeting(s, Integer.parseInt(r.match.group(1)));
            if (!isOrganizer(meeting, user)) {
                return status(1, "NOT_ALLOWED");
            }
            s.seed.getAsJsonArray("meetings").remove(meeting);
            return status(0, "CANCELLED");
        });
        s.route("GET", "/api/room/(\\d+)/event/([^/]+)/available/control", r -> {
            JsonObject meeting = event(s, r);
            JsonObject room = room(s, meeting.get("roomId").getAsInt());
            JsonObject controls = new JsonObject();
            boolean now = inProgress(meeting);
            controls.add("hvacControls", now ? room.get("hvacControls") : new JsonArray());
            controls.add("lightControls", now ? room.get("lightControls") : new JsonArray());
            return new Reply(200, controls);
        });
        s.route("GET", "/api/hvaczone/(acmode|acfanspeed|acswing)", r -> {
            r.user();
            return new Reply(200, s.seed.getAsJsonObject("acOptions").get(r.match.group(1)));
        });
        s.route("POST", "/api/room/(\\d+)/event/([^/]+)/hvac/control", r -> {
            JsonObject meeting = event(s, r);
            String refused = mayControl(meeting, r.user());
            JsonObject body = r.json();
            List<JsonObject> zones = zones(room(s, meeting.get("roomId").getAsInt()), "hvacControls", body.get("hvacZone"));
            if (refused != null || zones == null) {
                return status(1, refused != null ? refused : "INVALID_INPUTS");
            }
            return setHvac(zones, body);
        });
        s.route("POST", "/api/room/(\\d+)/event/([^/]+)/light/control", r -> {
            JsonObject meeting = event(s, r);
            String refused = mayControl(meeting, r.user());
            JsonObject body = r.json();
            List<JsonObject> zones = zones(room(s, meeting.get("roomId").getAsInt()), "lightControls", body.get("lightZone"));
            if (refused != null || zones == null) {
                return status(1, refused != null ? refused : "NO_LIGHT_ZONE");
            }
            return setLights(zones, body);
        });
        s.route("GET", "/api/roomevent/attendees/get/(\\d+)/([^/]+)", r -> {
            JsonObject meeting = event(s, r);
            JsonArray attendees = new JsonArray();
            for (JsonElement id : meeting.getAsJsonArray("participants")) {
                JsonObject u = s.where("users", "userId", id.getAsInt()).get(0);
                JsonObject a = Profiles.coworker(u);
                a.add("fullName", u.get("displayName"));
                a.addProperty("roomControlShared", meeting.getAsJsonArray("controlSharedWith").contains(u.get("email")));
                attendees.add(a);
            }
            return new Reply(200, attendees);
        });
        s.route("POST", "/api/roomevent/controls/post/(\\d+)/([^/]+)", r -> {
            JsonObject meeting = event(s, r);
            if (!isOrganizer(meeting, r.user())) {
                return status(1, "NOT_ALLOWED");
            }
            JsonArray shared = new JsonArray();
            for (JsonElement a : StandInServer.GSON.fromJson(r.body, JsonArray.class)) {
                JsonObject u = Accounts.byEmail(s, a.getAsJsonObject().get("attendee").getAsString());
                if (u == null || !meeting.getAsJsonArray("participants").contains(u.get("userId"))) {
                    return status(1, "INVALID_INPUTS");
                }
                shared.add(u.get("email"));
            }
            meeting.add("controlSharedWith", shared);
            return status(0, "SHARED");
        });
    }

    static Reply status(int status, String msg) {
        JsonObject o = Accounts.status(status);
        o.addProperty("msg", msg);
        return new Reply(200, o);
    }

    /** The event id of a meeting; the seeded meetings have none and answer one from their id. */
    static String eventId(JsonObject meeting) {
        return meeting.has("roomEventId") ? meeting.get("roomEventId").getAsString() : "ev" + meeting.get("id").getAsInt();
    }

    static boolean isOrganizer(JsonObject meeting, JsonObject user) {
        return meeting.get("organizer").getAsString().equalsIgnoreCase(user.get("email").getAsString());
    }

    static OffsetDateTime start(JsonObject body, String key) {
        if (!body.has(key)) {
            throw new Refused(400, key + " is required");
        }
        OffsetDateTime start = OffsetDateTime.parse(body.get(key).getAsString(), TIME);
        // the app sends the start without its seconds, and a user may take minutes to fill in the form
        if (start.isBefore(OffsetDateTime.now().minusMinutes(5))) {
            throw new Refused(400, "The time is in the past");
        }
        return start;
    }

    static int duration(JsonObject body) {
        if (!body.has("duration") || body.get("duration").getAsInt() <= 0) {
            throw new Refused(400, "A duration of a minute or more is required");
        }
        return body.get("duration").getAsInt();
    }

    static void title(JsonObject body) {
        if (!body.has("title") || body.get("title").getAsString().trim().isEmpty()) {
            throw new Refused(400, "A meeting name is required");
        }
    }

    static JsonObject room(StandInServer s, int id) {
        List<JsonObject> found = s.where("rooms", "id", id);
        if (found.isEmpty()) {
            throw new Refused(404, "No such room");
        }
        return found.get(0);
    }

    static JsonObject meeting(StandInServer s, int id) {
        List<JsonObject> found = s.where("meetings", "id", id);
        if (found.isEmpty()) {
            throw new Refused(404, "No such meeting");
        }
        return found.get(0);
    }

    /** The meeting of the path's room and event, which the signed-in user takes part in. */
    static JsonObject event(StandInServer s, StandInServer.Request r) {
        JsonObject user = r.user();
        for (JsonObject m : s.where("meetings", "roomId", r.match.group(1))) {
            if (eventId(m).equals(r.match.group(2))) {
                if (!m.getAsJsonArray("participants").contains(user.get("userId"))) {
                    throw new Refused(403, "Not an attendee of this meeting");
                }
                return m;
            }
        }
        throw new Refused(404, "No such meeting");
    }

    static boolean inProgress(JsonObject meeting) {
        OffsetDateTime now = OffsetDateTime.now();
        return !now.isBefore(OffsetDateTime.parse(meeting.get("startDate").getAsString(), TIME))
                && now.isBefore(OffsetDateTime.parse(meeting.get("endDate").getAsString(), TIME));
    }

    /** Why the user may not control the room now, or null: the organizer, and those they shared control with, may during the meeting. */
    static String mayControl(JsonObject meeting, JsonObject user) {
        if (!isOrganizer(meeting, user) && !meeting.getAsJsonArray("controlSharedWith").contains(user.get("email"))) {
            return "PERMISSION_INVALID";
        }
        return inProgress(meeting) ? null : "MEETING_NOT_IN_PROGRESS";
    }

    static boolean isFree(StandInServer s, int roomId, OffsetDateTime start, OffsetDateTime end) {
        for (JsonObject m : s.where("meetings", "roomId", roomId)) {
            if (start.isBefore(OffsetDateTime.parse(m.get("endDate").getAsString(), TIME))
                    && end.isAfter(OffsetDateTime.parse(m.get("startDate").getAsString(), TIME))) {
                return false;
            }
        }
        return true;
    }

    /** A room as the search lists it. */
    static JsonObject found(StandInServer s, JsonObject room) {
        JsonObject floor = s.where("floors", "id", room.get("floor").getAsInt()).get(0);
        JsonObject building = s.where("buildings", "id", floor.get("building").getAsInt()).get(0);
        JsonObject o = new JsonObject();
        o.add("id", room.get("id"));
        o.add("name", room.get("name"));
        o.add("pax", room.get("pax"));
        o.addProperty("availabilityStatus", 1);
        o.add("floorName", floor.get("name"));
        o.add("buildingName", building.get("name"));
        o.add("campusName", s.where("campuses", "id", building.get("campus").getAsInt()).get(0).get("name"));
        JsonArray names = new JsonArray();
        for (JsonElement a : room.getAsJsonArray("amenityIds")) {
            names.add(s.where("roomAmenities", "id", a.getAsInt()).get(0).get("name"));
        }
        o.add("amentityNames", names);
        return o;
    }

    /** Title, message and attendees (colleagues by id, guests by e-mail) of a booking or an edit. */
    static void setDetails(StandInServer s, JsonObject meeting, JsonObject organizer, JsonObject body) {
        meeting.add("roomEventSubject", body.get("title"));
        if (body.has("message")) {
            meeting.add("message", body.get("message"));
        }
        JsonArray attendees = new JsonArray();
        JsonArray participants = new JsonArray();
        participants.add(organizer.get("userId"));
        for (JsonElement id : body.has("attendeeIds") ? body.getAsJsonArray("attendeeIds") : new JsonArray()) {
            List<JsonObject> u = s.where("users", "userId", id.getAsInt());
            if (u.isEmpty()) {
                throw new Refused(400, "No such colleague: " + id);
            }
            JsonObject a = new JsonObject();
            a.add("id", id);
            a.add("userId", id);
            a.add("attendee", u.get(0).get("email"));
            a.add("fullName", u.get(0).get("displayName"));
            attendees.add(a);
            participants.add(id);
        }
        for (JsonElement email : body.has("externalIds") ? body.getAsJsonArray("externalIds") : new JsonArray()) {
            if (!email.getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Refused(400, "Not an e-mail address: " + email.getAsString());
            }
            JsonObject a = new JsonObject();
            a.add("attendee", email);
            a.add("fullName", email);
            attendees.add(a);
        }
        meeting.add("attendees", attendees);
        meeting.add("participants", participants);
    }

    /** The room's zones of the given kind with the ids asked for (all of them when none are named), or null if one is not the room's. */
    static List<JsonObject> zones(JsonObject room, String kind, JsonElement ids) {
        List<JsonObject> zones = new ArrayList<>();
        for (JsonElement z : room.getAsJsonArray(kind)) {
            if (ids == null || ids.getAsJsonArray().contains(z.getAsJsonObject().get("id"))) {
                zones.add(z.getAsJsonObject());
            }
        }
        return zones.isEmpty() || (ids != null && zones.size() != ids.getAsJsonArray().size()) ? null : zones;
    }

    /** Applies an HVAC setting; power state 1 is on and 2 off, the temperature within the zone's range. */
    static Reply setHvac(List<JsonObject> zones, JsonObject body) {
        for (JsonObject zone : zones) {
            JsonObject control = zone.getAsJsonObject("control");
            if (body.has("temperature") && (body.get("temperature").getAsDouble() < control.get("temperatureMin").getAsDouble()
                    || body.get("temperature").getAsDouble() > control.get("temperatureMax").getAsDouble())) {
                return status(1, "INVALID_INPUTS");
            }
        }
        for (JsonObject zone : zones) {
            if (body.has("state") && body.get("state").getAsInt() <= 2) {
                zone.addProperty("acState", body.get("state").getAsInt() == 1 ? 1 : 0);
            }
            for (String[] key : new String[][]{{"temperature", "temperature"}, {"acMode", "acMode"}, {"fanSpeed", "fanSpeed"}, {"swing", "swing"}}) {
                if (body.has(key[0])) {
                    zone.add(key[1], body.get(key[0]));
                }
            }
            override(zone, body);
        }
        return status(0, "APPLIED");
    }

    /** Applies a lighting setting: all on, all off, a dim level or one of the zone's active scenes; a zone under an override needs force. */
    static Reply setLights(List<JsonObject> zones, JsonObject body) {
        for (JsonObject zone : zones) {
            JsonObject control = zone.getAsJsonObject("control");
            if (body.has("allOn") && !control.get("allOn").getAsBoolean()) {
                return status(1, "LIGHT_ZONE_ALL_ON_NOT_ALLOWED");
            }
            if (body.has("allOff") && !control.get("allOff").getAsBoolean()) {
                return status(1, "LIGHT_ZONE_ALL_OFF_NOT_ALLOWED");
            }
            if (body.has("dimLevel") && !control.get("slider").getAsBoolean()) {
                return status(1, "LIGHT_ZONE_DIM_LEVEL_NOT_ALLOWED");
            }
            if (body.has("scene") && zone.getAsJsonArray("lightZoneScenes").asList().stream().noneMatch(sc ->
                    sc.getAsJsonObject().get("id").equals(body.get("scene")) && sc.getAsJsonObject().get("active").getAsInt() == 1)) {
                return status(1, "LIGHT_ZONE_SCENE_NOT_ALLOWED");
            }
            if (zone.has("override") && !body.has("force")) {
                return status(1, "FORCE_REQUIRED");
            }
        }
        for (JsonObject zone : zones) {
            JsonObject setting = new JsonObject();
            for (String key : new String[]{"allOn", "allOff", "dimLevel", "scene"}) {
                if (body.has(key)) {
                    setting.add(key, body.get(key));
                }
            }
            zone.add("setting", setting);
            zone.remove("override");
            override(zone, body);
        }
        return status(0, "APPLIED");
    }

    /** A setting for a time (a duration in minutes) stands as the zone's override until then. */
    static void override(JsonObject zone, JsonObject body) {
        if (body.has("duration")) {
            JsonObject override = new JsonObject();
            override.addProperty("until", OffsetDateTime.now().plusMinutes(body.get("duration").getAsInt()).format(TIME));
            zone.add("override", override);
        }
    }
}
