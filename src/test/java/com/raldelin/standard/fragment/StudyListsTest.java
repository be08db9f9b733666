/*
 * Tests each child list of the 学习 tab on its own. show signs in, attaches the list and waits for
 * its first page; pull, noMore, failedPull and search then drive the pull-to-refresh widget and
 * compare row counts. tap clicks a row and returns the intent the host was asked to start, whose
 * extras are checked. addCourses adds copied course rows and matching approved orders to
 * server.data, so a list has more rows to page through. The live test also opens
 * StudyZhiBoActivity for three courses to check the toasts around the live window and the room
 * page the server serves.
 */
package com.raldelin.standard.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.activity.StudyFaceActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.activity.StudyTrainActivity;
import com.raldelin.standard.activity.StudyZhiBoActivity;
import com.raldelin.standard.utils.NetUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 学习 tab's lists, hosted in a plain activity; StudyFragment's keyword and category statics
 * are set as its search box and filter panel set them.
 */
public class StudyListsTest extends StandInTest {

    /**
     * Both fields point at the list most recently shown; every helper below acts on them.
     */
    private FragmentActivity host;
    private PullToRefreshListView lv;

    @Before
    public void noSearch() {
        // The lists read these statics, which persist across tests, so each test starts with no
        // search.
        StudyFragment.keyword = "";
        StudyFragment.type_id = null;
    }

