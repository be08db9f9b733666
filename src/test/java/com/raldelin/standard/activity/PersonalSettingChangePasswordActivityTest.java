/*
 * Checks changing the password for user 1001. A correct current password with matching new entries
 * saves, shows a toast and finishes the screen, after which sign-in through authorize accepts only
 * the new password. Mismatched new entries are refused on the screen. A wrong current password
 * brings the reply's message as a toast, the screen stays open and the stored password is left
 * unchanged.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PersonalSettingChangePasswordActivityTest extends StandInTest {

    /** Signed in as zhangsan (1001), as the login screen leaves it. */
    private static Activity open() {
        // The user id goes into userInfo before setup, so it is there when the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", "1001").commit();
        return Robolectric.buildActivity(PersonalSettingChangePasswordActivity.class).setup().get();
    }

    private static void save(Activity activity, String current, String fresh, String again) {
        ((EditText) activity.findViewById(R.id.et_old_password)).setText(current);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText(again);
        // All three fields are filled before the save tap, so the check sees them all together.
        activity.findViewById(R.id.tv_baocun).performClick();
    }

    /** The sign-in stand-in's answer: 302 for a right password, 403 for a wrong one. */
    private static int signIn(String password) throws Exception {
        // Only the status code is used: 302 means the password for zhangsan was accepted and 403
        // means it was refused.
        return authorize("response_type=token&username=zhangsan&password=" + password).getResponseCode();
    }

    @Test
    public void rightCurrentPasswordChangesSignIn() throws Exception {
        Activity activity = open();
        save(activity, "123456", "abc789", "abc789");
        waitUntil(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(403, signIn("123456"));
        assertEquals(302, signIn("abc789"));
    }

    @Test
    public void mismatchIsRefusedAndWrongCurrentShowsReply() throws Exception {
        Activity activity = open();
        save(activity, "123456", "abc789", "abc788");
        // The mismatch toast does not wait on any reply, so settling the pending work is enough
        // here.
        settle();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        save(activity, "111111", "abc789", "abc789");
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The stored password in the data is still 123456 after the refused attempt.
        assertEquals("123456", server.findBy("users", "USER_ID", "1001").get("password").getAsString());
    }
}
