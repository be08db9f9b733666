/*
 * Drives the record screens of the personal area under Robolectric against the shared `server`
 * data of StandInTest: votes, online study records, course enrolments, wrong answers, collected
 * questions, scores and practices. The helpers store a user id in the userInfo preferences before
 * building a screen. They read rows through the pull-to-refresh list's wrapped adapter so header
 * rows are skipped, and they poll with waitUntil for asynchronous replies. The exam-based screens
 * are fed by rows written straight into the local ExamFinished_DB tables, and taps on their rows
 * are followed into ExamActivity to check the started intent and what that screen renders. Most
 * tests end by opening the same screen for another user id and expecting the empty notice.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.exam.ExamFinished_DB;
import com.raldelin.standard.exam.MyCollection_infor;
import com.raldelin.standard.exam.MyError_infor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record lists of the 我的 tab, started as PersonalFragment starts them (no extras). */
public class PersonalRecordsTest extends StandInTest {

    /**
     * Same as start, but hands back the activity itself; tests that must pause and resume the
     * screen later keep the controller from start instead.
     */
    static Activity open(Class<? extends Activity> screen, String userId) {
        return start(screen, userId).get();
    }

    static ActivityController<? extends Activity> start(Class<? extends Activity> screen, String userId) {
        // Committed synchronously before setup() runs create, start and resume, so the user id is
        // already in place when the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", userId).commit();
        return Robolectric.buildActivity(screen).setup();
    }

