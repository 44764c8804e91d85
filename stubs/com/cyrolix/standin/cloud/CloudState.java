/*
 * Answers the app's cloud requests from in-memory state and never writes anything back. The
 * constructor reads seed.json, or the path in the smartbed.seed property. It gives each seeded
 * account an id from the nextId counter, which care records, device cares and alarms also draw
 * from, and it records each seeded bed side's sleeper in selected. answer routes by path: /api/v3/
 * goes to v3, /ali/ goes to ali (which hands unknown operations on to v1), and anything else goes
 * to v1 keyed by the last path segment. A turned-down request throws Refusal, whose code and
 * message go back in the reply. Sleep reports are worked out from the seeded nights: night()
 * places each one on a date shifted by the account's position in insertion order, and sleepDayV7's
 * day report feeds the month, V5 and older reports, which inLanguage can then translate for the
 * token's account.
 */
package com.cyrolix.standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.BedStandIn;

/**
 * Stand-in for the cloud server's state: accounts, verification codes, tokens, beds and their
 * sides, care relations, alarms, upload windows, articles, music, messages, biological-age
 * results and sleep records, seeded from seed.json beside this file. The reports it answers are
 * worked out from the seeded nights (5-minute epochs: 0 awake, 1 light, 2 deep sleep).
 */
public class CloudState {
    /** A request the server turns down: the code and message go back in the reply. */
    public static class Refusal extends RuntimeException {
        public final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int WRONG_PASSWORD = 10003;
    static final int NO_ACCOUNT = 10006;
    static final int WRONG_CODE = 10064;
    static final int FAILED = 10001;
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Random random = new Random();
    private final JsonObject seed;
    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    /** The texts sent to the phones (the verification codes), oldest first, until read. */
    public final List<String> sms = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, JsonObject> beds = new LinkedHashMap<>();
    /** phone -> {device_id, bed_side} */
    final Map<String, JsonObject> selected = new HashMap<>();
    /** {apply_account, reply_account, type (0 care, 1 authorize), status (0 asked, 1 agreed, 2 refused), remarks} */
    final List<JsonObject> cares = new ArrayList<>();
    final List<JsonObject> alarms = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, List<JsonObject>> bioAges = new HashMap<>();
    final Map<String, JsonObject> diaries = new HashMap<>();
    /** The uploaded pictures (avatars) by the path they are served at. */
    final Map<String, byte[]> pictures = new HashMap<>();
    private int nextId = 100;

    public CloudState() {
        String file = System.getProperty("smartbed.seed", "stubs/com/cyrolix/standin/cloud/seed.json");
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed " + file, e);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("id", nextId++);
            accounts.put(a.get("phone").getAsString(), a);
        }
        for (JsonElement e : seed.getAsJsonArray("beds")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            beds.put(b.get("device_id").getAsString(), b);
            for (Map.Entry<String, JsonElement> side : b.getAsJsonObject("sides").entrySet()) {
                JsonObject sel = new JsonObject();
                sel.addProperty("device_id", b.get("device_id").getAsString());
                sel.addProperty("bed_side", Integer.parseInt(side.getKey()));
                selected.put(side.getValue().getAsString(), sel);
            }
        }
    }

