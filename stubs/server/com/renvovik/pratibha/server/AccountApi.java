// Part of the backend stand-in: start, home content, users (sign-in, OTPs, registration, passwords,
// profiles, photos), notifications, queries, credit points and payment history.
package com.renvovik.pratibha.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.renvovik.pratibha.server.BackendServer.*;

final class AccountApi {
    private final BackendServer s;

    AccountApi(BackendServer s) { this.s = s; }

    void register() {
        s.route("POST apis/Home/homeSplashMessage", this::splash);
        s.route("POST apis/home/banner", r -> s.arr("banners").size() == 0
                ? reply(0, "No banners", new JsonArray()) : ok("Banners", s.arr("banners")));
        s.route("POST apis/home/homepage", r -> ok("Home page", list(List.of(s.db.getAsJsonObject("homepage")))));
        s.route("POST apis/home/faq", r -> s.arr("faq").size() == 0
                ? reply(0, "No FAQ found", new JsonArray()) : ok("FAQ", s.arr("faq")));
        s.route("GET apis/termsofuse/termsofuse", r -> ok("Terms of use", s.arr("terms")));
        s.route("POST apis/user/sigin", this::signIn);
        s.route("POST apis/token/fcmtoken", this::fcmToken);
        s.route("POST apis/user/forgetpassword", this::forgotPassword);
        s.route("POST apis/user/register", this::registerUser);
        s.route("POST apis/user/otp", this::verifyOtp);
        s.route("POST apis/user/changepassword", this::changePassword);
        s.route("GET apis/user/profile", r -> ok("Profile", list(List.of(profile(s.auth(r))))));
        s.route("POST apis/user/profile", this::saveProfile);
        s.route("POST apis/user/uploadPic", this::uploadPic);
        s.route("POST apis/user/logout", this::logout);
        s.route("POST apis/alertnotification/alertnotifications", this::notifications);
        s.route("POST apis/alertnotification/changeNotificationStatus", this::markRead);
        s.route("POST apis/payment/creditPoint", this::creditPoints);
        s.route("POST apis/payment/paymentHistory", this::paymentHistory);
        s.route("GET apis/query/queryList", this::queryList);
        s.route("GET apis/query/queryType", r -> { s.auth(r); return ok("Query types", s.arr("query_types")); });
        s.route("POST apis/query/saveQuery", this::saveQuery);
        s.prefix("GET invoices/", this::invoice);
    }

    // ---- start ----

