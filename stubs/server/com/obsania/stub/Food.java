/*
 * Stand-in routes of the backend's food orders: the campus's cafeterias, their vendors, offers and
 * menus; the user's food cart (a session per cafeteria, its lines priced from the menus with the
 * vendor's tax); orders placed from the cart, one per vendor, their payment at the counter or
 * online (the gateway never completes here), details and cancelling; and the user's orders,
 * filtered as asked.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Reply;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

class Food {

    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static void register(StandInServer s) {
        s.seed.getAsJsonArray("orders").addAll(s.seed.getAsJsonArray("foodPastOrders"));

        s.route("POST", "/api/foodorder/user/filter", r -> {
            JsonObject filter = r.json();
            JsonArray orders = new JsonArray();
            for (JsonObject order : s.where("orders", "userId", r.user().get("userId").getAsInt())) {
                if ((!filter.has("status") || filter.getAsJsonArray("status").contains(order.get("status")))
                        && (!filter.has("minCreatedAt") || !LocalDateTime.parse(order.get("createdAt").getAsString()).isBefore(
                        OffsetDateTime.parse(filter.get("minCreatedAt").getAsString(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z"))
                                .withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime()))) {
                    orders.add(order);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("orders", orders);
            return new Reply(200, answer);
        });

        s.route("POST", "/api/enclosedarea/filter", r -> {
            r.user();
            JsonArray areas = new JsonArray();
            for (JsonObject cafeteria : s.where("foodCafeterias", "campus", r.json().get("campus").getAsInt())) {
                JsonObject area = new JsonObject();
                area.add("id", cafeteria.get("id"));
                area.add("name", cafeteria.get("name"));
                areas.add(area);
            }
            JsonObject answer = new JsonObject();
            answer.add("area", areas);
            return new Reply(200, answer);
        });

        s.route("POST", "/api/vendor/menu/offer/filter", r -> {
            r.user();
            JsonObject filter = r.json();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("foodOffers")) {
                JsonObject offer = e.getAsJsonObject().deepCopy();
                JsonObject vendor = vendor(s, offer.get("vendor").getAsInt());
                if (offer.get("active").getAsInt() == 1 && cafeteriaOf(vendor) == filter.get("cafeteriaId").getAsInt()) {
                    offer.add("vendorName", vendor.get("name"));
                    found.add(offer);
                }
            }
            return new Reply(200, page(found, filter, "vendorOffers"));
        });

        s.route("POST", "/api/vendor/filter", r -> {
            r.user();
            JsonObject filter = r.json();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("foodVendors")) {
                if (cafeteriaOf(e.getAsJsonObject()) == filter.get("cafeteriaId").getAsInt()) {
                    found.add(e.getAsJsonObject());
                }
            }
            return new Reply(200, page(found, filter, "vendors"));
        });

        s.route("GET", "/api/vendor/menu/current/get/(\\d+)", r -> {
            r.user();
            return new Reply(200, s.where("foodMenus", "vendor", r.match.group(1)));
        });

        s.route("POST", "/api/foodcart/save", r -> {
            JsonObject body = r.json();
            if (s.where("foodCafeterias", "id", body.get("cafeteria").getAsInt()).isEmpty()) {
                return new Reply(200, cartError("No such cafeteria"));
            }
            JsonObject cart = new JsonObject();
            cart.addProperty("id", s.nextId("foodCarts"));
            cart.addProperty("session", UUID.randomUUID().toString());
            cart.add("userId", r.user().get("userId"));
            for (String key : new String[]{"cafeteria", "client", "parcel", "comment"}) {
                cart.add(key, body.get(key));
            }
            cart.add("lines", new JsonArray());
            s.seed.getAsJsonArray("foodCarts").add(cart);
            return new Reply(200, cartJson(s, cart));
        });

        s.route("GET", "/api/foodcart/get/([^/]+)/(\\d+)", r -> {
            JsonObject cart = cart(s, r.user(), r.match.group(1), r.match.group(2));
            return new Reply(200, cart == null ? cartError("Food cart does not exist") : cartJson(s, cart));
        });

        s.route("POST", "/api/foodcart/item/change", r -> {
            JsonObject body = r.json();
            JsonObject cart = cart(s, r.user(), body.get("session").getAsString(), body.get("cafeteria").getAsString());
            if (cart == null) {
                return new Reply(200, cartError("Food cart does not exist"));
            }
            JsonArray lines = cart.getAsJsonArray("lines");
            for (JsonElement e : body.getAsJsonArray("cartItems")) {
                JsonObject change = e.getAsJsonObject();
                int quantity = change.get("quantity").getAsInt();
                JsonArray options = new JsonArray();
                for (JsonElement o : change.getAsJsonArray("cartItemOptions")) {
                    options.add(o.getAsJsonObject().get("itemOptionId"));
                }
                String refused = quantity > 0 ? refusal(s, cart, change.get("itemId").getAsInt(), options) : null;
                if (refused != null) {
                    return new Reply(200, cartError(refused));
                }
                JsonObject line = null;
                for (JsonElement l : lines) {
                    if (l.getAsJsonObject().get("itemId").equals(change.get("itemId"))
                            && ids(l.getAsJsonObject().getAsJsonArray("options")).equals(ids(options))) {
                        line = l.getAsJsonObject();
                    }
                }
                if (line == null && quantity > 0) {
                    line = new JsonObject();
                    line.add("itemId", change.get("itemId"));
                    line.add("options", options);
                    lines.add(line);
                }
                if (line != null && quantity <= 0) {
                    lines.remove(line);
                } else if (line != null) {
                    line.addProperty("quantity", quantity);
                }
            }
            return new Reply(200, cartJson(s, cart));
        });

        s.route("POST", "/api/foodorder/create", r -> {
            JsonObject user = r.user();
            JsonObject body = r.json();
            JsonObject cart = cart(s, user, body.get("session").getAsString(), body.get("cafeteria").getAsString());
            JsonObject answer = new JsonObject();
            if (cart == null) {
                answer.add("response", status(1, "Food cart does not exist"));
                answer.add("cart", cartJson(s, new JsonObject()));
                return new Reply(200, answer);
            }
            String refused = cart.getAsJsonArray("lines").size() == 0 ? "Cart is empty" : null;
            for (JsonElement l : cart.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject();
                refused = refused != null ? refused : refusal(s, cart, line.get("itemId").getAsInt(), line.getAsJsonArray("options"));
            }
            answer.add("cart", cartJson(s, cart));
            if (refused != null) {
                answer.add("response", status(1, refused));
                return new Reply(200, answer);
            }
            // one order a vendor, all under one master order id
            TreeMap<Integer, List<JsonObject>> byVendor = new TreeMap<>();
            for (JsonElement l : cartJson(s, cart).getAsJsonArray("cartItems")) {
                byVendor.computeIfAbsent(l.getAsJsonObject().get("vendorId").getAsInt(), v -> new ArrayList<>()).add(l.getAsJsonObject());
            }
            String masterOrderId = "MO" + s.nextId("orders");
            JsonArray orders = new JsonArray();
            for (List<JsonObject> vendorLines : byVendor.values()) {
                JsonObject vendor = vendor(s, vendorLines.get(0).get("vendorId").getAsInt());
                int id = s.nextId("orders");
                JsonObject order = new JsonObject();
                order.addProperty("id", id);
                order.add("userId", user.get("userId"));
                order.add("username", user.get("displayName"));
                order.addProperty("masterOrderId", masterOrderId);
                order.addProperty("orderId", "FO" + id);
                order.add("cartId", cart.get("id"));
                order.addProperty("orderCode", 1000 + id * 7 % 9000);
                order.add("vendor", vendor.get("id"));
                order.add("vendorName", vendor.get("name"));
                order.add("counter", vendor.get("counter"));
                order.add("cafeteria", cart.get("cafeteria"));
                order.add("cafeteriaName", s.where("foodCafeterias", "id", cart.get("cafeteria").getAsInt()).get(0).get("name"));
                order.addProperty("createdAt", LocalDateTime.now(ZoneOffset.UTC).format(CREATED));
                order.add("updatedAt", order.get("createdAt"));
                order.add("client", cart.get("client"));
                order.add("parcel", cart.get("parcel"));
                order.add("userComment", cart.get("comment"));
                order.addProperty("status", 1);
                order.addProperty("paid", false);
                order.addProperty("tokenNo", s.where("orders", "vendor", vendor.get("id").getAsInt()).size() + 1);
                JsonArray items = new JsonArray();
                double cost = 0;
                for (JsonObject line : vendorLines) {
                    JsonObject item = new JsonObject();
                    item.add("itemId", line.get("itemId"));
                    item.add("itemName", line.get("name"));
                    item.add("quantity", line.get("quantity"));
                    item.add("cost", line.get("cost"));
                    item.add("orderItemOptions", line.get("orderItemOptions"));
                    items.add(item);
                    cost += line.get("cost").getAsInt();
                }
                order.add("orderItems", items);
                order.addProperty("totalCost", cost);
                order.addProperty("totalTax", round(cost * vendor.get("tax").getAsDouble() / 100));
                order.addProperty("totalBill", round(cost + order.get("totalTax").getAsDouble()));
                s.seed.getAsJsonArray("orders").add(order);
                orders.add(order);
            }
            cart.add("lines", new JsonArray());
            answer.add("cart", cartJson(s, cart));
            answer.add("response", status(0, "Order placed"));
            answer.add("orders", orders);
            return new Reply(200, answer);
        });

        s.route("POST", "/api/foodorder/payment/confirm", r -> {
            JsonObject body = r.json();
            List<JsonObject> orders = masterOrder(s, r.user(), body.get("masterOrderId"));
            JsonObject answer = new JsonObject();
            int mode = body.has("paymentMode") ? body.get("paymentMode").getAsInt() : 0;
            if (orders.isEmpty() || orders.get(0).get("status").getAsInt() != 1 || mode < 1 || mode > 2) {
                answer.add("response", status(1, orders.isEmpty() ? "No such order"
                        : orders.get(0).get("status").getAsInt() != 1 ? "The order is already confirmed" : "Choose cash or Paytm"));
                return new Reply(200, answer);
            }
            double bill = 0;
            for (JsonObject order : orders) {
                order.addProperty("paymentMode", mode);
                order.addProperty("status", mode == 1 ? 2 : 1);
                bill += order.get("totalBill").getAsDouble();
            }
            if (mode == 2) {
                JsonObject user = r.user();
                JsonObject paytm = new JsonObject();
                paytm.addProperty("MID", "OBSANIA00000000000001");
                paytm.add("ORDER_ID", body.get("masterOrderId"));
                paytm.addProperty("CUST_ID", "U" + user.get("userId").getAsInt());
                paytm.addProperty("INDUSTRY_TYPE_ID", "Retail");
                paytm.addProperty("CHANNEL_ID", "WAP");
                paytm.addProperty("TXN_AMOUNT", String.format("%.2f", bill));
                paytm.addProperty("WEBSITE", "DEFAULT");
                paytm.addProperty("CALLBACK_URL", s.url() + "api/foodorder/payment/callback");
                paytm.add("EMAIL", user.get("email"));
                paytm.add("MOBILE_NO", user.getAsJsonObject("profile").get("mobileNo"));
                // Paytm makes its checksum with the merchant's key, but here the value is only the
                // hex of Java's string hash of these fields as JSON text.
                paytm.addProperty("CHECKSUMHASH", Integer.toHexString(paytm.toString().hashCode()));
                answer.add("paytmInitData", paytm);
            }
            answer.add("response", status(0, mode == 1 ? "Pay at the counter" : "Pay online"));
            answer.add("orders", StandInServer.GSON.toJsonTree(orders));
            return new Reply(200, answer);
        });

        s.route("POST", "/api/foodorder/payment/verify", r -> {
            List<JsonObject> orders = masterOrder(s, r.user(), r.json().get("masterOrderId"));
            JsonObject answer = new JsonObject();
            if (orders.isEmpty() || !orders.get(0).get("paid").getAsBoolean()) {
                answer.add("response", status(1, orders.isEmpty() ? "No such order" : "Payment not received"));
                return new Reply(200, answer);
            }
            for (JsonObject order : orders) {
                order.addProperty("status", Math.max(2, order.get("status").getAsInt()));
            }
            answer.add("response", status(0, "Payment received"));
            answer.add("orders", StandInServer.GSON.toJsonTree(orders));
            return new Reply(200, answer);
        });

        s.route("GET", "/api/foodorder/user/get/(\\d+)", r -> new Reply(200, order(s, r.user(), r.match.group(1))));

        s.route("POST", "/api/foodorder/user/cancel/(\\d+)", r -> {
            JsonObject order = order(s, r.user(), r.match.group(1));
            if (order.get("status").getAsInt() != 2) {
                return new Reply(200, status(1, "The order can no longer be cancelled"));
            }
            order.addProperty("status", 7);
            if (order.get("paid").getAsBoolean()) {
                order.add("refundAmount", order.get("totalBill"));
            }
            return new Reply(200, status(0, "Order cancelled"));
        });
    }

    private static JsonObject vendor(StandInServer s, int id) {
        return s.where("foodVendors", "id", id).get(0);
    }

    private static int cafeteriaOf(JsonObject vendor) {
        return vendor.getAsJsonObject("cafeteria").get("id").getAsInt();
    }

    /** The menu item of the id, or null. */
    private static JsonObject item(StandInServer s, int itemId) {
        for (JsonElement menu : s.seed.getAsJsonArray("foodMenus")) {
            for (JsonElement item : menu.getAsJsonObject().getAsJsonArray("currentItems")) {
                if (item.getAsJsonObject().get("itemId").getAsInt() == itemId) {
                    JsonObject found = item.getAsJsonObject().deepCopy();
                    found.add("vendor", menu.getAsJsonObject().get("vendor"));
                    return found;
                }
            }
        }
        return null;
    }

    /** The user's cart of the session in the cafeteria, or null. */
    private static JsonObject cart(StandInServer s, JsonObject user, String session, String cafeteria) {
        for (JsonObject cart : s.where("foodCarts", "session", session)) {
            if (cart.get("userId").equals(user.get("userId")) && cart.get("cafeteria").getAsString().equals(cafeteria)) {
                return cart;
            }
        }
        return null;
    }

    /** Why the item with these options can't be ordered from the cart, or null when it can. */
    private static String refusal(StandInServer s, JsonObject cart, int itemId, JsonArray optionIds) {
        JsonObject item = item(s, itemId);
        if (item == null || cafeteriaOf(vendor(s, item.get("vendor").getAsInt())) != cart.get("cafeteria").getAsInt()) {
            return "No such item in this cafeteria";
        }
        JsonObject vendor = vendor(s, item.get("vendor").getAsInt());
        if (!vendor.get("availability").getAsBoolean()) {
            return vendor.get("name").getAsString() + " is not accepting orders now";
        }
        if (item.get("active").getAsInt() != 1 || item.get("outOfStock").getAsBoolean()) {
            return item.get("name").getAsString() + " is not available now";
        }
        Set<Integer> chosen = ids(optionIds);
        int known = 0;
        for (JsonElement o : item.getAsJsonArray("itemOptions")) {
            known += chosen.contains(o.getAsJsonObject().get("itemOptionId").getAsInt()) ? 1 : 0;
        }
        if (known != chosen.size()) {
            return "No such option for " + item.get("name").getAsString();
        }
        for (JsonElement c : item.getAsJsonArray("itemOptionTypeConfigs")) {
            JsonObject config = c.getAsJsonObject();
            int count = 0;
            for (JsonElement o : item.getAsJsonArray("itemOptions")) {
                JsonObject option = o.getAsJsonObject();
                count += option.get("optionType").equals(config.get("itemOptionTypeId")) && chosen.contains(option.get("itemOptionId").getAsInt()) ? 1 : 0;
            }
            int min = config.get("min").getAsInt();
            int max = config.get("max").getAsInt();
            if (count < min || (max > 0 && count > max)) {
                return "Choose " + min + " to " + max + " options from " + config.get("itemOptionTypeName").getAsString();
            }
        }
        return null;
    }

    private static Set<Integer> ids(JsonArray array) {
        Set<Integer> ids = new HashSet<>();
        array.forEach(e -> ids.add(e.getAsInt()));
        return ids;
    }

    /** The cart as the app reads it: each line priced from the menu, with the vendor's tax. */
    private static JsonObject cartJson(StandInServer s, JsonObject cart) {
        JsonObject answer = new JsonObject();
        answer.add("session", cart.get("session"));
        answer.add("cafeteria", cart.get("cafeteria"));
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonElement l : cart.has("lines") ? cart.getAsJsonArray("lines") : new JsonArray()) {
            JsonObject line = l.getAsJsonObject();
            JsonObject item = item(s, line.get("itemId").getAsInt());
            JsonObject vendor = vendor(s, item.get("vendor").getAsInt());
            int unit = item.get("cost").getAsInt();
            JsonArray options = new JsonArray();
            JsonArray orderOptions = new JsonArray();
            for (JsonElement o : item.getAsJsonArray("itemOptions")) {
                JsonObject option = o.getAsJsonObject();
                if (ids(line.getAsJsonArray("options")).contains(option.get("itemOptionId").getAsInt())) {
                    unit += option.get("cost").getAsInt();
                    JsonObject chosen = new JsonObject();
                    chosen.add("itemOptionId", option.get("itemOptionId"));
                    chosen.add("name", option.get("name"));
                    chosen.add("outOfStock", option.get("outOfStock"));
                    options.add(chosen);
                    JsonObject ordered = new JsonObject();
                    ordered.add("itemOptionId", option.get("itemOptionId"));
                    ordered.add("itemOptionName", option.get("name"));
                    ordered.addProperty("cost", option.get("cost").getAsInt() * line.get("quantity").getAsInt());
                    orderOptions.add(ordered);
                }
            }
            JsonObject out = new JsonObject();
            out.add("itemId", line.get("itemId"));
            out.add("name", item.get("name"));
            out.add("quantity", line.get("quantity"));
            out.add("vendorId", vendor.get("id"));
            out.add("vendorName", vendor.get("name"));
            out.addProperty("cost", unit * line.get("quantity").getAsInt());
            out.addProperty("totalCostWithTax", round(unit * line.get("quantity").getAsInt() * (1 + vendor.get("tax").getAsDouble() / 100)));
            out.addProperty("outOfStock", item.get("outOfStock").getAsBoolean() || !vendor.get("availability").getAsBoolean());
            out.add("cartItemOptions", options);
            out.add("orderItemOptions", orderOptions);
            items.add(out);
            total += out.get("totalCostWithTax").getAsDouble();
        }
        answer.addProperty("totalCost", round(total));
        answer.add("cartItems", items);
        return answer;
    }

    private static JsonObject cartError(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorMsg", message);
        return answer;
    }

    /** The user's orders placed under the master order id. */
    private static List<JsonObject> masterOrder(StandInServer s, JsonObject user, JsonElement masterOrderId) {
        List<JsonObject> orders = masterOrderId == null || masterOrderId.isJsonNull() ? new ArrayList<>()
                : s.where("orders", "masterOrderId", masterOrderId.getAsString());
        orders.removeIf(o -> !o.get("userId").equals(user.get("userId")));
        return orders;
    }

    /** The user's order of the id; answers 404 when there is none. */
    private static JsonObject order(StandInServer s, JsonObject user, String id) {
        for (JsonObject order : s.where("orders", "id", id)) {
            if (order.get("userId").equals(user.get("userId"))) {
                return order;
            }
        }
        throw new StandInServer.Refused(404, "No such order");
    }

    /** One page of the list, with the total, as the filters answer. */
    private static JsonObject page(List<JsonObject> found, JsonObject filter, String key) {
        int size = filter.get("size").getAsInt();
        int from = Math.min(found.size(), (filter.get("page").getAsInt() - 1) * size);
        JsonObject answer = new JsonObject();
        answer.add(key, StandInServer.GSON.toJsonTree(found.subList(from, Math.min(found.size(), from + size))));
        answer.addProperty("total", found.size());
        return answer;
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", message);
        return o;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
