/*
 * Routes questionnaire requests and the result page to handlers that read and change shared
 * `server.data` tables, judging each questionnaire's window against the current clock. The list
 * shows only started questionnaires whose `USER_IDS` include the user, with `TYPE` "True" only
 * while open and unanswered. `papers` gives questions only while the questionnaire is open and the
 * user has no answers yet. `receiveKeep` takes the questionnaire id from the first `PaperInfo`
 * entry and rejects the whole paper if any question belongs elsewhere or any answer fails `valid`.
 * `valid` accepts an empty or 简答题 answer, or strictly ascending letters within the ♀-split option
 * count ("AC" passes with three options, "CA" fails). `receiveKeep` then replaces or appends the
 * user's single answers row, which `result` renders as HTML.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Questionnaires of the backend stand-in (JsonAjaxNew myquestionnaire, questionnairePapers,
 * questionnaireReceiveKeep) and the result page of an answered one. Tables of data.json:
 * questionnaires (aimed at the USER_IDS), questionnaireQuestions (in display order) and
 * questionnaireAnswers (one row per user and questionnaire, the answers as sent).
 */
final class QuestionnaireServlets {

    static final String RESULT_PAGE = "/questionnaire/result";

    private QuestionnaireServlets() {
    }

    static void register(BackendServer server) {
        server.route("JsonAjaxNew.aspx", "myquestionnaire", form -> list(server, form.get("userid")));
        server.route("JsonAjaxNew.aspx", "questionnairePapers", form -> papers(server, form));
        server.route("JsonAjaxNew.aspx", "questionnaireReceiveKeep", form -> receiveKeep(server, form));
        server.page(RESULT_PAGE, query -> result(server, query.get("userid"), query.get("questionnaireid")));
    }

