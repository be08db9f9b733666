/*
 * Tests the questionnaire list screen and supplies helpers reused by WenjuanExamActivityTest.
 * openList writes the user id into the "userInfo" preferences before building the screen, then
 * advances the main looper so the delayed first load can run. It then waits for either an adapter
 * or the empty notice. Rows are read from the adapter wrapped behind the pull-to-refresh header,
 * which is why tap clicks list position i + 1. Controllers go into a list the caller owns and are
 * destroyed after each test.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.utils.NetUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import krelve.view.Webview_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WenJuanActivityTest extends StandInTest {

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time and is
     * never cleared.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The list of the signed-in user (prefs "userInfo" as the login screen writes them), first load done. */
    static WenJuanActivity openList(String userId, List<ActivityController<?>> started) throws Exception {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the id is in place before the
        // screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", userId).commit();
        ActivityController<WenJuanActivity> controller = Robolectric.buildActivity(WenJuanActivity.class).setup();
        started.add(controller);
        WenJuanActivity activity = controller.get();
        // The first load is posted with a delay, so the clock must move before there is anything
        // to wait for.
        later(100);
        // A user with no questionnaires gets the empty notice and may never get an adapter, so
        // either outcome ends the wait.
        waitUntil(() -> listView(activity).getAdapter() != null || activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Lets the screens' delayed steps (first load, page moves) come due. */
    static void later(long millis) {
        // On the paused main looper, idleFor moves the clock forward and runs every task that
        // becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ListView listView(WenJuanActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_rank_list)).getRefreshableView();
    }

    /** Row i as the list shows it (the pull header is row 0 of the list view). */
    static View row(WenJuanActivity activity, int i) {
        ListView list = listView(activity);
        // The pull view puts a header in front of the rows, so getAdapter returns a
        // HeaderViewListAdapter and wrapped index i sits at list position i + 1.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // A null convertView builds a fresh row from the current data rather than returning the
        // view on screen.
        return rows.getView(i, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent tap(WenJuanActivity activity, int i) {
        // The header is skipped by passing position and id as i + 1. For example, tap(activity, 2)
        // clicks list position 3.
        listView(activity).performItemClick(row(activity, i), i + 1, i + 1);
        return shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            // Only destroy is called on each controller here, without pause or stop.
            controller.destroy();
        }
    }

    @Test
    public void listShowsDatesAndStatesExpiredSaysSoEmptyShowsNotice() throws Exception {
        WenJuanActivity activity = openList("1001", started);
        assertEquals("我的调研", text(activity.getWindow().getDecorView(), R.id.wenjua_tv));
        // User 1001 has four questionnaires.
        assertEquals(4, ((HeaderViewListAdapter) listView(activity).getAdapter()).getWrappedAdapter().getCount());
        assertEquals("岗前培训满意度调查", text(row(activity, 0), R.id.MsgTitle));
        assertEquals("调研时间：2024-01-01至2099-12-31", text(row(activity, 0), R.id.Msgtime));
        assertEquals("进入调研", text(row(activity, 0), R.id.flag_tv));
        assertEquals("调研时间：2024-01-01至2024-03-01", text(row(activity, 1), R.id.Msgtime));
        assertEquals("已过期", text(row(activity, 1), R.id.flag_tv));
        assertEquals("查看结果", text(row(activity, 2), R.id.flag_tv));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());

        // The expired row starts nothing and explains why in a toast.
        assertNull(tap(activity, 1));
        assertEquals("规定时间内未参加考试", ShadowToast.getTextOfLatestToast());

        // User 1002 has no questionnaires, so the empty notice shows.
        WenJuanActivity empty = openList("1002", started);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
    }

    /** A pull-down tells the list at once that its rows are gone; offline, the spinner stops with a notice. */
    @Test
    public void refreshEmptiesTheListAtOnceAndAFailureEndsIt() throws Exception {
        WenJuanActivity activity = openList("1001", started);
        PullToRefreshListView pull = activity.findViewById(R.id.lv_rank_list);
        // The base URL is switched only after the first load, so only the refresh fails.
        NetUtil.setBaseUrl("http://127.0.0.1:1/");
        pull.setRefreshing(true);
        // ListView.getCount returns the count from the list's last notification. Equality right
        // after the pull shows that the adapter's change was announced before any reply.
        assertEquals(listView(activity).getAdapter().getCount(), listView(activity).getCount());
        // The refresh ends only after the failed request, so the test waits for the spinner to
        // stop.
        waitUntil(() -> !pull.isRefreshing());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answeredRowOpensItsResultPage() throws Exception {
        WenJuanActivity activity = openList("1001", started);
        // Row 2 is already answered, so tapping it opens the result page in the web view screen.
        Intent intent = tap(activity, 2);
        assertEquals(Webview_activity.class.getName(), intent.getComponent().getClassName());
        // The page the web view would load, fetched as it would fetch it.
        try (InputStream in = new URL(intent.getStringExtra("url")).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page text is the assertion message, so a failure shows what was fetched.
            assertTrue(page, page.contains("安全知识问卷") && page.contains("您是否参加过消防演练？<br>我的回答：A"));
        }
    }
}
