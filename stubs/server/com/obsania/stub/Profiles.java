/*
 * Stand-in routes of the backend's profile endpoints: the profile and its picture, password and
 * MPIN changes, and the colleague and visitor look-ups. What is saved reads back; a changed
 * password is the one that signs in next.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Reply;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

class Profiles {

    static void register(StandInServer s) {
        s.route("GET", "/api/user/userprofile/get", r -> new Reply(200, r.user().getAsJsonObject("profile")));
        s.route("POST", "/api/user/change/profile", r -> {
            JsonObject profile = r.user().getAsJsonObject("profile");
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                profile.add(e.getKey(), e.getValue());
            }
            return new Reply(200, Accounts.status(0));
        });
        s.route("POST", "/api/user/change/profile/pic", r -> {
            byte[] body = r.bytes();
            r.user().addProperty("picture", Base64.getEncoder().encodeToString(body));
            r.user().addProperty("pictureChecksum", Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(body)));
            return new Reply(200, Accounts.status(0));
        });
        s.route("GET", "/api/user/(\\d+)/profileimage/get/checksum", r -> {
            JsonObject user = user(s, r);
            JsonObject answer = new JsonObject();
            answer.addProperty("checksum", user.has("pictureChecksum") ? user.get("pictureChecksum").getAsString() : "default");
            return new Reply(200, answer);
        });
        s.route("GET", "/api/(?:user|profile_active)/(\\d+)/profileimage/get", r -> {
            JsonObject user = user(s, r);
            return new Reply(200, user.has("picture") ? Base64.getDecoder().decode(user.get("picture").getAsString())
                    : Files.readAllBytes(Paths.get("stubs/server/logo.png")));
        });
        s.route("POST", "/api/user/changepass", r -> changePassword(r.user(), r.json()));
        s.route("POST", "/api/open/user/changepass", r -> {
            JsonObject user = s.passwordChanges.remove(r.cookie("PWCHANGE"));
            if (user == null) {
                throw new StandInServer.Refused(401, "No sign-in is waiting for a password change");
            }
            user.remove("passwordChangeRequired");
            return changePassword(user, r.json());
        });
        s.route("POST", "/api/user/mpin/reset", r -> {
            r.user().addProperty("mpin", r.json().get("mpin").getAsString());
            return new Reply(200, Accounts.status(0));
        });
        s.route("GET", "/api/user/email/ac", r -> {
            r.user();
            String q = r.param("q").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("displayName").getAsString().toLowerCase().contains(q) || u.get("email").getAsString().contains(q)) {
                    found.add(coworker(u));
                }
            }
            return new Reply(200, found);
        });
        s.route("GET", "/api/visitor/ac", r -> {
            r.user();
            String q = r.param("q").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("visitors")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("displayName").getAsString().toLowerCase().contains(q) || v.get("mobile").getAsString().contains(q)) {
                    found.add(v);
                }
            }
            return new Reply(200, found);
        });
    }

    /** The colleague as the look-ups answer: id, names and e-mail. */
    static JsonObject coworker(JsonObject u) {
        JsonObject c = new JsonObject();
        c.add("id", u.get("userId"));
        c.add("userId", u.get("userId"));
        for (String key : new String[]{"displayName", "firstName", "lastName", "email"}) {
            c.add(key, u.get(key));
        }
        return c;
    }

    private static JsonObject user(StandInServer s, StandInServer.Request r) {
        r.user();
        return s.where("users", "userId", r.match.group(1)).get(0);
    }

    /** Status 2: the current password is wrong; 1 with NEW_INCORRECT: the new one is refused. */
    private static Reply changePassword(JsonObject user, JsonObject body) {
        JsonObject answer = new JsonObject();
        String newPass = body.get("newPass").getAsString();
        if (!user.get("password").getAsString().equals(body.get("currentPass").getAsString())) {
            answer.addProperty("status", 2);
        } else if (newPass.length() < 8 || newPass.equals(user.get("password").getAsString())) {
            answer.addProperty("status", 1);
            answer.addProperty("msg", "NEW_INCORRECT");
        } else {
            user.addProperty("password", newPass);
            answer.addProperty("status", 0);
        }
        return new Reply(200, answer);
    }
}
