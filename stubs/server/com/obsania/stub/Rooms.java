/*
 * Stand-in routes of the backend's meeting rooms: the meetings the user takes part in.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obsania.stub.StandInServer.Reply;

class Rooms {

    static void register(StandInServer s) {
        s.route("GET", "/api/room/for/user", r -> {
            JsonPrimitive me = r.user().getAsJsonPrimitive("userId");
            JsonArray mine = new JsonArray();
            for (JsonElement m : s.seed.getAsJsonArray("meetings")) {
                if (m.getAsJsonObject().getAsJsonArray("participants").contains(me)) {
                    mine.add(m);
                }
            }
            return new Reply(200, mine);
        });
    }
}
