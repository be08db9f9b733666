package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The study lists: studyList (the courses of one type the user may study, filtered and paged), the
 * course tables by course type (1 onlineCourses, 2 faceCourses, 3 trainings, 4 liveCourses), the
 * user's order of a course (courseOrders), and the live room pages (/live/WEBCAST_ID) that the
 * live courses' LIVE_URL points at. Course categories are courseTypes (TYPE_ID, TYPE_PID,
 * TYPE_NAME); a course is in the category of its TYPE_NAME.
 */
final class ListsServlets {

    private ListsServlets() {
    }

    static void register(BackendServer server) {
        server.route("jsonajaxs.aspx", "studyList", form -> listReply(courseRows(server, form.get("courseType"),
                form.get("userId"), form.get("courseName"), form.get("typeid"), true), form));
        for (JsonElement e : server.data.getAsJsonArray("liveCourses")) {
            JsonObject live = e.getAsJsonObject();
            String page = "<html><body><h1>直播间</h1><p>" + live.get("GOODS_NAME").getAsString() + "</p></body></html>";
            server.files.put("/live/" + live.get("WEBCAST_ID").getAsString(), page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The course table of a course type ("2" face, "3" training, "4" live, else online). */
    static String table(String courseType) {
        return "2".equals(courseType) ? "faceCourses" : "3".equals(courseType) ? "trainings"
                : "4".equals(courseType) ? "liveCourses" : "onlineCourses";
    }

    /**
     * The courses of one type as the course lists show them to a user, in table order. Each row is
     * a copy of the course (without its path and plans) with GOODS_TYPE, COURSE_REQUIRED as
     * "true"/"false", the user's ORDER_STATUS (未报名 without an order) and ORDER_REMARKS, LIVE_ROLE
     * (the user's ROLE_NAME), and for trainings ENABLE_PATH and RESOURCE_COUNT (steps of its path).
     * A non-empty name keeps the courses whose GOODS_NAME contains it; a non-empty typeid those whose
     * category or its parent has that TYPE_ID; studyOnly those the user may study (已通过/已授权).
     * studyList pages these with listReply; the course grid's CourseType (all courses) and
     * coursename (name and typeid) can do the same with studyOnly false.
     */
    static JsonArray courseRows(BackendServer server, String courseType, String userId, String name, String typeid,
                                boolean studyOnly) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray(table(courseType))) {
            JsonObject course = e.getAsJsonObject();
            JsonObject order = order(server, userId, course);
            String status = order == null ? "未报名" : order.get("ORDER_STATUS").getAsString();
            JsonObject type = server.findBy("courseTypes", "TYPE_NAME", course.get("TYPE_NAME").getAsString());
            if (studyOnly && !status.equals("已通过") && !status.equals("已授权")
                    || name != null && !name.isEmpty() && !course.get("GOODS_NAME").getAsString().contains(name)
                    || typeid != null && !typeid.isEmpty() && (type == null
                    || !typeid.equals(type.get("TYPE_ID").getAsString()) && !typeid.equals(type.get("TYPE_PID").getAsString()))) {
                continue;
            }
            JsonObject row = course.deepCopy();
            row.remove("plans");
            if (row.has("path")) {
                row.addProperty("RESOURCE_COUNT", String.valueOf(row.remove("path").getAsJsonArray().size()));
            }
            row.addProperty("GOODS_TYPE", table(courseType).equals("onlineCourses") ? "1" : courseType);
            row.addProperty("COURSE_REQUIRED", String.valueOf(course.get("COURSE_REQUIRED").getAsString().equals("1")));
            row.addProperty("ORDER_STATUS", status);
            row.addProperty("ORDER_REMARKS", order != null && order.has("ORDER_REMARKS") ? order.get("ORDER_REMARKS").getAsString() : "");
            row.addProperty("LIVE_ROLE", role(server, userId));
            rows.add(row);
        }
        return rows;
    }

    /** The lists' reply: errCode, total (all rows), subtotal (this page) and the page under data.dtcourse. */
    static JsonObject listReply(JsonArray rows, Map<String, String> form) {
        JsonObject reply = BackendServer.page(rows, form);
        JsonObject data = new JsonObject();
        data.add("dtcourse", reply.remove("data"));
        reply.add("data", data);
        return reply;
    }

    /** The user's order of the course, or null. */
    static JsonObject order(BackendServer server, String userId, JsonObject course) {
        for (JsonElement e : server.data.getAsJsonArray("courseOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("USER_ID").getAsString().equals(userId)
                    && order.get("COURSE_ID").getAsString().equals(course.get("COURSE_ID").getAsString())) {
                return order;
            }
        }
        return null;
    }

    /** A live course's details get the live room's address and the user's role. */
    static void addLive(BackendServer server, JsonObject details, String userId) {
        details.addProperty("LIVE_URL", server.baseUrl() + "live/" + details.get("WEBCAST_ID").getAsString());
        details.addProperty("LIVE_ROLE", role(server, userId));
    }

    /** The user's ROLE_NAME, "" without one. */
    private static String role(BackendServer server, String userId) {
        JsonObject user = server.findBy("users", "USER_ID", userId);
        return user == null || !user.has("ROLE_NAME") ? "" : user.get("ROLE_NAME").getAsString();
    }
}
