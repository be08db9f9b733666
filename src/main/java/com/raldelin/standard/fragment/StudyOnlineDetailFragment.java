/*
 * Shows online course details using CourseDetailFragment's request and parsing, with course type
 * "1" and the ids from StudyOnlineActivity. onCreateView binds the text views and then calls
 * getData. When the data arrives, showData fills the views, sets the activity's course title and
 * copies the idle-check and screenshot settings into the static fields. onCreate clears those
 * fields first, so they only hold values from the current load.
 */
package com.raldelin.standard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.domain.CourseNetDetailDomain;

/**
 * 在线课程详情页（请求与解析同培训详情页，courseType "1"）；挂机检测与防截屏设置放在静态字段里，目录页打开视频时带给播放器
 */
public class StudyOnlineDetailFragment extends CourseDetailFragment {

    // 挂机检测间隔（分钟）、是否挂机检测（"1"）、是否禁止截屏（"1"）
    public static String Course_onhooktime, Course_onhook, Course_onscreencap;

    /**
     * Bound in onCreateView before getData, which showData relies on when it fills them.
     */
    private TextView tvType, tvPoint, tvLength, tvValid, tvBody, tvTarget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_online_detail, container, false);
        tvType = (TextView) view.findViewById(R.id.tv_detail_type);
        tvPoint = (TextView) view.findViewById(R.id.tv_detail_point);
        tvLength = (TextView) view.findViewById(R.id.tv_detail_length);
        tvValid = (TextView) view.findViewById(R.id.tv_detail_valid);
        tvBody = (TextView) view.findViewById(R.id.tv_detail_body);
        tvTarget = (TextView) view.findViewById(R.id.tv_detail_target);
        // Started after the views are bound, so showData can write into them.
        getData();
        return view;
    }

    @Override
    protected String userId() {
        return StudyOnlineActivity.userId;
    }

    @Override
    protected String courseId() {
        return StudyOnlineActivity.courseId;
    }

    @Override
    protected String courseType() {
        return "1";
    }

    // 打开课程时清掉上一门课程的设置；翻页重建详情页时保留，目录页打开视频时仍带给播放器
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Course_onhooktime = null;
        Course_onhook = null;
        Course_onscreencap = null;
    }

    @Override
    protected void showData(CourseNetDetailDomain.DataBean data) {
        Course_onhooktime = data.getCOURSE_ONHOOKTIME();
        Course_onhook = data.getCOURSE_ONHOOK();
        Course_onscreencap = data.getCOURSE_ONSCREENCAP();
        StudyOnlineActivity.tvName.setText(data.getGOODS_NAME());
        // The type name, two spaces, then the required or elective label; any COURSE_REQUIRED
        // other than "1" is shown as elective.
        tvType.setText(data.getTYPE_NAME() + "  " + ("1".equals(data.getCOURSE_REQUIRED()) ? "必修" : "选修"));
        tvPoint.setText("学分：" + data.getCOURSE_POINT());
        tvLength.setText("学时：" + data.getCOURSE_LENGTH());
        tvValid.setText("有效期：" + data.getGOODS_VALID_START() + " 至 " + data.getGOODS_VALID_END());
        tvBody.setText(data.getGOODS_BODY());
        // Three sections joined by newlines into one view.
        tvTarget.setText(data.getCOURSE_TARGET() + "\n" + data.getCOURSE_BENEFIT() + "\n" + data.getCOURSE_PROGRAM());
    }
}
