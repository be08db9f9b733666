/*
 * Drives the online course screen through the StudyOnlineTest helpers: a pager of detail,
 * catalogue and comment pages, and a catalogue that groups courseware, classroom exams and
 * practices. It also checks the screens each catalogue item starts. Player settings are read from
 * static fields of StudyOnlineDetailFragment, which are filled asynchronously, so the tests wait
 * on them. The courseware tests open the started player or document screen, keep it open for more
 * than a second, close it, then wait until both the study seconds in the data and the catalogue
 * progress have grown. A catalogue reload is also checked to clear the old rows while its reply is
 * held back.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.VideoView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.domain.StudyOnlineCatalogueDomain;
import com.raldelin.standard.fragment.StudyOnlineDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyOnlineActivityTest extends StudyOnlineTest {

    @Test
    public void opensCourseWithDetailCatalogueAndComments() throws Exception {
        StudyOnlineActivity activity = open("1002", "302", "502").get();
        waitUntil(() -> text(activity, R.id.tv_name).equals("消防安全在线课程"));
        // The player settings are static fields that are filled with the detail reply, so they are
        // read only after the course name appears.
        assertEquals("0", StudyOnlineDetailFragment.Course_onhook);
        assertEquals("10", StudyOnlineDetailFragment.Course_onhooktime);
        assertEquals("0", StudyOnlineDetailFragment.Course_onscreencap);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Page 1 is the catalogue, where the progress bar shows and the course name is hidden;
        // page 2 adds the comment bar.
        assertEquals("目 录", pager.getAdapter().getPageTitle(1));

        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_study_online_progress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_name).getVisibility());
        pager.setCurrentItem(2);
        waitUntil(() -> text(activity, R.id.tv_comment).equals("写评论"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_comment).getVisibility());
    }

    @Test
    public void detailShowsRequiredAndItsPlayerSettingsOutliveThePageRebuild() throws Exception {
        StudyOnlineActivity activity = open("1002", "301", "501").get();
        // The settings come with the detail reply, so the test waits on the field itself before
        // reading the page.
        waitUntil(() -> "1".equals(StudyOnlineDetailFragment.Course_onhook));
        assertEquals("安全类  必修", text(activity, R.id.tv_detail_type));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Without scrolling, so the pager drops the detail page at once and builds it anew on return.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(1, false);
        // The play intent still carries 1 for both settings after the detail page was rebuilt, so
        // the values outlive that fragment instance.
        Intent play = tap(activity, 0, 0);
        assertEquals("1", play.getStringExtra("Course_onhook"));
        assertEquals("1", play.getStringExtra("Course_onscreencap"));
    }

    @Test
    public void catalogueGroupsItemsWithProgressAndBadge() throws Exception {
        StudyOnlineActivity activity = open("1002", "302", "502").get();
        ExpandableListAdapter adapter = catalogue(activity).getExpandableListAdapter();
        // Three groups in fixed order: courseware, classroom exams and classroom practices, with
        // three children in each of the first two.
        assertEquals(3, adapter.getGroupCount());
        assertEquals("课件", adapter.getGroup(0));
        assertEquals("课堂考试", adapter.getGroup(1));
        assertEquals("课堂练习", adapter.getGroup(2));
        assertEquals(3, adapter.getChildrenCount(0));
        assertEquals(3, adapter.getChildrenCount(1));
        // The first courseware's ratio starts at 29, the overall label reads 10%, and the pass
        // icon is no_pass.
        assertEquals(29, ratio(activity, 0));
        assertEquals("10%", text(activity, R.id.tv_progress));
        assertEquals(R.drawable.no_pass, shadowOf(((ImageView) activity.findViewById(R.id.iv_pass_result))
                .getDrawable()).getCreatedFromResId());

        View row = adapter.getChildView(0, 0, false, null, catalogue(activity));
        assertEquals("灭火器使用", ((TextView) row.findViewById(R.id.tv_coursewareName)).getText().toString());
        assertEquals("1分钟", ((TextView) row.findViewById(R.id.tv_coursewareTime)).getText().toString());
        View header = adapter.getGroupView(1, false, null, catalogue(activity));
        assertEquals("展开", ((TextView) header.findViewById(R.id.tv_close_or_open)).getText().toString());
        // The same header view is checked before and after the tap, so its toggle label changes in
        // place from 展开 to 收起 as group 1 expands.
        header.findViewById(R.id.tv_close_or_open).performClick();
        assertTrue(catalogue(activity).isGroupExpanded(1));
        assertEquals("收起", ((TextView) header.findViewById(R.id.tv_close_or_open)).getText().toString());
    }

    @Test
    public void videoCoursewarePlaysAndProgressGrows() throws Exception {
        StudyOnlineActivity activity = open("1002", "302", "502").get();
        waitUntil(() -> "0".equals(StudyOnlineDetailFragment.Course_onhook));
        Intent play = tap(activity, 0, 0);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("3021", play.getStringExtra("coursewareId"));
        assertEquals("0", play.getStringExtra("Course_onscreencap"));
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
        VideoView video = (VideoView) player.get().findViewById(R.id.vv_video);
        assertEquals(play.getStringExtra("videoUrl"), shadowOf(video).getVideoURIString());
        // Staying in the player for just over a second lets some study time build up before it
        // closes.
        Thread.sleep(1100);
        player.get().finish();
        // Finishing and then running pause, stop and destroy takes the player through its full
        // teardown, after which the test expects the time to be recorded.
        player.pause().stop().destroy();
        reloadShowsNoOldRow(activity, () -> seconds("1002", "3021") > 29);
        waitUntil(() -> seconds("1002", "3021") > 29 && loaded(activity) && ratio(activity, 0) > 29);
    }

    @Test
    public void documentCoursewareOpensAndCatalogueReloads() throws Exception {
        StudyOnlineActivity activity = open("1002", "302", "502").get();
        // Child 1 of the courseware group is a document that opens in CoursewareHtmlActivity; the
        // WebView's last loaded URL is fetched to confirm that the document body is served.
        Intent open = tap(activity, 0, 1);
        assertEquals(CoursewareHtmlActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<CoursewareHtmlActivity> page = Robolectric.buildActivity(CoursewareHtmlActivity.class, open).setup();
        WebView web = (WebView) page.get().findViewById(R.id.wv_courseware);
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("课件文档"));
        Thread.sleep(1100);
        page.get().finish();
        page.pause().stop().destroy();
        waitUntil(() -> seconds("1002", "3022") > 0 && loaded(activity) && ratio(activity, 1) > 0);
    }

    @Test
    public void externalCoursewareGoesToPlayerAndReportsTimeOnReturn() throws Exception {
        ActivityController<StudyOnlineActivity> course = open("1002", "302", "502");
        Intent view = tap(course.get(), 0, 2);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        // Child 2 leaves the app through a VIEW intent for video/mp4 at an address under the
        // server's base, so its time is reported when the course screen resumes, and that report
        // shows the 学习时间已更新 toast.
        assertTrue(view.getData().toString().startsWith(server.baseUrl()));
        Thread.sleep(1100);
        course.pause().resume();
        reloadShowsNoOldRow(course.get(), () -> seconds("1002", "3023") > 0);
        waitUntil(() -> "学习时间已更新".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> seconds("1002", "3023") > 0 && loaded(course.get()) && ratio(course.get(), 2) > 0);
    }

    /**
     * Once the stand-in has the study time, its reply is taken while the stand-in holds back the
     * catalogue's reload: meanwhile the list shows no row of the catalogue it cleared.
     */
    private static void reloadShowsNoOldRow(Activity activity, Callable<Boolean> recorded) throws Exception {
        // Polls up to 1000 times, 10 ms apart, which is about ten seconds, for the study time to
        // be recorded, and goes on even if it never is.
        for (int i = 0; i < 1000 && !recorded.call(); i++) {
            Thread.sleep(10);
        }
        // The lock is held only for the wait and the check, so the held-back catalogue reply is
        // released as soon as the block ends.
        synchronized (server) {
            waitUntil(() -> catalogue(activity).getExpandableListAdapter().getGroupCount() == 0);
            // The ExpandableListView's own count covers all visible group and child rows, so zero
            // means nothing of the old catalogue is left on screen.
            assertEquals(0, catalogue(activity).getCount());
        }
    }

    @Test
    public void catalogueWithoutCoursewareShowsItsExams() throws Exception {
        // Answers the courseware request with a catalogue that has a single exam and no
        // courseware, so the exam group moves to position 0.
        server.route("jsonajaxs.aspx", "courseware", form -> JsonParser.parseString("{\"errCode\":\"0\",\"data\":{"
                + "\"GOODS_NAME\":\"消防安全在线课程\",\"CurrentSort\":\"1\",\"AllowStudy\":true,\"ControlOrder\":false,"
                + "\"dtexam\":[{\"PLAN_ID\":33,\"PLAN_NAME\":\"消防结业考试\",\"COURSEWARE_SORT\":\"1\"}]}}").getAsJsonObject());
        ExpandableListAdapter adapter = catalogue(open("1002", "302", "502").get()).getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("课堂考试", adapter.getGroup(0));
        assertEquals(1, adapter.getChildrenCount(0));
    }

    @Test
    public void laterItemsWaitForTheCurrentOne() throws Exception {
        StudyOnlineActivity activity = open("1002", "301", "501").get();
        // For course 301 the later items are locked: a null from tap means no screen was started,
        // and the toast names the courseware that has to be finished first, while child 1 of group
        // 0 still opens.
        assertNull(tap(activity, 0, 2));
        assertEquals("抱歉,该课件暂时不可学习,请先学习《安全生产手册》", ShadowToast.getTextOfLatestToast());
        assertNull(tap(activity, 1, 0));
        assertEquals("请先完成《安全生产手册》的学习", ShadowToast.getTextOfLatestToast());
        assertEquals(CoursewareHtmlActivity.class.getName(), tap(activity, 0, 1).getComponent().getClassName());
    }

    /**
     * Exams and practices ask for confirmation first; this checks the question, accepts it and
     * returns whatever the tap then started.
     */
    private static Intent confirm(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否进行做题？", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void examsAndPracticesStartFromCatalogue() throws Exception {
        StudyOnlineActivity activity = open("1002", "302", "502").get();
        assertNull(tap(activity, 1, 0));
        Intent exam = confirm(activity);
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        // Every exam extra is passed as a string, including numbers and flags such as Auto "True";
        // the message argument of each assert names the extra that failed.
        String[][] extras = {{"PlanId", "33"}, {"PId", "5"}, {"ModeTypeId", "1"}, {"PlanTime", "30"}, {"PlanPassPoint", "6"},
                {"PlanPoint", "10"}, {"PlanMoudel", "false"}, {"WKey", "k5"}, {"PlanName", "消防结业考试"},
                {"IsunShowpoint", "1"}, {"Auto", "True"}};
        for (String[] extra : extras) {
            assertEquals(extra[0], extra[1], exam.getStringExtra(extra[0]));
        }
        assertNull(tap(activity, 2, 0));
        Intent practice = confirm(activity);
        assertEquals("34", practice.getStringExtra("PlanId"));
        assertEquals("2", practice.getStringExtra("ModeTypeId"));
        // A practice starts in mode 2 with an empty Auto string instead of "True".
        assertEquals("", practice.getStringExtra("Auto"));

        // Exam 2 has no attempts left and says so in a dialog, while exam 1 has expired and says
        // so by toast; neither of them starts a screen.
        assertNull(tap(activity, 1, 2));
        assertEquals("考试次数为0，不能考试！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine_message)).getText().toString());
        assertNull(tap(activity, 1, 1));
        assertEquals("该考试已过期", ShadowToast.getTextOfLatestToast());
    }
}
