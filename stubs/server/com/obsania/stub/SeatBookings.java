/*
 * Stand-in routes of the backend's cafeteria seat bookings: the user's current booking and its
 * cancellation.
 */
package com.obsania.stub;

import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Reply;

import java.util.List;

class SeatBookings {

    static void register(StandInServer s) {
        s.route("GET", "/api/cafeteria/current/booking", r -> {
            List<JsonObject> mine = current(s, r);
            return new Reply(200, mine.isEmpty() ? new JsonObject() : mine.get(0));
        });
        s.route("POST", "/api/cafeteria/booking/remove", r -> {
            List<JsonObject> mine = current(s, r);
            mine.forEach(s.seed.getAsJsonArray("seatBookings")::remove);
            return new Reply(200, Accounts.status(mine.isEmpty() ? 1 : 0));
        });
    }

    /** The signed-in user's seat bookings on the campus asked for. */
    private static List<JsonObject> current(StandInServer s, StandInServer.Request r) {
        List<JsonObject> mine = s.where("seatBookings", "userId", r.user().get("userId").getAsInt());
        mine.removeIf(b -> !b.get("campus").getAsString().equals(r.param("campus")));
        return mine;
    }
}
