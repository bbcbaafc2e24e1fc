// Part of the backend stand-in: plans and the comparison grid, upgrade credit, coupons, orders with their
// checksum message, and the payment gateway stand-in (a billing service: it answers unpaid unless a test
// calls setGatewayPaid(true)); credential resend.
package com.renvovik.pratibha.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.renvovik.pratibha.server.BackendServer.*;

final class PlanApi {
    private final BackendServer s;

    PlanApi(BackendServer s) { this.s = s; }

    void register() {
        s.route("POST apis/plan/selectPlan", this::selectPlan);
        s.route("POST apis/plan/packUpgrade", this::packUpgrade);
        s.route("POST apis/discount/coupon", this::coupons);
        s.route("POST apis/discount/applyCoupon", this::applyCoupon);
        s.route("POST apis/payment/paymentchecksum", this::checksum);
        s.route("POST apis/payment/credentialResend", this::credentialResend);
        s.route("POST pgidsk/PGIMerchantPayment", this::gateway);
    }

    // ---- entitlement (what a user bought) ----

    /** The user's latest paid plan payment for the course, or null. */
    JsonObject entitledPlan(JsonObject u, String courseId) {
        JsonObject best = null;
        for (JsonObject p : s.all("payments", "user_id", s(u, "id"))) {
            if (s(p, "kind").equals("plan") && s(p, "course_id").equals(courseId) && (best == null || s(p, "date").compareTo(s(best, "date")) >= 0)) best = p;
        }
        return best;
    }

    /** Topic ids of the course that the user's paid plans give (every plan bought for it counts). */
    Set<String> ownedTopics(JsonObject u, String courseId) {
        Set<String> t = new LinkedHashSet<>();
        for (JsonObject p : s.all("payments", "user_id", s(u, "id"))) {
            if (!s(p, "kind").equals("plan") || !s(p, "course_id").equals(courseId)) continue;
            for (String pt : strings(p.get("plan_topic_ids"))) {
                JsonObject x = planTopic(pt);
                if (x != null) t.add(s(x, "topic_id"));
            }
        }
        return t;
    }

