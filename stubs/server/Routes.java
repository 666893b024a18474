package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import server.XiaotServer.Reply;
import server.XiaotServer.Request;

import static server.Store.num;
import static server.Store.str;

/**
 * Every path the app calls, answered from the Store and the request.
 */
final class Routes {

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static final Random RANDOM = new Random();
    /** agreement/NAME, AppConfig's default addresses, to the seed's page names */
    private static final Map<String, String> AGREEMENTS = XiaotServer.strings(
            "user.html", "agreement", "privacy.html", "privacy", "payment.html", "payment");

    private Routes() {
    }

    static Reply route(Store store, Request r) {
        String p = r.path;
        // the cloud storage's objects (a bucket in the host or the path)
        Reply object = Storage.route(store, r);
        if (object != null) {
            return object;
        }
        // pages and the hosts the code names outright
        if (p.startsWith("page/")) {
            return Pages.page(store, p.substring(5), r);
        }
        if (p.startsWith("exam/media/")) {
            return Exams.media(p.substring("exam/media/".length()));
        }
        if (p.equals("eval/result")) {
            return Exams.evaluation(store, r);
        }
        if (p.startsWith("oral/") || p.startsWith("index.php/") || p.startsWith("api/v3/")) {
            return Outside.route(store, r);
        }
        if (p.startsWith("agreement/")) {
            // AppConfig's own addresses of the agreements, before the config names others
            return Pages.page(store, AGREEMENTS.getOrDefault(p.substring(10), p.substring(10)));
        }
        if (p.startsWith("data/")) {
            return Files.serve(store, p.substring(5));
        }
        switch (p) {
            // ---- app information: AppConfigHelper and UpdateAppManager ask {appInfoUrl}app/info
            // and app/version; the shell's appInfoUrl is the server's api/, AppConfig's own
            // default the server's root
            case "api/app/info":
            case "app/info":
                return Reply.ok(appInfo(store, r));
            case "api/app/version":
            case "app/version":
                return Reply.ok(version(store, r));
            case "business/app/baseInfo": {
                JsonArray list = new JsonArray();
                list.add(appInfo(store, r));
                return Reply.ok(list);
            }
            // ---- sms, log in, register, password
            case "student/sms/send":
                return sendSms(store, r);
            case "student/sms/verify":
                return verifySms(store, r);
            case "student/mobile/check": {
                int exist = store.find("users", "mobile", r.get("mobile")) != null ? 1 : 0;
                return Reply.ok(XiaotServer.map("exist", exist, "registerStatus", exist));
            }
            case "api/v1/login":
                return login(store, r);
            case "api/v1/register":
                return register(store, r);
            case "api/v1/password/reset":
                return resetPassword(store, r);
            case "api/pay/notify/alipay":
                // the payment platform's own call: it carries no user token
                return Pay.alipayNotify(store, r);
            default:
                break;
        }
        JsonObject user = store.userByToken(r.get("access-token"));
        if (user == null) {
            return Reply.unauthorized();
        }
        switch (p) {
            case "api/v1/user/info":
            case "api/user/info":
            case "student/info/getinfo":
                return Reply.ok(userInfo(store, user));
            case "api/v1/password/modify":
                return modifyPassword(user, r);
            case "api/v1/class/check":
                return checkClass(store, r);
            case "api/v1/class/modify":
                return modifyClass(store, user, r);
            case "api/v1/redeem-code":
                return redeem(store, user, r.get("code"));
            case "api/user/device/report":
                user.addProperty("registration_id", r.get("registration_id"));
                return Reply.ok(true);
            case "api/user/device/clean":
                user.remove("registration_id");
                return Reply.ok("");
            case "api/user/task-check": {
                JsonObject result = Tasks.resultOfTask(store, user, r.get("task_id"));
                if (result == null) {
                    return Reply.fail("3001", "作业已结束");
                }
                return Reply.ok(XiaotServer.map("result_id", str(result, "result_id")));
            }
            case "api/feedback": {
                if (r.get("content").trim().isEmpty()) {
                    return Reply.fail("2401", "反馈内容为空");
                }
                JsonObject feedback = XiaotServer.GSON.toJsonTree(r.params).getAsJsonObject();
                feedback.remove("access-token");
                feedback.addProperty("user_id", str(user, "id"));
                feedback.addProperty("created", now());
                store.list("feedback").add(feedback);
                return Reply.ok(str(feedback, "created"));
            }
            case "api/user/avatar":
                return Files.avatar(store, user, r);
            case "api/v1/user/name": {
                String name = r.get("truename").trim();
                if (name.isEmpty() || name.length() > 20) {
                    return Reply.fail("2302", "姓名应为1-20个字");
                }
                user.addProperty("truename", name);
                return Reply.ok(name);
            }
            case "api/v1/user/mobile":
                return bindMobile(store, user, r);
            case "api/task/open-question/upload":
                return Files.openQuestion(store, user, r);
            default:
                break;
        }
        if (p.startsWith("api/task/")) {
            return Tasks.route(store, user, r);
        }
        if (p.startsWith("api/practice/")) {
            return Practice.route(store, user, r);
        }
        if (p.startsWith("api/pay/")) {
            return Pay.route(store, user, r);
        }
        return Others.route(store, user, r);
    }

