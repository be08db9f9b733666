/*
 * Shows a live course and opens its live room within the valid time window. onCreate shows the
 * cover and role from the intent and requests course details with type "4"; dataDeal parses the
 * reply with Gson into detail. The enter button does nothing until detail is set. After that, it
 * checks the current time against the start and end, then either shows a toast or starts
 * Webview_activity with the live URL.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.CourseNetDetailDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;

import krelve.view.Webview_activity;
import retrofit2.Call;

/**
 * 直播课程：图片、名称、直播时间、角色（CourseNetDetails，courseType "4"）；直播时间内“进入直播”打开直播间页面，
 * 之前、之后给出提示。
 */
public class StudyZhiBoActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    /**
     * Null until the details reply arrives; onClick uses this to ignore taps before then.
     */
    private CourseNetDetailDomain.DataBean detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_zhibo);
        Intent intent = getIntent();
        String courseImageUrl = intent.getStringExtra("courseImageUrl");
        // A null or blank URL skips the image load.
        if (courseImageUrl != null && !courseImageUrl.trim().equals("")) {
            ImageLoader.getInstance().displayImage(courseImageUrl, (ImageView) findViewById(R.id.iv_picture));
        }
        ((TextView) findViewById(R.id.tv_zhibo_role)).setText("角色：" + intent.getStringExtra("role"));
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        findViewById(R.id.tv_zhibo_enter).setOnClickListener(this);

        NetUtil netUtil = NetUtil.getInstance();
        netUtil.setObjectOnResponseListener(this);
        Call<String> call = NetUtil.retrofit.create(HttpRuquestApi.class).getCourseNetDetails(
                intent.getStringExtra("userId"), intent.getStringExtra("courseId"), "4");
        netUtil.httpRequest(this, call);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fanhui) {
            finish();
        } else if (detail != null) {
            String now = MyTimeUtils.getNowTime();
            // The start test runs first, then the end test; the room opens only when neither
            // holds.
            if (MyTimeUtils.compare(detail.getGOODS_VALID_START(), now)) {
                Toast.makeText(this, "直播未开始", Toast.LENGTH_SHORT).show();
            } else if (MyTimeUtils.compare(now, detail.getGOODS_VALID_END())) {
                Toast.makeText(this, "直播已结束", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, Webview_activity.class);
                Bundle bundle = new Bundle();
                // The live URL is passed in the "url" extra.
                bundle.putString("url", detail.getLIVE_URL());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Only a CourseNetDetails reply with code "0" is handled; other replies leave detail null,
        // so the enter button stays inactive.
        if (type.equals("interface/jsonajaxs.aspx?servletName=CourseNetDetails") && "0".equals(code)) {
            dataDeal(response);
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
    }

    @Override
    public void dataDeal(String data) {
        // Gson maps the whole response onto CourseNetDetailDomain, and its data part becomes
        // detail.
        detail = new Gson().fromJson(data, CourseNetDetailDomain.class).getData();
        ((TextView) findViewById(R.id.tv_zhibo_name)).setText(detail.getGOODS_NAME());
        ((TextView) findViewById(R.id.tv_zhibo_time)).setText("直播时间：" + detail.getGOODS_VALID_START() + "~"
                + detail.getGOODS_VALID_END());
    }
}
