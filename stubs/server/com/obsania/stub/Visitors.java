/*
 * Stand-in routes of the backend's visitor management: meeting purposes and the items visitors may
 * carry, visitor meets (an employee's invitations and the requests visitors make to an employee),
 * the visitors of a meet with their items, approval of requests and of carried items, cancelling,
 * and a meeting room for a meet from the campus's buildings and floors. Seeded by
 * seed-visitors.json; the visitors themselves are seed.json's "visitors", and a visitor an employee
 * adds joins them. A meet saved lists with its visitors; approving, declining or cancelling
 * changes its status (0 scheduled or pending, 1 declined, 2 approved, 3 cancelled). A facility
 * admin of the campus, or a super admin, approves carried devices.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Refused;
import com.obsania.stub.StandInServer.Reply;
import com.obsania.stub.StandInServer.Request;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

class Visitors {

    static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z");

    static void register(StandInServer s) {
        s.route("GET", "/api/visitor/meet/purposes", r -> {
            r.user();
            return new Reply(200, s.seed.getAsJsonObject("visitorPurposes"));
        });
        s.route("GET", "/api/visitor/item/get/facility/(\\d+)", r -> {
            r.user();
            return new Reply(200, s.where("visitorItems", "campus", r.match.group(1)));
        });
        s.route("POST", "/api/visitor/meet/save", r -> saveMeet(s, r.user(), r.json()));
        s.route("POST", "/api/visitor/meet/getall", r -> {
            JsonObject user = r.user();
            JsonObject body = r.json();
            // without an initiator type: the requests visitors made to the user
            int initiatorType = body.has("initiatorType") ? body.get("initiatorType").getAsInt() : 1;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject meet : s.where("visitorMeets", "employeeId", user.get("userId").getAsInt())) {
                if (meet.get("initiatorType").getAsInt() == initiatorType && matches(meet, body, "campusId") && matches(meet, body, "status")
                        && (text(body, "startDate").isEmpty() || !OffsetDateTime.parse(text(meet, "time"), SERVER_TIME).isBefore(OffsetDateTime.parse(text(body, "startDate"), SERVER_TIME)))) {
                    found.add(meetView(s, meet));
                }
            }
            return new Reply(200, page(body, found, "visitorMeetRequests"));
        });
        s.route("POST", "/api/visitor/meet/visitorinstances/getall", r -> {
            JsonObject user = r.user();
            JsonObject body = r.json();
            List<JsonObject> found = new ArrayList<>();
            if (body.has("visitorMeetId")) {
                for (JsonObject instance : s.where("visitorInstances", "visitorMeetId", ownMeet(s, user, body.get("visitorMeetId").getAsString()).get("id"))) {
                    found.add(instanceView(s, instance));
                }
            } else {
                // the approver's view: the campus's visitors whose carried items need approval
                if (!approver(user, body.get("campusId").getAsInt())) {
                    throw new Refused(403, "Not a device approver of this campus");
                }
                for (JsonObject meet : s.where("visitorMeets", "campusId", body.get("campusId").getAsString())) {
                    if (!matches(meet, body, "status")) {
                        continue;
                    }
                    for (JsonObject instance : s.where("visitorInstances", "visitorMeetId", meet.get("id").getAsInt())) {
                        JsonObject view = instanceView(s, instance);
                        if (!body.has("isItemApprovalRequired") || !body.get("isItemApprovalRequired").getAsBoolean() || view.get("approvalRequired").getAsBoolean()) {
                            found.add(view);
                        }
                    }
                }
            }
            return new Reply(200, page(body, found, "visitorInstanceRequests"));
        });
        s.route("POST", "/api/visitor/addby/employee", r -> {
            r.user();
            JsonObject body = r.json();
            String mobile = text(body, "mobile");
            if (!mobile.matches("\\d{10,15}")) {
                return new Reply(200, status(1, "ENTER_NUMERIC_TEN_DIGIT_MOBILE_NUM"));
            }
            if (!s.where("visitors", "mobile", mobile).isEmpty()) {
                return new Reply(200, status(1, "VISITOR_EXISTS"));
            }
            if (text(body, "firstName").isEmpty()) {
                return new Reply(200, status(1, "INVALID_INPUTS"));
            }
            int id = s.nextId("visitors");
            JsonObject visitor = new JsonObject();
            visitor.addProperty("id", id);
            visitor.addProperty("visitorId", id);
            visitor.addProperty("displayName", (text(body, "firstName") + " " + text(body, "lastName")).trim());
            for (String key : new String[]{"firstName", "lastName", "email", "mobile", "secondaryContact", "gender", "company"}) {
                visitor.addProperty(key, text(body, key));
            }
            visitor.add("vip", body.get("vip"));
            s.seed.getAsJsonArray("visitors").add(visitor);
            return new Reply(200, status(0, String.valueOf(id)));
        });
        s.route("POST", "/api/visitor/meet/(\\d+)/visitorinstance/save", r -> saveInstance(s, r));
        s.route("DELETE", "/api/visitor/meet/visitorinstance/(\\d+)/delete", r -> {
            JsonObject user = r.user();
            for (JsonObject instance : s.where("visitorInstances", "id", r.match.group(1))) {
                ownMeet(s, user, instance.get("visitorMeetId").getAsString());
                if (instance.get("isCheckedIn").getAsBoolean()) {
                    return new Reply(200, status(1, "VISITOR_CHECKED_IN"));
                }
                s.seed.getAsJsonArray("visitorInstances").remove(instance);
                return new Reply(200, status(0, "SUCCESS"));
            }
            return new Reply(200, status(1, "INVALID_VISITOR_INSTANCE_ID"));
        });
        s.route("POST", "/api/visitor/instance/approve/items", r -> {
            JsonObject user = r.user();
            JsonObject body = r.json();
            List<JsonObject> instances = s.where("visitorInstances", "id", body.get("id").getAsString());
            if (instances.isEmpty()) {
                return new Reply(200, status(1, "INVALID_VISITOR_INSTANCE_ID"));
            }
            JsonObject instance = instances.get(0);
            if (!approver(user, meet(s, instance.get("visitorMeetId").getAsString()).get("campusId").getAsInt())) {
                throw new Refused(403, "Not a device approver of this campus");
            }
            for (JsonElement e : body.getAsJsonArray("visitorInstanceItemMappingRequests")) {
                JsonObject answer = e.getAsJsonObject();
                int approval = answer.get("approvalStatus").getAsInt();
                JsonObject mapping = mapping(instance, answer.get("id").getAsInt());
                if (mapping == null || (approval != 0 && approval != 1)) {
                    return new Reply(200, status(1, "INVALID_INPUTS"));
                }
                mapping.addProperty("approvalStatus", approval);
            }
            instance.add("approvedById", user.get("userId"));
            instance.addProperty("approvedOn", OffsetDateTime.now().format(SERVER_TIME));
            return new Reply(200, status(0, "APPROVAL_SAVED"));
        });
        s.route("GET", "/api/visitor/meet/unscheduled/(\\d+)", r -> {
            JsonObject user = r.user();
            JsonObject meet = meet(s, r.match.group(1));
            if (meet.get("initiatorType").getAsInt() != 1 || meet.get("employeeId").getAsInt() != user.get("userId").getAsInt()) {
                throw new Refused(404, "No such visitor request");
            }
            JsonObject view = meetView(s, meet);
            JsonObject visitor = s.where("visitors", "id", meet.get("initiatorVisitorId").getAsInt()).get(0);
            view.add("visitorFirstName", visitor.get("firstName"));
            view.add("visitorLastName", visitor.get("lastName"));
            view.add("visitorName", visitor.get("displayName"));
            view.add("employeeName", user.get("displayName"));
            view.add("orgName", s.seed.getAsJsonObject("org").get("name"));
            view.add("location", Accounts.campus(s, meet.get("campusId").getAsInt()).get("name"));
            List<String> items = new ArrayList<>();
            for (JsonObject instance : s.where("visitorInstances", "visitorMeetId", meet.get("id").getAsInt())) {
                for (JsonElement m : instance.getAsJsonArray("visitorInstanceItemMappingRequests")) {
                    items.add(item(s, m.getAsJsonObject().get("visitorItemId").getAsInt()).get("name").getAsString());
                }
            }
            view.addProperty("carryingItems", String.join(", ", items));
            view.addProperty("urlValidity", meet.get("status").getAsInt() == 3 ? 2 : ended(meet) ? 3 : 1);
            return new Reply(200, view);
        });
        s.route("POST", "/api/visitor/meet/(\\d+)/statusupdate/emp(Approve|Reject)", r -> {
            JsonObject user = r.user();
            JsonObject meet = meet(s, r.match.group(1));
            if (meet.get("initiatorType").getAsInt() != 1 || meet.get("employeeId").getAsInt() != user.get("userId").getAsInt()) {
                throw new Refused(403, "Not a request to this user");
            }
            if (meet.get("status").getAsInt() != 0 || ended(meet)) {
                return new Reply(200, status(1, "ALREADY_RESPONDED_OR_ENDED"));
            }
            meet.addProperty("status", r.match.group(2).equals("Approve") ? 2 : 1);
            meet.add("userComment", r.json().get("userComment"));
            return new Reply(200, status(0, "SUCCESS"));
        });
        s.route("POST", "/api/visitor/meet/(\\d+)/statusupdate/cancel", r -> {
            JsonObject meet = ownMeet(s, r.user(), r.match.group(1));
            if (meet.get("status").getAsInt() == 3) {
                return new Reply(200, status(1, "ALREADY_CANCELLED"));
            }
            meet.addProperty("status", 3);
            return new Reply(200, status(0, "SUCCESS"));
        });
        s.route("POST", "/api/visitor/meet/(\\d+)/getRooms/(\\d+)", r -> {
            JsonObject meet = ownMeet(s, r.user(), r.match.group(1));
            String minPax = r.json().has("minPax") ? r.json().get("minPax").getAsString() : "";
            JsonArray rooms = new JsonArray();
            for (JsonObject room : s.where("visitorRooms", "floor", r.match.group(2))) {
                if ((minPax.isEmpty() || room.get("pax").getAsInt() >= Integer.parseInt(minPax)) && free(s, room, meet)) {
                    rooms.add(roomView(s, room));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("meetingRoomList", rooms);
            answer.addProperty("total", rooms.size());
            return new Reply(200, answer);
        });
        s.route("POST", "/api/visitor/meet/(\\d+)/book/room/(\\d+)", r -> {
            JsonObject user = r.user();
            JsonObject meet = ownMeet(s, user, r.match.group(1));
            List<JsonObject> rooms = s.where("visitorRooms", "id", r.match.group(2));
            if (!user.getAsJsonObject("rights").get("visitorManagementMeetingRoomBooking").getAsBoolean()) {
                return new Reply(200, status(1, "You don't have permission to book meeting rooms"));
            }
            if (rooms.isEmpty() || !free(s, rooms.get(0), meet)) {
                return new Reply(200, status(1, "The room is not free at the meeting's time"));
            }
            meet.add("roomId", rooms.get(0).get("id"));
            meet.add("roomName", rooms.get(0).get("name"));
            return new Reply(200, status(0, "SUCCESS"));
        });
    }

    /** Creates a meet, or with an id changes the user's own; refuses what a backend would. */
    private static Reply saveMeet(StandInServer s, JsonObject user, JsonObject body) {
        JsonObject rights = user.getAsJsonObject("rights");
        if (!rights.get("visitorManagementInviteVisitor").getAsBoolean()) {
            return new Reply(200, status(1, "You don't have permission to invite visitors"));
        }
        boolean edit = body.has("id") && !body.get("id").isJsonNull();
        JsonObject meet = edit ? ownMeet(s, user, body.get("id").getAsString()) : new JsonObject();
        if (edit && meet.get("status").getAsInt() != 0) {
            return new Reply(200, status(1, "The invitation can no longer be changed"));
        }
        if (text(body, "title").isEmpty() || text(body, "purpose").isEmpty() || body.get("duration").getAsInt() <= 0
                || Accounts.campus(s, Integer.parseInt(text(body, "campusId"))) == null) {
            return new Reply(200, status(1, "INVALID_INPUTS"));
        }
        OffsetDateTime time = OffsetDateTime.parse(text(body, "time"), SERVER_TIME);
        boolean moved = !edit || !time.isEqual(OffsetDateTime.parse(text(meet, "time"), SERVER_TIME));
        if (moved && time.isBefore(OffsetDateTime.now().withSecond(0).withNano(0))) {
            return new Reply(200, status(1, "An invitation cannot be for a past time"));
        }
        boolean selfRegistration = body.has("selfRegistrationAllowed") && body.get("selfRegistrationAllowed").getAsInt() == 1;
        if (selfRegistration && !edit) {
            if (!rights.get("visitorManagementSelfRegistration").getAsBoolean()) {
                return new Reply(200, status(1, "You don't have permission for self registration"));
            }
            int max = Integer.parseInt(text(body, "maxVisitors"));
            OffsetDateTime start = OffsetDateTime.parse(text(body, "registrationValidityStart"), SERVER_TIME);
            OffsetDateTime end = OffsetDateTime.parse(text(body, "registrationValidityEnd"), SERVER_TIME);
            if (max < 1 || max > 2000 || end.isBefore(start) || !start.isBefore(time) || !end.isBefore(time.plusMinutes(body.get("duration").getAsInt()))) {
                return new Reply(200, status(1, "The registration window must lie within the invitation"));
            }
            for (String key : new String[]{"maxVisitors", "registrationValidityStart", "registrationValidityEnd", "notAllowIfCheckedInBeforeDays"}) {
                meet.add(key, body.get(key));
            }
            JsonArray allowed = new JsonArray();
            if (body.has("visitorMeetItemMappingRequests")) {
                for (JsonElement e : body.getAsJsonArray("visitorMeetItemMappingRequests")) {
                    allowed.add(e.getAsJsonObject().get("visitorItemId").getAsInt());
                }
            }
            meet.add("allowedItems", allowed);
        }
        if (!edit) {
            int id = s.nextId("visitorMeets");
            meet.addProperty("id", id);
            meet.addProperty("campusId", Integer.parseInt(text(body, "campusId")));
            meet.addProperty("initiatorType", 0);
            meet.add("employeeId", user.get("userId"));
            meet.addProperty("status", 0);
            meet.addProperty("selfRegistrationAllowed", selfRegistration);
            if (selfRegistration) {
                meet.addProperty("shortLink", s.url() + "visit/" + UUID.randomUUID().toString().substring(0, 8));
            }
            s.seed.getAsJsonArray("visitorMeets").add(meet);
        }
        for (String key : new String[]{"title", "purpose", "time", "duration"}) {
            meet.add(key, body.get(key));
        }
        if (body.has("message")) {
            meet.add("message", body.get("message"));
        }
        JsonObject answer = status(0, "SUCCESS");
        answer.addProperty("detail", meet.get("id").getAsString());
        return new Reply(200, answer);
    }

    /** Adds a visitor to the user's meet, or changes one of its visitors (VIP, carried items). */
    private static Reply saveInstance(StandInServer s, Request r) {
        JsonObject user = r.user();
        List<JsonObject> meets = s.where("visitorMeets", "id", r.match.group(1));
        if (meets.isEmpty() || meets.get(0).get("employeeId").getAsInt() != user.get("userId").getAsInt()) {
            return new Reply(200, status(1, "INVALID_VISITOR_MEET_ID"));
        }
        JsonObject meet = meets.get(0);
        JsonObject body = r.json();
        String visitorId = text(body, "visitorId");
        if (visitorId.isEmpty() || s.where("visitors", "id", visitorId).isEmpty()) {
            return new Reply(200, status(1, "INVALID_VISITOR_ID"));
        }
        // an id that is this visitor's place in the meet changes it; any other adds the visitor
        JsonObject instance = null;
        for (JsonObject i : s.where("visitorInstances", "visitorMeetId", meet.get("id").getAsInt())) {
            if (text(i, "visitorId").equals(visitorId)) {
                if (!text(i, "id").equals(text(body, "id"))) {
                    return new Reply(200, status(1, "VISITOR_ALREADY_ADDED"));
                }
                instance = i;
            }
        }
        JsonArray mappings = new JsonArray();
        int nextMapping = nextMappingId(s);
        for (JsonElement e : body.getAsJsonArray("visitorInstanceItemMappingRequests")) {
            int itemId = e.getAsJsonObject().get("visitorItemId").getAsInt();
            List<JsonObject> items = s.where("visitorItems", "id", itemId);
            if (items.isEmpty() || items.get(0).get("campus").getAsInt() != meet.get("campusId").getAsInt()) {
                return new Reply(200, status(1, "INVALID_ITEM"));
            }
            JsonObject kept = instance == null ? null : mappingOfItem(instance, itemId);
            JsonObject mapping = kept != null ? kept : new JsonObject();
            if (kept == null) {
                mapping.addProperty("id", nextMapping++);
                mapping.addProperty("visitorItemId", itemId);
                mapping.add("approvalStatus", JsonNull.INSTANCE);
            }
            mapping.addProperty("serialNo", text(e.getAsJsonObject(), "serialNo"));
            mappings.add(mapping);
        }
        if (instance == null) {
            instance = new JsonObject();
            instance.addProperty("id", s.nextId("visitorInstances"));
            instance.add("visitorMeetId", meet.get("id"));
            instance.addProperty("visitorId", Integer.parseInt(visitorId));
            instance.addProperty("isCheckedIn", false);
            s.seed.getAsJsonArray("visitorInstances").add(instance);
        }
        instance.addProperty("vipStatus", body.has("vipStatus") ? body.get("vipStatus").getAsInt() : 0);
        instance.add("visitorInstanceItemMappingRequests", mappings);
        return new Reply(200, status(0, "SUCCESS"));
    }

    /** A meet as the lists answer it: the stored one, its visitors counted, what may be done with it. */
    private static JsonObject meetView(StandInServer s, JsonObject meet) {
        JsonObject view = meet.deepCopy();
        List<JsonObject> instances = s.where("visitorInstances", "visitorMeetId", meet.get("id").getAsInt());
        view.addProperty("totalVisitors", instances.size());
        boolean checkedIn = false;
        for (JsonObject i : instances) {
            checkedIn |= i.get("isCheckedIn").getAsBoolean();
        }
        int editable = meet.get("status").getAsInt() == 3 ? 1 : checkedIn ? 2 : ended(meet) ? 3 : 0;
        view.addProperty("meetingEditableStatus", editable);
        view.addProperty("isMeetingEditable", editable == 0);
        view.addProperty("roomMeetingStatus", meet.has("roomId") ? 1 : 0);
        JsonObject employee = s.where("users", "userId", meet.get("employeeId").getAsInt()).get(0);
        view.add("employeeFirstName", employee.get("firstName"));
        view.add("employeeLastName", employee.get("lastName"));
        if (meet.has("initiatorVisitorId")) {
            JsonObject visitor = s.where("visitors", "id", meet.get("initiatorVisitorId").getAsInt()).get(0);
            view.add("initiatorVisitorName", visitor.get("displayName"));
            view.add("initiatorVisitorMobile", visitor.get("mobile"));
        }
        return view;
    }

    /** One visitor of a meet: the visitor, the meet, and the carried items with their approval. */
    private static JsonObject instanceView(StandInServer s, JsonObject instance) {
        JsonObject meet = meetView(s, meet(s, instance.get("visitorMeetId").getAsString()));
        JsonObject view = instance.deepCopy();
        JsonObject visitor = s.where("visitors", "id", instance.get("visitorId").getAsInt()).get(0);
        for (String key : new String[]{"firstName", "lastName", "mobile", "email", "gender"}) {
            view.add(key, visitor.has(key) ? visitor.get(key) : JsonNull.INSTANCE);
        }
        for (String key : new String[]{"title", "purpose", "time", "duration", "initiatorType", "totalVisitors",
                "employeeId", "employeeFirstName", "employeeLastName"}) {
            view.add(key, meet.get(key));
        }
        view.addProperty("status", meet.get("status").getAsString());
        view.addProperty("isExpired", ended(meet));
        boolean required = false;
        boolean pending = false;
        for (JsonElement e : view.getAsJsonArray("visitorInstanceItemMappingRequests")) {
            JsonObject mapping = e.getAsJsonObject();
            JsonObject item = item(s, mapping.get("visitorItemId").getAsInt());
            mapping.add("visitorItemName", item.get("name"));
            mapping.add("approvalRequired", item.get("approvalRequired"));
            mapping.add("visitorInstanceId", instance.get("id"));
            required |= item.get("approvalRequired").getAsBoolean();
            pending |= item.get("approvalRequired").getAsBoolean() && mapping.get("approvalStatus").isJsonNull();
        }
        view.addProperty("approvalRequired", required);
        view.addProperty("approvalPending", pending);
        if (instance.has("approvedById")) {
            JsonObject approver = s.where("users", "userId", instance.get("approvedById").getAsInt()).get(0);
            view.add("approvedByFirstName", approver.get("firstName"));
            view.add("approvedByLastName", approver.get("lastName"));
        }
        return view;
    }

    private static JsonObject roomView(StandInServer s, JsonObject room) {
        JsonObject view = room.deepCopy();
        JsonObject floor = s.where("floors", "id", room.get("floor").getAsInt()).get(0);
        JsonObject building = s.where("buildings", "id", floor.get("building").getAsInt()).get(0);
        view.add("floorName", floor.get("name"));
        view.add("buildingName", building.get("name"));
        view.add("campusName", Accounts.campus(s, building.get("campus").getAsInt()).get("name"));
        view.addProperty("availabilityStatus", 0);
        return view;
    }

    /** The list's entries sorted by time, one page of them ("page" from 1, "size"), and the total. */
    private static JsonObject page(JsonObject body, List<JsonObject> found, String key) {
        found.sort(Comparator.comparing(o -> OffsetDateTime.parse(o.get("time").getAsString(), SERVER_TIME)));
        int page = body.has("page") ? body.get("page").getAsInt() : 1;
        int size = body.has("size") ? body.get("size").getAsInt() : 30;
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            shown.add(found.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("size", size);
        answer.addProperty("total", found.size());
        answer.add(key, shown);
        return answer;
    }

    /** Whether the body does not filter on the field, or the meet holds the value it asks. */
    private static boolean matches(JsonObject meet, JsonObject body, String field) {
        return !body.has(field) || body.get(field).isJsonNull() || meet.get(field).getAsString().equals(body.get(field).getAsString());
    }

    private static JsonObject meet(StandInServer s, String id) {
        List<JsonObject> meets = s.where("visitorMeets", "id", id);
        if (meets.isEmpty()) {
            throw new Refused(404, "No such visitor meet");
        }
        return meets.get(0);
    }

    /** The user's own meet; another's is refused. */
    private static JsonObject ownMeet(StandInServer s, JsonObject user, String id) {
        JsonObject meet = meet(s, id);
        if (meet.get("employeeId").getAsInt() != user.get("userId").getAsInt()) {
            throw new Refused(403, "Not your visitor meet");
        }
        return meet;
    }

    private static JsonObject item(StandInServer s, int id) {
        return s.where("visitorItems", "id", id).get(0);
    }

    private static JsonObject mapping(JsonObject instance, int id) {
        for (JsonElement e : instance.getAsJsonArray("visitorInstanceItemMappingRequests")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject mappingOfItem(JsonObject instance, int itemId) {
        for (JsonElement e : instance.getAsJsonArray("visitorInstanceItemMappingRequests")) {
            if (e.getAsJsonObject().get("visitorItemId").getAsInt() == itemId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextMappingId(StandInServer s) {
        int max = 0;
        for (JsonElement i : s.seed.getAsJsonArray("visitorInstances")) {
            for (JsonElement m : i.getAsJsonObject().getAsJsonArray("visitorInstanceItemMappingRequests")) {
                max = Math.max(max, m.getAsJsonObject().get("id").getAsInt());
            }
        }
        return max + 1;
    }

    private static boolean ended(JsonObject meet) {
        return OffsetDateTime.parse(meet.get("time").getAsString(), SERVER_TIME).plusMinutes(meet.get("duration").getAsInt()).isBefore(OffsetDateTime.now());
    }

    /** Whether no other meet that is not cancelled holds the room at a time that overlaps the meet's. */
    private static boolean free(StandInServer s, JsonObject room, JsonObject meet) {
        OffsetDateTime start = OffsetDateTime.parse(meet.get("time").getAsString(), SERVER_TIME);
        OffsetDateTime end = start.plusMinutes(meet.get("duration").getAsInt());
        for (JsonObject other : s.where("visitorMeets", "roomId", room.get("id").getAsInt())) {
            OffsetDateTime otherStart = OffsetDateTime.parse(other.get("time").getAsString(), SERVER_TIME);
            if (other != meet && other.get("status").getAsInt() != 3
                    && otherStart.isBefore(end) && start.isBefore(otherStart.plusMinutes(other.get("duration").getAsInt()))) {
                return false;
            }
        }
        return true;
    }

    /** A facility admin of the campus, or a super admin. */
    static boolean approver(JsonObject user, int campus) {
        for (JsonElement e : user.getAsJsonArray("advanceRoles")) {
            JsonObject role = e.getAsJsonObject();
            String name = role.get("role").getAsString();
            if (name.equals("ROLE_SUPER_ADMIN") || name.equals("ROLE_FACILITY_ADMIN")
                    && role.getAsJsonArray("campusIds").contains(new com.google.gson.JsonPrimitive(campus))) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject status(int status, String msg) {
        JsonObject o = Accounts.status(status);
        o.addProperty("msg", msg);
        return o;
    }
}
