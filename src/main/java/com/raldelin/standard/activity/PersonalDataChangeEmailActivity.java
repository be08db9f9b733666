/*
 * Edits the user's email: the userId and current email arrive in the launching Intent, the text
 * box is prefilled, and saving a changed value sends it through NetUtil with this activity as the
 * response listener. A reply of type ReviseUrseInfo with code "0" and errCode "0" stores the
 * server's returned email under "email" in "userInfo" and posts to the handler, which returns
 * result code 7 with "newEmail" and finishes. Leaving by the back arrow or back key finishes
 * without setResult, so the caller sees a cancelled result.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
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

import retrofit2.Call;

/**
 * 更改邮箱页面
 */
public class PersonalDataChangeEmailActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    private ImageView ivFanhui;
    private TextView tvBaocun;
    private EditText etEmail;
    private ImageView ivEditTextDeleteAll;

    //用于改变email
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    //resultCode
    private int resultCodeEmail = 6;
    //userID
    private String userId;
    //从个人信息页面获取的原有email
    private String preEmail;
    //用于修改并显示的email
    private String newEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data_change_email);

        findView();
        getUserIdAndPreEmail();
        setData();
        ivFanhui.setOnClickListener(this);
        ivEditTextDeleteAll.setOnClickListener(this);
        tvBaocun.setOnClickListener(this);
        //修改EditText内容时
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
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
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage also
     * runs there and can show the Toast and finish. It returns the typed newEmail, not the
     * server's value written to preferences.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resultCodeEmail=7;
            Intent intent = new Intent();
            intent.putExtra("newEmail",newEmail);
            setResult(resultCodeEmail, intent);
            Toast.makeText(PersonalDataChangeEmailActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    public void findView(){
        ivFanhui=findViewById(R.id.iv_fanhui);
        tvBaocun=findViewById(R.id.tv_baocun);
        etEmail=findViewById(R.id.et_email);
        ivEditTextDeleteAll=findViewById(R.id.iv_edittext_deleteall);
    }

    //获取用户ID和其原有邮箱
    public void getUserIdAndPreEmail(){
        Intent intent=getIntent();
        userId = intent.getStringExtra("userId");
        preEmail = intent.getStringExtra("email");
    }
    public void setData(){
        etEmail.setText(preEmail);
        // Puts the cursor after the prefilled text; preEmail must not be null here, or length()
        // throws. PersonalDataActivity always sends a string.
        etEmail.setSelection(preEmail.length());
        // Starts equal to the old email, so saving without edits is treated as unchanged.
        newEmail=preEmail;

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.iv_edittext_deleteall:
                etEmail.setText("");
                break;
            case R.id.tv_baocun:
                newEmail = etEmail.getText().toString();
                if (newEmail.equalsIgnoreCase(preEmail)){
                    Toast.makeText(PersonalDataChangeEmailActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                }else {
                    changeEmail(newEmail);
                }
                break;
        }
    }

    //发出修改邮箱的的网络请求
    public void changeEmail(String email){
        mNetUtil=NetUtil.getInstance();
        mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);

        // The listener is set on the shared NetUtil instance before the call, so this request's
        // reply reaches onSuccess or onFail here.
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call2 = mRequestApi.change_Email(email,userId);
        mNetUtil.httpRequest(this,call2);
    }
    @Override
    public void onSuccess(String type, String code, String response) {
        // Only replies from the ReviseUrseInfo endpoint with transport code "0" are parsed;
        // anything else is ignored silently.
        if(type.equals("interface/jsonajax.aspx?servletName=ReviseUrseInfo")){
            if("0".equals(code)){
                dataDeal(response);
                Log.e("response2----->",response+"");
            }
        }
    }
    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(this,"网络异常",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String data) {
        Gson gson = new Gson();
        LoginResultDomain loginResultDomain = gson.fromJson(data, LoginResultDomain.class);
        // The body's own errCode must also be "0" before anything is stored or returned.
        if (loginResultDomain.getErrCode().equals("0")) {
            String email =loginResultDomain.getData().getDtUserInfo().getSTU_EMAIL();
            (getSharedPreferences("userInfo", MODE_PRIVATE)).edit().putString("email",email).commit();
            handler.sendEmptyMessage(0);
        }
    }
}
