/*
 * Stand-in routes of the backend's push side: the answers to the desk-booking notifications it
 * sent (recorded against the notification), and the user's beacon data.
 */
package com.obsania.stub;

import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Reply;

import java.util.List;

class Notifications {

    static void register(StandInServer s) {
        s.route("POST", "/api/user/desk/notification/response", r -> {
            JsonObject user = r.user();
            JsonObject answer = r.json();
            List<JsonObject> sent = s.where("notifications", "messageId", answer.get("messageId").getAsString());
            JsonObject reply = Accounts.status(1);
            if (sent.isEmpty()) {
                reply.addProperty("msg", "INVALID_MESSAGE");
            } else if (!sent.get(0).get("userId").equals(user.get("userId"))) {
                reply.addProperty("msg", "INVALID_USER");
            } else if (!sent.get(0).get("booking").getAsString().equals(answer.get("bookingId").getAsString())) {
                reply.addProperty("msg", "INVALID_BOOKING");
            } else if (sent.get(0).has("response")) {
                reply = Accounts.status(2);
            } else {
                sent.get(0).add("response", answer.get("response"));
                reply = Accounts.status(0);
            }
            return new Reply(200, reply);
        });
        s.route("GET", "/api/user/info", r -> new Reply(200, r.user().getAsJsonObject("beacon")));
    }
}
