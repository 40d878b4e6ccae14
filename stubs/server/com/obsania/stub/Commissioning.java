/*
 * Stand-in routes of the commissioning app (connect, data, acknowledge) and of the backend's
 * commissioning poll and heartbeat. The device the data went to gets an id and a name once polled.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Reply;

import java.util.List;
import java.util.UUID;

class Commissioning {

    static void register(StandInServer s) {
        JsonObject c = s.seed.getAsJsonObject("commissioning");
        JsonArray names = c.getAsJsonArray("deviceNames");
        s.route("POST", "/api/connect", r -> new Reply(200, "{}"));
        s.route("POST", "/api/get/data", r -> {
            String key = UUID.randomUUID().toString();
            JsonObject device = new JsonObject();
            device.addProperty("key", key);
            device.addProperty("uuid", r.header("uuid"));
            s.seed.getAsJsonArray("devices").add(device);
            JsonObject data = new JsonObject();
            data.addProperty("wifiSSID", c.get("wifiSSID").getAsString());
            data.addProperty("wifiPassword", c.get("wifiPassword").getAsString());
            data.addProperty("baseUrl", s.url());
            data.addProperty("deviceKey", key);
            return new Reply(200, data);
        });
        s.route("GET", "/api/ack/receive/(.*)", r -> new Reply(200, "{}"));
        s.route("GET", "/device/open/commissioning/poll/DISPLAY", r -> {
            JsonObject device = known(s, r);
            if (!device.has("id")) {
                int polled = (int) s.seed.getAsJsonArray("devices").asList().stream().filter(d -> d.getAsJsonObject().has("id")).count();
                device.addProperty("id", s.nextId("devices"));
                device.addProperty("name", names.get(polled % names.size()).getAsString());
            }
            return new Reply(200, "{}");
        });
        s.route("GET", "/device/heartbeat", r -> {
            JsonObject device = known(s, r);
            if (!device.has("id")) {
                return new Reply(409, StandInServer.error("Device is not commissioned yet"));
            }
            return new Reply(200, device);
        });
    }

    /** The device whose key the request carries; answers 401 for an unknown key. */
    static JsonObject known(StandInServer s, StandInServer.Request r) {
        List<JsonObject> device = s.where("devices", "key", r.header("KEY"));
        if (device.isEmpty()) {
            throw new StandInServer.Refused(401, "Unknown device key");
        }
        return device.get(0);
    }
}
