/*
 * Stand-in for the app's API server (the back end behind network.ApiClient), which cannot be had
 * here. A small working server on this machine (the JDK's com.sun.net.httpserver), in memory: what
 * the app uploads (sections, reports, snoring, clock-ins, edits, files) is stored and read back by
 * the calls that read it; the music catalogue, the discover articles, the home data and the
 * challenges come from ApiServerData.json beside this file; the audio and images those name are
 * served by this server too (generated tones and plain images).
 *
 * Calls that would grant VIP (verifyPurchases, login's vip flag, coupons, gift codes, e-mail
 * activation, the challenge award) answer "not paid" / "invalid": only a test's own call on this
 * class (validatePurchase, setVip, addCoupon, addEmail, markChallengePaid) can make one succeed.
 * A verified purchase from a challenge page joins the device to that challenge; the challenge calls
 * then answer for the device, known by the token its login gave (the "token" header).
 *
 * start() takes a free port and points the app at it through ApiClient's setting.
 */
package com.evdavan.aio.network;

import com.google.gson.Gson;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

public class ApiServer {

    /** The data file, relative to the project directory unless the property says otherwise. */
    public static final String DATA_PROPERTY = "aio.api.data";
    public static final String DATA_FILE = "stubs/com/evdavan/aio/network/ApiServerData.json";

    private static ApiServer running;

    private final Gson gson = new Gson();
    private final JsonObject data;
    private HttpServer server;
    private String baseUrl;

    /** Device (aid, plain form) -> section id -> the session as the server keeps it. */
    private final Map<String, Map<String, JsonObject>> sections = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> questions = new ArrayList<>();
    private final Map<String, String> gaids = new HashMap<>();
    /** Shared noise clips: "noise/<device key>/<file name>" -> the bytes uploaded. */
    private final Map<String, byte[]> clips = new HashMap<>();
    /** Activity id -> day (yyyy-MM-dd) -> clock-in {date, startTime, endTime, section_id}. */
    private final Map<Integer, TreeMap<String, JsonObject>> clockIns = new HashMap<>();
    private final Map<Integer, Long> challengeStarts = new HashMap<>();
    /** Device token (as login gives it) -> the challenge its verified challenge purchase joined. */
    private final Map<String, Integer> joined = new HashMap<>();

    // What only a test's own call can grant.
    private final Set<String> validPurchaseTokens = new HashSet<>();
    private final Set<String> vipDevices = new HashSet<>();
    private final Map<String, Boolean> coupons = new HashMap<>();
    private final Map<String, Long> couponUseTimes = new HashMap<>();
    private final Set<String> emails = new HashSet<>();
    private final Set<Integer> paidChallenges = new HashSet<>();
    private int signedMediaServed;

