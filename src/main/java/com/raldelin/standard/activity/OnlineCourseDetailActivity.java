/*
 * Shows one online course and handles signing up for it. onCreate reads the user from the
 * "userInfo" preferences and the course ids from the intent, then requests the details. The reply
 * fills the text views and sets the button from ORDER_STATUS. The button's text is the state:
 * tapping it sends a sign-up request when it reads 立即报名, opens StudyOnlineActivity when it reads
 * 进入学习, and does nothing in any other state. The fields are protected, and showStatus and
 * studyIntent can be overridden by subclasses.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.CourseBaomingDomain;
import com.raldelin.standard.domain.CourseNetDetailDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import retrofit2.Call;

/**
 * 未通过审核的在线课程：详情（CourseNetDetails）与报名（EnrollCourse）；已通过、已授权时按钮为“进入学习”，
 * 进入在线课程学习页面。按钮文字即报名状态，与面授课程详情相同。
 */
public class OnlineCourseDetailActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    /**
     * Course type sent with both the details and sign-up requests.
     */
    protected String courseType = "1";
    protected String userId, courseId, goodsId, courseImageUrl;
    /**
     * Null until the details reply arrives.
     */
    protected CourseNetDetailDomain.DataBean detail;
    protected TextView tvBaoming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_net_detail);
        userId = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", "");
        courseId = getIntent().getStringExtra("courseId");
        goodsId = getIntent().getStringExtra("goodsId");
        courseImageUrl = getIntent().getStringExtra("courseImageUrl");
        tvBaoming = (TextView) findViewById(R.id.tv_baoming);
        tvBaoming.setOnClickListener(this);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        // Skips missing or blank image urls, leaving the layout's own image in place.
        if (courseImageUrl != null && !courseImageUrl.trim().equals("")) {
            ImageLoader.getInstance().displayImage(courseImageUrl, (ImageView) findViewById(R.id.iv_picture));
        }
        // Nothing is filled in until this reply arrives; since onFail does nothing, a failure
        // leaves the views as the layout defines them.
        request(api().getCourseNetDetails(userId, courseId, courseType));
    }

    private HttpRuquestApi api() {
        // Registers this activity as the singleton's listener before every call, so the reply
        // comes back here.
        NetUtil.getInstance().setObjectOnResponseListener(this);
        return NetUtil.retrofit.create(HttpRuquestApi.class);
    }

    private void request(Call<String> call) {
        NetUtil.getInstance().httpRequest(this, call);
    }

    /** 按订单状态设置报名按钮 */
    protected void showStatus(String status) {
        // Both 未报名 and 未通过 allow signing up again; a status not listed here leaves the button as
        // it was.
        if (status.equals("未报名") || status.equals("未通过")) {
            tvBaoming.setText("立即报名");
            tvBaoming.setBackgroundResource(R.drawable.background1);
        } else if (status.equals("已报名")) {
            tvBaoming.setText("报名审核中");
            tvBaoming.setBackgroundResource(R.drawable.background3);
        } else if (status.equals("已通过") || status.equals("已授权")) {
            tvBaoming.setText("进入学习");
            tvBaoming.setBackgroundResource(R.drawable.background1);
        }
    }

    /** 审核通过后的学习页面 */
    protected Intent studyIntent() {
        Intent intent = new Intent(this, StudyOnlineActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("courseImageUrl", courseImageUrl);
        return intent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fanhui) {
            finish();
        } else if (tvBaoming.getText().toString().equals("立即报名")) {
            request(api().getToBaoming(userId, courseId, courseType));
        } else if (tvBaoming.getText().toString().equals("进入学习")) {
            startActivity(studyIntent());
        }
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        if (type.equals("interface/jsonajaxs.aspx?servletName=CourseNetDetails") && "0".equals(code)) {
            dataDeal(response);
        } else if (type.equals("interface/jsonajaxs.aspx?servletName=EnrollCourse")) {
            CourseBaomingDomain baoming = new Gson().fromJson(response, CourseBaomingDomain.class);
            if (baoming.getErrCode().equals("0")) {
                // The button switches to pending locally, without reloading the details.
                showStatus("已报名");
                Toast.makeText(this, "报名成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, baoming.getErrDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
    }

    @Override
    public void dataDeal(String data) {
        // Keeps the reply's data object in detail. The course time shows the text before the first
        // space of each bound; for example, start "S T" and end "E T" give "S~E".
        detail = new Gson().fromJson(data, CourseNetDetailDomain.class).getData();
        ((TextView) findViewById(R.id.tv_courseName_mask)).setText(detail.getGOODS_NAME());
        ((TextView) findViewById(R.id.tv_courseAttribute)).setText("1".equals(detail.getCOURSE_REQUIRED()) ? "是" : "否");
        ((TextView) findViewById(R.id.tv_courseCredits)).setText(detail.getCOURSE_POINT() + "学分");
        ((TextView) findViewById(R.id.tv_courseHours)).setText(detail.getCOURSE_LENGTH() + "课时");
        ((TextView) findViewById(R.id.tv_courseTime)).setText(detail.getGOODS_VALID_START().split(" ")[0] + "~"
                + detail.getGOODS_VALID_END().split(" ")[0]);
        ((TextView) findViewById(R.id.tv_course_info)).setText(detail.getGOODS_BODY());
        ((TextView) findViewById(R.id.tv_course_target)).setText(detail.getCOURSE_TARGET());
        ((TextView) findViewById(R.id.tv_course_benefit)).setText(detail.getCOURSE_BENEFIT());
        ((TextView) findViewById(R.id.tv_course_outline)).setText(detail.getCOURSE_PROGRAM());
        // The button state follows the order status from the server.
        showStatus(detail.getORDER_STATUS());
    }
}
