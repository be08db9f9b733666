/*
 * Shows the signed-in user's profile from the "userInfo" SharedPreferences and opens one editor
 * screen per field to change it. onCreate binds the views, loads the stored strings, shows the
 * avatar through ImageLoader, fills the text views and then wires the arrow buttons to onClick.
 * Every editor is started with request code 0 and answers with its own result code, which
 * onActivityResult maps to the one view it refreshes; the avatar cases re-read "pic" from
 * preferences instead of the returned Intent. Leaving by the back arrow or back key hands
 * resultCodeToPersonalFragment and fragmentImageUrl back to the caller, so it can tell whether the
 * avatar changed.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.view.CircleImageView;

/**
 * 我的个人页面
 */
public class PersonalDataActivity extends Activity implements View.OnClickListener {

    private ImageView iv_fanhui;
    private CircleImageView civTouxiang;
    private ImageView ivTouxiangMore;
    private TextView tvUserName;
    private TextView tv_realName;
    private ImageView iv_name_more;
    private ImageView iv_job_more;
    private ImageView iv_bumen_more;
    private TextView tvGender;
    private ImageView ivGenderMore;
    private TextView tvDepartment;
    private TextView tvJob;
    private TextView tvPhoneNumber;
    private ImageView ivPhoneNumberMore;
    private TextView tvEmail;
    private TextView tv_openid;
    private ImageView ivEmailMore;
    private TextView tv_department;

    private ImageLoader imageLoader;

    //跳转到Fragment对应的resultCode
    private int resultCodeToPersonalFragment = 0;
    //从Activity中获取的图片地址
    private String fragmentImageUrl = "";