    /** The user's questionnaires that have started, with their open / expired / answered state. */
    private static JsonObject list(BackendServer server, String userId) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("questionnaires")) {
            JsonObject q = element.getAsJsonObject();
            if (!aimedAt(q, userId) || LocalDateTime.parse(q.get("STAR_TIME").getAsString()).isAfter(LocalDateTime.now())) {
                continue;
            }
            String id = q.get("QUESTIONNAIRE_ID").getAsString();
            boolean joined = answers(server, userId, id) != null;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"QUESTIONNAIRE_ID", "QUESTIONNAIRE_NAME", "STAR_TIME", "END_TIME"}) {
                row.add(key, q.get(key));
            }
            row.addProperty("TYPE", open(q) && !joined ? "True" : "False");
            row.addProperty("JOIN_STATE", joined ? "True" : "False");
            row.addProperty("URL", joined ? server.baseUrl() + RESULT_PAGE.substring(1) + "?userid=" + userId + "&questionnaireid=" + id : "");
            rows.add(row);
        }
        JsonObject reply = BackendServer.ok("");
        reply.addProperty("subtotal", rows.size());
        reply.add("data", rows);
        return reply;
    }

    /** The questions of an open questionnaire aimed at the user. */
    private static JsonObject papers(BackendServer server, Map<String, String> form) {
        JsonObject q = server.findBy("questionnaires", "QUESTIONNAIRE_ID", form.get("questionnaireid"));
        String userId = form.get("userid");
        if (q == null || !aimedAt(q, userId) || !open(q) || answers(server, userId, form.get("questionnaireid")) != null) {
            return BackendServer.error("1", "问卷不存在或不在调研时间内");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject question : questions(server, form.get("questionnaireid"))) {
            JsonObject row = question.deepCopy();
            row.add("QUESTIONNAIRE_NAME", q.get("QUESTIONNAIRE_NAME"));
            rows.add(row);
        }
        JsonObject reply = BackendServer.ok("");
        reply.add("data", rows);
        return reply;
    }

    /** Checks and stores the user's answers (replacing earlier ones); the user is then joined. */
    private static JsonObject receiveKeep(BackendServer server, Map<String, String> form) {
        String userId = form.get("userid");
        JsonArray paper;
        try {
            paper = JsonParser.parseString(form.get("PaperInfo")).getAsJsonArray();
        } catch (RuntimeException e) {
            return BackendServer.error("1", "PaperInfo 格式错误");
        }
        if (paper.size() == 0) {
            return BackendServer.error("1", "没有答案");
        }
        String id = paper.get(0).getAsJsonObject().get("questionnaire_id").getAsString();
        JsonObject q = server.findBy("questionnaires", "QUESTIONNAIRE_ID", id);
        if (q == null || !aimedAt(q, userId) || !open(q)) {
            return BackendServer.error("1", "问卷不存在或不在调研时间内");
        }
        JsonArray answers = new JsonArray();
        for (JsonElement element : paper) {
            JsonObject given = element.getAsJsonObject();
            JsonObject question = server.findBy("questionnaireQuestions", "QUESTION_ID", given.get("question_id").getAsString());
            if (question == null || !question.get("QUESTIONNAIRE_ID").getAsString().equals(id)
                    || !valid(question, given.get("question_answer").getAsString())) {
                return BackendServer.error("1", "答案与题目不符：" + given.get("question_id").getAsString());
            }
            JsonObject answer = new JsonObject();
            answer.add("question_id", given.get("question_id"));
            answer.add("question_answer", given.get("question_answer"));
            answers.add(answer);
        }
        JsonObject stored = answers(server, userId, id);
        if (stored == null) {
            stored = new JsonObject();
            stored.addProperty("USER_ID", userId);
            stored.addProperty("QUESTIONNAIRE_ID", id);
            server.data.getAsJsonArray("questionnaireAnswers").add(stored);
        }
        stored.add("ANSWERS", answers);
        JsonObject reply = BackendServer.ok("");
        reply.addProperty("Pointe", "0");
        return reply;
    }

    /** Plain HTML of the user's answers to one questionnaire. */
    private static String result(BackendServer server, String userId, String id) {
        JsonObject q = server.findBy("questionnaires", "QUESTIONNAIRE_ID", id);
        JsonObject stored = answers(server, userId, id);
        if (q == null || stored == null) {
            return "<html><body><p>没有调研结果</p></body></html>";
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(q.get("QUESTIONNAIRE_NAME").getAsString()).append("</h3>");
        for (JsonElement element : stored.getAsJsonArray("ANSWERS")) {
            JsonObject answer = element.getAsJsonObject();
            JsonObject question = server.findBy("questionnaireQuestions", "QUESTION_ID", answer.get("question_id").getAsString());
            html.append("<p>").append(question.get("QUESTION_TITLE").getAsString()).append("<br>我的回答：")
                    .append(answer.get("question_answer").getAsString()).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static boolean valid(JsonObject question, String answer) {
        String type = question.get("CLASS_NAME").getAsString();
        if (type.equals("简答题") || answer.isEmpty()) {
            return true;
        }
        int options = question.get("QUESTION_ANSWER").getAsString().split("♀").length;
        if (type.equals("单选题") && answer.length() != 1) {
            return false;
        }
        char last = 'A' - 1;
        for (char letter : answer.toCharArray()) {
            if (letter <= last || letter >= 'A' + options) {
                return false;
            }
            last = letter;
        }
        return true;
    }

    private static boolean aimedAt(JsonObject q, String userId) {
        return q.getAsJsonArray("USER_IDS").contains(new JsonPrimitive(String.valueOf(userId)));
    }

    /** Started and not past its END_TIME. */
    private static boolean open(JsonObject q) {
        LocalDateTime now = LocalDateTime.now();
        return !LocalDateTime.parse(q.get("STAR_TIME").getAsString()).isAfter(now)
                && !LocalDateTime.parse(q.get("END_TIME").getAsString()).isBefore(now);
    }

    private static List<JsonObject> questions(BackendServer server, String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("questionnaireQuestions")) {
            if (element.getAsJsonObject().get("QUESTIONNAIRE_ID").getAsString().equals(id)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject answers(BackendServer server, String userId, String id) {
        for (JsonElement element : server.data.getAsJsonArray("questionnaireAnswers")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("USER_ID").getAsString().equals(userId) && row.get("QUESTIONNAIRE_ID").getAsString().equals(id)) {
                return row;
            }
        }
        return null;
    }
}