    /** The last verification code sent to a phone. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public JsonObject account(String phone) {
        return accounts.get(phone);
    }

    /** The day a seeded record with "day": offset falls on. */
    public static String date(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    // ---- dispatch ----

    public JsonElement answer(String method, String path, JsonObject p, String token) {
        if (path.startsWith("/api/v3/")) {
            return v3(method, path.substring("/api/v3".length()), p);
        }
        if (path.startsWith("/ali/")) {
            return ali(path.substring("/ali/".length()), p, token);
        }
        String op = path.substring(path.lastIndexOf('/') + 1);
        return v1(op, p, token);
    }

    // ---- the v1 API (SmartBedApi: /zm/<controller>/api/v1/<op>, /api/v1/..., /api/v2/...) ----

    JsonElement v1(String op, JsonObject p, String token) {
        switch (op) {
            case "requestEncryptionFactor":
                return encryptionFactor();
            case "requestAuthCode":
            case "requestVerificationCode":
                return sendCode(first(p, "user_phone", "phone"));
            case "checkVerificationCode":
                return checkCode(s(p, "phone"), s(p, "verification_code"));
            case "login":
                return login(s(p, "phone"), s(p, "password"), s(p, "verification_code"));
            case "logout": {
                // the app calls this to delete the account: the account, its sessions and bed side go
                String phone = s(p, "user_account");
                user(phone);
                accounts.remove(phone);
                tokens.values().removeIf(phone::equals);
                selected.remove(phone);
                return new JsonObject();
            }
            case "initPassword":
                user(tokens.get(token)).addProperty("password", s(p, "password"));
                return new JsonObject();
            case "resetPassword": {
                JsonObject a = accounts.get(s(p, "user_account"));
                if (a == null || !a.get("password").getAsString().equals(s(p, "old_password"))) {
                    // 1: the refusal PasswordPresenter.resetPassWord shows with its message
                    throw new Refusal(1, a == null ? "account not registered" : "wrong old password");
                }
                a.addProperty("password", s(p, "new_password"));
                return new JsonObject();
            }
            case "refreshToken":
                return loginReply(tokens.getOrDefault(token, first(p, "user_account", "phone")));
            case "getUserInfo":
            case "requestUser":
                return userInfo(user(byTail(s(p, "user_account"))));
            case "submitUserAccount":
            case "changeUser":
            case "updateUser":
            case "dataReport":
            case "sleepHabit": {
                // the settings send the language alone (the bean's unset numbers as 0), with the token for the account
                if (p.has("language")) {
                    user(tokens.get(token)).add("language", p.get("language"));
                    return userInfo(user(tokens.get(token)));
                }
                JsonObject a = user(first(p, "user_account", "phone"));
                copy(p, a, "user_name", "gender", "birthday", "height", "weight", "sleep_time", "wake_time", "sleep_switch",
                        "siesta_switch", "sleep_bed_time", "sleep_wake_time", "siesta_bed_time", "siesta_wake_time");
                return userInfo(a);
            }
            case "uploadHeadImage": {
                // the picture (Base64) is kept and served at the address given
                String photo = "img/head/" + s(p, "user_account") + ".png";
                user(s(p, "user_account")).addProperty("user_photo", photo);
                pictures.put(photo, java.util.Base64.getMimeDecoder().decode(s(p, "img_object")));
                return new JsonObject();
            }
            case "refreshHomeData":
                return homePage(user(s(p, "user_account")));
            case "requestAppVersion":
                return appVersion();
            case "feedback":
                feedback.add(p);
                return new JsonObject();
            case "requestAllBedType":
                return bedTypes();
            case "requestBedInfo":
                return bedInfo(bed(s(p, "device_id")), -1);
            case "requestAllBed":
                return allBeds(p);
            case "modifyBedInfo":
            case "modifyBedPadThick":
            case "setAntiSnoreParameters": {
                JsonObject b = beds.get(s(p, "device_id"));
                if (b != null) {
                    copy(p, b, "bed_type_id", "bed_pad_thick", "anti_snore_level", "remarks");
                }
                if (p.has("bed_pad_thick") && p.has("user_account")) {
                    copy(p, user(s(p, "user_account")), "bed_pad_thick", "weight");
                }
                return b == null ? new JsonObject() : selectResult(s(p, "user_account"), b);
            }
            case "requestSelectBedSideInfo":
                // a query: the side the account holds
                return selectResult(s(p, "user_account"), bedOf(s(p, "user_account")));
            case "selectAndBindBedSide":
            case "selectBedSide":
                return selectSide(p);
            case "unbindBed":
                // off the account's list too
                if (beds.containsKey(s(p, "device_id"))) {
                    holders(beds.get(s(p, "device_id"))).remove(new JsonPrimitive(s(p, "user_account")));
                }
                // fall through: its side goes as well
            case "unselectBedSide":
                unselect(s(p, "user_account"), s(p, "device_id"));
                return new JsonObject();
            case "setBedControl":
            case "sendBedControlCommond": {
                bed(s(p, "device_id")).addProperty("last_order", s(p, "order"));
                // the cloud passes the order or scene on to the bed over MQTT
                standin.BedStandIn.Bed target = standin.BedStandIn.find(s(p, "device_id"));
                if (target != null) {
                    target.onMqtt("cloud/" + s(p, "device_id"), p.toString().getBytes(StandardCharsets.UTF_8));
                }
                return new JsonObject();
            }
            case "qrCodeAuthorization":
                // the owner's code is the owner's consent: the authorization holds at once
                apply(first(p, "apply_account", "user_account"), s(p, "reply_account"), 1).addProperty("status", 1);
                return new JsonObject();
            case "careApply":
            case "requestTrack":
            case "requestAuthorization":
                return apply(first(p, "apply_account", "user_account"), first(p, "reply_account", "be_focused_account"),
                        op.equals("requestAuthorization") ? 1 : 0);
            case "careReply":
            case "replyTrack":
            case "replyAuthorization": {
                // the care lists name the one who answers first (the asker, withdrawing with reply 2); the others the asker
                boolean answerer = op.equals("careReply") && i(p, "reply", 1) != 2;
                return reply(s(p, answerer ? "reply_account" : "apply_account"), s(p, answerer ? "apply_account" : "reply_account"),
                        i(p, "reply", 1), op.equals("replyAuthorization") ? 1 : 0);
            }
            case "cancelCare":
            case "deleteTrack":
            case "deleteAuthorization":
            case "cancelMyFocus":
                if (p.has("tracked_user_id")) {
                    cancelCare(p);
                    return new JsonObject();
                }
                cares.removeIf(c -> c.get("apply_account").getAsString().equals(first(p, "apply_account", "care_account"))
                        && c.get("reply_account").getAsString().equals(first(p, "reply_account", "be_care_account")));
                return new JsonObject();
            case "requestUserFocus":
            case "getMyAttention":
                return focus(first(p, "user_account", "phone"), true);
            case "requestUserBeFocused":
            case "getAttentionMy":
                return focus(first(p, "user_account", "phone"), false);
            case "requestCloudLove":
                return cloudLove(s(p, "user_account"));
            case "requestCareMy":
                return careMy(s(p, "user_account"));
            case "requestUserCare":
                return userCare(s(p, "user_account"));
            case "deviceCareApply":
                return deviceCare(s(p, "apply_account"), beds.computeIfAbsent(s(p, "device_id"), id -> newBed(id, s(p, "apply_account"))), s(p, "bed_side"));
            case "getSleepDayV5":
                return sleepDayV5(sleeper(p), s(p, "date"));
            case "requestSleepDayAccountV7":
            case "requestRefreshSleepData":
            case "requestSleepHomePage":
                return sleepDayV7(sleeper(p), s(p, "date"));
            case "requestSleepPeriodAccountV7":
                return sleepMonthV7(sleeper(p), s(p, "date"));
            case "getSleepMonthV5":
                return sleepMonthV5(sleeper(p), s(p, "start_date"), s(p, "end_date"), true);
            case "requestMonthSleep":
                return reportList(s(p, "user_account"), s(p, "date"), i(p, "sleep_type", 1) == 2 ? "naps" : "nights");
            case "siesta":
            case "requestSiesta":
                return siesta(s(p, "user_account"), s(p, "date"));
            case "realtimeData":
                return realtime(s(p, "device_id"), i(p, "sensor_no", 0));
            case "requestSleepDiaryDay":
                return diaryDay(s(p, "user_account"), s(p, "date"));
            case "requestSleepDiaryMonth":
                return diaryMonth(s(p, "user_account"), s(p, "date"));
            case "modifySleepDiary": {
                JsonObject d = p.has("diary") ? p.getAsJsonObject("diary") : p;
                // the day and the id are the request's; a first diary (Id -1) gets a new id
                d.addProperty("id", i(p, "Id", -1) == -1 ? diaries.size() + 1 : i(p, "Id", -1));
                diaries.put(s(p, "user_account") + "/" + s(p, "date"), d);
                return new JsonObject();
            }
            case "requestArticle":
                return articles(i(p, "type", 0));
            case "requestHelpSleepMusic":
                return music();
            case "calculatingBiologicalAge":
                return bioAge(p);
            case "requestBiologicalAge":
                return new Gson().toJsonTree(bioAges.getOrDefault(s(p, "user_account"), new ArrayList<>()));
            case "requestPush":
            case "requestPushInfo":
                return messages(first(p, "user_account", "phone"));
            case "requestAlarmClock":
            case "requestAlarmClockNew":
                return alarmList(first(p, "phone", "device_id"));
            case "addAlarmClock":
            case "modfiyAlarmClock":
            case "cancelAlarmClock":
            case "cancelAlarmClockNew":
                return alarm(op, p);
            case "updateTrack":
            case "setCareNick":
            case "modifyRemark":
                for (JsonObject c : cares) {
                    if (String.valueOf(c.get("id")).equals(s(p, "id"))
                            || s(c, "apply_account").equals(s(p, "apply_account")) && s(c, "reply_account").equals(s(p, "reply_account"))) {
                        // each side names the other: is_follow 0 is the followed person's name for the follower
                        c.addProperty(i(p, "is_follow", 1) == 0 ? "reply_remarks" : "remarks", first(p, "remarks", "track_index"));
                    }
                }
                return new JsonObject();
            case "modifyBindInfo":
                copy(p, bed(s(p, "device_id")), "left_side_index", "right_side_index");
                return new JsonObject();
            case "getSleepEmergency": {
                JsonObject o = new JsonObject();
                copy(user(s(p, "user_account")), o, "send_message", "emergency_contact");
                return o;
            }
            case "updateAndAddSleepEmergency":
                copy(p, user(s(p, "user_account")), "send_message", "emergency_contact");
                return new JsonObject();
            default:
                throw new Refusal(404, "no such operation: " + op);
        }
    }

    // ---- the v3 API (CloudApi and SoftideRestClient: /api/v3/...) ----

    JsonElement v3(String method, String path, JsonObject p) {
        String[] seg = path.substring(1).split("/");
        String tail = seg[seg.length - 1];
        if (path.startsWith("/user/select")) {
            String phone = seg.length > 2 ? tail : s(p, "login_name");
            if (method.equals("GET")) {
                // the user's bed and side, under the names AppSelectBed reads (device_id, bed_side)
                return selected.containsKey(phone) ? selected.get(phone).deepCopy() : null;
            }
            if (method.equals("DELETE")) {
                // the user leaves the bed: the side is free again
                unselect(phone, null);
                return new JsonPrimitive("");
            }
            p.addProperty("user_account", first(p, "login_name", "phone"));
            selectSide(p);
            return new JsonPrimitive("");
        }
        if (path.startsWith("/user/bind")) {
            if (method.equals("GET")) {
                JsonArray list = new JsonArray();
                for (JsonObject b : beds.values()) {
                    if (b.get("sides").toString().contains("\"" + tail + "\"") || tail.equals(s(b, "owner"))) {
                        JsonObject o = appBedInfo(b);
                        o.addProperty("device_id", s(b, "device_id"));
                        o.addProperty("bed_mode", bedType(b).get("bed_side").getAsInt() > 1 ? 1 : 0);
                        // a side's remark; the asker's own side is "sc_my_bed" (left is side 1, right side 0)
                        JsonObject sides = b.getAsJsonObject("sides");
                        o.addProperty("left_side_index", b.has("left_side_index") ? s(b, "left_side_index") : tail.equals(s(sides, "1")) ? "sc_my_bed" : "");
                        o.addProperty("right_side_index", b.has("right_side_index") ? s(b, "right_side_index") : tail.equals(s(sides, "0")) ? "sc_my_bed" : "");
                        list.add(o);
                    }
                }
                return list;
            }
            if (method.equals("DELETE")) {
                unselect(null, s(p, "device_id"));
                beds.remove(s(p, "device_id"));
                return new JsonPrimitive("");
            }
            // a POST binds the bed; a PUT changes the bound bed it names (its side remarks among them)
            JsonObject b = method.equals("PUT") ? bed(first(p, "device_id", "deviceId"))
                    : beds.computeIfAbsent(first(p, "device_id", "deviceId"), id -> newBed(id, first(p, "login_name", "phone")));
            copy(p, b, "bed_mode", "anti_snore", "bed_type", "lamp", "left_side_index", "right_side_index");
            return new JsonPrimitive("");
        }
        switch (path) {
            case "/user":
                if (method.equals("PUT")) {
                    JsonObject a = user(first(p, "login_name", "phone"));
                    copy(p, a, "gender", "height", "weight", "sleep_time", "wake_time");
                    if (p.has("birth_date")) {
                        a.add("birthday", p.get("birth_date"));
                    }
                    return appUser(a);
                }
                return appUser(user(s(p, "login_name")));
            case "/user/get":
            case "/user/loginGetUser":
                return appUser(user(first(p, "login_name", "phone")));
            case "/user/extend":
                copy(p, user(first(p, "login_name", "phone")), "user_name", "nick_name", "gender", "birthday", "height", "weight");
                return new JsonPrimitive("");
            case "/user/bed":
                return appBedInfo(bed(s(p, "device_id")));
            case "/user/bedtype":
                // the first generation sends the picked type's name (bed_type): the bed takes that type's id
                for (JsonElement t : bedTypes()) {
                    if (s(t.getAsJsonObject(), "name").equals(s(p, "bed_type"))) {
                        p.add("bed_type_id", t.getAsJsonObject().get("id"));
                    }
                }
                copy(p, bed(s(p, "device_id")), "bed_type_id", "bed_type");
                return new JsonPrimitive("");
            case "/user/pulses":
                return bedTypes();
            case "/user/soft":
                return new JsonPrimitive(appVersion().toString());
            case "/user/messages":
                return messages(s(p, "phone"));
            case "/user/feedback":
                feedback.add(p);
                return new JsonPrimitive("");
            case "/user/warn":
                copy(p, user(first(p, "login_name", "phone")), "warn", "send_message", "emergency_contact");
                return new JsonPrimitive("");
            case "/sleep/day":
            case "/sleep/day/deviceId":
            case "/sleep/day/quality":
            case "/sleep/day/quality/deviceId":
                return sleepQuality(sleeper(p), s(p, "date"));
            case "/sleep/day/heart":
            case "/sleep/day/heart/deviceId":
            case "/sleep/day/breath":
            case "/sleep/day/breath/deviceId":
            case "/sleep/day/turnover":
            case "/sleep/day/turnover/deviceId":
            case "/sleep/day/snore":
            case "/sleep/day/snore/deviceId":
                return signData(night(sleeper(p), s(p, "date"), "nights"), s(p, "date"));
            case "/sleep/week/quality/deviceId":
            case "/sleep/period/quality":
            case "/sleep/period/quality/deviceId":
                return period(sleeper(p), first(p, "start_date", "date"), first(p, "end_date", "date"));
            case "/sleep/day/nap/phone":
            case "/sleep/day/nap/deviceId":
                return siesta(sleeper(p), s(p, "date"));
            case "/track/apply":
                if (method.equals("POST")) {
                    return new JsonPrimitive(apply(first(p, "apply_login_name", "apply_account"), first(p, "track_login_name", "reply_account"), 0).toString());
                }
                if (method.equals("DELETE")) {
                    cares.removeIf(c -> c.get("reply_account").getAsString().equals(first(p, "track_login_name", "reply_account")));
                }
                return new JsonPrimitive("");
            case "/track/reply":
            case "/authorize/reply":
                return reply(first(p, "apply_login_name", "apply_account"), first(p, "track_login_name", "reply_account"), i(p, "reply", 1),
                        path.equals("/authorize/reply") ? 1 : 0);
            case "/authorize/apply":
                return new JsonPrimitive(apply(first(p, "apply_login_name", "apply_account"), first(p, "track_login_name", "reply_account"), 1).toString());
            default:
                break;
        }
        if (path.startsWith("/track/")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : focusList(tail, true)) {
                JsonObject sel = selected.get(s(c, "reply_account"));
                if (sel != null) {
                    JsonObject o = sel.deepCopy();
                    o.addProperty("index", c.has("remarks") ? s(c, "remarks") : "");
                    o.addProperty("login_name", s(c, "reply_account"));
                    list.add(o);
                }
            }
            return list;
        }
        if (path.startsWith("/sleep/day/attention/")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : focusList(tail, true)) {
                list.add(sleepQuality(c.get("reply_account").getAsString(), date(-1)));
            }
            return list;
        }
        if (path.startsWith("/user/warn/")) {
            JsonObject a = user(tail);
            JsonObject o = new JsonObject();
            copy(a, o, "warn", "send_message", "emergency_contact");
            return o;
        }
        if (path.startsWith("/user/pulse/")) {
            for (JsonElement t : seed.getAsJsonArray("bed_types")) {
                if (tail.equals(s(t.getAsJsonObject(), "id")) || tail.equals(s(t.getAsJsonObject(), "name"))) {
                    JsonObject o = t.getAsJsonObject().deepCopy();
                    o.addProperty("bed_type", s(o, "name"));
                    return o;
                }
            }
            return null;
        }
        throw new Refusal(404, "no such path: " + path);
    }

    // ---- the Ali gateway (AliClient: /ali/<op>, form fields) ----

    JsonElement ali(String op, JsonObject p, String token) {
        switch (op) {
            case "getCode":
                return sendCode(s(p, "phone"));
            case "verCode":
                return checkCode(s(p, "phone"), s(p, "verification_code"));
            case "requestBindInfo":
            case "requestSelectBedSideInfo":
                return selectResult(s(p, "user_account"), bedOf(s(p, "user_account")));
            case "bindBed": {
                JsonObject b = beds.computeIfAbsent(s(p, "device_id"), id -> newBed(id, s(p, "user_account")));
                if (!holders(b).contains(new JsonPrimitive(s(p, "user_account")))) {
                    holders(b).add(s(p, "user_account"));
                }
                return bedInfo(b, -1);
            }
            case "requestSleepDayAccount":
                return sleepDay2(s(p, "user_account"), s(p, "date"));
            case "getMonthSleep":
                return reportList(s(p, "user_account"), s(p, "date"), "nights");
            case "updateUser": {
                JsonObject a = user(s(p, "phone"));
                copy(p, a, "gender", "birthday", "height", "weight");
                return userInfo(a);
            }
            case "extraHuaweiFunction":
                user(s(p, "phone")).addProperty("phone_token", s(p, "phone_token"));
                return new JsonObject();
            default:
                return v1(op, p, token);
        }
    }

    // ---- accounts ----

    JsonObject user(String phone) {
        JsonObject a = phone == null ? null : accounts.get(phone);
        if (a == null) {
            throw new Refusal(NO_ACCOUNT, "account not registered");
        }
        return a;
    }

    /** BedPresenter asks for an 11-digit account by its last 8 digits. */
    String byTail(String account) {
        for (String phone : accounts.keySet()) {
            if (account != null && account.length() == 8 && phone.endsWith(account)) {
                return phone;
            }
        }
        return account;
    }

    /** The gateway's avatar address /ali/avatar/<user id>.png is the user's uploaded img/head/<phone>.png. */
    String avatarPicture(String path) {
        for (Map.Entry<String, JsonObject> a : accounts.entrySet()) {
            if (path.equals("/ali/avatar/" + s(a.getValue(), "id") + ".png")) {
                return "img/head/" + a.getKey() + ".png";
            }
        }
        return null;
    }

    JsonObject encryptionFactor() {
        JsonObject o = new JsonObject();
        JsonArray b = new JsonArray();
        for (int k = 0; k < 20; k++) {
            b.add(Integer.toHexString(random.nextInt(0x10000)));
        }
        o.add("array_b", b);
        o.addProperty("back_h1", 1 + random.nextInt(9));
        o.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return o;
    }

    JsonObject sendCode(String phone) {
        if (phone == null || phone.isEmpty()) {
            throw new Refusal(FAILED, "phone missing");
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        sms.add(phone + ": your verification code is " + codes.get(phone));
        return new JsonObject();
    }

    JsonObject checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new Refusal(WRONG_CODE, "wrong verification code");
        }
        codes.remove(phone);
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        o.addProperty("is_register", accounts.containsKey(phone));
        if (!accounts.containsKey(phone)) {
            JsonObject a = new JsonObject();
            a.addProperty("phone", phone);
            a.addProperty("password", "");
            a.addProperty("id", nextId++);
            accounts.put(phone, a);
        }
        o.addProperty("user_id", accounts.get(phone).get("id").getAsInt());
        o.addProperty("token", token(phone));
        return o;
    }

    JsonObject login(String phone, String password, String code) {
        JsonObject a = accounts.get(phone);
        if (code != null && !code.isEmpty()) {
            checkCode(phone, code);
        } else if (a == null) {
            throw new Refusal(NO_ACCOUNT, "account not registered");
        } else if (!a.get("password").getAsString().equals(password)) {
            throw new Refusal(WRONG_PASSWORD, "wrong password");
        }
        return loginReply(phone);
    }

    JsonObject loginReply(String phone) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token(phone));
        o.addProperty("clientid", "client-" + phone);
        o.add("user_info", userInfo(user(phone)));
        // the token's expiry (epoch seconds), which the sharing QR codes carry
        o.getAsJsonObject("user_info").addProperty("exp", System.currentTimeMillis() / 1000 + 180);
        JsonObject b = bedOf(phone);
        if (b != null) {
            o.add("bed_info", bedInfo(b, selected.get(phone).get("bed_side").getAsInt()));
        }
        return o;
    }

    String token(String phone) {
        String t = Long.toHexString(random.nextLong());
        tokens.put(t, phone);
        return t;
    }

    JsonObject userInfo(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.get("id").getAsInt());
        o.addProperty("phone", s(a, "phone"));
        copy(a, o, "user_name", "gender", "birthday", "height", "weight", "user_photo", "sleep_time", "wake_time", "sleep_switch",
                "siesta_switch", "sleep_bed_time", "sleep_wake_time", "siesta_bed_time", "siesta_wake_time", "bed_pad_thick");
        if (!o.has("bed_pad_thick")) {
            o.addProperty("bed_pad_thick", "--"); // not set yet, as the app reads it
        }
        // upload windows not set yet: the app's own defaults (CommonUtils.getShortTime), as the profile reads every one
        String[][] windows = {{"sleep_bed_time", "22:00:00"}, {"sleep_wake_time", "07:00:00"}, {"siesta_bed_time", "12:00:00"}, {"siesta_wake_time", "14:00:00"}};
        for (String[] w : windows) {
            if (!o.has(w[0])) {
                o.addProperty(w[0], w[1]);
            }
        }
        String birthday = s(a, "birthday");
        if (birthday != null && birthday.length() >= 4) {
            o.addProperty("age", LocalDate.now().getYear() - Integer.parseInt(birthday.substring(0, 4)));
        }
        JsonObject b = bedOf(s(a, "phone"));
        o.addProperty("device_status", b == null ? 0 : 1);
        return o;
    }

    JsonObject appUser(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.get("id").getAsInt());
        o.addProperty("login_name", s(a, "phone"));
        copy(a, o, "gender", "height", "weight", "sleep_time", "wake_time");
        o.add("birth_date", a.get("birthday"));
        return o;
    }

    JsonObject homePage(JsonObject a) {
        JsonObject o = new JsonObject();
        JsonObject b = bedOf(s(a, "phone"));
        // no bed: a bed_info with an empty device_id, as the remote tab reads it
        JsonObject none = new JsonObject();
        none.addProperty("device_id", "");
        o.add("bed_info", b == null ? none : bedInfo(b, selected.get(s(a, "phone")).get("bed_side").getAsInt()));
        o.add("care_info", counts(s(a, "phone")));
        return o;
    }

    JsonObject appVersion() {
        return seed.getAsJsonObject("app_version").deepCopy();
    }

    JsonArray messages(String phone) {
        JsonArray list = new JsonArray();
        int id = 1;
        for (JsonElement m : seed.getAsJsonArray("messages")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("push_text", m.getAsString());
            o.addProperty("type", id);
            o.addProperty("create_date_str", date(-id) + " 08:00:00");
            o.addProperty("create_date", date(-id));
            list.add(o);
            id++;
        }
        return list;
    }

    // ---- beds ----

    public JsonObject bed(String id) {
        JsonObject b = id == null ? null : beds.get(id);
        if (b == null) {
            throw new Refusal(FAILED, "no such bed");
        }
        return b;
    }

    JsonObject bedOf(String phone) {
        JsonObject sel = phone == null ? null : selected.get(phone);
        return sel == null ? null : beds.get(sel.get("device_id").getAsString());
    }

    JsonObject newBed(String id, String owner) {
        JsonObject b = new JsonObject();
        b.addProperty("device_id", id);
        // the first type of as many sides as the stand-in bed of this id has (Bed_MOD 3: double)
        BedStandIn.Bed live = BedStandIn.find(id);
        int sides = live != null && live.mode.equals("3") ? 2 : 1;
        for (JsonElement t : bedTypes()) {
            if (!b.has("bed_type_id") && t.getAsJsonObject().get("bed_side").getAsInt() == sides) {
                b.add("bed_type_id", t.getAsJsonObject().get("id"));
            }
        }
        b.addProperty("owner", owner);
        b.add("sides", new JsonObject());
        return b;
    }

    JsonArray bedTypes() {
        JsonArray list = new JsonArray();
        for (JsonElement t : seed.getAsJsonArray("bed_types")) {
            JsonObject o = t.getAsJsonObject().deepCopy();
            o.addProperty("bed_type_id", o.get("id").getAsInt());
            o.addProperty("bed_type_name", o.get("name").getAsString());
            o.addProperty("bed_type", o.get("name").getAsString());
            list.add(o);
        }
        return list;
    }

    JsonObject bedType(JsonObject b) {
        int id = b.has("bed_type_id") ? b.get("bed_type_id").getAsInt() : 1;
        for (JsonElement t : bedTypes()) {
            if (t.getAsJsonObject().get("id").getAsInt() == id) {
                return t.getAsJsonObject();
            }
        }
        return bedTypes().get(0).getAsJsonObject();
    }

    JsonObject bedInfo(JsonObject b, int side) {
        JsonObject o = new JsonObject();
        JsonObject type = bedType(b);
        BedStandIn.Bed live = BedStandIn.find(s(b, "device_id"));
        o.addProperty("device_id", s(b, "device_id"));
        o.addProperty("bed_type_id", type.get("id").getAsInt());
        o.addProperty("bed_type_name", s(type, "name"));
        o.addProperty("bed_type", s(type, "name"));
        o.addProperty("bed_side", side);
        o.addProperty("bed_mode", type.get("bed_side").getAsInt() > 1 ? 3 : 1);
        o.addProperty("bind_flag", 1);
        o.addProperty("device_status", live != null && !live.online ? 0 : 1);
        o.addProperty("data_switch", 1);
        o.addProperty("anti_snore_level", b.has("anti_snore_level") ? b.get("anti_snore_level").getAsInt() : 0);
        o.addProperty("bed_pad_thick", b.has("bed_pad_thick") ? s(b, "bed_pad_thick") : "--"); // not set yet, as the app reads it
        o.addProperty("hardware_version", "1.0");
        o.addProperty("software_version", live != null ? live.softwareVersion : "1.0");
        o.addProperty("wifi_version", "1.0");
        o.addProperty("is_latest_version", "1");
        o.addProperty("ip_address", live != null ? live.ip : "127.0.0.1");
        return o;
    }

    JsonObject appBedInfo(JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", s(b, "device_id"));
        o.addProperty("bed_type", s(bedType(b), "name"));
        // the first generation's modes: 0 one sleeper, 1 (or 2) a double bed
        o.addProperty("bed_mode", b.has("bed_mode") ? b.get("bed_mode").getAsInt() : bedType(b).get("bed_side").getAsInt() > 1 ? 1 : 0);
        o.addProperty("anti_snore", b.has("anti_snore") ? b.get("anti_snore").getAsInt() : 0);
        o.addProperty("lamp", b.has("lamp") ? b.get("lamp").getAsInt() : 0);
        o.addProperty("version", 1);
        return o;
    }

    JsonArray allBeds(JsonObject p) {
        JsonArray list = new JsonArray();
        String id = first(p, "device_id", "device_ids");
        for (JsonObject b : beds.values()) {
            if (id == null ? holders(b).contains(new JsonPrimitive(s(p, "user_account")))
                    || b.get("sides").toString().contains("\"" + s(p, "user_account") + "\"")
                    : ("," + id + ",").contains("," + s(b, "device_id") + ",")) {
                JsonObject o = bedInfo(b, -1);
                o.addProperty("device_name", s(b, "device_id"));
                o.addProperty("bind_flag", b.getAsJsonObject("sides").size() > 0 ? 1 : 0);
                o.addProperty("is_bind", b.getAsJsonObject("sides").size() > 0 ? 1 : 0);
                // whether the asking account holds a side of it (the list's bind / unbind button)
                o.addProperty("select_status", b.getAsJsonObject("sides").entrySet().stream()
                        .anyMatch(e -> e.getValue().getAsString().equals(s(p, "user_account"))));
                o.addProperty("bed_mode", bedType(b).get("bed_side").getAsInt() > 1 ? 3 : 1);
                list.add(o);
            }
        }
        // names that are no bed id here: the stand-in beds, by their Bluetooth names
        for (String name : id == null ? new String[0] : id.split(",")) {
            standin.BedStandIn.Bed lan = standin.BedStandIn.find(name);
            if (lan != null && !beds.containsKey(name)) {
                JsonObject b = beds.get(lan.deviceId);
                JsonObject o = new JsonObject();
                o.addProperty("device_id", lan.deviceId);
                o.addProperty("name", name);
                o.addProperty("is_bind", b != null && b.getAsJsonObject("sides").size() > 0 ? 1 : 0);
                o.addProperty("bed_mode", Integer.parseInt(lan.mode));
                // its address on the LAN, which the bind hands the remote (BleSearchBean.ip)
                o.addProperty("ip", lan.ip);
                // its type, or the one it takes when bound (the list's "Bed type:")
                o.addProperty("bed_type_name", s(bedType(b != null ? b : newBed(lan.deviceId, null)), "name"));
                list.add(o);
            }
        }
        return list;
    }

    /** The accounts whose all-beds list holds the bed beside those on its sides: its owner, who bound it. */
    JsonArray holders(JsonObject b) {
        if (!b.has("holders")) {
            JsonArray a = new JsonArray();
            a.add(s(b, "owner"));
            b.add("holders", a);
        }
        return b.getAsJsonArray("holders");
    }

    JsonObject selectSide(JsonObject p) {
        String phone = first(p, "user_account", "phone");
        JsonObject b = beds.computeIfAbsent(s(p, "device_id"), id -> newBed(id, phone));
        int side = i(p, "bed_side", 0);
        String holder = s(b.getAsJsonObject("sides"), String.valueOf(side));
        if (holder != null && !holder.equals(phone)) {
            // 10072: the refusal BedPresenter.selectAndBindBedSide shows with its message
            throw new Refusal(10072, "this side is taken by another account");
        }
        unselect(phone, null);
        b.getAsJsonObject("sides").addProperty(String.valueOf(side), phone);
        copy(p, b, "bed_type_id");
        JsonObject sel = new JsonObject();
        sel.addProperty("device_id", s(b, "device_id"));
        sel.addProperty("bed_side", side);
        selected.put(phone, sel);
        return selectResult(phone, b);
    }

    JsonObject selectResult(String phone, JsonObject b) {
        JsonObject o = new JsonObject();
        if (b == null) {
            return o;
        }
        JsonObject sel = selected.get(phone);
        int side = sel == null ? -1 : sel.get("bed_side").getAsInt();
        o.add("bed_info", bedInfo(b, side));
        o.add("bed_type", bedType(b));
        JsonObject bs = new JsonObject();
        bs.addProperty("device_id", s(b, "device_id"));
        bs.addProperty("bed_side", side);
        bs.addProperty("user_account", phone);
        o.add("bed_select", bs);
        return o;
    }

    void unselect(String phone, String deviceId) {
        for (JsonObject b : beds.values()) {
            if (deviceId == null || deviceId.equals(s(b, "device_id"))) {
                b.getAsJsonObject("sides").entrySet().removeIf(e -> phone == null || e.getValue().getAsString().equals(phone));
            }
        }
        selected.entrySet().removeIf(e -> (phone == null || e.getKey().equals(phone))
                && (deviceId == null || deviceId.equals(s(e.getValue(), "device_id"))));
    }

    JsonObject realtime(String deviceId, int sensor) {
        JsonObject b = bed(deviceId);
        // a stand-in bed of this id reports its own state: offline, or the readings its sensor last sent
        BedStandIn.Bed live = BedStandIn.find(deviceId);
        if (live != null && !live.online) {
            throw new Refusal(FAILED, "The bed is offline");
        }
        int[] r = live == null ? null : live.lastReadings.get(sensor);
        if (r != null) {
            JsonObject o = new JsonObject();
            o.addProperty("hr", String.valueOf(r[0]));
            o.addProperty("br", String.valueOf(r[1]));
            o.addProperty("bm", r[2] != 0 ? "1" : "0");
            o.addProperty("lb", r[3] == 1 ? "0" : "1");
            o.addProperty("sn", "0");
            o.addProperty("date", System.currentTimeMillis());
            return o;
        }
        JsonObject night = night(b.getAsJsonObject("sides").has("0") ? s(b.getAsJsonObject("sides"), "0") : null, date(-1), "nights");
        int k = (int) (System.currentTimeMillis() / 10000 % 96);
        JsonObject o = new JsonObject();
        o.addProperty("hr", night == null ? "0" : String.valueOf(night.getAsJsonArray("heart").get(k).getAsInt()));
        o.addProperty("br", night == null ? "0" : String.valueOf(night.getAsJsonArray("breath").get(k).getAsInt()));
        o.addProperty("bm", night == null ? "0" : String.valueOf(night.getAsJsonArray("snore").get(k).getAsInt()));
        o.addProperty("lb", night == null ? "1" : "0");
        o.addProperty("sn", "0");
        o.addProperty("date", System.currentTimeMillis());
        return o;
    }

    // ---- care ----

    JsonObject apply(String apply, String reply, int type) {
        user(apply);
        user(reply);
        for (JsonObject c : cares) {
            if (s(c, "apply_account").equals(apply) && s(c, "reply_account").equals(reply) && c.get("type").getAsInt() == type) {
                // a refused request is asked again
                if (c.get("status").getAsInt() == 2) {
                    c.addProperty("status", 0);
                }
                return c;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("apply_account", apply);
        c.addProperty("reply_account", reply);
        c.addProperty("type", type);
        c.addProperty("status", 0);
        cares.add(c);
        return c;
    }

    JsonObject reply(String apply, String reply, int answer, int type) {
        for (JsonObject c : cares) {
            // the request apply made to reply, still unanswered; reply 2 withdraws it
            if (s(c, "apply_account").equals(apply) && s(c, "reply_account").equals(reply)
                    && c.get("status").getAsInt() == 0 && c.get("type").getAsInt() == type) {
                if (answer == 2) {
                    cares.remove(c);
                }
                c.addProperty("status", answer == 1 ? 1 : 2);
                JsonObject o = new JsonObject();
                // 1: the one answering does not care for the asker yet, so may care back
                o.addProperty("care_flag", answer == 1 && !caresFor(reply, apply) ? 1 : 0);
                o.addProperty("device_care_id", c.get("id").getAsInt());
                return o;
            }
        }
        throw new Refusal(FAILED, "no such request");
    }

    /** The people a user follows (mine) or who follow the user. */
    List<JsonObject> focusList(String phone, boolean mine) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : cares) {
            if (c.get("status").getAsInt() == 1 && (mine ? s(c, "apply_account") : s(c, "reply_account")).equals(phone)) {
                list.add(c);
            }
        }
        return list;
    }

    JsonArray focus(String phone, boolean mine) {
        JsonArray list = new JsonArray();
        for (JsonObject c : focusList(phone, mine)) {
            String other = mine ? s(c, "reply_account") : s(c, "apply_account");
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("focus_account", s(c, "apply_account"));
            o.addProperty("be_focused_account", s(c, "reply_account"));
            o.addProperty("focus_remarks", remark(c, mine));
            copy(accounts.getOrDefault(other, new JsonObject()), o, "gender");
            o.addProperty("is_authorizationed", c.get("type").getAsInt() == 1);
            // the attention list's row: its name, and the person (track) or the bed side followed
            o.addProperty("index", remark(c, mine));
            o.addProperty("track", c.get("type").getAsInt() != 2);
            o.addProperty("track_user_phone", other);
            JsonObject sel = c.has("device_id") ? c : selected.get(s(c, "reply_account"));
            o.addProperty("device_id", sel == null ? "" : s(sel, "device_id"));
            o.addProperty("sensor_no", sel == null ? 0 : sel.get("bed_side").getAsInt());
            JsonObject night = night(s(c, "reply_account"), date(-1), "nights");
            o.addProperty("sleep_grade", night == null ? 0 : grade(night));
            list.add(o);
        }
        return list;
    }

    /** The name one side of a relation gives the other (the follower's: remarks), else the other's user name. */
    String remark(JsonObject c, boolean follower) {
        JsonObject other = accounts.get(s(c, follower ? "reply_account" : "apply_account"));
        String given = s(c, follower ? "remarks" : "reply_remarks");
        return given != null ? given : other == null ? "" : s(other, "user_name");
    }

    JsonArray cloudLove(String phone) {
        JsonArray list = new JsonArray();
        for (JsonObject c : focusList(phone, true)) {
            String other = s(c, "reply_account");
            JsonObject o = new JsonObject();
            o.addProperty("track_id", c.get("id").getAsInt());
            o.addProperty("care_account", other);
            // 1 a person, 2 a bed (with its address for the remote)
            o.addProperty("care_type", c.get("type").getAsInt() == 2 ? 2 : 1);
            o.addProperty("track_index", remark(c, true));
            o.addProperty("date", date(-1));
            JsonObject sel = c.has("device_id") ? c : selected.get(other);
            if (c.has("device_id")) {
                standin.BedStandIn.Bed lan = standin.BedStandIn.find(s(c, "device_id"));
                o.addProperty("ip_address", lan == null ? "127.0.0.1" : lan.ip);
                o.addProperty("bed_type_id", bedType(bed(s(c, "device_id"))).get("id").getAsInt());
            }
            if (sel != null) {
                o.addProperty("care_device_id", s(sel, "device_id"));
                o.addProperty("care_bed_side", sel.get("bed_side").getAsInt());
            }
            JsonObject night = night(other, date(-1), "nights");
            o.addProperty("is_sleep_date", night != null);
            if (night != null) {
                o.addProperty("sleep_grade", grade(night));
                o.addProperty("sleep_duration", minutes(night, '1') + minutes(night, '2'));
                o.addProperty("sleep_abnormal_status", "正常");
            }
            list.add(o);
        }
        return list;
    }

    /** Who cares for phone (care_user, type 4) and who asks to (apply_user, type 3). */
    JsonObject careMy(String phone) {
        JsonObject o = counts(phone);
        JsonArray applying = new JsonArray();
        JsonArray caring = new JsonArray();
        for (JsonObject c : cares) {
            String other = s(c, "apply_account");
            if (!phone.equals(s(c, "reply_account")) || c.get("type").getAsInt() != 0 || c.get("status").getAsInt() > 1) {
                continue;
            }
            JsonObject row = new JsonObject();
            if (c.get("status").getAsInt() == 0) {
                row.addProperty("type", 3);
                row.addProperty("care_apply_id", c.get("id").getAsInt());
                row.addProperty("apply_account", s(user(other), "user_name"));
                row.addProperty("apply_user_account", other);
                applying.add(row);
            } else {
                row.addProperty("type", 4);
                row.addProperty("track_id", c.get("id").getAsInt());
                row.addProperty("track_user_account", other);
                row.addProperty("tracked_user_id", user(other).get("id").getAsInt());
                row.addProperty("tracked_index", remark(c, false));
                // 1: phone does not care for them yet, so may care back
                row.addProperty("care_flag", caresFor(phone, other) ? 0 : 1);
                caring.add(row);
            }
        }
        o.add("apply_user", applying);
        o.add("care_user", caring);
        return o;
    }

    /** Whom phone cares for (user_care, type 1; device_care, type 2) and its own requests (user_apply, type 0). */
    JsonObject userCare(String phone) {
        JsonObject o = counts(phone);
        JsonArray applying = new JsonArray();
        JsonArray caring = new JsonArray();
        JsonArray beds = new JsonArray();
        for (JsonObject c : cares) {
            String other = s(c, "reply_account");
            if (!phone.equals(s(c, "apply_account")) || c.get("status").getAsInt() > 1) {
                continue;
            }
            JsonObject row = new JsonObject();
            if (c.get("type").getAsInt() == 2) {
                row.addProperty("type", 2);
                row.addProperty("device_care_id", c.get("id").getAsInt());
                row.addProperty("device_id", s(c, "device_id"));
                row.addProperty("bed_side", c.get("bed_side").getAsInt());
                row.addProperty("bed_mode", bedType(bed(s(c, "device_id"))).get("bed_side").getAsInt() > 1 ? 3 : 1);
                row.addProperty("bed_type_name", s(bedType(bed(s(c, "device_id"))), "name"));
                row.addProperty("host_index", c.has("remarks") ? s(c, "remarks") : "");
                beds.add(row);
            } else if (c.get("status").getAsInt() == 0) {
                row.addProperty("type", 0);
                row.addProperty("apply_account", s(user(other), "user_name"));
                row.addProperty("apply_user_account", other);
                applying.add(row);
            } else {
                row.addProperty("type", 1);
                row.addProperty("track_id", c.get("id").getAsInt());
                row.addProperty("user_track_account", other);
                row.addProperty("tracked_user_id", user(other).get("id").getAsInt());
                row.addProperty("track_index", remark(c, true));
                caring.add(row);
            }
        }
        o.add("user_apply", applying);
        o.add("user_care", caring);
        o.add("device_care", beds);
        return o;
    }

    JsonObject counts(String phone) {
        JsonObject o = new JsonObject();
        // people only: a cared-for bed is no one following or followed
        o.addProperty("user_track_num", focusList(phone, true).stream().filter(c -> c.get("type").getAsInt() != 2).count());
        o.addProperty("track_user_num", focusList(phone, false).stream().filter(c -> c.get("type").getAsInt() != 2).count());
        o.addProperty("care_apply_num", cares.stream().filter(c -> c.get("status").getAsInt() == 0 && phone.equals(s(c, "reply_account"))).count());
        return o;
    }

    boolean caresFor(String phone, String other) {
        for (JsonObject c : cares) {
            if (phone.equals(s(c, "apply_account")) && other.equals(s(c, "reply_account")) && c.get("type").getAsInt() == 0) {
                return true;
            }
        }
        return false;
    }

    /** Care for a bed's sides ("0", "1", "2" both as one, "0,1" each): device_care_id lists the new records. */
    JsonObject deviceCare(String phone, JsonObject b, String sides) {
        user(phone);
        JsonArray ids = new JsonArray();
        for (String side : (sides == null ? "0" : sides).split(",")) {
            for (JsonObject c : cares) {
                if (s(b, "device_id").equals(s(c, "device_id")) && phone.equals(s(c, "apply_account")) && side.equals(s(c, "bed_side"))) {
                    throw new Refusal(FAILED, "this bed is cared for already");
                }
            }
            String sleeper = s(b.getAsJsonObject("sides"), side.equals("2") ? "0" : side);
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId++);
            c.addProperty("apply_account", phone);
            // nobody on the side: its owner, unless that is the applicant (a bed first met here)
            c.addProperty("reply_account", sleeper != null ? sleeper : phone.equals(s(b, "owner")) ? "" : s(b, "owner"));
            c.addProperty("type", 2);
            c.addProperty("status", 1);
            c.addProperty("device_id", s(b, "device_id"));
            c.addProperty("bed_side", Integer.parseInt(side));
            cares.add(c);
            JsonObject id = new JsonObject();
            id.addProperty("id", c.get("id").getAsInt());
            id.addProperty("bed_side", Integer.parseInt(side));
            ids.add(id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("care_flag", 1);
        o.addProperty("device_care_id", ids.toString());
        return o;
    }

    /** The app's cancel: a bed by its device id, else the relation with the account whose id is tracked_user_id. */
    void cancelCare(JsonObject p) {
        String phone = s(p, "user_account");
        String device = s(p, "device_id");
        String other = null;
        for (JsonObject a : accounts.values()) {
            if (a.get("id").getAsInt() == i(p, "tracked_user_id", -1)) {
                other = s(a, "phone");
            }
        }
        final String them = other;
        cares.removeIf(c -> device != null && !device.isEmpty() && c.get("type").getAsInt() == 2
                ? device.equals(s(c, "device_id")) && phone.equals(s(c, "apply_account"))
                : c.get("type").getAsInt() != 2 && them != null
                        // type 4 (a row of those who care for phone) ends their care, else phone's own
                        && (i(p, "type", 1) != 4 ? phone.equals(s(c, "apply_account")) && them.equals(s(c, "reply_account"))
                        : them.equals(s(c, "apply_account")) && phone.equals(s(c, "reply_account"))));
    }

    // ---- alarms ----

    JsonArray alarmList(String owner) {
        JsonArray list = new JsonArray();
        for (JsonObject a : alarms) {
            if (owner == null || owner.equals(s(a, "phone")) || owner.equals(s(a, "device_id"))) {
                list.add(a);
            }
        }
        return list;
    }

    JsonObject alarm(String op, JsonObject p) {
        if (op.equals("addAlarmClock")) {
            JsonObject a = new JsonObject();
            int id = nextId++;
            a.addProperty("id", id);
            a.addProperty("job_id", id);
            a.addProperty("version", 1);
            copy(p, a, "phone", "device_id", "cron", "type", "app_code", "alarm_switch");
            alarms.add(a);
            return a;
        }
        int id = p.has("job_id") ? i(p, "job_id", -1) : i(p, "id", -1);
        for (JsonObject a : alarms) {
            if (a.get("id").getAsInt() == id) {
                if (op.startsWith("cancel")) {
                    alarms.remove(a);
                    return new JsonObject();
                }
                copy(p, a, "cron", "type", "device_id", "alarm_switch");
                a.addProperty("version", a.get("version").getAsInt() + 1);
                return a;
            }
        }
        throw new Refusal(FAILED, "no such alarm");
    }

    // ---- content ----

    /** The articles of one category, as the one group the app reads. */
    JsonArray articles(int type) {
        JsonArray group = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (a.get("type").getAsInt() == type) {
                a.addProperty("date", date(-1));
                a.addProperty("H5_url", CloudServer.url() + "/" + s(a, "H5_url"));
                group.add(a);
            }
        }
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    /** The page of the seeded article at path (its H5_url), or null. */
    String articlePage(String path) {
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (path.equals(s(a, "H5_url"))) {
                return "<html><head><meta charset=\"utf-8\"><title>" + s(a, "title") + "</title></head><body><h1>" + s(a, "title")
                        + "</h1><p>" + s(a, "describe") + "</p></body></html>";
            }
        }
        return null;
    }

    JsonObject music() {
        JsonObject o = new JsonObject();
        int id = 1;
        for (Map.Entry<String, JsonElement> kind : seed.getAsJsonObject("music").entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement name : kind.getValue().getAsJsonArray()) {
                JsonObject m = new JsonObject();
                m.addProperty("id", id);
                m.addProperty("music_name", name.getAsString());
                m.addProperty("music_url", "music/" + id + ".mp3");
                m.addProperty("music_img_url", "img/music" + id + ".png");
                m.addProperty("background_img_url", "img/music_bg" + id + ".png");
                list.add(m);
                id++;
            }
            o.add(kind.getKey(), list);
        }
        return o;
    }

    /**
     * A biological age from the last night's heart and breathing readings and the given birthday.
     * The beat intervals (60000 / heart rate) give the heart-rate-variability figures.
     */
    JsonObject bioAge(JsonObject p) {
        String phone = s(p, "user_account");
        JsonObject night = night(phone, date(-1), "nights");
        if (night == null) {
            throw new Refusal(FAILED, "no sleep data");
        }
        int age = LocalDate.now().getYear() - Integer.parseInt(s(p, "birthday").substring(0, 4));
        JsonArray heart = night.getAsJsonArray("heart");
        double hr = mean(heart);
        double br = mean(night.getAsJsonArray("breath"));
        int n = heart.size();
        double[] rr = new double[n];
        double rrMean = 0;
        for (int k = 0; k < n; k++) {
            rr[k] = 60000.0 / heart.get(k).getAsDouble();
            rrMean += rr[k] / n;
        }
        double spread = 0;
        double steps = 0;
        int over50 = 0;
        Map<Long, Integer> bins = new HashMap<>();
        int tallest = 0;
        for (int k = 0; k < n; k++) {
            spread += (rr[k] - rrMean) * (rr[k] - rrMean) / n;
            if (k > 0) {
                double d = rr[k] - rr[k - 1];
                steps += d * d / (n - 1);
                over50 += Math.abs(d) > 50 ? 1 : 0;
            }
            // the triangular index: all beats over the tallest bin of a 1/128 s histogram
            tallest = Math.max(tallest, bins.merge(Math.round(rr[k] / 7.8125), 1, Integer::sum));
        }
        double sdnn = Math.sqrt(spread);
        double rmssd = Math.sqrt(steps);
        JsonObject o = new JsonObject();
        // the band the worked-out age falls in, as the report marks it
        long bio = Math.round(age + (hr - 60) / 2.0 + (br - 14));
        o.addProperty("bio_age", bio < 30 ? "30岁以下" : bio <= 40 ? "30-40岁" : "40岁以上");
        o.addProperty("triangular_index", Math.round(10.0 * n / tallest) / 10.0);
        o.addProperty("date", date(0));
        o.addProperty("role_name", s(p, "role_name"));
        o.addProperty("role_img", "img/role" + s(p, "gender") + ".png");
        o.add("mean_hr", calc("Heart rate (bpm)", hr, 60, 100, "An adult's resting heart beats 60 to 100 times a minute."));
        o.add("mean_br", calc("Breathing rate (/min)", br, 12, 20, "An adult breathes 12 to 20 times a minute at rest."));
        o.add("SDNN", calc("SDNN (ms)", sdnn, 30, 70, "The spread of the beat intervals: the overall tone of the autonomic nerves."));
        o.add("RMSSD", calc("RMSSD (ms)", rmssd, 10, 200, "The change from beat to beat: the tone of the vagus nerve."));
        o.add("pNN_50", calc("pNN50 (%)", over50 * 100.0 / (n - 1), 6, 40, "The share of beat-to-beat changes over 50 ms."));
        o.add("long_interval", calc("SD2 (ms)", Math.sqrt(Math.max(0, 2 * sdnn * sdnn - rmssd * rmssd / 2)), 20, 200,
                "The long-term spread of the beat intervals, led by the sympathetic nerves."));
        o.addProperty("tips", hr > 100 || br > 20 ? "Your resting heart or breathing is fast." : "Your heart and breathing are in the usual range.");
        bioAges.computeIfAbsent(phone, k -> new ArrayList<>()).add(0, o);
        return o;
    }

    static JsonObject calc(String title, double value, double low, double high, String explain) {
        JsonObject o = new JsonObject();
        o.addProperty("value", Math.round(value * 100) / 100.0);
        o.addProperty("title", title);
        o.addProperty("explain", explain);
        o.addProperty("abnormal_status", value < low ? "Low" : value > high ? "High" : "Normal");
        o.addProperty("smallest_limit", low);
        o.addProperty("biggest_limit", high);
        return o;
    }

    // ---- sleep ----

    /** The account whose records a request names: a phone or account, else the sleeper on a bed side. */
    String sleeper(JsonObject p) {
        JsonObject cared = beds.get(s(p, "care_device_id"));
        if (cared != null && s(cared.getAsJsonObject("sides"), s(p, "care_bed_side")) != null) {
            return s(cared.getAsJsonObject("sides"), s(p, "care_bed_side"));
        }
        String phone = first(p, "phone", "user_account");
        if (phone == null) {
            phone = first(p, "login_name", null);
        }
        if (phone != null) {
            return phone;
        }
        JsonObject b = beds.get(s(p, "device_id"));
        String side = first(p, "sensor_id", "sensor_no");
        return b == null || side == null ? null : s(b.getAsJsonObject("sides"), side.equals("-1") ? "0" : side);
    }

    /** The seeded night (or nap) of an account on a date, or null. */
    JsonObject night(String phone, String date, String kind) {
        if (phone == null || date == null || !accounts.containsKey(phone)) {
            return null;
        }
        int index = new ArrayList<>(accounts.keySet()).indexOf(phone);
        for (JsonElement e : seed.getAsJsonArray(kind)) {
            JsonObject n = e.getAsJsonObject();
            // every account sleeps the seeded nights, the second one a day later
            if (date(n.get("day").getAsInt() - index).equals(date.length() > 10 ? date.substring(0, 10) : date)) {
                return n;
            }
        }
        return null;
    }

    static int minutes(JsonObject night, char stage) {
        int n = 0;
        for (char c : night.get("stages").getAsString().toCharArray()) {
            if (c == stage) {
                n += 5;
            }
        }
        return n;
    }

    static double mean(JsonArray values) {
        double sum = 0;
        for (JsonElement v : values) {
            sum += v.getAsDouble();
        }
        return values.size() == 0 ? 0 : sum / values.size();
    }

    static int sum(JsonArray values) {
        int sum = 0;
        for (JsonElement v : values) {
            sum += v.getAsInt();
        }
        return sum;
    }

    /** 0..100: the share of 8 hours slept, weighted by the share of deep sleep. */
    static int grade(JsonObject night) {
        int deep = minutes(night, '2');
        int slept = deep + minutes(night, '1');
        double g = 100.0 * Math.min(1.0, slept / 480.0) * (0.7 + 0.3 * Math.min(1.0, deep / (0.25 * Math.max(slept, 1))));
        return (int) Math.round(g);
    }

    JsonObject index(double value) {
        JsonObject o = new JsonObject();
        o.addProperty("value", Math.round(value * 10) / 10.0);
        return o;
    }

    /** An index with its share (%), its normal range and "Normal", "Low" or "High". */
    JsonObject index(double value, double percent, double min, double max) {
        JsonObject o = index(value);
        o.addProperty("percent", Math.round(percent * 10) / 10.0);
        o.addProperty("smallest_limit", Math.round(min));
        o.addProperty("biggest_limit", Math.round(max));
        o.addProperty("abnormal_status", value < min ? "Low" : value > max ? "High" : "Normal");
        return o;
    }

    /** A night's time of day as a stamp: a time before noon falls on the morning after date. */
    static LocalDateTime stamp(String date, String time) {
        LocalDateTime t = LocalDateTime.parse(date.substring(0, 10) + "T" + time);
        return t.getHour() < 12 ? t.plusDays(1) : t;
    }

    /**
     * Heart-rate variability from the 5-minute heart rates (beat interval 60000 / rate ms): SDNN,
     * RMSSD, pNN50, LF/HF (variance of the 3-epoch moving average over that of the rest), and
     * long intervals (epochs whose rate drops 5 or more below the one before).
     */
    void hrv(JsonArray heart, JsonObject o) {
        int n = heart.size();
        double[] rr = new double[n];
        double mean = 0;
        for (int k = 0; k < n; k++) {
            rr[k] = 60000.0 / heart.get(k).getAsDouble();
            mean += rr[k] / n;
        }
        double sdnn = 0, successive = 0, lf = 0, hf = 0;
        int nn50 = 0, longIntervals = 0;
        for (int k = 0; k < n; k++) {
            sdnn += (rr[k] - mean) * (rr[k] - mean) / n;
            double smooth = (rr[Math.max(0, k - 1)] + rr[k] + rr[Math.min(n - 1, k + 1)]) / 3;
            lf += (smooth - mean) * (smooth - mean);
            hf += (rr[k] - smooth) * (rr[k] - smooth);
            if (k > 0) {
                successive += (rr[k] - rr[k - 1]) * (rr[k] - rr[k - 1]) / (n - 1);
                nn50 += Math.abs(rr[k] - rr[k - 1]) > 50 ? 1 : 0;
                longIntervals += heart.get(k - 1).getAsInt() - heart.get(k).getAsInt() >= 5 ? 1 : 0;
            }
        }
        JsonObject sdnnIndex = index(Math.sqrt(sdnn), 0, 20, 100);
        o.add("SDNN_index", sdnnIndex);
        o.add("RMSSD_index", index(Math.sqrt(successive), 0, 15, 80));
        o.add("pNN50_index", index(100.0 * nn50 / Math.max(1, n - 1), 0, 3, 40));
        o.add("LFHF_index", index(hf == 0 ? 0 : lf / hf, 0, 0.5, 3));
        o.add("hrv_synthesize_indicator", sdnnIndex);
        o.add("long_interval_counts", index(longIntervals, 0, 0, 5));
    }

    JsonObject sleepQuality(String phone, String date) {
        JsonObject night = night(phone, date, "nights");
        JsonObject o = new JsonObject();
        if (night == null) {
            o.add("date", null);
            return o;
        }
        int slept = minutes(night, '1') + minutes(night, '2');
        LocalDateTime start = stamp(date, s(night, "sleep_time"));
        o.addProperty("date", date);
        o.addProperty("sleepStatus", 1);
        o.addProperty("sleepTime", start.format(STAMP));
        o.addProperty("wakeTime", stamp(date, s(night, "wake_time")).format(STAMP));
        o.addProperty("sleepDuration", Math.round(slept / 6.0) / 10.0f);
        o.addProperty("deepSleepDuration", Math.round(minutes(night, '2') / 6.0) / 10.0f);
        o.addProperty("shallowSleepDuration", Math.round(minutes(night, '1') / 6.0) / 10.0f);
        o.addProperty("clearDuration", Math.round(minutes(night, '0') / 6.0) / 10.0f);
        o.addProperty("leftBedDuration", Math.round(minutes(night, '3') / 6.0) / 10.0f);
        // the night epoch by epoch, "yyyy-MM-dd HH:mm:ss|stage", as SleepQualityDay's bars read it
        List<String> stages = new ArrayList<>();
        for (char c : s(night, "stages").toCharArray()) {
            stages.add(start.plusMinutes(5L * stages.size()).format(STAMP) + "|" + c);
        }
        o.addProperty("quality_duration", String.join(",", stages));
        o.addProperty("avgHeartRate", Math.round(mean(night.getAsJsonArray("heart"))));
        o.addProperty("avgBreathRate", Math.round(mean(night.getAsJsonArray("breath"))));
        o.addProperty("turnOverTimes", night.get("turnover").getAsInt());
        o.addProperty("antiSnoreTimes", sum(night.getAsJsonArray("snore")));
        o.addProperty("score", grade(night));
        // the first generation's SleepQualityInital and SleepQualityDay read them under snake_case names
        for (String k : new String[] {"sleepStatus", "sleepDuration", "deepSleepDuration", "shallowSleepDuration", "clearDuration",
                "leftBedDuration", "antiSnoreTimes", "avgBreathRate", "avgHeartRate", "turnOverTimes", "sleepTime", "wakeTime"}) {
            o.add(k.replaceAll("([A-Z])", "_$1").toLowerCase(), o.get(k));
        }
        return o;
    }

    /**
     * The first generation's sign data of a night: heart and breath rate a 5-minute epoch (comma
     * lists), the turn-overs, and the snoring spells ("HH:mm-HH:mm", runs of epochs with snores).
     */
    JsonElement signData(JsonObject night, String date) {
        if (night == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject o = new JsonObject();
        o.addProperty("date", date);
        List<String> heart = new ArrayList<>(), breath = new ArrayList<>();
        JsonArray spells = new JsonArray();
        JsonArray epochs = epochs(night);
        String from = null;
        for (int k = 0; k <= epochs.size(); k++) {
            JsonObject e = k < epochs.size() ? epochs.get(k).getAsJsonObject() : null;
            if (e != null) {
                heart.add(s(e, "heart_rate"));
                breath.add(s(e, "breath_rate"));
            }
            boolean snoring = e != null && e.get("snore").getAsInt() > 0;
            if (snoring && from == null) {
                from = s(e, "time");
            } else if (!snoring && from != null) {
                spells.add(from + "-" + (e == null ? s(night, "wake_time").substring(0, 5) : s(e, "time")));
                from = null;
            }
        }
        o.addProperty("avg_heart_rate", String.join(",", heart));
        o.addProperty("avg_breath_rate", String.join(",", breath));
        o.addProperty("sum_turn_over", turnovers(night));
        o.addProperty("snore_duration", spells.toString());
        return o;
    }

    /**
     * The night's turn-overs an hour ("count:60" items from the sleep time): its seeded count falls
     * evenly on the epochs of light sleep and waking, none on those of deep sleep.
     */
    static String turnovers(JsonObject night) {
        String stages = s(night, "stages");
        int total = night.get("turnover").getAsInt();
        int moving = Math.max(1, stages.replace("2", "").length());
        int seen = 0, given = 0;
        List<String> hours = new ArrayList<>();
        for (int k = 0; k < stages.length(); k += 12) {
            seen += stages.substring(k, Math.min(stages.length(), k + 12)).replace("2", "").length();
            int upTo = (int) Math.round((double) total * seen / moving);
            hours.add((upTo - given) + ":60");
            given = upTo;
        }
        return String.join(",", hours);
    }

    /** The night epoch by epoch: time, stage, heart rate, breath rate, snores. */
    JsonArray epochs(JsonObject night) {
        JsonArray list = new JsonArray();
        if (night == null) {
            return list;
        }
        String[] hm = s(night, "sleep_time").split(":");
        int start = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
        String stages = s(night, "stages");
        for (int k = 0; k < stages.length(); k++) {
            int t = (start + 5 * k) % 1440;
            JsonObject o = new JsonObject();
            o.addProperty("time", String.format("%02d:%02d", t / 60, t % 60));
            o.addProperty("stage", stages.charAt(k) - '0');
            o.addProperty("heart_rate", night.getAsJsonArray("heart").get(k).getAsInt());
            o.addProperty("breath_rate", night.getAsJsonArray("breath").get(k).getAsInt());
            o.addProperty("snore", night.getAsJsonArray("snore").get(k).getAsInt());
            list.add(o);
        }
        return list;
    }

    JsonArray period(String phone, String start, String end) {
        JsonArray list = new JsonArray();
        if (start == null) {
            return list;
        }
        LocalDate to = end == null ? LocalDate.parse(start.substring(0, 10)).plusDays(6) : LocalDate.parse(end.substring(0, 10));
        for (LocalDate d = LocalDate.parse(start.substring(0, 10)); !d.isAfter(to); d = d.plusDays(1)) {
            JsonObject q = sleepQuality(phone, d.toString());
            q.addProperty("date", d.toString());
            q.addProperty("anti_snore_times", q.has("antiSnoreTimes") ? q.get("antiSnoreTimes").getAsInt() : 0);
            q.addProperty("turn_over_times", q.has("turnOverTimes") ? q.get("turnOverTimes").getAsInt() : 0);
            list.add(q);
        }
        return list;
    }

    JsonObject sleepDayV7(String phone, String date) {
        user(phone);
        JsonObject night = night(phone, date, "nights");
        JsonObject o = new JsonObject();
        o.addProperty("curr_user_account", phone);
        o.addProperty("is_select_bed", selected.containsKey(phone));
        if (night == null) {
            o.addProperty("sleep_status", 0);
            return o;
        }
        int deep = minutes(night, '2');
        int light = minutes(night, '1');
        o.addProperty("sleep_status", 1);
        o.addProperty("sleep_grade", grade(night));
        String yesterday = LocalDate.parse(date.substring(0, 10)).minusDays(1).toString();
        JsonObject before = night(phone, yesterday, "nights");
        // 0 unchanged, 1 up, 2 down
        o.addProperty("compare_sleep_grade", before == null || grade(night) == grade(before) ? 0 : grade(night) > grade(before) ? 1 : 2);
        // times "yyyy-MM-dd HH:mm:ss" (a morning time falls on the next day), stages "[time|stage,...]"
        LocalDateTime start = stamp(date, s(night, "sleep_time"));
        o.addProperty("go_bed_time", stamp(date, s(night, "go_bed_time")).format(STAMP));
        o.addProperty("sleep_time", start.format(STAMP));
        o.addProperty("wake_time", stamp(date, s(night, "wake_time")).format(STAMP));
        String stages = s(night, "stages");
        List<String> staged = new ArrayList<>();
        JsonArray antiSnore = new JsonArray();
        for (int k = 0; k < stages.length(); k++) {
            staged.add(start.plusMinutes(5L * k).format(STAMP) + "|" + stages.charAt(k));
            if (night.getAsJsonArray("snore").get(k).getAsInt() > 0) {
                antiSnore.add(start.plusMinutes(5L * k).format(STAMP));
            }
        }
        o.addProperty("sleep_stage", "[" + String.join(",", staged) + "]");
        double total = stages.length() * 5.0;
        o.add("sleep_duration", index(deep + light, 100 * (deep + light) / total, 420, 540));
        o.add("deep_sleep_duration", index(deep, 100 * deep / total, 0.15 * total, 0.4 * total));
        o.add("shallow_sleep_duration", index(light, 100 * light / total, 0.4 * total, 0.7 * total));
        o.add("clear_duration", index(minutes(night, '0'), 100 * minutes(night, '0') / total, 0, 0.15 * total));
        o.add("heart_rate", index(mean(night.getAsJsonArray("heart")), 0, 50, 70));
        o.add("breath_rate", index(mean(night.getAsJsonArray("breath")), 0, 12, 20));
        o.add("snore_times", index(sum(night.getAsJsonArray("snore")), 0, 0, 10));
        // a night out of these ranges asks the sleeper what happened (the sleep tab's feedback popup)
        List<String> abnormal = new ArrayList<>();
        for (String[] k : new String[][]{{"heart_rate", "heart rate", " bpm"}, {"breath_rate", "breathing rate", "/min"}, {"snore_times", "snores", ""}}) {
            JsonObject index = o.getAsJsonObject(k[0]);
            if (!"Normal".equals(s(index, "abnormal_status"))) {
                abnormal.add(k[1] + " " + s(index, "value") + k[2] + " (normal " + s(index, "smallest_limit") + "-" + s(index, "biggest_limit") + ")");
            }
        }
        if (!abnormal.isEmpty()) {
            o.addProperty("abnormal_pushing_prompt", "Last night was out of the usual range");
            o.addProperty("abnormal_pushing_text", "Your " + String.join(", ", abnormal) + ". Did anything happen? Tell us how you felt.");
        }
        // the share of the seeded nights that snored more than this one
        int more = 0;
        for (JsonElement e : seed.getAsJsonArray("nights")) {
            more += sum(e.getAsJsonObject().getAsJsonArray("snore")) > sum(night.getAsJsonArray("snore")) ? 1 : 0;
        }
        o.addProperty("snore_surpass_ratio", (double) more / seed.getAsJsonArray("nights").size());
        o.add("anti_snore_times", index(antiSnore.size(), 0, 0, 10));
        o.add("anti_snore_stage", antiSnore);
        o.add("twitch_times", index(night.get("turnover").getAsInt(), 0, 0, 30));
        o.add("heart_rate_stage", night.get("heart"));
        o.add("breath_rate_stage", night.get("breath"));
        o.add("snore_stage", night.get("snore"));
        hrv(night.getAsJsonArray("heart"), o);
        // recovery 0..5 follows the night's grade, fatigue is its complement (as the diary's)
        o.add("recover_degree", index(Math.round(grade(night) / 20f), 0, 3, 5));
        o.add("fatigue_degree", index(5 - Math.round(grade(night) / 20f), 0, 0, 3));
        o.addProperty("sleep_efficiency", Math.round(1000.0 * (deep + light) / night.get("stages").getAsString().length() / 5) / 10.0f);
        return o;
    }

    /**
     * The month report, worked out from the day reports of its nights: one entry a day of the
     * month in each series (0, or an empty stage, where no night was slept), monthly averages
     * with their extremes and dates, and the normal ranges.
     */
    JsonObject sleepMonthV7(String phone, String date) {
        user(phone);
        LocalDate first = LocalDate.parse(date.length() == 7 ? date + "-01" : date.substring(0, 10)).withDayOfMonth(1);
        String[] indices = {"heart_rate", "breath_rate", "snore_times", "anti_snore_times", "long_interval_counts",
                "SDNN_index", "RMSSD_index", "pNN50_index", "LFHF_index", "deep_sleep_duration", "shallow_sleep_duration",
                "clear_duration", "fatigue_degree", "recover_degree"};
        String[] stageKeys = {"heart_rate_stage", "breath_rate_stage", "snore_times_stage", "anti_snore_stage",
                "long_interval_stage", "SDNN_index_stage", "RMSSD_index_stage", "pNN50_stage", "LFHF_stage"};
        JsonObject o = new JsonObject();
        JsonArray dates = new JsonArray();
        JsonArray stages = new JsonArray();
        JsonArray nightDates = new JsonArray();
        for (String k : stageKeys) {
            o.add(k, new JsonArray());
        }
        List<JsonObject> days = new ArrayList<>();
        JsonArray surpass = new JsonArray();
        int grades = 0, gradeMin = 100, gradeMax = 0, slept = 0, asleepAt = 0, awakeAt = 0;
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            JsonObject day = sleepDayV7(phone, d.toString());
            boolean slept1 = day.get("sleep_status").getAsInt() == 1;
            dates.add(d.toString());
            for (int k = 0; k < stageKeys.length; k++) {
                double v = slept1 ? day.getAsJsonObject(indices[k]).get("value").getAsDouble() : 0;
                o.getAsJsonArray(stageKeys[k]).add(k < 5 ? (JsonElement) new JsonPrimitive(Math.round(v)) : new JsonPrimitive(v));
            }
            JsonObject stage = new JsonObject();
            stage.addProperty("sleep_time", slept1 ? s(day, "sleep_time") : "");
            stage.addProperty("wake_time", slept1 ? s(day, "wake_time") : "");
            if (slept1) {
                days.add(day);
                nightDates.add(d.toString());
                int grade = day.get("sleep_grade").getAsInt();
                grades += grade;
                surpass.add(grade);
                gradeMin = Math.min(gradeMin, grade);
                gradeMax = Math.max(gradeMax, grade);
                slept += day.getAsJsonObject("sleep_duration").get("value").getAsInt();
                // minutes after 18:00, so that times past midnight average right
                asleepAt += (LocalDateTime.parse(s(day, "sleep_time"), STAMP).toLocalTime().toSecondOfDay() / 60 + 6 * 60) % 1440;
                awakeAt += (LocalDateTime.parse(s(day, "wake_time"), STAMP).toLocalTime().toSecondOfDay() / 60 + 6 * 60) % 1440;
                stage.add("sleep_duration", day.getAsJsonObject("sleep_duration").get("value"));
                for (String k : new String[]{"deep_sleep_duration", "shallow_sleep_duration", "clear_duration"}) {
                    stage.add(k, day.getAsJsonObject(k).get("value"));
                }
            }
            stages.add(stage);
        }
        int n = days.size();
        for (String k : indices) {
            JsonObject m = new JsonObject();
            double total = 0;
            JsonObject low = null, high = null;
            for (JsonObject day : days) {
                double v = day.getAsJsonObject(k).get("value").getAsDouble();
                total += v;
                low = low == null || v < low.getAsJsonObject(k).get("value").getAsDouble() ? day : low;
                high = high == null || v > high.getAsJsonObject(k).get("value").getAsDouble() ? day : high;
            }
            // the long intervals: the month's count, as the heart card reads it
            m.addProperty("value", n == 0 ? 0 : k.equals("long_interval_counts") ? total : Math.round(total / n * 10) / 10.0);
            m.addProperty("percent", n == 0 || slept == 0 ? 0 : Math.round(1000.0 * total / slept) / 10.0);
            m.addProperty("compare_last_month", 0);
            if (n > 0) {
                // the heart, breath and snoring cards show the month's lowest and highest night as its limits
                boolean nights = k.equals("heart_rate") || k.equals("breath_rate") || k.endsWith("snore_times");
                m.add("smallest_limit", (nights ? low : days.get(0)).getAsJsonObject(k).get(nights ? "value" : "smallest_limit"));
                m.add("biggest_limit", (nights ? high : days.get(0)).getAsJsonObject(k).get(nights ? "value" : "biggest_limit"));
                m.addProperty("smallest_date", s(low, "sleep_time").substring(0, 10));
                m.addProperty("biggest_date", s(high, "sleep_time").substring(0, 10));
                if (k.endsWith("_index")) {
                    // the HRV page: the month's lowest and highest night, and the nights out of range as the value
                    String name = k.substring(0, k.indexOf('_'));
                    boolean whole = name.equals("SDNN") || name.equals("RMSSD");
                    double lowest = low.getAsJsonObject(k).get("value").getAsDouble();
                    double highest = high.getAsJsonObject(k).get("value").getAsDouble();
                    o.addProperty(name + "_smallest", whole ? (Number) Math.round(lowest) : lowest);
                    o.addProperty(name + "_biggest", whole ? (Number) Math.round(highest) : highest);
                    m.addProperty("value", days.stream().filter(day -> !"Normal".equals(s(day.getAsJsonObject(k), "abnormal_status"))).count());
                }
            }
            o.add(k, m);
        }
        // heart and breath rate: the value counts the nights above the normal range, _low those below
        for (String k : new String[]{"heart_rate", "breath_rate"}) {
            int high = 0, low = 0;
            for (JsonObject day : days) {
                high += "High".equals(s(day.getAsJsonObject(k), "abnormal_status")) ? 1 : 0;
                low += "Low".equals(s(day.getAsJsonObject(k), "abnormal_status")) ? 1 : 0;
            }
            o.getAsJsonObject(k).addProperty("value", high);
            o.addProperty(k + "_low", low);
        }
        o.add("date", dates);
        o.add("month_sleep_stage", stages);
        o.add("hrv_synthesize_indicator_date", nightDates);
        o.add("surpass_grade", surpass);
        o.add("hrv_synthesize_indicator", o.get("SDNN_index"));
        o.addProperty("is_show_sample", 0);
        o.addProperty("avg_sleep_duration", n == 0 ? 0 : slept / n);
        o.addProperty("avg_sleep_grade", n == 0 ? 0 : grades / n);
        o.addProperty("month_sleep_grade_min", n == 0 ? 0 : gradeMin);
        o.addProperty("month_sleep_grade_max", gradeMax);
        o.addProperty("avg_sleep_time", n == 0 ? "" : LocalTime.of(18, 0).plusMinutes(asleepAt / n) + ":00");
        o.addProperty("avg_wake_time", n == 0 ? "" : LocalTime.of(18, 0).plusMinutes(awakeAt / n) + ":00");
        o.addProperty("heart_smallest_limit", 50);
        o.addProperty("heart_biggest_limit", 70);
        o.addProperty("breath_smallest_limit", 12);
        o.addProperty("breath_biggest_limit", 20);
        return o;
    }

    /** The older day report (SleepDay2): plain numbers where V7 has value objects. */
    JsonObject sleepDay2(String phone, String date) {
        JsonObject o = sleepDayV7(phone, date);
        String[][] names = {{"sleep_duration", "sleep_length"}, {"deep_sleep_duration", "deep_sleep_length"},
                {"shallow_sleep_duration", "shallow_sleep_length"}, {"clear_duration", "clear_length"},
                {"fatigue_degree", "fatigue_degree"}, {"recover_degree", "recover_degree"}};
        for (String[] k : names) {
            if (o.has(k[0])) {
                o.addProperty(k[1], Math.round(o.remove(k[0]).getAsJsonObject().get("value").getAsDouble()));
            }
        }
        return o;
    }

    /**
     * The detail screens' day report, worked out from the day reports of the night and the nine
     * before it: the night's figures and curves, each with its change from the night before
     * (0 same, 1 more, 2 less), its ten-day series ("*" where no night was slept) and their
     * out-of-range flags.
     */
    JsonObject sleepDayV5(String phone, String date) {
        JsonObject day = sleepDayV7(phone, date);
        JsonObject before = sleepDayV7(phone, LocalDate.parse(date).minusDays(1).toString());
        JsonObject night = night(phone, date, "nights");
        boolean slept = day.get("sleep_status").getAsInt() == 1;
        JsonObject o = new JsonObject();
        o.addProperty("is_show_sample", 0);
        o.addProperty("is_select_date", slept);
        // day key, V5 key of the ten-day series, V5 key of its flags (or null)
        String[][] tenDays = {{"sleep_grade", "sleep_grade_ten_day_stage", null},
                {"sleep_duration", "sleep_duration_ten_day_stage", null},
                {"sleep_efficiency", "sleep_efficiency_ten_day_stage", "sleep_efficiency_abnormal_flag"},
                {"snore_times", "snore_times_ten_day_stage", "snore_abnormal_flag"},
                {"anti_snore_times", "anti_snore_times_ten_day_stage", null},
                {"breath_rate", "avg_breath_rate_ten_day_stage", "breath_rate_abnormal_flag"},
                {"heart_rate", "avg_heart_rate_ten_day_stage", "heart_rate_abnormal_flag"},
                {"fatigue_degree", "fatigue_degree_ten_day_stage", null}, {"recover_degree", "recover_degree_ten_day_stage", null},
                {"SDNN_index", "sdnn_ten_day_stage", "sdnn_abmormal_flag_ten_day_stage"},
                {"RMSSD_index", "rmssd_ten_day_stage", "rmssd_abmormal_flag_ten_day_stage"},
                {"pNN50_index", "pnn50_ten_day_stage", "pnn50_abmormal_flag_ten_day_stage"},
                {"LFHF_index", "lfhf_ten_day_stage", "lfhf_abmormal_flag_ten_day_stage"}};
        for (String[] k : tenDays) {
            o.add(k[1], new JsonArray());
            if (k[2] != null) {
                o.add(k[2], new JsonArray());
            }
        }
        double breaths = 0, hearts = 0;
        int nights = 0;
        for (int back = 9; back >= 0; back--) {
            JsonObject d = sleepDayV7(phone, LocalDate.parse(date).minusDays(back).toString());
            boolean dSlept = d.get("sleep_status").getAsInt() == 1;
            for (String[] k : tenDays) {
                JsonElement v = !dSlept ? null : d.get(k[0]).isJsonObject() ? d.getAsJsonObject(k[0]).get("value") : d.get(k[0]);
                String text = v == null ? "*" : k[0].equals("sleep_efficiency") ? String.valueOf(v.getAsDouble() / 100)
                        : k[0].equals("LFHF_index") ? v.getAsString() : String.valueOf(Math.round(v.getAsDouble()));
                o.getAsJsonArray(k[1]).add(text);
                if (k[2] != null) {
                    String status = !dSlept || !d.get(k[0]).isJsonObject() ? null : s(d.getAsJsonObject(k[0]), "abnormal_status");
                    o.getAsJsonArray(k[2]).add(!dSlept ? "*" : status == null || "Normal".equals(status) ? "0" : "1");
                }
            }
            if (dSlept) {
                breaths += d.getAsJsonObject("breath_rate").get("value").getAsDouble();
                hearts += d.getAsJsonObject("heart_rate").get("value").getAsDouble();
                nights++;
            }
        }
        o.addProperty("avg_breath_rate_ten_day", nights == 0 ? 0 : Math.round(breaths / nights));
        o.addProperty("avg_heart_rate_ten_day", nights == 0 ? 0 : Math.round(hearts / nights));
        o.addProperty("breath_biggest_limit", 20);
        o.addProperty("breath_smallest_limit", 12);
        for (String[] k : new String[][]{{"SDNN_index", "sdnn_limit"}, {"RMSSD_index", "rmssd_limit"}, {"pNN50_index", "pnn50_limit"}, {"LFHF_index", "lfhf_limit"}}) {
            JsonObject index = slept ? day.getAsJsonObject(k[0]) : null;
            o.addProperty(k[1], index == null ? "" : "[" + s(index, "smallest_limit") + "," + s(index, "biggest_limit") + "]");
        }
        if (!slept) {
            return o;
        }
        o.addProperty("sleep_grade", day.get("sleep_grade").getAsInt());
        o.addProperty("sleep_time", s(day, "sleep_time"));
        o.addProperty("wake_time", s(day, "wake_time"));
        o.addProperty("last_go_bed_time", s(day, "go_bed_time"));
        o.addProperty("sleep_stage", s(day, "sleep_stage"));
        o.add("anti_snore_stage", day.get("anti_snore_stage"));
        o.add("breath_rate_stage", night.get("breath"));
        o.add("heart_rate_stage", night.get("heart"));
        o.add("heart_smallest_limit", day.getAsJsonObject("heart_rate").get("smallest_limit"));
        o.add("heart_biggest_limit", day.getAsJsonObject("heart_rate").get("biggest_limit"));
        o.addProperty("sleep_efficiency", day.get("sleep_efficiency").getAsDouble() / 100);
        o.addProperty("left_bed_duration", 0);
        // day key, V5 key (the figure, its change, its explanation and advice when out of range)
        String[][] figures = {{"sleep_duration", "sleep_duration"}, {"deep_sleep_duration", "deep_sleep_duration"},
                {"shallow_sleep_duration", "shallow_sleep_duration"}, {"clear_duration", "clear_duration"},
                {"twitch_times", "twitch_times"}, {"snore_times", "snore_times"}, {"anti_snore_times", "anti_snore_times"},
                {"breath_rate", "avg_breath_rate"}, {"sleep_efficiency", "sleep_efficiency"}, {"heart_rate", "avg_heart_rate"},
                {"fatigue_degree", "fatigue_degree"}, {"recover_degree", "recover_degree"}};
        for (String[] k : figures) {
            double v = day.get(k[0]).isJsonObject() ? day.getAsJsonObject(k[0]).get("value").getAsDouble() : day.get(k[0]).getAsDouble();
            if (!k[0].equals("sleep_efficiency")) {
                o.addProperty(k[1], Math.round(v));
            }
            if (before.get("sleep_status").getAsInt() == 1) {
                double b = before.get(k[0]).isJsonObject() ? before.getAsJsonObject(k[0]).get("value").getAsDouble() : before.get(k[0]).getAsDouble();
                o.addProperty("compare_" + k[1], Math.round(v) == Math.round(b) ? 0 : v > b ? 1 : 2);
            } else {
                o.addProperty("compare_" + k[1], 0);
            }
        }
        String[][] explained = {{"twitch_times", "twitch"}, {"snore_times", "snore"}, {"breath_rate", "avg_breath_rate"},
                {"heart_rate", "avg_heart_rate"}, {"fatigue_degree", "fatigue"}};
        for (String[] k : explained) {
            JsonObject index = day.getAsJsonObject(k[0]);
            boolean normal = "Normal".equals(s(index, "abnormal_status"));
            String range = s(index, "smallest_limit") + "-" + s(index, "biggest_limit");
            if (k[1].equals("twitch") || k[1].equals("snore")) {
                o.addProperty(k[1] + "_abnormal_explain", normal ? "" : s(index, "abnormal_status") + " (" + range + ")");
            }
            o.addProperty(k[1] + "_abnormal_advice", normal ? "" : s(index, "abnormal_status") + ": the normal range is " + range);
        }
        o.addProperty("sleep_efficiency_abnormal_explain", "");
        o.addProperty("sleep_efficiency_abnormal_advice", "");
        JsonObject sdnn = day.getAsJsonObject("SDNN_index");
        o.addProperty("hrv_indicator_details", "SDNN " + s(sdnn, "value") + " ms (" + s(sdnn, "smallest_limit") + "-" + s(sdnn, "biggest_limit") + ")");
        return o;
    }

    /**
     * The detail screens' period report (start to end date), worked out from the day reports:
     * one entry a day in each series ("*" where no night was slept, flags 1 when out of range),
     * averages of the slept nights, and each HRV index's normal range as [low,high].
     */
    JsonObject sleepMonthV5(String phone, String start, String end, boolean compared) {
        String[][] series = {{"breath_rate", "breath_rate_stage", "breath_rate_abnormal_flag"}, {"heart_rate", "heart_rate_stage", "heart_rate_abnormal_flag"},
                {"snore_times", "snore_times_stage", "snore_abnormal_flag"}, {"SDNN_index", "sdnn_stage", "sdnn_abmormal_flag_stage"},
                {"RMSSD_index", "rmssd_stage", "rmssd_abmormal_flag_stage"}, {"pNN50_index", "pnn50_stage", "pnn50_abmormal_flag_stage"},
                {"LFHF_index", "lfhf_stage", "lfhf_abmormal_flag_stage"}};
        JsonObject o = new JsonObject();
        JsonArray sleepTimes = new JsonArray();
        JsonArray wakeTimes = new JsonArray();
        for (String[] k : series) {
            o.add(k[1], new JsonArray());
            o.add(k[2], new JsonArray());
        }
        List<JsonObject> days = new ArrayList<>();
        for (LocalDate d = LocalDate.parse(start); !d.isAfter(LocalDate.parse(end)); d = d.plusDays(1)) {
            JsonObject day = sleepDayV7(phone, d.toString());
            boolean slept = day.get("sleep_status").getAsInt() == 1;
            for (String[] k : series) {
                JsonObject index = slept ? day.getAsJsonObject(k[0]) : null;
                double v = slept ? index.get("value").getAsDouble() : 0;
                o.getAsJsonArray(k[1]).add(!slept ? "*" : k[0].equals("LFHF_index") ? String.valueOf(v) : String.valueOf(Math.round(v)));
                o.getAsJsonArray(k[2]).add(!slept ? "*" : "Normal".equals(s(index, "abnormal_status")) ? "0" : "1");
            }
            sleepTimes.add(slept ? s(day, "sleep_time").substring(11, 16) : "*");
            wakeTimes.add(slept ? s(day, "wake_time").substring(11, 16) : "*");
            if (slept) {
                days.add(day);
            }
        }
        int n = days.size();
        o.add("sleep_time_stage", sleepTimes);
        o.add("wake_time_stage", wakeTimes);
        o.addProperty("date", end);
        o.addProperty("is_show_sample", 0);
        o.addProperty("is_sleep_date", n > 0);
        int grade = 0, asleepAt = 0, awakeAt = 0;
        for (JsonObject day : days) {
            grade += day.get("sleep_grade").getAsInt();
            // minutes after 18:00, so that times past midnight average right
            asleepAt += (LocalDateTime.parse(s(day, "sleep_time"), STAMP).toLocalTime().toSecondOfDay() / 60 + 6 * 60) % 1440;
            awakeAt += (LocalDateTime.parse(s(day, "wake_time"), STAMP).toLocalTime().toSecondOfDay() / 60 + 6 * 60) % 1440;
        }
        o.addProperty("avg_sleep_grage", n == 0 ? 0 : grade / n);
        o.addProperty("sleep_time", n == 0 ? "" : LocalTime.of(18, 0).plusMinutes(asleepAt / n) + ":00");
        o.addProperty("wake_time", n == 0 ? "" : LocalTime.of(18, 0).plusMinutes(awakeAt / n) + ":00");
        for (String k : new String[]{"sleep_duration", "deep_sleep_duration", "shallow_sleep_duration", "clear_duration"}) {
            int total = 0;
            for (JsonObject day : days) {
                total += day.getAsJsonObject(k).get("value").getAsInt();
            }
            o.addProperty(k, n == 0 ? 0 : total / n);
        }
        if (compared) {
            // the same figures of the period before, for the comparisons
            long length = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(start), LocalDate.parse(end));
            JsonObject last = sleepMonthV5(phone, LocalDate.parse(start).minusDays(length + 1).toString(), LocalDate.parse(start).minusDays(1).toString(), false);
            for (String k : new String[]{"avg_sleep_grage", "sleep_duration", "sleep_time", "wake_time"}) {
                o.add(k + "_last_month", last.get(k));
            }
        }
        o.addProperty("breath_smallest_limit", 12);
        o.addProperty("breath_biggest_limit", 20);
        o.addProperty("heart_smallest_limit", 50);
        o.addProperty("heart_biggest_limit", 70);
        for (String[] k : new String[][]{{"SDNN_index", "sdnn_limit"}, {"RMSSD_index", "rmssd_limit"}, {"pNN50_index", "pnn50_limit"}, {"LFHF_index", "lfhf_limit"}}) {
            JsonObject index = n == 0 ? null : days.get(0).getAsJsonObject(k[0]);
            o.addProperty(k[1], index == null ? "" : "[" + s(index, "smallest_limit") + "," + s(index, "biggest_limit") + "]");
        }
        return o;
    }

    JsonArray reportList(String phone, String month, String kind) {
        JsonArray list = new JsonArray();
        LocalDate first = LocalDate.parse((month.length() == 7 ? month + "-01" : month).substring(0, 10)).withDayOfMonth(1);
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            JsonObject o = new JsonObject();
            o.addProperty("everyday", d.toString());
            o.addProperty("is_sleep_date", night(phone, d.toString(), kind) != null);
            list.add(o);
        }
        return list;
    }

    JsonObject siesta(String phone, String date) {
        JsonObject nap = night(phone, date, "naps");
        if (nap == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("date", date);
        // times "yyyy-MM-dd HH:mm:ss", stages "time|stage,..." one a 5-minute epoch, as both nap screens parse them
        LocalDateTime start = LocalDateTime.parse(date.substring(0, 10) + "T" + s(nap, "sleep_time"));
        o.addProperty("sleep_time", start.format(STAMP));
        o.addProperty("wake_time", LocalDateTime.parse(date.substring(0, 10) + "T" + s(nap, "wake_time")).format(STAMP));
        o.addProperty("twitch_times", nap.get("turnover").getAsInt());
        o.addProperty("deep_sleep_duration", minutes(nap, '2'));
        o.addProperty("shallow_sleep_duration", minutes(nap, '1'));
        o.addProperty("clear_duration", minutes(nap, '0'));
        o.addProperty("sleep_duration", minutes(nap, '1') + minutes(nap, '2'));
        List<String> stages = new ArrayList<>();
        for (char c : s(nap, "stages").toCharArray()) {
            stages.add(start.plusMinutes(5L * stages.size()).format(STAMP) + "|" + c);
        }
        o.addProperty("sleep_stage", String.join(",", stages));
        o.addProperty("sleep_efficiency", (float) o.get("sleep_duration").getAsInt() / (minutes(nap, '0') + minutes(nap, '1') + minutes(nap, '2')));
        o.addProperty("heart_rate_stage", nap.get("heart").toString().replaceAll("[\\[\\]]", ""));
        o.addProperty("breath_rate_stage", nap.get("breath").toString().replaceAll("[\\[\\]]", ""));
        o.addProperty("avg_heart_rate", Math.round(mean(nap.getAsJsonArray("heart"))));
        o.addProperty("avg_breath_rate", Math.round(mean(nap.getAsJsonArray("breath"))));
        o.addProperty("turnover_times", nap.get("turnover").getAsInt());
        o.addProperty("sleep_status", 1);
        return o;
    }

    /** The diary's choices (sleep status, habits before sleep, body states) by type, with the names the app shows. */
    static final String[][] DIARY_NAMES = {{"best", "Very good"}, {"better", "Good"}, {"good", "Fair"}, {"bad", "Poor"},
            {"worse", "Very poor"}, {"sport", "Sport"}, {"drink_wine", "Drank wine"}, {"drink_coffee", "Drank coffee"},
            {"take_medicine", "Took medicine"}, {"midnight_snack", "Midnight snack"}, {"game", "Played games"},
            {"fitness", "Normal"}, {"sleeplessness", "Sleeplessness"}, {"catch_a_code", "Cold"}, {"ffever", "Fever"},
            {"chest_distress", "Chest tightness"}, {"flustered", "Flustered"}, {"fatigue", "Fatigue"},
            {"stress_big", "High stress"}, {"menstrual_period", "Menstrual period"}, {"climacterium", "Menopause"}};

    JsonObject diaryDay(String phone, String date) {
        JsonObject d = diaries.get(phone + "/" + date);
        JsonObject o = d == null ? new JsonObject() : d.deepCopy();
        o.addProperty("date", date);
        JsonObject night = night(phone, date, "nights");
        o.addProperty("is_sleep_date", night != null);
        if (night != null) {
            // recovery 0..5 follows the night's grade, fatigue is its complement
            o.addProperty("recover_degree", Math.round(grade(night) / 20f));
            o.addProperty("fatigue_degree", 5 - Math.round(grade(night) / 20f));
            // the cause: the night's sleep and deep sleep, which the grade weighs against 8 hours and a quarter deep
            int deep = minutes(night, '2');
            int slept = deep + minutes(night, '1');
            String cause = "Slept " + slept / 60 + " h " + slept % 60 + " min, " + deep + " min of it in deep sleep";
            String suggest = slept < 480 ? "Go to bed earlier, 8 hours of sleep let the body recover"
                    : deep < slept / 4 ? "No coffee, alcohol or screens before bed, for deeper sleep" : "Keep the same hours";
            o.addProperty("fatigue_cause", cause);
            o.addProperty("recover_cause", cause);
            o.addProperty("fatigue_suggest", suggest);
            o.addProperty("recover_suggest", suggest);
        }
        for (String list : new String[]{"before_sleeping_habits", "body_status"}) {
            if (!o.has(list)) {
                o.add(list, new JsonArray());
            }
        }
        for (String text : new String[]{"before_sleeping_habits_other", "body_status_other"}) {
            if (!o.has(text)) {
                o.addProperty(text, "");
            }
        }
        if (!o.has("id")) {
            o.addProperty("id", -1);
        }
        return o;
    }

    JsonObject diaryMonth(String phone, String month) {
        JsonObject o = new JsonObject();
        int days = 0;
        for (String key : diaries.keySet()) {
            if (key.startsWith(phone + "/" + month.substring(0, 7))) {
                days++;
            }
        }
        o.addProperty("diary_day", days);
        JsonArray degrees = new JsonArray();
        int fatigue = 0;
        int recover = 0;
        int maxFatigue = 0, minRecover = 5, tired = 0, unrecovered = 0;
        // the diaries' choices: type -> days
        Map<String, Integer> chosen = new HashMap<>();
        for (LocalDate d = LocalDate.parse(month.substring(0, 7) + "-01"); d.getMonthValue() == Integer.parseInt(month.substring(5, 7)); d = d.plusDays(1)) {
            JsonObject day = diaryDay(phone, d.toString());
            if (day.get("is_sleep_date").getAsBoolean()) {
                JsonObject degree = new JsonObject();
                copy(day, degree, "date", "fatigue_degree", "recover_degree");
                degrees.add(degree);
                fatigue += degree.get("fatigue_degree").getAsInt();
                recover += degree.get("recover_degree").getAsInt();
                maxFatigue = Math.max(maxFatigue, degree.get("fatigue_degree").getAsInt());
                minRecover = Math.min(minRecover, degree.get("recover_degree").getAsInt());
                // out of the day report's ranges: fatigue above 3, recovery below 3
                tired += degree.get("fatigue_degree").getAsInt() > 3 ? 1 : 0;
                unrecovered += degree.get("recover_degree").getAsInt() < 3 ? 1 : 0;
            }
            if (diaries.containsKey(phone + "/" + d)) {
                List<String> types = new ArrayList<>();
                types.add(s(day, "sleeping_status"));
                day.getAsJsonArray("before_sleeping_habits").forEach(t -> types.add(t.getAsString()));
                day.getAsJsonArray("body_status").forEach(t -> types.add(t.getAsString()));
                types.forEach(t -> chosen.merge(t, 1, Integer::sum));
            }
        }
        o.addProperty("max_fatigue_degree", maxFatigue);
        o.addProperty("min_recover_degree", degrees.size() == 0 ? 0 : minRecover);
        o.addProperty("fatigue_abnormal", tired);
        o.addProperty("recover_abnormal", unrecovered);
        // [name, days] of each sleep status (all five, with their shares), habit and body state (those chosen)
        JsonArray statuses = new JsonArray(), habits = new JsonArray(), body = new JsonArray();
        JsonObject percent = new JsonObject();
        String[] shares = {"very_good", "good", "generic", "difference", "very_bad"};
        for (int k = 0; k < DIARY_NAMES.length; k++) {
            int n = chosen.getOrDefault(DIARY_NAMES[k][0], 0);
            JsonArray row = new JsonArray();
            row.add(DIARY_NAMES[k][1]);
            row.add(String.valueOf(n));
            if (k < 5) {
                statuses.add(row);
                percent.addProperty(shares[k], days == 0 ? 0 : Math.round(1000.0 * n / days) / 10.0);
            } else if (n > 0) {
                (k < 11 ? habits : body).add(row);
            }
        }
        if (days > 0) {
            o.add("sleeping_status_days", statuses);
            o.add("sleep_status_percent", percent);
        }
        o.add("before_sleeping_habits_days", habits);
        o.add("body_status", body);
        o.add("monthly_fatigue_recover", degrees);
        o.addProperty("avg_fatigue_degree", degrees.size() == 0 ? 0 : Math.round((float) fatigue / degrees.size()));
        o.addProperty("avg_recover_degree", degrees.size() == 0 ? 0 : Math.round((float) recover / degrees.size()));
        o.addProperty("is_sleep_date", degrees.size() > 0);
        return o;
    }

    // ---- the account's language ----

    /** The words the app compares with its own strings (body_feed1, action15..action19), as values-zh-rCN and values-zh-rTW write them. */
    static final Map<String, String[]> COMPARED = Map.of("Normal", new String[]{"正常", "正常"}, "Very good", new String[]{"非常好", "非常好"},
            "Good", new String[]{"好", "好"}, "Fair", new String[]{"一般", "普通"}, "Poor", new String[]{"差", "差"}, "Very poor", new String[]{"非常差", "非常差"});

    /** A reply as the server answers in the language the token's account saved: abnormal_status and the diary's sleep states; the rest stays English. */
    public JsonElement inLanguage(JsonElement data, String token) {
        JsonObject a = accounts.get(tokens.get(token));
        int k = a == null ? -1 : List.of("zh_CN", "zh_TW").indexOf(String.valueOf(s(a, "language")));
        if (k < 0 || data == null) {
            return data;
        }
        JsonElement copy = data.deepCopy();
        translate(copy, k);
        return copy;
    }

    static void translate(JsonElement e, int k) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> translate(x, k));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getKey().equals("abnormal_status")) {
                    m.setValue(word(m.getValue(), k));
                } else if (m.getKey().equals("sleeping_status_days")) {
                    m.getValue().getAsJsonArray().forEach(row -> row.getAsJsonArray().set(0, word(row.getAsJsonArray().get(0), k)));
                } else {
                    translate(m.getValue(), k);
                }
            }
        }
    }

    static JsonElement word(JsonElement v, int k) {
        String[] w = v.isJsonPrimitive() ? COMPARED.get(v.getAsString()) : null;
        return w == null ? v : new JsonPrimitive(w[k]);
    }

    // ---- helpers ----

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String first(JsonObject o, String key, String other) {
        String v = s(o, key);
        return v != null && !v.isEmpty() ? v : other == null ? null : s(o, other);
    }

    static int i(JsonObject o, String key, int otherwise) {
        String v = s(o, key);
        return v == null || v.isEmpty() ? otherwise : (int) Double.parseDouble(v);
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k) && !from.get(k).isJsonNull()) {
                to.add(k, from.get(k));
            }
        }
    }
}