    public ApiServer() throws IOException {
        File file = new File(System.getProperty(DATA_PROPERTY, DATA_FILE));
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts the shared server on a free port (once) and points ApiClient at it. */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            ApiServer s = new ApiServer();
            s.listen();
            running = s;
        }
        System.setProperty(ApiClient.BASE_URL_PROPERTY, running.baseUrl);
        return running;
    }

    /** Listens on a free port of the loopback address. */
    public synchronized void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    // ---- the calls a test may make to grant what the app alone cannot ----

    public synchronized void validatePurchase(String purchaseToken) {
        validPurchaseTokens.add(purchaseToken);
    }

    public synchronized void setVip(String aid, boolean vip) {
        if (vip) vipDevices.add(device(aid)); else vipDevices.remove(device(aid));
    }

    /** Makes a coupon valid for one redemption. */
    public synchronized void addCoupon(String code) {
        coupons.put(code, false);
    }

    public synchronized void addEmail(String email) {
        emails.add(email.trim().toLowerCase(Locale.ROOT));
    }

    public synchronized void markChallengePaid(int activityId) {
        paidChallenges.add(activityId);
    }

    /** How many media files were served on a valid signed cookie. */
    public synchronized int getSignedMediaServed() {
        return signedMediaServed;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("media/")) {
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                if (cookie != null && cookie.contains("CloudFront-Signature=") && !validCookie(cookie, baseUrl + path)) {
                    send(exchange, 403, "text/plain", "bad signed cookie".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (cookie != null && cookie.contains("CloudFront-Signature=")) {
                    synchronized (this) {
                        signedMediaServed++;
                    }
                }
                serveMedia(exchange, path.substring("media/".length()));
                return;
            }
            JsonObject body = readBody(exchange);
            JsonElement answer;
            synchronized (this) {
                answer = answer(path, body, exchange.getRequestHeaders().getFirst("token"));
            }
            if (answer == null) {
                send(exchange, 404, "application/json", json(result(404, "unknown call: " + path, null)));
            } else {
                send(exchange, 200, "application/json", json(answer));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", json(result(500, String.valueOf(e), null)));
        }
    }

    private JsonObject readBody(HttpExchange exchange) throws IOException {
        byte[] bytes = readAll(exchange.getRequestBody());
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The answer to a call, or null for a path this server does not know. */
    private JsonElement answer(String path, JsonObject body, String token) {
        switch (path) {
            // purchases and account: nothing is granted unless a test granted it
            case "trade/verify": return verifyPurchases(body);
            case "user/login": return login(body);
            case "user/email": return email(body);
            case "coupon/redeem": return redeem(body);
            case "coupon/gift": return result(200, "ok", giftCodes());
            case "user/vip_status": return vipStatus(body);
            case "user/gaid":
                gaids.put(device(str(body, "aid")), str(body, "gaid"));
                return result(200, "ok", null);
            // the older result screen's sleep report on closing (it then backs the night up)
            case "basis/sleep_report": return result(200, "ok", null);
            case "basis/upgrade":
                JsonElement upgrade = data.get("upgrade");
                return upgrade == null || upgrade.isJsonNull() ? result(304, "up to date", null) : result(200, "ok", upgrade);
            // sessions
            case "section/upload": return uploadSection(body);
            case "section/details": return result(200, "ok", recordDetails(body));
            case "section/dates": return result(200, "ok", calendarDates(body));
            case "section/digests": return result(200, "ok", digests(str(body, "aid")));
            case "section/year": return result(200, "ok", yearData(str(body, "aid")));
            case "section/sync": return syncSections(body);
            case "section/edit": return editSection(body);
            case "report/upload": return uploadReport(body, false);
            case "report/record": return uploadReport(body, true);
            case "snoring/upload": return uploadSnoring(body);
            case "question/upload":
                questions.add(body);
                return result(200, "ok", null);
            // recorded files
            case "audio/filename": // sent after a clip is deleted from a night's list: it is gone
            case "audio/delete": return deleteFiles(body);
            case "audio/upload": return uploadClip(body);
            case "audio/url": return clipUrl(body);
            case "cookies/sign": return signedCookies(body);
            // challenges
            case "challenge/record": return challengeRecord(challenge(body, token));
            case "challenge/clock_in": return clockIn(body, challenge(body, token));
            case "challenge/award": return award(challenge(body, token));
            case "challenge/feedback":
                reports.add(body);
                return result(200, "ok", null);
            // catalogue
            case "home": return result(200, "ok", absolute(data.get("home")));
            case "discover": return result(200, "ok", discover());
            case "article/sleep": return result(200, "ok", articles(null, false));
            case "article/featured": return result(200, "ok", articles(null, true));
            case "article/discover":
            case "article/recommend": return result(200, "ok", articlePage(str(body, "category")));
            case "music/titles": return musicTitles();
            case "music/songs": return result(200, "ok", gzip(musicSongs(body.has("fid") ? body.get("fid").getAsInt() : -1)));
            case "music/home": return result(200, "ok", gzip(musicHome()));
            case "music/collection": return result(200, "ok", gzip(musicCollection(str(body, "album_id"))));
            default: return null;
        }
    }

    // ---- purchases and account ----

    /** Status 1 only when every purchase token was validated by a test; else status 0 (not paid). */
    private JsonObject verifyPurchases(JsonObject body) {
        JsonArray purchases = body.has("purchase") ? body.getAsJsonArray("purchase") : new JsonArray();
        boolean paid = purchases.size() > 0;
        for (JsonElement p : purchases) {
            paid &= validPurchaseTokens.contains(str(p.getAsJsonObject(), "purchaseToken"));
        }
        // A paid purchase from a challenge page (its purchase type, "music") joins the device to that challenge.
        for (JsonElement c : data.getAsJsonArray("challenges")) {
            if (paid && str(body, "music").equals(str(c.getAsJsonObject(), "source"))) {
                joined.put(token(str(body, "aid")), c.getAsJsonObject().get("activityId").getAsInt());
            }
        }
        JsonObject r = result(200, paid ? "paid" : "not paid", null);
        r.addProperty("status", paid ? 1 : 0);
        return r;
    }

    private JsonObject login(JsonObject body) {
        String aid = device(str(body, "aid"));
        JsonObject r = new JsonObject();
        r.addProperty("vip", vipDevices.contains(aid) ? 1 : 0);
        r.addProperty("token", sha256(aid).substring(0, 32));
        r.addProperty("email", "");
        r.addProperty("user", 0);
        r.addProperty("firstOpenTime", -1L);
        r.addProperty("rate", 0f);
        return r;
    }

    /** The year trial is offered to a device that is not VIP. */
    private JsonObject vipStatus(JsonObject body) {
        JsonObject d = new JsonObject();
        d.addProperty("year_trial_210910", !vipDevices.contains(device(str(body, "aid"))));
        return result(200, "ok", d);
    }

    /** 200 for an e-mail a test registered, 400 (unknown e-mail) otherwise. */
    private JsonObject email(JsonObject body) {
        String email = str(body, "email").trim().toLowerCase(Locale.ROOT);
        if (!emails.contains(email)) return result(400, "unknown e-mail", null);
        JsonObject d = new JsonObject();
        d.addProperty("email", email);
        return result(200, "ok", d);
    }

    /** 200 once for a coupon a test made valid; 403 when it was used; 400 when unknown (as RedeemCodeDialog reads them). */
    private JsonObject redeem(JsonObject body) {
        String code = str(body, "coupon").trim();
        Boolean used = coupons.get(code);
        if (used == null) return result(400, "invalid coupon", null);
        if (used) return result(403, "coupon already used", null);
        coupons.put(code, true);
        couponUseTimes.put(code, System.currentTimeMillis());
        return result(200, "ok", null);
    }

    /** The gift codes this device holds: none but those a test made valid and not yet used. */
    private JsonObject giftCodes() {
        JsonObject g = new JsonObject();
        JsonArray partner = new JsonArray();
        JsonArray history = new JsonArray();
        for (Map.Entry<String, Boolean> c : coupons.entrySet()) {
            JsonObject e = new JsonObject();
            if (c.getValue()) {
                e.addProperty("use_time", couponUseTimes.get(c.getKey()));
                e.addProperty("count", 1);
                history.add(e);
            } else {
                e.addProperty("code", c.getKey());
                e.addProperty("validity_period", 0L);
                e.addProperty("count", 1);
                partner.add(e);
            }
        }
        g.add("partner", partner);
        g.add("sm", history);
        return g;
    }

    // ---- sessions ----

    /** Stores the uploaded session (SectionEntity) as a record (RecordDetailsEntity) of its device. */
    private JsonObject uploadSection(JsonObject body) {
        String id = str(body, "sectionId");
        if (id.isEmpty()) return result(400, "no section id", null);
        JsonObject record = sectionsOf(str(body, "aid")).computeIfAbsent(id, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("aid")) record.add(e.getKey(), e.getValue());
        }
        record.addProperty("sectionId", Long.parseLong(id));
        if (body.has("volumeBars") && !record.has("volumeJson")) {
            record.addProperty("volumeJson", body.get("volumeBars").toString());
        }
        record.remove("volumeBars");
        JsonObject d = new JsonObject();
        d.addProperty("sectionId", id);
        return result(200, "ok", d);
    }

    /** Records of a day ("date", yyyy-MM-dd, days start at 7:00) or of the listed sections. */
    private JsonArray recordDetails(JsonObject body) {
        Map<String, JsonObject> mine = sectionsOf(str(body, "aid"));
        JsonArray out = new JsonArray();
        if (body.has("sections")) {
            for (JsonElement e : body.getAsJsonArray("sections")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject r = mine.get(str(s, "section_id"));
                if (r != null) out.add(details(r));
            }
        } else {
            String date = str(body, "date");
            for (JsonObject r : mine.values()) {
                if (!r.has("sectionStartDate")) continue;
                if (date.isEmpty() || date.equals(day(r.get("sectionStartDate").getAsLong()))) out.add(details(r));
            }
        }
        return out;
    }

    /** A record as section/details answers it: with the clips its backup sent, an empty list where none. */
    private static JsonObject details(JsonObject r) {
        JsonObject d = r.deepCopy();
        if (!d.has("noises")) d.add("noises", new JsonArray());
        return d;
    }

    private JsonArray calendarDates(JsonObject body) {
        JsonArray out = new JsonArray();
        for (JsonObject r : sectionsOf(str(body, "aid")).values()) {
            if (!r.has("sectionStartDate")) continue;
            JsonObject c = new JsonObject();
            long start = r.get("sectionStartDate").getAsLong();
            c.addProperty("date", day(start));
            c.add("sectionId", r.get("sectionId"));
            c.addProperty("sectionStartDate", start);
            c.add("sectionEndDate", r.get("sectionEndDate"));
            c.add("appVcode", r.get("appVcode"));
            out.add(c);
        }
        return out;
    }

    private JsonArray digests(String aid) {
        JsonArray out = new JsonArray();
        for (JsonObject r : sectionsOf(aid).values()) {
            if (!r.has("sectionStartDate")) continue;
            JsonObject d = new JsonObject();
            d.add("section_id", r.get("sectionId"));
            d.add("section_start_date", r.get("sectionStartDate"));
            d.add("section_end_date", r.get("sectionEndDate"));
            d.add("appVcode", r.get("appVcode"));
            out.add(d);
        }
        return out;
    }

    /**
     * One YearData per month of the last 12 (sectionDate yyyy-MM) from its nights (session, edits, reports):
     * the means of score, length, goal, bedtime and wake time (HH:mm, as SectionDatabase.getYearDataList
     * reads them; a bedtime before noon counts after midnight, as HistoryAllFragment averages them) and the
     * note totals. A month with no night has no times: the page shows it empty.
     */
    private JsonArray yearData(String aid) {
        SimpleDateFormat monthOf = new SimpleDateFormat("yyyy-MM", Locale.US);
        JsonArray out = new JsonArray();
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -11);
        for (int m = 0; m < 12; m++, month.add(Calendar.MONTH, 1)) {
            String date = monthOf.format(month.getTime());
            int n = 0;
            float score = 0;
            long goal = 0, length = 0, bed = 0, wake = 0;
            Map<String, Integer> notes = new HashMap<>();
            for (JsonObject r : sectionsOf(aid).values()) {
                if (!r.has("sectionStartDate") || !day(r.get("sectionStartDate").getAsLong()).startsWith(date)) continue;
                long start = r.get("sectionStartDate").getAsLong();
                long end = r.has("sectionEndDate") ? r.get("sectionEndDate").getAsLong() : start;
                int bedtime = minuteOfDay(start);
                n++;
                score += r.has("newScore") ? r.get("newScore").getAsFloat() : 0;
                goal += r.has("durationGoal") ? r.get("durationGoal").getAsLong() : 0;
                length += end - start;
                bed += bedtime < 12 * 60 ? bedtime + 24 * 60 : bedtime;
                wake += minuteOfDay(end);
                notes(r).forEach((k, v) -> notes.merge(k, v, Integer::sum));
            }
            JsonObject y = new JsonObject();
            y.addProperty("sectionDate", date);
            if (n > 0) {
                y.addProperty("sectionStartDate", String.format(Locale.US, "%02d:%02d", bed / n / 60 % 24, bed / n % 60));
                y.addProperty("sectionEndDate", String.format(Locale.US, "%02d:%02d", wake / n / 60, wake / n % 60));
                y.addProperty("sectionScore", score / n);
                y.addProperty("durGoal", goal / n);
                y.addProperty("keyDuration", length / n);
            }
            y.addProperty("keyActionBath", notes.getOrDefault("key_action_bath", 0));
            y.addProperty("keyActionWater", notes.getOrDefault("key_action_water", 0));
            y.addProperty("keyActionLove", notes.getOrDefault("key_action_love", 0));
            y.addProperty("keyActionDream", notes.getOrDefault("key_action_dream", 0));
            y.addProperty("keyActionBaby", notes.getOrDefault("key_action_baby", 0));
            out.add(y);
        }
        return out;
    }

    private static int minuteOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /**
     * uploadSections: with auto 1 registers the listed sessions of the device; with auto 0 (sessions
     * deleted on the device) removes them. Answers its year data.
     */
    private JsonObject syncSections(JsonObject body) {
        String aid = str(body, "aid");
        Map<String, JsonObject> mine = sectionsOf(aid);
        boolean deleted = body.has("auto") && body.get("auto").getAsInt() == 0;
        if (body.has("sections")) {
            for (JsonElement e : body.getAsJsonArray("sections")) {
                JsonObject s = e.getAsJsonObject();
                String id = str(s, "section_id");
                if (deleted) {
                    mine.remove(id);
                    continue;
                }
                JsonObject r = mine.computeIfAbsent(id, k -> new JsonObject());
                r.addProperty("sectionId", Long.parseLong(id));
                r.add("sectionStartDate", s.get("section_start_date"));
                r.add("sectionEndDate", s.get("section_end_date"));
                r.add("appVcode", s.get("app_vcode"));
            }
        }
        return result(200, "ok", yearData(aid));
    }

    /** The edit page's notes name each action note by its code (1..5); they are kept by name. */
    private static final String[] NOTE_KEYS = {"", "key_action_bath", "key_action_water", "key_action_love",
            "key_action_dream", "key_action_baby"};

    private JsonObject editSection(JsonObject body) {
        JsonObject r = findSection(str(body, "sectionId"));
        if (r == null) return result(404, "no such section", null);
        if (body.has("score")) r.add("newScore", body.get("score"));
        if (body.has("notes")) {
            JsonObject notes = new JsonObject();
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("notes").entrySet()) {
                int code = Integer.parseInt(e.getKey());
                if (code > 0 && code < NOTE_KEYS.length) notes.add(NOTE_KEYS[code], e.getValue());
            }
            r.add("notesCount", notes);
        }
        return result(200, "ok", null);
    }

    /** A report of a session is kept, and what it says of the session is stored on it. */
    private JsonObject uploadReport(JsonObject body, boolean complaint) {
        reports.add(body);
        if (!complaint) {
            String id = body.has("section_id") ? str(body, "section_id") : str(body, "sectionId");
            JsonObject r = findSection(id);
            if (r == null && !id.isEmpty()) {
                r = sectionsOf(str(body, "aid")).computeIfAbsent(id, k -> new JsonObject());
                r.addProperty("sectionId", Long.parseLong(id));
            }
            if (r != null) {
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (!e.getKey().equals("aid") && !r.has(e.getKey())) r.add(e.getKey(), e.getValue());
                }
                if (!r.has("sectionStartDate") && body.has("section_start_date")) r.add("sectionStartDate", body.get("section_start_date"));
                if (!r.has("sectionEndDate") && body.has("section_end_date")) r.add("sectionEndDate", body.get("section_end_date"));
            }
        }
        return result(200, "ok", null);
    }

    private JsonObject uploadSnoring(JsonObject body) {
        JsonObject r = findSection(str(body, "section_id"));
        if (r == null) return result(404, "no such section", null);
        JsonObject snoring = body.deepCopy();
        snoring.remove("section_id");
        r.add("snoring", snoring);
        return result(200, "ok", null);
    }

    /** Deletes the named clips (one name or a list): from the served clips and the nights' backed-up clips. */
    private JsonObject deleteFiles(JsonObject body) {
        if (body.has("filename")) {
            JsonElement names = body.get("filename");
            for (JsonElement n : names.isJsonArray() ? names.getAsJsonArray().asList() : List.of(names)) {
                clips.remove(clipName(str(body, "aid"), n.getAsString()));
                for (JsonObject r : sectionsOf(str(body, "aid")).values()) {
                    if (r.has("noises")) r.getAsJsonArray("noises").asList().removeIf(c -> n.getAsString().equals(str(c.getAsJsonObject(), "name")));
                }
            }
        }
        return result(200, "ok", null);
    }

    /** The media name under which a device's clip is served; the device is named by a hash of it. */
    private static String clipName(String aid, String filename) {
        return "noise/" + sha256(device(aid)).substring(0, 16) + "/" + filename;
    }

    /** Stores a clip (Base64 "data") and answers the url at which it is served. */
    private JsonObject uploadClip(JsonObject body) {
        String filename = str(body, "filename");
        if (filename.isEmpty() || filename.contains("/") || !body.has("data")) return result(400, "no file", null);
        byte[] bytes = Base64.getDecoder().decode(str(body, "data"));
        String name = clipName(str(body, "aid"), filename);
        clips.put(name, bytes);
        return result(200, "ok", new JsonPrimitive(baseUrl + "media/" + name));
    }

    /** The url of a clip this device uploaded with this name and size; 404 when there is none. */
    private JsonObject clipUrl(JsonObject body) {
        String name = clipName(str(body, "aid"), str(body, "filename"));
        byte[] bytes = clips.get(name);
        if (bytes == null || !body.has("size") || body.get("size").getAsLong() != bytes.length) return result(404, "no such clip", null);
        return result(200, "ok", new JsonPrimitive(baseUrl + "media/" + name));
    }

    /** Signed-cookie values for a media url of this server, Base64-encoded JSON. */
    private JsonObject signedCookies(JsonObject body) {
        String song = str(body, "song");
        if (!song.startsWith(baseUrl + "media/")) return result(403, "not a media url of this server", null);
        String policy = Base64.getEncoder().encodeToString(
                ("{\"Resource\":\"" + song + "\",\"Expires\":" + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(StandardCharsets.UTF_8));
        JsonObject c = new JsonObject();
        c.addProperty("CloudFront-Key-Pair-Id", "LOCAL");
        c.addProperty("CloudFront-Policy", policy);
        c.addProperty("CloudFront-Signature", sha256("LOCAL" + policy));
        return result(200, "ok", new JsonPrimitive(Base64.getEncoder().encodeToString(c.toString().getBytes(StandardCharsets.UTF_8))));
    }

    /** A signed cookie is valid when its signature is ours, its policy names the url and it has not expired. */
    private static boolean validCookie(String cookie, String url) {
        Map<String, String> values = new HashMap<>();
        for (String part : cookie.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) values.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        String policy = values.getOrDefault("CloudFront-Policy", "");
        if (!sha256("LOCAL" + policy).equals(values.get("CloudFront-Signature"))) return false;
        JsonObject p = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        return url.equals(str(p, "Resource")) && p.get("Expires").getAsLong() * 1000 > System.currentTimeMillis();
    }

    // ---- challenges ----

    /** The challenge the device (by its token) joined; else the one the body names; null for none. */
    private JsonObject challenge(JsonObject body, String token) {
        Integer id = joined.get(String.valueOf(token));
        if (id == null && body.has("activityId")) id = body.get("activityId").getAsInt();
        if (id == null) return null;
        for (JsonElement c : data.getAsJsonArray("challenges")) {
            if (c.getAsJsonObject().get("activityId").getAsInt() == id) return c.getAsJsonObject();
        }
        return null;
    }

    /** The challenge and its clock-ins; 403 when there is no such challenge. */
    private JsonObject challengeRecord(JsonObject c) {
        if (c == null) return result(403, "no challenge", null);
        int id = c.get("activityId").getAsInt();
        TreeMap<String, JsonObject> days = clockIns.computeIfAbsent(id, k -> new TreeMap<>());
        JsonObject r = absolute(c).getAsJsonObject();
        long start = challengeStarts.computeIfAbsent(id, k -> System.currentTimeMillis());
        int challengeDays = c.get("challengeDays").getAsInt();
        r.addProperty("startTime", start);
        r.addProperty("endTime", start + challengeDays * 86_400_000L);
        r.addProperty("startDate", day(start));
        r.addProperty("endDate", day(start + challengeDays * 86_400_000L));
        r.addProperty("days", days.size());
        r.addProperty("completed", days.size() >= c.get("target").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject d : days.values()) list.add(d);
        r.add("clockIns", list);
        return result(200, "ok", r);
    }

    /** Counts a session for its day: 400 when it cannot count, 405 when the day is already taken. */
    private JsonObject clockIn(JsonObject body, JsonObject c) {
        long start = body.has("start") ? body.get("start").getAsLong() : 0;
        long end = body.has("end") ? body.get("end").getAsLong() : 0;
        if (c == null || end <= start) return result(400, "cannot clock in", null);
        int id = c.get("activityId").getAsInt();
        TreeMap<String, JsonObject> days = clockIns.computeIfAbsent(id, k -> new TreeMap<>());
        challengeStarts.putIfAbsent(id, start);
        String date = day(start);
        boolean retry = body.has("retry") && body.get("retry").getAsBoolean();
        if (days.containsKey(date) && !retry) return result(405, "day already clocked in", null);
        JsonObject d = new JsonObject();
        d.addProperty("date", date);
        d.addProperty("startTime", start);
        d.addProperty("endTime", end);
        d.addProperty("section_id", str(body, "section_id"));
        days.put(date, d);
        JsonObject e = new JsonObject();
        e.addProperty("status", 1);
        e.addProperty("days", days.size());
        e.addProperty("activityId", id);
        return result(200, "ok", e);
    }

    /** The reward of a completed challenge: status 1 only for a challenge a test marked paid. */
    private JsonObject award(JsonObject c) {
        if (c == null) return result(403, "no challenge", null);
        int id = c.get("activityId").getAsInt();
        int days = clockIns.getOrDefault(id, new TreeMap<>()).size();
        JsonObject e = new JsonObject();
        e.addProperty("status", paidChallenges.contains(id) && days >= c.get("target").getAsInt() ? 1 : 0);
        e.addProperty("days", days);
        e.addProperty("activityId", id);
        return result(200, "ok", e);
    }

    // ---- catalogue ----

    private JsonArray articles(String category, boolean featuredOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement a : data.getAsJsonArray("articles")) {
            JsonObject o = a.getAsJsonObject();
            if (category != null && !category.isEmpty() && !category.equals(str(o, "category"))) continue;
            if (featuredOnly && !o.get("featured").getAsBoolean()) continue;
            out.add(absolute(o));
        }
        return out;
    }

    private JsonObject articlePage(String category) {
        JsonObject page = new JsonObject();
        page.addProperty("title", category);
        page.add("articles", articles(category, false));
        return page;
    }

    private JsonObject discover() {
        JsonObject d = absolute(data.get("discover")).getAsJsonObject();
        JsonObject byCategory = new JsonObject();
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("article").entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement key : e.getValue().getAsJsonArray()) {
                for (JsonElement a : articles(null, false)) {
                    if (key.getAsString().equals(str(a.getAsJsonObject(), "key"))) list.add(a);
                }
            }
            byCategory.add(e.getKey(), list);
        }
        d.add("article", byCategory);
        return d;
    }

    private JsonObject musicTitles() {
        JsonObject music = data.getAsJsonObject("music");
        JsonObject r = result(200, "ok", music.get("titles"));
        r.add("version", music.get("version"));
        return r;
    }

    private JsonObject song(String id) {
        for (JsonElement s : data.getAsJsonObject("music").getAsJsonArray("songs")) {
            if (id.equals(str(s.getAsJsonObject(), "id"))) return s.getAsJsonObject();
        }
        return null;
    }

    private JsonObject musicSongs(int fid) {
        JsonObject music = data.getAsJsonObject("music");
        JsonObject r = new JsonObject();
        r.addProperty("url_prefix", baseUrl + "media/");
        r.add("ver", music.get("version"));
        JsonArray songs = new JsonArray();
        for (JsonElement s : music.getAsJsonArray("songs")) {
            if (s.getAsJsonObject().get("fid").getAsInt() == fid) songs.add(s);
        }
        r.add("songs", songs);
        return r;
    }

    private JsonObject musicHome() {
        JsonObject r = new JsonObject();
        r.addProperty("url_prefix", baseUrl + "media/");
        JsonArray items = new JsonArray();
        for (JsonElement h : data.getAsJsonObject("music").getAsJsonArray("home")) {
            JsonObject item = h.getAsJsonObject().deepCopy();
            JsonArray subs = new JsonArray();
            for (JsonElement id : item.getAsJsonArray("subs")) {
                JsonObject sub = song(id.getAsString());
                subs.add(sub != null ? sub : albumEntry(id.getAsString()));
            }
            item.add("subs", subs);
            items.add(item);
        }
        r.add("items", items);
        return r;
    }

    /** An album as a home entry: its id, name and cover, with no file (the app opens it as a collection). */
    private JsonObject albumEntry(String albumId) {
        for (JsonElement a : data.getAsJsonObject("music").getAsJsonArray("albums")) {
            JsonObject album = a.getAsJsonObject();
            if (!albumId.equals(str(album, "album_id"))) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("id", albumId);
            entry.add("name", album.get("name"));
            entry.add("cover_url", album.get("cover_url"));
            return entry;
        }
        return null;
    }

    private JsonElement musicCollection(String albumId) {
        for (JsonElement a : data.getAsJsonObject("music").getAsJsonArray("albums")) {
            JsonObject album = a.getAsJsonObject().deepCopy();
            if (!albumId.equals(str(album, "album_id"))) continue;
            JsonArray songs = new JsonArray();
            for (JsonElement id : album.getAsJsonArray("songs")) songs.add(song(id.getAsString()));
            album.add("songs", songs);
            album.addProperty("url_prefix", baseUrl + "media/");
            return album;
        }
        return new JsonObject();
    }

    // ---- media: tones for audio, plain images, article pages ----

    private void serveMedia(HttpExchange exchange, String name) throws IOException {
        byte[] clip;
        synchronized (this) {
            clip = clips.get(name);
        }
        if (clip != null) {
            send(exchange, 200, "audio/mpeg", clip);
        } else if (name.endsWith(".wav")) {
            int tone = 220;
            for (JsonElement s : data.getAsJsonObject("music").getAsJsonArray("songs")) {
                if (name.equals(str(s.getAsJsonObject(), "file_url"))) tone = s.getAsJsonObject().get("tone").getAsInt();
            }
            send(exchange, 200, "audio/wav", wav(tone, 2));
        } else if (name.endsWith(".png")) {
            send(exchange, 200, "image/png", png(name.hashCode()));
        } else if (name.endsWith(".html")) {
            JsonArray pages = data.getAsJsonArray("articles").deepCopy();
            pages.addAll(data.getAsJsonArray("home")); // the "For you" rows have their pages too
            for (JsonElement a : pages) {
                JsonObject o = a.getAsJsonObject();
                if (("media/" + name).equals(str(o, "url"))) {
                    String html = "<html><body><h1>" + str(o, "title") + "</h1><p>" + str(o, "content") + "</p></body></html>";
                    send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A mono 16-bit 8 kHz WAV of a sine tone. */
    static byte[] wav(int hz, int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int colour) throws IOException {
        int w = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((colour >> 16) & 0xff);
                raw.write((colour >> 8) & 0xff);
                raw.write(colour & 0xff);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(zipped)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- helpers ----

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }

    /** Gzip-compressed, Base64-encoded JSON, as the music calls send their data. */
    private static JsonPrimitive gzip(JsonElement e) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(bytes)) {
                z.write(e.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new JsonPrimitive(Base64.getEncoder().encodeToString(bytes.toByteArray()));
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** A copy in which every "media/..." value is a url of this server. */
    private JsonElement absolute(JsonElement e) {
        if (e == null || e.isJsonNull()) return JsonNull.INSTANCE;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isString() && p.getAsString().startsWith("media/") ? new JsonPrimitive(baseUrl + p.getAsString()) : p;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), absolute(x.getValue()));
        return o;
    }

    /**
     * The device an aid names. The app sends the Android id in two forms, plain and Base64 (NO_WRAP);
     * both name the same device.
     */
    static String device(String aid) {
        if (aid == null) return "";
        try {
            byte[] decoded = Base64.getDecoder().decode(aid);
            String plain = new String(decoded, StandardCharsets.UTF_8);
            if (!plain.isEmpty() && plain.matches("[0-9A-Za-z]+")
                    && Base64.getEncoder().encodeToString(decoded).equals(aid)) {
                return plain;
            }
        } catch (IllegalArgumentException notBase64) {
            // the plain form
        }
        return aid;
    }

    private Map<String, JsonObject> sectionsOf(String aid) {
        return sections.computeIfAbsent(device(aid), k -> new LinkedHashMap<>());
    }

    private JsonObject findSection(String id) {
        for (Map<String, JsonObject> mine : sections.values()) {
            if (mine.containsKey(id)) return mine.get(id);
        }
        return null;
    }

    private Map<String, Integer> notes(JsonObject r) {
        Map<String, Integer> out = new HashMap<>();
        if (r.has("notesCount") && r.get("notesCount").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("notesCount").entrySet()) {
                out.put(e.getKey(), e.getValue().getAsInt());
            }
        }
        return out;
    }

    /** The day a time belongs to: days run from 7:00 to 7:00, as the app counts them. */
    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time - 7 * 3_600_000L));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The server token of a device (either form of its aid), as login answers it. */
    private static String token(String aid) {
        return sha256(device(aid)).substring(0, 32);
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String json(JsonElement e) {
        return gson.toJson(e);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
