// Part of the backend stand-in: contests and exams (per-user taken, open, paid, exam day, date of birth and
// age eligibility), questions without answers, scores from saved answers, uploads, results, certificates,
// exam fee orders.
package com.renvovik.pratibha.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.renvovik.pratibha.server.BackendServer.*;

final class ExamApi {
    private static final List<String> UPLOAD_TYPES = Arrays.asList("pdf", "jpg", "jpeg", "png", "mp3", "mp4");
    private static final long MAX_UPLOAD = 50L * 1024 * 1024;
    private final BackendServer s;

    ExamApi(BackendServer s) { this.s = s; }

    void register() {
        s.route("GET apis/contest/contestList", this::contestList);
        s.route("POST apis/contest/contestQuestions", r -> questions(r, "contest"));
        s.route("POST apis/contest/contestRules", r -> rules(r, "contest"));
        s.route("POST apis/contest/saveContestDetails", r -> saveAnswers(r, "contest"));
        s.route("POST apis/contest/saveContestUploadAnswers", r -> upload(r, "contest"));
        s.route("GET apis/contest/declareResult", r -> { s.auth(r); return results("contest"); });
        s.route("GET apis/exam/examList", this::examList);
        s.route("POST apis/exam/examQuestions", r -> questions(r, "exam"));
        s.route("POST apis/exam/examRules", r -> rules(r, "exam"));
        s.route("POST apis/exam/saveExamMcqDetails", r -> saveAnswers(r, "exam"));
        s.route("POST apis/exam/saveExamUploadAnswers", r -> upload(r, "exam"));
        s.route("GET apis/exam/declareResult", r -> results("exam"));
        s.route("GET apis/home/acheivmentCertificate", this::courseCertificates);
        s.route("POST apis/home/contestExamCertificate", this::contestExamCertificates);
        s.route("POST apis/exam/examPaymentChecksum", this::examChecksum);
        s.prefix("GET certificates/", this::certificatePdf);
        s.prefix("GET results/", this::resultPdf);
    }

    // ---- per-user state ----

    private static String table(String kind) { return kind.equals("contest") ? "contests" : "exams"; }

    private JsonObject attempt(JsonObject u, String kind, String id) {
        for (JsonObject a : s.all("attempts", "user_id", s(u, "id"))) if (s(a, "kind").equals(kind) && s(a, "ref_id").equals(id)) return a;
        return null;
    }

    private static boolean open(JsonObject c) {
        String n = now();
        return s(c, "from").compareTo(n) <= 0 && dt(s(c, "to")).plusDays(1).format(CANON).compareTo(n) > 0;
    }

    private static boolean examDay(JsonObject e) { return dt(s(e, "exam_date")).toLocalDate().equals(today()); }

    private static boolean admissionClosed(JsonObject e) { return dt(s(e, "admission_closure")).toLocalDate().isBefore(today()); }

    private boolean paid(JsonObject u, JsonObject e) {
        for (JsonObject p : s.all("payments", "user_id", s(u, "id"))) if (s(p, "kind").equals("exam") && s(p, "exam_id").equals(s(e, "id"))) return true;
        return false;
    }

    private static boolean eligible(JsonObject u, JsonObject c) {
        int age = age(s(u, "dob"), today());
        return age >= num(c, "min_age") && age <= num(c, "max_age");
    }

    /** Checks that the user may take part now; fails with the reason the app would show. */
    private void gate(JsonObject u, String kind, JsonObject c) {
        boolean contest = kind.equals("contest");
        if (attempt(u, kind, s(c, "id")) != null) throw new Fail(0, "You have already participated in this " + kind + ".");
        if (s(u, "dob").isEmpty()) throw new Fail(0, "Please add your date of birth in your profile to participate");
        if (!eligible(u, c)) throw new Fail(0, "You are not eligible for this " + kind + " by age");
        if (contest && !open(c)) throw new Fail(0, "Your contest is scheduled on " + day(s(c, "from")) + " to " + day(s(c, "to")));
        if (!contest && !paid(u, c)) throw new Fail(0, admissionClosed(c) ? "Exam admission is closed" : "Please pay the exam fee to participate");
        if (!contest && !examDay(c)) throw new Fail(0, "Your exam is scheduled on " + day(s(c, "exam_date")));
    }

    // ---- lists ----