    //获取userID
    private String userId;
    //获取主页图片头像
    private String headUrl;
    //获取用户名
    private String userName;
    //获取真实姓名
    private String realName;
    //获取性别
    private String sex;
    //获取部门名称
    private String depName;
    //获取职位
    private String role;
    //获取电话号码
    private String phone;
    //获取邮箱
    private String email;
    //获取微信号
    private String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);

        // findView must run before setData, which writes into the views, and getData must run
        // before displayImage, because headUrl is only loaded there.
        findView();
        getData();
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(headUrl,civTouxiang);
        setData();
        iv_fanhui.setOnClickListener(this);
        ivTouxiangMore.setOnClickListener(this);
        ivGenderMore.setOnClickListener(this);
        ivPhoneNumberMore.setOnClickListener(this);
        ivEmailMore.setOnClickListener(this);
        iv_name_more.setOnClickListener(this);
        iv_job_more.setOnClickListener(this);
        iv_bumen_more.setOnClickListener(this);


    }
    /**
     * tvDepartment and tv_department are both bound to R.id.tv_department, so setData and
     * onActivityResult case 10 write to the same view.
     */
    public void findView(){
        iv_fanhui=findViewById(R.id.iv_fanhui);
        civTouxiang=findViewById(R.id.civ_touxiang);
        ivTouxiangMore=findViewById(R.id.iv_touxiang_more);
        tvUserName=findViewById(R.id.tv_userName);
        tvGender=findViewById(R.id.tv_gender);
        ivGenderMore=findViewById(R.id.iv_gender_more);
        tvDepartment=findViewById(R.id.tv_department);
        tvJob=findViewById(R.id.tv_job);
        tvPhoneNumber=findViewById(R.id.tv_phoneNumber);
        ivPhoneNumberMore=findViewById(R.id.iv_phoneNumber_more);
        tvEmail=findViewById(R.id.tv_email);
        ivEmailMore=findViewById(R.id.iv_email_more);
        tv_realName=findViewById(R.id.tv_realName);
        iv_name_more=findViewById(R.id.iv_name_more);
        iv_job_more=findViewById(R.id.iv_job_more);
        tv_openid=findViewById(R.id.tv_openid);
        // Lets the user select and copy the openid text.
        tv_openid.setTextIsSelectable(true);
        iv_bumen_more=findViewById(R.id.iv_bumen_more);
        tv_department=findViewById(R.id.tv_department);
    }

    /**
     * Each key falls back to null when absent, so setData may pass null to setText; role comes
     * from "pName" and realName from "stuCNName", while userId is only forwarded to the editors.
     */
    public void getData(){
        SharedPreferences sharedPreferences=getSharedPreferences("userInfo",Activity.MODE_PRIVATE);
        userId=sharedPreferences.getString("userId",null);
        headUrl=sharedPreferences.getString("pic",null);
        userName=sharedPreferences.getString("userName",null);
        sex=sharedPreferences.getString("sex",null);
        depName=sharedPreferences.getString("depName",null);
        role=sharedPreferences.getString("pName",null);
        phone=sharedPreferences.getString("phone",null);
        email=sharedPreferences.getString("email",null);
        realName=sharedPreferences.getString("stuCNName",null);
        openid=sharedPreferences.getString("openid",null);

    }
    public void setData(){
        tvUserName.setText(userName);
        tvGender.setText(sex);
        tvDepartment.setText(depName);
        tvJob.setText(role);
        tvPhoneNumber.setText(phone);
        tvEmail.setText(email);
        tv_realName.setText(realName);
        tv_openid.setText(openid);
    }

    @Override
    public void onClick(View v) {
        // Name, gender, phone and email editors get userId plus the trimmed text currently on
        // screen, so a value changed earlier in this session is what the next editor starts from;
        // the department and job editors get fixed extras instead. All use request code 0, so
        // replies are told apart only by result code.
        switch (v.getId()){
            //返回主页面
            case R.id.iv_fanhui:
                // Same result as onBackPressed, so both ways out report the avatar state.
                Intent intent0=new Intent();
                //跳转到Fragment页面的Intent
                intent0.putExtra("fragmentImageUrl",fragmentImageUrl);
                setResult(resultCodeToPersonalFragment, intent0);
                finish();
                break;
            //点击进入头像页面，更改头像
            case R.id.iv_touxiang_more:
                Intent intent1 = new Intent(PersonalDataActivity.this, PersonalDataChangeTouxiangActivity.class);
                intent1.putExtra("userId",userId);
                intent1.putExtra("headUrl",headUrl);
                startActivityForResult(intent1,0);
                break;
            //更改姓名
            case R.id.iv_name_more:
                Intent intent5 = new Intent(PersonalDataActivity.this, PersonalDataChangeNameActivity.class);
                intent5.putExtra("userId",userId);
                String name=tv_realName.getText().toString().trim();
                intent5.putExtra("name",name);
                startActivityForResult(intent5,0);
                break;
            //点击进入性别页面，更改性别
            case R.id.iv_gender_more:
                Intent intent2 = new Intent(PersonalDataActivity.this, PersonalDataChangeGenderActivity.class);
                intent2.putExtra("userId",userId);
                String gender=tvGender.getText().toString().trim();
                intent2.putExtra("gender",gender);
                startActivityForResult(intent2,0);
                break;
            //点击进入部门页面，更改部门
            case R.id.iv_bumen_more:
                Intent intent7 = new Intent(PersonalDataActivity.this, BuMenActivity.class);
                intent7.putExtra("userId",userId);
                // "-1" is passed as pid to BuMenActivity for every launch.
                intent7.putExtra("pid","-1");
                startActivityForResult(intent7,0);
                break;
            //点击进入职位页面，更改职位
            case R.id.iv_job_more:
                Intent intent6 = new Intent(PersonalDataActivity.this, PersonalDataChangeJobActivity.class);
                intent6.putExtra("userId",userId);
                intent6.putExtra("prejob","");
                startActivityForResult(intent6,0);
                break;
            //点击进入电话页面，更改电话
            case R.id.iv_phoneNumber_more:
                Intent intent3 = new Intent(PersonalDataActivity.this, PersonalDataChangePhoneActivity.class);
                intent3.putExtra("userId",userId);
                String phone=tvPhoneNumber.getText().toString().trim();
                intent3.putExtra("phone",phone);
                startActivityForResult(intent3,0);
                break;
            //点击进入邮箱页面，更改邮箱
            case R.id.iv_email_more:
                Intent intent4 = new Intent(PersonalDataActivity.this, PersonalDataChangeEmailActivity.class);
                intent4.putExtra("userId",userId);
                String email=tvEmail.getText().toString().trim();
                intent4.putExtra("email",email);
                startActivityForResult(intent4,0);
                break;
        }
    }

    /**
     * Replaces the default back handling so a result Intent is set before finishing.
     */
    @Override
    public void onBackPressed() {
        Intent intent0=new Intent();
        //返回Fragment页面的数据
        intent0.putExtra("fragmentImageUrl",fragmentImageUrl);
        setResult(resultCodeToPersonalFragment, intent0);
        finish();

    }

    //从其他页面返回PersonalDataActivity时调用的方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on resultCode because every launch used request code 0. An editor that finishes
        // without setResult returns RESULT_CANCELED, which is 0 in Android, so it also lands in
        // case 0 and only re-reads "pic".
        switch (resultCode){
            //由更换头像界面传递的resultCode=0，数据存储在SharedPreferences中，key值为pic
            case 0:
                // The "" default makes a missing key count as no picture. Example: the avatar
                // editor stores a new address under "pic" and returns 0, so headUrl is replaced,
                // the image is redrawn and the caller will get result 1.
                String imgUrl0 = getSharedPreferences("userInfo", MODE_PRIVATE).getString("pic","");
                if(!imgUrl0.equals("")){
                    headUrl=imgUrl0;
                    imageLoader=ImageLoader.getInstance();
                    imageLoader.displayImage(headUrl,civTouxiang);
                    resultCodeToPersonalFragment=1;
                }
                // Set even when empty, so it always holds the latest "pic" read.
                fragmentImageUrl=imgUrl0;
                break;
            //由更换头像界面传递的resultCode=1，数据存储在SharedPreferences中，key值为pic
            case 1:
                String imgUrl1 = getSharedPreferences("userInfo", MODE_PRIVATE).getString("pic","");
                if(!imgUrl1.equals("")){
                    headUrl=imgUrl1;
                    imageLoader=ImageLoader.getInstance();
                    imageLoader.displayImage(headUrl,civTouxiang);
                    resultCodeToPersonalFragment=1;
                }
                fragmentImageUrl=imgUrl1;
                break;
            //由更改性别界面传递的resultCode=3，数据在Intent中，key值为choosedGender；数据存储在SharedPreferences中，key值为sex
            case 3:
                // Only the view is updated; the sex field keeps its old value, but the next gender
                // editor reads the view, so it sees the new choice.
                String choosedGender = data.getStringExtra("choosedGender");
                tvGender.setText(choosedGender);
                break;
            //由更改电话界面传递的resultCode=5，数据在Intent中，key值为newPhone
            case 5:
                String newPhone = data.getStringExtra("newPhone");
                tvPhoneNumber.setText(newPhone);
                break;
                //由更改邮箱界面传递的resultCode=7，数据在Intent中，key值为newEmail；数据存储在SharedPreferences中，key值为email
            case 7:
                String newEmail = data.getStringExtra("newEmail");
                tvEmail.setText(newEmail);
                break;
            // Result 8 carries the new real name under "newEname".
            case 8:
                String newEname = data.getStringExtra("newEname");
                tv_realName.setText(newEname);
                break;
            // Result 9 carries the new job title under "newjob".
            case 9:
                String job = data.getStringExtra("newjob");
                tvJob.setText(job);
                break;
            // Result 10 carries the new department under "newbumen".
            case 10:
                String bumen = data.getStringExtra("newbumen");
                tv_department.setText(bumen);
                break;
        }

    }

}
