/*
 * Registers handlers on JsonAjaxNew.aspx that read and change the server's shared in-memory JSON
 * tables, so a change made by one request is seen by the next. Follow rows hold only USER_ID and
 * FOLLOW_USER_ID, and followIds scans them in either direction: the follow list and the follower
 * list come from the same scan with the two field names swapped. Paged lists go through
 * BackendServer.page and then numbered, which copies each row on the page before stamping
 * row_identityid, so the stored rows stay unchanged. numbered needs pageNum and pageSize to be
 * numeric; for example, page 2 of size 10 numbers its rows from 11. buygift accepts a count of one
 * to six digits with no leading zero. It checks both stock and points before it changes anything,
 * so a refused purchase leaves every table as it was. rank needs the userid key to be present but
 * never reads its value.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in servlets of the social screens: follows ("follows": USER_ID follows FOLLOW_USER_ID),
 * the user search, the teacher page ("teachers"), gifts ("gifts" with STOCK, "giftRecords") and
 * the rankings, all on the server's in-memory data.
 */
final class SocialServlets {

    private static final String H = "JsonAjaxNew.aspx";

    private SocialServlets() {
    }

    static void register(BackendServer server) {
        server.route(H, "myfollow", form -> numbered(
                usersWhere(server, form.get("userid"), "USER_ID", "FOLLOW_USER_ID"), form));
        server.route(H, "deletefollow", form -> {
            JsonObject follow = follow(server, form.get("myuserid"), form.get("deleteuserid"));
            if (follow == null) {
                return BackendServer.error("1", "未关注该用户");
            }
            server.data.getAsJsonArray("follows").remove(follow);
            return BackendServer.ok("取消关注成功");
        });
        server.route(H, "address", form -> distinct(server, "ADDRESS_NAME"));
        server.route(H, "head", form -> distinct(server, "HEAD_NAME"));
        server.route(H, "addfollowlist", form -> addFollowList(server, form));
        server.route(H, "addfollow", form -> {
            String me = form.get("myuserid");
            String other = form.get("adduserid");
            if (server.findBy("users", "USER_ID", me) == null || server.findBy("users", "USER_ID", other) == null
                    || me.equals(other) || follow(server, me, other) != null) {
                return BackendServer.error("1", "不能关注该用户");
            }
            JsonObject follow = new JsonObject();
            follow.addProperty("USER_ID", me);
            follow.addProperty("FOLLOW_USER_ID", other);
            server.data.getAsJsonArray("follows").add(follow);
            return BackendServer.ok("关注成功");
        });
        server.route(H, "teacherinfo", form -> teacherInfo(server, form.get("userid")));
        server.route(H, "gift", form -> numbered(server.data.getAsJsonArray("gifts"), form));
        server.route(H, "buygift", form -> buyGift(server, form));
        server.route(H, "rank", form -> form.containsKey("userid") ? rank(server, form.get("type"))
                : BackendServer.error("1", "参数不能为空"));
    }

    /** One user as a row of the follow lists. */
    private static JsonObject userRow(BackendServer server, JsonObject user) {
        String id = user.get("USER_ID").getAsString();
        JsonObject row = new JsonObject();
        row.add("STU_PIC", user.get("STU_PIC"));
        row.add("STU_CNNAME", user.get("STU_CNNAME"));
        row.add("HEAD_NAME", user.get("HEAD_NAME"));
        row.addProperty("CONCERNE_LENTH", followIds(server, id, "USER_ID", "FOLLOW_USER_ID").size());
        row.addProperty("BE_CONCERNE_LENTH", followIds(server, id, "FOLLOW_USER_ID", "USER_ID").size());
        row.addProperty("USER_ID", user.get("USER_ID").getAsInt());
        return row;
    }

    /** The ids on the {@code other} side of the follows whose {@code side} is the given user. */
    private static List<String> followIds(BackendServer server, String userId, String side, String other) {
        List<String> ids = new ArrayList<>();
        for (JsonElement f : server.data.getAsJsonArray("follows")) {
            if (f.getAsJsonObject().get(side).getAsString().equals(userId)) {
                ids.add(f.getAsJsonObject().get(other).getAsString());
            }
        }
        return ids;
    }

    private static JsonArray usersWhere(BackendServer server, String userId, String side, String other) {
        JsonArray rows = new JsonArray();
        for (String id : followIds(server, userId, side, other)) {
            rows.add(userRow(server, server.findBy("users", "USER_ID", id)));
        }
        return rows;
    }

    private static JsonObject follow(BackendServer server, String me, String other) {
        for (JsonElement f : server.data.getAsJsonArray("follows")) {
            JsonObject follow = f.getAsJsonObject();
            if (follow.get("USER_ID").getAsString().equals(me) && follow.get("FOLLOW_USER_ID").getAsString().equals(other)) {
                return follow;
            }
        }
        return null;
    }

    /** One page of the rows, each (a copy) numbered from 1 across pages in row_identityid. */
    private static JsonObject numbered(JsonArray rows, Map<String, String> form) {
        JsonObject reply = BackendServer.page(rows, form);
        JsonArray part = reply.getAsJsonArray("data");
        int offset = (Integer.parseInt(form.get("pageNum")) - 1) * Integer.parseInt(form.get("pageSize"));
        for (int i = 0; i < part.size(); i++) {
            part.set(i, part.get(i).deepCopy());
            part.get(i).getAsJsonObject().addProperty("row_identityid", offset + i + 1);
        }
        return reply;
    }

