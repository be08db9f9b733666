/*
 * Shows the installed app's version name and asks the server for the latest release, then compares
 * the two version strings. findView reads the local version and getData sends it, so onCreate must
 * call findView first. The reply comes back through onSuccess and dataDeal. dataDeal stores the
 * release's download uri and remark, and enables or disables the update text. Tapping that text
 * hands the uri and remark to UpdateManger3, but only after a reply has filled them.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelin.standard.R;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.utils.UpdateManger3;

import org.json.JSONObject;

import retrofit2.Call;

public class PersonalSettingAboutActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {
    private ImageView ivFanhui;
    private String name;
    /**
     * Stays null until dataDeal parses a reply; optString then yields "" rather than null for a
     * missing key.
     */
    private String uri;
    private String remark;
    private String newData;
    private String newVersion;
    /**
     * Filled in findView before getData sends it to the server and before dataDeal compares
     * against it.
     */
    private String currentVersion;
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    private TextView tv_version_info;  //显示更新或已是最新版本
    private TextView tv_system_version_number;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting_about);
        findView();
        getData();
    }

    public void findView() {
        tv_system_version_number = (TextView)findViewById(R.id.tv_system_version_number);
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tv_version_info = (TextView) findViewById(R.id.tv_version_info);
        ivFanhui.setOnClickListener(this);
        currentVersion = getAppVersionName(this);
        tv_version_info.setOnClickListener(this);
        tv_system_version_number.setText(currentVersion);    //显示版本号
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_version_info:
                // Both are null until a server reply is parsed, so taps before then do nothing.
                if(uri!=null && remark!=null){
                    UpdateManger3 update = new UpdateManger3(this,uri,remark);
                    update.checkUpdateInfo();
                }
                break;
            default:
                break;
        }
    }

    //获取版本号
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "" + e);
        }
        return versionName;
    }

    /**
     * Registers this activity as the NetUtil response listener before sending, so the answer
     * arrives in onSuccess or onFail.
     */
    public void getData(){
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> result = mRequestApi.getVersion(currentVersion);
        mNetUtil.httpRequest(this,result);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // type is the request path of the answered call; only the update call is handled, and any
        // code other than "0" is silently ignored.
        if (type.equals("interface/jsonajaxs.aspx?servletName=update") )
        {
            if ("0".equals(code))
            {

                dataDeal(response);
            }
        }

    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(this, "网络异常",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // optJSONObject returns null when "data" is missing; the following optString then
            // throws, and the catch shows the data-error toast.
            JSONObject data = obj.optJSONObject("data");
            name = data.optString("Software_name");
            uri = data.optString("Software_uri");
            newData = data.optString("Software_date");
            newVersion= data.optString("Software_version");
            remark = data.optString("Software_remark");
            // Plain string inequality, not an ordering: a server version of "1.0.1" against a
            // local "1.0.2" still counts as an update, and an empty local version differs from any
            // non-empty server version.
            if(!currentVersion.equals(newVersion)) {
                tv_version_info.setText("有新版本可更新");
                // While the text view is disabled it delivers no clicks, so onClick cannot start
                // an update.
                tv_version_info.setEnabled(true);
            }else{
                tv_version_info.setText("当前已为最新版本");
                tv_version_info.setEnabled(false);
            }
        } catch (Exception e) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
        }

    }

}
