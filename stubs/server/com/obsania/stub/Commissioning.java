/*
 * Stand-in routes of the commissioning app (connect, data, acknowledge) and of the backend's
 * commissioning poll and heartbeat. The device the data went to gets an id and a name once polled.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Reply;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Commissioning {

    static void register(StandInServer s) {
        JsonObject c = s.seed.getAsJsonObject("commissioning");
        JsonArray names = c.getAsJsonArray("deviceNames");
        Map<String, JsonObject> devices = new HashMap<>();
        s.route("POST", "/api/connect", r -> new Reply(200, "{}"));
        s.route("POST", "/api/get/data", r -> {
            String key = UUID.randomUUID().toString();
            JsonObject device = new JsonObject();
            device.addProperty("uuid", r.header("uuid"));
            devices.put(key, device);
            JsonObject data = new JsonObject();
            data.addProperty("wifiSSID", c.get("wifiSSID").getAsString());
            data.addProperty("wifiPassword", c.get("wifiPassword").getAsString());
            data.addProperty("baseUrl", s.url());
            data.addProperty("deviceKey", key);
            return new Reply(200, data);
        });
        s.route("GET", "/api/ack/receive/(.*)", r -> new Reply(200, "{}"));
        s.route("GET", "/device/open/commissioning/poll/DISPLAY", r -> {
            JsonObject device = known(devices, r);
            if (!device.has("id")) {
                int id = (int) devices.values().stream().filter(d -> d.has("id")).count() + 1;
                device.addProperty("id", id);
                device.addProperty("name", names.get((id - 1) % names.size()).getAsString());
            }
            return new Reply(200, "{}");
        });
        s.route("GET", "/device/heartbeat", r -> {
            JsonObject device = known(devices, r);
            if (!device.has("id")) {
                return new Reply(409, StandInServer.error("Device is not commissioned yet"));
            }
            return new Reply(200, device);
        });
    }

    private static JsonObject known(Map<String, JsonObject> devices, StandInServer.Request r) {
        JsonObject device = devices.get(r.header("KEY"));
        if (device == null) {
            throw new StandInServer.Refused(401, "Unknown device key");
        }
        return device;
    }
}
