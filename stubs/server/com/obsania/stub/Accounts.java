/*
 * Stand-in routes of the backend's sign-in and account endpoints: the common login's domain
 * lookup, the auth config, password, MPIN, OTP and single sign-on logins with a session cookie,
 * campuses, organisation, user details, push tokens and the licence, which always refuses: no
 * module's licence is valid.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Refused;
import com.obsania.stub.StandInServer.Reply;
import com.obsania.stub.StandInServer.Request;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Accounts {

    static void register(StandInServer s) {
        Map<String, JsonObject> pendingOtp = new HashMap<>();
        Random random = new Random();

        s.route("GET", "/api/open/domain/([^/]+)/getcmurl", r -> {
            JsonObject answer = new JsonObject();
            boolean known = s.seed.getAsJsonArray("domains").contains(new com.google.gson.JsonPrimitive(r.match.group(1)));
            answer.addProperty("status", known ? 0 : 1);
            answer.addProperty("msg", known ? s.tenantUrl() : "Domain is not registered");
            return new Reply(200, answer);
        });
        s.route("GET", "/api/open/auth/config", r -> new Reply(200, s.seed.getAsJsonObject("authConfig")));
        s.route("GET", "/api/open/isLoggedIn", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("isLoggedIn", s.sessions.containsKey(r.cookie("SESSION")));
            answer.addProperty("minAndroidVersion", s.seed.get("minAndroidVersion").getAsString());
            return new Reply(200, answer);
        });
        s.route("POST", "/api/open/authenticate", r -> {
            JsonObject body = r.json();
            JsonObject user = check(s, body.get("username").getAsString(), body.get("password").getAsString(), body.get("type").getAsString());
            if (user == null) {
                return new Reply(200, status(1));
            }
            String pending = UUID.randomUUID().toString();
            pendingOtp.put(pending, user);
            sendOtp(s, user, random);
            return new Reply(200, status(0)).header("Set-Cookie", "OTPSESSION=" + pending + "; Path=/");
        });
        s.route("GET", "/api/open/resend/otp", r -> {
            JsonObject user = pendingOtp.get(r.cookie("OTPSESSION"));
            if (user == null) {
                throw new Refused(401, "No sign-in is waiting for an OTP");
            }
            sendOtp(s, user, random);
            return new Reply(200, status(0));
        });
        s.route("POST", "/login", r -> {
            String type = r.param("type");
            JsonObject user;
            if ("2".equals(type)) {
                user = pendingOtp.get(r.cookie("OTPSESSION"));
                if (user == null || !r.param("password").equals(user.get("otp").getAsString())) {
                    user = null;
                } else {
                    pendingOtp.remove(r.cookie("OTPSESSION"));
                }
            } else {
                user = check(s, r.param("username"), r.param("password"), type);
            }
            JsonObject answer = new JsonObject();
            if (user == null) {
                answer.addProperty("login", "FAILURE");
                answer.addProperty("reason", "BAD_CREDENTIALS");
                return new Reply(200, answer);
            }
            if (user.has("passwordChangeRequired") && "3".equals(type)) {
                String change = UUID.randomUUID().toString();
                s.passwordChanges.put(change, user);
                answer.addProperty("login", "FAILURE");
                answer.addProperty("reason", "PASS_CHANGE_REQUIRED");
                return new Reply(200, answer).header("Set-Cookie", "PWCHANGE=" + change + "; Path=/");
            }
            String session = UUID.randomUUID().toString();
            s.sessions.put(session, user);
            answer.addProperty("login", "SUCCESS");
            return new Reply(200, answer).header("Set-Cookie", "SESSION=" + session + "; Path=/");
        });
        s.route("GET", "/logout", r -> {
            r.user();
            s.sessions.remove(r.cookie("SESSION"));
            JsonObject answer = new JsonObject();
            answer.addProperty("logout", "SUCCESS");
            return new Reply(200, answer);
        });
        s.route("POST", "/api/open/forget/password", r -> {
            JsonObject user = byEmail(s, r.json().get("email").getAsString());
            if (user != null) {
                s.outbox.add(user.get("email").getAsString() + ": password reset link " + s.url() + "reset/" + UUID.randomUUID());
            }
            return new Reply(200, status(user == null ? 1 : 0));
        });

        s.route("GET", "/api/org/get", r -> {
            r.user();
            return new Reply(200, s.seed.getAsJsonObject("org"));
        });
        s.route("GET", "/api/(open/)?org(/\\d+)?/logo/get", r -> new Reply(200, Files.readAllBytes(Paths.get("stubs/server/logo.png"))));
        s.route("GET", "/api/facility/nonadmin/get/all/campus", r -> {
            r.user();
            return new Reply(200, s.seed.getAsJsonArray("campuses"));
        });
        s.route("GET", "/api/user/get/last/campus", r -> {
            JsonElement campus = r.user().get("campus");
            return new Reply(200, campus.isJsonNull() ? new JsonObject() : campus(s, campus.getAsInt()));
        });
        s.route("POST", "/api/user/set/current/campus/(\\d+)", r -> {
            JsonObject user = r.user();
            if (campus(s, Integer.parseInt(r.match.group(1))) == null) {
                return new Reply(200, status(1));
            }
            user.addProperty("campus", Integer.parseInt(r.match.group(1)));
            return new Reply(200, status(0));
        });
        s.route("GET", "/api/login/user/details", r -> {
            JsonObject user = r.user();
            JsonObject details = user.getAsJsonObject("rights").deepCopy();
            for (String key : new String[]{"userId", "email", "firstName", "lastName", "displayName", "suid", "allowPassword", "advanceRoles"}) {
                details.add(key, user.get(key));
            }
            details.add("roles", new JsonArray());
            return new Reply(200, details);
        });
        s.route("GET", "/api/facility/(\\d+)/licenseAllowed", r -> {
            r.user();
            JsonObject licence = s.seed.getAsJsonObject("license").deepCopy();
            for (String valid : new String[]{"roomValid", "deskValid", "hvacZoneValid", "lightZoneValid", "visitorMgmtValid",
                    "feedbackMgmtValid", "cafeteriaMgmtValid", "pantryMgmtValid", "attendanceMgmtValid", "cafeteriaDeskMgmtValid"}) {
                licence.addProperty(valid, false);
            }
            return new Reply(200, licence);
        });
        s.route("POST", "/api/fcmnotification/usertoken/save", r -> {
            r.user().addProperty("fcmToken", r.json().get("token").getAsString());
            return new Reply(200, status(0));
        });
    }

    /** The user whose password (type 3), MPIN (type 5) or sign-in host token (type 4) matches. */
    private static JsonObject check(StandInServer s, String email, String secret, String type) {
        JsonObject user = byEmail(s, email);
        if (user == null || secret == null) {
            return null;
        }
        switch (type) {
            case "3":
                return secret.equals(user.get("password").getAsString()) ? user : null;
            case "5":
                return secret.equals(user.get("mpin").getAsString()) ? user : null;
            case "4":
                return user.get("email").getAsString().equals(s.ssoTokens.get(secret)) ? user : null;
            default:
                return null;
        }
    }

    static JsonObject byEmail(StandInServer s, String email) {
        for (JsonElement u : s.seed.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject campus(StandInServer s, int id) {
        for (JsonElement c : s.seed.getAsJsonArray("campuses")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static void sendOtp(StandInServer s, JsonObject user, Random random) {
        String otp = String.format("%06d", random.nextInt(1000000));
        user.addProperty("otp", otp);
        s.outbox.add(user.get("email").getAsString() + ": OTP " + otp);
    }

    static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }
}
