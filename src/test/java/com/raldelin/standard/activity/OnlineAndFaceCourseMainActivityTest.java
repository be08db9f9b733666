/*
 * Drives the course grid screen through Robolectric against the shared server data, with user 1002
 * signed in through the "userInfo" preferences. The helpers open the screen with a courseType
 * extra, wait for a tab's pull-to-refresh grid to finish loading an exact number of rows, read and
 * tap rows, pull from the end and submit keywords. Every helper reads the grid field, so open must
 * run first in each test. The first test pages the online tab and checks the screen and extras
 * each tab's tap starts. The second switches tabs while a load is pending, and the third reloads
 * the live tab by keyword, by the two-level filter and by the search screen's result.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course grid (a screen of another version, started directly) for user 1002: four tabs of
 * courses with paging, keyword, category and the search screen's keyword.
 */
public class OnlineAndFaceCourseMainActivityTest extends StandInTest {

    /**
     * Set by open and read by every helper.
     */
    private OnlineAndFaceCourseMainActivity grid;

    private void open(String courseType) {
        // The user id is committed synchronously before the activity is built, so it is present
        // whenever the screen reads it; the study intent later carries this same "1002".
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", "1002").commit();
        // The courseType extra picks the tab that opens first: "1" shows the online grid and "4"
        // the live grid, as the tests' first waits show.
        grid = Robolectric.buildActivity(OnlineAndFaceCourseMainActivity.class,
                new Intent().putExtra("courseType", courseType)).setup().get();
    }