    private Object contestList(Req r) {
        JsonObject u = s.auth(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : sorted(s.all("contests"), "from", false)) {
            boolean ended = dt(s(c, "to")).plusDays(1).format(CANON).compareTo(now()) <= 0;
            out.add(obj("id", s(c, "id"), "name", s(c, "name"), "contest_type", s(c, "contest_type"), "poster", s(c, "poster"),
                    "duration_from", day(s(c, "from")), "duration_to", day(s(c, "to")),
                    "already_taken", attempt(u, "contest", s(c, "id")) != null ? "1" : "0",
                    "action", open(c) ? "1" : "0", "status", open(c) ? "1" : "0", "ended", ended ? "1" : "0",
                    "empty_dob", s(u, "dob").isEmpty() ? "1" : "0", "is_eligible", eligible(u, c) ? "1" : "0"));
        }
        return ok(out.isEmpty() ? "No contests right now" : "Contests", out);
    }

    private Object examList(Req r) {
        JsonObject u = s.auth(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : sorted(s.all("exams"), "exam_date", false)) {
            out.add(obj("id", s(e, "id"), "name", s(e, "name"), "exam_type", s(e, "exam_type"), "poster", s(e, "poster"),
                    "exam_date", day(s(e, "exam_date")), "fee", s(e, "fee"),
                    "is_admission_closure", admissionClosed(e) ? 1 : 0, "is_admission_closure_date", day(s(e, "admission_closure")),
                    "exam_payment", paid(u, e) ? 1 : 0, "already_taken", attempt(u, "exam", s(e, "id")) != null ? 1 : 0,
                    "is_exam_date", examDay(e) ? 1 : 0, "empty_dob", s(u, "dob").isEmpty() ? "1" : "0",
                    "is_eligible", eligible(u, e) ? "1" : "0"));
        }
        if (out.isEmpty()) throw new Fail(0, "No exams right now");
        return ok("Exams", out);
    }

    // ---- questions, rules, answers, uploads ----

    private JsonObject item(Req r, String kind) {
        return s.need(table(kind), s(r.body, kind + "_id", kind + "id", "id"), kind.equals("contest") ? "Contest" : "Exam");
    }

