package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The personal records of the 我的 tab: votes taken, course enrolments (courseOrders, as EnrollCourse
 * stores them; cancelling a pending one), study time (studyRecords, as recordsstudied stores it), and
 * the scores of submitted exams (examAttempts of the exam servlets).
 */
final class RecordsServlets {

    /** The course tables and the GOODS_TYPE of their courses. */
    private static final String[] COURSE_TABLES = {"onlineCourses", "faceCourses", "trainings", "liveCourses"};

    private RecordsServlets() {
    }

    static void register(BackendServer server) {
        server.route("jsonajaxs.aspx", "votedlist", form -> paged(server, "votes", form, "VOTE_DATE", "dtvote", row -> row));
        server.route("jsonajaxs.aspx", "choosenotes", form -> paged(server, "courseOrders", form, null, "dtcourse",
                row -> enrolment(server, row, form.get("courseType"))));
        server.route("jsonajaxs.aspx", "RescindCourse", form -> rescind(server, form));
        server.route("jsonajax.aspx", "MyScore", form -> myScore(server, form));
        server.route("jsonajaxs.aspx", "studyrecord", form -> paged(server, "studyRecords", form, "END_TIME", "dtrecord",
                row -> studyRecord(server, row)));
    }

    /** A row as the app sees it, or null to leave it out. */
    interface RowView {
        JsonObject of(JsonObject row);
    }

    /**
     * The user's rows of a table (USER_ID = userId), newest first: later added first, then by the
     * date field when there is one; shown and paged under data.listName.
     */
    private static JsonObject paged(BackendServer server, String table, Map<String, String> form, String date,
                                    String listName, RowView shower) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : server.data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get("USER_ID").getAsString().equals(form.get("userId"))) {
                rows.add(0, row.getAsJsonObject());
            }
        }
        if (date != null) {
            rows.sort(Comparator.comparing((JsonObject row) -> row.get(date).getAsString()).reversed());
        }
        JsonArray shown = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject view = shower.of(row);
            if (view != null) {
                shown.add(view);
            }
        }
        JsonObject reply = BackendServer.page(shown, form);
        JsonObject data = new JsonObject();
        data.add(listName, reply.remove("data"));
        reply.add("data", data);
        return reply;
    }

    /** The course of that id in any course table, with its GOODS_TYPE, or null. */
    private static JsonObject course(BackendServer server, String courseId) {
        for (int i = 0; i < COURSE_TABLES.length; i++) {
            for (JsonElement row : server.data.getAsJsonArray(COURSE_TABLES[i])) {
                if (row.getAsJsonObject().get("COURSE_ID").getAsString().equals(courseId)) {
                    JsonObject course = row.getAsJsonObject().deepCopy();
                    course.addProperty("GOODS_TYPE", String.valueOf(i + 1));
                    return course;
                }
            }
        }
        return null;
    }

    /** An order as choosenotes shows it (of that course type, when one is sent); orders get an ORDER_ID when first shown. */
    private static JsonObject enrolment(BackendServer server, JsonObject order, String type) {
        JsonObject course = course(server, order.get("COURSE_ID").getAsString());
        if (course == null || type != null && !type.equals(course.get("GOODS_TYPE").getAsString())) {
            return null;
        }
        if (!order.has("ORDER_ID")) {
            int last = 0;
            for (JsonElement row : server.data.getAsJsonArray("courseOrders")) {
                last = Math.max(last, row.getAsJsonObject().has("ORDER_ID") ? row.getAsJsonObject().get("ORDER_ID").getAsInt() : 0);
            }
            order.addProperty("ORDER_ID", String.valueOf(last + 1));
        }
        JsonObject shown = new JsonObject();
        shown.add("ORDER_ID", order.get("ORDER_ID"));
        shown.add("COURSE_ID", order.get("COURSE_ID"));
        shown.add("GOODS_NAME", course.get("GOODS_NAME"));
        shown.add("GOODS_TYPE", course.get("GOODS_TYPE"));
        shown.add("ORDER_STATUS", order.get("ORDER_STATUS"));
        shown.addProperty("ORDER_DATE", order.has("ORDER_DATE") ? order.get("ORDER_DATE").getAsString() : "");
        return shown;
    }

    /** RescindCourse: only an order still 已报名 can be cancelled; it is deleted (the course reads 未报名 again). */
    private static JsonObject rescind(BackendServer server, Map<String, String> form) {
        for (JsonElement row : server.data.getAsJsonArray("courseOrders")) {
            JsonObject order = row.getAsJsonObject();
            if (order.has("ORDER_ID") && order.get("ORDER_ID").getAsString().equals(form.get("orderId"))
                    && order.get("ORDER_STATUS").getAsString().equals("已报名")) {
                server.data.getAsJsonArray("courseOrders").remove(order);
                return BackendServer.ok("");
            }
        }
        return BackendServer.error("1", "该选课不能取消");
    }

    /** A study record (seconds studied per courseware, last end time) with the course and courseware names. */
    private static JsonObject studyRecord(BackendServer server, JsonObject record) {
        JsonObject ware = server.findBy("coursewares", "COURSEWARE_ID", record.get("COURSEWARE_ID").getAsString());
        JsonObject course = course(server, ware.get("COURSE_ID").getAsString());
        JsonObject shown = new JsonObject();
        shown.add("COURSE_ID", ware.get("COURSE_ID"));
        shown.add("GOODS_NAME", course.get("GOODS_NAME"));
        shown.add("COURSEWARE_ID", ware.get("COURSEWARE_ID"));
        shown.add("COURSEWARE_NAME", ware.get("COURSEWARE_NAME"));
        shown.add("END_TIME", record.get("END_TIME"));
        shown.addProperty("LENGTH", record.get("SECONDS").getAsString());
        return shown;
    }

    /**
     * MyScore: one row per submitted attempt (examAttempts of the exam servlets) of the user's plans of
     * that type, newest first; score and pass state stay "" until the plan's results are published.
     */
    private static JsonObject myScore(BackendServer server, Map<String, String> form) {
        if (server.findBy("users", "USER_ID", form.get("userId")) == null) {
            return BackendServer.error("1", "用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("examAttempts")) {
            JsonObject attempt = e.getAsJsonObject();
            JsonObject plan = server.findBy("examPlans", "PlanId", attempt.get("PlanId").getAsString());
            if (attempt.get("UserId").getAsString().equals(form.get("userId")) && !attempt.get("Open").getAsBoolean()
                    && plan.get("PlanType").getAsString().equals(form.get("type"))) {
                boolean hidden = plan.get("IsunShowpoint").getAsString().equals("0")
                        && LocalDateTime.now().isBefore(LocalDateTime.parse(plan.get("PlanResultDate").getAsString()));
                JsonObject row = new JsonObject();
                for (String key : new String[]{"PlanId", "PlanName", "TypeName", "PlanPoint", "PlanPassPoint",
                        "IsunShowpoint", "PlanResultDate"}) {
                    row.add(key, plan.get(key));
                }
                row.addProperty("Pointe", hidden ? "" : new BigDecimal(attempt.get("Pointe").getAsString())
                        .stripTrailingZeros().toPlainString());
                row.addProperty("STATE", hidden ? "" : attempt.get("Pass").getAsBoolean() ? "1" : "0");
                row.addProperty("canyutime", attempt.get("Time").getAsString());
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("canyutime").getAsString()).reversed());
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("dtExamInfo", list);
        JsonObject reply = BackendServer.ok("");
        reply.add("data", data);
        return reply;
    }
}
