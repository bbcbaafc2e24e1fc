// Stand-in for the app's backend REST server, which can't be had: a small working replacement built on
// the JDK's com.sun.net.httpserver and Gson. Its state lives in memory, seeded from one data file
// (backend.json); replies use the app's {"Status","Message","Data"} envelope and are computed from the
// request and that state. It also serves the media, invoice/certificate PDFs, ad tags (VAST/VMAP), a
// payment gateway stand-in (a billing service: it answers unpaid unless a test switches it) and an ad
// entitlement stand-in (a licence server: it always refuses).
package com.renvovik.pratibha.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String EXPIRED = "Your session has expired. Please sign in again.";

    /** A request as the handlers see it. */
    static final class Req {
        String method, path, contentType;
        String token;                       // null when the request has no token header
        JsonObject body = new JsonObject(); // JSON body, or the text parts of a multipart body
        Map<String, Part> files = new HashMap<>();
        byte[] raw = new byte[0];
        String text() { return new String(raw, StandardCharsets.UTF_8); }
    }

    /** One uploaded file of a multipart body. */
    static final class Part {
        String name, filename, contentType;
        byte[] data;
    }

    /** A reply that is not the JSON envelope (files, pages, XML). */
    static final class Raw {
        final int code; final String type; final byte[] bytes;
        Raw(int code, String type, byte[] bytes) { this.code = code; this.type = type; this.bytes = bytes; }
        Raw(String type, String text) { this(200, type, text.getBytes(StandardCharsets.UTF_8)); }
    }

    /** Ends a handler with an envelope reply of the given Status. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    interface Handler { Object handle(Req r) throws Exception; }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    final Random random = new Random();

    // ---- state (reset() reloads it) ----
    JsonObject db;                                          // the data file, plus what the server records
    final Map<String, String> tokens = new HashMap<>();     // session token -> user id
    final Map<String, String> devices = new HashMap<>();    // user id + "|" + device id -> token
    final Map<String, String> resetTokens = new HashMap<>();// password-reset token -> user id
    final Map<String, String[]> otps = new HashMap<>();     // mobile -> {otp, purpose}
    final List<String[]> outbox = new ArrayList<>();        // {mobile, text, otp or ""}
    final Map<String, byte[]> stored = new HashMap<>();     // "uploads/<id>/<name>" -> bytes
    final List<String> requestLog = new ArrayList<>();
    volatile boolean gatewayPaid;

    final AccountApi account = new AccountApi(this);
    final CourseApi courses = new CourseApi(this);
    final ExamApi exams = new ExamApi(this);
    final PlanApi plans = new PlanApi(this);
    final GalleryApi gallery = new GalleryApi(this);

    /** Binds 127.0.0.1 on the port (0 = a free one) and starts serving. */
    public BackendServer(int port) throws IOException {
        reset();
        account.register();
        courses.register();
        exams.register();
        plans.register();
        gallery.register();
        prefix("GET media/", r -> MediaFiles.media(r.path.substring("media/".length())));
        prefix("GET uploads/", r -> {
            byte[] b = stored.get(r.path);
            return b == null ? new Raw(404, "text/plain", "not found".getBytes()) : new Raw(200, MediaFiles.type(r.path), b);
        });
        prefix("GET live/", r -> new Raw("text/html", "<html><body><h1>Web session " + r.path.substring(5) + "</h1></body></html>"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.createContext("/", this::exchange);
        http.start();
        log("listening on " + url());
    }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public int port() { return http.getAddress().getPort(); }

    /** The payment gateway stand-in's address (for the app's payment URL setting). */
    public String gatewayUrl() { return url() + "pgidsk/PGIMerchantPayment"; }

    /** The ad entitlement template (for the entitlement URL setting; the app puts the key at #TOKEN#). */
    public String entitlementUrl() { return url() + "entitlements/#TOKEN#.json"; }

    /** Reloads the seed state: data file, no sessions, no OTPs, gateway back to unpaid. */
    public synchronized void reset() {
        db = new JsonParser().parse(new InputStreamReader(openData(), StandardCharsets.UTF_8)).getAsJsonObject();
        resolveTimes(db);
        for (JsonObject u : all("users")) {
            if (s(u, "dob").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")) {
                u.addProperty("dob", dt(s(u, "dob")).format(DateTimeFormatter.ofPattern("d-M-yyyy")));
            }
        }
        tokens.clear(); devices.clear(); resetTokens.clear(); otps.clear(); outbox.clear(); stored.clear();
        requestLog.clear();
        gatewayPaid = false;
    }

    private static InputStream openData() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend.json");
        if (in != null) return in;
        try {
            return new FileInputStream(new File("stubs/server/data/backend.json"));
        } catch (IOException e) {
            throw new IllegalStateException("backend.json not found on the classpath nor in stubs/server/data", e);
        }
    }

    // =====================================================================================
    // Test-facing accessors
    // =====================================================================================

    /** Makes the payment gateway stand-in answer paid (true) or unpaid (false, the default). Tests only. */
    public void setGatewayPaid(boolean paid) { gatewayPaid = paid; }

    /** The last OTP "sent by SMS" to the mobile, or null. */
    public synchronized String lastOtp(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(mobile) && !outbox.get(i)[2].isEmpty()) return outbox.get(i)[2];
        }
        return null;
    }

    /** Every SMS text sent to the mobile (OTPs and credentials), oldest first. */
    public synchronized List<String> sms(String mobile) {
        List<String> l = new ArrayList<>();
        for (String[] m : outbox) if (m[0].equals(mobile)) l.add(m[1]);
        return l;
    }

    /** Issues a session token for the user as a sign-in would (device "test"). */
    public synchronized String signIn(String mobile) {
        JsonObject u = userByPhone(mobile);
        if (u == null) throw new IllegalArgumentException("no user " + mobile);
        return issueToken(u, "test");
    }

    public synchronized boolean isTokenValid(String token) { return token != null && tokens.containsKey(token); }

    /** Sends the user a notification, unread and dated now, as the admin's push does; returns its id. */
    public synchronized String sendNotification(String mobile, String title, String message) {
        String id = nextId("notifications");
        arr("notifications").add(obj("id", id, "user_id", s(userByPhone(mobile), "id"), "title", title,
                "notification_message", message, "date", now(), "is_read", "0"));
        return id;
    }

    /**
     * A copy of the user's record with what the server recorded for them: the profile fields, password,
     * fcm_tokens, and the lists payments, orders, completions, ratings, attempts, queries, notifications,
     * uploads (each upload: kind, ref_id, name, path, content_type, size).
     */
    public synchronized JsonObject user(String mobile) {
        JsonObject u = userByPhone(mobile);
        if (u == null) return null;
        JsonObject c = u.deepCopy();
        String id = s(u, "id");
        for (String list : new String[]{"payments", "orders", "completions", "ratings", "attempts", "queries", "notifications", "uploads"}) {
            c.add(list, list(all(list, "user_id", id)));
        }
        return c;
    }

    /** The bytes of a stored upload by its path (as in user(..).uploads[i].path), or null. */
    public synchronized byte[] upload(String path) { return stored.get(path); }

    /** All orders created at checksum time (pending, paid or failed). */
    public synchronized JsonArray orders() { return list(all("orders")); }

    /** A list of the data file by name (e.g. "courses"), live: a test may change it to set up its case; reset() restores it. */
    public synchronized JsonArray data(String list) { return db.getAsJsonArray(list); }

    /** Request lines received so far ("GET /media/x.png"). */
    public synchronized List<String> requests() { return new ArrayList<>(requestLog); }

    /** Extracts the reply message from a gateway page body. */
    public static String replyOf(String page) {
        Matcher m = Pattern.compile("<pre id=\"gateway-reply\">([^<]*)</pre>").matcher(page);
        return m.find() ? m.group(1) : null;
    }

    // =====================================================================================
    // HTTP plumbing
    // =====================================================================================

    void route(String key, Handler h) { routes.put(key, h); }

    void prefix(String key, Handler h) { prefixes.put(key, h); }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String line = ex.getRequestMethod() + " /" + path;
        Object out;
        int status = -1;
        try {
            Req r = read(ex, path);
            Handler h = routes.get(r.method + " " + path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    if ((r.method + " " + path).startsWith(e.getKey())) { h = e.getValue(); break; }
                }
            }
            if (h == null) {
                out = new Raw(404, "text/plain", ("no such endpoint: " + line).getBytes());
            } else {
                synchronized (this) {
                    requestLog.add(line);
                    try {
                        out = h.handle(r);
                    } catch (Fail f) {
                        out = reply(f.status, f.getMessage(), new JsonArray());
                    }
                }
            }
        } catch (Fail f) {
            out = reply(f.status, f.getMessage(), new JsonArray());
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "text/plain", ("server error: " + e).getBytes());
        }
        byte[] bytes;
        String type;
        int code = 200;
        if (out instanceof Raw) {
            Raw raw = (Raw) out;
            code = raw.code;
            type = raw.type;
            bytes = raw.type.startsWith("text/") || raw.type.contains("xml") || raw.type.contains("json")
                    ? new String(raw.bytes, StandardCharsets.UTF_8).replace("{base}", url()).getBytes(StandardCharsets.UTF_8)
                    : raw.bytes;
        } else {
            JsonElement j = (JsonElement) out;
            if (j.isJsonObject() && j.getAsJsonObject().has("Status")) status = j.getAsJsonObject().get("Status").getAsInt();
            type = "application/json; charset=UTF-8";
            bytes = GSON.toJson(j).replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
        }
        log(line + " -> " + code + (status >= 0 ? " Status " + status : ""));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private Req read(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = path;
        r.token = ex.getRequestHeaders().getFirst("token");
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        }
        r.raw = bo.toByteArray();
        String ct = r.contentType == null ? "" : r.contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            for (Part p : multipart(r.raw, r.contentType)) {
                if (p.filename != null) r.files.put(p.name, p);
                else r.body.addProperty(p.name, new String(p.data, StandardCharsets.UTF_8));
            }
        } else {
            String t = r.text().trim();
            if (t.startsWith("{")) {
                try {
                    r.body = new JsonParser().parse(t).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Fail(0, "Invalid request");
                }
            }
        }
        return r;
    }

    /** Splits a multipart/form-data body into its parts. */
    static List<Part> multipart(byte[] body, String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        List<Part> parts = new ArrayList<>();
        if (!m.find()) return parts;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            p.name = n.find() ? n.group(1) : "";
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            p.filename = f.find() ? f.group(1) : null;
            Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            p.contentType = t.find() ? t.group(1).trim() : null;
            int dataEnd = next - 2; // CRLF before the next boundary
            p.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void log(String s) { System.err.println("[backend] " + s); }

    // =====================================================================================
    // Envelope, auth, ids
    // =====================================================================================

    static JsonObject reply(int status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Message", message);
        o.add("Data", el(data));
        return o;
    }

    static JsonObject ok(String message, Object data) { return reply(1, message, data); }

    /** The user of the request's session token; Status 2 for a token this server never issued or ended. */
    JsonObject auth(Req r) {
        String id = r.token == null ? null : tokens.get(r.token);
        JsonObject u = id == null ? null : find("users", "id", id);
        if (u == null) throw new Fail(2, EXPIRED);
        return u;
    }

    /** Like auth, but an absent or empty token is allowed (null user). */
    JsonObject optionalAuth(Req r) {
        return r.token == null || r.token.isEmpty() ? null : auth(r);
    }

    String issueToken(JsonObject u, String deviceId) {
        String key = s(u, "id") + "|" + deviceId;
        String old = devices.remove(key);
        if (old != null) tokens.remove(old);
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(u, "id"));
        devices.put(key, t);
        return t;
    }

    /** Sends an SMS to the outbox (and the log). otp may be "". */
    void sms(String mobile, String text, String otp) {
        outbox.add(new String[]{mobile, text, otp});
        log("SMS to " + mobile + ": " + text);
    }

    String newOtp(String mobile, String purpose) {
        String otp = String.format("%04d", 1000 + random.nextInt(9000));
        otps.put(mobile, new String[]{otp, purpose});
        sms(mobile, "Your Pratibha OTP is " + otp + ". Do not share it with anyone.", otp);
        return otp;
    }

    /** Checks and uses up the OTP of the mobile; returns its purpose. */
    String checkOtp(String mobile, String otp) {
        String[] o = otps.get(mobile);
        if (o == null || !o[0].equals(otp)) throw new Fail(0, "Invalid OTP");
        otps.remove(mobile);
        return o[1];
    }

    String nextId(String list) {
        int max = 0;
        for (JsonObject o : all(list)) {
            try { max = Math.max(max, Integer.parseInt(s(o, "id"))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    // =====================================================================================
    // Data access
    // =====================================================================================

    JsonArray arr(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> all(String name) { return all(name, null, null); }

    List<JsonObject> all(String name, String key, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(name)) {
            JsonObject o = e.getAsJsonObject();
            if (key == null || s(o, key).equals(value)) l.add(o);
        }
        return l;
    }

    JsonObject find(String name, String key, String value) {
        for (JsonElement e : arr(name)) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    JsonObject need(String name, String id, String what) {
        JsonObject o = find(name, "id", id);
        if (o == null) throw new Fail(0, what + " not found");
        return o;
    }

    JsonObject userByPhone(String phone) { return find("users", "phone", phone); }

    // =====================================================================================
    // JSON helpers
    // =====================================================================================

    /** The value of the first key present (also matched ignoring case and underscores) as text, or "". */
    static String s(JsonObject o, String... keys) {
        if (o == null) return "";
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e == null) {
                String nk = norm(k);
                for (Map.Entry<String, JsonElement> en : o.entrySet()) if (norm(en.getKey()).equals(nk)) { e = en.getValue(); break; }
            }
            if (e != null && e.isJsonPrimitive()) return e.getAsString();
        }
        return "";
    }

    private static String norm(String k) { return k.replace("_", "").toLowerCase(Locale.ROOT); }

    static boolean bool(JsonObject o, String key) {
        String v = s(o, key);
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return 0; }
    }

    static int num(JsonObject o, String key) { return (int) num(s(o, key)); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    /** Copies the keys of src (a missing one as "") into a new object. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k).deepCopy() : new JsonPrimitive(""));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonArray list(Collection<?> items) { return (JsonArray) el(items); }

    static List<String> strings(JsonElement e) {
        List<String> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
        return l;
    }

    /** Ids from "12, 15" / "[12, 15]" / a JSON array. */
    static List<String> ids(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) return strings(e);
        List<String> l = new ArrayList<>();
        for (String p : s(o, key).replaceAll("[\\[\\]\\s]", "").split(",")) if (!p.isEmpty()) l.add(p);
        return l;
    }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    /** A percentage as the app shows it: at most two decimals, no trailing zeros ("66.67", "100", "0"). */
    static String percent(double v) {
        String t = String.format(Locale.ROOT, "%.2f", v);
        return t.replaceAll("\\.?0+$", "");
    }

    // =====================================================================================
    // Time: the data's relative times are resolved at load; replies format them for display
    // =====================================================================================

    static final DateTimeFormatter CANON = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern REL = Pattern.compile("^(today|now)((?:[+-]\\d+[ydhm]?)*)(?: (\\d{1,2}):(\\d{2}))?$");
    private static final Pattern OFF = Pattern.compile("([+-])(\\d+)([ydhm]?)");

    private static void resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                String t = relative(v);
                if (t != null) en.setValue(new JsonPrimitive(t)); else resolveTimes(v);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                String t = relative(a.get(i));
                if (t != null) a.set(i, new JsonPrimitive(t)); else resolveTimes(a.get(i));
            }
        }
    }

    private static String relative(JsonElement v) {
        if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) return null;
        Matcher m = REL.matcher(v.getAsString());
        if (!m.matches()) return null;
        LocalDateTime t = m.group(1).equals("today") ? LocalDate.now().atStartOfDay() : LocalDateTime.now().withSecond(0).withNano(0);
        Matcher o = OFF.matcher(m.group(2));
        while (o.find()) {
            long n = Long.parseLong(o.group(2)) * (o.group(1).equals("-") ? -1 : 1);
            switch (o.group(3)) {
                case "y": t = t.plusYears(n); break;
                case "h": t = t.plusHours(n); break;
                case "m": t = t.plusMinutes(n); break;
                default: t = t.plusDays(n);
            }
        }
        if (m.group(3) != null) t = t.withHour(Integer.parseInt(m.group(3))).withMinute(Integer.parseInt(m.group(4)));
        return t.format(CANON);
    }

    static LocalDateTime dt(String canonical) {
        if (canonical == null || canonical.isEmpty()) return null;
        return LocalDateTime.parse(canonical.length() == 10 ? canonical + " 00:00" : canonical, CANON);
    }

    static String now() { return LocalDateTime.now().withSecond(0).withNano(0).format(CANON); }

    static LocalDate today() { return LocalDate.now(); }

    /** "dd-MM-yyyy" of a canonical time. */
    static String day(String canonical) {
        LocalDateTime t = dt(canonical);
        return t == null ? "" : t.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** "hh:mm a" of a canonical time. */
    static String clock(String canonical) {
        LocalDateTime t = dt(canonical);
        return t == null ? "" : t.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
    }

    /** Age in whole years at the given day of a d-M-yyyy date of birth, or -1. */
    static int age(String dob, LocalDate at) {
        try {
            LocalDate d = LocalDate.parse(dob, DateTimeFormatter.ofPattern("d-M-yyyy"));
            return java.time.Period.between(d, at).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static List<JsonObject> sorted(List<JsonObject> l, String key, boolean descending) {
        List<JsonObject> c = new ArrayList<>(l);
        c.sort((a, b) -> s(a, key).compareTo(s(b, key)));
        if (descending) Collections.reverse(c);
        return c;
    }
}
