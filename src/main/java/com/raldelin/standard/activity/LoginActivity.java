/*
 * Runs a login screen with three sign-in routes. The user can type or pick a locally remembered
 * account and submit it to a web page in an embedded WebView. That page can also return an
 * authorization code, or an external authorization flow can return a token through a new intent.
 * Local accounts come from UserDao2 rows keyed by an order id, and each successful password login
 * re-inserts its account at maxOrderId + 1, so the highest id holds the last saved account and
 * prefills the form. Network replies reach onSuccess, which sets requestType before calling
 * dataDeal, and dataDeal picks its parser from that field. Successful branches write profile
 * fields to the "userInfo" preferences, null MainActivity's static fragment fields and start
 * MainActivity.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.bean.LocalUser;
import com.raldelin.standard.dao.UserDao2;
import com.raldelin.standard.domain.LoginDomain;
import com.raldelin.standard.domain.LoginResulterDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.listener.OnResponseListener;
import com.raldelin.standard.utils.DPIUtils;
import com.raldelin.standard.utils.DeviceUuidFactory;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.NetUtil;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as its own click handler and as the NetUtil response listener, so every request started
 * here reports back through onSuccess, onFail and dataDeal on this activity.
 */
public class LoginActivity extends Activity implements View.OnClickListener, OnResponseListener, OnObjectResponseListener {

    private TextView toLogin, toRegister;

    /**
     * Both point at the "userInfo" preferences file; the editor is shared, so a value put in one
     * dataDeal branch is only written when a later branch calls commit on it.
     */
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;

    /**
     * Set by a type 1 response; the handler's message 1 reads its error description, so it must be
     * parsed before that message is handled.
     */
    private LoginDomain loginDomain;
    private ImageView ivOpenOrClose, ivDeleteUserName, ivEye, ivDeletePassword, iv_isRememberPass, iv_isAutoLogin;
    private EditText etUserName, etPassword;
    private LinearLayout ll_usernames, ll_isRememberPass, ll_isAutoLogin;
    private ListView lv_usernames;

    private ListUsernamesAdapter adapter;
    private UserItemClickListener listener;
    UserDao2 helper;

    /**
     * Names loaded from the local store; while the dropdown is open with no stored accounts it
     * temporarily holds one placeholder entry, even though count stays 0.
     */
    private List<String> usernames;
    private Boolean isHiddenPassword = true;
    private Boolean isExpanded = false;
    private String userName = "", userPass = "";
    private Boolean isRememberPass = false;
    private Boolean isAutoLogin = false;
    /**
     * count is the number of stored names at the last getDataFromLocal call, not the live list
     * size; userId keeps 0 until a type 1 response succeeds.
     */
    private int count, userId;
    /**
     * Highest order id in the local store; new rows are inserted at maxOrderId + 1, so it must be
     * refreshed after every insert or delete.
     */
    private int maxOrderId = 0;
    private LocalUser lastUser = null;

    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;

    /**
     * Set by onSuccess from the request path (1 to 4) and read by dataDeal to choose how to parse
     * the body.
     */
    private int requestType;

    /**
     * Read from the device_id preferences in findView and sent with the code login; it is null if
     * no device_id entry exists.
     */
    private String uuid;


