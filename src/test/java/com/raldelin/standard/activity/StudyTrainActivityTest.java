/*
 * Tests the training study screen: its detail header, a directory whose steps unlock by the path
 * flag, and a comments tab whose button leads to a first or a follow-up comment screen. Screens
 * are opened through the base class, which signs in user 1001 and closes them after each test. The
 * directory is found among the fragment manager's fragments. It counts as ready once its
 * CurrentSort field equals the expected step, which happens after the path reply. Row clicks are
 * then judged by the next started intent or by the latest toast.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.raldelin.standard.R;
import com.raldelin.standard.fragment.StudyTrainDirectoryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StudyTrainActivityTest extends TrainingScreenTest {

    /**
     * Only the extras are built here. The base open supplies the target component and the sign-in.
     */
    private static FragmentActivity open(String courseId, String goodsId) {
        return open(StudyTrainActivity.class, new Intent().putExtra("courseId", courseId).putExtra("goodsId", goodsId)
                .putExtra("courseImageUrl", ""));
    }

    private static StudyTrainDirectoryFragment directory(FragmentActivity activity) {
        // This returns the first attached directory fragment, or null while none is attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StudyTrainDirectoryFragment) {
                return (StudyTrainDirectoryFragment) fragment;
            }
        }
        return null;
    }

    /** The directory once the reply for this training's path flag is in. */
    private static void waitForDirectory(FragmentActivity activity, String currentSort) throws Exception {
        // The expected value is on the left of equals, so a CurrentSort that is still null gives
        // false rather than throwing.
        waitUntil(() -> currentSort.equals(directory(activity).CurrentSort));
        settle();
    }

    @Test
    public void opensTrainingWithDetailDirectoryAndComments() throws Exception {
        FragmentActivity activity = open("601", "701");
        // The detail reply is asynchronous, so the header is awaited on the training name before
        // the other fields are read.
        waitUntil(() -> text(activity, R.id.tv_train_name).equals("安全生产培训"));
        assertEquals("学分：6", text(activity, R.id.tv_train_point));
        assertEquals("资源数量 : 3门", text(activity, R.id.tv_train_count));
        // The comment button stays hidden while the detail page is showing.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_comment).getVisibility());

        waitForDirectory(activity, "2");
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.d_recycleview)).getAdapter().getItemCount());
        // Row 1 is the face-to-face course, the only row here that shows itView.
        View face = row(activity, 1);
        assertEquals("班组长管理实务", text(face, R.id.tv_train_title));
        assertEquals("【管理类】", text(face, R.id.tv_style));
        assertEquals("面授课程", text(face, R.id.tv_from));
        assertEquals(View.VISIBLE, face.findViewById(R.id.itView).getVisibility());
        assertEquals(View.GONE, row(activity, 2).findViewById(R.id.itView).getVisibility());
        // Detaching and reattaching recreates the directory's view on the same fragment. The row
        // count must survive that, as it does when a pager drops a page and shows it again.
        rebuild(activity, StudyTrainDirectoryFragment.class);
        waitForDirectory(activity, "2");
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.d_recycleview)).getAdapter().getItemCount());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Page index 2 is the comments tab, which shows the button and the view under it.
        assertEquals("立即评价", text(activity, R.id.btn_comment));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view).getVisibility());
        ListView comments = (ListView) activity.findViewById(R.id.lv_train_comment);
        // The comment list fills asynchronously, so the test waits for its one row.
        waitUntil(() -> comments.getAdapter().getCount() == 1);
        // Passing a null convertView inflates a fresh row from the adapter.
        assertEquals("李四", text(comments.getAdapter().getView(0, null, comments), R.id.tv_train_comment_user));
    }

    @Test
    public void directoryOpensOpenStepsAndRefusesLaterOnes() throws Exception {
        FragmentActivity activity = open("601", "701");
        waitForDirectory(activity, "2");
        // Row 0 is an open online step. Its intent carries the step's own goods and course ids,
        // and userId 1001 comes from the preference the base open wrote.
        row(activity, 0).performClick();
        Intent online = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyOnlineActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("502", online.getStringExtra("goodsId"));
        assertEquals("302", online.getStringExtra("courseId"));
        assertEquals("1001", online.getStringExtra("userId"));

        // sort 10 lies beyond the current step 2
        row(activity, 2).performClick();
        assertEquals("当前课程不可学习", ShadowToast.getTextOfLatestToast());
        // A null result here confirms that the locked step started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Row 1 is a face-to-face step that opens StudyFaceActivity. That screen is opened through
        // the base open, so it is also closed after the test.
        row(activity, 1).performClick();
        Intent face = shadowOf(activity).getNextStartedActivity();
        assertEquals("811", face.getStringExtra("goodsId"));
        StudyFaceActivity study = open(StudyFaceActivity.class, face);
        waitUntil(() -> text(study, R.id.tv_face_name).equals("班组长管理实务"));
        assertEquals("上课时间：2026-12-20 09:00", text(study, R.id.tv_face_time));
        assertEquals("上课地点：培训楼301室", text(study, R.id.tv_face_site));
        assertEquals("授课讲师：周老师", text(study, R.id.tv_face_teacher));
        assertEquals("主办单位：人力资源部", text(study, R.id.tv_face_host));
    }

    /** ENABLE_PATH false: the path is asked for with map "false" and every step opens. */
    @Test
    public void trainingWithoutPathLocksNothing() throws Exception {
        // Training 602 has the path disabled, so row 1 opens even though it lies beyond the
        // current step.
        FragmentActivity activity = open("602", "702");
        waitForDirectory(activity, "2");
        row(activity, 1).performClick();
        Intent online = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyOnlineActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("501", online.getStringExtra("goodsId"));
    }

    @Test
    public void commentButtonOpensFirstOrFollowUpCommentScreen() throws Exception {
        // Each case holds the course id, the goods id and the comment screen class the button must
        // start.
        String[][] cases = {{"601", "701", FirstWriteStudyCommentActivity.class.getName()},
                {"602", "702", SecondWriteStudyCommentActivity.class.getName()}};
        for (String[] training : cases) {
            FragmentActivity activity = open(training[0], training[1]);
            ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
            ListView comments = (ListView) activity.findViewById(R.id.lv_train_comment);
            waitUntil(() -> comments.getAdapter().getCount() == 1);
            activity.findViewById(R.id.btn_comment).performClick();
            Intent write = shadowOf(activity).getNextStartedActivity();
            assertEquals(training[2], write.getComponent().getClassName());
            assertEquals("1001", write.getStringExtra("userId"));
            assertEquals(training[1], write.getStringExtra("courseId"));
            // Closing inside the loop removes the first training's screens from the event bus
            // before the second opens. The @After call then finds an empty list.
            closeScreens();
        }
    }
}
