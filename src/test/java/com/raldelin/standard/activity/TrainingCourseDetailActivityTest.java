/*
 * Tests the training course detail screen for each enrolment result passed as the "courseResult"
 * extra. A training that is not yet enrolled shows its details, directory and comments, and can be
 * enrolled. An approved one forwards to the study screen and finishes. A refused one hides the
 * bottom bar. order() reads user 1001's order for course 603 from the server data, to confirm that
 * enrolment was stored.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.raldelin.standard.R;
import com.raldelin.standard.fragment.DirectoryDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrainingCourseDetailActivityTest extends TrainingScreenTest {

    /**
     * The course and goods ids are fixed, so only the enrolment result varies between calls.
     */
    private static FragmentActivity open(String courseResult) {
        return open(TrainingCourseDetailActivity.class, new Intent().putExtra("courseId", "603").putExtra("goodsId", "703")
                .putExtra("courseImageUrl", "").putExtra("courseResult", courseResult));
    }

    private static String order() {
        // The first order matching user 1001 and course 603 is used, and null means none exists.
        for (JsonElement row : server.data.getAsJsonArray("courseOrders")) {
            if (row.getAsJsonObject().get("USER_ID").getAsString().equals("1001")
                    && row.getAsJsonObject().get("COURSE_ID").getAsString().equals("603")) {
                return row.getAsJsonObject().get("ORDER_STATUS").getAsString();
            }
        }
        return null;
    }

    @Test
    public void notApprovedTrainingShowsDetailAndEnrols() throws Exception {
        FragmentActivity activity = open("未报名");
        // The button label comes straight from courseResult, before any reply has arrived.
        assertEquals("立即报名", text(activity, R.id.btn_comment));
        waitUntil(() -> text(activity, R.id.tv_train_name).equals("班组长轮训"));
        RecyclerView directory = (RecyclerView) activity.findViewById(R.id.d_recycleview);
        waitUntil(() -> directory.getAdapter() != null);
        assertEquals(2, directory.getAdapter().getItemCount());
        // After the directory page's view is recreated, its new recycler must fill again with the
        // same two rows.
        RecyclerView rebuilt = (RecyclerView) rebuild(activity, DirectoryDetailFragment.class).getView().findViewById(R.id.d_recycleview);
        waitUntil(() -> rebuilt.getAdapter() != null);
        assertEquals(2, rebuilt.getAdapter().getItemCount());
        // While not enrolled, directory rows start nothing.
        row(activity, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        // With no comments, the list stays empty and the empty notice becomes visible.
        waitUntil(() -> ((ListView) activity.findViewById(R.id.lv_train_comment)).getAdapter().getCount() == 0
                && activity.findViewById(R.id.tv_train_comment_empty).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.btn_comment).performClick();
        // A successful enrolment relabels the button as under review.
        waitUntil(() -> text(activity, R.id.btn_comment).equals("报名审核中"));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已报名", order());

        // a screen opened before the enrolment still offers it; the stand-in refuses a second one
        FragmentActivity stale = open("未报名");
        stale.findViewById(R.id.btn_comment).performClick();
        // The server refuses a second enrolment and the screen shows that refusal as a toast. Its
        // button label is left unchanged.
        waitUntil(() -> "已报名".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("立即报名", text(stale, R.id.btn_comment));
    }

    @Test
    public void approvedTrainingGoesStraightToStudyAndRefusedHidesButton() throws Exception {
        FragmentActivity approved = open("已通过");
        // With an approved result, the screen starts the study screen during setup and finishes
        // itself.
        Intent study = shadowOf(approved).getNextStartedActivity();
        assertEquals(StudyTrainActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("603", study.getStringExtra("courseId"));
        assertEquals("703", study.getStringExtra("goodsId"));
        assertTrue(approved.isFinishing());

        FragmentActivity refused = open("已拒绝");
        // With a refused result, the whole comment bar is hidden.
        assertEquals(View.GONE, refused.findViewById(R.id.rl_comment).getVisibility());
    }
}
