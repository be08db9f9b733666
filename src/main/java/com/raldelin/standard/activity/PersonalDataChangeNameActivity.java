/*
 * Lets the user edit their name and save it to the server. onCreate binds the views, reads the
 * user id and current name from the Intent, pre-fills the field with the cursor at the end, and
 * shows the clear icon only while the field has text. Saving a name equal to the old one, ignoring
 * case, only shows a toast; any other text goes out through change_Name on the shared NetUtil. A
 * successful update reply makes dataDeal store the name locally and post to handler, which sets
 * result code 8 with the new name and finishes.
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

import com.raldelin.standard.R;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import retrofit2.Call;

public class PersonalDataChangeNameActivity extends Activity implements View.OnClickListener, OnObjectResponseListener { 

    private HttpRuquestApi mRequestApi;
    private EditText etName;
    private ImageView ivFanhui;
    private ImageView ivEditTextDeleteAll;
    private TextView tvBaocun;
    private String preName;
    private String newName;
    private String userId;
    private NetUtil mNetUtil;
    private int resultCodeName = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data_change_name);
        // findView must run before setData, because setData writes into etName.
        findView();
        getUserIdAndPreName();
        setData();
        ivFanhui.setOnClickListener(this);
        ivEditTextDeleteAll.setOnClickListener(this);
        tvBaocun.setOnClickListener(this);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear icon in step with the field: shown for one or more characters,
                // hidden but still taking its space when empty.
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
        etName = (EditText) findViewById(R.id.et_email);
        ivEditTextDeleteAll= (ImageView) findViewById(R.id.iv_edittext_deleteall);
    }

    public void getUserIdAndPreName() {

        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        Log.e("userId--------", userId + "hahahaha");
        preName = intent.getStringExtra("name");
    }

    public void setData() {
        etName.setText(preName);
        // Needs the "name" extra: if it is missing, preName is null and length() throws, so the
        // screen cannot open.
        etName.setSelection(preName.length());
        newName=preName;

    }

    /**
     * Finishes without setResult, so the caller gets the default cancelled result, the same as the
     * back icon.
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
                etName.setText("");
                break;
            case R.id.tv_baocun:
                newName = etName.getText().toString();
                // The check ignores case, so "Tom" against "tom" counts as unchanged: a toast is
                // shown, nothing is sent and the screen stays open.
                if (newName.equalsIgnoreCase(preName)){
                    Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
                    break;
                }
                changeName(newName);
                break;
        }

    }

    public void changeName(String name) {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // Arguments go as user id first, then the new name.
        Call<String> call = mRequestApi.change_Name(userId, name);
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onSuccess(String servletName, String errCode, String response) {

        // Only a reply from the update servlet with errCode "0" counts as success; any other reply
        // is ignored, and the screen stays open with no message.
        if (servletName.equals("interface/JsonAjaxNew.aspx?servletName=update") && "0".equals(errCode)) {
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
        // The reply body is not read; the value stored under "stuCNName" is whatever the field
        // holds at this moment.
        SharedPreferences preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        preferences.edit().putString("stuCNName", etName.getText().toString()).commit();
        // Hands the result and finish to handler, which runs them on the looper of the thread that
        // created it, here the main thread.
        handler.sendEmptyMessage(0);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resultCodeName = 8;
            Intent intent = new Intent();
            // The caller gets result code 8 and the name under "newEname".
            intent.putExtra("newEname", newName );
            setResult(resultCodeName, intent);
            Toast.makeText(PersonalDataChangeNameActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

}
