package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

/**
 * The profile editors' servlets: ReviseUrseInfo and changes (jsonajax), getposition and dep
 * (JsonAjaxNew), and the position/department branches of JsonAjaxNew update.
 */
final class ProfileServlets {

    private ProfileServlets() {
    }

    static void register(BackendServer server) {
        server.route("jsonajax.aspx", "ReviseUrseInfo", form -> revise(server, form));
        server.route("jsonajax.aspx", "changes", form -> changeHead(server, form));
        server.route("JsonAjaxNew.aspx", "getposition", form -> list(server, "positions", null, null));
        server.route("JsonAjaxNew.aspx", "dep", form -> list(server, "departments", "DEP_PID", form.get("depid")));
    }

    /** Sets whichever of e-mail, phone and sex the form carries; replies the user record. */
    private static JsonObject revise(BackendServer server, Map<String, String> form) {
        JsonObject user = server.findBy("users", "USER_ID", form.get("userId"));
        if (user == null) {
            return BackendServer.error("1", "用户不存在");
        }
        String[][] fields = {{"stuemail", "STU_EMAIL"}, {"stuphone", "STU_PHONE"}, {"stusex", "STU_SEX"}};
        for (String[] field : fields) {
            if (form.containsKey(field[0])) {
                user.addProperty(field[1], form.get(field[0]));
            }
        }
        return withUser(user);
    }

    /** Stores the Base64 JPEG, serves it under upload/head/, and points STU_PIC at it. */
    private static JsonObject changeHead(BackendServer server, Map<String, String> form) {
        JsonObject user = server.findBy("users", "USER_ID", form.get("userId"));
        if (user == null || form.get("imgstring") == null) {
            return BackendServer.error("1", "上传失败");
        }
        String path = "/upload/head/" + form.get("userId") + "-" + server.files.size() + ".jpg";
        server.files.put(path, Base64.getMimeDecoder().decode(form.get("imgstring")));
        user.addProperty("STU_PIC", server.baseUrl() + path.substring(1));
        return withUser(user);
    }

    /** Rows of a table, all of them or those whose parent column equals the given id. */
    private static JsonObject list(BackendServer server, String table, String parentKey, String parent) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : server.data.getAsJsonArray(table)) {
            if (parentKey == null || row.getAsJsonObject().get(parentKey).getAsString().equals(parent)) {
                rows.add(row);
            }
        }
        JsonObject reply = BackendServer.ok("");
        reply.add("data", rows);
        return reply;
    }

    /** update with pid or depid: the user's id and name of that position/department. */
    static JsonObject move(BackendServer server, JsonObject user, String table, String idKey, String id, String nameKey) {
        JsonObject row = server.findBy(table, idKey, id);
        if (row == null) {
            return BackendServer.error("1", "不存在");
        }
        user.addProperty(idKey, id);
        user.addProperty(nameKey, row.get(nameKey).getAsString());
        return BackendServer.ok("修改成功");
    }

    private static JsonObject withUser(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        JsonObject data = new JsonObject();
        data.add("dtUserInfo", info);
        JsonObject reply = BackendServer.ok("");
        reply.add("data", data);
        return reply;
    }
}
