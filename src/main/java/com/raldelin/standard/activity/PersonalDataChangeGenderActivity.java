/*
 * Lets the user pick a gender from two radio buttons, using "男" and "女" as values and showing a
 * check mark beside the choice. Nothing is sent until the user leaves: the back arrow or back key
 * finishes at once if the choice equals the old value ignoring case, otherwise change_SEX goes out
 * through NetUtil. A reply of type ReviseUrseInfo with codes "0" writes the server's sex under
 * "sex" in "userInfo" and posts to the handler, which returns result code 3 with "choosedGender".
 * On a failed request a toast is shown and the screen stays open, so pressing back again sends the
 * request again.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.LoginResultDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import retrofit2.Call;

/**
 * 更改性别
 */
public class PersonalDataChangeGenderActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    private ImageView ivFanhui;
    private RadioButton btnGenderMale;
    private ImageView ivGenderMaleChecked;
    private RadioButton btnGenderFemale;
    private ImageView ivGenderFemaleChecked;
    private String preGender;
    private String choosedGender;
    private RadioGroup rgGender;
    private RelativeLayout rlGenderMale;
    private RelativeLayout rlGenderFemale;

    //用于改变性别
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    //resultCode
    private int resultCodeGender = 2;
    //userID
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data_change_gender);

        findView();
        getUserIdAndPreGender();
        setData();
        ivFanhui.setOnClickListener(this);
        //选择性别时更新选中标记
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == btnGenderMale.getId()){
                    ivGenderMaleChecked.setVisibility(View.VISIBLE);
                    ivGenderFemaleChecked.setVisibility(View.GONE);
                    choosedGender="男";
                }else if(checkedId == btnGenderFemale.getId()){
                    ivGenderMaleChecked.setVisibility(View.GONE);
                    ivGenderFemaleChecked.setVisibility(View.VISIBLE);
                    choosedGender="女";
                }
            }
        });

    }
    /**
     * Runs on the main thread and is reached only from dataDeal after a successful save; it
     * returns the locally chosen value, not the server's.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resultCodeGender=3;
            Intent intent = new Intent();
            intent.putExtra("choosedGender",choosedGender);
            setResult(resultCodeGender, intent);
            finish();

        }
    };


    public void findView(){
        ivFanhui=findViewById(R.id.iv_fanhui);
        rgGender=findViewById(R.id.rg_gender);
        btnGenderMale=findViewById(R.id.btn_gender_male);
        ivGenderMaleChecked=findViewById(R.id.iv_gender_male_checked);
        btnGenderFemale=findViewById(R.id.btn_gender_female);
        ivGenderFemaleChecked=findViewById(R.id.iv_gender_female_checked);
    }

    /**
     * The "gender" extra is the trimmed text of the caller's gender view.
     */
    public void getUserIdAndPreGender(){
        Intent intent=getIntent();
        userId = intent.getStringExtra("userId");
        preGender = intent.getStringExtra("gender");
    }
    /**
     * Only the check mark images are set, not the radio group. Any value other than "男" shows the
     * female mark; e.g. preGender "" shows the female mark, but choosedGender is also "", so
     * leaving sends nothing.
     */
    public void setData(){
        // preGender must not be null here, or equalsIgnoreCase throws.
        if(preGender.equalsIgnoreCase("男")){
            ivGenderMaleChecked.setVisibility(View.VISIBLE);
            ivGenderFemaleChecked.setVisibility(View.GONE);
        }else{
            ivGenderMaleChecked.setVisibility(View.GONE);
            ivGenderFemaleChecked.setVisibility(View.VISIBLE);
        }
        choosedGender=preGender;
    }

    /**
     * Does not call the default back handling; when the gender changed, finishing waits for the
     * handler after a successful save.
     */
    @Override
    public void onBackPressed() {
        if (preGender.equalsIgnoreCase(choosedGender) ){
            finish();
        }else{
            changeSex(choosedGender);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fanhui:
                if (preGender.equalsIgnoreCase(choosedGender) ){
                    finish();
                }else{
                    changeSex(choosedGender);
                }
                break;
        }
    }

    //发出更改性别的网络请求
    public void changeSex(String sex){
        mNetUtil=NetUtil.getInstance();
        mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);

        // The listener is set on the shared NetUtil instance before the call, so the reply comes
        // back to onSuccess or onFail here.
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call2 = mRequestApi.change_SEX(sex,userId);
        mNetUtil.httpRequest(this,call2);
    }
    @Override
    public void onSuccess(String type, String code, String response) {
        // Only replies from the ReviseUrseInfo endpoint with code "0" are parsed; others leave the
        // screen open with no message.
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
        // The body's errCode must also be "0" before the new sex is stored and the screen closes.
        if (loginResultDomain.getErrCode().equals("0")) {
            String sex =loginResultDomain.getData().getDtUserInfo().getSTU_SEX();
            (getSharedPreferences("userInfo", MODE_PRIVATE)).edit().putString("sex",sex).commit();
            handler.sendEmptyMessage(0);
        }
    }
}