    static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_record)).getRefreshableView();
    }

    static int count(Activity activity) {
        // Counts data rows only: the ListView's adapter is a HeaderViewListAdapter around the
        // screen's own adapter, and the wrapped count leaves out the header and footer views.
        return ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter().getCount();
    }

    /** Row i as the list draws it. */
    static View row(Activity activity, int i) {
        ListView lv = list(activity);
        // Positions in the ListView adapter include header views, so data row i sits at
        // getHeaderViewsCount() + i; passing null as the old view makes the adapter build a fresh
        // row.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the first reply, then shows whether the empty notice is up. */
    static boolean loadedEmpty(Activity activity) throws Exception {
        // A row or a visible empty notice shows that the first reply has been handled; a count of
        // zero alone could not tell an empty reply from one still pending.
        waitUntil(() -> count(activity) > 0 || activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        return count(activity) == 0;
    }

    static void pullUp(Activity activity) {
        PullToRefreshListView lv = (PullToRefreshListView) activity.findViewById(R.id.lv_record);
        // PULL_FROM_END makes setRefreshing start the load-more path at the bottom instead of a
        // refresh from the top.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv.setRefreshing(true);
    }

    @Test
    public void votesArePagedNewestFirst() throws Exception {
        // Adds ten copies of vote 5 dated on days i % 9 + 1, so i = 0..8 gives the 1st to the 9th
        // and i = 9 wraps back to the 1st, giving this user enough votes to span more than one
        // page.
        for (int i = 0; i < 10; i++) {
            JsonObject vote = server.findBy("votes", "VOTE_ID", "5").deepCopy();
            vote.addProperty("VOTE_DATE", "2024-04-0" + (i % 9 + 1) + " 08:00:00");
            server.data.getAsJsonArray("votes").add(vote);
        }
        Activity activity = open(PersonalVoteActivity.class, "1001");
        // The first page holds 10 rows, and the 2024-05-01 vote sorts ahead of all the April
        // copies.
        waitUntil(() -> count(activity) == 10);
        View first = row(activity, 0);
        assertEquals("年度优秀讲师评选", text(first, R.id.tv_item_title));
        assertEquals("李老师", text(first, R.id.tv_item_sub));
        assertEquals("2024-05-01 10:00:00", text(first, R.id.tv_item_right));
        pullUp(activity);
        // The second page adds one row, for 11 in all.
        waitUntil(() -> count(activity) == 11);
        pullUp(activity);
        // A third pull finds nothing more, so the screen only toasts and keeps its 11 rows.
        waitUntil(() -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, count(activity));

        assertTrue(loadedEmpty(open(PersonalVoteActivity.class, "1002")));
        // The back arrow finishes the screen.
        activity.findViewById(R.id.iv_fanhui).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void studyRecordsShowWhatWasRecorded() throws Exception {
        Activity activity = open(PersonalOnlineStudyRecordActivity.class, "1001");
        assertTrue(loadedEmpty(activity));
        // The screen was built empty; a record is added to the data afterwards, and a pull from
        // the top has to reload it.
        server.data.getAsJsonArray("studyRecords").add(JsonParser.parseString(
                "{\"USER_ID\":\"1001\",\"COURSEWARE_ID\":\"3011\",\"SECONDS\":1200,\"END_TIME\":\"2026-01-06 10:20:00\"}"));
        PullToRefreshListView lv = (PullToRefreshListView) activity.findViewById(R.id.lv_record);
        lv.setRefreshing(true);
        waitUntil(() -> count(activity) == 1);
        View row = row(activity, 0);
        assertEquals("安全生产在线课程", text(row, R.id.tv_item_title));
        // The subtitle joins the courseware name and END_TIME with two spaces.
        assertEquals("安全生产导论  2026-01-06 10:20:00", text(row, R.id.tv_item_sub));
        // 1200 SECONDS are shown as 1200 / 60 = 20 minutes.
        assertEquals("20分钟", text(row, R.id.tv_item_right));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void pendingEnrolmentIsCancelledAfterConfirm() throws Exception {
        Activity activity = open(PersonalChooseCourseRecordActivity.class, "1001");
        // Four enrolments: the pending one at row 2 carries a visible cancel button, while row 3
        // has its button gone.
        waitUntil(() -> count(activity) == 4);
        // Kept so the test can check that confirming removes exactly one order from the data.
        int orders = server.data.getAsJsonArray("courseOrders").size();
        View pending = row(activity, 2);
        assertEquals("消防安全在线课程", text(pending, R.id.tv_item_title));
        assertEquals("在线课程", text(pending, R.id.tv_item_sub));
        assertEquals("已报名", text(pending, R.id.tv_item_right));
        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.bt_item).getVisibility());

        pending.findViewById(R.id.bt_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定取消选课吗？", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_content));
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        // After confirming, the list reloads with 3 rows, and the approved enrolment that was at
        // row 3 moves up to row 2.
        waitUntil(() -> count(activity) == 3);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已通过", text(row(activity, 2), R.id.tv_item_right));
        assertEquals(orders - 1, server.data.getAsJsonArray("courseOrders").size());

        // Tapping the old view of the cancelled row again asks to cancel an order that is gone;
        // the reply is expected to refuse it with a toast, and the rows stay at 3.
        pending.findViewById(R.id.bt_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        waitUntil(() -> "该选课不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, count(activity));
        assertTrue(loadedEmpty(open(PersonalChooseCourseRecordActivity.class, "1003")));
    }

    /** Rows of the local exam tables as ExamActivity writes them: user, exam, question, answers. */
    static void insert(String table, String user, String exam, String qid, String title, String useranswer) {
        // Only collection rows key the question by QId, while errorti rows store the same id in
        // ModeTypeId, so one helper can serve both tables.
        ContentValues row = new ContentValues();
        row.put("userid", user);
        row.put("examname", exam);
        row.put("TypeId", "1");
        row.put("QTitle", title);
        row.put("QBody", "A.对B.错");
        row.put("QMark", "见规程");
        row.put("useranswer", useranswer);
        row.put("QAnswer", "A");
        row.put(table.equals("collection") ? "QId" : "ModeTypeId", qid);
        SQLiteDatabase db = new ExamFinished_DB(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert(table, null, row);
        db.close();
    }

    /**
     * Gathers the text of every TextView under view, depth first, one per line; a view that is
     * neither a TextView nor a ViewGroup adds nothing because the loop test fails at once.
     */
    static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Taps row i and opens the review screen the tap asked for. */
    static Intent tapAndReview(Activity activity, int i, String expectedText) throws Exception {
        ListView lv = list(activity);
        // Item clicks need the same header offset as row().
        lv.performItemClick(null, lv.getHeaderViewsCount() + i, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is only recorded, so the review screen is built from it here to check
        // what it shows.
        Activity review = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        waitUntil(() -> allText(review.getWindow().getDecorView()).contains(expectedText));
        return intent;
    }

    @Test
    public void wrongAnswersAreGroupedByExamAndReviewed() throws Exception {
        // The repeated question for user 1001 must count once, giving 2 for the safety exam rather
        // than 3, and the review must show the later answer C; the row for user 1002 must not
        // appear.
        insert("errorti", "1001", "安全考试", "1", "电工作业要持证吗", "B");
        insert("errorti", "1001", "消防考试", "1", "灭火器怎么用", "B");
        insert("errorti", "1001", "安全考试", "1", "电工作业要持证吗", "C");
        insert("errorti", "1001", "安全考试", "1", "高处作业要系安全带吗", "B");
        insert("errorti", "1002", "安全考试", "1", "别人的错题", "B");
        Activity activity = open(MyErrorActivity.class, "1001");
        assertEquals(2, count(activity));
        assertEquals("安全考试", text(row(activity, 0), R.id.tv_item_title));
        assertEquals("2题", text(row(activity, 0), R.id.tv_item_right));
        assertEquals("1题", text(row(activity, 1), R.id.tv_item_right));

        Intent intent = tapAndReview(activity, 0, "正确答案:  A\n\n用户答案：C");
        // The wrong-answer review starts in mode 10 and gets its questions as a serialized list,
        // where index 1 holds the group's other question.
        assertEquals("10", intent.getStringExtra("ModeTypeId"));
        ArrayList<MyError_infor> errors = (ArrayList<MyError_infor>) intent.getSerializableExtra("examError_test");
        assertEquals("高处作业要系安全带吗", errors.get(1).getQTitle());

        assertTrue(loadedEmpty(open(MyErrorActivity.class, "1003")));
    }

    @Test
    public void collectedQuestionsAreListedByExamAndReviewed() throws Exception {
        ActivityController<? extends Activity> screen = start(MyCollectionActivity.class, "1001");
        Activity activity = screen.get();
        // The screen starts with no collected rows, so the empty notice is up; the rows are
        // inserted afterwards, and pause plus resume is what makes the list pick them up.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        insert("collection", "1001", "安全考试", "101", "电工作业要持证吗", "A");
        insert("collection", "1002", "安全考试", "102", "别人的收藏", "A");
        screen.pause().resume();
        assertEquals(1, count(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("1题", text(row(activity, 0), R.id.tv_item_right));

        Intent intent = tapAndReview(activity, 0, "电工作业要持证吗");
        // The collected-question review starts in mode 11 and uses a different list extra, whose
        // items carry the QId.
        assertEquals("11", intent.getStringExtra("ModeTypeId"));
        ArrayList<MyCollection_infor> questions = (ArrayList<MyCollection_infor>) intent.getSerializableExtra("examError_test2");
        assertEquals("101", questions.get(0).getQId());
    }

    @Test
    public void scoresShowPointsAndPassStateUnlessUnpublished() throws Exception {
        Activity activity = open(MyScoreActivity.class, "1001");
        // Three scores: the unpublished one shows 待公布 in place of points, and the others show
        // their points and pass state.
        waitUntil(() -> count(activity) == 3);
        assertEquals("岗位技能考试", text(row(activity, 0), R.id.tv_item_title));
        assertEquals("待公布", text(row(activity, 0), R.id.tv_item_right));
        assertEquals("2分  未通过", text(row(activity, 1), R.id.tv_item_right));
        assertEquals("8分  通过", text(row(activity, 2), R.id.tv_item_right));
        assertEquals("2026-01-10 09:30:00", text(row(activity, 2), R.id.tv_item_sub));
        assertTrue(loadedEmpty(open(MyScoreActivity.class, "1004")));
    }

    @Test
    public void practicesOpenInPracticeModeWhileAttemptsAreLeft() throws Exception {
        // A copy of plan 21 that begins in 2099 gives a second practice that has not started yet,
        // so tapping it only toasts.
        JsonObject later = server.findBy("examPlans", "PlanId", "21").deepCopy();
        later.addProperty("PlanId", "22");
        later.addProperty("PlanDateBegin", "2099-01-01 08:00:00");
        server.data.getAsJsonArray("examPlans").add(later);
        ActivityController<? extends Activity> screen = start(MyPracticeActivity.class, "1001");
        Activity activity = screen.get();
        waitUntil(() -> count(activity) == 2);
        assertEquals("安全知识练习", text(row(activity, 0), R.id.tv_item_title));
        assertEquals("剩余99次", text(row(activity, 0), R.id.tv_item_right));
        list(activity).performItemClick(null, list(activity).getHeaderViewsCount() + 1, 0);
        assertEquals("还未开始", ShadowToast.getTextOfLatestToast());

        Intent intent = tapAndReview(activity, 0, "安全帽的主要作用是？");
        assertEquals("2", intent.getStringExtra("ModeTypeId"));
        assertEquals("21", intent.getStringExtra("PlanId"));
        // Practices open ExamActivity in mode 2 with the plan id and without a clazz extra.
        assertNull(intent.getStringExtra("clazz"));

        // Recording an attempt and setting PlanJoin to 1 uses up the practice, so the refreshed
        // row reads 已练习 with no attempts left, and tapping it toasts instead of opening.
        server.data.getAsJsonArray("examAttempts").add(JsonParser.parseString(
                "{\"ExamKey\":\"K-21-a\",\"UserId\":\"1001\",\"PlanId\":\"21\",\"Open\":false,\"Pointe\":4,\"Pass\":false,\"Time\":\"2026-01-11 09:00:00\"}"));
        server.findBy("examPlans", "PlanId", "21").addProperty("PlanJoin", 1);
        screen.pause().resume();
        // Waits on the row text as well as the count, because the count is already 2 before the
        // reload lands.
        waitUntil(() -> count(activity) == 2 && text(row(activity, 1), R.id.tv_item_right).startsWith("已练习"));
        assertEquals("已练习  剩余0次", text(row(activity, 1), R.id.tv_item_right));
        list(activity).performItemClick(null, list(activity).getHeaderViewsCount() + 1, 0);
        assertEquals("练习剩余次数已为0", ShadowToast.getTextOfLatestToast());
        assertTrue(loadedEmpty(open(MyPracticeActivity.class, "1004")));
    }
}
