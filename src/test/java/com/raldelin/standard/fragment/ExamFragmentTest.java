/*
 * Drives the exam tab inside a bare FragmentActivity against the JSON held in server.data. Setup
 * signs in, attaches the fragment and holds each test until the unfinished list has an adapter.
 * Rows are read by asking the adapter to bind a child view, not by scrolling. The tests cover the
 * grouped unfinished list and its countdown, the ready and enter flows with their toasts, dialog
 * and launch extras, a reload after a posted QingDaoShareEvent once the view is rebuilt, and the
 * finished list's result stamps and retake limit.
 */
package com.raldelin.standard.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.activity.ExamActivity;
import com.raldelin.standard.event.QingDaoShareEvent;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.raldelin.standard.activity.ExamActivityTest.confirm;
import static com.raldelin.standard.activity.ExamActivityTest.later;
import static com.raldelin.standard.activity.ExamActivityTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ExamFragmentTest extends StandInTest {

    /**
     * Kept so tests can reach the activity's FragmentManager and the activities it was asked to
     * start.
     */
    private ActivityController<FragmentActivity> host;
    private ExamFragment fragment;

    @Before
    public void openTab() throws Exception {
        signedIn();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new ExamFragment();
        // commitNow creates the fragment's view before the wait below. With an asynchronous
        // commit, fragment.getView() inside list() could still be null.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        later(200);
        // Every test starts with the unfinished list already bound, so groups can be read at once.
        waitUntil(() -> list(R.id.ex_unfinished).getExpandableListAdapter() != null);
    }

    private ExpandableListView list(int id) {
        // The id finds the pull-to-refresh wrapper, and getRefreshableView returns the
        // ExpandableListView inside it.
        return ((PullToRefreshExpandableListView) fragment.getView().findViewById(id)).getRefreshableView();
    }

    /** A row as the list's adapter binds it. */
    private View row(int list, int group, int child) {
        // Passes no view to reuse and the real list as parent, so each call binds from the
        // adapter's current data. The row is not one attached to the screen.
        return list(list).getExpandableListAdapter().getChildView(group, child, false, null, list(list));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The group header the list shows. */
    private String header(int group) {
        ExpandableListView lv = list(R.id.ex_unfinished);
        // Maps the group index to a flat position through its packed form. Subtracting the first
        // visible position turns that into an index among the laid-out children, so this only
        // works while the header is on screen. If group 2 sits at flat position 4 and position 0
        // is first visible, getChildAt(4) is read.
        int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        return text(lv.getChildAt(flat - lv.getFirstVisiblePosition()), R.id.tv_close_or_open);
    }

    @Test
    public void unfinishedExamsAreGroupedByTypeAndCountDown() throws Exception {
        ExpandableListView lv = list(R.id.ex_unfinished);
        assertEquals(3, lv.getExpandableListAdapter().getGroupCount());
        View group = lv.getExpandableListAdapter().getGroupView(0, true, null, lv);
        assertEquals("安全类", text(group, R.id.tv_exam_type_name));
        assertEquals("(共2门）", text(group, R.id.tv_exam_number));
        View row = row(R.id.ex_unfinished, 0, 0);
        assertEquals("1、安全生产考试", text(row, R.id.tv_plan_name));
        assertEquals("6/10", text(row, R.id.tv_plan_point));
        assertEquals("60分钟", text(row, R.id.tv_plan_time));
        assertEquals("3", text(row, R.id.tv_plan_join_num));
        assertEquals("有效期：2024-01-01至2099-12-31", text(row, R.id.tv_plan_data));
        // The first row's start countdown already reads zero, while the second row's (checked
        // below) is still running.
        assertEquals("00时00分00秒", text(row, R.id.tv_time));

        // the start countdown ticks
        String before = text(row(R.id.ex_unfinished, 0, 1), R.id.tv_time);
        // Binds the row again on each check, so the text follows the adapter's current countdown.
        // The wait ends once it differs from the captured value.
        waitUntil(() -> !text(row(R.id.ex_unfinished, 0, 1), R.id.tv_time).equals(before));
    }

    /** The tab's view made anew on the same fragment, as a pager does: it registers once and still reloads on a result. */
    @Test
    public void viewMadeAnewStillReloadsOnAResult() throws Exception {
        FragmentManager manager = host.get().getSupportFragmentManager();
        // Detach then attach destroys and recreates the view on the same fragment instance.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        server.data.getAsJsonArray("examReady").remove(1);                      // plan 14 is no longer ready
        // The posted event is what should trigger the reload. Afterwards group 1's first row
        // should again offer 准备.
        EventBus.getDefault().post(new QingDaoShareEvent("1"));
        later(200);
        waitUntil(() -> "准备".equals(text(row(R.id.ex_unfinished, 1, 0), R.id.zb_bt)));
    }

    @Test
    public void readyMakesTheExamEnterable() throws Exception {
        // Group 2's first exam starts out not ready.
        View row = row(R.id.ex_unfinished, 2, 0);
        assertEquals("准备", text(row, R.id.zb_bt));
        row.findViewById(R.id.zb_bt).performClick();
        waitUntil(() -> "准备成功".equals(ShadowToast.getTextOfLatestToast()));
        later(200);
        // The reload after the ready request is judged done once three groups are bound again.
        waitUntil(() -> list(R.id.ex_unfinished).getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("进入考试", text(row(R.id.ex_unfinished, 2, 0), R.id.zb_bt));
        // The ready request added an entry to the server's examReady array, bringing it to three.
        assertEquals(3, server.data.getAsJsonArray("examReady").size());

        // the group of that exam opens again, and each header tells its own state
        assertEquals("展开", header(0));
        // The two headers must differ, so each one reflects its own group's state rather than a
        // shared one.
        assertEquals("收起", header(2));
    }

    @Test
    public void enteringChecksStartAndAsksFirst() throws Exception {
        // This is the exam whose start countdown is still running, so entering is refused with a
        // toast.
        row(R.id.ex_unfinished, 0, 1).findViewById(R.id.zb_bt).performClick();
        assertEquals("还未开始", ShadowToast.getTextOfLatestToast());

        row(R.id.ex_unfinished, 1, 0).findViewById(R.id.zb_bt).performClick();
        assertEquals("是否立即开始考试？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        // Only after confirm() is an activity start expected, carrying the plan's mode, id and
        // auto flag as strings.
        confirm();
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("ModeTypeId"));
        assertEquals("14", started.getStringExtra("PlanId"));
        assertEquals("True", started.getStringExtra("Auto"));
    }

    @Test
    public void finishedExamsShowStampAndRetakeWhileAttemptsLeft() throws Exception {
        ((View) fragment.getView().findViewById(R.id.rb_finished)).performClick();
        later(200);
        waitUntil(() -> list(R.id.ex_finished).getExpandableListAdapter() != null);
        // The expected stamp for children 0, 1 and 2 of group 0, in that order.
        int[] stamps = {R.drawable.zt_dgb, R.drawable.zt_wtg, R.drawable.zt_ytg};
        for (int i = 0; i < 3; i++) {
            ImageView stamp = row(R.id.ex_finished, 0, i).findViewById(R.id.iv_plan_result);
            // getCreatedFromResId compares the resource the stamp drawable was made from.
            assertEquals(stamps[i], shadowOf(stamp.getDrawable()).getCreatedFromResId());
        }

        // Child 2 has no attempts left and only toasts. Child 1 still has attempts, so it asks and
        // then starts plan 16.
        row(R.id.ex_finished, 0, 2).findViewById(R.id.zb_bt).performClick();
        assertEquals("考试剩余次数已为0，不能考试！", ShadowToast.getTextOfLatestToast());
        row(R.id.ex_finished, 0, 1).findViewById(R.id.zb_bt).performClick();
        confirm();
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals("16", started.getStringExtra("PlanId"));
    }
}