    /** Waits until the tab's grid (refreshed 100 ms after it is asked for) holds that many courses. */
    private GridView shows(int id, int rows) throws Exception {
        PullToRefreshGridView view = (PullToRefreshGridView) grid.findViewById(id);
        // Each poll advances the main looper by 10 ms so the delayed refresh and posted callbacks
        // can run. Requiring refreshing to be over and an exact count means a grid still showing
        // an earlier load does not pass early.
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            GridView gv = view.getRefreshableView();
            return view.getVisibility() == View.VISIBLE && !view.isRefreshing() && gv.getAdapter() != null && gv.getAdapter().getCount() == rows;
        });
        // Callers keep this GridView and read it again after later loads, as the name check after
        // the second page does.
        return view.getRefreshableView();
    }

    private static View row(GridView gv, int position) {
        // Builds a fresh row with no recycled view, so its text reflects the adapter's current
        // data without a layout pass.
        return gv.getAdapter().getView(position, null, gv);
    }

    private static String name(GridView gv, int position) {
        return ((TextView) row(gv, position).findViewById(R.id.tv_courseName)).getText().toString();
    }

    /** Taps the course; the screen it starts. */
    private Intent tap(GridView gv, int position) {
        // The click carries a null view and id 0, so only the position reaches the screen's item
        // listener.
        gv.performItemClick(null, position, 0);
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once; it is null if the tap started nothing.
        return shadowOf(grid).getNextStartedActivity();
    }

    /** A pull up on the tab's grid. */
    private void pullUp(int id) {
        PullToRefreshGridView view = (PullToRefreshGridView) grid.findViewById(id);
        // Setting PULL_FROM_END before setRefreshing makes the refresh a pull from the end, which
        // the tests expect to load the next page rather than reload the first.
        view.setMode(Mode.PULL_FROM_END);
        view.setRefreshing(true);
    }

    private void search(String keyword) {
        EditText box = (EditText) grid.findViewById(R.id.et_keyword);
        box.setText(keyword);
        // Focus is moved to the box first, as typing would leave it, before the search action
        // fires the box's editor listener.
        shadowOf(grid).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private int arrow() {
        // Tells the filter states apart by the resource the arrow was created from: shaixuan1
        // while the panel is open, shaixuan2 once a pick closes it.
        return shadowOf(((ImageView) grid.findViewById(R.id.shaixuan_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fourTabsLoadPageAndOpenEachKindOfCourse() throws Exception {
        // Adds ten copies of course 302 with ids 311 to 3110 and names ending 1 to 10. The later
        // counts show 12 online courses in all: a first page of 10, then 2 more, the last at index
        // 11 being the tenth copy.
        for (int i = 1; i <= 10; i++) {
            JsonObject course = server.findBy("onlineCourses", "COURSE_ID", "302").deepCopy();
            course.addProperty("COURSE_ID", "31" + i);
            course.addProperty("GOODS_NAME", "选修在线课程" + i);
            server.data.getAsJsonArray("onlineCourses").add(course);
        }
        open("1");
        GridView online = shows(R.id.gv_kc_online, 10);
        pullUp(R.id.gv_kc_online);
        shows(R.id.gv_kc_online, 12);
        assertEquals("选修在线课程10", name(online, 11));
        // Clears earlier toasts so the wait below matches only one raised by this second pull.
        ShadowToast.reset();
        pullUp(R.id.gv_kc_online);
        waitUntil(() -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        // The empty page adds nothing, so the count stays 12.
        shows(R.id.gv_kc_online, 12);

        // Row 1 is course 302, which opens the study screen with tag "2" and the user, type, goods
        // and course ids.
        Intent study = tap(online, 1);
        assertEquals(StudyOnlineActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("2", study.getStringExtra("tag"));
        assertEquals("1002", study.getStringExtra("userId"));
        assertEquals("1", study.getStringExtra("courseType"));
        assertEquals("502", study.getStringExtra("goodsId"));
        assertEquals("302", study.getStringExtra("courseId"));
        assertEquals("", study.getStringExtra("courseImageUrl"));
        // Row 2 is the copy with id 311; although copied from 302, it opens the detail screen and
        // its row shows "未报名".
        Intent details = tap(online, 2);
        assertEquals(OnlineCourseDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("311", details.getStringExtra("courseId"));
        assertEquals("未报名", ((TextView) row(online, 2).findViewById(R.id.tv_courseResult)).getText().toString());

        // Tapping the radio button switches tabs, and shows waits for that tab's own load.
        grid.findViewById(R.id.rb_face_kc).performClick();
        Intent face = tap(shows(R.id.gv_kc_face, 2), 0);
        assertEquals(FaceCourseDetailActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("811", face.getStringExtra("courseId"));

        grid.findViewById(R.id.rb_training).performClick();
        Intent training = tap(shows(R.id.gv_kc_train, 3), 2);
        assertEquals(TrainingCourseDetailActivity.class.getName(), training.getComponent().getClassName());
        assertEquals("703", training.getStringExtra("goodsId"));
        assertEquals("603", training.getStringExtra("courseId"));
        assertEquals("已通过", training.getStringExtra("courseResult"));

        grid.findViewById(R.id.rb_zhibo).performClick();
        GridView live = shows(R.id.gv_kc_zhibo, 3);
        // The first two live rows show different attribute icons, told apart by their source
        // resource ids.
        assertEquals(R.drawable.courseattribute1, shadowOf(((ImageView) row(live, 0).findViewById(R.id.iv_courseAttribute)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.courseattribute2, shadowOf(((ImageView) row(live, 1).findViewById(R.id.iv_courseAttribute)).getDrawable()).getCreatedFromResId());
        Intent zhibo = tap(live, 1);
        assertEquals(ZhiBoCourseDetailsActivity.class.getName(), zhibo.getComponent().getClassName());
        assertEquals("912", zhibo.getStringExtra("goodsId"));
        assertEquals("902", zhibo.getStringExtra("courseId"));
        assertEquals("已授权", zhibo.getStringExtra("courseResult"));
        assertEquals("", zhibo.getStringExtra("courseImageUrl"));

        // The back arrow is expected to start MainActivity, not only close the screen.
        grid.findViewById(R.id.iv_fanhui).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tab left before its courses come: they stay out of the next tab, and the first tab loads when it is back. */
    @Test
    public void aTabLeftWhileLoadingKeepsItsCoursesApart() throws Exception {
        open("1");
        synchronized (server) { // the stand-in answers once both tabs have asked
            // Idling 100 ms lets the online tab's delayed request go out before the switch makes
            // the face tab ask as well.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            grid.findViewById(R.id.rb_face_kc).performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Once both replies are in, the face grid must hold exactly its own 2 courses and none of
        // the online ones.
        GridView face = shows(R.id.gv_kc_face, 2);
        // Settling and counting again would catch an online reply that lands in the face grid
        // after the first wait.
        settle();
        assertEquals(2, face.getAdapter().getCount());
        assertEquals("班组长管理实务", name(face, 0));
        grid.findViewById(R.id.rb_online_kc).performClick();
        shows(R.id.gv_kc_online, 2);
    }

    @Test
    public void keywordCategoryAndTheSearchScreenReloadTheTab() throws Exception {
        open("4");
        GridView live = shows(R.id.gv_kc_zhibo, 3);
        ListView departments = (ListView) grid.findViewById(R.id.lv_bm_lv);
        // Idles a second so the department list's request can go out, and then waits for its 2
        // rows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(() -> departments.getAdapter() != null && departments.getAdapter().getCount() == 2);
        // A "数据异常" toast here would mean a reply could not be handled.
        assertNotEquals("数据异常", ShadowToast.getTextOfLatestToast());

        // The keyword narrows the live tab to 1 course, and an empty keyword brings back all 3.
        search("消防");
        shows(R.id.gv_kc_zhibo, 1);
        assertEquals("消防演练直播", name(live, 0));
        search("");
        shows(R.id.gv_kc_zhibo, 3);

        // Tapping the filter bar opens panel lly3 and shows the open arrow.
        grid.findViewById(R.id.shaixuan_rel).performClick();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.lly3).getVisibility());
        assertEquals(R.drawable.shaixuan1, arrow());
        // Picks department 1 and then entry 2 of the second list; that pick closes the panel and
        // reloads the tab down to 1 course.
        departments.performItemClick(null, 1, 0);
        ((ListView) grid.findViewById(R.id.lv_zw_lv)).performItemClick(null, 2, 0);
        assertEquals(View.GONE, grid.findViewById(R.id.lly3).getVisibility());
        assertEquals(R.drawable.shaixuan2, arrow());
        shows(R.id.gv_kc_zhibo, 1);
        assertEquals("班组管理直播课", name(live, 0));

        grid.findViewById(R.id.shaixuan_rel).performClick();
        // This time the pick is a click on the tv_namecity view of a freshly built row, a second
        // path that also closes the filter and reloads, here to 2 courses.
        departments.performItemClick(null, 0, 0);
        ListView types = (ListView) grid.findViewById(R.id.lv_zw_lv);
        types.getAdapter().getView(0, null, types).findViewById(R.id.tv_namecity).performClick();
        assertEquals(R.drawable.shaixuan2, arrow());
        shows(R.id.gv_kc_zhibo, 2);

        // Tapping the keyword box starts the search screen instead of editing in place.
        grid.findViewById(R.id.et_keyword).performClick();
        Intent asked = shadowOf(grid).getNextStartedActivity();
        assertEquals(OnlineAndFaceCourseSearchActivity.class.getName(), asked.getComponent().getClassName());
        // Result code 1 with a "keyword" extra matches what the search screen finishes with; the
        // grid puts it in the box and reloads to 1 course.
        shadowOf(grid).receiveResult(asked, 1, new Intent().putExtra("keyword", "安全"));
        assertEquals("安全", ((EditText) grid.findViewById(R.id.et_keyword)).getText().toString());
        shows(R.id.gv_kc_zhibo, 1);
        assertEquals("安全生产直播讲座", name(live, 0));
    }
}
