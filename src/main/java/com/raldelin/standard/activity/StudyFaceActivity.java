/*
 * Shows an in-person course: onCreate binds the text views, loads the cover from the intent's URL
 * and requests the course by user id and goods id. A code "0" reply reaches dataDeal, which fills
 * each view with a labelled value. Any other code, a network failure or malformed data shows a
 * short toast instead.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 面授课程学习：上课时间、地点、讲师、主办方等
 */
public class StudyFaceActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    /**
     * All three come from the intent extras.
     */
    private String goodsId, userId, courseImageUrl;
    private TextView tvName, tvTime, tvSite, tvTeacher, tvHost, tvPoint, tvLength, tvValid, tvBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_face);
        goodsId = getIntent().getStringExtra("goodsId");
        userId = getIntent().getStringExtra("userId");
        courseImageUrl = getIntent().getStringExtra("courseImageUrl");
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_face_name);
        tvTime = (TextView) findViewById(R.id.tv_face_time);
        tvSite = (TextView) findViewById(R.id.tv_face_site);
        tvTeacher = (TextView) findViewById(R.id.tv_face_teacher);
        tvHost = (TextView) findViewById(R.id.tv_face_host);
        tvPoint = (TextView) findViewById(R.id.tv_face_point);
        tvLength = (TextView) findViewById(R.id.tv_face_length);
        tvValid = (TextView) findViewById(R.id.tv_face_valid);
        tvBody = (TextView) findViewById(R.id.tv_face_body);
        ImageLoader.getInstance().displayImage(courseImageUrl, (ImageView) findViewById(R.id.iv_picture));
        getCourseDetail();
    }

    public void getCourseDetail() {
        NetUtil mNetUtil = NetUtil.getInstance();
        // The listener is set before the request so this activity receives the reply.
        mNetUtil.setObjectOnResponseListener(this);
        // 面授课程的商品ID放在 courseId 字段
        Call<String> call = NetUtil.retrofit.create(HttpRuquestApi.class).getCoursenet(userId, goodsId, "2");
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fanhui) {
            finish();
        }
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Any code other than "0" is reported as a course that does not exist.
        if ("0".equals(code)) {
            dataDeal(response);
        } else {
            Toast.makeText(this, "课程不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String response) {
        try {
            // getString throws on any absent key, so a missing field stops the fill there: earlier
            // views keep their text, later ones stay empty, and the data-error toast appears.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            tvName.setText(data.getString("GOODS_NAME"));
            tvTime.setText("上课时间：" + data.getString("FACE_COURSE_TIME"));
            tvSite.setText("上课地点：" + data.getString("FACE_COURSE_SITE"));
            tvTeacher.setText("授课讲师：" + data.getString("FACE_COURSE_TEACHER"));
            tvHost.setText("主办单位：" + data.getString("FACE_COURSE_HOST"));
            tvPoint.setText("学分：" + data.getString("COURSE_POINT"));
            tvLength.setText("学时：" + data.getString("COURSE_LENGTH"));
            // Shows the start and end dates joined by " 至 ".
            tvValid.setText("有效期：" + data.getString("GOODS_VALID_START") + " 至 " + data.getString("GOODS_VALID_END"));
            tvBody.setText(data.getString("GOODS_BODY"));
        } catch (Exception e) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
        }
    }
}
