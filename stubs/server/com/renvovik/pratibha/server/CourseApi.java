// Part of the backend stand-in: course catalogue, sample and subscribed topics, completions, ratings,
// express/enhance content, upgrade options, the ad tags (VAST/VMAP) videos name, and the ad entitlement
// stand-in (a licence server: it always refuses).
package com.renvovik.pratibha.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.renvovik.pratibha.server.BackendServer.*;

/**
 * Serves course-related routes that register() binds on the shared BackendServer, reading and
 * changing that server's in-memory JSON collections (courses, topics, videos, completions,
 * ratings, payments, plans, ads). Signed-in requests resolve the user through s.auth, and access
 * checks go through s.plans.entitledPlan and ownedTopics. Handlers that write append records to
 * the shared arrays, or in rating() update an earlier record in place. Failures are signalled by
 * throwing Fail, and successes are built with ok or reply. Ad tags come back as hand-built VAST or
 * VMAP XML, with ad impressions and entitlement checks logged to arrays.
 */
final class CourseApi {
    private final BackendServer s;

    CourseApi(BackendServer s) { this.s = s; }

    void register() {
        s.route("POST apis/course/courses", this::courses);
        s.route("POST apis/topic/topic", this::sampleTopics);
        s.route("POST apis/topic/topiclist", r -> r.token != null ? subscribedTopics(r) : topicList(r));
        s.route("POST apis/course/initialcourseCompletion", this::lastSeen);
        s.route("POST apis/course/topicCompletion", this::completion);
        s.route("POST apis/course/courseVideoRating", this::rating);
        s.route("POST apis/home/express", this::express);
        s.route("POST apis/home/enhance", this::enhance);
        s.route("POST apis/Course/getCourseExplore", this::upgradeOptions);
        s.prefix("GET ads/", this::adTag);
        s.prefix("GET entitlements/", r -> {
            s.arr("entitlement_checks").add(obj("token", r.path.replaceAll("^entitlements/|\\.json$", ""), "date", now()));
            return new Raw("application/json", "{\"canPlayAds\":false}");
        });
    }

    // ---- catalogue ----

    private Object courses(Req r) {
        int start = Math.max(0, (int) num(s(r.body, "start"))), length = (int) num(s(r.body, "length"));
        List<JsonObject> all = s.all("courses");
        List<JsonObject> page = all.subList(Math.min(start, all.size()), length < 0 ? all.size() : Math.min(all.size(), start + length));
        if (s(r.body, "course").equals("user")) {
            JsonObject u = s.auth(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : page) {
                JsonObject pay = s.plans.entitledPlan(u, s(c, "id"));
                JsonObject o = pick(c, "id", "name", "description", "is_jwp_media", "jwp_media", "media");
                o.addProperty("plan_id", pay == null ? "" : s(pay, "plan_id"));
                o.addProperty("locked", pay == null ? 1 : 0);
                out.add(o);
            }
            if (out.isEmpty()) throw new Fail(0, "No courses found");
            return ok("My courses", out);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page) {
            out.add(pick(c, "id", "name", "description", "is_jwp_media", "jwp_media", "media", "media_overview", "description_video"));
        }
        if (out.isEmpty()) throw new Fail(0, "No courses found");
        return ok("Courses", list(List.of(obj("courses", out, "popular", popular()))));
    }

