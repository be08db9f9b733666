/*
 * Runs a four-tab screen (home, study, exam, personal) and a QR-code sign-in. Each tab's fragment
 * is created the first time its tab is picked, added to the fragment_content container, and then
 * shown while the others are hidden. The fragments, tab views and manager are kept in static
 * fields, so every instance of this activity shares them. A scan button, visible only on the study
 * tab, opens the capture screen. The scanned JSON gives a servlet name and sign id, which are sent
 * with the userId read in onCreate through NetUtil, and onSuccess then shows the outcome in a
 * toast. The back key needs two presses within two seconds to leave.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelin.standard.R;
import com.raldelin.standard.dao.Down_DB;
import com.raldelin.standard.event.ActivityManager;
import com.raldelin.standard.fragment.ExamFragment;
import com.raldelin.standard.fragment.HomePageFragment;
import com.raldelin.standard.fragment.PersonalFragment;
import com.raldelin.standard.fragment.StudyFragment;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.json.JSONObject;

import retrofit2.Call;

public class MainActivity extends FragmentActivity implements View.OnClickListener, OnObjectResponseListener {
    /**
     * Passed to startActivityForResult for the scanner; onActivityResult ignores results that
     * carry any other code.
     */
    public static final int REQUEST_CODE = 111;
    private ImageView sao_iv;
    /**
     * Null means that tab has not been created and added yet; onClick checks this to decide
     * between add-then-show and a plain show.
     */
    public static HomePageFragment homepageFragment;
    public static StudyFragment studyFragment;
    public static ExamFragment examFragment;
    public static PersonalFragment personalFragment;
    public static FragmentManager manager;
    public static LinearLayout llHomepage, llStudy, llExam, llPersonal;
    public static TextView tvTitle;

    public static TextView tv_main, shouyetv, wodetv, kaoshitv, xuexitv;
    Down_DB helper = new Down_DB(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are not restored from saved state: setDefault and the tab clicks create them
        // in this activity's manager.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        findView();
        // userId is read once here, so a value stored later is not seen until the activity is
        // created again; it must be set before any scan reaches getData.
        getUserId_2();
        setDefault();

    }

    /**
     * Must run before setDefault, which touches llHomepage; it also makes this activity the click
     * handler for the scan button and the four tabs.
     */
    public void findView() {
        sao_iv = (ImageView) findViewById(R.id.sao_iv);
        sao_iv.setOnClickListener(this);
        wodetv = (TextView) findViewById(R.id.wodetvvv);
        kaoshitv = (TextView) findViewById(R.id.kaoshitv);
        xuexitv = (TextView) findViewById(R.id.xuexitv);
        shouyetv = (TextView) findViewById(R.id.shouyetv);
        tv_main = (TextView) findViewById(R.id.tv_main);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llHomepage = (LinearLayout) findViewById(R.id.llHomepage);
        llStudy = (LinearLayout) findViewById(R.id.llStudy);
        llExam = (LinearLayout) findViewById(R.id.llExam);
        llPersonal = (LinearLayout) findViewById(R.id.llPersonal);
        llHomepage.setOnClickListener(this);
        llStudy.setOnClickListener(this);
        llExam.setOnClickListener(this);
        llPersonal.setOnClickListener(this);
    }

    public void setDefault() {

        llHomepage.setSelected(true);//默认选择第一项
        // The static fields may still hold an earlier instance's tabs, which are not in this
        // manager.
        studyFragment = null;
        examFragment = null;
        personalFragment = null;
        // Only the home tab is rebuilt here; the other three are created on their first click.
        // Label colors are left as the layout defines them until a tab is clicked.
        homepageFragment = new HomePageFragment();
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragment_content, homepageFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction;
        switch (view.getId()) {
            // The scan result comes back in onActivityResult under REQUEST_CODE.
            case R.id.sao_iv:
                Intent intent = new Intent(MainActivity.this,
                        CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            // Every tab branch follows the same steps: recolor the four labels, clear then set the
            // selection, add the fragment if it is null, hide all, show this one, commit, and set
            // the title and scan-button visibility.
            case R.id.llHomepage:

                shouyetv.setTextColor(getResources().getColor(R.color.title_course_list));
                xuexitv.setTextColor(getResources().getColor(R.color.province_line_border));
                kaoshitv.setTextColor(getResources().getColor(R.color.province_line_border));
                wodetv.setTextColor(getResources().getColor(R.color.province_line_border));
                setClear();
                llHomepage.setSelected(true);
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                if (homepageFragment == null) {
                    homepageFragment = new HomePageFragment();
                    transaction.add(R.id.fragment_content, homepageFragment);
                }
                // The hide transactions are committed here, before this transaction.
                // FragmentManager runs committed transactions in commit order, so the show below
                // takes effect last and the chosen tab ends visible.
                hiddenAllFragment();
                transaction.show(homepageFragment);
                transaction.commit();
                tvTitle.setText("首页");
                sao_iv.setVisibility(View.GONE);
                break;
            case R.id.llStudy:
                shouyetv.setTextColor(getResources().getColor(R.color.province_line_border));
                xuexitv.setTextColor(getResources().getColor(R.color.title_course_list));
                kaoshitv.setTextColor(getResources().getColor(R.color.province_line_border));
                wodetv.setTextColor(getResources().getColor(R.color.province_line_border));
                setClear();
                llStudy.setSelected(true);
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                if (studyFragment == null) {
                    studyFragment = new StudyFragment();
                    transaction.add(R.id.fragment_content, studyFragment);
                }
                hiddenAllFragment();
                transaction.show(studyFragment);
                transaction.commit();
                tvTitle.setText("学习");
                // The study tab is the only one that makes the scan button visible; the other
                // branches hide it again.
                sao_iv.setVisibility(View.VISIBLE);

                break;
            case R.id.llExam:
                shouyetv.setTextColor(getResources().getColor(R.color.province_line_border));
                xuexitv.setTextColor(getResources().getColor(R.color.province_line_border));
                kaoshitv.setTextColor(getResources().getColor(R.color.title_course_list));
                wodetv.setTextColor(getResources().getColor(R.color.province_line_border));
                setClear();
                llExam.setSelected(true);
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                if (examFragment == null) {
                    examFragment = new ExamFragment();
                    transaction.add(R.id.fragment_content, examFragment);
                }
                hiddenAllFragment();
                transaction.show(examFragment);
                transaction.commit();
                tvTitle.setText("考试");
                sao_iv.setVisibility(View.GONE);
                break;
            case R.id.llPersonal:
                shouyetv.setTextColor(getResources().getColor(R.color.province_line_border));
                xuexitv.setTextColor(getResources().getColor(R.color.province_line_border));
                kaoshitv.setTextColor(getResources().getColor(R.color.province_line_border));
                wodetv.setTextColor(getResources().getColor(R.color.title_course_list));
                setClear();
                llPersonal.setSelected(true);
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    transaction.add(R.id.fragment_content, personalFragment);
                }
                hiddenAllFragment();
                transaction.show(personalFragment);
                transaction.commit();
                tvTitle.setText("我的");
                sao_iv.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == REQUEST_CODE) {
            Log.e("------>", "1");
            if (data != null) {
                Log.e("------>", "2");
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    Log.e("------>", "3");
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    Log.e("------>", "5");
                    String content = bundle.getString("result_string");
                    try {
                        // The scanned text must be a JSON object with servletName and Signid.
                        // Non-JSON text or a missing key throws, and the catch swallows it, so no
                        // request is made. For example, {"servletName":"a","Signid":"7"} sets both
                        // fields and calls getData.
                        JSONObject obj = new JSONObject(content);
                        // Both values go into fields because getData takes no arguments and reads
                        // them from there.
                        servletname = obj.getString("servletName");
                        id = obj.getString("Signid");

                        // An empty servletName or Signid, such as {"servletName":"","Signid":"7"},
                        // skips the request without any message.
                        if (servletname.length() != 0 && id.length() != 0) {
                            getData();
                        }


                    } catch (Exception e1) {

                    }


                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(MainActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            } else {
                Log.e("------>", "4");
            }
        }
    }

    private String userId;

    public void getUserId_2() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", MODE_PRIVATE);
        // Falls back to an empty string when nothing has been stored under userId, and the request
        // is then sent with it.
        userId = sp.getString("userId", "");
    }

    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;

    /**
     * Builds the API from NetUtil's shared retrofit instance and registers this activity as the
     * listener, so the reply arrives in onSuccess or onFail. It then issues Saoyisao with the
     * scanned servlet name, userId, sign id and two null arguments.
     */
    public void getData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.Saoyisao(servletname, userId, id, null, null);
        mNetUtil.httpRequest(this, call);

    }

    private String servletname;
    private String id;


    /**
     * 设置选择的TAB页状态
     */
    public void setClear() {
        // Clears all four tabs so that the caller can select exactly one afterwards.
        llHomepage.setSelected(false);
        llStudy.setSelected(false);
        llExam.setSelected(false);
        llPersonal.setSelected(false);

    }

    /**
     * 隐藏所有Fragment
     */
    public void hiddenAllFragment() {
        FragmentTransaction transaction;
        if (homepageFragment != null) {
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.hide(homepageFragment);
            transaction.commit();
        }
        if (studyFragment != null) {
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.hide(studyFragment);
            transaction.commit();
        }
        if (examFragment != null) {
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.hide(examFragment);
            transaction.commit();
        }
        if (personalFragment != null) {
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.hide(personalFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pops this activity from ActivityManager on resume and pushes it on pause, so the calls
        // alternate with each time the activity enters or leaves the foreground.
        ActivityManager.getActivityManager().popActivity(this);
        Log.e("MainActivityxtf","onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.getActivityManager().pushActivity(this);
        Log.e("MainActivityxtf","onPause");
    }

    @Override
    public void onBackPressed() {
       // Ends only this activity, unlike the second-press path in exit, which ends the whole
       // process.
       finish();
    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        boolean flag=false;
        // For the back key, super.onKeyDown is not called and false is returned, so the press is
        // handled only by the double-press logic in exit.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            exit();
        }
        else
        {
            flag=super.onKeyDown(keyCode, event);
        }

        return flag;
    }
    /**
     * True for two seconds after a first back press; a second press during that time exits.
     */
    boolean isExit;
    public void exit()
    {
        if(!isExit)
        {
            isExit=true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // After 2000 ms the handler clears isExit, so a press after that starts the two-second
            // wait again.
            handler.sendEmptyMessageDelayed(0, 2000);
        }
        else
        {
            // Brings up the home screen before System.exit(0) ends the process.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);
        }
    }

    /**
     * Created during field setup on the thread that builds the activity; any message it gets
     * resets isExit, whatever its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit=false;
        }
    };


    @Override
    public void dataDeal(String result) {

    }

    @Override
    public void onSuccess(String url, String reCode, String result) {
        // Only replies for this URL are handled. The result is parsed before reCode is checked, so
        // a reply that is not JSON shows no toast, even when reCode is "0". Otherwise "0" shows a
        // success toast, and any other code shows the reply's errDesc; a missing errDesc throws
        // and is swallowed.
        if(url.equals("interface/JsonAjaxNew.aspx?")) {
        	try {
                JSONObject obj = new JSONObject(result);
                if("0".equals(reCode)) {
                	Toast.makeText(getApplicationContext(), "签到成功" , Toast.LENGTH_SHORT).show();
                }else {
                	Toast.makeText(getApplicationContext(), obj.getString("errDesc") , Toast.LENGTH_SHORT).show();
                }
	        	
        	 }catch (Exception e) {
				
			}
        }
        
        
    }

    @Override
    public void onFail(String exceptionMessage) {

    }


}
