/*
 * Tests the real-name editor, opened with "userId" and current "name" extras, against the shared
 * server data. A save sends the new name, toasts, stores it under "stuCNName" and finishes with
 * result code 8 and a "newEname" extra. A name equal to the current one is not sent. Other tests
 * check that the "server" base-URL setting is used, and that two screens waiting at once each get
 * their own reply.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.raldelin.standard.App;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalDataChangeNameActivityTest extends StandInTest {

    private static Activity open(String userId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDataChangeNameActivity.class)
                .putExtra("userId", userId).putExtra("name", name);
        // An explicit intent, so getIntent in the screen carries both extras.
        return Robolectric.buildActivity(PersonalDataChangeNameActivity.class, intent).setup().get();
    }

    private static void save(Activity activity, String name) {
        ((EditText) activity.findViewById(R.id.et_email)).setText(name);
        activity.findViewById(R.id.tv_baocun).performClick();
    }

    @Test
    public void savesNewNameAndReturnsIt() throws Exception {
        final Activity activity = open("1001", "张三");
        save(activity, "张三丰");
        waitUntil(activity::isFinishing);

        // The server record, the toast, result code 8, the returned name and the preference must
        // all agree.
        assertEquals("张三丰", server.findBy("users", "USER_ID", "1001").get("STU_CNNAME").getAsString());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(8, shadowOf(activity).getResultCode());
        assertEquals("张三丰", shadowOf(activity).getResultIntent().getStringExtra("newEname"));
        assertEquals("张三丰", activity.getSharedPreferences("userInfo", Activity.MODE_PRIVATE).getString("stuCNName", null));
    }

    @Test
    public void unchangedNameSendsNothingAndBackClosesWithoutResult() throws Exception {
        Activity activity = open("1002", "Lisi");
        View clear = activity.findViewById(R.id.iv_edittext_deleteall);
        // "LISI" is expected to count as the same as "Lisi": it still toasts, but the screen stays
        // open and the record keeps 李四.
        save(activity, "LISI");
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("李四", server.findBy("users", "USER_ID", "1002").get("STU_CNNAME").getAsString());

        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.et_email)).getText().toString());
        // Clearing hides the icon as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, clear.getVisibility());

        activity.findViewById(R.id.iv_fanhui).performClick();
        assertTrue(activity.isFinishing());
        // Leaving with back sets no result intent.
        assertNull(shadowOf(activity).getResultIntent());
    }

    /** The base URL comes from the "server" setting, written as a person may type it. */
    @Test
    public void baseUrlSettingReachesServer() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("server", Activity.MODE_PRIVATE).edit()
                .putString("base_url", server.baseUrl().replace("127.0.0.1", "LOCALHOST").replaceAll("/$", "")).commit();
        // Running onCreate again makes the application read the new setting before the screen is
        // opened.
        app.onCreate();
        Activity activity = open("1002", "李四");
        save(activity, "李小四");
        waitUntil(activity::isFinishing);
        assertEquals(8, shadowOf(activity).getResultCode());
    }

    /** Two screens waiting at once: each reply goes back to the screen that asked. */
    @Test
    public void repliesReachTheirOwnScreen() throws Exception {
        Activity first = open("1001", "甲");
        Activity second = open("1002", "乙");
        save(first, "甲一");
        save(second, "乙二");
        // Both saves are sent before either reply arrives, so a mix-up would give the wrong name
        // to a screen.
        waitUntil(() -> first.isFinishing() && second.isFinishing());
        assertEquals("甲一", shadowOf(first).getResultIntent().getStringExtra("newEname"));
        assertEquals("乙二", shadowOf(second).getResultIntent().getStringExtra("newEname"));
    }
}
