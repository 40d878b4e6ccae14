/*
 * Stand-in routes of the backend's food orders: the user's orders, filtered as asked.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Reply;

class Food {

    static void register(StandInServer s) {
        s.route("POST", "/api/foodorder/user/filter", r -> {
            JsonObject filter = r.json();
            JsonArray orders = new JsonArray();
            for (JsonObject order : s.where("orders", "userId", r.user().get("userId").getAsInt())) {
                if (!filter.has("status") || filter.getAsJsonArray("status").contains(order.get("status"))) {
                    orders.add(order);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("orders", orders);
            return new Reply(200, answer);
        });
    }
}