    // ------------------------------------------------------------------ user

    private static JsonObject appInfo(Store store, Request r) {
        JsonObject info = store.object("app").deepCopy();
        JsonObject url = new JsonObject();
        // The app's base URLs are this server as the app reached it.
        url.addProperty("m", r.baseUrl() + "page/");
        url.addProperty("api", r.baseUrl());
        url.addProperty("api2", r.baseUrl());
        info.add("url", url);
        info.addProperty("data_domain", r.baseUrl() + "data/");
        info.addProperty("audio_domain", r.baseUrl() + "data/");
        info.addProperty("agreement_url", r.baseUrl() + "page/agreement.html");
        info.addProperty("privacy_url", r.baseUrl() + "page/privacy.html");
        info.addProperty("payment_url", r.baseUrl() + "page/payment.html");
        return info;
    }

    private static Reply sendSms(Store store, Request r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail("2001", "手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        store.smsCodes.put(mobile, code);
        // No SMS can be sent from here: the code is written to the server's log.
        System.out.println("[xiaot server] 验证码 " + mobile + ": " + code);
        return Reply.ok(60);
    }

    /** Checks the code (sent as verifycode) without using it up: the reset that follows uses it. */
    private static Reply verifySms(Store store, Request r) {
        String code = store.smsCodes.get(r.get("mobile"));
        String given = r.params.containsKey("verifycode") ? r.get("verifycode") : r.get("code");
        if (code == null || !code.equals(given)) {
            return Reply.fail("2002", "验证码错误");
        }
        JsonArray data = new JsonArray();
        data.add(r.get("mobile"));
        return Reply.ok(data);
    }

    /** The password of a log-in, decrypted as XSAESUtils encrypted it. */
    static String decryptPassword(String username, String timestamp, String encData) {
        try {
            String key = (timestamp + username).substring(0, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("kjhgbnu876tys675".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encData)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Reply login(Store store, Request r) {
        String username = r.get("username");
        JsonObject user = store.find("users", "username", username);
        if (user == null) {
            user = store.find("users", "mobile", username);
        }
        String password = decryptPassword(username, r.get("timestamp"), r.get("enc_data"));
        if (user == null || password == null || !password.equals(str(user, "password"))) {
            return Reply.fail("1001", "帐号或密码错误");
        }
        String token = store.newToken(str(user, "id"));
        JsonObject klass = store.find("classes", "id", str(user, "class_id"));
        JsonObject school = klass == null ? null : store.find("schools", "id", str(klass, "school_id"));
        JsonObject data = new JsonObject();
        data.addProperty("id", str(user, "id"));
        data.addProperty("accountId", str(user, "id"));
        data.addProperty("schoolId", klass == null ? "" : str(klass, "school_id"));
        data.addProperty("schoolName", str(school, "name"));
        data.addProperty("classId", str(user, "class_id"));
        data.addProperty("className", str(klass, "name"));
        data.addProperty("gradeId", klass == null ? "0" : str(klass, "grade_id"));
        data.addProperty("period", str(user, "period"));
        data.addProperty("username", str(user, "username"));
        data.addProperty("trueName", str(user, "truename"));
        data.addProperty("mobile", str(user, "mobile"));
        data.addProperty("vipEndTime", str(user, "vip_end"));
        data.addProperty("tryoutVipEndTime", str(user, "tryout_vip_end"));
        data.addProperty("isVip", isVip(user));
        // LoginEntity.configData is text: the app hands it to AppConfig.setConfigData, which
        // takes the access token and the flags from it
        data.addProperty("configData", configData(store, user, token, r).toString());
        return Reply.ok(data);
    }

    /**
     * The config of a log-in, under the keys AppConfig reads: the session's access token, and the
     * app's flags and texts from the seed's "app" (named there as the base info names them).
     */
    static JsonObject configData(Store store, JsonObject user, String token, Request r) {
        JsonObject app = store.object("app");
        JsonObject config = new JsonObject();
        config.addProperty("access_token", token);
        config.addProperty("user_id", str(user, "id"));
        config.addProperty("app_id", str(app, "app_id"));
        config.addProperty("app_name", str(app, "app_name"));
        config.addProperty("company_info", str(app, "company_info"));
        config.addProperty("feedback_text", str(app, "customer_service_contact"));
        config.addProperty("agreement_url", r.baseUrl() + "page/agreement.html");
        config.addProperty("privacy_url", r.baseUrl() + "page/privacy.html");
        config.addProperty("payment_url", r.baseUrl() + "page/payment.html");
        config.addProperty("remind", num(app, "remind"));
        config.addProperty("type_thres", num(app, "type_thres"));
        // the essay-evaluation service's key and secret (its authorize call signs with them)
        config.addProperty("engine_app_key", str(app, "engine_id"));
        config.addProperty("engine_app_secret", str(app, "secretKey"));
        String[][] flags = {
                {"pay_able", "pay_able"}, {"register", "isregister"}, {"show_school", "show_school"},
                {"show_my_class", "show_myclass"}, {"updpasswd", "show_update_password"},
                {"bindtel", "show_bind_tel"}, {"to_pay", "show_novip_to_pay"},
                {"has_card_pay", "center_cdkey_display"}, {"has_member_pay", "center_member_display"},
                {"change_student_name", "change_studentname"}, {"composition", "composition_correction"},
                {"can_use", "can_use"}};
        for (String[] flag : flags) {
            config.addProperty(flag[0], num(app, flag[1]));
        }
        // the modules are shown unless the app says otherwise
        String[][] modules = {{"show_homework", "homeword_model_display", "homework_text", "homeword_model_text"},
                {"show_practice", "exercise_model_display", null, null},
                {"show_mock_exam", "exam_model_display", null, null},
                {"show_dubbing", "dub_model_display", null, null}};
        for (String[] module : modules) {
            config.addProperty(module[0], app.has(module[1]) ? num(app, module[1]) : 1);
            if (module[2] != null && !str(app, module[3]).isEmpty()) {
                config.addProperty(module[2], str(app, module[3]));
            }
        }
        String tryout = str(user, "tryout_vip_end");
        config.addProperty("has_trial", !tryout.isEmpty() && tryout.compareTo(DAY.format(new Date())) >= 0 ? 1 : 0);
        return config;
    }

    /** The newest version of the app (seed "app".version), as UpdateAppManager reads it. */
    private static JsonObject version(Store store, Request r) {
        JsonObject app = store.object("app");
        JsonObject newest = app.has("version") && app.get("version").isJsonObject()
                ? app.getAsJsonObject("version") : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("version_code", num(newest, "version_code"));
        data.addProperty("version_name", str(newest, "version_name"));
        String url = str(newest, "download_url");
        data.addProperty("download_url", url.isEmpty() || url.contains("://") ? url : r.baseUrl() + url);
        data.addProperty("description", str(newest, "description"));
        return data;
    }

    static boolean isVip(JsonObject user) {
        String end = str(user, "vip_end");
        return !end.isEmpty() && end.compareTo(DAY.format(new Date())) >= 0;
    }

    static JsonObject userInfo(Store store, JsonObject user) {
        JsonObject klass = store.find("classes", "id", str(user, "class_id"));
        JsonObject school = klass == null ? null : store.find("schools", "id", str(klass, "school_id"));
        JsonObject data = new JsonObject();
        data.addProperty("id", str(user, "id"));
        data.addProperty("mobile", str(user, "mobile"));
        data.addProperty("username", str(user, "username"));
        data.addProperty("truename", str(user, "truename"));
        data.addProperty("sex", str(user, "sex"));
        data.addProperty("avatar", str(user, "avatar"));
        data.addProperty("role", "student");
        data.addProperty("isVip", isVip(user) ? 1 : 0);
        data.addProperty("vipEndtime", str(user, "vip_end"));
        data.addProperty("tryoutVipEndtime", str(user, "tryout_vip_end"));
        data.addProperty("vipDays", String.valueOf(vipDays(user)));
        data.addProperty("studentId", str(user, "student_id"));
        data.addProperty("studentState", klass == null ? "0" : "1");
        data.addProperty("schoolId", klass == null ? "" : str(klass, "school_id"));
        data.addProperty("schoolName", str(school, "name"));
        data.addProperty("classId", str(user, "class_id"));
        data.addProperty("className", str(klass, "name"));
        data.addProperty("gradeId", klass == null ? 0 : num(klass, "grade_id"));
        data.addProperty("gradeName", str(klass, "grade_name"));
        data.addProperty("versionId", str(user, "version_id"));
        data.addProperty("period", str(user, "period"));
        data.addProperty("periodName", str(user, "period_name"));
        return data;
    }

    private static long vipDays(JsonObject user) {
        if (!isVip(user)) {
            return 0;
        }
        try {
            long end = DAY.parse(str(user, "vip_end")).getTime();
            return Math.max(0, (end - System.currentTimeMillis()) / 86400000L + 1);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Reply register(Store store, Request r) {
        String mobile = r.get("mobile");
        String password = r.get("password");
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail("2001", "手机号格式不正确");
        }
        if (password.length() < 6 || password.length() > 16) {
            return Reply.fail("2003", "密码长度应为6-16位");
        }
        String code = store.smsCodes.get(mobile);
        if (code == null || !code.equals(r.get("code"))) {
            return Reply.fail("2002", "验证码错误");
        }
        if (store.find("users", "mobile", mobile) != null || store.find("users", "username", mobile) != null) {
            return Reply.fail("2004", "该手机号已注册");
        }
        store.smsCodes.remove(mobile);
        JsonObject user = new JsonObject();
        user.addProperty("id", store.nextId());
        user.addProperty("mobile", mobile);
        user.addProperty("username", mobile);
        user.addProperty("password", password);
        user.addProperty("truename", "");
        user.addProperty("class_id", "");
        user.addProperty("period", "1");
        store.list("users").add(user);
        return Reply.ok(str(user, "id"));
    }

    private static Reply resetPassword(Store store, Request r) {
        String password = r.get("password");
        if (!password.equals(r.get("repassword"))) {
            return Reply.fail("2005", "两次输入的密码不一致");
        }
        if (password.length() < 6 || password.length() > 16) {
            return Reply.fail("2003", "密码长度应为6-16位");
        }
        JsonObject user = store.userByToken(r.get("access-token"));
        if (user == null) {
            // found by mobile and SMS code
            String mobile = r.get("mobile");
            String code = store.smsCodes.get(mobile);
            if (code == null || !code.equals(r.get("code"))) {
                return Reply.fail("2002", "验证码错误");
            }
            user = store.find("users", "mobile", mobile);
            if (user == null) {
                return Reply.fail("2006", "该手机号未注册");
            }
            store.smsCodes.remove(mobile);
        }
        user.addProperty("password", password);
        return Reply.ok(true);
    }

    /** Binds a new mobile number to the user, checked with the SMS code sent to it. */
    private static Reply bindMobile(Store store, JsonObject user, Request r) {
        String mobile = r.get("mobile");
        String code = store.smsCodes.get(mobile);
        String given = r.params.containsKey("verifycode") ? r.get("verifycode") : r.get("code");
        if (code == null || !code.equals(given)) {
            return Reply.fail("2002", "验证码错误");
        }
        JsonObject holder = store.find("users", "mobile", mobile);
        if (holder != null && holder != user) {
            return Reply.fail("2004", "该手机号已注册");
        }
        store.smsCodes.remove(mobile);
        user.addProperty("mobile", mobile);
        return Reply.ok(mobile);
    }

    private static Reply modifyPassword(JsonObject user, Request r) {
        if (!r.get("old_password").equals(str(user, "password"))) {
            return Reply.fail("2007", "原密码错误");
        }
        String password = r.get("new_password");
        if (password.length() < 6 || password.length() > 16) {
            return Reply.fail("2003", "密码长度应为6-16位");
        }
        user.addProperty("password", password);
        return Reply.ok(true);
    }

    private static Reply checkClass(Store store, Request r) {
        JsonObject klass = store.find("classes", "key", r.get("class_key"));
        if (klass == null) {
            return Reply.fail("2101", "班级密钥不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("class_id", num(klass, "id"));
        data.addProperty("grade_name", str(klass, "grade_name") + str(klass, "name"));
        data.addProperty("teacher_name", str(klass, "teacher_name"));
        return Reply.ok(data);
    }

    private static Reply modifyClass(Store store, JsonObject user, Request r) {
        JsonObject klass = store.find("classes", "id", r.get("class_id"));
        if (klass == null) {
            return Reply.fail("2101", "班级不存在");
        }
        user.addProperty("class_id", str(klass, "id"));
        JsonObject school = store.find("schools", "id", str(klass, "school_id"));
        JsonObject data = new JsonObject();
        data.addProperty("class_id", str(klass, "id"));
        data.addProperty("class_name", str(klass, "name"));
        data.addProperty("school_id", str(klass, "school_id"));
        data.addProperty("school_name", str(school, "name"));
        return Reply.ok(data);
    }

    /** Uses a redeem code (or card key): adds its days to the VIP time. */
    static Reply redeem(Store store, JsonObject user, String code) {
        JsonObject card = store.find("redeem_codes", "code", code);
        if (card == null) {
            return Reply.fail("2201", "兑换码不存在");
        }
        if (!str(card, "used_by").isEmpty()) {
            return Reply.fail("2202", "兑换码已使用");
        }
        card.addProperty("used_by", str(user, "id"));
        extendVip(user, num(card, "days"));
        return Reply.ok(XiaotServer.map("days", num(card, "days"), "vip_end", str(user, "vip_end")));
    }

    static void extendVip(JsonObject user, int days) {
        Calendar calendar = Calendar.getInstance();
        if (isVip(user)) {
            try {
                calendar.setTime(DAY.parse(str(user, "vip_end")));
            } catch (Exception ignored) {
                // keeps today
            }
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        user.addProperty("vip_end", DAY.format(calendar.getTime()));
    }

    static String now() {
        return TIME.format(new Date());
    }

    static JsonElement parse(String json) {
        try {
            return JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return new com.google.gson.JsonPrimitive(json);
        }
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    static JsonArray array(Object o) {
        return XiaotServer.GSON.toJsonTree(o).getAsJsonArray();
    }

    static Map<String, Object> page(int page, int total) {
        return XiaotServer.map("page", page, "total", total);
    }
}
