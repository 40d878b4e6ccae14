/*
 * Stand-in routes of the backend's tickets: resources found by their QR code with the services
 * their type offers, the tickets a user reported or is assigned, filtered by campus and status and
 * paged; creating one (assigned to its resource type's default assignee), updating it as its
 * reporter or as its assignee, its attachments and its comments. A ticket is reached only by its
 * reporter or its assignee.
 */
package com.obsania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsania.stub.StandInServer.Refused;
import com.obsania.stub.StandInServer.Reply;
import com.obsania.stub.StandInServer.Request;

import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Tickets {

    static final String[] STATUSES = {"", "Queued", "In Progress", "More Inputs Required", "Reopened", "Expired", "Cancelled", "Closed", "Completed"};

    static void register(StandInServer s) {
        s.route("GET", "/api/ticket/status/list", r -> {
            r.user();
            JsonObject answer = new JsonObject();
            for (int i = 1; i < STATUSES.length; i++) {
                answer.addProperty("" + i, STATUSES[i]);
            }
            return new Reply(200, answer);
        });
        s.route("GET", "/api/resource/get/type/([^/]+)/id/([^/]+)", r -> {
            r.user();
            for (JsonObject res : s.where("ticketResources", "id", r.match.group(2))) {
                if (res.get("type").getAsString().equalsIgnoreCase(r.match.group(1))) {
                    return new Reply(200, resource(s, res));
                }
            }
            return null; // a resource of another kind (Pantry's locations), or none
        });
        s.route("POST", "/api/ticket/filter", r -> {
            int me = r.user().get("userId").getAsInt();
            JsonObject filter = r.json();
            String sortBy = filter.has("sortBy") ? filter.get("sortBy").getAsString() : "id";
            List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("tickets")) {
                JsonObject t = e.getAsJsonObject();
                boolean mine = (filter.has("reported") && filter.get("reported").getAsBoolean() && t.get("reporterId").getAsInt() == me)
                        || (filter.has("assigned") && filter.get("assigned").getAsBoolean() && t.get("assigneeId").getAsInt() == me);
                if (mine && (!filter.has("status") || filter.getAsJsonArray("status").contains(t.get("status")))
                        && (!filter.has("campusId") || filter.get("campusId").getAsString().equals(resourceOf(s, t).get("campus").getAsString()))) {
                    found.add(t);
                }
            }
            Comparator<JsonObject> order = Comparator.comparing(t -> t.get(sortBy).getAsString());
            found.sort("desc".equals(filter.has("sortDirection") ? filter.get("sortDirection").getAsString() : "") ? order.reversed() : order);
            int size = filter.get("size").getAsInt(), page = filter.get("page").getAsInt();
            JsonArray tickets = new JsonArray();
            for (JsonObject t : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
                tickets.add(view(s, t));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", found.size());
            answer.add("tickets", tickets);
            return new Reply(200, answer);
        });
        s.route("POST", "/api/ticket/create", r -> {
            JsonObject user = r.user(), body = r.json();
            String mistake = mistake(s, body, 1);
            if (mistake == null && !type(s, one(s, "ticketResources", body.get("resourceId").getAsString())).has("defaultAssignee")) {
                mistake = "NO_DEFAULT_ASSIGNEE";
            }
            if (mistake != null) {
                return new Reply(200, status(1, mistake));
            }
            JsonObject ticket = new JsonObject();
            int id = s.nextId("tickets");
            ticket.addProperty("id", id);
            ticket.add("reporterId", user.get("userId"));
            ticket.add("assigneeId", type(s, one(s, "ticketResources", body.get("resourceId").getAsString())).get("defaultAssignee"));
            ticket.addProperty("createdAt", now());
            save(s, ticket, body);
            s.seed.getAsJsonArray("tickets").add(ticket);
            return new Reply(200, status(0, "" + id));
        });
        s.route("POST", "/api/ticket/update", r -> {
            JsonObject body = r.json();
            JsonObject ticket = one(s, "tickets", body.get("id").getAsString());
            if (!ticket.get("reporterId").equals(r.user().get("userId"))) {
                throw new Refused(403, "Only the reporter may update this ticket");
            }
            String mistake = mistake(s, body, 0);
            if (mistake == null) {
                save(s, ticket, body);
            }
            return new Reply(200, status(mistake == null ? 0 : 1, mistake));
        });
        s.route("POST", "/api/ticket/admin/update", r -> {
            JsonObject body = r.json();
            JsonObject ticket = one(s, "tickets", body.get("id").getAsString());
            if (!ticket.get("assigneeId").equals(r.user().get("userId"))) {
                throw new Refused(403, "Only the assignee may update this ticket");
            }
            String mistake = mistake(s, body, 0);
            String assignee = body.has("user") ? body.getAsJsonObject("user").get("id").getAsString() : null;
            if (mistake == null && assignee != null && s.where("users", "userId", assignee).isEmpty()) {
                mistake = "INVALID_USER";
            }
            if (mistake == null) {
                save(s, ticket, body);
                if (assignee != null) {
                    ticket.addProperty("assigneeId", Integer.parseInt(assignee));
                }
            }
            return new Reply(200, status(mistake == null ? 0 : 1, mistake));
        });

        s.route("POST", "/api/ticket/(\\d+)/attachment/upload", r -> {
            JsonObject user = r.user();
            JsonObject ticket = reachable(s, r);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(r.body);
            JsonObject attachment = new JsonObject();
            attachment.addProperty("id", s.nextId("ticketAttachments"));
            attachment.add("ticketId", ticket.get("id"));
            attachment.addProperty("filename", name.find() ? name.group(1) : "attachment");
            attachment.addProperty("mimeType", "image/jpeg");
            attachment.addProperty("uploadedAt", now());
            attachment.add("userId", user.get("userId"));
            attachment.addProperty("data", Base64.getEncoder().encodeToString(r.bytes()));
            s.seed.getAsJsonArray("ticketAttachments").add(attachment);
            return new Reply(200, status(0, null));
        });
        s.route("GET", "/api/ticket/(\\d+)/attachment/list", r -> {
            reachable(s, r);
            JsonArray list = new JsonArray();
            for (JsonObject a : s.where("ticketAttachments", "ticketId", r.match.group(1))) {
                JsonObject shown = a.deepCopy();
                shown.remove("data");
                shown.add("uploadedBy", person(s, a.get("userId")));
                list.add(shown);
            }
            return new Reply(200, list);
        });
        s.route("GET", "/api/ticket/(\\d+)/attachment/get/(\\d+)", r -> {
            reachable(s, r);
            return new Reply(200, Base64.getDecoder().decode(attachment(s, r).get("data").getAsString()));
        });
        s.route("POST", "/api/ticket/(\\d+)/attachment/delete/(\\d+)", r -> {
            reachable(s, r);
            s.seed.getAsJsonArray("ticketAttachments").remove(attachment(s, r));
            return new Reply(200, status(0, null));
        });

        s.route("GET", "/api/ticket/(\\d+)/comment/get", r -> {
            reachable(s, r);
            JsonArray list = new JsonArray();
            for (JsonObject c : s.where("ticketComments", "ticketId", r.match.group(1))) {
                JsonObject shown = new JsonObject();
                shown.add("id", c.get("id"));
                shown.add("comment", c.get("comment"));
                shown.add("user", person(s, c.get("userId")));
                list.add(shown);
            }
            return new Reply(200, list);
        });
        s.route("POST", "/api/ticket/comment/save", r -> {
            JsonObject user = r.user(), body = r.json();
            one(s, "tickets", body.get("ticketId").getAsString());
            if (body.get("comment").getAsString().trim().isEmpty()) {
                throw new Refused(400, "Comment is empty");
            }
            JsonObject comment;
            if (body.has("id")) {
                comment = one(s, "ticketComments", body.get("id").getAsString());
                if (!comment.get("userId").equals(user.get("userId"))) {
                    throw new Refused(403, "Only its author may change a comment");
                }
            } else {
                comment = new JsonObject();
                comment.addProperty("id", s.nextId("ticketComments"));
                comment.add("ticketId", body.get("ticketId"));
                comment.add("userId", user.get("userId"));
                s.seed.getAsJsonArray("ticketComments").add(comment);
            }
            comment.add("comment", body.get("comment"));
            return new Reply(200, status(0, null));
        });
        s.route("POST", "/api/ticket/comment/(\\d+)/delete", r -> {
            JsonObject user = r.user();
            JsonObject comment = one(s, "ticketComments", r.match.group(1));
            if (!comment.get("userId").equals(user.get("userId"))) {
                return new Reply(200, status(1, "NOT_ALLOWED"));
            }
            s.seed.getAsJsonArray("ticketComments").remove(comment);
            return new Reply(200, status(0, null));
        });
    }

    /** The entry of a seeded list with this id; 404 when there is none. */
    static JsonObject one(StandInServer s, String list, String id) {
        List<JsonObject> found = s.where(list, "id", id);
        if (found.isEmpty()) {
            throw new Refused(404, "Not found: " + id);
        }
        return found.get(0);
    }

    /** The ticket of the path's first number, for its reporter or its assignee only. */
    static JsonObject reachable(StandInServer s, Request r) {
        JsonElement me = r.user().get("userId");
        JsonObject ticket = one(s, "tickets", r.match.group(1));
        if (!ticket.get("reporterId").equals(me) && !ticket.get("assigneeId").equals(me)) {
            throw new Refused(403, "Not your ticket");
        }
        return ticket;
    }

    static JsonObject attachment(StandInServer s, Request r) {
        JsonObject attachment = one(s, "ticketAttachments", r.match.group(2));
        if (!attachment.get("ticketId").getAsString().equals(r.match.group(1))) {
            throw new Refused(404, "Not found: " + r.match.group(2));
        }
        return attachment;
    }

    static JsonObject resourceOf(StandInServer s, JsonObject ticket) {
        return one(s, "ticketResources", ticket.get("resourceId").getAsString());
    }

    static JsonObject type(StandInServer s, JsonObject resource) {
        return one(s, "ticketResourceTypes", resource.get("resourceTypeId").getAsString());
    }

    /** A resource as the QR look-up answers it: its campus as text, its type with its services. */
    static JsonObject resource(StandInServer s, JsonObject res) {
        JsonObject answer = new JsonObject();
        answer.add("id", res.get("id"));
        answer.add("name", res.get("name"));
        answer.addProperty("campus", res.get("campus").getAsString());
        answer.add("resourceType", type(s, res));
        return answer;
    }

    /** The entry of the array whose id is the given one (compared as text), or null. */
    static JsonObject byId(JsonArray list, JsonElement id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** What is wrong with a ticket's fields, as the backend names it; null when nothing is. */
    static String mistake(StandInServer s, JsonObject body, int status) {
        if (!body.has("title") || body.get("title").getAsString().trim().isEmpty()) {
            return "TITLE_MISSING";
        }
        if (!body.has("resourceId") || !body.has("resourceTypeId")) {
            return "RESOURCE_MISSING";
        }
        if (s.where("campuses", "id", body.get("facilityId").getAsString()).isEmpty()) {
            return "INVALID_FACILITY";
        }
        List<JsonObject> res = s.where("ticketResources", "id", body.get("resourceId").getAsString());
        if (res.isEmpty() || !res.get(0).get("campus").getAsString().equals(body.get("facilityId").getAsString())
                || !res.get(0).get("resourceTypeId").getAsString().equals(body.get("resourceTypeId").getAsString())) {
            return "INVALID_RESOURCE";
        }
        if (!body.has("service")) {
            return "SERVICE_MISSING";
        }
        JsonObject service = byId(type(s, res.get(0)).getAsJsonArray("serviceTypes"), body.getAsJsonObject("service").get("id"));
        if (service == null || (body.has("subService") && byId(service.getAsJsonArray("subServices"), body.getAsJsonObject("subService").get("id")) == null)) {
            return "SERVICE_SUB_SERVICE_NOT_ALLOWED";
        }
        int priority = body.get("priority").getAsInt(), given = body.get("status").getAsInt();
        if (priority < 1 || priority > 5) {
            return "INVALID_PRIORITY";
        }
        return (status != 0 && given != status) || given < 1 || given >= STATUSES.length ? "INVALID_STATUS" : null;
    }

    /** Keeps a ticket's fields as sent. */
    static void save(StandInServer s, JsonObject ticket, JsonObject body) {
        for (String key : new String[]{"title", "description", "priority", "status", "resourceId"}) {
            ticket.add(key, body.get(key));
        }
        ticket.addProperty("serviceId", body.getAsJsonObject("service").get("id").getAsInt());
        ticket.remove("subServiceId");
        if (body.has("subService")) {
            ticket.addProperty("subServiceId", body.getAsJsonObject("subService").get("id").getAsInt());
        }
        ticket.addProperty("updatedAt", now());
    }

    /** A ticket as the app reads it: its resource, location, service, sub-service and assignee. */
    static JsonObject view(StandInServer s, JsonObject t) {
        JsonObject res = resourceOf(s, t), type = type(s, res), shown = new JsonObject();
        for (String key : new String[]{"id", "title", "description", "status", "priority", "resourceId", "createdAt", "updatedAt"}) {
            shown.add(key, t.get(key));
        }
        shown.add("facilityId", res.get("campus"));
        shown.add("resourceTypeId", res.get("resourceTypeId"));
        shown.add("resourceName", res.get("name"));
        for (String key : new String[]{"campusName", "buildingName", "floorName"}) {
            shown.add(key, res.get(key));
        }
        JsonObject service = byId(type.getAsJsonArray("serviceTypes"), t.get("serviceId"));
        shown.add("service", service);
        if (t.has("subServiceId")) {
            shown.add("subService", byId(service.getAsJsonArray("subServices"), t.get("subServiceId")));
        }
        shown.add("user", person(s, t.get("assigneeId")));
        return shown;
    }

    /** A user as tickets, comments and attachments name them. */
    static JsonObject person(StandInServer s, JsonElement userId) {
        JsonObject u = s.where("users", "userId", userId.getAsString()).get(0), p = new JsonObject();
        p.add("id", u.get("userId"));
        p.add("name", u.get("displayName"));
        p.add("displayName", u.get("displayName"));
        p.add("firstName", u.get("firstName"));
        p.add("lastName", u.get("lastName"));
        p.addProperty("fullName", u.get("firstName").getAsString() + " " + u.get("lastName").getAsString());
        p.add("email", u.get("email"));
        return p;
    }

    static JsonObject status(int status, String msg) {
        JsonObject o = Accounts.status(status);
        o.addProperty("msg", msg);
        return o;
    }

    static String now() {
        return LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
