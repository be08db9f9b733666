/*
 * Drives the online, live and face-to-face course detail screens against server.data as user 1003:
 * enrol, approve the order by editing the data directly, then reopen the screen and check what it
 * starts. open writes the userId preference before building each screen, so every screen reads
 * 1003. enrol and study wait on view text, because the details arrive after the screen is set up.
 * status and approve work on the courseOrders array of server.data, so the calls must run in this
 * order: enrol, then approve, then open a fresh screen.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.view.MyScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Course details and enrolment, as the course grid opens them, signed in as wanglaoshi (1003, no orders yet). */
public class CourseDetailsTest extends StandInTest {

    /**
     * Stores userId 1003 with commit before the Intent is built, so the screen finds it as soon as
     * it starts. courseImageUrl is always empty; goodsId and courseResult may be passed as null
     * and are then put as null extras.
     */
    private static <T extends Activity> T open(Class<T> screen, String courseId, String goodsId, String result) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", "1003").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("courseId", courseId)
                .putExtra("goodsId", goodsId).putExtra("courseImageUrl", "").putExtra("courseResult", result);
        // setup() creates, starts and resumes the screen, so its loading has begun by the time it
        // is returned; callers still wait on view text before asserting.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView that exists on the screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the ORDER_STATUS of user 1003's order for the course, or 未报名 when there is no such
     * order; if there are duplicate orders, the first one in array order wins.
     */
    private static String status(String courseId) {
        return server.data.getAsJsonArray("courseOrders").asList().stream()
                .filter(o -> o.getAsJsonObject().get("USER_ID").getAsString().equals("1003")
                        && o.getAsJsonObject().get("COURSE_ID").getAsString().equals(courseId))
                .map(o -> o.getAsJsonObject().get("ORDER_STATUS").getAsString()).findFirst().orElse("未报名");
    }

    /** Taps 立即报名 once the details are in; waits for 报名成功. */
    private static void enrol(Activity activity) throws Exception {
        // The course attribute field is awaited as well as the button text, so the click lands
        // only after the details are shown.
        waitUntil(() -> text(activity, R.id.tv_baoming).equals("立即报名") && text(activity, R.id.tv_courseAttribute).length() > 0);
        // Clearing the toasts here means the wait below can only match a toast raised by this
        // click.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_baoming).performClick();
        waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checked without a further wait: by the time the success toast is up, the button is
        // expected to read 报名审核中.
        assertEquals("报名审核中", text(activity, R.id.tv_baoming));
    }

    /**
     * Sets every order of user 1003 for this course to 已通过. An open screen does not see the
     * change, which is why callers open a fresh one afterwards.
     */
    private static void approve(String courseId) {
        server.data.getAsJsonArray("courseOrders").asList().stream()
                .filter(o -> o.getAsJsonObject().get("USER_ID").getAsString().equals("1003")
                        && o.getAsJsonObject().get("COURSE_ID").getAsString().equals(courseId))
                .forEach(o -> o.getAsJsonObject().addProperty("ORDER_STATUS", "已通过"));
    }

