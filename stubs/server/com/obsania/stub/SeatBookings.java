/*
 * Stand-in routes of the backend's cafeteria seat bookings: the campus's cafeterias, their slots and
 * free tables, the diners (colleagues and visitors) one books for and whether they already hold a
 * booking, booking seats at tables, the user's current booking and its cancellation. Seats booked
 * are no longer free over the booking's time; a cancelled booking frees them. Refusals carry the
 * backend's error body: {"errors": [...]} or {"fieldErrors": {"<field>": [...]}}.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Reply;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SeatBookings {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(StandInServer s) {
        s.route("GET", "/api/cafeteria/current/booking", r -> {
            List<JsonObject> mine = current(s, r);
            return new Reply(200, mine.isEmpty() ? new JsonObject() : mine.get(0));
        });
        // all=true from the one who booked cancels the seats of everyone booked with it
        route(s, "POST", "/api/cafeteria/booking/remove", r -> {
            JsonObject user = r.user();
            List<JsonObject> mine = current(s, r);
            if (mine.isEmpty()) {
                throw new Refusal(null, "You hold no seat booking to cancel");
            }
            JsonArray bookings = s.seed.getAsJsonArray("seatBookings");
            for (JsonObject booking : mine) {
                if ("true".equals(r.param("all")) && booking.has("group") && booking.get("bookedBy").equals(user.get("userId"))) {
                    s.where("seatBookings", "group", booking.get("group").getAsInt()).forEach(bookings::remove);
                }
                bookings.remove(booking);
            }
            return new Reply(200, Accounts.status(0));
        });
        s.route("GET", "/api/cafeteria/get/list", r -> {
            r.user();
            return new Reply(200, s.where("seatCafeterias", "campus", r.param("campus")));
        });
        route(s, "GET", "/api/cafeteria/slot/get/info", r -> {
            r.user();
            JsonObject cafeteria = cafeteria(s, r.param("campus"), r.param("cafeteria"));
            JsonArray slots = new JsonArray();
            for (JsonObject slot : s.where("seatSlots", "cafeteria", cafeteria.get("id").getAsInt())) {
                int free = 0, total = 0;
                for (JsonObject table : s.where("seatTables", "cafeteria", cafeteria.get("id").getAsInt())) {
                    total += table.getAsJsonArray("seats").size();
                    free += freeSeats(s, cafeteria, table, slotTime(slot)).size();
                }
                JsonObject answer = new JsonObject();
                answer.add("id", slot.get("id"));
                answer.add("name", slot.get("name"));
                answer.addProperty("active", 1);
                answer.addProperty("availability", free * 2 > total ? "Available" : free * 5 > total ? "Filling Fast" : "Almost complete");
                slots.add(answer);
            }
            return new Reply(200, slots);
        });
        route(s, "POST", "/api/cafeteria/available/tables", r -> {
            r.user();
            JsonObject body = r.json();
            JsonObject cafeteria = bookable(s, body);
            LocalDateTime[] when = window(s, cafeteria, body);
            JsonArray tables = new JsonArray();
            for (JsonObject table : s.where("seatTables", "cafeteria", cafeteria.get("id").getAsInt())) {
                int free = freeSeats(s, cafeteria, table, when).size();
                if (free > 0) {
                    JsonObject answer = new JsonObject();
                    answer.add("id", table.get("id"));
                    answer.add("name", table.get("name"));
                    answer.addProperty("count", free);
                    tables.add(answer);
                }
            }
            return new Reply(200, tables);
        });
        route(s, "POST", "/api/cafeteria/existing/bookings", r -> {
            r.user();
            JsonObject body = r.json();
            JsonObject held = new JsonObject();
            for (String key : new String[]{"users", "visitors"}) {
                JsonArray ids = new JsonArray();
                for (JsonElement id : body.getAsJsonArray(key)) {
                    person(s, key, id.getAsInt());
                    if (holds(s, key.equals("users") ? "userId" : "visitorId", id.getAsInt(), body.get("campus").getAsString())) {
                        ids.add(id);
                    }
                }
                held.add(key, ids);
            }
            return new Reply(200, held);
        });
        // the user (-1 among the users) sits first, then the colleagues and the visitors, at the
        // free seats of the tables chosen, in their order
        route(s, "POST", "/api/cafeteria/table/book", r -> {
            JsonObject user = r.user();
            JsonObject body = r.json();
            JsonObject cafeteria = bookable(s, body);
            LocalDateTime[] when = window(s, cafeteria, body);
            String campus = body.get("campus").getAsString();
            List<JsonObject> diners = new ArrayList<>();
            for (String key : new String[]{"users", "visitors"}) {
                String field = key.equals("users") ? "userId" : "visitorId";
                for (JsonElement id : body.getAsJsonArray(key)) {
                    JsonObject who = id.getAsInt() == -1 && key.equals("users") ? user : person(s, key, id.getAsInt());
                    if (holds(s, field, who.get(field).getAsInt(), campus)) {
                        throw new Refusal(key, who.get("displayName").getAsString() + " already holds a seat booking");
                    }
                    JsonObject diner = new JsonObject();
                    diner.add(field, who.get(field));
                    diners.add(diner);
                }
            }
            List<String[]> seats = new ArrayList<>();
            for (JsonElement id : body.getAsJsonArray("tables")) {
                List<JsonObject> table = s.where("seatTables", "id", id.getAsInt());
                table.removeIf(t -> !t.get("cafeteria").equals(cafeteria.get("id")));
                if (table.isEmpty()) {
                    throw new Refusal("tables", "No table " + id + " in " + cafeteria.get("name").getAsString());
                }
                for (String seat : freeSeats(s, cafeteria, table.get(0), when)) {
                    seats.add(new String[]{table.get(0).get("name").getAsString(), seat});
                }
            }
            if (seats.size() < diners.size()) {
                throw new Refusal("tables", "The tables chosen have " + seats.size() + " free seats for " + diners.size() + " people");
            }
            int group = s.nextId("seatBookings");
            JsonArray names = new JsonArray();
            for (int i = 0; i < diners.size(); i++) {
                names.add(seats.get(i)[1]);
            }
            for (int i = 0; i < diners.size(); i++) {
                JsonObject booking = diners.get(i);
                booking.addProperty("id", group + i);
                booking.addProperty("group", group);
                booking.add("bookedBy", user.get("userId"));
                booking.addProperty("campus", Integer.parseInt(campus));
                booking.add("cafeteriaName", cafeteria.get("name"));
                booking.add("buildingName", cafeteria.get("buildingName"));
                booking.add("floorName", cafeteria.get("floorName"));
                booking.addProperty("tableName", seats.get(i)[0]);
                booking.addProperty("seatName", seats.get(i)[1]);
                booking.addProperty("startTimeStr", STAMP.format(when[0]));
                booking.addProperty("endTimeStr", STAMP.format(when[1]));
                JsonArray own = new JsonArray();
                own.add(seats.get(i)[1]);
                booking.add("seats", i == 0 ? names : own);
                s.seed.getAsJsonArray("seatBookings").add(booking);
            }
            return new Reply(200, Accounts.status(0));
        });
        s.route("GET", "/api/cafeteria/diner/ac", r -> {
            JsonObject me = r.user();
            String q = r.param("q").toLowerCase();
            JsonArray found = new JsonArray();
            for (String list : new String[]{"users", "visitors", "seatVisitors"}) {
                for (JsonElement e : s.seed.getAsJsonArray(list)) {
                    JsonObject who = e.getAsJsonObject();
                    String text = (who.get("displayName").getAsString() + " " + who.get("email").getAsString() + " "
                            + (who.has("mobile") ? who.get("mobile").getAsString() : "")).toLowerCase();
                    if (who != me && text.contains(q)) {
                        JsonObject diner = list.equals("users") ? Profiles.coworker(who) : who.deepCopy();
                        diner.add("fullName", who.get("displayName"));
                        if (list.equals("users")) {
                            diner.addProperty("authtype", 1);
                        }
                        found.add(diner);
                    }
                }
            }
            return new Reply(200, found);
        });
    }

    /** A route whose refusals answer the backend's error body. */
    private static void route(StandInServer s, String method, String path, StandInServer.Handler handler) {
        s.route(method, path, r -> {
            try {
                return handler.handle(r);
            } catch (Refusal e) {
                return e.reply;
            }
        });
    }

    /** A refusal in the backend's error body: a general error (field null) or one of a field. */
    private static class Refusal extends RuntimeException {
        final Reply reply;

        Refusal(String field, String message) {
            JsonArray messages = new JsonArray();
            messages.add(message);
            JsonObject body = new JsonObject();
            if (field == null) {
                body.add("errors", messages);
            } else {
                JsonObject fields = new JsonObject();
                fields.add(field, messages);
                body.add("fieldErrors", fields);
            }
            reply = new Reply(400, body);
        }
    }

    private static JsonObject cafeteria(StandInServer s, String campus, String id) {
        for (JsonObject c : s.where("seatCafeterias", "id", id)) {
            if (c.get("campus").getAsString().equals(campus)) {
                return c;
            }
        }
        throw new Refusal("cafeteria", "No cafeteria " + id + " on this campus");
    }

    /** The cafeteria asked for, when its seats may be booked. */
    private static JsonObject bookable(StandInServer s, JsonObject body) {
        JsonObject cafeteria = cafeteria(s, body.get("campus").getAsString(), body.get("cafeteria").getAsString());
        if (cafeteria.get("cafeteriaBookingDisable").getAsBoolean()) {
            throw new Refusal("cafeteria", "Booking is disabled for " + cafeteria.get("name").getAsString());
        }
        return cafeteria;
    }

    /** The start and end asked for: a slot of the cafeteria today, or a start and a duration in minutes. */
    private static LocalDateTime[] window(StandInServer s, JsonObject cafeteria, JsonObject body) {
        if (body.has("slot")) {
            for (JsonObject slot : s.where("seatSlots", "id", body.get("slot").getAsInt())) {
                if (slot.get("cafeteria").equals(cafeteria.get("id"))) {
                    return slotTime(slot);
                }
            }
            throw new Refusal(null, "No such slot in " + cafeteria.get("name").getAsString());
        }
        if (!body.has("start") || !body.has("duration")) {
            throw new Refusal(null, "Choose a time slot, or a start time and a duration");
        }
        try {
            LocalDateTime start = LocalDateTime.parse(body.get("start").getAsString(), STAMP);
            return new LocalDateTime[]{start, start.plusMinutes(body.get("duration").getAsInt())};
        } catch (DateTimeParseException e) {
            throw new Refusal(null, "Start time is not yyyy-MM-dd HH:mm");
        }
    }

    private static LocalDateTime[] slotTime(JsonObject slot) {
        return new LocalDateTime[]{LocalDate.now().atTime(LocalTime.parse(slot.get("start").getAsString())),
                LocalDate.now().atTime(LocalTime.parse(slot.get("end").getAsString()))};
    }

    /** The seats of the table that no booking holds over any part of the time. */
    private static List<String> freeSeats(StandInServer s, JsonObject cafeteria, JsonObject table, LocalDateTime[] when) {
        List<String> free = new ArrayList<>();
        table.getAsJsonArray("seats").forEach(seat -> free.add(seat.getAsString()));
        for (JsonElement e : s.seed.getAsJsonArray("seatBookings")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("cafeteriaName").equals(cafeteria.get("name")) && b.get("tableName").equals(table.get("name"))
                    && time(b.get("startTimeStr")).isBefore(when[1]) && when[0].isBefore(time(b.get("endTimeStr")))) {
                free.remove(b.get("seatName").getAsString());
            }
        }
        return free;
    }

    /** A booking's time: "yyyy-MM-dd HH:mm", or a time of today such as "12:30 PM". */
    private static LocalDateTime time(JsonElement text) {
        String t = text.getAsString();
        return t.endsWith("M") ? LocalDate.now().atTime(LocalTime.parse(t, DateTimeFormatter.ofPattern("hh:mm a", Locale.US)))
                : LocalDateTime.parse(t, STAMP);
    }

    /** A seeded colleague (list "users") or visitor; refuses an unknown one. */
    private static JsonObject person(StandInServer s, String list, int id) {
        List<JsonObject> found = list.equals("users") ? s.where("users", "userId", id) : s.where("visitors", "id", id);
        if (list.equals("visitors")) {
            found.addAll(s.where("seatVisitors", "id", id));
        }
        if (found.isEmpty()) {
            throw new Refusal(list, "No such " + (list.equals("users") ? "colleague: " : "visitor: ") + id);
        }
        return found.get(0);
    }

    /** Whether the colleague (field userId) or visitor (visitorId) holds a seat booking on the campus. */
    private static boolean holds(StandInServer s, String field, int id, String campus) {
        return s.where("seatBookings", field, id).stream().anyMatch(b -> b.get("campus").getAsString().equals(campus));
    }

    /** The signed-in user's seat bookings on the campus asked for. */
    private static List<JsonObject> current(StandInServer s, StandInServer.Request r) {
        List<JsonObject> mine = s.where("seatBookings", "userId", r.user().get("userId").getAsInt());
        mine.removeIf(b -> !b.get("campus").getAsString().equals(r.param("campus")));
        return mine;
    }
}
