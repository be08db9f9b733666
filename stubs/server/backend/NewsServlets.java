package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in servlets of the news area: messages and notices (table "news": category "1" message to
 * USER_ID, "2" notice to all; READ_BY lists the users who opened it) with the page each item links
 * to, and the forum's posts and replies (tables "forum_posts", "forum_replies").
 */
final class NewsServlets {

    private NewsServlets() {
    }

    static void register(BackendServer server) {
        server.route("jsonajaxs.aspx", "NewNotice", form -> newNotice(server, form));
        server.route("jsonajaxs.aspx", "ForumPostList", form -> postList(server, form));
        server.route("jsonajaxs.aspx", "ForumReplyList", form -> replyList(server, form));
        server.route("jsonajaxs.aspx", "ForumSubmitReply", form -> submitReply(server, form));
    }

    /** Rows of a table that pass the filter, in the given order. */
    private static JsonArray select(BackendServer server, String table, Predicate<JsonObject> filter,
                                    Comparator<JsonObject> order) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : server.data.getAsJsonArray(table)) {
            if (filter.test(row.getAsJsonObject())) {
                rows.add(row.getAsJsonObject());
            }
        }
        rows.sort(order);
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private static Comparator<JsonObject> by(String key) {
        return Comparator.comparing(row -> row.get(key).getAsString());
    }

    /**
     * NewNotice: one page of the user's messages (type 1) or of the notices (type 2), newest first,
     * as data.dtcourse; "type" "1" = this user opened it; "url" = the item's page for this user.
     */
    private static JsonObject newNotice(BackendServer server, Map<String, String> form) {
        String userId = form.get("userId");
        JsonArray rows = select(server, "news", row -> row.get("category").getAsString().equals(form.get("type"))
                        && (row.get("USER_ID").getAsString().isEmpty() || row.get("USER_ID").getAsString().equals(userId)),
                by("news_send_date").reversed());
        JsonObject reply = BackendServer.page(rows, form);
        JsonArray items = new JsonArray();
        for (JsonElement element : reply.getAsJsonArray("data")) {
            JsonObject row = element.getAsJsonObject();
            String page = row.get("news_id").getAsString() + "_" + userId;
            server.route("newspage.aspx", page, pageForm -> openPage(row, userId));
            JsonObject item = new JsonObject();
            for (String key : new String[]{"news_id", "news_name", "type_name", "commend", "news_send_date"}) {
                item.add(key, row.get(key));
            }
            item.addProperty("url", server.baseUrl() + "interface/newspage.aspx?servletName=" + page);
            item.addProperty("type", row.getAsJsonArray("READ_BY").contains(new JsonPrimitive(userId)) ? "1" : "0");
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("dtcourse", items);
        reply.add("data", data);
        reply.addProperty("subtotal", reply.get("subtotal").getAsString());
        return reply;
    }

    /** The page of one message or notice: fetching it marks it opened by the user. */
    private static JsonObject openPage(JsonObject row, String userId) {
        JsonArray readBy = row.getAsJsonArray("READ_BY");
        if (!readBy.contains(new JsonPrimitive(userId))) {
            readBy.add(userId);
        }
        JsonObject reply = BackendServer.ok(row.get("news_name").getAsString());
        reply.add("body", row.get("body"));
        return reply;
    }

    /** ForumPostList: one page of a board's posts, pinned first, then newest first. */
    private static JsonObject postList(BackendServer server, Map<String, String> form) {
        Comparator<JsonObject> pinned = Comparator.comparing(row -> !row.get("SET_TOP").getAsBoolean());
        return BackendServer.page(select(server, "forum_posts",
                row -> row.get("TYPE_ID").getAsString().equals(form.get("typeid")),
                pinned.thenComparing(by("SEND_SEND_DATE").reversed())), form);
    }

    /** ForumReplyList: the post and one page of its replies, newest first (a new reply is on page 1). */
    private static JsonObject replyList(BackendServer server, Map<String, String> form) {
        JsonObject post = server.findBy("forum_posts", "SEND_ID", form.get("postid"));
        if (post == null) {
            return BackendServer.error("1", "帖子不存在");
        }
        JsonObject reply = BackendServer.page(select(server, "forum_replies",
                row -> row.get("SEND_ID").getAsString().equals(form.get("postid")), by("REPLY_SEND_DATE").reversed()), form);
        reply.add("post", post);
        return reply;
    }

    /** ForumSubmitReply: stores the reply and notes it on the post as its last reply. */
    private static JsonObject submitReply(BackendServer server, Map<String, String> form) {
        JsonObject post = server.findBy("forum_posts", "SEND_ID", form.get("postid"));
        JsonObject user = server.findBy("users", "USER_ID", form.get("userid"));
        String body = form.get("body") == null ? "" : form.get("body").trim();
        if (post == null || user == null || body.isEmpty()) {
            return BackendServer.error("1", body.isEmpty() ? "回复内容不能为空" : "帖子或用户不存在");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject reply = new JsonObject();
        reply.add("SEND_ID", post.get("SEND_ID"));
        reply.addProperty("USER_ID", Integer.parseInt(user.get("USER_ID").getAsString()));
        reply.add("REPLY_USER_NAME", user.get("STU_CNNAME"));
        reply.addProperty("REPLY_BODY", body);
        reply.addProperty("REPLY_SEND_DATE", now);
        server.data.getAsJsonArray("forum_replies").add(reply);
        post.addProperty("REPLY_COUNT", post.get("REPLY_COUNT").getAsInt() + 1);
        post.add("REPLY_USER_NAME", user.get("STU_CNNAME"));
        post.addProperty("REPLY_SEND_DATE", now);
        return BackendServer.ok("回复成功");
    }
}
