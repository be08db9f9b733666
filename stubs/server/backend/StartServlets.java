/*
 * Handles sign-in, registration, daily and QR sign-ins, the unread count and the home and course
 * lists, all against the server's shared data. Login removes its code from server.codes, so each
 * code works once. Login2 only reads server.codes by access_token and also needs the stored
 * OPEN_ID to match. Registration numbers the new user as 1000 plus the user count plus one, so
 * with 4 users the id is "1005". It first sets every PROFILE field to "", so that profile can
 * later read each field as a string. Daily sign-ins compare ISO dates from LocalDate.now(), so
 * "today" follows the server's clock. mynewscount sends the unread count as the first argument of
 * BackendServer.error.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;

/** The stand-in's servlets of sign-in, registration, daily and QR sign-in, unread count, the home page, the course grid (rows of ListsServlets) and the course categories (two levels of courseTypes). */
final class StartServlets {

    /** The user's fields that sign-in hands the app. */
    private static final String[] PROFILE = {"USER_ID", "USER_NAME", "STU_ENNAME", "STU_CNNAME", "STU_SEX", "STU_EMAIL",
            "STU_PIC", "DEP_NAME", "P_NAME", "ROLE_NAME", "STU_PHONE", "OPEN_ID", "HEAD_NAME"};

    private StartServlets() {
    }