    // 安全登陆
    private RelativeLayout anquan_lg;
    /**
     * Hosts the authorization page; credentials are passed to it by sendInfoToJs and results come
     * back through the "zzt" bridge.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cookies are cleared before the WebView page loads so it starts without an earlier
        // session. getDataFromLocal must run before getUserData, because it supplies maxOrderId.
        // The text watchers are added after setView, so the initial prefill does not trigger them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        removeCookie(this);
        // 安全登陆
        Zt_LOGIN();
        findView();
        helper = new UserDao2(this);
        getDataFromLocal();
        getUserData(maxOrderId);
        setView();
        ivOpenOrClose.setOnClickListener(this);
        ivDeleteUserName.setOnClickListener(this);
        ivEye.setOnClickListener(this);
        ivDeletePassword.setOnClickListener(this);
        ll_isRememberPass.setOnClickListener(this);
        ll_isAutoLogin.setOnClickListener(this);
        toLogin.setOnClickListener(this);
        toRegister.setOnClickListener(this);
        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On leaving the name field, setDefault clears all state first; checkUser then
                // refills only what is stored for the typed name, so an unknown name ends with an
                // empty password field and both boxes unchecked.
                if (!hasFocus) {
                    setDefault();
                    userName = etUserName.getText().toString().trim();
                    checkUser(userName);
                    setView();
                }
            }
        });
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each clear icon is visible only while its field holds at least one character.
                if (charSequence.length() > 0) {
                    ivDeleteUserName.setVisibility(View.VISIBLE);
                }
                else {
                    ivDeleteUserName.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    ivDeletePassword.setVisibility(View.VISIBLE);
                }
                else {
                    ivDeletePassword.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void findView() {
        // 安全登陆
        anquan_lg = (RelativeLayout) findViewById(R.id.anquan_lg);
        anquan_lg.setOnClickListener(this);
        // 获取 Uuid
        new DeviceUuidFactory(this);
        // The factory object is created and discarded; only the stored device_id string is kept.
        uuid = this.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).getString("device_id", null);

        sharedPreferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        ivOpenOrClose = (ImageView) findViewById(R.id.iv_open_or_close);
        ivDeleteUserName = (ImageView) findViewById(R.id.iv_clear_username);
        etUserName = (EditText) findViewById(R.id.et_username);
        ivEye = (ImageView) findViewById(R.id.iv_eye_open_or_close);
        ivDeletePassword = (ImageView) findViewById(R.id.iv_clear_password);
        etPassword = (EditText) findViewById(R.id.et_password);
        ll_isRememberPass = (LinearLayout) findViewById(R.id.ll_isRememberPass);
        iv_isRememberPass = (ImageView) findViewById(R.id.iv_isRememberPass);
        ll_isAutoLogin = (LinearLayout) findViewById(R.id.ll_isAutoLogin);
        iv_isAutoLogin = (ImageView) findViewById(R.id.iv_isAutoLogin);
        toLogin = (TextView) findViewById(R.id.tv_toLogin);
        toRegister = (TextView) findViewById(R.id.tv_toRegister);
        ll_usernames = (LinearLayout) findViewById(R.id.ll_usernames);
        lv_usernames = (ListView) findViewById(R.id.lv_usernames);
    }

    /**
     * Refreshes the name list, count and maxOrderId together; call it after any change to the
     * local store.
     */
    public void getDataFromLocal() {
        usernames = UserDao2.getAllLocalUsername(helper);
        count = usernames.size();
        maxOrderId = UserDao2.getMaxOrderId(helper);
    }

    /**
     * Loads the row with the given order id. An empty stored password means neither box is
     * checked. Otherwise remember is on and auto-login is on only for the flag "1": password "abc"
     * with flag "0" gives remember true and auto false.
     */
    public void getUserData(int orderId) {
        lastUser = UserDao2.getUser("" + orderId, helper);
        userName = lastUser.getUsername();
        userPass = lastUser.getPassword();
        if ("".equals(userPass)) {
            isRememberPass = false;
            isAutoLogin = false;
        } else {
            isRememberPass = true;
            if (lastUser.getAutoLogin().equals("1")) {
                isAutoLogin = true;
            } else {
                isAutoLogin = false;
            }
        }
    }

    /**
     * Copies userName, userPass and both flags into the widgets; choosed1 is drawn for an
     * unchecked box and cbxxuan for a checked one.
     */
    public void setView() {
        etUserName.setText(userName);
        etPassword.setText(userPass);
        if (!isRememberPass) {
            iv_isRememberPass.setImageResource(R.drawable.choosed1);
        } else {
            iv_isRememberPass.setImageResource(R.drawable.cbxxuan);
        }
        if (!isAutoLogin) {
            iv_isAutoLogin.setImageResource(R.drawable.choosed1);
        } else {
            iv_isAutoLogin.setImageResource(R.drawable.cbxxuan);
        }
    }

