/*
 * Stand-in routes of the backend's attendance: the signed-in user's days between two dates, each
 * present (with check-in and check-out) or not, holidays marked, and the totals.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Reply;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;

class Attendance {

    static void register(StandInServer s) {
        s.route("POST", "/api/attendance/by/user", r -> {
            int userId = r.user().get("userId").getAsInt();
            JsonObject asked = r.json();
            LocalDate today = LocalDate.now();
            JsonArray days = new JsonArray();
            int present = 0, minutes = 0;
            for (LocalDate day = LocalDate.parse(asked.get("start").getAsString()); !day.isAfter(LocalDate.parse(asked.get("end").getAsString())); day = day.plusDays(1)) {
                long daysAgo = Duration.between(day.atStartOfDay(), today.atStartOfDay()).toDays();
                JsonObject entry = new JsonObject();
                entry.addProperty("date", day.toString());
                entry.addProperty("dateOfWeek", day.getDayOfWeek().name());
                entry.addProperty("present", false);
                for (JsonElement h : s.seed.getAsJsonArray("holidays")) {
                    if (h.getAsJsonObject().get("daysAgo").getAsLong() == daysAgo) {
                        entry.addProperty("holiday", true);
                        entry.addProperty("holidayName", h.getAsJsonObject().get("name").getAsString());
                    }
                }
                for (JsonObject a : s.where("attendance", "userId", userId)) {
                    if (a.get("daysAgo").getAsLong() == daysAgo) {
                        LocalTime in = LocalTime.parse(a.get("in").getAsString()), out = LocalTime.parse(a.get("out").getAsString());
                        int worked = (int) Duration.between(in, out).toMinutes();
                        entry.addProperty("present", true);
                        entry.addProperty("startTime", day + " " + a.get("in").getAsString());
                        entry.addProperty("endTime", day + " " + a.get("out").getAsString());
                        entry.addProperty("minutes", worked);
                        present++;
                        minutes += worked;
                    }
                }
                days.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.add("attendanceReportResponses", days);
            answer.addProperty("totalDays", days.size());
            answer.addProperty("presentDays", present);
            answer.addProperty("totalMinutes", minutes);
            return new Reply(200, answer);
        });
    }
}