    static void register(BackendServer server) {
        server.route("JsonAjaxNew.aspx", "Login", form -> profile(server, server.codes.remove(String.valueOf(form.get("code")))));
        server.route("JsonAjaxNew.aspx", "Login2", form -> {
            JsonObject user = server.findBy("users", "USER_ID", String.valueOf(server.codes.get(form.get("access_token"))));
            return user != null && user.get("OPEN_ID").getAsString().equals(form.get("openid"))
                    ? profile(server, user.get("USER_ID").getAsString()) : BackendServer.error("1", "授权无效");
        });
        server.route("jsonajax.aspx", "Register", form -> {
            if (server.findBy("users", "USER_NAME", form.get("phone")) != null) {
                return BackendServer.error("1", "该手机号已注册");
            }
            JsonObject user = new JsonObject();
            for (String key : PROFILE) {
                user.addProperty(key, "");
            }
            user.addProperty("USER_ID", String.valueOf(1000 + server.data.getAsJsonArray("users").size() + 1));
            user.addProperty("USER_NAME", form.get("phone"));
            user.addProperty("STU_PHONE", form.get("phone"));
            user.addProperty("STU_EMAIL", form.get("email") == null ? "" : form.get("email"));
            user.addProperty("OPEN_ID", "open-" + user.get("USER_ID").getAsString());
            user.addProperty("password", form.get("userPwd"));
            server.data.getAsJsonArray("users").add(user);
            return BackendServer.ok("注册成功");
        });
        server.route("JsonAjaxNew.aspx", "getsign", form ->
                signedToday(server, form.get("userid")) ? BackendServer.error("1", "今日已签到") : BackendServer.ok("今日未签到"));
        server.route("JsonAjaxNew.aspx", "sign", form -> {
            if (signedToday(server, form.get("userid"))) {
                return BackendServer.error("1", "今日已签到");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("userid", form.get("userid"));
            sign.addProperty("date", LocalDate.now().toString());
            server.data.getAsJsonArray("signs").add(sign);
            return BackendServer.ok("签到成功");
        });
        server.route("JsonAjaxNew.aspx", "scansign", form -> {
            JsonObject session = server.findBy("signsessions", "id", String.valueOf(form.get("id")));
            if (session == null) {
                return BackendServer.error("1", "签到不存在");
            }
            JsonArray signed = session.getAsJsonArray("signed");
            if (server.findBy("users", "USER_ID", String.valueOf(form.get("userid"))) == null) {
                return BackendServer.error("1", "用户不存在");
            }
            if (signed.contains(new JsonPrimitive(form.get("userid")))) {
                return BackendServer.error("2", "已签到");
            }
            signed.add(form.get("userid"));
            return BackendServer.ok("签到成功");
        });
        server.route("JsonAjaxNew.aspx", "mynewscount", form -> server.findBy("users", "USER_ID", String.valueOf(form.get("userId"))) == null
                ? BackendServer.error("-1", "用户不存在") : BackendServer.error(String.valueOf(unread(server, form.get("userId"), "1")), ""));
        server.route("jsonajaxs.aspx", "IndexPx", form -> {
            JsonObject data = new JsonObject();
            data.addProperty("notice", unread(server, form.get("userId"), "1"));
            data.addProperty("news", unread(server, form.get("userId"), "2"));
            JsonArray banners = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("banners")) {
                JsonObject banner = element.getAsJsonObject().deepCopy();
                banner.addProperty("url", server.baseUrl() + banner.get("url").getAsString());
                banners.add(banner);
            }
            data.add("Imgs", banners);
            data.add("dtNet", first(ListsServlets.courseRows(server, "1", form.get("userId"), null, null, false)));
            data.add("dtPeople", first(ListsServlets.courseRows(server, "2", form.get("userId"), null, null, false)));
            data.add("dtClass", first(ListsServlets.courseRows(server, "3", form.get("userId"), null, null, false)));
            JsonObject reply = BackendServer.ok("");
            reply.add("data", data);
            return reply;
        });
        server.route("jsonajaxs.aspx", "CourseType", form -> ListsServlets.listReply(ListsServlets.courseRows(server,
                form.get("courseType"), form.get("userId"), null, null, false), form));
        server.route("jsonajaxs.aspx", "coursename", form -> ListsServlets.listReply(ListsServlets.courseRows(server,
                form.get("courseType"), form.get("userId"), form.get("courseName"), form.get("typeid"), false), form));
        server.route("JsonAjaxNew.aspx", "getsystemtype", form -> {
            JsonArray types = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("courseTypes")) {
                if (element.getAsJsonObject().get("TYPE_PID").getAsString().equals("0")) {
                    JsonObject type = element.getAsJsonObject().deepCopy();
                    JsonArray table = new JsonArray();
                    for (JsonElement sub : server.data.getAsJsonArray("courseTypes")) {
                        if (sub.getAsJsonObject().get("TYPE_PID").getAsString().equals(type.get("TYPE_ID").getAsString())) {
                            table.add(sub);
                        }
                    }
                    type.add("TABLE", table);
                    types.add(type);
                }
            }
            JsonObject reply = BackendServer.ok("");
            reply.add("data", types);
            reply.addProperty("total", types.size());
            reply.addProperty("subtotal", types.size());
            return reply;
        });
    }

    /** The sign-in reply: the user's record as it stands now, every field as a string. */
    private static JsonObject profile(BackendServer server, String userId) {
        JsonObject user = userId == null ? null : server.findBy("users", "USER_ID", userId);
        if (user == null) {
            return BackendServer.error("1", "授权码无效");
        }
        JsonObject data = new JsonObject();
        for (String key : PROFILE) {
            data.addProperty(key, user.get(key).getAsString());
        }
        JsonObject reply = BackendServer.ok("");
        reply.add("data", data);
        return reply;
    }

    /** The home page shows the first three courses of a type. */
    private static JsonArray first(JsonArray rows) {
        JsonArray part = new JsonArray();
        for (int i = 0; i < rows.size() && i < 3; i++) {
            part.add(rows.get(i));
        }
        return part;
    }

    /** The user's messages ("1") or the notices to all ("2") that the user has not opened yet. */
    private static int unread(BackendServer server, String userId, String category) {
        int count = 0;
        for (JsonElement element : server.data.getAsJsonArray("news")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("category").getAsString().equals(category)
                    && (row.get("USER_ID").getAsString().isEmpty() || row.get("USER_ID").getAsString().equals(userId))
                    && !row.getAsJsonArray("READ_BY").contains(new JsonPrimitive(userId))) {
                count++;
            }
        }
        return count;
    }

    private static boolean signedToday(BackendServer server, String userId) {
        for (JsonElement sign : server.data.getAsJsonArray("signs")) {
            if (sign.getAsJsonObject().get("userid").getAsString().equals(userId)
                    && sign.getAsJsonObject().get("date").getAsString().equals(LocalDate.now().toString())) {
                return true;
            }
        }
        return false;
    }
}
