/*
 * Stand-in routes of the backend's pantry orders: delivery locations (searched, or found from
 * their QR code "type-id"), the pantries serving a location, their current menus, and the user's
 * orders: placed, listed by status, shown and cancelled while not yet accepted.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Refused;
import com.obsania.stub.StandInServer.Reply;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

class Pantry {

    static void register(StandInServer s) {
        s.route("GET", "/api/resource/pantry/ac", r -> {
            r.user();
            String q = r.param("q") == null ? "" : r.param("q").toLowerCase();
            String campus = r.param("campusId");
            JsonArray found = new JsonArray();
            for (JsonObject place : s.where("pantryLocations", "pantry", true)) {
                if (place.get("name").getAsString().toLowerCase().contains(q) && (campus == null || place.get("campus").getAsString().equals(campus))) {
                    found.add(place);
                }
            }
            return new Reply(200, found);
        });
        s.route("GET", "/api/resource/get/type/(\\d+)/id/(\\d+)", r -> {
            r.user();
            return new Reply(200, details(s, location(s, r.match.group(1), r.match.group(2))));
        });
        s.route("GET", "/api/resource/get/(\\d+)", r -> {
            r.user();
            return new Reply(200, details(s, location(s, null, r.match.group(1))));
        });
        s.route("GET", "/api/pantry/list/(\\d+)/(\\d+)/(\\d+)", r -> {
            r.user();
            JsonObject place = location(s, r.match.group(2), r.match.group(3));
            JsonArray pantries = new JsonArray();
            for (JsonObject pantry : s.where("pantries", "campus", r.match.group(1))) {
                if (pantry.get("buildingName").equals(place.get("buildingName"))) {
                    pantries.add(pantry);
                }
            }
            return new Reply(200, pantries);
        });
        s.route("GET", "/api/pantry/menu/current/(\\d+)", r -> {
            r.user();
            if (s.where("pantries", "id", r.match.group(1)).isEmpty()) {
                throw new Refused(404, "No such pantry");
            }
            JsonArray menu = new JsonArray();
            s.where("pantryMenus", "pantryId", r.match.group(1)).forEach(menu::add);
            return new Reply(200, menu);
        });
        s.route("POST", "/api/pantry/order/create", r -> {
            JsonObject user = r.user();
            JsonObject body = r.json();
            List<JsonObject> pantries = s.where("pantries", "id", body.getAsJsonObject("pantry").get("id").getAsInt());
            if (pantries.isEmpty()) {
                return new Reply(200, status(1, "No such pantry"));
            }
            JsonObject pantry = pantries.get(0);
            if (!pantry.get("availability").getAsBoolean()) {
                return new Reply(200, status(1, pantry.get("name").getAsString() + " is not accepting orders now"));
            }
            JsonObject place = location(s, body.get("resourceTypeId").getAsString(), body.get("resourceId").getAsString());
            JsonArray items = body.getAsJsonArray("orderItems");
            if (items.size() == 0) {
                return new Reply(200, status(1, "The cart is empty"));
            }
            JsonArray ordered = new JsonArray();
            for (JsonElement e : items) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = menuItem(s, pantry.get("id").getAsInt(), line.get("itemId").getAsInt());
                if (item == null) {
                    return new Reply(200, status(1, "An item is not on " + pantry.get("name").getAsString() + "'s menu"));
                }
                String name = item.get("name").getAsString();
                if (item.get("outOfStock").getAsBoolean() || item.get("active").getAsInt() != 1) {
                    return new Reply(200, status(1, name + " is not available now"));
                }
                if (line.get("quantity").getAsInt() < 1) {
                    return new Reply(200, status(1, "Order at least one " + name));
                }
                JsonArray options = new JsonArray();
                for (JsonElement chosen : line.getAsJsonArray("orderItemOptions")) {
                    JsonObject option = byId(item.getAsJsonArray("options"), chosen.getAsJsonObject().get("itemOptionId").getAsInt());
                    if (option == null || option.get("outOfStock").getAsBoolean()) {
                        return new Reply(200, status(1, "An option of " + name + " is not available now"));
                    }
                    JsonObject picked = new JsonObject();
                    picked.add("itemOptionId", option.get("id"));
                    picked.add("itemOption", option.get("name"));
                    picked.add("optionTypeId", option.getAsJsonObject("optionType").get("id"));
                    options.add(picked);
                }
                for (JsonElement c : item.getAsJsonArray("optionTypeConfigs")) {
                    JsonObject config = c.getAsJsonObject();
                    int count = 0;
                    for (JsonElement picked : options) {
                        count += picked.getAsJsonObject().get("optionTypeId").equals(config.get("itemOptionTypeId")) ? 1 : 0;
                    }
                    if (count < config.get("min").getAsInt() || (config.get("max").getAsInt() > 0 && count > config.get("max").getAsInt())) {
                        return new Reply(200, status(1, "Choose the options of " + name + " again"));
                    }
                }
                JsonObject orderItem = new JsonObject();
                orderItem.add("itemId", item.get("id"));
                orderItem.addProperty("item", name);
                orderItem.add("quantity", line.get("quantity"));
                orderItem.addProperty("status", 0);
                orderItem.add("orderItemOptions", options);
                ordered.add(orderItem);
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", s.nextId("pantryOrders"));
            order.add("userId", user.get("userId"));
            order.add("campus", body.get("facilityId"));
            JsonObject orderPantry = new JsonObject();
            orderPantry.add("id", pantry.get("id"));
            orderPantry.add("name", pantry.get("name"));
            order.add("pantry", orderPantry);
            order.add("resourceTypeId", place.get("resourceType"));
            order.add("resourceId", place.get("id"));
            order.add("resourceName", place.get("name"));
            order.add("description", body.get("description"));
            order.addProperty("status", 1);
            order.addProperty("statusName", "Requested");
            order.addProperty("createdAt", now());
            order.addProperty("updatedAt", now());
            order.add("orderItems", ordered);
            s.seed.getAsJsonArray("pantryOrders").add(order);
            return new Reply(200, status(0, order.get("id").getAsString()));
        });
        s.route("POST", "/api/pantry/order/filter", r -> {
            JsonObject body = r.json();
            List<JsonObject> mine = s.where("pantryOrders", "userId", r.user().get("userId").getAsInt());
            mine.removeIf(o -> !o.get("campus").getAsString().equals(body.get("campusId").getAsString())
                    || !body.getAsJsonArray("status").contains(o.get("status")));
            mine.sort((a, b) -> b.get("updatedAt").getAsString().compareTo(a.get("updatedAt").getAsString()));
            int size = body.get("size").getAsInt();
            int from = Math.min(mine.size(), (body.get("page").getAsInt() - 1) * size);
            JsonArray orders = new JsonArray();
            mine.subList(from, Math.min(mine.size(), from + size)).forEach(orders::add);
            JsonObject answer = new JsonObject();
            answer.add("orders", orders);
            return new Reply(200, answer);
        });
        s.route("GET", "/api/pantry/order/user/get/(\\d+)", r -> new Reply(200, order(s, r.user(), r.match.group(1))));
        s.route("POST", "/api/pantry/order/user/update", r -> {
            JsonObject body = r.json();
            JsonObject order = order(s, r.user(), body.get("id").getAsString());
            if (body.get("status").getAsInt() != 6) {
                return new Reply(200, status(1, "An order can only be cancelled here"));
            }
            if (order.get("status").getAsInt() > 1) {
                return new Reply(200, status(1, "This order is " + order.get("statusName").getAsString().toLowerCase() + " and can no longer be cancelled"));
            }
            order.addProperty("status", 6);
            order.addProperty("statusName", "Cancelled");
            order.addProperty("updatedAt", now());
            return new Reply(200, status(0, "Order cancelled"));
        });
    }

    /** The delivery location of the id (and of the type, when given); 404 when there is none. */
    static JsonObject location(StandInServer s, String type, String id) {
        for (JsonObject place : s.where("pantryLocations", "id", id)) {
            if (type == null || place.get("resourceType").getAsString().equals(type)) {
                return place;
            }
        }
        throw new Refused(404, "No such resource");
    }

    /** A location as the resource details answer it: its campus by name, its type with the services it offers. */
    static JsonObject details(StandInServer s, JsonObject place) {
        JsonObject details = new JsonObject();
        details.add("id", place.get("id"));
        details.add("name", place.get("name"));
        details.add("campus", s.where("campuses", "id", place.get("campus").getAsInt()).get(0).get("name"));
        JsonObject type = new JsonObject();
        type.add("id", place.get("resourceType"));
        type.add("serviceTypes", new JsonArray());
        details.add("resourceType", type);
        return details;
    }

    static JsonObject menuItem(StandInServer s, int pantryId, int itemId) {
        for (JsonObject category : s.where("pantryMenus", "pantryId", pantryId)) {
            JsonObject item = byId(category.getAsJsonArray("items"), itemId);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's own order of the id; 404 for any other. */
    static JsonObject order(StandInServer s, JsonObject user, String id) {
        for (JsonObject order : s.where("pantryOrders", "id", id)) {
            if (order.get("userId").equals(user.get("userId"))) {
                return order;
            }
        }
        throw new Refused(404, "No such order");
    }

    static JsonObject status(int status, String msg) {
        JsonObject o = Accounts.status(status);
        o.addProperty("msg", msg);
        return o;
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
