/*
 * Stand-in routes of the backend's desk bookings: the user's reservations of a day, release and
 * cancel, and where a colleague sits today; time slots, booking preferences and amenities; booking
 * (the backend picks a free desk, or books the one chosen on the floor plan; alone or for a group),
 * check-in; the facility tree with each desk's state today and place on its floor's plan, and the
 * floor plans. Seeded by seed-desks.json. A desk is free on a day while no booking holds it; one
 * booking per user, campus and day. Times of a campus are in its time zone and answered in UTC.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Reply;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Desks {

    static void register(StandInServer s) {
        // the licence's desk group booking terms
        s.seed.getAsJsonObject("deskGroupBooking").entrySet().forEach(e -> s.seed.getAsJsonObject("license").add(e.getKey(), e.getValue()));
        s.route("GET", "/api/user/desk/reserved/campus/(\\d+)/([\\d-]+)", r -> {
            JsonObject user = r.user();
            JsonArray status = new JsonArray();
            for (JsonObject booking : reservations(s, user.get("userId").getAsInt(), r.match.group(1), r.match.group(2))) {
                JsonObject shown = booking.deepCopy();
                s.seed.getAsJsonObject("deskPolicy").entrySet().forEach(e -> { if (!shown.has(e.getKey())) shown.add(e.getKey(), e.getValue()); });
                status.add(shown);
            }
            if (status.size() == 0) {
                // not booked: the user on the campus, without a reservation
                JsonObject none = new JsonObject();
                none.add("userId", user.get("userId"));
                none.addProperty("campus", Integer.parseInt(r.match.group(1)));
                status.add(none);
            }
            return new Reply(200, status);
        });
        s.route("POST", "/api/user/desk/(release|cancel)", r -> {
            JsonObject user = r.user(), body = r.json();
            for (JsonObject booking : s.where("deskBookings", "id", body.get("reservationId").getAsLong())) {
                // a desk checked in to is released, one not yet checked in to is cancelled
                if (booking.get("userId").equals(user.get("userId")) && checkedIn(booking) == r.match.group(1).equals("release")) {
                    boolean all = body.has("allGroupBooking") && body.get("allGroupBooking").getAsBoolean() && booking.has("groupId");
                    s.seed.getAsJsonArray("deskBookings").remove(booking);
                    if (all) {
                        s.where("deskBookings", "groupId", booking.get("groupId").getAsInt()).forEach(s.seed.getAsJsonArray("deskBookings")::remove);
                    }
                    return new Reply(200, Accounts.status(0));
                }
            }
            return new Reply(200, Accounts.status(1));
        });
        s.route("POST", "/api/user/desk/confirm", r -> {
            JsonObject user = r.user();
            for (JsonObject booking : s.where("deskBookings", "id", r.json().get("reservationId").getAsLong())) {
                if (booking.get("userId").equals(user.get("userId")) && !checkedIn(booking)) {
                    booking.addProperty("confirmTime", LocalDateTime.now(ZoneOffset.UTC).format(UTC));
                    return new Reply(200, Accounts.status(0));
                }
            }
            return new Reply(200, refusal("INVALID"));
        });
        s.route("GET", "/api/user/desk/locate/(\\d+)/(\\d+)/([\\d-]+)", r -> {
            r.user();
            JsonArray located = new JsonArray();
            for (JsonObject booking : reservations(s, Integer.parseInt(r.match.group(1)), r.match.group(2), r.match.group(3))) {
                JsonObject at = new JsonObject();
                for (String key : new String[]{"id", "deskId", "deskName", "buildingName", "floorName", "campusName"}) {
                    at.add(key, booking.get(key));
                }
                located.add(at);
            }
            if (located.size() == 0) {
                // no reservation: one entry without a desk
                located.add(new JsonObject());
            }
            return new Reply(200, located);
        });
        s.route("GET", "/api/slot/nonadmin/campus/(\\d+)/get/all", r -> {
            r.user();
            return new Reply(200, s.where("timeSlots", "campus", r.match.group(1)));
        });
        s.route("GET", "/api/user/get/bookingpreference/(\\d+)", r -> {
            List<JsonObject> preferences = s.where("bookingPreferences", "userId", r.user().get("userId").getAsInt());
            preferences.removeIf(p -> !p.get("campus").getAsString().equals(r.match.group(1)));
            return new Reply(200, preferences.isEmpty() ? new JsonObject() : preferences.get(0));
        });
        s.route("GET", "/api/desk/amenity/get/all", r -> {
            r.user();
            return new Reply(200, s.seed.getAsJsonArray("deskAmenities"));
        });
        // one desk: the chosen one (select) or a free one the backend picks (reserve)
        s.route("POST", "/api/user/desk/(reserve|select)", r -> {
            JsonObject body = r.json();
            Map<Integer, Integer> desks = new LinkedHashMap<>();
            desks.put(r.user().get("userId").getAsInt(), r.match.group(1).equals("select") ? body.get("desk").getAsInt() : null);
            List<JsonObject> made = new java.util.ArrayList<>();
            String refused = book(s, body, desks, made);
            if (refused != null) {
                return new Reply(200, refusal(refused));
            }
            JsonObject booked = Accounts.status(0), detail = new JsonObject();
            detail.add("id", made.get(0).get("id"));
            booked.add("detail", detail);
            return new Reply(200, booked);
        });
        // a group: each user ("-1": the one booking) gets the desk chosen for him (select) or a free one (reserve)
        s.route("POST", "/api/user/desk/group/(reserve|select)", r -> {
            int me = r.user().get("userId").getAsInt();
            JsonObject body = r.json(), licence = s.seed.getAsJsonObject("license");
            Map<Integer, Integer> desks = new LinkedHashMap<>();
            if (r.match.group(1).equals("select")) {
                body.getAsJsonObject("userDesks").entrySet().forEach(e -> desks.put(Integer.parseInt(e.getKey()), e.getValue().getAsInt()));
            } else {
                body.getAsJsonArray("users").forEach(u -> desks.put(u.getAsInt() == -1 ? me : u.getAsInt(), null));
            }
            if (!licence.get("deskGroupBookingAllow").getAsBoolean()) {
                return new Reply(200, refusal("GROUP_BOOKING_NOT_ALLOWED"));
            }
            if (desks.size() > licence.get("deskGroupBookingMaxPeople").getAsInt()) {
                return new Reply(200, refusal("GROUP_BOOKING_EXCEEDS_MAX_PPL_ALLOWED"));
            }
            String refused = book(s, body, desks, new java.util.ArrayList<>());
            return new Reply(200, refused == null ? Accounts.status(0) : refusal(refused));
        });
        // campuses, buildings, floors and their desks, each desk free or not today (and whose it is)
        s.route("GET", "/api/facility/gettree", r -> {
            r.user();
            JsonArray tree = new JsonArray();
            for (JsonElement c : s.seed.getAsJsonArray("campuses")) {
                JsonObject campus = node(c.getAsJsonObject(), "CAMPUS");
                String today = LocalDate.now(ZoneId.of(c.getAsJsonObject().get("timezone").getAsString())).toString();
                for (JsonObject b : s.where("buildings", "campus", campus.get("id").getAsInt())) {
                    JsonObject building = node(b, "BUILDING");
                    for (JsonObject f : s.where("floors", "building", b.get("id").getAsInt())) {
                        JsonObject floor = node(f, "FLOOR");
                        for (JsonObject d : s.where("desks", "floor", f.get("id").getAsInt())) {
                            JsonObject desk = node(d, "DESK");
                            // where the plan draws it: its top left corner and size, in the plan's pixels
                            desk.add("x", d.get("x"));
                            desk.add("y", d.get("y"));
                            desk.addProperty("width", DESK_WIDTH);
                            desk.addProperty("height", DESK_HEIGHT);
                            List<JsonObject> holding = s.where("deskBookings", "deskId", d.get("id").getAsInt());
                            holding.removeIf(h -> !day(h).equals(today));
                            desk.addProperty("free", holding.isEmpty());
                            desk.add("userId", holding.isEmpty() ? JsonNull.INSTANCE : holding.get(0).get("userId"));
                            floor.getAsJsonArray("children").add(desk);
                        }
                        building.getAsJsonArray("children").add(floor);
                    }
                    campus.getAsJsonArray("children").add(building);
                }
                tree.add(campus);
            }
            return new Reply(200, tree);
        });
        s.route("GET", "/api/facility/plan/details/(\\d+)/(\\d+)", r -> {
            r.user();
            for (JsonObject f : s.where("floors", "id", r.match.group(2))) {
                JsonObject details = new JsonObject();
                for (String key : new String[]{"width", "height", "checksum"}) {
                    details.add(key, f.get(key));
                }
                return new Reply(200, details);
            }
            throw new StandInServer.Refused(404, "No such floor");
        });
        // the floor plan: a picture of the floor with its desks
        s.route("GET", "/api/facility/plan/get/(\\d+)/(\\d+)", r -> {
            r.user();
            JsonObject f = s.where("floors", "id", r.match.group(2)).get(0);
            java.awt.image.BufferedImage plan = new java.awt.image.BufferedImage(f.get("width").getAsInt(), f.get("height").getAsInt(), java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = plan.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, plan.getWidth(), plan.getHeight());
            g.setColor(java.awt.Color.GRAY);
            for (JsonObject d : s.where("desks", "floor", f.get("id").getAsInt())) {
                g.fillRect(d.get("x").getAsInt(), d.get("y").getAsInt(), DESK_WIDTH, DESK_HEIGHT);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(plan, "png", png);
            return new Reply(200, png.toByteArray());
        });
    }

    private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** A desk's size on its floor's plan, in pixels. */
    private static final int DESK_WIDTH = 60, DESK_HEIGHT = 40;

    /**
     * Books the desks (user to the chosen desk, or to null: a free one with the amenities asked,
     * beside the colleague asked if any) for the body's day and time; returns why not, or null.
     */
    private static String book(StandInServer s, JsonObject body, Map<Integer, Integer> desks, List<JsonObject> made) {
        JsonObject campus = body.has("campus") ? Accounts.campus(s, body.get("campus").getAsInt()) : null;
        if (campus == null || !body.has("startDate")) {
            return "INVALID";
        }
        String campusId = campus.get("id").getAsString(), date = body.get("startDate").getAsString();
        LocalTime start, end;
        if (body.has("slot")) {
            List<JsonObject> slot = s.where("timeSlots", "id", body.get("slot").getAsInt());
            if (slot.isEmpty() || !slot.get(0).get("campus").getAsString().equals(campusId)) {
                return "INVALID";
            }
            start = LocalTime.parse(slot.get(0).get("start").getAsString());
            end = LocalTime.parse(slot.get(0).get("end").getAsString());
        } else if (body.has("bookingStart") && body.has("bookingDuration")) {
            start = LocalTime.parse(body.get("bookingStart").getAsString());
            end = start.plusMinutes(body.get("bookingDuration").getAsInt());
        } else {
            return "INVALID";
        }
        Integer nearFloor = null;
        if (body.has("coworker")) {
            List<JsonObject> colleague = reservations(s, body.get("coworker").getAsInt(), campusId, date);
            if (colleague.isEmpty()) {
                return "8";
            }
            nearFloor = colleague.get(0).get("floor").getAsInt();
        }
        List<Integer> amenities = new java.util.ArrayList<>();
        if (body.has("amenityIds")) {
            body.getAsJsonArray("amenityIds").forEach(a -> amenities.add(a.getAsInt()));
        }
        java.util.Set<Integer> taken = new java.util.HashSet<>();
        s.seed.getAsJsonArray("deskBookings").forEach(b -> {
            if (day(b.getAsJsonObject()).equals(date)) {
                taken.add(b.getAsJsonObject().get("deskId").getAsInt());
            }
        });
        Map<Integer, JsonObject> chosen = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> wanted : desks.entrySet()) {
            if (!reservations(s, wanted.getKey(), campusId, date).isEmpty()) {
                return "ALREADY_BOOKED";
            }
            JsonObject desk = null;
            for (JsonObject d : deskPlaces(s, campusId)) {
                boolean fits = wanted.getValue() != null ? d.get("id").getAsInt() == wanted.getValue()
                        : amenities.stream().allMatch(a -> d.get("amenityIds").getAsJsonArray().contains(new com.google.gson.JsonPrimitive(a)));
                if (fits && !taken.contains(d.get("id").getAsInt()) && (desk == null || (nearFloor != null && d.get("floor").getAsInt() == nearFloor && desk.get("floor").getAsInt() != nearFloor))) {
                    desk = d;
                }
            }
            if (desk == null) {
                return "7";
            }
            taken.add(desk.get("id").getAsInt());
            chosen.put(wanted.getKey(), desk);
        }
        ZoneId zone = ZoneId.of(campus.get("timezone").getAsString());
        LocalDateTime from = LocalDate.parse(date).atTime(start), to = LocalDate.parse(date).atTime(end);
        if (!to.isAfter(from)) {
            to = to.plusDays(1);
        }
        int group = s.nextId("deskBookings");
        for (Map.Entry<Integer, JsonObject> c : chosen.entrySet()) {
            JsonObject booking = new JsonObject(), desk = c.getValue();
            booking.addProperty("id", s.nextId("deskBookings"));
            booking.addProperty("userId", c.getKey());
            booking.add("deskId", desk.get("id"));
            booking.add("deskName", desk.get("name"));
            booking.addProperty("campus", campus.get("id").getAsInt());
            booking.add("campusName", campus.get("name"));
            booking.add("buildingName", desk.get("buildingName"));
            booking.add("floorName", desk.get("floorName"));
            booking.add("floor", desk.get("floor"));
            booking.addProperty("date", date);
            booking.addProperty("bookTime", LocalDateTime.now(ZoneOffset.UTC).format(UTC));
            booking.addProperty("startTime", from.atZone(zone).withZoneSameInstant(ZoneOffset.UTC).format(UTC));
            booking.addProperty("endTime", to.atZone(zone).withZoneSameInstant(ZoneOffset.UTC).format(UTC));
            booking.add("confirmTime", JsonNull.INSTANCE);
            booking.addProperty("otp", String.valueOf(1000 + new java.util.Random().nextInt(9000)));
            booking.addProperty("allowGroupCancel", desks.size() > 1);
            if (desks.size() > 1) {
                booking.addProperty("groupId", group);
            }
            s.seed.getAsJsonArray("deskBookings").add(booking);
            made.add(booking);
        }
        return null;
    }

    /** The desks of a campus, each with its floor's and building's names. */
    private static List<JsonObject> deskPlaces(StandInServer s, String campus) {
        List<JsonObject> places = new java.util.ArrayList<>();
        for (JsonObject b : s.where("buildings", "campus", campus)) {
            for (JsonObject f : s.where("floors", "building", b.get("id").getAsInt())) {
                for (JsonObject d : s.where("desks", "floor", f.get("id").getAsInt())) {
                    JsonObject place = d.deepCopy();
                    place.add("floorName", f.get("name"));
                    place.add("buildingName", b.get("name"));
                    places.add(place);
                }
            }
        }
        return places;
    }

    private static JsonObject node(JsonObject from, String type) {
        JsonObject node = new JsonObject();
        node.add("id", from.get("id"));
        node.add("name", from.get("name"));
        node.addProperty("type", type);
        if (!type.equals("DESK")) {
            node.add("children", new JsonArray());
        }
        return node;
    }

    private static boolean checkedIn(JsonObject booking) {
        return booking.has("confirmTime") && !booking.get("confirmTime").isJsonNull();
    }

    /** The day a booking is for. */
    private static String day(JsonObject booking) {
        return (booking.has("date") ? booking.get("date") : booking.get("startTime")).getAsString().substring(0, 10);
    }

    private static JsonObject refusal(String msg) {
        JsonObject refused = Accounts.status(1);
        refused.addProperty("msg", msg);
        return refused;
    }

    /** The user's desk reservations starting on the date, on the campus ("0": any campus). */
    static List<JsonObject> reservations(StandInServer s, int userId, String campus, String date) {
        List<JsonObject> found = s.where("deskBookings", "userId", userId);
        found.removeIf(b -> !day(b).equals(date) || !(campus.equals("0") || b.get("campus").getAsString().equals(campus)));
        return found;
    }
}
