/*
 * Checks MainActivity's four tabs for user 1001 with a profile seeded in the "userInfo"
 * preferences. MainActivity keeps one static field per tab fragment, and the tests read these
 * fields directly to see which fragment is added and visible. Tabs are switched by clicking their
 * layouts, then calling settle() so the fragment transactions run before the title and visibility
 * are read. Answers from screens started for a result (the scanner, the profile editor) are fed
 * back with receiveResult. Content loaded from the server is awaited with waitUntil.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.event.NewsEvent;
import com.raldelin.standard.fragment.ExamFragment;
import com.raldelin.standard.fragment.HomePageFragment;
import com.raldelin.standard.fragment.PersonalFragment;
import com.raldelin.standard.fragment.StudyFragment;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs as the sign-in leaves them: zhangsan (1001) signed in. */
public class MainActivityTest extends StandInTest {

    /**
     * Kept so a test can recreate the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void signIn() {
        // The four fragments are static and outlive an activity, so they are cleared before each
        // build; otherwise a test could see fragments left over from an earlier test's activity.
        MainActivity.homepageFragment = null;
        MainActivity.studyFragment = null;
        MainActivity.examFragment = null;
        MainActivity.personalFragment = null;
        // A bare Activity is used only to reach the app's preferences, so the profile is stored
        // before MainActivity's onCreate runs.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        any.getSharedPreferences("userInfo", 0).edit().putString("userId", "1001").putString("stuCNName", "张三")
                .putString("pic", "").putString("Head_Name", "李主任").putString("pName", "技术员").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Null-safe: a tab that was never opened has no fragment and counts as not shown.
     */
    private static boolean shown(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowTheirFragmentsAndTheFirstBackWarns() throws Exception {
        assertEquals("首页", title());
        assertTrue(MainActivity.homepageFragment instanceof HomePageFragment && shown(MainActivity.homepageFragment));
        main.findViewById(R.id.llStudy).performClick();
        settle();
        assertEquals("学习", title());
        assertTrue(MainActivity.studyFragment instanceof StudyFragment && shown(MainActivity.studyFragment));
        assertFalse(shown(MainActivity.homepageFragment));
        // The scan icon is visible on the study tab and hidden on the exam tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.sao_iv).getVisibility());
        main.findViewById(R.id.llExam).performClick();
        settle();
        assertEquals("考试", title());
        assertTrue(MainActivity.examFragment instanceof ExamFragment && shown(MainActivity.examFragment));
        assertEquals(View.GONE, main.findViewById(R.id.sao_iv).getVisibility());
        main.findViewById(R.id.llPersonal).performClick();
        settle();
        assertEquals("我的", title());
        assertTrue(MainActivity.personalFragment instanceof PersonalFragment && shown(MainActivity.personalFragment));
        assertFalse(shown(MainActivity.studyFragment));
        main.findViewById(R.id.llHomepage).performClick();
        settle();
        assertEquals("首页", title());
        assertTrue(shown(MainActivity.homepageFragment) && !shown(MainActivity.personalFragment));

        // Only the first back press is tested: it shows the warning toast and does not finish the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void recreatedMainShowsOneTabAndOpensTheOthersAgain() throws Exception {
        main.findViewById(R.id.llStudy).performClick();
        settle();
        main = controller.recreate().get();
        settle();
        // After recreation, the fragment manager holds the restored tabs; exactly one may be
        // visible, so restored tabs are not shown on top of each other.
        int visible = 0;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            visible += tab.isHidden() ? 0 : 1;
        }
        assertEquals(1, visible);
        // The home tab is the one shown after recreation, even though the study tab was selected
        // before.
        assertTrue(shown(MainActivity.homepageFragment));
        main.findViewById(R.id.llStudy).performClick();
        settle();
        // Opening the study tab again must give a fragment attached to the new activity, not the
        // destroyed one.
        assertTrue(shown(MainActivity.studyFragment) && MainActivity.studyFragment.getActivity() == main);
        assertFalse(shown(MainActivity.homepageFragment));
    }