    private static JsonObject distinct(BackendServer server, String field) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            names.add(u.getAsJsonObject().get(field).getAsString());
        }
        JsonArray data = new JsonArray();
        for (String name : names) {
            JsonObject row = new JsonObject();
            row.addProperty(field, name);
            data.add(row);
        }
        JsonObject reply = BackendServer.ok("");
        reply.add("data", data);
        return reply;
    }

    /** Users that {@code userid} does not follow yet, filtered by region, level and part of the name. */
    private static JsonObject addFollowList(BackendServer server, Map<String, String> form) {
        String me = form.get("userid");
        List<String> followed = followIds(server, me, "USER_ID", "FOLLOW_USER_ID");
        JsonArray rows = new JsonArray();
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            String id = user.get("USER_ID").getAsString();
            if (id.equals(me) || followed.contains(id) || !matches(user, "ADDRESS_NAME", form.get("address"))
                    || !matches(user, "HEAD_NAME", form.get("headId"))
                    || !user.get("STU_CNNAME").getAsString().contains(nonNull(form.get("name")))) {
                continue;
            }
            rows.add(userRow(server, user));
        }
        JsonObject reply = numbered(rows, form);
        JsonObject data = new JsonObject();
        data.add("dtTeacherInfo", reply.remove("data"));
        reply.add("data", data);
        return reply;
    }

    private static boolean matches(JsonObject user, String field, String wanted) {
        return nonNull(wanted).isEmpty() || user.get(field).getAsString().equals(wanted);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static JsonObject teacherInfo(BackendServer server, String userId) {
        JsonObject teacher = server.findBy("teachers", "USER_ID", nonNull(userId));
        if (teacher == null) {
            return BackendServer.error("1", "讲师不存在");
        }
        JsonObject user = server.findBy("users", "USER_ID", userId);
        JsonObject info = new JsonObject();
        info.addProperty("USER_ID", user.get("USER_ID").getAsInt());
        info.addProperty("TEACHER_ID", teacher.get("TEACHER_ID").getAsInt());
        for (String key : new String[]{"TEACHER_NAME", "TEACHER_PHOTO", "TEACHER_INTRODUCTION"}) {
            info.add(key, teacher.get(key));
        }
        for (String key : new String[]{"HEAD_NAME", "SCORE", "CHARM_SCORE", "CONTRIBUTION_SCORE"}) {
            info.add(key, user.get(key));
        }
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject data = new JsonObject();
        data.add("dtTeacherInfo", infos);
        data.add("dataMyCourse", teacher.get("courses"));
        data.add("dataMyFollow", usersWhere(server, userId, "USER_ID", "FOLLOW_USER_ID"));
        data.add("dataMyConcerne", usersWhere(server, userId, "FOLLOW_USER_ID", "USER_ID"));
        JsonObject reply = BackendServer.ok("");
        reply.add("data", data);
        return reply;
    }

    /** Sends {@code count} gifts: takes stock and the sender's points, gives the receiver charm. */
    private static JsonObject buyGift(BackendServer server, Map<String, String> form) {
        JsonObject sender = server.findBy("users", "USER_ID", nonNull(form.get("userid")));
        JsonObject receiver = server.findBy("users", "USER_ID", nonNull(form.get("touserid")));
        JsonObject gift = server.findBy("gifts", "GOOD_ID", nonNull(form.get("goodid")));
        if (sender == null || receiver == null || gift == null || !nonNull(form.get("count")).matches("[1-9][0-9]{0,5}")) {
            return BackendServer.error("1", "参数不能为空");
        }
        int count = Integer.parseInt(form.get("count"));
        int stock = gift.get("STOCK").getAsInt();
        int cost = gift.get("GOOD_SCORE").getAsInt() * count;
        if (stock < count || sender.get("SCORE").getAsInt() < cost) {
            return BackendServer.error("-100", "库存不足或积分不足");
        }
        gift.addProperty("STOCK", stock - count);
        sender.addProperty("SCORE", sender.get("SCORE").getAsInt() - cost);
        receiver.addProperty("CHARM_SCORE", receiver.get("CHARM_SCORE").getAsInt() + gift.get("CHARM_SCORE").getAsInt() * count);
        JsonObject record = new JsonObject();
        record.add("USER_ID", sender.get("USER_ID"));
        record.add("TO_USER_ID", receiver.get("USER_ID"));
        record.add("GOOD_ID", gift.get("GOOD_ID"));
        record.addProperty("COUNT", count);
        server.data.getAsJsonArray("giftRecords").add(record);
        return BackendServer.ok("赠送成功");
    }

    /** All users ranked by charm, score or contribution, highest first (the request carries the userid field). */
    private static JsonObject rank(BackendServer server, String type) {
        String field = "cham".equals(type) ? "CHARM_SCORE" : "score".equals(type) ? "SCORE"
                : "contribution".equals(type) ? "CONTRIBUTION_SCORE" : null;
        if (field == null) {
            return BackendServer.error("1", "排行类型错误");
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            users.add(u.getAsJsonObject());
        }
        users.sort((a, b) -> b.get(field).getAsInt() - a.get(field).getAsInt());
        JsonArray data = new JsonArray();
        for (JsonObject user : users) {
            JsonObject row = new JsonObject();
            row.addProperty("NO", data.size() + 1);
            row.add("STU_CNNAME", user.get("STU_CNNAME"));
            row.add("LENTH", user.get(field));
            row.add("STU_PIC", user.get("STU_PIC"));
            data.add(row);
        }
        JsonObject reply = BackendServer.ok("");
        reply.add("data", data);
        return reply;
    }
}
