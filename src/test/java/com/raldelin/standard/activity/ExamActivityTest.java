/*
 * Runs ExamActivity under Robolectric in exam mode (ModeTypeId 1), practice mode (2) and the
 * review modes 10 and 11. It answers questions through the page views, then checks what
 * server.data and the local ExamFinished_DB tables record. Shared helpers build the launch Intent,
 * wait for the question total to load, find the current ViewPager page, move the main looper's
 * clock with later, and confirm the latest dialog; several are static and non-private so other
 * test classes can use them. attempt and rows only give meaningful results after the wait on the
 * loading or result dialog has ended.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.exam.ExamFinished_DB;
import com.raldelin.standard.exam.MyCollection_infor;
import com.raldelin.standard.exam.MyError_infor;
import com.raldelin.standard.utils.NetUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamActivityTest extends StandInTest {

    @Before
    public void signIn() {
        // Each test starts signed in as user 1001, which is the user that attempt filters on.
        signedIn();
    }

    /** The user as the sign-in screen stores it. */
    public static void signedIn() {
        // Uses commit, which writes synchronously, so the values are stored before the next
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Activity.MODE_PRIVATE).edit()
                .putString("userId", "1001").putString("userName", "zhangsan").putString("stuCNName", "张三").commit();
    }

    /** The extras the exam tab hands over for one of its plans (paper 5, pass mark 6). */
    static Intent exam(String mode, String planId, String minutes, String auto) {
        // clazz follows the mode: exam for mode 1 and practice for any other mode. The plan is
        // worth 10 points with a pass mark of 6, which the timed test's 6.0 result is compared
        // against.
        return new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class)
                .putExtra("ModeTypeId", mode).putExtra("PlanId", planId).putExtra("PId", "5").putExtra("PlanName", "安全生产考试")
                .putExtra("PlanPoint", "10").putExtra("PlanPassPoint", "6").putExtra("PlanTime", minutes).putExtra("WKey", "k5")
                .putExtra("IsunShowpoint", "1").putExtra("PlanResultDate", "2024-01-01T08:00:00").putExtra("Auto", auto)
                .putExtra("clazz", mode.equals("1") ? "exam" : "practice");
    }

    static ActivityController<ExamActivity> load(Intent intent) throws Exception {
        // The question total view stays empty until the questions have loaded, so waiting on it
        // means every test starts with its pages in place.
        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, intent).setup();
        TextView total = controller.get().findViewById(R.id.exercise_total_number);
        waitUntil(() -> total.getText().length() > 0);
        return controller;
    }

    public static void later(long millis) {
        // Moves the main looper's clock forward by the given time and runs whatever falls due.
        // This is how countdowns and delayed page moves are reached without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The page of the question shown (pages carry their index as id). */
    static View page(Activity activity) {
        // Finds the page by using the ViewPager's current index as a view id, so it depends on
        // each page carrying its index as its id.
        return activity.findViewById(((ViewPager) activity.findViewById(R.id.main_viewpager)).getCurrentItem());
    }

    static int current(Activity activity) {
        return ((ViewPager) activity.findViewById(R.id.main_viewpager)).getCurrentItem();
    }

    static void next(Activity activity) {
        // Taps the next-question control, then lets 300 ms pass so the page move is done before
        // the caller reads current or page.
        activity.findViewById(R.id.xiayiti_ly).performClick();
        later(300);
    }

    public static void confirm() {
        // Acts on whichever dialog was shown most recently, so it must be called right after the
        // intended dialog opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** 交卷, 确定; waits for the loading dialog to close and returns what the screen said. */
    static String submitAndWait(Activity activity) throws Exception {
        // Submitting opens a confirmation dialog. After confirm, the latest dialog is the loading
        // dialog, and it is captured before the wait so that a later dialog cannot take its place.
        activity.findViewById(R.id.iv_summitAnswer).performClick();
        confirm();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        // Toasts are not reset here, so if the submission raised no toast, the text returned is an
        // older one.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Scans every examAttempts row and keeps the last one for user 1001 and this plan, so a
     * replacement attempt added later wins over an earlier one; returns null if no row matches.
     */
    static JsonObject attempt(String planId) {
        JsonObject found = null;
        for (JsonElement e : server.data.getAsJsonArray("examAttempts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("UserId").getAsString().equals("1001") && a.get("PlanId").getAsString().equals(planId)) {
                found = a;
            }
        }
        return found;
    }

    static Dialog waitForResult() throws Exception {
        // Matches only a dialog that contains the score view, so a confirmation or loading dialog
        // still on top does not end the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.Examfen) != null);
        return ShadowDialog.getLatestDialog();
    }

    static int rows(Activity activity, String table) {
        // Opens its own database helper on the activity's context and closes it in finally;
        // try-with-resources closes the cursor first.
        ExamFinished_DB db = new ExamFinished_DB(activity);
        try (Cursor c = db.getReadableDatabase().query(table, null, null, null, null, null, null)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    /** Answer the five types, mark, use the sheet, submit; the result matches the stand-in's grade. */
    @Test
    public void timedExamIsAnsweredAndSubmitted() throws Exception {
        // Plan 12 with a one-minute limit, so later(61000) at the end of this test runs past the
        // limit.
        ExamActivity activity = load(exam("1", "12", "1", "False")).get();
        assertEquals("单项选择题", ((TextView) activity.findViewById(R.id.exercise_type)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().startsWith("00:0"));

        page(activity).findViewById(R.id.RadioButton2).performClick();          // B, right: the pick moves on
        later(300);
        assertEquals(1, current(activity));
        page(activity).findViewById(R.id.CheckButton1).performClick();          // A only, wrong
        next(activity);
        next(activity);                                                         // judge left blank
        assertEquals("填空题", ((TextView) activity.findViewById(R.id.exercise_type)).getText().toString());
        ((EditText) page(activity).findViewById(R.id.edittext2)).setText("冷却"); // second blank first
        ((EditText) page(activity).findViewById(R.id.edittext1)).setText("窒息");
        next(activity);
        ((EditText) page(activity).findViewById(R.id.FeedAdvices)).setText("安全第一，预防为主，综合治理");
        // Marks the fifth question, which the answer sheet then shows with the marked dot at index
        // 4.
        page(activity).findViewById(R.id.biaoji).performClick();

        activity.findViewById(R.id.iv_answerSheet).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(R.id.gv_sheet);
        // The sheet has one cell per question, five here. Cell 2 is the judge question that was
        // left blank, so it shows the unanswered circle.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(R.drawable.sheet_circle0, ((Map<?, ?>) grid.getAdapter().getItem(2)).get("img2"));
        assertEquals(R.drawable.sheet_biaojidian1, ((Map<?, ?>) grid.getAdapter().getItem(4)).get("img"));
        sheet.findViewById(R.id.iv_fanhui_sheet).performClick();
        assertEquals(4, current(activity));                                    // closing stays on the question

        activity.findViewById(R.id.iv_answerSheet).performClick();
        // Closing the sheet this way leads to the submit confirmation, whose extra line counts the
        // unanswered questions: only the judge question.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_closepop).performClick();
        assertEquals("您还有1题未做", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_extra));
        confirm();
        Dialog result = waitForResult();

        assertEquals("交卷成功", ShadowToast.getTextOfLatestToast());
        assertEquals("考试结果", text(result, R.id.textView1));
        // The score is 6.0 followed by a space: three right, one wrong (the multiple choice, where
        // only A was picked) and one blank. 6 reaches the pass mark of 6, hence the pass badge.
        assertEquals("6.0 ", text(result, R.id.Examfen));
        assertEquals("3题", text(result, R.id.surecount));
        assertEquals("1题", text(result, R.id.errorcount));
        assertEquals("1题", text(result, R.id.nodoit));
        assertEquals(R.drawable.havepass, shadowOf(result.findViewById(R.id.passoron).getBackground()).getCreatedFromResId());
        JsonObject stored = attempt("12");
        // Submitting closes the attempt on the server and stores its points.
        assertFalse(stored.get("Open").getAsBoolean());
        assertEquals(6, stored.get("Pointe").getAsInt());
        // The fill-in answer is stored in blank order joined with ^, even though the second blank
        // was typed first.
        assertEquals("窒息^冷却", stored.getAsJsonObject("Answers").get("104").getAsString());
        // The single wrong answer is also written to the local errorti table.
        assertEquals(1, rows(activity, "errorti"));

        result.findViewById(R.id.passback).performClick();
        // Lets posted work run before checking that the result's back button finished the screen.
        later(10);
        assertTrue(activity.isFinishing());
        later(61000);                                                           // the countdown is over
        // The latest dialog is still the result dialog, which has no time-out OK button, so a
        // screen that has been left raises no time-out notice.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine_ok));
    }

    /** Auto on: the notice shows, and leaving the screen submits what was answered. */
    @Test
    public void autoExamSubmitsWhenLeft() throws Exception {
        // With Auto set to True, the forced-submit notice is shown as soon as the questions load.
        ActivityController<ExamActivity> controller = load(exam("1", "14", "30", "True"));
        assertEquals("强制交卷功能已开启", text(ShadowDialog.getLatestDialog(), R.id.tv_self_title));
        page(controller.get()).findViewById(R.id.RadioButton2).performClick();
        // Pausing the screen both finishes it and submits the answers given so far.
        controller.pause();
        assertTrue(controller.get().isFinishing());
        waitUntil(() -> !attempt("14").get("Open").getAsBoolean());
        // The single right answer is stored as 2 points.
        assertEquals(2, attempt("14").get("Pointe").getAsInt());
    }

    /** Time runs out: the system notice's OK submits. */
    @Test
    public void timeOutSubmits() throws Exception {
        ExamActivity activity = load(exam("1", "12", "1", "False")).get();
        // Past the one-minute limit the time-out notice appears. Its OK submits with nothing
        // answered, giving 0.0, and the screen stays open to show the result.
        later(61000);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("答题时间到，系统强制交卷！", text(notice, R.id.tv_determine_message));
        notice.findViewById(R.id.tv_determine_ok).performClick();
        assertEquals("0.0 ", text(waitForResult(), R.id.Examfen));
        assertFalse(attempt("12").get("Open").getAsBoolean());
        assertFalse(activity.isFinishing());
    }

    /** Offline, or refused since the paper was opened anew elsewhere: the loading dialog closes, the paper stays. */
    @Test
    public void failedOrRefusedSubmissionClosesItsLoadingDialog() throws Exception {
        ExamActivity activity = load(exam("1", "12", "60", "False")).get();
        // Pointing the base URL at an unreachable port makes the submission fail with 网络异常.
        NetUtil.setBaseUrl("http://127.0.0.1:1/");
        assertEquals("网络异常", submitAndWait(activity));
        // setBaseUrl is a static setting, so it is pointed back at the server before the next
        // load.
        NetUtil.setBaseUrl(server.baseUrl());
        load(exam("1", "12", "60", "False"));                                   // a new attempt replaces this one
        // This activity's attempt was replaced by the new load, so the server refuses it with
        // 交卷失败. In both failures the paper stays open.
        assertEquals("交卷失败", submitAndWait(activity));
        assertFalse(activity.isFinishing());
    }

    /** Back asks first; confirming leaves without submitting, so the attempt stays open. */
    @Test
    public void leavingAfterConfirmDoesNotSubmit() throws Exception {
        ExamActivity activity = load(exam("1", "12", "60", "False")).get();
        activity.findViewById(R.id.iv_fanhui).performClick();
        assertEquals("确定退出考试吗？", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_content));
        confirm();
        assertTrue(activity.isFinishing());
        // After pending work has settled, an attempt that is still open shows that leaving did not
        // submit.
        settle();
        assertTrue(attempt("12").get("Open").getAsBoolean());
    }

    /** Practice: answers and explanations shown, a collected question stays collected, practice result. */
    @Test
    public void practiceShowsAnswersCollectsAndSubmits() throws Exception {
        // Mode 2 with no Auto extra; practice shows the chronometer.
        ExamActivity activity = load(exam("2", "21", "60", null)).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chronometer).getVisibility());
        ViewGroup desc = page(activity).findViewById(R.id.desc_collapse_tv);
        assertEquals(View.VISIBLE, desc.getVisibility());
        // The first child of the explanation starts with the correct answer, B.
        assertTrue(((TextView) desc.getChildAt(0)).getText().toString().startsWith("正确答案:B"));
        page(activity).findViewById(R.id.collection).performClick();
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.havecollection).getVisibility());
        // Collecting a question writes one row to the local collection table.
        assertEquals(1, rows(activity, "collection"));

        // Loading the same plan a second time reads that row, so the question shows as collected
        // and the collect button is hidden.
        ExamActivity again = load(exam("2", "21", "60", null)).get();
        assertEquals(View.VISIBLE, page(again).findViewById(R.id.havecollection).getVisibility());
        assertEquals(View.GONE, page(again).findViewById(R.id.collection).getVisibility());

        again.findViewById(R.id.iv_summitAnswer).performClick();
        confirm();
        Dialog result = waitForResult();
        assertEquals("练习结果", text(result, R.id.textView1));
        // A practice result carries no pass or fail badge, so passoron has no background.
        assertNull(result.findViewById(R.id.passoron).getBackground());
    }

    /** The wrong-answer list's rows: a single choice answered A, then one whose options can't be read. */
    static ArrayList<MyError_infor> wrongAnswers() {
        // Both rows are single choice with correct answer B and user answer A; the second row's
        // body has nothing after B.
        ArrayList<MyError_infor> errors = new ArrayList<>();
        String[][] rows = {{"安全帽的主要作用是？", "A.装饰B.防止头部受伤"}, {"消防通道可以堆放杂物吗？", "A.可以B."}};
        for (String[] row : rows) {
            MyError_infor wrong = new MyError_infor();
            wrong.setTypeId("1");
            wrong.setQTitle(row[0]);
            wrong.setQBody(row[1]);
            wrong.setQAnswer("B");
            wrong.setUseranswer("A");
            wrong.setQMark("保护头部");
            errors.add(wrong);
        }
        return errors;
    }

    /** The favourites list's rows: one fill-in question. */
    static ArrayList<MyCollection_infor> collected(String typeId, String body, String userAnswer) {
        // Only the type, body and user answer are set by the caller; the title has one blank and
        // the stored answer is 窒息.
        MyCollection_infor kept = new MyCollection_infor();
        kept.setTypeId(typeId);
        kept.setQTitle("灭火方法有____法");
        kept.setQBody(body);
        kept.setQAnswer("窒息");
        kept.setUseranswer(userAnswer);
        kept.setQMark("");
        ArrayList<MyCollection_infor> collected = new ArrayList<>();
        collected.add(kept);
        return collected;
    }

    /** Wrong answers (10) and favourites (11) handed in by their lists: answers shown, no submitting. */
    @Test
    public void reviewModesShowHandedInQuestions() throws Exception {
        // Mode 10 takes its list under the examError_test key, and mode 11 takes it under
        // examError_test2.
        Intent[] intents = {
                new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("ModeTypeId", "10").putExtra("examError_test", wrongAnswers()),
                new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("ModeTypeId", "11").putExtra("examError_test2", collected("4", null, ""))};
        String[] shown = {"用户答案：A", "正确答案:  窒息"};
        int[] pages = {2, 1};                                                   // options that can't be read leave their page bare
        // In each review mode the submit button is hidden, the second sheet button is shown, and
        // that sheet hides its close-and-submit control.
        for (int i = 0; i < 2; i++) {
            ExamActivity activity = load(intents[i]).get();
            assertEquals(pages[i], ((ViewPager) activity.findViewById(R.id.main_viewpager)).getAdapter().getCount());
            assertEquals(View.GONE, activity.findViewById(R.id.iv_summitAnswer).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_answerSheet2).getVisibility());
            ViewGroup desc = page(activity).findViewById(R.id.desc_collapse_tv);
            // Review pages show the answers handed in: the user's answer for the wrong-answer list
            // and the correct answer for the favourite.
            assertTrue(((TextView) desc.getChildAt(0)).getText().toString().contains(shown[i]));
            activity.findViewById(R.id.iv_answerSheet2).performClick();
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_closepop).getVisibility());
        }
    }
}
