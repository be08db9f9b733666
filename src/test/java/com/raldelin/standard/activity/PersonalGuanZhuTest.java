/*
 * Tests the follow list screen and holds package-visible static helpers for other screen tests.
 * open signs a user in and lets the delayed auto refresh run. list, rows, row and text read the
 * pull-to-refresh ListView without its header and footer, while pullUp and pullFailsOffline drive
 * pulls and follows searches the server's follow data. One test pages through follows with failed
 * pulls on the way and checks the empty notice; the other unfollows a user.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.utils.NetUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonalGuanZhuTest extends StandInTest {

    /** Signs the user in as the sign-in screen does, opens the screen and lets its auto refresh run. */
    static <T extends Activity> T open(Class<T> screen, String userId) {
        // Committed before the screen is built, so its first load uses this user.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", userId).commit();
        return autoRefreshed(Robolectric.buildActivity(screen).setup().get());
    }

    /** Lets the screen's delayed auto refresh (100 ms) run. */
    static <T extends Activity> T autoRefreshed(T activity) {
        // 200 ms covers the 100 ms delay, leaving room for callbacks it posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    static ListView list(Activity activity) {
        return list(activity, R.id.lv_rank_list);
    }

    /** The list's data rows (header and footer of the pull-to-refresh list left out). */
    static int rows(ListView list) {
        // getCount includes the pull-to-refresh header and footer, so both are subtracted; with no
        // adapter yet the count is 0.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int position) {
        // Offsets by the headers so position 0 is the first data row.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A pull from the end, as the user's gesture releases it. */
    static void pullUp(Activity activity) {
        PullToRefreshListView list = activity.findViewById(R.id.lv_rank_list);
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing(true);
        // Switching back to BOTH keeps later pulls from the top working, such as the offline top
        // pull below.
        list.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /** With the network down a pull (from the end when up) ends with "网络异常" and its spinner stops. */
    static void pullFailsOffline(Activity activity, boolean up) throws Exception {
        // Points requests at an address where nothing is expected to answer, so the pull fails;
        // the real base URL is put back at the end.
        NetUtil.setBaseUrl("http://127.0.0.1:1/");
        PullToRefreshListView pull = activity.findViewById(R.id.lv_rank_list);
        if (up) {
            pullUp(activity);
        } else {
            pull.setRefreshing(true);
        }
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // A failed pull must still stop the spinner.
        assertFalse(pull.isRefreshing());
        // Cleared so that a later check for no toast sees only newer toasts.
        ShadowToast.reset();
        NetUtil.setBaseUrl(server.baseUrl());
    }

    static boolean follows(String me, String other) {
        for (JsonElement f : server.data.getAsJsonArray("follows")) {
            JsonObject follow = f.getAsJsonObject();
            // Checks for a follow from me to other; the loop stops at the first match.
            if (follow.get("USER_ID").getAsString().equals(me) && follow.get("FOLLOW_USER_ID").getAsString().equals(other)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pagesThroughFollowsAndShowsEmptyNotice() throws Exception {
        JsonObject template = server.findBy("users", "USER_ID", "1004");
        // Copies user 1004 ten times as ids 200 to 209, named 学员0 to 学员9, each followed by 1001.
        // With the follow 1001 already has, that makes 11 rows: a first page of 10, then 1, where
        // 学员9 is index 10.
        for (int i = 0; i < 10; i++) {
            JsonObject user = template.deepCopy();
            user.addProperty("USER_ID", "20" + i);
            user.addProperty("STU_CNNAME", "学员" + i);
            server.data.getAsJsonArray("users").add(user);
            JsonObject follow = new JsonObject();
            follow.addProperty("USER_ID", "1001");
            follow.addProperty("FOLLOW_USER_ID", "20" + i);
            server.data.getAsJsonArray("follows").add(follow);
        }
        Activity activity = open(PersonalGuanZhu.class, "1001");
        waitUntil(() -> list(activity).getAdapter() != null);
        assertEquals(10, rows(list(activity)));
        View first = row(list(activity), 0);
        // The follow 1001 already had is first, shown with its level and its follow and fan
        // counts.
        assertEquals("王老师", text(first, R.id.tv_courseName));
        assertEquals("王主任", text(first, R.id.tv_jibie));
        assertEquals("关注:1", text(first, R.id.tv_guanzhu));
        assertEquals("粉丝:2", text(first, R.id.tv_fans));

        // The failed pull must not advance paging: the next pull still brings exactly row 11.
        pullFailsOffline(activity, true);
        pullUp(activity);
        waitUntil(() -> rows(list(activity)) == 11);
        assertEquals("学员9", text(row(list(activity), 10), R.id.tv_courseName));
        // pullFailsOffline cleared the toasts, so null means the successful pull raised no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        pullUp(activity);
        waitUntil(() -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(list(activity)));
        // A pull from the top fails the same way while offline.
        pullFailsOffline(activity, false);

        Activity none = open(PersonalGuanZhu.class, "1004");
        // User 1004 follows no one, so the empty notice shows.
        waitUntil(() -> none.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unfollowRemovesRow() throws Exception {
        Activity activity = open(PersonalGuanZhu.class, "1002");
        // User 1002 starts with a single follow, 1003.
        waitUntil(() -> rows(list(activity)) == 1);
        row(list(activity), 0).findViewById(R.id.delect_iv).performClick();
        waitUntil(() -> rows(list(activity)) == 0);
        // Unfollowing also removes the pair from the server's follow data.
        assertFalse(follows("1002", "1003"));
    }
}