    private Object splash(Req r) {
        JsonObject app = s.db.getAsJsonObject("app");
        String version = s(r.body, "app_version");
        // No version to compare (the app sends {} when it cannot read its own): let it start.
        boolean force = !version.isEmpty() && compareVersions(version, s(app, "min_version")) < 0;
        JsonObject d = obj("is_force_upgrde", force ? 1 : 0,
                "jwplayer_android", "",   // no licence key is ever made
                "splash_message", force ? null : s(app, "splash_message"),
                "force_upgrde_message", force ? s(app, "force_upgrade_message") : "");
        return ok(force ? "Update required" : "Welcome", list(List.of(d)));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? (int) num(x[i].replaceAll("\\D", "")) : 0;
            int q = i < y.length ? (int) num(y[i].replaceAll("\\D", "")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    // ---- sign-in, OTPs, registration, passwords ----

    private Object signIn(Req r) {
        String phone = s(r.body, "phone"), password = s(r.body, "password");
        if (phone.isEmpty() || password.isEmpty()) throw new Fail(0, "Please enter mobile number and password");
        JsonObject u = s.userByPhone(phone);
        if (u == null || s(u, "password").isEmpty() || !s(u, "password").equals(password)) {
            throw new Fail(0, "Invalid mobile number or password");
        }
        String device = s(r.body, "device_id");
        String token = s.issueToken(u, device.isEmpty() ? "default" : device);
        JsonObject d = obj("id", s(u, "id"), "fname", s(u, "fname"), "lname", s(u, "lname"), "phone", s(u, "phone"),
                "token", token, "is_registered", s(u, "is_registered"), "pin_code", s(u, "pin_code"),
                "student_mode", s(u, "student_mode"), "profile_pic", s(u, "profile_pic"));
        return ok("Signed in successfully", list(List.of(d)));
    }

    private Object fcmToken(Req r) {
        JsonObject u = s.auth(r);
        String fcm = s(r.body, "fcm_token");
        if (fcm.isEmpty()) throw new Fail(0, "FCM token missing");
        if (!u.has("fcm_tokens")) u.add("fcm_tokens", new JsonObject());
        String device = s(r.body, "device_id");
        u.getAsJsonObject("fcm_tokens").addProperty(device.isEmpty() ? "default" : device, fcm);
        return ok("Device registered for notifications", new JsonArray());
    }

    private Object forgotPassword(Req r) {
        String phone = s(r.body, "phone");
        JsonObject u = s.userByPhone(phone);
        if (u == null || !s(u, "is_registered").equals("1") || s(u, "password").isEmpty()) {
            throw new Fail(0, "This mobile number is not registered with us");
        }
        s.newOtp(phone, "reset");
        return ok("OTP has been sent to your mobile number", new JsonArray());
    }

    /** apis/user/register: free trial (student_mode 2), buy for self, or gift (sender fields present). */
    private Object registerUser(Req r) {
        JsonObject b = r.body;
        if (s(b, "student_mode").equals("2")) return registerTrial(b);
        boolean gift = !s(b, "sender_phone").isEmpty() || s(b, "student_mode").equals("3");
        String courseId = s(b, "course_id");
        JsonObject person = buyer(b, "first_name", "last_name", "phone", "pin_code", gift ? "3" : "1");
        JsonObject sender = gift ? buyer(b, "sender_fname", "sender_lname", "sender_phone", "sender_pin_code", "1") : null;
        if (sender != null && s(sender, "id").equals(s(person, "id"))) throw new Fail(0, "You cannot gift a plan to yourself");
        boolean already = s(person, "is_registered").equals("1");
        boolean sameCourse = !courseId.isEmpty() && s.plans.entitledPlan(person, courseId) != null;
        JsonArray data = list(List.of(obj("id", s(person, "id"), "gifted_by", gift ? s(sender, "id") : "")));
        JsonObject res;
        if (sameCourse) {
            res = ok(gift ? "The receiver has already bought a plan for this course"
                    : "You have already bought a plan for this course", data);
        } else {
            String to = gift ? s(sender, "phone") : s(person, "phone");
            s.newOtp(to, gift ? "gift:" + s(person, "id") + ":" + s(sender, "id") : "buy:" + s(person, "id"));
            res = ok(bool(b, "resend") ? "OTP has been re-sent to " + to : "OTP has been sent to " + to, data);
        }
        res.addProperty("Alreadyregistered", already ? 1 : 0);
        res.addProperty("Alreadyregisteredwithsamecourse", sameCourse ? 1 : 0);
        return res;
    }

    /** Finds the buyer by phone or creates an unregistered one; checks the form fields as the server must. */
    private JsonObject buyer(JsonObject b, String fnKey, String lnKey, String phoneKey, String pinKey, String mode) {
        String fn = s(b, fnKey).trim(), ln = s(b, lnKey).trim(), phone = s(b, phoneKey).trim(), pin = s(b, pinKey).trim();
        if (fn.isEmpty()) throw new Fail(0, "Please enter first name");
        if (!phone.matches("\\d{10}")) throw new Fail(0, "Please enter a valid 10 digit mobile number");
        if (!pin.matches("\\d{6}")) throw new Fail(0, "Please enter a valid 6 digit pin code");
        JsonObject u = s.userByPhone(phone);
        if (u == null) {
            u = newUser(phone, mode);
        }
        if (!s(u, "is_registered").equals("1")) {
            u.addProperty("fname", fn);
            u.addProperty("lname", ln);
            u.addProperty("pin_code", pin);
        }
        return u;
    }

    JsonObject newUser(String phone, String mode) {
        JsonObject u = obj("id", s.nextId("users"), "phone", phone, "password", "", "fname", "", "lname", "", "pin_code", "",
                "student_mode", mode, "is_registered", "0", "dob", "", "gender", "", "email", "", "std_class", "",
                "school_name", "", "alternate_phone", "", "address1", "", "address2", "", "city", "", "profile_pic", "");
        s.arr("users").add(u);
        return u;
    }

    private Object registerTrial(JsonObject b) {
        String phone = s(b, "phone").trim();
        if (!phone.matches("\\d{10}")) throw new Fail(0, "Please enter a valid 10 digit mobile number");
        JsonObject u = s.userByPhone(phone);
        JsonObject res;
        if (u != null && s(u, "is_registered").equals("1")) {
            res = ok("You are already registered with us. Kindly log in.", new JsonArray());
            res.addProperty("Alreadyregistered", 1);
        } else {
            if (u != null && trialEnded(u)) throw new Fail(0, "Your free trial has ended. Please enroll to continue.");
            if (u == null) u = newUser(phone, "2");
            s.newOtp(phone, "trial");
            res = ok(bool(b, "resend") ? "OTP has been re-sent to your mobile number" : "OTP has been sent to your mobile number",
                    list(List.of(obj("id", s(u, "id"), "gifted_by", ""))));
            res.addProperty("Alreadyregistered", 0);
        }
        res.addProperty("Alreadyregisteredwithsamecourse", 0);
        return res;
    }

    private boolean trialEnded(JsonObject u) {
        String start = s(u, "trial_start");
        int days = num(s.db.getAsJsonObject("app"), "trial_days");
        return !start.isEmpty() && dt(start).toLocalDate().plusDays(days).isBefore(today());
    }

    private Object verifyOtp(Req r) {
        String phone = s(r.body, "phone"), otp = s(r.body, "otp");
        if (otp.isEmpty()) throw new Fail(0, "Please enter the OTP");
        String purpose = s.checkOtp(phone, otp);
        JsonObject u = s.userByPhone(phone);
        String[] p = purpose.split(":");
        switch (p[0]) {
            case "reset": {
                String t = java.util.UUID.randomUUID().toString().replace("-", "");
                s.resetTokens.put(t, s(u, "id"));
                return ok("OTP verified. Please set a new password.", list(List.of(obj("token", t, "id", s(u, "id"), "gifted_by", ""))));
            }
            case "trial": {
                if (s(u, "trial_start").isEmpty()) u.addProperty("trial_start", now());
                u.addProperty("student_mode", "2");
                String t = s.issueToken(u, "trial");
                int days = num(s.db.getAsJsonObject("app"), "trial_days");
                return ok("Your free trial is active till " + day(dt(s(u, "trial_start")).plusDays(days).format(CANON)),
                        list(List.of(obj("token", t, "id", s(u, "id"), "gifted_by", ""))));
            }
            case "buy":
                return ok("OTP verified", list(List.of(obj("id", p[1], "gifted_by", "", "token", s.issueToken(u, "buy")))));
            default: // gift:<receiver id>:<sender id>; the sender verified the OTP
                return ok("OTP verified", list(List.of(obj("id", p[1], "gifted_by", p[2], "token", s.issueToken(u, "buy")))));
        }
    }

    private Object changePassword(Req r) {
        JsonObject b = r.body;
        boolean settings = bool(b, "changepwd");
        JsonObject u;
        if (settings) {
            u = s.auth(r);
            if (!s(b, "currentpassword").equals(s(u, "password"))) throw new Fail(0, "Current password is incorrect");
        } else {
            String id = r.token == null ? null : s.resetTokens.get(r.token);
            if (id == null) throw new Fail(2, "Your password reset has expired. Please request a new OTP.");
            u = s.find("users", "id", id);
            if (!s(b, "phone").isEmpty() && !s(b, "phone").equals(s(u, "phone"))) throw new Fail(0, "Mobile number does not match");
        }
        String np = s(b, "newpassword"), rp = s(b, "repassword");
        if (np.isEmpty() || !np.equals(rp)) throw new Fail(0, "Password and Re-enter Password is not same.");
        if (np.length() < 4) throw new Fail(0, "Password must have at least 4 characters");
        u.addProperty("password", np);
        if (!settings) {
            s.resetTokens.remove(r.token);
            s.tokens.values().removeIf(id -> id.equals(s(u, "id")));   // a reset ends every session
            s.devices.keySet().removeIf(k -> k.startsWith(s(u, "id") + "|"));
        }
        return ok("Your password has been changed successfully", new JsonArray());
    }

    private Object logout(Req r) {
        JsonObject u = s.auth(r);
        s.tokens.remove(r.token);
        s.devices.values().remove(r.token);
        return ok("You have been logged out, " + s(u, "fname"), new JsonArray());
    }

    // ---- profile ----

    static JsonObject profile(JsonObject u) {
        JsonObject p = pick(u, "id", "fname", "lname", "pin_code", "phone", "dob", "email", "alternate_phone",
                "address1", "address2", "city", "std_class", "gender", "profile_pic", "student_mode", "school_name");
        p.addProperty("institute_name", s(u, "school_name"));
        return p;
    }

    private Object saveProfile(Req r) {
        JsonObject u = s.auth(r), b = r.body;
        String fn = s(b, "fname").trim(), ln = s(b, "lname").trim(), pin = s(b, "pin_code").trim();
        String email = s(b, "email").trim(), dob = s(b, "dob").trim(), alt = s(b, "alternate_phone").trim();
        if (fn.isEmpty()) throw new Fail(0, "Please enter first name");
        if (ln.isEmpty()) throw new Fail(0, "Please enter last name");
        if (!pin.isEmpty() && !pin.matches("\\d{6}")) throw new Fail(0, "Please enter valid 6 digit Pin Code.");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(0, "Please enter Valid Email.");
        if (!alt.isEmpty() && !alt.matches("\\d{10}")) throw new Fail(0, "Please enter a valid 10 digit alternate number");
        if (!dob.isEmpty()) {
            try {
                LocalDate d = LocalDate.parse(dob, DateTimeFormatter.ofPattern("d-M-yyyy"));
                if (d.isAfter(today())) throw new Fail(0, "Date of birth cannot be in the future");
            } catch (java.time.format.DateTimeParseException e) {
                throw new Fail(0, "Please enter date of birth as d-M-yyyy");
            }
        }
        String g = s(b, "gender");
        String gender = g.equals("1") ? "male" : g.equals("2") ? "female" : g.equals("3") ? "other" : "";
        String std = s(b, "std_class");
        if (std.startsWith("Select")) std = "";
        u.addProperty("fname", fn);
        u.addProperty("lname", ln);
        if (!pin.isEmpty()) u.addProperty("pin_code", pin);
        u.addProperty("email", email);
        u.addProperty("dob", dob);
        u.addProperty("gender", gender);
        u.addProperty("alternate_phone", alt);
        u.addProperty("std_class", std);
        u.addProperty("school_name", s(b, "school_name").trim());
        u.addProperty("address1", s(b, "address1").trim());
        u.addProperty("address2", s(b, "address2").trim());
        u.addProperty("city", s(b, "city").trim());
        return ok("Profile saved successfully", new JsonArray());
    }

    private Object uploadPic(Req r) {
        JsonObject u = s.auth(r);
        Part p = r.files.containsKey("profilePic") ? r.files.get("profilePic") : r.files.values().stream().findFirst().orElse(null);
        if (p == null || p.data.length == 0) throw new Fail(0, "Please choose a photo");
        String type = p.contentType != null ? p.contentType : MediaFiles.type(p.filename);
        if (!type.startsWith("image/") && !MediaFiles.type(p.filename).startsWith("image/")) throw new Fail(0, "Please upload an image");
        String path = store(u, "profile", "", p);
        u.addProperty("profile_pic", "{base}" + path);
        return ok("Profile picture updated", obj("imageurl", "{base}" + path));
    }

    /** Stores an uploaded file and records it for the user; returns its path under the server. */
    String store(JsonObject u, String kind, String refId, Part p) {
        String name = (p.filename == null || p.filename.isEmpty() ? "file" : p.filename).replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "uploads/" + s(u, "id") + "/" + (s.arr("uploads").size() + 1) + "-" + name;
        s.stored.put(path, p.data);
        s.arr("uploads").add(obj("user_id", s(u, "id"), "kind", kind, "ref_id", refId, "name", p.filename, "path", path,
                "content_type", p.contentType, "size", p.data.length, "date", now()));
        return path;
    }

    // ---- notifications ----

    private Object notifications(Req r) {
        JsonObject u = s.auth(r);
        int start = Math.max(0, num(r.body, "start"));
        int length = r.body.has("length") ? num(r.body, "length") : 10;
        List<JsonObject> mine = sorted(s.all("notifications", "user_id", s(u, "id")), "date", true);
        int unread = 0;
        for (JsonObject n : mine) if (!s(n, "is_read").equals("1")) unread++;
        List<JsonObject> page = new ArrayList<>();
        for (int i = start; i < Math.min(mine.size(), start + Math.max(0, length)); i++) {
            JsonObject n = mine.get(i);
            page.add(obj("id", s(n, "id"), "title", s(n, "title"), "notification_message", s(n, "notification_message"),
                    "is_read", s(n, "is_read"), "date", day(s(n, "date"))));
        }
        return ok(page.isEmpty() ? "No more notifications" : "Notifications",
                list(List.of(obj("unread_count", unread, "notification", page))));
    }

    private Object markRead(Req r) {
        JsonObject u = s.auth(r);
        JsonObject n = s.find("notifications", "id", s(r.body, "notification_id"));
        if (n == null || !s(n, "user_id").equals(s(u, "id"))) throw new Fail(0, "Notification not found");
        n.addProperty("is_read", "1");
        return ok("Notification marked as read", new JsonArray());
    }

    // ---- credit points, payment history ----

    private Object creditPoints(Req r) {
        JsonObject u = s.auth(r);
        JsonObject rules = s.db.getAsJsonObject("credit_rules");
        double paid = 0;
        for (JsonObject p : s.all("payments", "user_id", s(u, "id"))) if (!s(p, "mode").equals("3")) paid += num(s(p, "amount"));
        int earned = (int) (paid / Math.max(1, num(rules, "rupees_per_point")));
        if (earned == 0) throw new Fail(0, "You have no credit points yet");
        int redeemed = 0;
        String last = "";
        for (JsonObject x : s.all("redemptions", "user_id", s(u, "id"))) {
            redeemed += num(x, "points");
            if (s(x, "date").compareTo(last) > 0) last = s(x, "date");
        }
        int available = Math.max(0, earned - redeemed);
        String discount = "0";
        int nextAt = -1;
        for (JsonElement e : rules.getAsJsonArray("tiers")) {
            JsonObject t = e.getAsJsonObject();
            if (available >= num(t, "min_points")) discount = s(t, "discount");
            else if (nextAt < 0) nextAt = num(t, "min_points");
        }
        boolean has = !discount.equals("0");
        String toDate = has ? "Valid till " + day(today().plusDays(num(rules, "valid_days")).atStartOfDay().format(CANON)) : "";
        String note = has ? s(rules, "note") : "Earn " + (nextAt - available) + " more points to get a discount.";
        JsonObject d = obj("earned", String.valueOf(earned), "redeemed_points", String.valueOf(redeemed),
                "available", String.valueOf(available), "last_redeemed_date", day(last), "discount", discount,
                "to_date", toDate, "discount_note", note);
        return ok("Credit points", list(List.of(d)));
    }

    private Object paymentHistory(Req r) {
        JsonObject u = s.auth(r);
        List<JsonObject> plansPaid = new ArrayList<>(), examsPaid = new ArrayList<>();
        for (JsonObject p : sorted(s.all("payments", "user_id", s(u, "id")), "date", true)) {
            String invoice = "{base}invoices/" + s(p, "id") + ".pdf";
            if (s(p, "kind").equals("plan")) {
                JsonObject plan = s.find("plans", "id", s(p, "plan_id"));
                JsonObject c = s.find("courses", "id", s(p, "course_id"));
                JsonObject giver = s.find("users", "id", s(p, "gifted_by"));
                plansPaid.add(obj("paid_amount", s(p, "amount"), "plan_purchase_date", day(s(p, "date")),
                        "course_name", s(c, "name"), "course_description", s(c, "description"),
                        "is_jwp_media", s(c, "is_jwp_media"), "jwp_media", s(c, "jwp_media"), "media", s(c, "media"),
                        "invoice_pdf", invoice, "plan_name", s(plan, "name"), "mode", s(p, "mode"),
                        "student_mode", s(p, "mode").equals("3") ? "Gifted by " + s(giver, "fname") + " " + s(giver, "lname") : "Bought for self"));
            } else {
                JsonObject e = s.find("exams", "id", s(p, "exam_id"));
                examsPaid.add(obj("paid_amount", s(p, "amount"), "exam_payment_date", day(s(p, "date")),
                        "exam_name", s(e, "name"), "media", s(e, "poster"), "invoice_pdf", invoice, "mode", s(p, "mode")));
            }
        }
        return ok(plansPaid.isEmpty() && examsPaid.isEmpty() ? "No payments yet" : "Payment history",
                list(List.of(obj("payment", plansPaid, "exampayment", examsPaid))));
    }

    private Object invoice(Req r) {
        String id = r.path.replaceAll("^invoices/|\\.pdf$", "");
        JsonObject p = s.find("payments", "id", id);
        if (p == null) return new Raw(404, "text/plain", "no such invoice".getBytes());
        JsonObject u = s.find("users", "id", s(p, "user_id"));
        String item = s(p, "kind").equals("plan")
                ? s(s.find("plans", "id", s(p, "plan_id")), "name") + " - " + s(s.find("courses", "id", s(p, "course_id")), "name")
                : "Exam fee - " + s(s.find("exams", "id", s(p, "exam_id")), "name");
        return new Raw(200, "application/pdf", MediaFiles.pdf("Pratibha - Invoice", "Invoice no: INV-" + id,
                "Date: " + day(s(p, "date")), "Billed to: " + s(u, "fname") + " " + s(u, "lname") + " (" + s(u, "phone") + ")",
                "Item: " + item, "Amount paid: Rs. " + s(p, "amount")));
    }

    // ---- queries ----

    private Object queryList(Req r) {
        JsonObject u = s.auth(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : sorted(s.all("queries", "user_id", s(u, "id")), "date", true)) {
            JsonObject t = s.find("query_types", "id", s(q, "query_type"));
            out.add(obj("id", s(q, "id"), "query", s(q, "query"), "query_type", s(t, "name"), "date", day(s(q, "date")),
                    "query_response", q.get("query_response") == null ? JsonNull.INSTANCE : q.get("query_response")));
        }
        if (out.isEmpty()) throw new Fail(0, "No Queries Found");
        return ok("Queries", out);
    }

    private Object saveQuery(Req r) {
        JsonObject u = s.auth(r);
        String text = s(r.body, "query").trim(), type = s(r.body, "query_type");
        if (text.isEmpty()) throw new Fail(0, "Enter some query");
        if (type.equals("0") || s.find("query_types", "id", type) == null) throw new Fail(0, "Please select querytype");
        s.arr("queries").add(obj("id", s.nextId("queries"), "user_id", s(u, "id"), "query", text, "query_type", type,
                "query_response", null, "date", now()));
        return ok("Your query has been sent. We will answer it soon.", new JsonArray());
    }
}
