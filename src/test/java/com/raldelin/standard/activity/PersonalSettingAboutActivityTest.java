/*
 * Checks the about screen's version check against the release list in the shared `server` data,
 * where the app shows version 1.0. Whether a later release exists decides the label text and
 * whether the label can be tapped. When a newer release exists, tapping the label opens a dialog
 * with its notes. Cancel only closes the dialog, while confirm closes it, copies the download
 * address to the clipboard, shows a toast and starts a VIEW intent on that address.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalSettingAboutActivityTest extends StandInTest {

    /**
     * Has to match the newer release's download address in the data, because both the clipboard
     * text and the VIEW intent are compared with it.
     */
    private static final String URI = "http://app.example/download/app-1.1.apk";

    @Test
    public void newerVersionOffersUpdateThatCopiesAndOpensItsUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(PersonalSettingAboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_system_version_number)).getText().toString());
        TextView info = activity.findViewById(R.id.tv_version_info);
        // The version check answers asynchronously, so the label is polled until its text changes.
        waitUntil(() -> "有新版本可更新".equals(info.getText().toString()));
        assertTrue(info.isEnabled());

        info.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1. 修复已知问题\n2. 优化考试页面",
                ((TextView) dialog.findViewById(R.id.tv_self_message)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel must start nothing, so a second tap can still open the dialog and try confirm.
        assertNull(shadowOf(activity).getNextStartedActivity());

        info.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URI, clipboard.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("安装包地址已复制到粘贴板"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URI, view.getDataString());
    }

    @Test
    public void sameVersionIsLatestAndNotClickable() throws Exception {
        // Removing the release at index 1 leaves nothing newer than 1.0, so the label shows the
        // latest-version text and is disabled.
        server.data.getAsJsonArray("releases").remove(1);
        Activity activity = Robolectric.buildActivity(PersonalSettingAboutActivity.class).setup().get();
        TextView info = activity.findViewById(R.id.tv_version_info);
        waitUntil(() -> "当前已为最新版本".equals(info.getText().toString()));
        assertFalse(info.isEnabled());
    }
}