    /** Opens the course again and taps 进入学习; the screen it starts. */
    private static Intent study(Activity activity) throws Exception {
        // The course time field is awaited along with 进入学习, so the click happens after the details
        // have loaded.
        waitUntil(() -> text(activity, R.id.tv_baoming).equals("进入学习") && text(activity, R.id.tv_courseTime).length() > 0);
        activity.findViewById(R.id.tv_baoming).performClick();
        // Returns null if the click started no screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void onlineAndLiveCoursesAreEnrolledThenStudiedOnceApproved() throws Exception {
        OnlineCourseDetailActivity online = open(OnlineCourseDetailActivity.class, "301", "501", null);
        enrol(online);
        assertEquals("安全生产在线课程", text(online, R.id.tv_courseName_mask));
        assertEquals("2024-01-01~2099-12-31", text(online, R.id.tv_courseTime));
        // Enrolling writes an order with status 已报名 into server.data.
        assertEquals("已报名", status("301"));
        // While the order is still pending, tapping the button again starts nothing.
        online.findViewById(R.id.tv_baoming).performClick();
        assertNull(shadowOf(online).getNextStartedActivity());
        approve("301");
        // A fresh screen is opened because the approval only changed server.data, not the screen
        // already open.
        Intent intent = study(open(OnlineCourseDetailActivity.class, "301", "501", null));
        assertEquals(StudyOnlineActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1003", intent.getStringExtra("userId"));
        assertEquals("301", intent.getStringExtra("courseId"));
        assertEquals("501", intent.getStringExtra("goodsId"));

        // Giving user 1003 the 讲师 role before the live course opens is what makes the role extra
        // below read 讲师.
        server.findBy("users", "USER_ID", "1003").addProperty("ROLE_NAME", "讲师");
        // The live screen, unlike the online one, is handed a courseResult: 未报名 here, and 已通过 when
        // it is reopened after approval.
        ZhiBoCourseDetailsActivity live = open(ZhiBoCourseDetailsActivity.class, "901", "911", "未报名");
        enrol(live);
        assertEquals("是", text(live, R.id.tv_courseAttribute));
        assertEquals("已报名", status("901"));
        approve("901");
        intent = study(open(ZhiBoCourseDetailsActivity.class, "901", "911", "已通过"));
        assertEquals(StudyZhiBoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("logo"));
        assertEquals("901", intent.getStringExtra("courseId"));
        assertEquals("讲师", intent.getStringExtra("role"));
    }

    @Test
    public void faceCourseShowsItsFieldsAndIsEnrolled() throws Exception {
        FaceCourseDetailActivity face = open(FaceCourseDetailActivity.class, "811", null, null);
        enrol(face);
        assertEquals("班组长管理实务", text(face, R.id.tv_courseCategory));
        assertEquals("是", text(face, R.id.tv_courseAttribute));
        assertEquals("2学分", text(face, R.id.tv_courseCredits));
        assertEquals("4课时", text(face, R.id.tv_courseHours));
        assertEquals("培训楼301室", text(face, R.id.tv_courseAddress));
        assertEquals("周老师", text(face, R.id.tv_courseTeacher));
        assertEquals("人力资源部", text(face, R.id.tv_courseOrganizer));
        assertEquals("30", text(face, R.id.tv_courseAllowedPerson));
        assertEquals("2026-01-01", text(face, R.id.tv_courseTime));
        assertEquals("签到考核", text(face, R.id.tv_coursePassStyle));
        assertEquals("面授", text(face, R.id.tv_courseMode));
        // The course is opened as 811, but the order is found under 801, so the enrolment is
        // expected to be recorded under 801.
        assertEquals("已报名", status("801"));

        // Before any scroll the navigation bar background has alpha 0, fully transparent.
        Drawable bar = face.findViewById(R.id.rl_navigation_bar).getBackground();
        assertEquals(0, bar.getAlpha());
        MyScrollView detail = (MyScrollView) face.findViewById(R.id.sv_detail);
        // At a scroll of 100 the course name is expected at alpha 180/255, so the fade follows the
        // scroll offset.
        detail.scrollTo(0, 100);
        assertEquals(180 / 255f, face.findViewById(R.id.tv_courseName).getAlpha(), 0.001f);
        // a fling past the fade distance (141 dp) leaves the bar opaque
        detail.scrollTo(0, 300);
        // The scroll position is kept at 300 rather than held back, and both the bar (255) and the
        // name (1.0) end fully opaque.
        assertEquals(300, detail.getScrollY());
        assertEquals(255, bar.getAlpha());
        assertEquals(1f, face.findViewById(R.id.tv_courseName).getAlpha(), 0.001f);

        // Reopening shows the pending state 报名审核中, loaded again from the server rather than
        // carried over from the earlier screen.
        FaceCourseDetailActivity again = open(FaceCourseDetailActivity.class, "811", null, null);
        waitUntil(() -> text(again, R.id.tv_baoming).equals("报名审核中"));
        approve("801");
        FaceCourseDetailActivity approved = open(FaceCourseDetailActivity.class, "811", null, null);
        // Once the order is approved, the face course hides its button altogether instead of
        // offering 进入学习 as the online and live courses do.
        waitUntil(() -> approved.findViewById(R.id.tv_baoming).getVisibility() == View.GONE);
    }
}
