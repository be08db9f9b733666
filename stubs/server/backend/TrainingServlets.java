/*
 * Serves training paths, enrolment and face-course details from the tables of the one server it
 * holds. path sorts a training's steps by LINK_SORT. When map is true, currentSort is the first
 * required step the user has not finished. Otherwise, or when every step is finished, it is the
 * last step's sort, and "0" for an empty path. Only the first matching study record of each
 * courseware is checked, and an online course with no coursewares counts as finished. Enrolment
 * reuses the user's existing order and resets it to 已报名, so re-enrolling after a refusal adds no
 * second order. status reads only the first matching order.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Training courses: a training's learning path (trainings[].path, steps pointing at onlineCourses
 * and faceCourses by GOODS_ID) with this user's current step, enrolment (courseOrders), and the
 * face course details. A step is done when it is an online course whose coursewares all have the
 * user's studyRecords up to LINK_LENGTH, or a face course with the user's faceAttendance.
 */
final class TrainingServlets {

    private final BackendServer server;

    private TrainingServlets(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        TrainingServlets s = new TrainingServlets(server);
        server.route("jsonajaxs.aspx", "classResourceByUser", s::classResourceByUser);
        server.route("jsonajaxs.aspx", "classResource", form -> s.path(s.training(form.get("classid")), null, false));
        server.route("jsonajaxs.aspx", "EnrollCourse", s::enroll);
        server.route("jsonajaxs.aspx", "coursenet", s::coursenet);
    }

    /** classResourceByUser: the path of a training the user holds; map "true" stops at the first required step not done. */
    private JsonObject classResourceByUser(Map<String, String> form) {
        JsonObject training = training(form.get("classid"));
        if (training != null && !approved(status(form.get("userId"), training))) {
            return BackendServer.error("1", "未报名该培训");
        }
        return path(training, form.get("userId"), "true".equals(form.get("map")));
    }

    private JsonObject path(JsonObject training, String userId, boolean map) {
        if (training == null) {
            return BackendServer.error("1", "培训不存在");
        }
        List<JsonObject> steps = new ArrayList<>();
        training.getAsJsonArray("path").forEach(step -> steps.add(step.getAsJsonObject()));
        steps.sort(Comparator.comparingInt(step -> step.get("LINK_SORT").getAsInt()));
        JsonArray rows = new JsonArray();
        String current = null;
        for (JsonObject step : steps) {
            boolean face = step.get("LINK_TYPE").getAsString().equals("面授课程");
            JsonObject course = server.findBy(face ? "faceCourses" : "onlineCourses", "GOODS_ID", step.get("GOODS_ID").getAsString());
            JsonObject row = new JsonObject();
            for (String key : new String[]{"GOODS_ID", "GOODS_PICTURE", "GOODS_NAME", "TYPE_NAME"}) {
                row.add(key, course.get(key));
            }
            row.addProperty("COURSE_ID", course.get("COURSE_ID").getAsInt());
            for (String key : new String[]{"LINK_TYPE", "COURSE_REQUIRED", "BEGIN_DATE", "END_DATE", "LINK_SORT"}) {
                row.add(key, step.get(key));
            }
            rows.add(row);
            boolean blocks = map && current == null && step.get("COURSE_REQUIRED").getAsBoolean()
                    && !(face ? attended(userId, course) : studied(userId, course));
            if (blocks) {
                current = step.get("LINK_SORT").getAsString();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentSort", current != null ? current
                : steps.isEmpty() ? "0" : steps.get(steps.size() - 1).get("LINK_SORT").getAsString());
        data.add("data", rows);
        JsonObject reply = BackendServer.ok("");
        reply.add("data", data);
        return reply;
    }

    private boolean attended(String userId, JsonObject face) {
        return !where("faceAttendance", "USER_ID", userId, "GOODS_ID", face.get("GOODS_ID").getAsString()).isEmpty();
    }

    private boolean studied(String userId, JsonObject online) {
        for (JsonElement e : server.data.getAsJsonArray("coursewares")) {
            JsonObject ware = e.getAsJsonObject();
            if (ware.get("COURSE_ID").getAsString().equals(online.get("COURSE_ID").getAsString())) {
                List<JsonObject> record = where("studyRecords", "USER_ID", userId, "COURSEWARE_ID", ware.get("COURSEWARE_ID").getAsString());
                if (record.isEmpty() || record.get(0).get("SECONDS").getAsDouble() < ware.get("LINK_LENGTH").getAsDouble()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** EnrollCourse: a course not enrolled (or refused) gets a pending order 已报名. */
    private JsonObject enroll(Map<String, String> form) {
        String table = ListsServlets.table(form.get("courseType"));
        JsonObject course = server.findBy(table, "COURSE_ID", form.get("courseId"));
        String userId = form.get("userId");
        if (course == null || server.findBy("users", "USER_ID", userId) == null) {
            return BackendServer.error("1", "课程不存在");
        }
        String status = status(userId, course);
        if (!status.equals("未报名") && !status.equals("未通过")) {
            return BackendServer.error("1", "已报名");
        }
        List<JsonObject> orders = where("courseOrders", "USER_ID", userId, "COURSE_ID", course.get("COURSE_ID").getAsString());
        JsonObject order = orders.isEmpty() ? new JsonObject() : orders.get(0);
        if (orders.isEmpty()) {
            order.addProperty("USER_ID", userId);
            order.addProperty("COURSE_ID", course.get("COURSE_ID").getAsString());
            server.data.getAsJsonArray("courseOrders").add(order);
        }
        order.addProperty("ORDER_STATUS", "已报名");
        return BackendServer.ok("报名成功");
    }

    /** coursenet: a face course (by its goods id) with this user's order status. */
    private JsonObject coursenet(Map<String, String> form) {
        JsonObject course = server.findBy("faceCourses", "GOODS_ID", form.get("courseId"));
        if (course == null || !"2".equals(form.get("courseType"))) {
            return BackendServer.error("1", "课程不存在");
        }
        JsonObject data = course.deepCopy();
        data.addProperty("ORDER_STATUS", status(form.get("userId"), course));
        JsonObject reply = BackendServer.ok("");
        reply.add("data", data);
        return reply;
    }

    private JsonObject training(String classid) {
        return server.findBy("trainings", "COURSE_ID", classid);
    }

    private String status(String userId, JsonObject course) {
        List<JsonObject> orders = where("courseOrders", "USER_ID", userId, "COURSE_ID", course.get("COURSE_ID").getAsString());
        return orders.isEmpty() ? "未报名" : orders.get(0).get("ORDER_STATUS").getAsString();
    }

    private static boolean approved(String status) {
        return status.equals("已通过") || status.equals("已授权");
    }

    /** Rows of the table whose two keys hold the two values. */
    private List<JsonObject> where(String table, String key1, String value1, String key2, String value2) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get(key1).getAsString().equals(value1) && row.get(key2).getAsString().equals(value2)) {
                found.add(row);
            }
        }
        return found;
    }
}
