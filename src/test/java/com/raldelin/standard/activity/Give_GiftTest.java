/*
 * Opens the gift list from a teacher's page as user 1001 and sends gifts through the count dialog,
 * checking the user, teacher, gift and record data in server.data after each send. give drives one
 * dialog per call and resets the toasts afterwards, so each call waits only for its own message.
 * The list helpers come from PersonalGuanZhuTest, and the last offline step uses its
 * pull-to-refresh failure check.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.utils.NetUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.raldelin.standard.activity.PersonalGuanZhuTest.autoRefreshed;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.list;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.pullFailsOffline;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.row;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.rows;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Give_GiftTest extends StandInTest {

    /** Taps the gift's button, sets the count with − / + and confirms; waits for the toast. */
    private static void give(ListView list, int position, int plus, int minus, String toast) throws Exception {
        // The row's button opens the count dialog. The plus taps, then the minus taps, are applied
        // in that order before confirming.
        row(list, position).findViewById(R.id.buy_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请选择礼物数量", text(dialog.getWindow().getDecorView(), R.id.tv_self_message));
        for (int i = 0; i < plus; i++) {
            dialog.findViewById(R.id.tv_count_jia).performClick();
        }
        for (int i = 0; i < minus; i++) {
            dialog.findViewById(R.id.tv_count_jian).performClick();
        }
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting after the wait makes the next give wait for a new toast, even when the text
        // repeats.
        ShadowToast.reset();
    }

    @Test
    public void sendsGiftsFromTeacherPage() throws Exception {
        // The sender has to be signed in before the teacher page opens; the teacher is user 1003.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", "1001").commit();
        Activity teacher = TeacherDetailsTest.open("1003");
        teacher.findViewById(R.id.giveliwu).performClick();
        Intent intent = shadowOf(teacher).getNextStartedActivity();
        Activity activity = autoRefreshed(Robolectric.buildActivity(Give_Gift.class, intent).setup().get());
        ListView list = list(activity);
        waitUntil(() -> rows(list) == 2);
        assertEquals("礼物列表", text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("魅力值:2", text(row(list, 0), R.id.tv_meili));
        assertEquals("积分:10", text(row(list, 0), R.id.tv_jifen));

        give(list, 0, 1, 0, "赠送成功");
        // After one plus tap, the sender's score, the teacher's charm and the gift's stock are
        // expected at 80, 44 and 48.
        assertEquals(80, server.findBy("users", "USER_ID", "1001").get("SCORE").getAsInt());
        assertEquals(44, server.findBy("users", "USER_ID", "1003").get("CHARM_SCORE").getAsInt());
        assertEquals(48, server.findBy("gifts", "GOOD_ID", "1").get("STOCK").getAsInt());

        // One minus tap from the starting count gives zero, which is refused. The second gift is
        // then refused for stock or points.
        give(list, 0, 0, 1, "礼物数量不能为0");
        give(list, 1, 1, 0, "库存不足或积分不足");
        // Neither refusal adds a record, so only the first send left one.
        assertEquals(1, server.data.getAsJsonArray("giftRecords").size());

        // With the server unreachable, sending shows 网络异常, and the list's pull refresh then fails
        // as well.
        NetUtil.setBaseUrl("http://127.0.0.1:1/");
        give(list, 0, 1, 0, "网络异常");
        pullFailsOffline(activity, false);
    }
}
