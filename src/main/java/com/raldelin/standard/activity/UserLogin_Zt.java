/*
 * Logs the user in through an authorisation page shown in a WebView. The page URL carries a random
 * state generated for each instance. The WebView client intercepts the redirect that contains an
 * authorisation code and the same state, then sends that code with the stored device id to the
 * Login endpoint. A successful response is copied into the "userInfo" preferences, MainActivity's
 * static fragment fields are cleared, and MainActivity is opened in place of this screen.
 */
package com.raldelin.standard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldelin.standard.R;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.DeviceUuidFactory;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import org.json.JSONObject;

import java.security.SecureRandom;

import retrofit2.Call;

public class UserLogin_Zt extends Activity implements OnObjectResponseListener {

    /**
     * Declared before zt_url so that field initialisation has the state ready when the URL is
     * built.
     */
    private final String state = newState();
    private String zt_url = "https://connect.example/oauth2/authorize?appid=YOUR_APP_ID&redirect_uri=http%3a%2f%2fpx.example%2fcs.aspx&response_type=code&scope=userinfo&state=" + state;
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    private String uuid;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2_layout);
        new DeviceUuidFactory(UserLogin_Zt.this);
        SharedPreferences sp = getSharedPreferences("device_id.xml", MODE_PRIVATE);
        // Null when no device id has been stored under this file and key.
        uuid = sp.getString("device_id", null);
        //初始化WebView
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);//添加js支持
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        //加快网页加载
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //是否显示缩放工具....
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);//自动加载图片
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setLoadWithOverviewMode(true);//缩小内容适应屏幕
        //加载需要显示的网页
        synCookies(UserLogin_Zt.this, zt_url);
        webView.loadUrl(zt_url);

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean flag = false;
            // 截取回调地址中 code= 与 &state 之间的授权码
            int start = url == null ? -1 : url.indexOf("code=");
            int end = start < 0 ? -1 : url.indexOf("&state", start);
            if (url != null && url.contains("code") && start >= 0 && end > start
                    && state.equals(stateOf(url, end))) {
                String code = url.substring(start, end).replace("code=", "");
                getData(code);
                flag = true;
            } else {
                flag = super.shouldOverrideUrlLoading(view, url);
            }
            return flag;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }
    }

    private static String newState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff gives 0..255, so each byte prints as exactly two hex digits (-1
            // becomes "ff"), for 32 characters in total.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String stateOf(String url, int from) {
        String key = "&state=";
        // from is the index of "&state"; a URL with no '=' after it yields null, so the state
        // comparison fails.
        if (!url.startsWith(key, from)) {
            return null;
        }
        int begin = from + key.length();
        int stop = begin;
        // The value ends at the next '&' or '#' or at the end of the URL, so "&state=abc#x" gives
        // "abc".
        while (stop < url.length() && url.charAt(stop) != '&' && url.charAt(stop) != '#') {
            stop++;
        }
        return url.substring(begin, stop);
    }

    // 请求获取数据数据
    public void getData(String Code) {
        Log.e("uuid------->", uuid);
        mNetUtil = mNetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(com.raldelin.standard.utils.HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // The code, the device id from onCreate and a fixed platform tag are passed to the login
        // endpoint.
        Call<String> call = mRequestApi.Login(Code, uuid, "Android");
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=Login")) {
            // Only code "0" proceeds; other codes are dropped without any message.
            if ("0".equals(code)) {
                dataDeal(response);
            }
        }

    }

    @Override
    public void onFail(String exceptionMessage) {

    }

    @Override
    public void dataDeal(String data) {
        try {
            JSONObject resobj = new JSONObject(data);
            // getString also returns a nested object as its JSON text, so "data" works whether it
            // is sent as a string or as an object.
            JSONObject obj = new JSONObject(resobj.getString("data"));

            String userId = obj.getString("USER_ID");
            String userName = obj.getString("USER_NAME");
            String stuENName = obj.getString("STU_ENNAME");
            String stuCNName = obj.getString("STU_CNNAME");
            String sex = obj.getString("STU_SEX");
            // 存在报错现象
            String phone = obj.optString("STU_PHONE");
            String email = obj.getString("STU_EMAIL");
            String pic = obj.getString("STU_PIC");
            String depName = obj.getString("DEP_NAME");
            String pName = obj.getString("P_NAME");
            String role = obj.getString("ROLE_NAME");
            String Openid = obj.optString("OPEN_ID");
            String Head_Name = obj.optString("HEAD_NAME");

            SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("userId", String.valueOf(userId));
            editor.putString("userName", userName);
            editor.putString("stuENName", stuENName);
            editor.putString("stuCNName", stuCNName);
            editor.putString("sex", sex);
            editor.putString("phone", phone);
            editor.putString("email", email);
            editor.putString("pic", pic);
            editor.putString("depName", depName);
            editor.putString("pName", pName);
            editor.putString("role", role);
            editor.putString("openid", Openid);
            editor.putString("Head_Name", Head_Name);

            // commit writes synchronously, so the new userId is stored before MainActivity starts.
            editor.commit();

            // Clearing these static references keeps MainActivity from reusing fragment instances
            // held from before this login.
            MainActivity.studyFragment = null;
            MainActivity.homepageFragment = null;
            MainActivity.examFragment = null;
            MainActivity.personalFragment = null;

            Intent intent = new Intent(UserLogin_Zt.this, MainActivity.class);
            intent.putExtra("FromClass", "LoginActivity");
            startActivity(intent);
            finish();

        } catch (Exception e) {

        }
    }

    public static void synCookies(Context context, String url) {
        // createInstance must run before CookieSyncManager.getInstance, and sync flushes the
        // cookie before the page load.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, "uid=1243432");
        CookieSyncManager.getInstance().sync();
    }

}
