package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The settings screens' servlets: the latest release for the update check, and the password change. */
final class SettingsServlets {

    private SettingsServlets() {
    }

    static void register(BackendServer server) {
        server.route("jsonajaxs.aspx", "update", form -> latestRelease(server));
        server.route("jsonajax.aspx", "ReviseUrsePwd", form -> revisePassword(server, form));
    }

    /** The release with the latest Software_date (yyyy-MM-dd) under "data". */
    private static JsonObject latestRelease(BackendServer server) {
        JsonObject latest = null;
        for (JsonElement row : server.data.getAsJsonArray("releases")) {
            JsonObject release = row.getAsJsonObject();
            if (latest == null || release.get("Software_date").getAsString()
                    .compareTo(latest.get("Software_date").getAsString()) > 0) {
                latest = release;
            }
        }
        if (latest == null) {
            return BackendServer.error("1", "暂无版本信息");
        }
        JsonObject reply = BackendServer.ok("");
        reply.add("data", latest);
        return reply;
    }

    /** Checks the current password (userPwd) and stores the new one (userPwds), which sign-in then needs. */
    private static JsonObject revisePassword(BackendServer server, Map<String, String> form) {
        JsonObject user = server.findBy("users", "USER_ID", form.get("userId"));
        if (user == null) {
            return BackendServer.error("1", "用户不存在");
        }
        if (!user.get("password").getAsString().equals(form.get("userPwd"))) {
            return BackendServer.error("1", "原密码错误");
        }
        String newPassword = form.get("userPwds");
        if (newPassword == null || newPassword.isEmpty()) {
            return BackendServer.error("1", "新密码不能为空");
        }
        user.addProperty("password", newPassword);
        return BackendServer.ok("修改成功");
    }
}
