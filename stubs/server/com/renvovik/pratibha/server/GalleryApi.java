// Part of the backend stand-in: student showcase albums per course, events and their media (1 photo,
// 2 video, 3 audio), and web sessions split into live / upcoming / archived by their times against the clock.
package com.renvovik.pratibha.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.renvovik.pratibha.server.BackendServer.*;

final class GalleryApi {
    private final BackendServer s;

    GalleryApi(BackendServer s) { this.s = s; }

    void register() {
        s.route("POST apis/studentshowcase/studentshowcaseList", this::albums);
        s.route("POST apis/studentshowcase/studentshowcaseDetails", this::albumMedia);
        s.route("GET apis/events/eventLIst", this::events);
        s.route("POST apis/events/eventDetails", this::eventMedia);
        s.route("GET apis/websession/websessionLiveList", r -> sessions(r, "live"));
        s.route("GET apis/websession/websessionUpcomingList", r -> sessions(r, "upcoming"));
        s.route("POST apis/websession/websessionArchivedList", r -> sessions(r, "archived"));
    }

    private Object albums(Req r) {
        String courseId = s(r.body, "course_id", "courseId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : sorted(s.all("albums", "course_id", courseId), "album_date", true)) {
            boolean empty = a.getAsJsonArray("media").size() == 0;   // an album without media has no name to open
            out.add(obj("id", s(a, "id"), "album_name", s(a, "album_name"), "album_date", day(s(a, "album_date")),
                    "name", empty ? null : s(a, "name"), "course_id", s(a, "course_id"), "status", s(a, "status")));
        }
        if (out.isEmpty()) throw new Fail(0, "No albums for this course yet");
        return ok("Albums", out);
    }

    private Object albumMedia(Req r) {
        JsonObject a = s.need("albums", s(r.body, "id"), "Album");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("media")) {
            JsonObject m = e.getAsJsonObject();
            out.add(obj("media", s(m, "media"), "media_type", s(m, "media_type"), "album_name", s(a, "album_name"),
                    "album_date", day(s(a, "album_date")), "student_showcase_gallery_description", s(m, "description"),
                    "student_showcase_id", s(a, "id"), "course_id", s(a, "course_id"), "student_showcase_gallery_id", s(m, "id"),
                    "student_showcase_main_id", s(a, "id"), "student_showcase_status", s(a, "status"),
                    "student_showcase_gallery_status", "1", "student_showcase_action", "1", "student_showcase_remark", ""));
        }
        if (out.isEmpty()) throw new Fail(0, "Data not available");
        return ok("Album", out);
    }

    /** Events are shown to guests too (the drawer's Gallery needs no sign-in); a stale token gets Status 2. */
    private Object events(Req r) {
        s.optionalAuth(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : sorted(s.all("events"), "date", true)) {
            out.add(obj("id", s(e, "id"), "name", s(e, "name"), "event_date", day(s(e, "date")), "description", s(e, "description")));
        }
        if (out.isEmpty()) throw new Fail(0, "No events yet");
        return ok("Events", out);
    }

    private Object eventMedia(Req r) {
        JsonObject ev = s.need("events", s(r.body, "id"), "Event");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ev.getAsJsonArray("media")) {
            JsonObject m = e.getAsJsonObject();
            out.add(obj("media", s(m, "media"), "media_type", s(m, "media_type"), "event_gallery_description", s(m, "description"),
                    "event_name", s(ev, "name"), "event_id", s(ev, "id"), "event_gallery_id", s(m, "id"),
                    "event_gallery_main_id", s(ev, "id"), "event_gallery_name", s(ev, "name"), "event_gallery_status", "1",
                    "event_description", s(ev, "description"), "event_action", "1", "event_date", day(s(ev, "date")), "event_status", "1"));
        }
        if (out.isEmpty()) throw new Fail(0, "Data not available");
        return ok("Event", out);
    }

    /** The sessions of the user's subscribed courses that are live, upcoming or archived (recorded) now. */
    private Object sessions(Req r, String which) {
        JsonObject u = s.auth(r);
        String now = now();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject x : s.all("sessions")) {
            if (s.plans.entitledPlan(u, s(x, "course_id")) == null) continue;
            boolean started = s(x, "from").compareTo(now) <= 0, ended = s(x, "to").compareTo(now) <= 0;
            if (which.equals("live") ? started && !ended : which.equals("upcoming") ? !started : ended && !s(x, "media").isEmpty()) hits.add(x);
        }
        hits = sorted(hits, "from", which.equals("archived"));
        int start = 0, length = hits.size();
        if (which.equals("archived")) {
            start = Math.max(0, num(r.body, "start"));
            length = r.body.has("length") ? num(r.body, "length") : 10;
        }
        List<JsonObject> out = new ArrayList<>();
        for (int i = start; i < Math.min(hits.size(), start + Math.max(0, length)); i++) {
            JsonObject x = hits.get(i);
            JsonObject o = pick(x, "id", "course_id", "session_name", "description", "conducted_by", "conducted_by_desc",
                    "poster", "session_url", "media", "thumbnail");
            o.addProperty("session_date", day(s(x, "from")));
            o.addProperty("session_date_from", clock(s(x, "from")));
            o.addProperty("session_date_to", clock(s(x, "to")));
            out.add(o);
        }
        if (out.isEmpty()) {
            throw new Fail(0, which.equals("archived") && start > 0 ? "No More Archived Available" : "No " + which + " sessions");
        }
        return ok(which.substring(0, 1).toUpperCase() + which.substring(1) + " sessions", out);
    }
}