    JsonObject planTopic(String id) {
        for (JsonObject p : s.all("plans")) {
            for (JsonElement e : p.getAsJsonArray("topics")) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject planOfTopic(String planTopicId) {
        for (JsonObject p : s.all("plans")) {
            for (JsonElement e : p.getAsJsonArray("topics")) if (s(e.getAsJsonObject(), "id").equals(planTopicId)) return p;
        }
        return null;
    }

    // ---- plans ----

    private Object selectPlan(Req r) {
        String courseId = s(r.body, "courseId", "course_id");
        List<JsonObject> plans = s.all("plans", "course_id", courseId);
        if (plans.isEmpty()) throw new Fail(0, "No Plan");
        List<String> features = strings(s.find("courses", "id", courseId).get("features"));
        List<JsonObject> out = new ArrayList<>(), names = new ArrayList<>(), rows = new ArrayList<>();
        for (JsonObject p : plans) {
            List<JsonObject> topics = new ArrayList<>(), benefits = new ArrayList<>();
            int videos = 0;
            for (JsonElement e : p.getAsJsonArray("topics")) {
                JsonObject pt = e.getAsJsonObject();
                JsonObject t = s.find("topics", "id", s(pt, "topic_id"));
                List<String> vl = new ArrayList<>();
                for (JsonObject v : s.all("videos", "topic_id", s(t, "id"))) vl.add(s(v, "name"));
                videos += vl.size();
                topics.add(obj("id", s(pt, "id"), "topic_id", s(t, "id"), "title", s(t, "title"), "cost", s(pt, "cost"),
                        "plan_name", s(p, "name"), "image_path", s(t, "image_path"), "video_list", vl));
            }
            List<String> has = strings(p.get("features"));
            for (String f : features) benefits.add(obj("title", f, "checked", has.contains(f) ? "checked" : ""));
            out.add(obj("id", s(p, "id"), "name", s(p, "name"), "type", s(p, "type"), "cost", s(p, "cost"),
                    "is_supervalue", s(p, "is_supervalue"), "course_id", courseId, "topic", topics, "benefits", benefits));
            names.add(obj("id", s(p, "id"), "name", s(p, "name"), "video_count", videos));
        }
        for (String f : features) {
            List<String> ids = new ArrayList<>();
            for (JsonObject p : plans) if (strings(p.get("features")).contains(f)) ids.add(s(p, "id"));
            rows.add(obj("title", f, "checked_id", String.join(",", ids)));
        }
        return ok("Plans", list(List.of(obj("plans", out, "compare", obj("plan_name", names, "row_data", rows)))));
    }

    /** The moves the plan screens offer: 2 to 2, 2 to a super-value 1, a plain 1 to a super-value 1. */
    static boolean upgradeAllowed(JsonObject from, JsonObject to) {
        String ft = s(from, "type"), tt = s(to, "type");
        boolean toSuper = s(to, "is_supervalue").equals("1");
        return (ft.equals("2") && tt.equals("2")) || (ft.equals("2") && tt.equals("1") && toSuper)
                || (ft.equals("1") && s(from, "is_supervalue").equals("0") && tt.equals("1") && toSuper);
    }

    /** The credit for the old pack against a new one: what was paid for it, up to the new price (none for 2 to 2). */
    double upgradeCredit(JsonObject u, String oldPlanId, JsonObject newPlan, double newPrice) {
        JsonObject old = s.find("plans", "id", oldPlanId);
        JsonObject paid = null;
        for (JsonObject p : s.all("payments", "user_id", s(u, "id"))) if (s(p, "plan_id").equals(oldPlanId)) paid = p;
        if (old == null || paid == null) throw new Fail(0, "You have not bought this pack");
        if (!s(old, "course_id").equals(s(newPlan, "course_id")) || !upgradeAllowed(old, newPlan)) {
            throw new Fail(0, "The upgrade is not allowed for this pack.");
        }
        return s(newPlan, "type").equals("2") ? 0 : Math.min(num(s(paid, "amount")), newPrice);
    }

    private Object packUpgrade(Req r) {
        JsonObject u = s.auth(r);
        JsonObject np = s.need("plans", s(r.body, "new_plan_id"), "Plan");
        double actual = s(np, "type").equals("2") ? num(s(r.body, "new_plancost")) : num(s(np, "cost"));
        double credit = upgradeCredit(u, s(r.body, "old_plan_id"), np, actual);
        return ok("Upgrade price", list(List.of(obj("actual_price", money(actual), "discount_on_plan_upgrade", money(credit),
                "price_after_discount", money(actual - credit)))));
    }

    // ---- coupons ----

    private static boolean active(JsonObject c) {
        String n = now();
        return s(c, "valid_from").compareTo(n) <= 0 && dt(s(c, "valid_to")).plusDays(1).format(CANON).compareTo(n) > 0;
    }

    private Object coupons(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.all("coupons")) {
            if (active(c)) out.add(pick(c, "id", "coupon_name", "coupon_code", "discount", "description"));
        }
        if (out.isEmpty()) throw new Fail(0, "No coupons as of now");
        return ok("Coupons", out);
    }

    /** The discount a coupon gives on an amount; fails for an expired coupon or a too small amount. */
    static double discount(JsonObject c, double amount) {
        if (!active(c)) throw new Fail(0, "This coupon has expired");
        if (amount <= 0) throw new Fail(0, "Invalid amount");
        if (amount < num(s(c, "min_amount"))) throw new Fail(0, "This coupon needs a minimum amount of Rs. " + s(c, "min_amount"));
        double d = Math.round(amount * num(s(c, "discount"))) / 100.0;
        return Math.min(d, num(s(c, "max_discount")) > 0 ? num(s(c, "max_discount")) : d);
    }

    private Object applyCoupon(Req r) {
        String code = s(r.body, "couponCode", "coupon_code").trim();
        JsonObject c = null;
        for (JsonObject x : s.all("coupons")) if (s(x, "coupon_code").equalsIgnoreCase(code)) c = x;
        if (c == null) throw new Fail(0, "Invalid coupon code");
        double amount = num(s(r.body, "amount"));
        double d = discount(c, amount);
        return ok("Coupon applied", list(List.of(obj("id", s(c, "id"), "apply_coupon", money(d), "subtotal", money(amount - d),
                "total_amount", money(amount), "inpercent", s(c, "discount")))));
    }

    // ---- orders and checksum ----

    private Object checksum(Req r) {
        s.optionalAuth(r);   // a new buyer has no session yet; a token that was never issued gets Status 2
        JsonObject b = r.body;
        JsonObject plan = s.need("plans", s(b, "plan_id"), "Plan");
        JsonObject sub = s.need("users", s(b, "subscriber_id"), "Subscriber");
        if (!s(b, "payment_type").matches("[23]")) throw new Fail(0, "Please select the payment gateway.");
        List<String> pts = new ArrayList<>();
        double amount = 0;
        if (s(plan, "type").equals("2")) {
            for (String id : ids(b, "plan_topic_id")) {
                JsonObject pt = planTopic(id);
                if (pt == null || planOfTopic(id) != plan) throw new Fail(0, "Topic " + id + " is not in this plan");
                pts.add(id);
                amount += num(s(pt, "cost"));
            }
            if (pts.isEmpty()) throw new Fail(0, "Please select at least one topic");
        } else {
            for (JsonElement e : plan.getAsJsonArray("topics")) pts.add(s(e.getAsJsonObject(), "id"));
            amount = num(s(plan, "cost"));
        }
        String old = "";
        if (num(b, "IsPackUpgraded") == 1) {
            old = s(b, "oldplan");
            amount -= upgradeCredit(sub, old, plan, amount);
        }
        String couponId = s(b, "discount_coupon");
        if (!couponId.isEmpty()) amount -= discount(s.need("coupons", couponId, "Coupon"), amount);
        String paid = s(b, "paid_amount").trim();
        if (!paid.isEmpty() && Math.abs(num(paid) - amount) > 1.0) {
            throw new Fail(0, "The amount does not match the price of your selection (Rs. " + money(amount) + ")");
        }
        String giftedBy = s(b, "gifted_by");
        JsonObject order = createOrder("plan", sub, amount, obj("plan_id", s(plan, "id"), "course_id", s(plan, "course_id"),
                "plan_topic_ids", pts, "coupon_id", couponId, "gifted_by", giftedBy, "upgraded_from", old,
                "payment_type", s(b, "payment_type")));
        return ok("Order created", list(List.of(obj("payment_id", Integer.parseInt(s(order, "id")), "msg", s(order, "msg")))));
    }

    /** A pending order with its gateway request message (field 1 = the order id, the customer id). */
    JsonObject createOrder(String kind, JsonObject u, double amount, JsonObject extra) {
        JsonObject o = obj("id", String.valueOf(1000 + s.arr("orders").size() + 1), "user_id", s(u, "id"), "kind", kind,
                "amount", money(amount), "status", "pending", "created", now());
        for (String k : extra.keySet()) o.add(k, extra.get(k));
        String ref = kind.equals("plan") ? s(o, "plan_id") : s(o, "exam_id");
        String merchant = s(s.db.getAsJsonObject("merchant"), "id");
        String body = String.join("|", merchant, s(o, "id"), "NA", money(amount), "NA", "NA", "NA", "INR", "NA", "R",
                "pratibha", "NA", "NA", "F", kind, s(u, "id"), ref, "NA", "NA", "NA", "NA", s.url() + "pgidsk/return");
        o.addProperty("msg", body + "|" + sign(body));
        s.arr("orders").add(o);
        return o;
    }

    String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(s(s.db.getAsJsonObject("merchant"), "checksum_key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte x : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The message without its last (checksum) field, if the checksum matches; else null. */
    private String verified(String msg) {
        int i = msg.lastIndexOf('|');
        return i > 0 && sign(msg.substring(0, i)).equals(msg.substring(i + 1)) ? msg.substring(0, i) : null;
    }

    // ---- the gateway stand-in ----

    private Object gateway(Req r) throws Exception {
        String body = r.text();
        Matcher m = Pattern.compile("msg=(.*?)&user-email=(.*?)&user-mobile=(.*)$", Pattern.DOTALL).matcher(body);
        String msg = m.find() ? m.group(1) : body.replaceFirst("^msg=", "");
        if (msg.toUpperCase().contains("%7C")) msg = URLDecoder.decode(msg, "UTF-8");
        String reply = gatewayReply(msg.trim());
        String page = "<html><head><title>Payment</title></head><body>\n<h3>Payment gateway</h3>\n"
                + "<pre id=\"gateway-reply\">" + reply + "</pre>\n"
                + "<script>AndroidFunction.gotMsg('" + reply.replace("'", "\\'") + "');</script>\n</body></html>";
        return new Raw("text/html; charset=UTF-8", page);
    }

    /**
     * The gateway's pipe-separated reply: 1 = customer id, 4 = amount, 13 = date, 14 = auth status ("0300" paid,
     * "0399" not paid), 16-18 = kind, user id, plan or exam id, 23 = error status, 24 = error text, 25 = checksum.
     * The order is marked paid (and fulfilled) or failed, as a gateway tells the merchant.
     */
    private String gatewayReply(String msg) {
        String signed = verified(msg);
        String[] f = (signed == null ? msg : signed).split("\\|", -1);
        JsonObject order = signed != null && f.length > 1 ? s.find("orders", "id", f[1]) : null;
        boolean paid = order != null && (s(order, "status").equals("paid") || s.gatewayPaid);
        String err = order == null ? "Invalid payment request" : paid ? "NA" : "Payment not completed";
        String body = String.join("|", f.length > 0 ? f[0] : "NA", f.length > 1 ? f[1] : "NA",
                "PGT" + (order == null ? "0" : s(order, "id")), "BNK" + (order == null ? "0" : s(order, "id")),
                order == null ? "0.00" : s(order, "amount"), "NA", "NA", "01", "INR", "NA", "NA", "NA", "NA",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")),
                paid ? "0300" : "0399", "NA", order == null ? "NA" : s(order, "kind"), order == null ? "NA" : s(order, "user_id"),
                f.length > 16 ? f[16] : "NA", "NA", "NA", "NA", "NA", paid ? "NA" : "ERR", err);
        String reply = body + "|" + sign(body);
        if (order != null) apply(order, reply);
        return reply;
    }

    /** Records a gateway reply on its order: paid ("0300") fulfils it once; anything else leaves it unpaid. */
    private void apply(JsonObject order, String reply) {
        String[] f = reply.split("\\|", -1);
        boolean paid = f.length > 14 && f[14].contains("0300");
        order.addProperty("gateway_reply", reply);
        if (s(order, "status").equals("paid")) return;
        order.addProperty("status", paid ? "paid" : "failed");
        if (paid) fulfil(order);
    }

    private void fulfil(JsonObject o) {
        JsonObject u = s.find("users", "id", s(o, "user_id"));
        boolean gift = !s(o, "gifted_by").isEmpty();
        JsonObject p = obj("id", s.nextId("payments"), "user_id", s(u, "id"), "kind", s(o, "kind"), "amount", s(o, "amount"),
                "date", now(), "mode", gift ? "3" : "1", "order_id", s(o, "id"));
        String what;
        if (s(o, "kind").equals("plan")) {
            for (String k : new String[]{"plan_id", "course_id", "plan_topic_ids", "gifted_by", "upgraded_from"}) p.add(k, o.get(k));
            what = s(s.find("plans", "id", s(o, "plan_id")), "name") + " of " + s(s.find("courses", "id", s(o, "course_id")), "name");
        } else {
            p.add("exam_id", o.get("exam_id"));
            what = "the exam " + s(s.find("exams", "id", s(o, "exam_id")), "name");
        }
        s.arr("payments").add(p);
        s.arr("notifications").add(obj("id", s.nextId("notifications"), "user_id", s(u, "id"), "title", "Payment successful",
                "notification_message", "Your payment of Rs. " + s(o, "amount") + " for " + what + " is received.", "date", now(), "is_read", "0"));
        if (s(u, "password").isEmpty()) {   // a new buyer gets a password to sign in with
            u.addProperty("password", "p" + (100000 + s.random.nextInt(900000)));
            u.addProperty("is_registered", "1");
            u.addProperty("student_mode", gift ? "3" : "1");
            sendCredentials(u);
        }
    }

    void sendCredentials(JsonObject u) {
        s.sms(s(u, "phone"), "Your Pratibha login: mobile " + s(u, "phone") + ", password " + s(u, "password"), "");
    }

    private Object credentialResend(Req r) {
        s.optionalAuth(r);
        JsonObject order = s.find("orders", "id", s(r.body, "payment_id"));
        if (order == null || !s(order, "status").equals("paid")) throw new Fail(0, "No completed payment found for this order");
        JsonObject u = s.find("users", "id", s(order, "user_id"));
        sendCredentials(u);
        return ok("Your login details have been sent to your registered mobile number", new JsonArray());
    }
}
