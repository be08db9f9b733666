/*
 * Checks the new password on the device, then sends the old and new passwords for the user saved
 * in the "userInfo" preferences. Saving needs a non-empty new password that matches the
 * confirmation; the current password is sent as typed. A ReviseUrsePwd reply either finishes the
 * screen on code "0" or shows the body's errDesc through dataDeal.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelin.standard.R;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 修改密码：输入当前密码和两次新密码，保存成功后回到设置页
 */
public class PersonalSettingChangePasswordActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {
    private ImageView ivFanhui;
    private TextView tvBaocun;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private String userId;
    private HttpRuquestApi mRequestApi;
    /**
     * Fetched again on every save.
     */
    private NetUtil mNetUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting_change_password);
        findView();
        // Empty string when no user is stored; the request is still sent with it.
        userId = getSharedPreferences("userInfo", Activity.MODE_PRIVATE).getString("userId", "");
        ivFanhui.setOnClickListener(this);
        tvBaocun.setOnClickListener(this);
    }

    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tvBaocun = (TextView) findViewById(R.id.tv_baocun);
        etOldPassword = (EditText) findViewById(R.id.et_old_password);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_baocun:
                String newPassword = etNewPassword.getText().toString();
                // isEmpty only checks the length, so a password made only of spaces passes.
                if (TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!newPassword.equals(etConfirmPassword.getText().toString())) {
                    Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    changePassword(etOldPassword.getText().toString(), newPassword);
                }
                break;
            default:
                break;
        }
    }

    public void changePassword(String oldPassword, String newPassword) {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // NetUtil is shared, so this routes the reply to this activity.
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getReviseUrsePwd(userId, oldPassword, newPassword);
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Replies of any other type are ignored.
        if (type.equals("interface/jsonajax.aspx?servletName=ReviseUrsePwd")) {
            if ("0".equals(code)) {
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                dataDeal(response);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String response) {
        try {
            // optString gives "" when errDesc is missing, so an empty toast shows; a body that
            // does not parse shows 数据异常.
            Toast.makeText(this, new JSONObject(response).optString("errDesc"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
        }
    }
}
