package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Exam servlets of the stand-in: the user's exam plans (unfinished with start countdown and ready
 * state, finished with pass state), getting ready, the paper of an attempt, submitting it (graded
 * against the stored keys) and the list of interrupted attempts. Tables: examPlans (PlanJoin =
 * attempts allowed, Users = who may take it), examQuestions (by PId), examReady, examAttempts.
 */
final class ExamsServlets {

    private final BackendServer server;

    private ExamsServlets(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        ExamsServlets s = new ExamsServlets(server);
        server.route("jsonajax.aspx", "ExamPractice", s::unfinished);
        server.route("jsonajax.aspx", "ExamPracticeFinish", s::finished);
        server.route("JsonAjaxNew.aspx", "addexamready", s::ready);
        server.route("jsonajax.aspx", "Papers", s::papers);
        server.route("jsonajax.aspx", "ReceiveKeep", s::receive);
        server.route("jsonajax.aspx", "receivekeepreset", s::receive);
        server.route("JsonAjax.aspx", "reset", s::interrupted);
    }

    /** ExamPractice: plans of the type not yet passed through, still open, with attempts left. */
    private JsonObject unfinished(Map<String, String> form) {
        JsonArray rows = new JsonArray();
        for (JsonObject plan : plans(form.get("userId"))) {
            if (isUnfinished(plan, form.get("userId")) && plan.get("PlanType").getAsString().equals(form.get("type"))) {
                JsonObject row = row(plan, form.get("userId"));
                long toBegin = (time(plan.get("PlanDateBegin").getAsString()) - System.currentTimeMillis()) / 1000;
                row.addProperty("CountDown", String.valueOf(Math.max(0, toBegin)));
                row.addProperty("IsReady", isReady(plan, form.get("userId")) ? "True" : "False");
                rows.add(row);
            }
        }
        return list(rows);
    }

    /** ExamPracticeFinish: plans of the type with a submitted attempt; STATE "1" once passed. */
    private JsonObject finished(Map<String, String> form) {
        JsonArray rows = new JsonArray();
        for (JsonObject plan : plans(form.get("userId"))) {
            if (submitted(plan, form.get("userId")) > 0 && plan.get("PlanType").getAsString().equals(form.get("type"))) {
                JsonObject row = row(plan, form.get("userId"));
                row.addProperty("STATE", best(plan, form.get("userId")) >= plan.get("PlanPassPoint").getAsDouble() ? "1" : "0");
                rows.add(row);
            }
        }
        return list(rows);
    }

    /** addexamready: marks a plan of the user's unfinished list ready. */
    private JsonObject ready(Map<String, String> form) {
        JsonObject plan = plan(form.get("userid"), form.get("planid"));
        if (plan == null || !isUnfinished(plan, form.get("userid"))) {
            return BackendServer.error("1", "没有这场考试");
        }
        if (!isReady(plan, form.get("userid"))) {
            JsonObject ready = new JsonObject();
            ready.addProperty("UserId", form.get("userid"));
            ready.addProperty("PlanId", form.get("planid"));
            server.data.getAsJsonArray("examReady").add(ready);
        }
        return BackendServer.ok("");
    }

