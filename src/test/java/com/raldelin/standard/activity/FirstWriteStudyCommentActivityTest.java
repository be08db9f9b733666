/*
 * Follows course comments from the study screen's comment tab through a first comment and a
 * follow-up, checking the comment row user 1002 gets in server.data. The course screen comes from
 * StudyOnlineTest's open, and each writing screen is built from the Intent that the course screen
 * started. The course screen's label moves from 写评论 to 追加评论 to 已评论 as the rows change. The
 * follow-up part also checks the guard against blank input and that a network failure keeps both
 * the screen and its text.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.raldelin.standard.R;
import com.raldelin.standard.utils.NetUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FirstWriteStudyCommentActivityTest extends StudyOnlineTest {

    /**
     * Returns a field from the first courseComments row for user 1002 on goods 502, or null if
     * there is none; this is the user and goods of the course opened below.
     */
    private static String own(String field) {
        for (com.google.gson.JsonElement row : server.data.getAsJsonArray("courseComments")) {
            if (row.getAsJsonObject().get("USER_ID").getAsString().equals("1002")
                    && row.getAsJsonObject().get("GOODS_ID").getAsString().equals("502")) {
                return row.getAsJsonObject().get(field).getAsString();
            }
        }
        return null;
    }

    private static void send(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_comment)).setText(text);
        activity.findViewById(R.id.btn_commitComment).performClick();
    }

    @Test
    public void commentsListThenFirstCommentThenFollowUp() throws Exception {
        // The test then switches the view pager to index 2, where the comment list sits.
        StudyOnlineActivity course = open("1002", "302", "502").get();
        ((ViewPager) course.findViewById(R.id.view_pager)).setCurrentItem(2);
        ListView comments = (ListView) course.findViewById(R.id.lv_comment);
        // One existing comment is listed before user 1002 writes anything.
        waitUntil(() -> text(course, R.id.tv_comment).equals("写评论") && comments.getAdapter() != null
                && comments.getAdapter().getCount() == 1);

        course.findViewById(R.id.rl_comment).performClick();
        Intent first = shadowOf(course).getNextStartedActivity();
        // The first-comment screen is handed goods id 502 under the courseId key.
        assertEquals("502", first.getStringExtra("courseId"));
        Activity write = Robolectric.buildActivity(FirstWriteStudyCommentActivity.class, first).setup().get();
        ((RatingBar) write.findViewById(R.id.rb_star)).setRating(4);
        send(write, "很有帮助");
        // A successful send finishes the writing screen.
        waitUntil(write::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", own("EVALUATE_LEVEL"));
        // Back on the course screen, the list grows to two rows and the label changes to 追加评论.
        waitUntil(() -> text(course, R.id.tv_comment).equals("追加评论") && comments.getAdapter().getCount() == 2);

        course.findViewById(R.id.rl_comment).performClick();
        Activity follow = Robolectric.buildActivity(SecondWriteStudyCommentActivity.class,
                shadowOf(course).getNextStartedActivity()).setup().get();
        // The follow-up screen loads the first comment, its four stars and today's date in
        // yyyy-MM-dd format.
        waitUntil(() -> text(follow, R.id.tv_comment).equals("很有帮助"));
        assertEquals(4f, ((RatingBar) follow.findViewById(R.id.rb_star)).getRating(), 0f);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(follow, R.id.tv_comment_date));
        // Text made only of spaces is refused with a toast, and the screen stays open.
        send(follow, "  ");
        assertEquals("请输入追评内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(follow.isFinishing());
        // An unreachable address makes the send fail, and the screen keeps the typed text so it
        // can be sent again.
        NetUtil.setBaseUrl("http://127.0.0.1:1/");
        send(follow, "看完了");
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(follow.isFinishing());
        assertEquals("看完了", ((EditText) follow.findViewById(R.id.et_comment)).getText().toString());
        // setBaseUrl is static, so it is pointed back at the server before the retry.
        NetUtil.setBaseUrl(server.baseUrl());
        send(follow, "看完了");
        waitUntil(() -> "追评成功".equals(ShadowToast.getTextOfLatestToast()) && text(course, R.id.tv_comment).equals("已评论"));
        // The follow-up is stored as ADD_BODY on the same row as the first comment.
        assertEquals("看完了", own("ADD_BODY"));
    }
}
