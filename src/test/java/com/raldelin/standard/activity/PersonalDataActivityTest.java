/*
 * Signs user 1001 in by copying that user's server record into the "userInfo" preferences, opens
 * the profile screen and walks through each editor it launches. openEditor taps a row, checks that
 * the started intent carries userId 1001, and builds the editor from that same intent. close waits
 * for the editor to finish and hands its result back to the profile, as the framework would.
 * assertStored checks that one change reached the server record, the preference and the profile
 * text. The avatar test plays camera, album and crop results back into the editor.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen and each editor it opens, signed in as zhangsan (1001). */
public class PersonalDataActivityTest extends StandInTest {

    private Activity profile;
    /**
     * The server's record for 1001; the assertions read it again after each edit and expect the
     * server's changes to show through it.
     */
    private JsonObject user;

    /** Signs in as the login screen does: the user's record into the "userInfo" preferences. */
    @Before
    public void openProfile() {
        user = server.findBy("users", "USER_ID", "1001");
        // Each pair maps a preference key to the record field copied into it. A field missing from
        // the record would make get return null and the copy fail.
        String[][] keys = {{"userId", "USER_ID"}, {"userName", "USER_NAME"}, {"stuCNName", "STU_CNNAME"},
                {"sex", "STU_SEX"}, {"phone", "STU_PHONE"}, {"email", "STU_EMAIL"}, {"pic", "STU_PIC"},
                {"depName", "DEP_NAME"}, {"pName", "P_NAME"}, {"openid", "OPEN_ID"}};
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("userInfo", Activity.MODE_PRIVATE).edit();
        for (String[] key : keys) {
            editor.putString(key[0], user.get(key[1]).getAsString());
        }
        // Committed before the profile is built, so the screen sees the signed-in values from its
        // first read.
        editor.commit();
        profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
    }

    private String shown(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private String pref(String key) {
        // Null when the editor never wrote the key.
        return profile.getSharedPreferences("userInfo", Activity.MODE_PRIVATE).getString(key, null);
    }

    private <T extends Activity> T openEditor(int row, Class<T> editor) {
        profile.findViewById(row).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("userId"));
        // Building the editor from the intent the profile started passes it extras such as "name"
        // and "pid" exactly as the app would.
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    /** Hands the editor's result back to the profile screen, as Android does when it closes. */
    private void close(Activity editor) throws Exception {
        waitUntil(editor::isFinishing);
        // The editor's own intent is the request the profile started, which lets the shadow match
        // the result to that pending request.
        shadowOf(profile).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Opens a list editor, waits for its three rows and taps one. */
    private Activity pick(int row, Class<? extends Activity> editor, int listId, int position) throws Exception {
        Activity activity = openEditor(row, editor);
        ListView list = activity.findViewById(listId);
        waitUntil(() -> list.getCount() == 3);
        // The position is also passed as the row id.
        list.performItemClick(null, position, position);
        return activity;
    }

    /** The new value is in the stand-in's record, the preference and the profile screen. */
    private void assertStored(String value, String field, String key, int view) {
        // The same value must appear in the record, the preference and the profile's view.
        assertEquals(value, user.get(field).getAsString());
        assertEquals(value, pref(key));
        assertEquals(value, shown(view));
    }

    private void type(Activity editor, int field, String text) {
        ((EditText) editor.findViewById(field)).setText(text);
        // tv_baocun is the save button in each text editor.
        editor.findViewById(R.id.tv_baocun).performClick();
    }

    @Test
    public void showsSignedInData() {
        assertEquals("zhangsan", shown(R.id.tv_userName));
        assertEquals("张三", shown(R.id.tv_realName));
        assertEquals("男", shown(R.id.tv_gender));
        assertEquals("生产部", shown(R.id.tv_department));
        assertEquals("技术员", shown(R.id.tv_job));
        assertEquals("13800000001", shown(R.id.tv_phoneNumber));
        assertEquals("zhangsan@example.com", shown(R.id.tv_email));
        assertEquals("open-1001", shown(R.id.tv_openid));
        // The name editor receives the current real name, and the department editor starts at pid
        // "-1".
        assertEquals("张三", openEditor(R.id.iv_name_more, PersonalDataChangeNameActivity.class).getIntent().getStringExtra("name"));
        assertEquals("-1", openEditor(R.id.iv_bumen_more, BuMenActivity.class).getIntent().getStringExtra("pid"));
    }

    @Test
    public void changesEmail() throws Exception {
        Activity editor = openEditor(R.id.iv_email_more, PersonalDataChangeEmailActivity.class);
        type(editor, R.id.et_email, "zs@example.org");
        close(editor);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertStored("zs@example.org", "STU_EMAIL", "email", R.id.tv_email);
    }

    @Test
    public void changesPhoneOfElevenDigitsOnly() throws Exception {
        Activity editor = openEditor(R.id.iv_phoneNumber_more, PersonalDataChangePhoneActivity.class);
        // Ten digits are rejected with a toast, and the record keeps the old number; settle lets
        // any pending work end before that check.
        type(editor, R.id.et_phoneNumber, "1391234567");
        settle();
        assertEquals("手机号码不正确！", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", user.get("STU_PHONE").getAsString());
        // Eleven digits with surrounding spaces are saved trimmed.
        type(editor, R.id.et_phoneNumber, " 13912345678 ");
        close(editor);
        assertStored("13912345678", "STU_PHONE", "phone", R.id.tv_phoneNumber);
    }

    @Test
    public void changesGenderOnLeaving() throws Exception {
        Activity editor = openEditor(R.id.iv_gender_more, PersonalDataChangeGenderActivity.class);
        // Male is checked on entry to match the record; choosing female swaps the checks.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_gender_male_checked).getVisibility());
        editor.findViewById(R.id.btn_gender_female).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_gender_female_checked).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.iv_gender_male_checked).getVisibility());
        // The gender is saved when leaving with back, not through a save button.
        editor.onBackPressed();
        close(editor);
        assertStored("女", "STU_SEX", "sex", R.id.tv_gender);
    }