    private Object questions(Req r, String kind) {
        JsonObject u = s.auth(r), c = item(r, kind);
        gate(u, kind, c);
        List<JsonObject> qs = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            List<JsonObject> answers = new ArrayList<>();
            for (JsonElement a : q.getAsJsonArray("answers")) {
                answers.add(obj("id", s(a.getAsJsonObject(), "id"), "option", s(a.getAsJsonObject(), "option"), "your_option", ""));
            }
            qs.add(obj("id", s(q, "id"), "text", s(q, "text"), "answer_type", s(q, "answer_type"), "selected_option", "", "answer", answers));
        }
        String rules = String.join("\n", strings(c.get("rules")));
        JsonObject d = kind.equals("contest")
                ? obj("contest_id", s(c, "id"), "course_id", s(c, "course_id"), "contest_name", s(c, "name"),
                "contest_type", s(c, "contest_type"), "contest_code", s(c, "contest_code"), "duration_from", day(s(c, "from")),
                "duration_to", day(s(c, "to")), "poster", s(c, "poster"), "rules", rules, "remark", s(c, "remark"), "questions", qs)
                : obj("exam_id", s(c, "id"), "exam_name", s(c, "name"), "exam_type", s(c, "exam_type"), "exam_fee", s(c, "fee"),
                "exam_date", day(s(c, "exam_date")), "exam_code", s(c, "exam_code"), "affiliate_id", s(c, "affiliate_id"),
                "poster", s(c, "poster"), "rules", rules, "remark", s(c, "remark"), "questions", qs);
        return ok("Questions", list(List.of(d)));
    }

    private Object rules(Req r, String kind) {
        s.auth(r);
        List<JsonObject> out = new ArrayList<>();
        for (String rule : strings(item(r, kind).get("rules"))) out.add(obj("rules", rule));
        return ok(out.isEmpty() ? "No rules found" : "Rules", out);
    }

    private Object saveAnswers(Req r, String kind) {
        JsonObject u = s.auth(r), c = item(r, kind);
        gate(u, kind, c);
        if (!s(c, kind + "_type").equals("2")) throw new Fail(0, "This " + kind + " takes an upload, not answers");
        if (kind.equals("exam") && !s(r.body, "affiliate_id").isEmpty() && !s(r.body, "affiliate_id").equals(s(c, "affiliate_id"))) {
            throw new Fail(0, "Invalid affiliate");
        }
        JsonArray sent = r.body.has("questions") && r.body.get("questions").isJsonArray() ? r.body.getAsJsonArray("questions") : new JsonArray();
        int correct = 0, total = 0;
        for (JsonElement e : c.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            total++;
            String chosen = null;
            for (JsonElement x : sent) if (s(x.getAsJsonObject(), "id").equals(s(q, "id"))) chosen = s(x.getAsJsonObject(), "selected_option");
            if (chosen == null || chosen.trim().isEmpty()) throw new Fail(0, "Please answer every question");
            Set<String> picked = new HashSet<>(Arrays.asList(chosen.replaceAll("\\s", "").split(","))), right = new HashSet<>();
            for (JsonElement a : q.getAsJsonArray("answers")) if (bool(a.getAsJsonObject(), "correct")) right.add(s(a.getAsJsonObject(), "id"));
            if (picked.equals(right)) correct++;
        }
        String pct = percent(total == 0 ? 0 : correct * 100.0 / total);
        s.arr("attempts").add(obj("user_id", s(u, "id"), "kind", kind, "ref_id", s(c, "id"), "percentage", pct, "date", now(),
                "correct", correct, "total", total, "answers", sent, "file", ""));
        return ok("Your score is " + pct + "%", list(List.of(obj("percentage", pct, "correct", correct, "total", total))));
    }

    private Object upload(Req r, String kind) {
        JsonObject u = s.auth(r), c = item(r, kind);
        gate(u, kind, c);
        if (!s(c, kind + "_type").equals("3")) throw new Fail(0, "This " + kind + " takes answers, not an upload");
        Part p = r.files.containsKey(kind + "File") ? r.files.get(kind + "File") : r.files.values().stream().findFirst().orElse(null);
        if (p == null || p.data.length == 0) throw new Fail(0, "Please select a file");
        String name = p.filename == null ? "" : p.filename.toLowerCase(Locale.ROOT);
        if (!UPLOAD_TYPES.contains(name.substring(name.lastIndexOf('.') + 1))) throw new Fail(0, "Please upload a pdf, jpg, png, mp3 or mp4 file");
        if (p.data.length >= MAX_UPLOAD) throw new Fail(0, "Selected file should be less than 50 MB.");
        String path = s.account.store(u, kind, s(c, "id"), p);
        s.arr("attempts").add(obj("user_id", s(u, "id"), "kind", kind, "ref_id", s(c, "id"), "percentage", "", "date", now(), "file", path));
        return ok("Thank you for your participation", new JsonArray());
    }

    // ---- results and certificates ----

    private Object results(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : sorted(s.all(table(kind)), "result_date", true)) {
            if (s(c, "result_date").compareTo(now()) <= 0) {
                out.add(obj("id", s(c, "id"), "name", s(c, "name"), "result_date", day(s(c, "result_date")),
                        "pdf_link", "{base}results/" + kind + "-" + s(c, "id") + ".pdf"));
            }
        }
        return out.isEmpty() ? reply(0, "Results are not declared yet", null) : ok("Results", out);
    }

    private Object resultPdf(Req r) {
        String[] k = r.path.replaceAll("^results/|\\.pdf$", "").split("-");
        JsonObject c = k.length == 2 ? s.find(table(k[0]), "id", k[1]) : null;
        if (c == null || s(c, "result_date").compareTo(now()) > 0) return new Raw(404, "text/plain", "no such result".getBytes());
        List<String> lines = new ArrayList<>(List.of("Pratibha - Results", s(c, "name"), "Declared on " + day(s(c, "result_date")), ""));
        List<JsonObject> as = new ArrayList<>();
        for (JsonObject a : s.all("attempts")) if (s(a, "kind").equals(k[0]) && s(a, "ref_id").equals(k[1])) as.add(a);
        as.sort((a, b) -> Double.compare(num(s(b, "percentage")), num(s(a, "percentage"))));
        for (JsonObject a : as) {
            JsonObject u = s.find("users", "id", s(a, "user_id"));
            lines.add(s(u, "fname") + " " + s(u, "lname") + (s(a, "percentage").isEmpty() ? ": entry received" : ": " + s(a, "percentage") + "%"));
        }
        if (as.isEmpty()) lines.add("No entries.");
        return new Raw(200, "application/pdf", MediaFiles.pdf(lines.toArray(new String[0])));
    }

    /** Topics whose every video the user completed. */
    private List<JsonObject> completedTopics(JsonObject u) {
        Set<String> seen = new HashSet<>();
        for (JsonObject c : s.all("completions", "user_id", s(u, "id"))) seen.add(s(c, "video_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.all("topics")) {
            List<JsonObject> vs = s.all("videos", "topic_id", s(t, "id"));
            boolean all = !vs.isEmpty();
            for (JsonObject v : vs) all &= seen.contains(s(v, "id"));
            if (all) out.add(t);
        }
        return out;
    }

    private Object courseCertificates(Req r) {
        JsonObject u = s.auth(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : completedTopics(u)) {
            out.add(obj("name", s(s.find("courses", "id", s(t, "course_id")), "name"), "topic_name", s(t, "title"),
                    "certificate_link", "{base}certificates/topic-" + s(t, "id") + "-" + s(u, "id") + ".pdf"));
        }
        if (out.isEmpty()) throw new Fail(0, "Complete all videos of a topic to get its certificate");
        return ok("Certificates", out);
    }

    private Object contestExamCertificates(Req r) {
        JsonObject u = s.auth(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : sorted(s.all("attempts", "user_id", s(u, "id")), "date", true)) {
            JsonObject c = s.find(table(s(a, "kind")), "id", s(a, "ref_id"));
            String course = s(a, "kind").equals("contest") ? s(s.find("courses", "id", s(c, "course_id")), "name") : "Exam";
            out.add(obj("name", s(c, "name"), "course_name", course,
                    "certificate_link", "{base}certificates/" + s(a, "kind") + "-" + s(c, "id") + "-" + s(u, "id") + ".pdf"));
        }
        if (out.isEmpty()) throw new Fail(0, "Take part in a contest or exam to get a certificate");
        return ok("Certificates", out);
    }

    private Object certificatePdf(Req r) {
        String[] k = r.path.replaceAll("^certificates/|\\.pdf$", "").split("-");
        JsonObject u = k.length == 3 ? s.find("users", "id", k[2]) : null;
        if (u == null) return new Raw(404, "text/plain", "no such certificate".getBytes());
        String name = s(u, "fname") + " " + s(u, "lname");
        if (k[0].equals("topic")) {
            for (JsonObject t : completedTopics(u)) {
                if (s(t, "id").equals(k[1])) {
                    return new Raw(200, "application/pdf", MediaFiles.pdf("Certificate of Completion", "This certifies that " + name,
                            "completed the topic " + s(t, "title"), "of the course " + s(s.find("courses", "id", s(t, "course_id")), "name")));
                }
            }
        } else if (k[0].equals("contest") || k[0].equals("exam")) {
            JsonObject a = attempt(u, k[0], k[1]);
            if (a != null) {
                return new Raw(200, "application/pdf", MediaFiles.pdf("Certificate of Participation", "This certifies that " + name,
                        "took part in " + s(s.find(table(k[0]), "id", k[1]), "name") + " on " + day(s(a, "date")),
                        s(a, "percentage").isEmpty() ? "" : "Score: " + s(a, "percentage") + "%"));
            }
        }
        return new Raw(404, "text/plain", "no such certificate".getBytes());
    }

    // ---- exam fee ----

    private Object examChecksum(Req r) {
        JsonObject u = s.auth(r), e = item(r, "exam");
        if (paid(u, e)) throw new Fail(0, "You have already paid for this exam");
        if (admissionClosed(e)) throw new Fail(0, "Exam admission is closed");
        if (s(u, "dob").isEmpty()) throw new Fail(0, "Please add your date of birth in your profile to participate");
        if (!eligible(u, e)) throw new Fail(0, "You are not eligible for this exam by age");
        if (!s(r.body, "payment_type").matches("[23]")) throw new Fail(0, "Please select the payment gateway.");
        if (Math.abs(num(s(r.body, "payment_amount")) - num(s(e, "fee"))) > 0.001) throw new Fail(0, "The amount does not match the exam fee");
        JsonObject o = s.plans.createOrder("exam", u, num(s(e, "fee")), obj("exam_id", s(e, "id"), "payment_type", s(r.body, "payment_type")));
        return ok("Order created", list(List.of(obj("msg", s(o, "msg"), "subscriber_exam_id", s(o, "id")))));
    }
}