    /** Sample videos, best rated first, then most completed. */
    private List<JsonObject> popular() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : s.all("videos")) if (bool(v, "sample")) l.add(v);
        l.sort((a, b) -> {
            int c = Double.compare(avgRating(s(b, "id")), avgRating(s(a, "id")));
            return c != 0 ? c : Integer.compare(s.all("completions", "video_id", s(b, "id")).size(), s.all("completions", "video_id", s(a, "id")).size());
        });
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : l.subList(0, Math.min(6, l.size()))) {
            JsonObject c = courseOf(v);
            out.add(obj("id", s(v, "id"), "name", s(v, "name"), "course_id", s(c, "id"), "course_name", s(c, "name"),
                    "aws_thumbnail", s(v, "aws_thumbnail")));
        }
        return out;
    }

    private double avgRating(String videoId) {
        double sum = 0;
        List<JsonObject> rs = s.all("ratings", "video_id", videoId);
        for (JsonObject x : rs) sum += num(s(x, "rating"));
        return rs.isEmpty() ? 0 : sum / rs.size();
    }

    JsonObject courseOf(JsonObject video) {
        return s.find("courses", "id", s(s.find("topics", "id", s(video, "topic_id")), "course_id"));
    }

    /** Does the search text match a tag of the video or of its topic? (empty text matches all) */
    private static boolean tagged(JsonObject v, JsonObject t, String q) {
        if (q.isEmpty()) return true;
        List<String> tags = new ArrayList<>(strings(v.get("tags")));
        tags.addAll(strings(t.get("tags")));
        for (String tag : tags) if (tag.toLowerCase(Locale.ROOT).contains(q)) return true;
        return false;
    }

    private Object sampleTopics(Req r) {
        JsonObject c = s.need("courses", s(r.body, "course_id", "courseId"), "Course");
        String q = s(r.body, "tags").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.all("topics", "course_id", s(c, "id"))) {
            List<JsonObject> vs = new ArrayList<>();
            for (JsonObject v : s.all("videos", "topic_id", s(t, "id"))) {
                if (bool(v, "sample") && tagged(v, t, q)) {
                    vs.add(obj("id", s(v, "id"), "title", s(t, "title"), "name", s(v, "name"), "media", s(v, "media"),
                            "video_description", s(v, "video_description"), "aws_thumbnail", s(v, "aws_thumbnail")));
                }
            }
            if (!vs.isEmpty()) out.add(obj("id", s(t, "id"), "title", s(t, "title"), "description", s(t, "description"), "course_id", s(c, "id"), "video", vs));
        }
        JsonObject res = out.isEmpty()
                ? reply(0, q.isEmpty() ? "No sample videos for this course yet" : "No videos found for \"" + q + "\"", new JsonArray())
                : ok("Sample topics", out);
        res.addProperty("header", s(c, "enjoy_header"));
        return res;
    }

    /** Every topic of the course with its video names (the public, locked listing). */
    private Object topicList(Req r) {
        JsonObject c = s.need("courses", s(r.body, "courseId", "course_id"), "Course");
        String q = s(r.body, "tags").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.all("topics", "course_id", s(c, "id"))) {
            List<JsonObject> vs = new ArrayList<>();
            for (JsonObject v : s.all("videos", "topic_id", s(t, "id"))) {
                if (tagged(v, t, q)) vs.add(obj("id", s(v, "id"), "name", s(v, "name"), "aws_thumbnail", s(v, "aws_thumbnail"),
                        "topic_id", s(t, "id"), "sample", bool(v, "sample") ? "1" : "0"));
            }
            if (!vs.isEmpty()) out.add(obj("id", s(t, "id"), "title", s(t, "title"), "course_id", s(c, "id"), "percentage", "", "video", vs));
        }
        if (out.isEmpty()) throw new Fail(0, q.isEmpty() ? "No topics for this course yet" : "No videos found for \"" + q + "\"");
        return ok("Topics", out);
    }

    /** The topics the user's plans give in the course, with per-user seen/rated flags and seen percentages. */
    private Object subscribedTopics(Req r) {
        JsonObject u = s.auth(r);
        String courseId = s(r.body, "courseId", "course_id", "course");
        if (s.plans.entitledPlan(u, courseId) == null) throw new Fail(0, "You have not subscribed to this course");
        Set<String> owned = s.plans.ownedTopics(u, courseId), seen = completed(u), rated = new HashSet<>();
        for (JsonObject x : s.all("ratings", "user_id", s(u, "id"))) rated.add(s(x, "video_id"));
        String q = s(r.body, "tags").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.all("topics", "course_id", courseId)) {
            if (!owned.contains(s(t, "id"))) continue;
            List<JsonObject> vs = new ArrayList<>();
            int done = 0, total = 0;
            for (JsonObject v : s.all("videos", "topic_id", s(t, "id"))) {
                total++;
                if (seen.contains(s(v, "id"))) done++;
                if (!tagged(v, t, q)) continue;
                String ad = s(v, "ad");
                vs.add(obj("id", s(v, "id"), "name", s(v, "name"), "media", s(v, "media"), "topic_id", s(t, "id"),
                        "aws_thumbnail", s(v, "aws_thumbnail"), "video_description", s(v, "video_description"),
                        "already_seen", seen.contains(s(v, "id")) ? 1 : 0, "already_rate", rated.contains(s(v, "id")) ? 1 : 0,
                        "adv_data", obj("id", ad, "xml_filename", ad.isEmpty() ? "" : "{base}ads/" + ad + ".xml")));
            }
            if (vs.isEmpty()) continue;
            out.add(obj("id", planTopicId(u, t), "topic_id", s(t, "id"), "title", s(t, "title"), "course_id", courseId,
                    "percentage", String.valueOf(total == 0 ? 0 : done * 100 / total), "video", vs));
        }
        if (out.isEmpty()) throw new Fail(0, "No videos found");
        return ok("Subscribed topics", out);
    }

    /** The plan-topic id under which the user bought the topic (latest purchase). */
    private String planTopicId(JsonObject u, JsonObject topic) {
        String id = "";
        for (JsonObject p : sorted(s.all("payments", "user_id", s(u, "id")), "date", false)) {
            for (String pt : strings(p.get("plan_topic_ids"))) {
                if (s(s.plans.planTopic(pt), "topic_id").equals(s(topic, "id"))) id = pt;
            }
        }
        return id;
    }

    private Set<String> completed(JsonObject u) {
        Set<String> ids = new HashSet<>();
        for (JsonObject c : s.all("completions", "user_id", s(u, "id"))) ids.add(s(c, "video_id"));
        return ids;
    }

    /** Percentage of the videos the user's plans give in the course that the user completed. */
    int coursePercent(JsonObject u, String courseId) {
        Set<String> owned = s.plans.ownedTopics(u, courseId), seen = completed(u);
        int total = 0, done = 0;
        for (String t : owned) {
            for (JsonObject v : s.all("videos", "topic_id", t)) {
                total++;
                if (seen.contains(s(v, "id"))) done++;
            }
        }
        return total == 0 ? 0 : done * 100 / total;
    }

    private Object lastSeen(Req r) {
        JsonObject u = s.auth(r);
        String courseId = s(r.body, "course", "course_id");
        s.need("courses", courseId, "Course");
        int p = coursePercent(u, courseId);
        return ok("Course seen percentage", list(List.of(obj("course_id", (int) num(courseId), "seen_percentage", p, "seen_percentage%", p))));
    }

    /** The video the user may watch (a topic of the course that the user's plans give), else a failure. */
    private JsonObject ownedVideo(JsonObject u, String videoId, String courseId) {
        JsonObject v = s.need("videos", videoId, "Video");
        JsonObject t = s.find("topics", "id", s(v, "topic_id"));
        if (!courseId.isEmpty() && !courseId.equals(s(t, "course_id"))) throw new Fail(0, "This video is not in the course");
        if (!s.plans.ownedTopics(u, s(t, "course_id")).contains(s(t, "id"))) throw new Fail(0, "You have not subscribed to this video");
        return v;
    }

    private Object completion(Req r) {
        JsonObject u = s.auth(r);
        JsonObject v = ownedVideo(u, s(r.body, "video_id"), s(r.body, "course", "course_id"));
        JsonObject t = s.find("topics", "id", s(v, "topic_id"));
        Set<String> seen = completed(u);
        boolean already = seen.contains(s(v, "id"));
        String ad = s(r.body, "adcampaign_id");
        if (!already) {
            // The ad view the app reports with the completion is recorded as the campaign it names.
            s.arr("completions").add(obj("user_id", s(u, "id"), "video_id", s(v, "id"), "date", now(),
                    "ad_id", s.find("ads", "id", ad) != null ? ad : ""));
            seen.add(s(v, "id"));
        }
        int total = 0, done = 0;
        for (JsonObject x : s.all("videos", "topic_id", s(t, "id"))) {
            total++;
            if (seen.contains(s(x, "id"))) done++;
        }
        JsonObject d = obj("course_id", (int) num(s(t, "course_id")), "seen_percentage", coursePercent(u, s(t, "course_id")),
                "total_topic_video", String.valueOf(total), "topic_id", (int) num(s(t, "id")), "seen_topic_video", done,
                "already_seen", already ? 1 : 0);
        return ok(already ? "You have already watched this video" : "Video completed", list(List.of(d)));
    }

    private Object rating(Req r) {
        JsonObject u = s.auth(r);
        JsonObject v = ownedVideo(u, s(r.body, "video_id"), s(r.body, "course_id"));
        double rating = num(s(r.body, "rating"));
        if (rating < 1 || rating > 5) throw new Fail(0, "Please rate this video");
        JsonObject old = null;
        for (JsonObject x : s.all("ratings", "user_id", s(u, "id"))) if (s(x, "video_id").equals(s(v, "id"))) old = x;
        if (old == null) s.arr("ratings").add(obj("user_id", s(u, "id"), "video_id", s(v, "id"), "rating", rating));
        else old.addProperty("rating", rating);
        return ok("Thank you for rating this video", new JsonArray());
    }

    // ---- express / enhance ----

    private Object express(Req r) {
        JsonObject c = s.need("courses", s(r.body, "course_id", "courseId"), "Course");
        JsonObject ex = c.getAsJsonObject("express");
        JsonObject res = ok("Express", ex.getAsJsonArray("items"));
        res.add("expressheader", s(ex, "header").isEmpty() ? null : obj("content", s(ex, "header")));
        List<JsonObject> partners = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonObject("homepage").getAsJsonArray("partners")) partners.add(pick(e.getAsJsonObject(), "name", "media"));
        res.add("partners", list(partners));
        return res;
    }

    private Object enhance(Req r) {
        JsonObject en = s.db.getAsJsonObject("enhance");
        JsonObject res = ok("Enhance", en.getAsJsonArray("items"));
        res.add("enhanceheader", obj("content", s(en, "header")));
        res.add("header", obj("content", s(en, "header")));
        return res;
    }

    // ---- upgrade options ----

    private Object upgradeOptions(Req r) {
        JsonObject u = s.auth(r);
        String courseId = s(r.body, "course_id", "courseId", "course");
        JsonObject c = s.need("courses", courseId, "Course");
        JsonObject pay = s.plans.entitledPlan(u, courseId);
        if (pay == null) throw new Fail(0, "You have not bought a plan for this course");
        JsonObject cur = s.find("plans", "id", s(pay, "plan_id"));
        Set<String> owned = s.plans.ownedTopics(u, courseId);
        List<String> ownedPlanTopics = new ArrayList<>();
        for (JsonObject p : s.all("plans", "course_id", courseId)) {
            for (JsonElement e : p.getAsJsonArray("topics")) if (owned.contains(s(e.getAsJsonObject(), "topic_id"))) ownedPlanTopics.add(s(e.getAsJsonObject(), "id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.all("plans", "course_id", courseId)) {
            boolean moreTopics = false;
            for (JsonElement e : p.getAsJsonArray("topics")) moreTopics |= !owned.contains(s(e.getAsJsonObject(), "topic_id"));
            if (!PlanApi.upgradeAllowed(cur, p) || (p == cur && !moreTopics)) continue;
            out.add(obj("id", s(p, "id"), "plan_id", s(p, "id"), "name", s(p, "name"),
                    "description", "Upgrade from " + s(cur, "name") + " to " + s(p, "name"), "type", s(p, "type"),
                    "cost", s(p, "cost"), "is_supervalue", s(p, "is_supervalue"), "course_id", courseId, "course_name", s(c, "name"),
                    "jwp_media", s(c, "jwp_media"), "media", s(c, "media"), "old_plan_id", s(cur, "id"), "old_plan_type", s(cur, "type"),
                    "old_plan_issupervalue", s(cur, "is_supervalue"), "old_plan_name", s(cur, "name"), "topics", ownedPlanTopics));
        }
        if (out.isEmpty()) throw new Fail(0, "No upgrade is available for your pack");
        JsonObject res = ok("Upgrade options", out);
        res.add("current_plan", obj("id", s(cur, "id"), "name", s(cur, "name"), "type", s(cur, "type"),
                "is_supervalue", s(cur, "is_supervalue"), "topics", ownedPlanTopics));
        return res;
    }

    // ---- ad tags ----

    private Object adTag(Req r) {
        String id = r.path.replaceAll("^ads/|\\.xml$|/impression$", "");
        JsonObject ad = s.find("ads", "id", id);
        if (ad == null) return new Raw(404, "text/plain", "no such ad".getBytes());
        if (r.path.endsWith("/impression")) {
            s.arr("ad_impressions").add(obj("ad_id", id, "date", now()));
            return new Raw("text/plain", "ok");
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        if (s(ad, "type").equals("vmap")) {
            x.append("<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">\n");
            int n = 0;
            for (JsonElement e : ad.getAsJsonArray("breaks")) {
                JsonObject b = e.getAsJsonObject();
                n++;
                x.append(" <vmap:AdBreak timeOffset=\"").append(s(b, "offset")).append("\" breakType=\"linear\" breakId=\"break-").append(n).append("\">\n")
                        .append("  <vmap:AdSource id=\"source-").append(n).append("\" allowMultipleAds=\"false\" followRedirects=\"true\">\n")
                        .append("   <vmap:AdTagURI templateType=\"vast4\"><![CDATA[{base}ads/").append(s(b, "ad")).append(".xml]]></vmap:AdTagURI>\n")
                        .append("  </vmap:AdSource>\n </vmap:AdBreak>\n");
            }
            x.append("</vmap:VMAP>\n");
        } else {
            x.append("<VAST version=\"4.0\">\n <Ad id=\"").append(id).append("\">\n  <InLine>\n")
                    .append("   <AdSystem>Pratibha Ads</AdSystem>\n")
                    .append("   <AdTitle>").append(xml(s(ad, "title"))).append("</AdTitle>\n")
                    .append("   <Impression id=\"imp-").append(id).append("\"><![CDATA[{base}ads/").append(id).append("/impression]]></Impression>\n")
                    .append("   <Creatives>\n    <Creative id=\"creative-").append(id).append("\" sequence=\"1\">\n")
                    .append("     <UniversalAdId idRegistry=\"pratibha-ads\">ad-").append(id).append("</UniversalAdId>\n")
                    .append("     <Linear>\n      <Duration>").append(s(ad, "duration")).append("</Duration>\n")
                    .append("      <MediaFiles>\n       <MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\"><![CDATA[")
                    .append(s(ad, "media")).append("]]></MediaFile>\n      </MediaFiles>\n     </Linear>\n")
                    .append("    </Creative>\n   </Creatives>\n  </InLine>\n </Ad>\n</VAST>\n");
        }
        return new Raw("application/xml", x.toString());
    }

    private static String xml(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