    /**
     * Resets credentials, flags, the dropdown and password masking, but leaves the text fields
     * unchanged; callers follow it with setView to show the cleared values.
     */
    public void setDefault() {
        userName = "";
        userPass = "";
        isRememberPass = false;
        isAutoLogin = false;
        ll_usernames.setVisibility(View.GONE);
        ivOpenOrClose.setImageResource(R.drawable.zbs_loasa);
        isExpanded = false;
        isHiddenPassword = true;
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ivEye.setImageResource(R.drawable.eye_close);
    }

    /**
     * Only switches flags on and fills userPass, never clears them, so it assumes setDefault ran
     * first. A name not in the list leaves everything as it was.
     */
    public void checkUser(String userName) {
        Boolean isExist = usernames.contains(userName);
        if (isExist) {
            userPass = UserDao2.getPassword(userName, helper);
            if (!userPass.isEmpty()) {
                isRememberPass = true;
            }
            if (UserDao2.getIsAutoLogin(userName, helper).equalsIgnoreCase("1")) {
                isAutoLogin = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With no stored accounts, opening adds a placeholder row to usernames with no item
            // listener, and closing removes it by clearing the list. With accounts, an item
            // listener is attached so a tap fills the form.
            case R.id.iv_open_or_close:
                if (!isExpanded) {
                    if (count == 0) {
                        usernames.add("没有用户记录");
                    } else {
                        listener = new UserItemClickListener();
                        lv_usernames.setOnItemClickListener(listener);
                    }
                    ll_usernames.setVisibility(View.VISIBLE);
                    adapter = new ListUsernamesAdapter();
                    lv_usernames.setAdapter(adapter);
                    ivOpenOrClose.setImageResource(R.drawable.zbs_up);
                    isExpanded = true;
                } else {
                    if (count == 0) {
                        usernames.clear();
                    }
                    ll_usernames.setVisibility(View.GONE);
                    ivOpenOrClose.setImageResource(R.drawable.zbs_loasa);
                    isExpanded = false;
                }
                break;
            case R.id.iv_clear_username:
                etUserName.setText("");
                etUserName.requestFocus();
                setDefault();
                setView();
                break;
            case R.id.iv_eye_open_or_close:
                if (isHiddenPassword) {
                    isHiddenPassword = false;
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivEye.setImageResource(R.drawable.eye_open);
                } else {
                    isHiddenPassword = true;
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEye.setImageResource(R.drawable.eye_close);
                }
                break;
            case R.id.iv_clear_password:
                etPassword.setText("");
                etPassword.requestFocus();
                break;
            case R.id.ll_isRememberPass:
                changeIsRememberPass();
                break;
            case R.id.ll_isAutoLogin:
                changeIsAutoLogin();
                break;
            // The loading dialog is shown first and dismissed on each early exit. The name is
            // trimmed but the password is not. Valid input is handed to the web page rather than
            // to loginUser.
            case R.id.tv_toLogin:
                // 给出等待提示
                Constant.showLoad(this,"正在登陆...");

                userName = etUserName.getText().toString().trim();
                userPass = etPassword.getText().toString();
                if (userName.isEmpty()) {
                    Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    Constant.disMisLoad();
                } else {
                    if (userPass.isEmpty()) {
                        Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                        Constant.disMisLoad();
                    } else {
                        if (Constant.isNetworkAvailable(this)) {
                            sendInfoToJs(userName, userPass);
                        } else {
                            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                            Constant.disMisLoad();
                        }
                    }
                }

                break;
            // Request code 0; onActivityResult acts only on result code 1.
            case R.id.tv_toRegister:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, 0);
                break;
            // Opens the authorization URL in another app; its token reply is handled when it
            // arrives through onNewIntent.
            case R.id.anquan_lg:
                // 安全登陆
                String url = "exampleconnect://connect.example/oauth2/authorize?appid=YOUR_APP_ID&redirect_uri=ztxy%3A%2F%2Fresult&response_type=token&scope=userinfo&state=3675356291270936";
                Intent intent1 = new Intent("android.intent.action.VIEW",
                        Uri.parse(url));
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts only intents whose scheme equals the app's scheme string and whose data contains
     * "access_token=". The token is the text between the last "access_token=" and "&expires_in=",
     * the openid between the last "openid=" and "&refresh_token=". For example,
     * "...access_token=abc&expires_in=7200&openid=xyz&refresh_token=r" gives "abc" and "xyz". Both
     * pairs of markers must be present, or substring throws.
     */
    private void handlerIntent(Intent intent) {
        if (intent != null && intent.getAction() != null
                && intent.getScheme() != null && intent.getScheme().equals(getResources().getString(R.string.scheme))
                && intent.getDataString().contains("access_token=")) {
            Uri result = intent.getData();
            String mapUri = "" + result;
            result.getAuthority();
            String access_token = mapUri.substring(mapUri.lastIndexOf("access_token="),mapUri.lastIndexOf("&expires_in=")).replace("access_token=","");
            String openid = mapUri.substring(mapUri.lastIndexOf("openid="),mapUri.lastIndexOf("&refresh_token=")).replace("openid=","");
            Log.e("openid--------->", "" + openid);
            getData2(access_token,openid);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            handlerIntent(intent);
        }
    }

    /**
     * Result code 1 is expected to carry the new "username" extra. The form shows that name with
     * an empty password and both boxes unchecked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                setDefault();
                userName = data.getStringExtra("username");
                setView();
                break;
            default:
                break;
        }
    }

    /**
     * Reads usernames live, so notifyDataSetChanged after getDataFromLocal is enough to show a
     * changed list.
     */
    public class ListUsernamesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return usernames.size();
        }

        @Override
        public Object getItem(int position) {
            return usernames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            UsernameHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.username_item, null);
                holder = new UsernameHolder();
                holder.username = (TextView) convertView.findViewById(R.id.tv_username);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_user);
                convertView.setTag(holder);
            } else {
                holder = (UsernameHolder) convertView.getTag();
            }
            // count 0 means the only row is the placeholder, so it is greyed, not clickable and
            // has no delete icon. Otherwise the list is 40dp tall for one name and 85dp for two or
            // more, and the height is set again each time a row is bound.
            if (count == 0) {
                holder.username.setText(usernames.get(position));
                holder.username.setTextColor(0xff989898);
                holder.username.setClickable(false);
                holder.deleteIcon.setVisibility(View.GONE);
            } else {
                if (count < 2) {
                    ViewGroup.LayoutParams lp = lv_usernames.getLayoutParams();
                    lp.height = DPIUtils.dip2px(40);
                    lv_usernames.setLayoutParams(lp);
                } else {
                    ViewGroup.LayoutParams lp = lv_usernames.getLayoutParams();
                    lp.height = DPIUtils.dip2px(85);
                    lv_usernames.setLayoutParams(lp);
                }
            holder.username.setText(usernames.get(position));
            // The listener captures the position at bind time and looks up the name only when
            // tapped.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteDialog(usernames.get(position));
                    }
                });
            }
            return convertView;
        }

    }

    public class UsernameHolder {
        public TextView username;
        public ImageView deleteIcon;
    }

    /**
     * Selecting a name collapses the dropdown and loads that account's stored password and flags
     * into the form, just as leaving the name field does.
     */
    private class UserItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            setDefault();
            ll_usernames.setVisibility(View.GONE);
            ivOpenOrClose.setImageResource(R.drawable.down1);
            isExpanded = false;
            etUserName.requestFocus();
            userName = usernames.get(position);
            checkUser(usernames.get(position));
            setView();
        }
    }

    /**
     * Maps the request path in type to requestType: the login path gives 1, user details give 2,
     * the code login gives 3 and Login2 gives 4. Only code "0" reaches dataDeal; other codes are
     * just logged, and only for the first path.
     */
    @Override
    public void onSuccess(String type, String code, String response){
                if (type.equals("interface/jsonajax.aspx?servletName=login")) {
                    requestType = 1;
                    if("0".equals(code)) {
                        Log.e("2------------>", response);
                        Toast.makeText(this,"登录成功",Toast.LENGTH_SHORT).show();
                        dataDeal(response);
                    } else {
                        Log.e("------------>", response);
                    }
                } else if (type.equals("interface/jsonajax.aspx?servletName=UserDeitalInfo")) {
                    requestType = 2;
                    if("0".equals(code)) {
                        dataDeal(response);
                    }
                }
                else if (type.equals("interface/JsonAjaxNew.aspx?servletName=Login")) {
                    requestType = 3;
                    if("0".equals(code)) {
                        dataDeal(response);
                    }
                }
                else if (type.equals("interface/JsonAjaxNew.aspx?servletName=Login2")) {
                    requestType = 4;
                    if("0".equals(code)) {
                        dataDeal(response);
                    }
                }


    }

    @Override
    public void onFail(String exceptionMessage){
        Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
    }

    /**
     * The four branches share the post-login steps but differ in parsing: type 1 uses Gson and
     * chains to getInfo; type 2 uses Gson; types 3 and 4 use org.json.
     */
    @Override
    public void dataDeal(String data){
        Gson gson = new Gson();
        // getInfo is called even when errCode is non-zero; userId then keeps its previous value, 0
        // on the first attempt.
        if ( requestType == 1) {
            loginDomain = gson.fromJson(data, LoginDomain.class);
            Log.e("errcode", "" + loginDomain.getErrCode());
            if (loginDomain.getErrCode() == 0) {
                userId = loginDomain.getData().getUSER_ID();
                // Not committed here; the commit in the type 2 branch writes it, because both use
                // the same editor.
                editor.putString("userId", String.valueOf(userId));
            }
            getInfo(userName, userPass, userId);
        }
        else if (requestType == 2){
            // Stores the profile and the current auto-login choice, then records the account
            // locally and opens the main screen; this branch does not finish the activity.
            LoginResulterDomain loginResultDomain = gson.fromJson(data, LoginResulterDomain.class);
            if (loginResultDomain.getErrCode() == 0) {
                String userName = loginResultDomain.getData().getUSER_NAME();
                String stuENName = loginResultDomain.getData().getSTU_ENNAME();
                String stuCNName = loginResultDomain.getData().getSTU_CNNAME();
                String sex = loginResultDomain.getData().getSTU_SEX();
                String phone = loginResultDomain.getData().getSTU_PHONE();
                String email = loginResultDomain.getData().getSTU_EMAIL();
                String pic = loginResultDomain.getData().getSTU_PIC();
                String depName = loginResultDomain.getData().getDEP_NAME();
                String pName = loginResultDomain.getData().getP_NAME();
                String role = loginResultDomain.getData().getROLE_NAME();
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
                editor.putString("isAutoLogin", isAutoLogin.toString());
                editor.commit();

                // Deleting then inserting at maxOrderId + 1 moves the account to the highest order
                // id. The refresh between them recomputes maxOrderId: with rows 1, 2 and 3 and
                // this user at 3, the delete leaves max 2 and the insert uses 3.
                if (usernames.contains(userName)) {
                    UserDao2.deleteUser(userName, helper);
                    getDataFromLocal();
                }
                // A password is stored only when remember is on, and the auto-login flag is "1"
                // only when both boxes are checked.
                if (isRememberPass) {
                    if (isAutoLogin) {
                        UserDao2.insertUser("" + (maxOrderId + 1), userName, userPass, "1", helper);
                    } else {
                        UserDao2.insertUser("" + (maxOrderId + 1), userName, userPass, "0", helper);
                    }
                } else {
                    UserDao2.insertUser("" + (maxOrderId + 1), userName, "", "0", helper);
                }
                getDataFromLocal();
                // Nulls MainActivity's static fragment fields before starting it, so it does not
                // reuse fragments from a previous session.
                MainActivity.studyFragment = null;
                MainActivity.homepageFragment = null;
                MainActivity.examFragment = null;
                MainActivity.personalFragment = null;
                if (!isRememberPass) {
                    etPassword.setText("");
                }
                ll_usernames.setVisibility(View.GONE);
                ivOpenOrClose.setImageResource(R.drawable.zbs_loasa);
                isExpanded = false;
                isHiddenPassword = true;
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivEye.setImageResource(R.drawable.eye_close);
                Intent intent = new Intent(this,
                        MainActivity.class);
                intent.putExtra("FromClass", "LoginActivity");
                startActivity(intent);
                toLogin.setText("登录");
            }
        } else if (requestType == 3){
            // getString throws on a missing key, which skips every later step, including
            // dismissing the dialog; phone, openid and head name use optString and default to "".
            // The local row stores the name from the text field, while the existence check uses
            // the server's USER_NAME.
            try{
                JSONObject resobj = new JSONObject(data);
                JSONObject obj = new JSONObject(resobj.getString("data"));
                String userId = obj.getString("USER_ID");
                String userName = obj.getString("USER_NAME");
                String stuENName = obj.getString("STU_ENNAME");
                String stuCNName = obj.getString("STU_CNNAME");
                String sex = obj.getString("STU_SEX");
                String phone = obj.optString("STU_PHONE");
                String email = obj.getString("STU_EMAIL");
                String pic = obj.getString("STU_PIC");
                String depName = obj.getString("DEP_NAME");
                String pName = obj.getString("P_NAME");
                String role = obj.getString("ROLE_NAME");
                String Openid=obj.optString("OPEN_ID");
                String Head_Name=obj.optString("HEAD_NAME");
                SharedPreferences.Editor editor = getSharedPreferences("userInfo",  Context.MODE_PRIVATE).edit();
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
                editor.putString("isAutoLogin", isAutoLogin.toString());
                editor.commit();

                if (usernames.contains(userName)) {
                    UserDao2.deleteUser(userName, helper);
                    getDataFromLocal();
                }
                if (isRememberPass) {
                    if (isAutoLogin) {
                        UserDao2.insertUser("" + (maxOrderId + 1), etUserName.getText().toString().trim(), userPass, "1", helper);
                    } else {
                        UserDao2.insertUser("" + (maxOrderId + 1), etUserName.getText().toString().trim(), userPass, "0", helper);
                    }
                } else {
                    UserDao2.insertUser("" + (maxOrderId + 1), etUserName.getText().toString().trim(), "", "0", helper);
                }
                getDataFromLocal();
                MainActivity.studyFragment = null;
                MainActivity.homepageFragment = null;
                MainActivity.examFragment = null;
                MainActivity.personalFragment = null;
                if (!isRememberPass) {
                    etPassword.setText("");
                }
                ll_usernames.setVisibility(View.GONE);
                ivOpenOrClose.setImageResource(R.drawable.zbs_loasa);
                isExpanded = false;
                isHiddenPassword = true;
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivEye.setImageResource(R.drawable.eye_close);
                Intent intent = new Intent(this,
                        MainActivity.class);
                intent.putExtra("FromClass", "LoginActivity");
                startActivity(intent);
                Constant.disMisLoad();
                finish();
            } catch (Exception e){

            }
        } else if (requestType == 4){
            // The external-authorization result stores the profile, but writes no local account
            // row and no isAutoLogin value, then opens the main screen and finishes.
            try{
                JSONObject resobj = new JSONObject(data);
                JSONObject obj = new JSONObject(resobj.getString("data"));
                String userId = obj.getString("USER_ID");
                String userName = obj.getString("USER_NAME");
                String stuENName = obj.getString("STU_ENNAME");
                String stuCNName = obj.getString("STU_CNNAME");
                String sex = obj.getString("STU_SEX");
                String phone = obj.optString("STU_PHONE");
                String email = obj.getString("STU_EMAIL");
                String pic = obj.getString("STU_PIC");
                String depName = obj.getString("DEP_NAME");
                String pName = obj.getString("P_NAME");
                String role = obj.getString("ROLE_NAME");
                String Openid=obj.optString("OPEN_ID");
                String Head_Name=obj.optString("HEAD_NAME");
                SharedPreferences.Editor editor = getSharedPreferences("userInfo",  Context.MODE_PRIVATE).edit();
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
                editor.commit();

                MainActivity.studyFragment = null;
                MainActivity.homepageFragment = null;
                MainActivity.examFragment = null;
                MainActivity.personalFragment = null;
                Intent intent = new Intent(this,
                        MainActivity.class);
                intent.putExtra("FromClass", "LoginActivity");
                startActivity(intent);
                finish();
            } catch (Exception e){

            }
        }
    }

    /**
     * Reached only from a row's delete icon, so adapter is already set. Confirming deletes the
     * row, reloads the list and count, and redraws the dropdown.
     */
    public void showDeleteDialog(final String s) {
        final MyDialogUtils deleteUserDialog = new MyDialogUtils(this, "确认删除此用户吗?", "取消", "确定");
        deleteUserDialog.show();
        deleteUserDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {

            @Override
            public void doCancel() {
                deleteUserDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                UserDao2.deleteUser(s, helper);
                getDataFromLocal();
                adapter.notifyDataSetChanged();
                deleteUserDialog.dismiss();
                Toast.makeText(LoginActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Turning remember off also turns auto-login off, so auto-login is never on without remember.
     */
    public void changeIsRememberPass() {
        if (isRememberPass) {
            if (isAutoLogin) {
                isAutoLogin = false;
                iv_isAutoLogin.setImageResource(R.drawable.choosed1);
            }
            isRememberPass = false;
            iv_isRememberPass.setImageResource(R.drawable.choosed1);
        } else {
            isRememberPass = true;
            iv_isRememberPass.setImageResource(R.drawable.cbxxuan);
        }
    }

    /**
     * Auto-login can be turned on only while remember is on; otherwise a hint toast is shown and
     * nothing changes.
     */
    public void changeIsAutoLogin() {
        if (isAutoLogin) {
            isAutoLogin = false;
            iv_isAutoLogin.setImageResource(R.drawable.choosed1);
        } else {
            if (isRememberPass) {
                isAutoLogin = true;
                iv_isAutoLogin.setImageResource(R.drawable.cbxxuan);
            } else {
                Toast.makeText(this, "请先记住密码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * NetUtil is a shared instance, and each request method here registers this activity as its
     * listener before sending.
     */
    public void loginUser(String username, String password) {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.login(username, password);
        mNetUtil.httpRequest(this, call);
    }

    /**
     * Only userId is sent; username and password are not used. The reply is the user-details
     * response handled as type 2.
     */
    public void getInfo(String username, String password, int userId) {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.login1(String.valueOf(userId));
        mNetUtil.httpRequest(this, call);
    }


    /**
     * What 0 opens the main screen after resetting the form, what 1 shows the last login error
     * from loginDomain, and what 2 requests user details for the current userId.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MainActivity.studyFragment = null;
                    MainActivity.homepageFragment = null;
                    MainActivity.examFragment = null;
                    MainActivity.personalFragment = null;

                    if (!isRememberPass) {
                        etPassword.setText("");
                    }
                    ll_usernames.setVisibility(View.GONE);
                    ivOpenOrClose.setImageResource(R.drawable.down1);
                    isExpanded = false;
                    isHiddenPassword = true;
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEye.setImageResource(R.drawable.eye_close);
                    Intent intent = new Intent(LoginActivity.this,
                            MainActivity.class);
                    intent.putExtra("FromClass", "LoginActivity");
                    startActivity(intent);
                    break;
                case 1:
                    Toast.makeText(LoginActivity.this, loginDomain.getErrDesc(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    getInfo(userName, userPass, userId);
                    break;
            }
        }
    };

    // 安全登陆

    public void Zt_LOGIN(){
        // 创建webView对象
        webView = (WebView) findViewById(R.id.webView);
        // The page loaded here provides zztAutoLogin and reports results to the "zzt" bridge.
        // Navigations that carry an authorization code are intercepted by HelloWebViewClient.
        webView.setVerticalScrollbarOverlay(true);
        // 设置支持运行javaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 启用 DOM 存储
        webView.getSettings().setDomStorageEnabled(true);
        //设置WebView推荐使用的窗口，使html界面自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        //设置WebView加载的页面的模式，也设置为true
        webView.getSettings().setLoadWithOverviewMode(true);
        // 加载需要显示的网页
        String url ="https://connect.example/oauth2/authorize?appid=YOUR_APP_ID&redirect_uri=http%3a%2f%2fpx.example%2fcs.aspx&response_type=code&scope=userinfo&state=randstring";
        webView.loadUrl(url);

        // 添加js交互接口
        webView.addJavascriptInterface(new AndroidToJs(), "zzt");
        // 实现Webview跳转页面后任然在当前界面
        webView.setWebViewClient(new HelloWebViewClient());
    }

    /**
     * Removes every WebView cookie and flushes the change through CookieSyncManager, which must be
     * created before its instance is fetched.
     */
    private void removeCookie(Context context){
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * A URL with "code=" before "&state" is consumed: for "...?code=AB12&state=x" the code "AB12"
     * goes to getData, and returning true stops the WebView from loading it. Any other URL loads
     * normally after a toast.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("url--------->", url);
            if (url != null && url.contains("code=") && url.indexOf("&state") > url.indexOf("code=")) {
                String code = url.substring(url.indexOf("code="), url.indexOf("&state")).replace("code=","");
                getData(code);
                return true;
            } else {
                Toast.makeText(LoginActivity.this, "kong", Toast.LENGTH_SHORT).show();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Bridge object exposed to page scripts as "zzt"; WebView calls its annotated methods on a
     * background thread, not the UI thread.
     */
    public class AndroidToJs {
        @JavascriptInterface
        public void zztLoginResultAndroid(String data, String status, String error) {
            // 网页JS代码回调数据
            Log.e("收到--------->", data);
            // The dialog is dismissed before parsing, so it closes even when the data lacks
            // "message" and the exception is silently dropped. On success the page's message is
            // shown and the activity hands over to UserLogin_Zt.
            Constant.disMisLoad();
            try {
                JSONObject object = new JSONObject(data);
                String message = object.getString("message");
                Toast.makeText(LoginActivity.this,message,Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(LoginActivity.this,UserLogin_Zt.class);
                startActivity(intent);
                finish();
            } catch (Exception e){

            }
        }
    }

    /**
     * Runs the script on the WebView's thread through post. The script defines a global
     * zztLoginResult that JSON-stringifies data and error before passing them to the bridge, then
     * calls zztAutoLogin with the credentials. The script's return value is ignored.
     */
    public void sendInfoToJs(final String username, final String password) {
        Log.e("---------->", "进来了");
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // 用户名和密码作为 JS 字符串字面量传入，避免注入
                    webView.evaluateJavascript("javascript:var zztLoginResult = function(data, status, error) {zzt.zztLoginResultAndroid(JSON.stringify(data), status, JSON.stringify(error))};zztAutoLogin("+ JSONObject.quote(username) +","+ JSONObject.quote(password) +")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }
            });
               } catch (Exception e){
            Toast.makeText(this, "kong2", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exchanges the authorization code for a login, sending it with the device uuid and the
     * platform string "Android".
     */
    public void getData(String code){
        Log.e("uuid------->", uuid);
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.Login(code,uuid,"Android");
        mNetUtil.httpRequest(this, call);
    }

    /**
     * Sends the token and openid taken from the external authorization reply; its response arrives
     * through onSuccess like the other requests.
     */
    public void getData2(String access_token, String openid){
        Log.e("uuid------->", uuid);
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.Login2(access_token,openid);
        mNetUtil.httpRequest(this, call);
    }

}