    @Test
    public void changesDepartment() throws Exception {
        close(pick(R.id.iv_bumen_more, BuMenActivity.class, R.id.lv_bumen, 1));
        // Row 1 is 质检部 with id 11; no preference holds the id, so it is checked only in the
        // record.
        assertEquals("11", user.get("DEP_ID").getAsString());
        assertStored("质检部", "DEP_NAME", "depName", R.id.tv_department);
    }

    @Test
    public void changesPosition() throws Exception {
        Activity editor = pick(R.id.iv_job_more, PersonalDataChangeJobActivity.class, R.id.job_iv, 2);
        ListView list = editor.findViewById(R.id.job_iv);
        // populateItems lays the rows out so getChildAt can reach them; only the picked row 2
        // shows its check mark.
        shadowOf(list).populateItems();
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv).getVisibility());
        editor.findViewById(R.id.tv_baocun).performClick();
        close(editor);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertStored("班组长", "P_NAME", "pName", R.id.tv_job);
    }

    /** A cancelled camera opens no crop; an album pick is cropped, uploaded and shown. */
    @Test
    public void changesAvatar() throws Exception {
        // External storage is reported as mounted before the camera option is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity editor = openEditor(R.id.iv_touxiang_more, PersonalDataChangeTouxiangActivity.class);
        View panel = editor.findViewById(R.id.ll_choose_way);
        editor.findViewById(R.id.iv_point).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        editor.findViewById(R.id.tv_takePicture).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(editor).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled camera result starts no crop or anything else.
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.findViewById(R.id.iv_point).performClick();
        editor.findViewById(R.id.tv_photoAlbum).performClick();
        // Choosing a source hides the choice panel again.
        assertEquals(View.GONE, panel.getVisibility());
        Intent album = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        // The picked image's URI goes straight into a crop request.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        // The crop returns a 250 by 250 bitmap under "data", which the editor is expected to
        // upload before its toast.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitUntil(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));

        String url = user.get("STU_PIC").getAsString();
        // The stored avatar URL must point into the server's base URL, and the "pic" preference
        // must match it.
        assertTrue(url, url.startsWith(server.baseUrl()));
        assertEquals(url, pref("pic"));
        editor.findViewById(R.id.iv_fanhui).performClick();
        close(editor);
        ImageView avatar = profile.findViewById(R.id.civ_touxiang);
        // After the result comes back, the profile loads the new avatar image.
        waitUntil(() -> avatar.getDrawable() != null);
    }
}
