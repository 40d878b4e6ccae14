/*
 * Stand-in routes of the backend's desk bookings: the user's reservations of a day, release and
 * cancel, and where a colleague sits today.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Reply;

class Desks {

    static void register(StandInServer s) {
        s.route("GET", "/api/user/desk/reserved/campus/(\\d+)/([\\d-]+)", r ->
                new Reply(200, reservations(s, r.user().get("userId").getAsInt(), r.match.group(1), r.match.group(2))));
        s.route("POST", "/api/user/desk/(release|cancel)", r -> {
            JsonObject user = r.user();
            for (JsonObject booking : s.where("deskBookings", "id", r.json().get("reservationId").getAsLong())) {
                if (booking.get("userId").equals(user.get("userId"))) {
                    s.seed.getAsJsonArray("deskBookings").remove(booking);
                    return new Reply(200, Accounts.status(0));
                }
            }
            return new Reply(200, Accounts.status(1));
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
            return new Reply(200, located);
        });
    }

    /** The user's desk reservations starting on the date, on the campus ("0": any campus). */
    static java.util.List<JsonObject> reservations(StandInServer s, int userId, String campus, String date) {
        java.util.List<JsonObject> found = s.where("deskBookings", "userId", userId);
        found.removeIf(b -> !b.get("startTime").getAsString().startsWith(date) || !(campus.equals("0") || b.get("campus").getAsString().equals(campus)));
        return found;
    }
}
