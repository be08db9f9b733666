/*
 * Drives LoginActivity and the screens it opens through each sign-in path. Redirects are made by
 * posting form fields to the server's authorize endpoint and reading its Location header. They are
 * then passed to the WebView client's shouldOverrideUrlLoading, or delivered as a new intent, the
 * way the page or the sign-in app would. Every successful path ends in assertSignedIn, which waits
 * for the screen to finish and checks the started MainActivity and the stored profile. Saved
 * accounts are seeded and checked through UserDao2 directly, so prefill, picking and deletion can
 * be tested without signing in first.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.dao.UserDao2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: LoginActivity, the launcher, signs in three ways, keeps accounts and opens registration. */
public class LoginActivityTest extends StandInTest {

    /**
     * Sets the text directly, without key events; it throws ClassCastException if the id is not an
     * EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** The sign-in page's redirect for the name and password, as its form posts them. */
    private static String redirect(String responseType, String state, String user, String password) throws Exception {
        // The redirect_uri is already URL-encoded, but the state, user and password are appended
        // as they are, so they must not contain '&', '=' or other characters that need encoding.
        return authorize("response_type=" + responseType + "&redirect_uri=http%3a%2f%2fpx.example%2fcs.aspx&state=" + state
                + "&username=" + user + "&password=" + password).getHeaderField("Location");
    }

    /** The main screen opened and the signed-in profile stored. */
    private static void assertSignedIn(Activity activity, String userId, String name) throws Exception {
        // Sign-in completes asynchronously, so the test waits for the screen to finish before it
        // looks at the started activity.
        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences info = activity.getSharedPreferences("userInfo", 0);
        assertEquals(userId, info.getString("userId", null));
        assertEquals(name, info.getString("stuCNName", null));
        // Example: user 1001 must get the openid "open-1001".
        assertEquals("open-" + userId, info.getString("openid", null));
    }

    @Test
    public void signsInWithCodeAndSavesAccount() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "zhangsan");
        type(login, R.id.et_password, "123456");
        // Ticking "remember password" before signing in is what lets the password be read back
        // from UserDao2 later and prefilled on the next start.
        login.findViewById(R.id.ll_isRememberPass).performClick();
        login.findViewById(R.id.tv_toLogin).performClick();
        WebView page = login.findViewById(R.id.webView);
        // a link of the sign-in page that names the code type but carries no code stays in the page
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                server.baseUrl() + "oauth2/authorize?response_type=code&scope=userinfo&state=randstring"));
        // The return value is ignored; the call is made for its side effect of completing the
        // sign-in.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect("code", "randstring", "zhangsan", "123456"));
        assertSignedIn(login, "1001", "张三");
        assertEquals("123456", UserDao2.getPassword("zhangsan", new UserDao2(login)));

        // the next start fills in the remembered account
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangsan", text(again, R.id.et_username));
        assertEquals("123456", text(again, R.id.et_password));
    }

    @Test
    public void pageScriptCallbackSignsInThroughUserLoginZt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Calls the page's JavaScript bridge the way the page script would, on an inner-class
        // instance bound to this activity. The message field of the JSON becomes the toast, and
        // UserLogin_Zt is started.
        login.new AndroidToJs().zztLoginResultAndroid("{\"message\":\"请完成授权\"}", "ok", "null");
        assertEquals("请完成授权", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserLogin_Zt.class.getName(), next.getComponent().getClassName());

        Activity zt = Robolectric.buildActivity(UserLogin_Zt.class, next).setup().get();
        WebView page = zt.findViewById(R.id.webview);
        // The state the screen expects is read from the URL its WebView last loaded. Only a
        // redirect carrying that state should sign in.
        String state = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("state");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect("code", "other", "lisi", "654321"));
        // settle() lets any work the mismatched redirect started finish, so the check that the
        // screen stayed open is not premature.
        settle();
        assertTrue("a code for another state is not taken", !zt.isFinishing());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect("code", state, "lisi", "654321"));
        assertSignedIn(zt, "1002", "李四");
    }

    @Test
    public void safeSignInThroughTheSignInApp() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.anquan_lg).performClick();
        Intent app = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("exampleconnect", app.getData().getScheme());

        // A wrong password is refused with 403 and produces no redirect.
        assertEquals(403, authorize("response_type=token&username=zhangsan&password=wrong").getResponseCode());
        // the sign-in app's answer when the user cancels there: the screen stays for another try
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ztxy://result?error=access_denied&state=3675356291270936")));
        settle();
        assertFalse(login.isFinishing());
        String answer = authorize("response_type=token&username=zhangsan&password=123456").getHeaderField("Location");
        // The Location of a successful token request is delivered as the intent the sign-in app
        // would send back to the screen.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(answer)));
        assertSignedIn(login, "1001", "张三");
    }

    @Test
    public void savedAccountsArePrefilledPickedAndDeleted() throws Exception {
        // A bare Activity supplies the context, so accounts are seeded before LoginActivity exists
        // and reads them.
        UserDao2 accounts = new UserDao2(Robolectric.buildActivity(Activity.class).get());
        UserDao2.insertUser("9", "lisi", "", "0", accounts);
        UserDao2.insertUser("10", "zhangsan", "123456", "1", accounts);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangsan", text(login, R.id.et_username));
        assertEquals("123456", text(login, R.id.et_password));

        login.findViewById(R.id.iv_open_or_close).performClick();
        ListView names = login.findViewById(R.id.lv_usernames);
        // zhangsan is listed first although it was inserted second, so the list order is not the
        // insertion order.
        assertEquals(Arrays.asList("zhangsan", "lisi"), Arrays.asList(names.getAdapter().getItem(0), names.getAdapter().getItem(1)));
        names.performItemClick(null, 1, 1);
        assertEquals("lisi", text(login, R.id.et_username));
        assertEquals("", text(login, R.id.et_password));
        // With no saved password for lisi, auto-login is refused with a toast.
        login.findViewById(R.id.ll_isAutoLogin).performClick();
        assertEquals("请先记住密码", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.iv_open_or_close).performClick();
        // Deletes row 1, which is lisi, through a freshly built row view. The confirm dialog must
        // appear before anything is removed.
        names.getAdapter().getView(1, null, names).findViewById(R.id.iv_delete_user).performClick();
        assertEquals("确认删除此用户吗?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("zhangsan"), UserDao2.getAllLocalUsername(accounts));
    }

    @Test
    public void registersAndReturnsThePhoneToSignIn() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().findViewById(R.id.tv_toRegister).performClick();
        // The request intent is kept so RegisterActivity's result can be delivered back against
        // it.
        Intent toRegister = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        Activity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(register, R.id.et_phone, "13912345678");
        // "abc12" has five characters, one short of the 6–16 rule, so the first submit fails on
        // length.
        type(register, R.id.et_password, "abc12");
        type(register, R.id.et_password_again, "abc12");
        register.findViewById(R.id.tv_toRegister).performClick();
        assertEquals("密码为6-16位字符", ShadowToast.getTextOfLatestToast());
        // Only the first field is corrected, so the next submit fails because the two entries
        // differ.
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.tv_toRegister).performClick();
        assertEquals("2次密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_password_again, "abc123");
        register.findViewById(R.id.tv_toRegister).performClick();
        waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A 302 from authorize with the new phone and password shows the account was created on
        // the server.
        assertEquals(302, authorize("response_type=token&username=13912345678&password=abc123").getResponseCode());

        // Passes RegisterActivity's result code and intent back to the login screen as
        // onActivityResult would, which fills in the registered phone.
        shadowOf(controller.get()).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13912345678", text(controller.get(), R.id.et_username));
    }
}
