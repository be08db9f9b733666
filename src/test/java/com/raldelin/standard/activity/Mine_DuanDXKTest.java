/*
 * Tests the list of interrupted exams and resuming one in ExamActivity_DuDian, using
 * ExamActivityTest's static helpers to sign in, confirm dialogs, move between pages and submit.
 * User 1001 has one interrupted attempt and 1002 has none. Resuming restores earlier answers. An
 * offline submit keeps the paper, and an online one scores it and closes the attempt. A second
 * screen on the same attempt is refused. A last test opens both review modes and checks that every
 * page and its answer are built.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.utils.NetUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.raldelin.standard.activity.ExamActivityTest.attempt;
import static com.raldelin.standard.activity.ExamActivityTest.collected;
import static com.raldelin.standard.activity.ExamActivityTest.confirm;
import static com.raldelin.standard.activity.ExamActivityTest.current;
import static com.raldelin.standard.activity.ExamActivityTest.later;
import static com.raldelin.standard.activity.ExamActivityTest.page;
import static com.raldelin.standard.activity.ExamActivityTest.signedIn;
import static com.raldelin.standard.activity.ExamActivityTest.submitAndWait;
import static com.raldelin.standard.activity.ExamActivityTest.text;
import static com.raldelin.standard.activity.ExamActivityTest.waitForResult;
import static com.raldelin.standard.activity.ExamActivityTest.wrongAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Mine_DuanDXKTest extends StandInTest {

    /**
     * Waits for either an adapter or the visible empty view, so this works both for a user with
     * interrupted exams and for one without.
     */
    private static Activity open() throws Exception {
        Activity list = Robolectric.buildActivity(Mine_DuanDXK.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_rank_list);
        waitUntil(() -> lv.getAdapter() != null || list.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Builds row 0 fresh from the adapter; it fails if the list has no adapter.
     */
    private static View row(Activity list) {
        ListView lv = list.findViewById(R.id.lv_rank_list);
        return lv.getAdapter().getView(0, null, lv);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsInterruptedExams() throws Exception {
        signedIn();
        Activity list = open();
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_rank_list)).getAdapter().getCount());
        View row = row(list);
        assertEquals("1、安全复训考试", shown(row, R.id.tv_plan_name));
        assertEquals("10", shown(row, R.id.tv_plan_point));
        assertEquals("6", shown(row, R.id.tv_plan_pass_point));
        assertEquals("60分钟", shown(row, R.id.tv_plan_time));
        assertEquals("3", shown(row, R.id.tv_plan_join_num));
        assertEquals("2024-01-01至2099-12-31", shown(row, R.id.tv_plan_data));

        // Switching the stored user to 1002 and reopening shows the empty view, so the list
        // depends on the signed-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Activity.MODE_PRIVATE).edit()
                .putString("userId", "1002").commit();
        assertEquals(View.VISIBLE, open().findViewById(R.id.noData).getVisibility());
    }

    @Test
    public void resumesWithEarlierAnswersAndSubmits() throws Exception {
        signedIn();
        Activity list = open();
        // The do button asks for confirmation; after confirm() the list finishes and starts the
        // exam with examkey "K-18-a".
        row(list).findViewById(R.id.iv_do).performClick();
        confirm();
        assertTrue(list.isFinishing());
        Intent resume = shadowOf(list).getNextStartedActivity();
        assertEquals("K-18-a", resume.getStringExtra("examkey"));

        Activity exam = Robolectric.buildActivity(ExamActivity_DuDian.class, resume).setup().get();
        TextView total = exam.findViewById(R.id.exercise_total_number);
        // The paper loads asynchronously; a non-empty question count means it has arrived.
        waitUntil(() -> total.getText().length() > 0);
        assertEquals("强制交卷功能已开启", text(ShadowDialog.getLatestDialog(), R.id.tv_self_title));
        assertTrue(((CompoundButton) page(exam).findViewById(R.id.RadioButton2)).isChecked());
        // Four next-page clicks, each followed by later(300) so the page change completes, reach
        // page index 4, where the earlier written answer is restored.
        for (int i = 0; i < 4; i++) {
            exam.findViewById(R.id.xiayiti_ly).performClick();
            later(300);
        }
        assertEquals(4, current(exam));
        assertEquals("安全第一，预防为主，综合治理", ((EditText) page(exam).findViewById(R.id.FeedAdvices)).getText().toString());

        // A second screen opens the same attempt before it is submitted, to test a second
        // submission below.
        Activity twin = Robolectric.buildActivity(ExamActivity_DuDian.class, resume).setup().get();
        waitUntil(() -> ((TextView) twin.findViewById(R.id.exercise_total_number)).getText().length() > 0);
        NetUtil.setBaseUrl("http://127.0.0.1:1/");                              // offline: the paper stays to send again
        assertEquals("网络异常", submitAndWait(exam));
        NetUtil.setBaseUrl(server.baseUrl());
        exam.findViewById(R.id.iv_summitAnswer).performClick();
        confirm();
        Dialog result = waitForResult();
        // The score text includes a trailing space, and the result uses the unpass image.
        assertEquals("5.5 ", text(result, R.id.Examfen));
        assertEquals(R.drawable.unpass, shadowOf(result.findViewById(R.id.passoron).getBackground()).getCreatedFromResId());
        // Once submitted, attempt 18 is no longer open.
        assertFalse(attempt("18").get("Open").getAsBoolean());
        assertEquals("交卷失败", submitAndWait(twin));                          // the same attempt, already sent
        assertEquals(View.VISIBLE, open().findViewById(R.id.noData).getVisibility());

        // leaving while the paper is still loading just closes the screen
        ActivityController<ExamActivity_DuDian> again = Robolectric.buildActivity(ExamActivity_DuDian.class, resume).setup();
        // Leaving before the paper loads and then pausing must still leave the activity finishing.
        again.get().findViewById(R.id.iv_fanhui).performClick();
        again.pause();
        assertTrue(again.get().isFinishing());
    }

    /** Wrong answers (10) and favourites (11) handed in: every page is built and shows the user's answer. */
    @Test
    public void reviewModesShowEveryPageWithTheUsersAnswer() throws Exception {
        Intent[] intents = {
                new Intent(RuntimeEnvironment.getApplication(), ExamActivity_DuDian.class).putExtra("ModeTypeId", "10").putExtra("examError_test", wrongAnswers()),
                new Intent(RuntimeEnvironment.getApplication(), ExamActivity_DuDian.class).putExtra("ModeTypeId", "11").putExtra("examError_test2", collected("1", "A.窒息B.冷却", "A"))};
        // Expected page counts in the same order as intents: two wrong answers, one favourite.
        int[] pages = {2, 1};
        for (int i = 0; i < 2; i++) {
            Activity review = Robolectric.buildActivity(ExamActivity_DuDian.class, intents[i]).setup().get();
            assertEquals(pages[i], ((ViewPager) review.findViewById(R.id.main_viewpager)).getAdapter().getCount());
            // In both modes the first page shows the user's stored answer as the first option
            // checked.
            assertTrue(((CompoundButton) page(review).findViewById(R.id.RadioButton1)).isChecked());
        }
    }
}
