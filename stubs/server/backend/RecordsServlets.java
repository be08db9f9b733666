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
 * The personal records of the 我的 tab: votes taken, course enrolments (and cancelling a pending
 * one), study time recorded, and the scores of submitted exams.
 */
final class RecordsServlets {

    private RecordsServlets() {
    }

    static void register(BackendServer server) {
        server.route("jsonajaxs.aspx", "votedlist", form -> paged(server, "votes", "USER_ID", form.get("userId"),
                "VOTE_DATE", form, "dtvote", row -> row));
        server.route("jsonajaxs.aspx", "choosenotes", form -> choosenotes(server, form));
        server.route("jsonajaxs.aspx", "RescindCourse", form -> rescind(server, form));
        server.route("jsonajax.aspx", "MyScore", form -> myScore(server, form));
        server.route("jsonajaxs.aspx", "studyrecord", form -> paged(server, "studyrecords", "USER_ID",
                form.get("userId"), "START_TIME", form, "dtrecord", row -> studyRecord(server, row)));
    }

    /** A row as the app sees it, or null to leave it out. */
    interface RowView {
        JsonObject of(JsonObject row);
    }

    /** The rows of a table with key = value, newest first by the date field, shown and paged. */
    private static JsonObject paged(BackendServer server, String table, String key, String value, String date,
                                    Map<String, String> form, String listName, RowView view) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : server.data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
                rows.add(row.getAsJsonObject());
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> row.get(date).getAsString()).reversed());
        JsonArray shown = new JsonArray();
        for (JsonObject row : rows) {
            if (view.of(row) != null) {
                shown.add(view.of(row));
            }
        }
        JsonObject reply = BackendServer.page(shown, form);
        JsonObject data = new JsonObject();
        data.add(listName, reply.remove("data"));
        reply.add("data", data);
        return reply;
    }

    private static String courseName(BackendServer server, JsonObject row) {
        JsonObject course = server.findBy("courses", "COURSE_ID", row.get("COURSE_ID").getAsString());
        return course == null ? "" : course.get("GOODS_NAME").getAsString();
    }

    /** choosenotes: the user's enrolments, of one courseType when it is sent. */
    private static JsonObject choosenotes(BackendServer server, Map<String, String> form) {
        String type = form.get("courseType");
        return paged(server, "orders", "USER_ID", form.get("userId"), "ORDER_DATE", form, "dtcourse", row -> {
            JsonObject shown = row.deepCopy();
            shown.remove("USER_ID");
            shown.addProperty("GOODS_NAME", courseName(server, row));
            return type == null || type.equals(row.get("GOODS_TYPE").getAsString()) ? shown : null;
        });
    }

    /** RescindCourse: only an enrolment still 已报名 can be cancelled; it is deleted. */
    private static JsonObject rescind(BackendServer server, Map<String, String> form) {
        JsonObject order = server.findBy("orders", "ORDER_ID", form.get("orderId"));
        if (order == null || !order.get("ORDER_STATUS").getAsString().equals("已报名")) {
            return BackendServer.error("1", "该选课不能取消");
        }
        server.data.getAsJsonArray("orders").remove(order);
        return BackendServer.ok("");
    }

    /** A stored study record with the course and courseware names. */
    private static JsonObject studyRecord(BackendServer server, JsonObject row) {
        JsonObject shown = row.deepCopy();
        shown.remove("USER_ID");
        shown.addProperty("GOODS_NAME", courseName(server, row));
        JsonObject courseware = server.findBy("coursewares", "COURSEWARE_ID", row.get("COURSEWARE_ID").getAsString());
        shown.addProperty("COURSEWARE_NAME", courseware == null ? "" : courseware.get("COURSEWARE_NAME").getAsString());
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