    /** Signed in as that user, the list shown; waits for its first page (loaded 100 ms after creation). */
    private void show(Fragment list, String userId, int rows) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", userId).commit();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        lv = (PullToRefreshListView) list.getView().findViewById(R.id.lv_study_train);
        // Advances 100 ms so the delayed first load gets a chance to run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Also waits for the spinner to stop, so the count is not read in the middle of a refresh.
        waitUntil(() -> count() == rows && !lv.isRefreshing());
    }

    private int count() {
        ListView list = lv.getRefreshableView();
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A pull at that end: from the start reloads page 1, from the end appends the next page; the list knows every row. */
    private void pull(Mode end, int rows) throws Exception {
        // The mode chooses which end the programmatic refresh stands for: PULL_FROM_START reloads,
        // PULL_FROM_END appends.
        lv.setMode(end);
        lv.setRefreshing(true);
        waitUntil(() -> count() == rows && !lv.isRefreshing());
        // The ListView's own count must match its adapter's, so it has been told of every change.
        assertEquals(lv.getRefreshableView().getAdapter().getCount(), lv.getRefreshableView().getCount());
    }

    /** A pull-up while the backend can't be reached: the spinner stops with the failure toast and no row changes. */
    private void failedPull(int rows) throws Exception {
        // Cleared so an earlier toast with the same text cannot end the wait early.
        ShadowToast.reset();
        // Points requests at a loopback port so the next page request fails.
        NetUtil.setBaseUrl("http://127.0.0.1:1/");
        lv.setMode(Mode.PULL_FROM_END);
        lv.setRefreshing(true);
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()) && !lv.isRefreshing());
        assertEquals(rows, count());
        // Points requests back at the test server so later steps reach it.
        NetUtil.setBaseUrl(server.baseUrl());
    }

    /** Searches again as StudyFragment does after a keyword or category pick. */
    private void search(String keyword, String typeId, int rows) throws Exception {
        StudyFragment.keyword = keyword;
        StudyFragment.type_id = typeId;
        pull(Mode.PULL_FROM_START, rows);
    }

    private void noMore(int rows) throws Exception {
        // Cleared so only a toast from this pull can satisfy the wait.
        ShadowToast.reset();
        lv.setMode(Mode.PULL_FROM_END);
        lv.setRefreshing(true);
        waitUntil(() -> "没有更多".equals(ShadowToast.getTextOfLatestToast()) && !lv.isRefreshing());
        assertEquals(rows, count());
    }

    private String text(int row, int id) {
        ListView list = lv.getRefreshableView();
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(id)).getText().toString();
    }

    private Intent tap(int row) {
        ListView list = lv.getRefreshableView();
        // Clicks at the header-shifted position and reads the next intent the host was asked to
        // start.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Copies of a course row under new ids, each with an approved order of the user. */
    private static void addCourses(String table, String from, String name, String typeName, String userId, int n) {
        for (int i = 1; i <= n; i++) {
            // deepCopy leaves the template row untouched. With from "302" and i = 1, the copy's
            // ids become "3021", the id the online test expects when it taps the first row.
            JsonObject course = server.findBy(table, "COURSE_ID", from).deepCopy();
            course.addProperty("COURSE_ID", from + i);
            course.addProperty("GOODS_ID", from + i);
            course.addProperty("GOODS_NAME", name + i);
            course.addProperty("TYPE_NAME", typeName);
            server.data.getAsJsonArray(table).add(course);
            // Each copy also gets an order for the user with status 已授权.
            server.data.getAsJsonArray("courseOrders").add(JsonParser.parseString(
                    "{\"USER_ID\":\"" + userId + "\",\"COURSE_ID\":\"" + from + i + "\",\"ORDER_STATUS\":\"已授权\"}"));
        }
    }

    @Test
    public void onlineListPagesFiltersAndOpensTheCourse() throws Exception {
        addCourses("onlineCourses", "302", "入职在线课程", "入职类", "1002", 5);
        // Five copies plus the listed original make 6 first-page rows. The end pull below brings
        // 7, and a further pull finds no more.
        show(new StudyOnlineFragment(), "1002", 6);
        assertEquals("安全生产在线课程", text(0, R.id.tv_study_online_face_name));
        assertEquals("有效期：2024-01-01~2099-12-31", text(0, R.id.tv_study_online_face_deadline));
        pull(Mode.PULL_FROM_END, 7);
        noMore(7);

        search("消防", null, 1);
        assertEquals("消防安全在线课程", text(0, R.id.tv_study_online_face_name));
        // Type 2 with the picked keyword leaves 5 rows, and the first is copy 3021.
        search("zbs&&ABS", "2", 5);
        Intent intent = tap(0);
        assertEquals(StudyOnlineActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("userId"));
        assertEquals("3021", intent.getStringExtra("courseId"));
        assertEquals("3021", intent.getStringExtra("goodsId"));
        // The course image URL extra is expected to be the empty string.
        assertEquals("", intent.getStringExtra("courseImageUrl"));
    }

    @Test
    public void faceListFiltersAndOpensTheCourse() throws Exception {
        show(new StudyFaceFragment(), "1002", 1);
        assertEquals("班组长管理实务", text(0, R.id.tv_study_online_face_name));
        search("入职", null, 0);
        // Zero rows must show the empty notice.
        assertEquals(View.VISIBLE, lv.getRootView().findViewById(R.id.tv_empty).getVisibility());
        search("zbs&&ABS", "22", 1);
        noMore(1);
        Intent intent = tap(0);
        assertEquals(StudyFaceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("811", intent.getStringExtra("goodsId"));
        assertEquals("1002", intent.getStringExtra("userId"));
    }

    @Test
    public void trainingListPagesFiltersAndOpensTheTraining() throws Exception {
        addCourses("trainings", "601", "专项培训", "安全类", "1001", 5);
        show(new StudyTrainFragment(), "1001", 6);
        assertEquals("资源数量 : 3门", text(0, R.id.tv_resources_count));
        // A failed pull leaves the 6 rows, and the next pull still appends the seventh.
        failedPull(6);
        pull(Mode.PULL_FROM_END, 7);
        noMore(7);
        search("入职", null, 1);
        assertEquals("新员工入职培训", text(0, R.id.tv_study_train_face_name));
        search("zbs&&ABS", "11", 6);
        Intent intent = tap(0);
        assertEquals(StudyTrainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("701", intent.getStringExtra("goodsId"));
        assertEquals("601", intent.getStringExtra("courseId"));
    }

    @Test
    public void liveListOpensTheLiveCourseWhichEntersTheRoomInItsWindow() throws Exception {
        addCourses("liveCourses", "901", "专项直播", "安全类", "1002", 4);
        // Four copies plus the existing live courses make 6 rows. Row 1 shows a live time in 2099.
        show(new StudyZhiBoFragment(), "1002", 6);
        assertEquals("直播时间：2099-06-01 09:00:00~2099-06-01 11:00:00", text(1, R.id.tv_study_online_face_deadline));
        failedPull(6);
        pull(Mode.PULL_FROM_END, 7);
        search("消防", null, 1);
        search("zbs&&ABS", "2", 1);
        assertEquals("班组管理直播课", text(0, R.id.tv_study_online_face_name));
        Intent intent = tap(0);
        assertEquals(StudyZhiBoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("logo"));
        assertEquals("903", intent.getStringExtra("courseId"));
        assertEquals("913", intent.getStringExtra("goodsId"));
        assertEquals("学员", intent.getStringExtra("role"));

        // Course 903, from the tap, is expected to be over; 902 has not started; 901 is inside its
        // window and opens the room.
        assertEquals("直播已结束", enter(intent));
        assertEquals("直播未开始", enter(intent.putExtra("courseId", "902")));
        // putExtra changes the same intent, so each launch replaces the courseId used before.
        StudyZhiBoActivity live = Robolectric.buildActivity(StudyZhiBoActivity.class, intent.putExtra("courseId", "901")).setup().get();
        waitUntil(() -> "安全生产直播讲座".equals(((TextView) live.findViewById(R.id.tv_zhibo_name)).getText().toString()));
        assertEquals("角色：学员", ((TextView) live.findViewById(R.id.tv_zhibo_role)).getText().toString());
        live.findViewById(R.id.tv_zhibo_enter).performClick();
        String url = shadowOf(live).getNextStartedActivity().getExtras().getString("url");
        // The room URL is the server's base URL followed by live/wc-901.
        assertEquals(server.baseUrl() + "live/wc-901", url);
        // Fetches the room page through the URL and checks that it names the course.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("安全生产直播讲座"));
        }
    }

    /** Opens the live course and taps 进入直播 once its details are in; the toast it shows. */
    private static String enter(Intent intent) throws Exception {
        StudyZhiBoActivity live = Robolectric.buildActivity(StudyZhiBoActivity.class, intent).setup().get();
        TextView time = (TextView) live.findViewById(R.id.tv_zhibo_time);
        // A non-empty time text is the sign that the course details have arrived.
        waitUntil(() -> time.getText().length() > 0);
        live.findViewById(R.id.tv_zhibo_enter).performClick();
        // No activity may start outside the live window; only the toast answers the tap.
        assertEquals(null, shadowOf(live).getNextStartedActivity());
        return ShadowToast.getTextOfLatestToast();
    }
}
