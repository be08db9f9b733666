/*
 * Tests the questionnaire answering screen: moving between question pages, the answer sheet
 * dialog, submitting and the answers stored, failed and refused submissions, the back button, and
 * image address extraction shared with two exam screens. The list helpers from WenJuanActivityTest
 * open the list first, so that tapping a row yields the intent the exam screen gets. open builds
 * the exam from an intent, records its controller and waits for the pager adapter or the empty
 * notice. Confirmation dialogs are checked by their text, then confirmed. stored finds the
 * submitted answers in the server data. Controllers from both screens share one list per test and
 * are destroyed afterwards.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.utils.NetUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.raldelin.standard.activity.ExamActivityTest.submitAndWait;
import static com.raldelin.standard.activity.WenJuanActivityTest.later;
import static com.raldelin.standard.activity.WenJuanActivityTest.openList;
import static com.raldelin.standard.activity.WenJuanActivityTest.row;
import static com.raldelin.standard.activity.WenJuanActivityTest.tap;
import static com.raldelin.standard.activity.WenJuanActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WenjuanExamActivityTest extends StandInTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    private Activity open(Intent intent) throws Exception {
        ActivityController<WenjuanExamActivity> controller = Robolectric.buildActivity(WenjuanExamActivity.class, intent).setup();
        started.add(controller);
        Activity exam = controller.get();
        // An empty questionnaire shows the isempt notice and gets no pager adapter, so either
        // outcome ends the wait.
        waitUntil(() -> pager(exam).getAdapter() != null || exam.findViewById(R.id.isempt).getVisibility() == View.VISIBLE);
        return exam;
    }

    private Activity open(String userId, String questionnaireId) throws Exception {
        // The user id must be in the preferences before the screen is built, just as openList does
        // for the list.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", userId).commit();
        return open(new Intent(RuntimeEnvironment.getApplication(), WenjuanExamActivity.class).putExtra("questionnaireid", questionnaireId));
    }

    private static ViewPager pager(Activity exam) {
        return (ViewPager) exam.findViewById(R.id.main_viewpager);
    }

    private static View page(Activity exam, int i) {
        // Each page is found by a view id equal to its index, so page 0 has id 0.
        return pager(exam).findViewById(i);
    }

    private static void confirm(String question) {
        // The text is asserted before confirm is clicked, so the wrong dialog fails the test
        // without being confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
    }

    private static JsonObject stored(String userId, String questionnaireId) {
        // The first row matching user and questionnaire is returned, and null means nothing was
        // submitted.
        for (JsonElement row : server.data.getAsJsonArray("questionnaireAnswers")) {
            JsonObject answers = row.getAsJsonObject();
            if (answers.get("USER_ID").getAsString().equals(userId) && answers.get("QUESTIONNAIRE_ID").getAsString().equals(questionnaireId)) {
                return answers;
            }
        }
        return null;
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
    }

    @Test
    public void answersSubmitsAndTheListThenShowsTheResult() throws Exception {
        WenJuanActivity list = openList("1001", started);
        // Row 0 is the open questionnaire, and its intent is passed unchanged to open.
        Intent intent = tap(list, 0);
        assertEquals("1", intent.getStringExtra("questionnaireid"));
        Activity exam = open(intent);
        TextView type = (TextView) exam.findViewById(R.id.exercise_type);
        assertEquals("单项选择题", type.getText().toString());
        assertEquals("3", text(exam.getWindow().getDecorView(), R.id.exercise_total_number));
        assertEquals("1.您对培训教室满意吗？图1", text(page(exam, 0), R.id.showTitle));

        // Pressing previous on the first page stays put and shows a toast.
        exam.findViewById(R.id.shangyiti_ly).performClick();
        // Page moves are posted with a delay, so the clock is advanced 250 ms before checking.
        later(250);
        assertEquals("这是第一题,没有上一题", ShadowToast.getTextOfLatestToast());
        // Picking a single-choice option moves to the next page on its own.
        page(exam, 0).findViewById(R.id.RadioButton2).performClick();
        later(250);
        assertEquals(1, pager(exam).getCurrentItem());
        assertEquals("多项选择题", type.getText().toString());
        assertEquals("2", text(exam.getWindow().getDecorView(), R.id.exercise_number));
        assertEquals("沟通技巧", text(page(exam, 1), R.id.CheckButton4));            // sent as 沟通&nbsp;技巧
        // Options C and then A are picked. They are stored in letter order as "AC", as the
        // assertion below shows.
        page(exam, 1).findViewById(R.id.CheckButton3).performClick();
        page(exam, 1).findViewById(R.id.CheckButton1).performClick();
        exam.findViewById(R.id.xiayiti_ly).performClick();
        later(250);
        assertEquals(2, pager(exam).getCurrentItem());
        assertEquals("简答题", type.getText().toString());
        ((EditText) page(exam, 2).findViewById(R.id.FeedAdvices)).setText("多些实操");
        // Pressing next on the last page only shows a toast.
        exam.findViewById(R.id.xiayiti_ly).performClick();
        later(250);
        assertEquals("这是最后一题,没有下一题", ShadowToast.getTextOfLatestToast());

        // The answer sheet closed without a pick stays on the page it was opened on; a pick jumps.
        exam.findViewById(R.id.iv_answerSheet).performClick();
        // The sheet is closed without a pick, so the current page must stay at 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_fanhui_sheet).performClick();
        settle();
        assertEquals(2, pager(exam).getCurrentItem());
        exam.findViewById(R.id.iv_answerSheet).performClick();
        GridView sheet = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_sheet);
        // Picking sheet item 0 jumps back to the first page.
        sheet.performItemClick(sheet.getAdapter().getView(0, null, sheet), 0, 0);
        settle();
        assertEquals(0, pager(exam).getCurrentItem());
        assertEquals("单项选择题", type.getText().toString());

        exam.findViewById(R.id.iv_summitAnswer).performClick();
        confirm("确定交卷吗？");
        waitUntil(exam::isFinishing);
        // The success toast follows the finish after a delay.
        later(100);
        assertEquals("交卷成功", ShadowToast.getTextOfLatestToast());
        // The stored answers hold one entry per question, 101 to 103, with the choice letters or
        // the typed text.
        assertEquals("[{\"question_id\":101,\"question_answer\":\"B\"},{\"question_id\":102,\"question_answer\":\"AC\"},"
                + "{\"question_id\":103,\"question_answer\":\"多些实操\"}]", stored("1001", "1").get("ANSWERS").toString());
        // The list reloads to show the answered state, so the test waits for row 0's label to
        // change.
        waitUntil(() -> text(row(list, 0), R.id.flag_tv).equals("查看结果"));
    }

    /** Offline the loading dialog closes and the answers stay to send again; once the questionnaire has closed they are refused. */
    @Test
    public void failedSubmissionStaysAndARefusedOneSaysSo() throws Exception {
        Activity exam = open("1001", "1");
        NetUtil.setBaseUrl("http://127.0.0.1:1/");
        // The text that ExamActivityTest's submitAndWait returns must be the network error notice,
        // and the screen must stay open.
        assertEquals("网络异常", submitAndWait(exam));
        assertFalse(exam.isFinishing());
        // The server is restored, so the second submission reaches it.
        NetUtil.setBaseUrl(server.baseUrl());
        // An end time in the past makes the server refuse the answers.
        server.findBy("questionnaires", "QUESTIONNAIRE_ID", "1").addProperty("END_TIME", "2024-03-01T00:00:00");
        exam.findViewById(R.id.iv_summitAnswer).performClick();
        confirm("确定交卷吗？");
        waitUntil(exam::isFinishing);
        // A refused submission still finishes the screen, but the toast reports failure.
        assertEquals("交卷失败", ShadowToast.getTextOfLatestToast());
    }

    /** The addresses of two pictures, each tag on its own line, are taken once each, in order. */
    @Test
    public void picturesOnSeparateLinesKeepTheirOwnAddresses() {
        // The two img tags are on separate lines, and each address must be taken once, in order.
        String text = "<p>看图<img src=\"/UpLoad/a.png\" alt=\"\" /></p>\n<p><img src=\"/UpLoad/b.png\" alt=\"\" /></p>";
        List<String> both = Arrays.asList("/UpLoad/a.png", "/UpLoad/b.png");
        // The same input must give the same list from all three screens' getImgStr.
        assertEquals(both, WenjuanExamActivity.getImgStr(text));
        assertEquals(both, ExamActivity.getImgStr(text));
        assertEquals(both, ExamActivity_DuDian.getImgStr(text));
    }

    @Test
    public void leavingAfterTheConfirmSubmitsNothingAndAnEmptyOneLeavesAtOnce() throws Exception {
        Activity exam = open("1001", "1");
        // Back first asks for confirmation and does not finish.
        exam.onBackPressed();
        assertFalse(exam.isFinishing());
        confirm("确定退出考试吗？");
        assertTrue(exam.isFinishing());
        settle();
        // Leaving this way must submit nothing.
        assertNull(stored("1001", "1"));

        // Questionnaire 4 has no questions, so the empty notice shows.
        Activity empty = open("1001", "4");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.isempt).getVisibility());
        // With nothing to lose, back finishes at once without a dialog.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }
}
