/*
 * Stand-in routes of the backend's kiosk-device side (the common library): broker config and key,
 * time zone, app details, upgrade files and reports, log uploads and request reports. What a
 * device sends is kept on its record in "devices".
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Reply;
import com.obsania.stub.StandInServer.Request;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Devices {

    static void register(StandInServer s) {
        s.route("GET", "/device/facility/get/rabbitconfig", r -> new Reply(200, Commissioning.known(s, r).get("rabbit")));
        s.route("GET", "/device/facility/get/rabbit/keystore", r -> {
            Commissioning.known(s, r);
            return new Reply(200, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/keycert.p12")));
        });
        s.route("GET", "/device/datetimezone", r -> {
            JsonObject zone = new JsonObject();
            zone.add("timezone", Commissioning.known(s, r).get("timezone"));
            return new Reply(200, zone);
        });
        s.route("POST", "/device/display/info/update", r -> {
            Commissioning.known(s, r).add("appDetails", r.json());
            return new Reply(200, "{}");
        });
        s.route("POST", "/device/upgrade/v2/(appupgrade|bindownload)/(started|success|failure)/([^/]+)", r -> record(s, r, r.match.group(1) + " " + r.match.group(2), r.match.group(3)));
        s.route("POST", "/device/request/(accepted|rejected|success|failure)/([^/]+)", r -> record(s, r, "request " + r.match.group(1), r.match.group(2)));
        s.route("GET", "/device/bin/file/get/([^/]+)/([^/]+)", r -> {
            Commissioning.known(s, r);
            if (s.where("deviceFiles", "file", r.match.group(1)).isEmpty()) {
                return new Reply(404, StandInServer.error("No such file"));
            }
            return new Reply(200, apk(r.match.group(1)));
        });
        s.route("POST", "/device/request/upload/file/([^/]+)", r -> {
            JsonObject upload = new JsonObject();
            upload.addProperty("request", r.match.group(1));
            upload.addProperty("size", r.bytes().length);
            upload.addProperty("head", new String(r.bytes(), 0, Math.min(2, r.bytes().length), StandardCharsets.ISO_8859_1));
            list(Commissioning.known(s, r), "uploads").add(upload);
            return new Reply(200, "{}");
        });
    }

    private static Reply record(StandInServer s, Request r, String what, String id) {
        JsonObject report = new JsonObject();
        report.addProperty("report", what);
        report.addProperty("id", id);
        report.add("msg", r.json().get("msg"));
        list(Commissioning.known(s, r), "reports").add(report);
        return new Reply(200, "{}");
    }

    private static JsonArray list(JsonObject device, String name) {
        if (!device.has(name)) {
            device.add(name, new JsonArray());
        }
        return device.getAsJsonArray(name);
    }

    /** An upgrade file: a zip, as an APK is, naming the file it is. */
    private static byte[] apk(String file) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(file.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
