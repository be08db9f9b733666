/*
 * Tests the teacher details screen: the header figures, the intro web view, and three tabs that
 * share one list, plus behaviour when loading fails. open passes the teacher id as the "userid"
 * extra and waits until the points field has text, which the tests take as the sign that the
 * detail reply has been shown. The list, row, rows and text helpers come from PersonalGuanZhuTest.
 * All three tabs show their rows in the same pull_view list, whose rows change with each tab tap.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.utils.NetUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.raldelin.standard.activity.PersonalGuanZhuTest.list;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.row;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.rows;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeacherDetailsTest extends StandInTest {

    static Activity open(String teacherUserId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetails.class).putExtra("userid", teacherUserId);
        Activity activity = Robolectric.buildActivity(TeacherDetails.class, intent).setup().get();
        // The detail reply arrives asynchronously, so the test waits for the points field to be
        // filled.
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.tv_jifen).length() > 0);
        return activity;
    }

    private static String shown(Activity activity, int id) {
        // The shared text helper takes a View, so the activity's decor view is passed.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void showsHeaderIntroAndTabs() throws Exception {
        Activity activity = open("1003");
        assertEquals("王老师", shown(activity, R.id.tv_name));
        assertEquals("王主任", shown(activity, R.id.tv_jibie));
        assertEquals("积分:60", shown(activity, R.id.tv_jifen));
        assertEquals("魅力值:40", shown(activity, R.id.tv_meili));
        assertEquals("贡献值:2", shown(activity, R.id.tv_gongxian));
        WebView web = activity.findViewById(R.id.mWebView);
        // The intro is checked in the data of the last loadDataWithBaseURL call on the web view.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("十年安全生产培训经验"));

        // This one list is read after each tab tap, since every tab fills the same view.
        ListView list = list(activity, R.id.pull_view);
        activity.findViewById(R.id.rb_class).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pull_view).getVisibility());
        assertEquals("安全生产基础", text(row(list, 0), R.id.tv_courseName));
        activity.findViewById(R.id.rb_guanzhu).performClick();
        // The follow tab holds exactly one row for teacher 1003.
        assertEquals(1, rows(list));
        assertEquals("赵六", text(row(list, 0), R.id.tv_courseName));
        activity.findViewById(R.id.rb_fans).performClick();
        // The fans tab holds two rows, and row 1 is checked.
        assertEquals(2, rows(list));
        assertEquals("李四", text(row(list, 1), R.id.tv_courseName));
    }

    /** A teacher without intro still gets the header; empty tabs say so. */
    @Test
    public void teacherWithoutIntroOrCourses() throws Exception {
        Activity activity = open("1004");
        // The intro field shows a placeholder when the teacher has no intro. The course tab then
        // reuses the same field for its empty notice.
        assertEquals("暂无介绍", shown(activity, R.id.jieshao_iofo));
        assertEquals("赵老师", shown(activity, R.id.tv_name));
        assertEquals("积分:300", shown(activity, R.id.tv_jifen));
        activity.findViewById(R.id.rb_class).performClick();
        assertEquals("暂无数据", shown(activity, R.id.jieshao_iofo));
        // With no courses, the list is hidden instead of being shown empty.
        assertEquals(View.GONE, activity.findViewById(R.id.pull_view).getVisibility());
    }

    /** Offline, or the user is no teacher: the loading dialog goes, and the tabs can still be tapped. */
    @Test
    public void failedLoadStopsLoadingAndTabsStayUsable() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetails.class).putExtra("userid", "1002");
        // User 1002 has no teacher record. The test waits only for the loading dialog to close.
        Robolectric.buildActivity(TeacherDetails.class, intent).setup();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The base URL is pointed at port 1 on loopback, so the next request fails to connect.
        NetUtil.setBaseUrl("http://127.0.0.1:1/");
        // The same intent is reused with userid replaced by 1003, so only the failing network
        // differs from a good load.
        Activity activity = Robolectric.buildActivity(TeacherDetails.class, intent.putExtra("userid", "1003")).setup().get();
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The follow tab must still switch the list visible after the failed load.
        activity.findViewById(R.id.rb_guanzhu).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pull_view).getVisibility());
    }
}