    @Test
    public void homeShowsBannerAndCoursesAndMoreOpensThatStudyList() throws Exception {
        View home = MainActivity.homepageFragment.getView();
        LinearLayout online = home.findViewById(R.id.ll_online);
        // The online course rows come from the server, so the test waits until both are added.
        waitUntil(() -> online.getChildCount() == 2);
        assertEquals("安全生产在线课程", text(online.getChildAt(0), R.id.tv_courseName));
        assertEquals("已通过", text(online.getChildAt(0), R.id.tv_courseResult));
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.ll_face)).getChildCount());
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.ll_train)).getChildCount());
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.ll_banner)).getChildCount());
        assertEquals("消息 2", text(home, R.id.tv_notice));
        // The home tab stores the notice count as the string "2"; the me-tab test waits on this
        // value.
        assertEquals("2", main.getSharedPreferences("userInfo", 0).getString("notics_count", null));

        home.findViewById(R.id.tv_more_face).performClick();
        settle();
        assertEquals("学习", title());
        assertEquals(R.id.rb_study_face, ((RadioGroup) MainActivity.studyFragment.getView().findViewById(R.id.rg_study_online_face)).getCheckedRadioButtonId());
        // The home view reference is still used after switching back, so each "more" link is
        // clicked on the same view.
        main.findViewById(R.id.llHomepage).performClick();
        home.findViewById(R.id.tv_more_train).performClick();
        settle();
        assertEquals(R.id.rb_study_train, ((RadioGroup) MainActivity.studyFragment.getView().findViewById(R.id.rg_study_online_face)).getCheckedRadioButtonId());
    }

    /** What the scanner hands back for a code's text ("" when it could not read one). */
    private static Intent scanned(String text) {
        Intent result = new Intent();
        // Example: scanned("") gives result_type 2 with an empty string, while any other text
        // gives type 1.
        result.putExtra("result_type", text.isEmpty() ? 2 : 1);
        result.putExtra("result_string", text);
        return result;
    }

    @Test
    public void qrSignInFromTheStudyTab() throws Exception {
        main.findViewById(R.id.llStudy).performClick();
        main.findViewById(R.id.sao_iv).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanned text is JSON with servletName "scansign" and Signid "S1".
        String code = "{\"servletName\":\"scansign\",\"Signid\":\"S1\"}";
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, scanned(code));
        waitUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // Scanning the same code again gets the already-signed toast, so the server remembers the
        // first sign-in.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, scanned(code));
        waitUntil(() -> "已签到".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, scanned(""));
        // The empty scan is answered at once, so this assertion needs no wait.
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meTabHeaderBadgeDailySignInMenuAndAvatarOnReturn() throws Exception {
        // The home tab's count must be stored first; the me tab's badge is then expected to show
        // the same "2".
        waitUntil(() -> "2".equals(main.getSharedPreferences("userInfo", 0).getString("notics_count", null)));
        main.findViewById(R.id.llPersonal).performClick();
        settle();
        // the tab's view is destroyed and made again on the same fragment, as a pager does
        FragmentManager tabs = main.getSupportFragmentManager();
        // Each commitNow runs at once, so the fragment's view is really destroyed and rebuilt
        // before the header is read.
        tabs.beginTransaction().detach(MainActivity.personalFragment).commitNow();
        tabs.beginTransaction().attach(MainActivity.personalFragment).commitNow();
        View me = MainActivity.personalFragment.getView();
        assertEquals("张三", text(me, R.id.tv_personal_name));
        assertEquals("李主任", text(me, R.id.tv_personal_head_Name));
        assertEquals("技术员", text(me, R.id.tv_personal_job));
        assertEquals("2", text(me, R.id.tv_main));
        // Marking news 2 as read by 1001 on the server and then posting NewsEvent makes the badge
        // reload and drop to "1".
        server.findBy("news", "news_id", "2").getAsJsonArray("READ_BY").add("1001");
        EventBus.getDefault().post(new NewsEvent("1"));
        waitUntil(() -> "1".equals(text(me, R.id.tv_main)));

        me.findViewById(R.id.iv_qiandao).performClick();
        waitUntil(() -> "签到成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The second tap is answered immediately, without a server round trip.
        me.findViewById(R.id.iv_qiandao).performClick();
        assertEquals("已签到,无需继续签到!", ShadowToast.getTextOfLatestToast());

        // rows and screens are parallel arrays: row i must open screen i, so adding a row needs a
        // screen at the same index.
        int[] rows = {R.id.rl_vote, R.id.rl_record_choose_course, R.id.rl_record_online_learning, R.id.rl_record_online_down,
                R.id.rl_my_grades, R.id.rl_my_exercise, R.id.rl_wrong, R.id.rl_guznzhu, R.id.rl_collection, R.id.rl_mes,
                R.id.rl_xukao, R.id.rl_wenjuan, R.id.rl_setting};
        Class<?>[] screens = {PersonalVoteActivity.class, PersonalChooseCourseRecordActivity.class, PersonalOnlineStudyRecordActivity.class,
                LlistActivity.class, MyScoreActivity.class, MyPracticeActivity.class, MyErrorActivity.class, PersonalGuanZhu.class,
                MyCollectionActivity.class, QDnews_Activity.class, Mine_DuanDXK.class, WenJuanActivity.class, PersonalSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        me.findViewById(R.id.iv_personal_more).performClick();
        ShadowActivity.IntentForResult profile = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PersonalDataActivity.class.getName(), profile.intent.getComponent().getClassName());
        ImageView avatar = me.findViewById(R.id.circleimageview);
        // The avatar URL is changed before the result arrives, so the reload fetches banner.png
        // from the server.
        main.getSharedPreferences("userInfo", 0).edit().putString("pic", server.baseUrl() + "files/banner.png").commit();
        // A cancelled result with no data still makes the tab reload the avatar.
        shadowOf(main).receiveResult(profile.intent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> avatar.getDrawable() != null);
    }
}
