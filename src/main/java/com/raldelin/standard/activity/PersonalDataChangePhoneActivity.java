/*
 * Lets the user edit their phone number and save it to the server. onCreate binds the views, reads
 * the user id and current phone from the Intent, pre-fills the field and shows the clear icon only
 * while it has text. On save the trimmed input must be empty or an 11-digit number beginning with
 * 1; an unchanged value only shows a toast, and anything else goes out through change_PHONE on the
 * shared NetUtil. A successful reply is parsed in dataDeal, the phone returned by the server is
 * stored locally, and handler sets result code 5 and finishes.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.LoginResultDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

public class PersonalDataChangePhoneActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    private EditText etPhoneNumber;
    private String prePhone;
    private ImageView ivFanhui;
    private TextView tvBaocun;
    private String userId;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private String newPhone;
    private ImageView ivEditTextDeleteAll;
    private int resultCodePhone = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data_change_phone);
        findView();
        getUserIdAndPrePhone();
        setData();
        ivFanhui.setOnClickListener(this);
        ivEditTextDeleteAll.setOnClickListener(this);
        tvBaocun.setOnClickListener(this);
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){

                    ivEditTextDeleteAll.setVisibility(View.VISIBLE);
                }else{

                    ivEditTextDeleteAll.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tvBaocun = (TextView) findViewById(R.id.tv_baocun);
        etPhoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
        ivEditTextDeleteAll= (ImageView) findViewById(R.id.iv_edittext_deleteall);
    }

    public void getUserIdAndPrePhone() {

        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        prePhone = intent.getStringExtra("phone");
    }

    public void setData() {
        etPhoneNumber.setText(prePhone);
        // Needs the "phone" extra: if it is missing, prePhone is null and length() throws.
        etPhoneNumber.setSelection(prePhone.length());
        newPhone=prePhone;
    }

    /**
     * Ends the screen without a result, as the back icon does.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.iv_edittext_deleteall:
                etPhoneNumber.setText("");
                break;
            case R.id.tv_baocun:
                // Trimmed first, so " 13800000000 " is checked and sent as "13800000000".
                newPhone = etPhoneNumber.getText().toString().trim();
                // Accepts exactly 11 digits with a leading 1: "13800000000" passes, while
                // "23800000000" or the 10-digit "1380000000" fail.
                Pattern p = Pattern.compile("^1\\d{10}$");
                Matcher m = p.matcher(newPhone);
                // Empty input skips the format check; if prePhone was not empty it differs and is
                // still sent as the new value.
                if (!newPhone.isEmpty()) {
                    if (!m.matches()) {
                        Toast.makeText(this, "手机号码不正确！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // Same comparison as for names: an unchanged number shows a toast, sends nothing
                // and keeps the screen open.
                if (newPhone.equalsIgnoreCase(prePhone)){
                    Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
                    break;
                }
                changePhone(newPhone);
                break;

        }

    }

    public void changePhone(String phone) {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // Unlike the name screen, the phone goes first and the user id second.
        Call<String> call = mRequestApi.change_PHONE(phone, userId);
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onSuccess(String servletName, String errCode, String response) {

        // Success is matched on the ReviseUrseInfo servlet path with errCode "0"; any other reply
        // is ignored without a message.
        if (servletName.equals("interface/jsonajax.aspx?servletName=ReviseUrseInfo") && "0".equals(errCode)) {
            dataDeal(response);
            Log.e("response2----->", response + "");
        }

    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String data) {

        Gson gson = new Gson();
        // The reply is read as a LoginResultDomain, and its own errCode must be "0" as well before
        // anything is stored.
        LoginResultDomain loginResultDomain = gson.fromJson(data, LoginResultDomain.class);

        if (loginResultDomain.getErrCode().equals("0")) {
            // The value saved under "phone" is the one the server returns in STU_PHONE, while the
            // result extra set in handler carries the typed newPhone.
            String phone = loginResultDomain.getData().getDtUserInfo().getSTU_PHONE();
            SharedPreferences preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
            preferences.edit().putString("phone", phone).commit();
            handler.sendEmptyMessage(0);
        }

    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // The caller gets result code 5 with the number under "newPhone".
            resultCodePhone = 5;
            Intent intent = new Intent();
            intent.putExtra("newPhone", newPhone );
            setResult(resultCodePhone, intent);
            Toast.makeText(PersonalDataChangePhoneActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

}