    /** Papers: opens a new attempt, or with examkey goes on with an open one and its answers. */
    private JsonObject papers(Map<String, String> form) {
        String userId = form.get("UserId");
        JsonObject plan = plan(userId, form.get("PlanId"));
        if (plan == null || !plan.get("PId").getAsString().equals(form.get("PId"))) {
            return BackendServer.error("1", "试卷不存在");
        }
        JsonObject attempt;
        if (form.get("examkey") == null) {
            long now = System.currentTimeMillis();
            if (left(plan, userId) <= 0 || now < time(plan.get("PlanDateBegin").getAsString())
                    || now > time(plan.get("PlanDateEnd").getAsString())) {
                return BackendServer.error("1", "不能参加这场考试");
            }
            JsonObject open = openAttempt(userId, form.get("PlanId"), null);
            if (open != null) {
                server.data.getAsJsonArray("examAttempts").remove(open);
            }
            attempt = new JsonObject();
            attempt.addProperty("ExamKey", "K-" + UUID.randomUUID().toString().substring(0, 8));
            attempt.addProperty("UserId", userId);
            attempt.addProperty("PlanId", form.get("PlanId"));
            attempt.addProperty("Open", true);
            attempt.add("Answers", new JsonObject());
            server.data.getAsJsonArray("examAttempts").add(attempt);
        } else {
            attempt = openAttempt(userId, form.get("PlanId"), form.get("examkey"));
            if (attempt == null) {
                return BackendServer.error("1", "没有这次考试");
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject q : questions(form.get("PId"))) {
            JsonObject item = q.deepCopy();
            item.remove("PId");
            item.addProperty("examKey", attempt.get("ExamKey").getAsString());
            JsonElement given = attempt.getAsJsonObject("Answers").get(q.get("QId").getAsString());
            item.addProperty("UAnswer", given == null ? "" : given.getAsString());
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("dtInfo", items);
        JsonObject reply = BackendServer.ok("");
        reply.addProperty("more", "");
        reply.add("data", data);
        return reply;
    }

    /** ReceiveKeep / receivekeepreset: grades the answers, closes the attempt and stores the result. */
    private JsonObject receive(Map<String, String> form) {
        JsonObject info = JsonParser.parseString(form.get("PaperInfo")).getAsJsonObject();
        JsonArray answers = JsonParser.parseString(form.get("TMInfo")).getAsJsonArray();
        String userId = text(info, "UserID");
        JsonObject plan = plan(userId, text(info, "ExamID"));
        if (server.findBy("users", "USER_ID", userId) == null || plan == null) {
            return BackendServer.error("1", "考试不存在");
        }
        JsonObject attempt = openAttempt(userId, text(info, "ExamID"), text(info, "examKey"));
        if (!plan.get("PId").getAsString().equals(text(info, "PaperID")) || attempt == null) {
            return BackendServer.error("1", "试卷或考试已失效");
        }
        BigDecimal point = BigDecimal.ZERO;
        JsonObject given = new JsonObject();
        for (JsonElement e : answers) {
            JsonObject answer = e.getAsJsonObject();
            JsonObject q = question(plan.get("PId").getAsString(), answer.get("Q_ID").getAsString());
            if (q == null) {
                return BackendServer.error("1", "试题不存在");
            }
            given.addProperty(q.get("QId").getAsString(), answer.get("Answer").getAsString());
            if (q.get("QAnswer").getAsString().replace(",", "").equals(answer.get("Answer").getAsString())) {
                point = point.add(q.get("Point").getAsBigDecimal());
            }
        }
        attempt.addProperty("Open", false);
        attempt.add("Answers", given);
        attempt.addProperty("Pointe", point);
        attempt.addProperty("Pass", point.doubleValue() >= plan.get("PlanPassPoint").getAsDouble());
        attempt.addProperty("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject reply = BackendServer.ok("交卷成功");
        reply.addProperty("Pointe", point.stripTrailingZeros().toPlainString());
        return reply;
    }

    /** reset: the user's open attempts of plans that have not ended. */
    private JsonObject interrupted(Map<String, String> form) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("examAttempts")) {
            JsonObject attempt = e.getAsJsonObject();
            JsonObject plan = plan(form.get("userId"), attempt.get("PlanId").getAsString());
            if (attempt.get("Open").getAsBoolean() && attempt.get("UserId").getAsString().equals(form.get("userId"))
                    && plan != null && System.currentTimeMillis() <= time(plan.get("PlanDateEnd").getAsString())) {
                JsonObject row = row(plan, form.get("userId"));
                row.addProperty("ExamKey", attempt.get("ExamKey").getAsString());
                rows.add(row);
            }
        }
        return list(rows);
    }

    private JsonObject row(JsonObject plan, String userId) {
        JsonObject row = plan.deepCopy();
        row.remove("PlanJoin");
        row.remove("Users");
        row.addProperty("planJoinnum", String.valueOf(left(plan, userId)));
        row.addProperty("UserId", userId);
        return row;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("dtExamInfo", rows);
        JsonObject reply = BackendServer.ok("");
        reply.add("data", data);
        return reply;
    }

    private boolean isUnfinished(JsonObject plan, String userId) {
        return submitted(plan, userId) == 0 && left(plan, userId) > 0
                && System.currentTimeMillis() <= time(plan.get("PlanDateEnd").getAsString());
    }

    private boolean isReady(JsonObject plan, String userId) {
        for (JsonElement e : server.data.getAsJsonArray("examReady")) {
            if (text(e.getAsJsonObject(), "UserId").equals(userId) && text(e.getAsJsonObject(), "PlanId").equals(text(plan, "PlanId"))) {
                return true;
            }
        }
        return false;
    }

    private int left(JsonObject plan, String userId) {
        return plan.get("PlanJoin").getAsInt() - submitted(plan, userId);
    }

    private int submitted(JsonObject plan, String userId) {
        int count = 0;
        for (JsonObject attempt : attempts(plan, userId)) {
            count += attempt.get("Open").getAsBoolean() ? 0 : 1;
        }
        return count;
    }

    private double best(JsonObject plan, String userId) {
        double best = -1;
        for (JsonObject attempt : attempts(plan, userId)) {
            if (!attempt.get("Open").getAsBoolean()) {
                best = Math.max(best, attempt.get("Pointe").getAsDouble());
            }
        }
        return best;
    }

    private List<JsonObject> attempts(JsonObject plan, String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("examAttempts")) {
            JsonObject attempt = e.getAsJsonObject();
            if (text(attempt, "UserId").equals(userId) && text(attempt, "PlanId").equals(text(plan, "PlanId"))) {
                found.add(attempt);
            }
        }
        return found;
    }

    /** The user's open attempt of the plan (with that key, when one is given). */
    private JsonObject openAttempt(String userId, String planId, String examKey) {
        JsonObject plan = plan(userId, planId);
        for (JsonObject attempt : plan == null ? new ArrayList<JsonObject>() : attempts(plan, userId)) {
            if (attempt.get("Open").getAsBoolean() && (examKey == null || text(attempt, "ExamKey").equals(examKey))) {
                return attempt;
            }
        }
        return null;
    }

    /** The user's plans (Users lists who may take each). */
    private List<JsonObject> plans(String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("examPlans")) {
            for (JsonElement user : e.getAsJsonObject().getAsJsonArray("Users")) {
                if (user.getAsString().equals(userId)) {
                    found.add(e.getAsJsonObject());
                }
            }
        }
        return found;
    }

    private JsonObject plan(String userId, String planId) {
        for (JsonObject plan : plans(userId)) {
            if (text(plan, "PlanId").equals(planId)) {
                return plan;
            }
        }
        return null;
    }

    private List<JsonObject> questions(String pId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("examQuestions")) {
            if (text(e.getAsJsonObject(), "PId").equals(pId)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private JsonObject question(String pId, String qId) {
        for (JsonObject q : questions(pId)) {
            if (text(q, "QId").equals(qId)) {
                return q;
            }
        }
        return null;
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }
}
