package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Online course study: catalogue (courseware with this user's progress, the course's exams and
 * practices from examPlans with attempts from examAttempts), study time, course details, comments,
 * and the courseware files under stubs/server/files.
 */
final class OnlineServlets {

    private static final String FILES = "stubs/server/files/";
    private final BackendServer server;

    private OnlineServlets(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) throws IOException {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(FILES))) {
            for (Path file : files) {
                server.files.put("/files/" + file.getFileName(), Files.readAllBytes(file));
            }
        }
        OnlineServlets s = new OnlineServlets(server);
        server.route("jsonajaxs.aspx", "courseware", s::courseware);
        server.route("jsonajaxs.aspx", "recordsstudied", s::recordsstudied);
        server.route("jsonajaxs.aspx", "CourseNetDetails", s::details);
        server.route("jsonajaxs.aspx", "comments", s::comments);
        server.route("jsonajaxs.aspx", "addComment", s::addComment);
        server.route("jsonajaxs.aspx", "oneComment", s::oneComment);
    }

    /** courseware: the course's items for this user, with progress, order and pass state. */
    private JsonObject courseware(Map<String, String> form) {
        String userId = form.get("userId");
        JsonObject course = server.findBy("onlineCourses", "COURSE_ID", form.get("courseId"));
        if (course == null || server.findBy("users", "USER_ID", userId) == null) {
            return BackendServer.error("1", "课程不存在");
        }
        String status = orderStatus(userId, course);
        List<Integer> unfinished = new ArrayList<>();
        int highest = 0;
        JsonArray dtcourse = new JsonArray();
        double sum = 0;
        for (JsonObject ware : rows("coursewares", "COURSE_ID", text(course, "COURSE_ID"))) {
            double ratio = Math.min(1, seconds(userId, ware) / ware.get("LINK_LENGTH").getAsDouble());
            sum += ratio;
            JsonObject row = ware.deepCopy();
            row.remove("COURSE_ID");
            row.remove("file");
            row.addProperty("ratio", String.format(Locale.ROOT, "%.2f", ratio));
            row.addProperty("COURSEWARE_FILE_URL", server.baseUrl() + "files/" + text(ware, "file"));
            dtcourse.add(row);
            highest = track(unfinished, highest, text(ware, "COURSEWARE_SORT"), ratio < 1);
        }
        JsonArray dtexam = new JsonArray();
        JsonArray dttest = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("plans")) {
            JsonObject link = e.getAsJsonObject();
            JsonObject plan = server.findBy("examPlans", "PlanId", text(link, "PlanId"));
            boolean exam = text(plan, "PlanType").equals("1");
            int submitted = 0;
            boolean passed = false;
            for (JsonObject attempt : rows("examAttempts", "PlanId", text(plan, "PlanId"))) {
                if (text(attempt, "UserId").equals(userId) && !attempt.get("Open").getAsBoolean()) {
                    submitted++;
                    passed |= attempt.get("Pass").getAsBoolean();
                }
            }
            String sort = text(link, "COURSEWARE_SORT");
            highest = track(unfinished, highest, sort, exam ? !passed : submitted == 0);
            (exam ? dtexam : dttest).add(exam ? examRow(plan, sort, plan.get("PlanJoin").getAsInt() - submitted)
                    : practiceRow(plan, sort));
        }
        boolean done = unfinished.isEmpty();
        JsonObject data = new JsonObject();
        data.addProperty("GOODS_NAME", text(course, "GOODS_NAME"));
        data.addProperty("ratios", String.format(Locale.ROOT, "%.2f", dtcourse.size() == 0 ? 0 : sum / dtcourse.size()));
        data.addProperty("pdType", text(course, "pdType"));
        data.addProperty("zt", done ? "已通过" : "未通过");
        data.addProperty("CurrentSort", String.valueOf(done ? highest : unfinished.stream().min(Integer::compare).get()));
        data.addProperty("AllowStudy", status.equals("已通过") || status.equals("已授权"));
        data.addProperty("ControlOrder", course.get("ControlOrder").getAsBoolean());
        data.add("dtcourse", dtcourse);
        data.add("dtexam", dtexam);
        data.add("dttest", dttest);
        JsonObject reply = BackendServer.ok("");
        reply.add("data", data);
        return reply;
    }

    private static int track(List<Integer> unfinished, int highest, String sort, boolean open) {
        int value = Integer.parseInt(sort);
        if (open) {
            unfinished.add(value);
        }
        return Math.max(highest, value);
    }

    private static JsonObject examRow(JsonObject plan, String sort, int more) {
        JsonObject row = new JsonObject();
        row.addProperty("PLAN_ID", plan.get("PlanId").getAsInt());
        row.addProperty("PLAN_NAME", text(plan, "PlanName"));
        row.addProperty("TYPE_NAME", text(plan, "TypeName"));
        row.addProperty("PLAN_DATE_BEGIN", text(plan, "PlanDateBegin").replace(' ', 'T'));
        row.addProperty("PLAN_DATE_END", text(plan, "PlanDateEnd").replace(' ', 'T'));
        row.addProperty("PLAN_MODULE", text(plan, "PlanModule"));
        row.addProperty("PLAN_PASS_POINT", text(plan, "PlanPassPoint"));
        row.addProperty("PLAN_POINT", text(plan, "PlanPoint"));
        row.addProperty("PLAN_TIME", text(plan, "PlanTime"));
        row.addProperty("PLAN_TYPE", text(plan, "PlanType"));
        row.addProperty("P_ID", text(plan, "PId"));
        row.addProperty("W_KEY", text(plan, "WKey"));
        row.addProperty("MORE", String.valueOf(more));
        row.addProperty("AllowJoin", more > 0 && open(plan));
        row.addProperty("TipDescript", "");
        row.addProperty("COURSEWARE_SORT", sort);
        row.addProperty("Auto", text(plan, "Auto"));
        return row;
    }

    private static JsonObject practiceRow(JsonObject plan, String sort) {
        JsonObject row = new JsonObject();
        row.addProperty("PLAN_ID", plan.get("PlanId").getAsInt());
        row.addProperty("PLAN_NAME", text(plan, "PlanName"));
        row.addProperty("PLAN_TIME", plan.get("PlanTime").getAsInt());
        row.addProperty("PLAN_TYPE", plan.get("PlanType").getAsInt());
        row.addProperty("PLAN_POINT", plan.get("PlanPoint").getAsInt());
        row.addProperty("PLAN_PASS_POINT", plan.get("PlanPassPoint").getAsInt());
        row.addProperty("W_KEY", text(plan, "WKey"));
        row.addProperty("PLAN_MODULE", Boolean.parseBoolean(text(plan, "PlanModule")));
        row.addProperty("P_ID", plan.get("PId").getAsInt());
        row.addProperty("TYPE_NAME", text(plan, "TypeName"));
        row.addProperty("PLAN_DATE_BEGIN", text(plan, "PlanDateBegin").replace(' ', 'T'));
        row.addProperty("PLAN_DATE_END", text(plan, "PlanDateEnd").replace(' ', 'T'));
        row.addProperty("COURSEWARE_SORT", sort);
        row.addProperty("TipDescript", "");
        return row;
    }

    private static boolean open(JsonObject plan) {
        long now = System.currentTimeMillis();
        return time(text(plan, "PlanDateBegin")) <= now && now <= time(text(plan, "PlanDateEnd"));
    }

    /** recordsstudied: adds the reported seconds to this user's record of the courseware. */
    private JsonObject recordsstudied(Map<String, String> form) {
        JsonObject ware = server.findBy("coursewares", "COURSEWARE_ID", form.get("coursewareid"));
        if (ware == null || !text(ware, "COURSE_ID").equals(form.get("courseId"))
                || server.findBy("users", "USER_ID", form.get("userId")) == null) {
            return BackendServer.error("1", "课件不存在");
        }
        int length;
        try {
            length = Integer.parseInt(form.get("length"));
            time(form.get("startTime"));
            time(form.get("endTime"));
        } catch (RuntimeException e) {
            return BackendServer.error("1", "学习时间有误");
        }
        JsonObject record = record(form.get("userId"), ware);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("USER_ID", form.get("userId"));
            record.addProperty("COURSEWARE_ID", text(ware, "COURSEWARE_ID"));
            record.addProperty("SECONDS", 0);
            server.data.getAsJsonArray("studyRecords").add(record);
        }
        record.addProperty("SECONDS", record.get("SECONDS").getAsInt() + Math.max(0, length));
        record.addProperty("END_TIME", form.get("endTime"));
        return BackendServer.ok("");
    }

    /** CourseNetDetails: the course's details (a live course's with its room address and the user's role) and this user's order status. */
    private JsonObject details(Map<String, String> form) {
        JsonObject course = server.findBy(ListsServlets.table(form.get("courseType")), "COURSE_ID", form.get("courseId"));
        if (course == null || !"1".equals(form.get("courseType")) && !"3".equals(form.get("courseType")) && !"4".equals(form.get("courseType"))) {
            return BackendServer.error("1", "课程不存在");
        }
        JsonObject data = course.deepCopy();
        data.remove("plans");
        data.remove("ControlOrder");
        data.remove("pdType");
        data.addProperty("ORDER_STATUS", orderStatus(form.get("userId"), course));
        if ("4".equals(form.get("courseType"))) {
            ListsServlets.addLive(server, data, form.get("userId"));
        }
        JsonObject reply = BackendServer.ok("");
        reply.add("data", data);
        return reply;
    }

    /** comments: the goods' comments newest first, paged, with the caller's own comment state. */
    private JsonObject comments(Map<String, String> form) {
        List<JsonObject> found = rows("courseComments", "GOODS_ID", form.get("courseId"));
        found.sort((a, b) -> text(b, "EVALUATE_SEND_DATE").compareTo(text(a, "EVALUATE_SEND_DATE")));
        JsonArray rows = new JsonArray();
        for (JsonObject comment : found) {
            JsonObject row = comment.deepCopy();
            JsonObject user = server.findBy("users", "USER_ID", text(comment, "USER_ID"));
            row.addProperty("USER_NAME", text(user, "STU_CNNAME"));
            row.addProperty("HEAD_PHOTO", text(user, "STU_PIC"));
            rows.add(row);
        }
        JsonObject own = own(form.get("userId"), form.get("courseId"));
        JsonObject reply = BackendServer.page(rows, form);
        JsonObject data = new JsonObject();
        data.addProperty("userComment", own == null ? 0 : text(own, "ADD_BODY").isEmpty() ? 1 : 2);
        data.add("dtcomment", reply.remove("data"));
        reply.add("data", data);
        return reply;
    }

    /** addComment: the first comment with its stars, then one follow-up; no more after that. */
    private JsonObject addComment(Map<String, String> form) {
        if (server.findBy("users", "USER_ID", form.get("userId")) == null
                || server.findBy("onlineCourses", "GOODS_ID", form.get("courseId")) == null && server.findBy("trainings", "GOODS_ID", form.get("courseId")) == null) {
            return BackendServer.error("1", "课程不存在");
        }
        JsonObject own = own(form.get("userId"), form.get("courseId"));
        if (own == null) {
            int level = Integer.parseInt(form.get("Level"));
            if (level < 0 || level > 5) {
                return BackendServer.error("1", "星级有误");
            }
            own = new JsonObject();
            own.addProperty("GOODS_ID", form.get("courseId"));
            own.addProperty("USER_ID", form.get("userId"));
            own.addProperty("EVALUATE_LEVEL", String.valueOf(level));
            own.addProperty("EVALUATE_BODY", form.get("Comment"));
            own.addProperty("EVALUATE_SEND_DATE", form.get("Datetime"));
            own.addProperty("ADD_BODY", "");
            own.addProperty("ADD_SEND_DATE", "");
            server.data.getAsJsonArray("courseComments").add(own);
            return BackendServer.ok("评论成功");
        }
        if (!text(own, "ADD_BODY").isEmpty()) {
            return BackendServer.error("1", "已评论");
        }
        own.addProperty("ADD_BODY", form.get("Comment"));
        own.addProperty("ADD_SEND_DATE", form.get("Datetime"));
        return BackendServer.ok("追评成功");
    }

    /** oneComment: the caller's first comment on the goods. */
    private JsonObject oneComment(Map<String, String> form) {
        JsonObject own = own(form.get("userId"), form.get("courseId"));
        if (own == null) {
            return BackendServer.error("1", "暂无评论");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"EVALUATE_LEVEL", "EVALUATE_BODY", "EVALUATE_SEND_DATE"}) {
            data.addProperty(key, text(own, key));
        }
        JsonObject reply = BackendServer.ok("");
        reply.add("data", data);
        return reply;
    }

    private JsonObject own(String userId, String goodsId) {
        for (JsonObject comment : rows("courseComments", "GOODS_ID", goodsId)) {
            if (text(comment, "USER_ID").equals(userId)) {
                return comment;
            }
        }
        return null;
    }

    private String orderStatus(String userId, JsonObject course) {
        for (JsonObject order : rows("courseOrders", "COURSE_ID", text(course, "COURSE_ID"))) {
            if (text(order, "USER_ID").equals(userId)) {
                return text(order, "ORDER_STATUS");
            }
        }
        return "未报名";
    }

    private double seconds(String userId, JsonObject ware) {
        JsonObject record = record(userId, ware);
        return record == null ? 0 : record.get("SECONDS").getAsDouble();
    }

    private JsonObject record(String userId, JsonObject ware) {
        for (JsonObject record : rows("studyRecords", "COURSEWARE_ID", text(ware, "COURSEWARE_ID"))) {
            if (text(record, "USER_ID").equals(userId)) {
                return record;
            }
        }
        return null;
    }

    private List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : server.data.getAsJsonArray(table)) {
            if (text(row.getAsJsonObject(), key).equals(value)) {
                found.add(row.getAsJsonObject());
            }
        }
        return found;
    }

    private static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text);
        }
    }
}
