/*
 * Checks the settings screen: how it measures and clears the image cache, how logout works, and
 * its links to the about and change-password screens. The cache test writes a 3 MiB file under the
 * Picasso image cache before the screen is built, so the size shown when the screen is created
 * includes it. The logout test keeps a paused MainActivity alive and expects confirming logout to
 * finish it as well. Both destructive actions go through the shared confirmation dialog, which
 * confirm checks and accepts.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalSettingActivityTest extends StandInTest {

    /**
     * Checks the latest dialog's question before clicking, so the wrong dialog fails the test
     * instead of being accepted.
     */
    private static void confirm(String question) {
        assertEquals(question, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
    }

    @Test
    public void imageCacheIsMeasuredAndClearedAfterConfirm() throws Exception {
        // A plain Activity is built only to reach the app's cache directory before the settings
        // screen exists.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        File cache = new File(any.getCacheDir(), "picasso-cache/images");
        cache.mkdirs();
        // 3 * 1024 * 1024 zero bytes, which the screen shows as 3M; clearing brings it to 0M and
        // deletes the file.
        Files.write(new File(cache, "a").toPath(), new byte[3 * 1024 * 1024]);
        Activity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_cache);
        assertEquals("3M", size.getText().toString());
        settings.findViewById(R.id.rl_clear_cache).performClick();
        confirm("确认清除缓存?");
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0M", size.getText().toString());
        assertFalse(new File(cache, "a").exists());
    }

    @Test
    public void logoutAfterConfirmClosesTheMainScreenAndOpensSignIn() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Paused so it stays in the background while settings is in front, and the test can then
        // see logout finish it.
        main.pause();
        Activity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        confirm("确认退出系统?");
        assertTrue(main.get().isFinishing());
        assertTrue(settings.isFinishing());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Sign-in is started with FLAG_ACTIVITY_CLEAR_TOP, and auto-login is turned off by writing
        // the string false into userInfo.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("false", settings.getSharedPreferences("userInfo", 0).getString("isAutoLogin", null));

        // Settings is finishing by now but still handles clicks, so its navigation rows are
        // checked afterwards.
        settings.findViewById(R.id.rl_about).performClick();
        assertEquals(PersonalSettingAboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_change_password).performClick();
        assertEquals(PersonalSettingChangePasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
