package com.raldelin.standard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.domain.CourseNetDetailDomain;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 在线课程详情页；挂机检测与防截屏设置放在静态字段里，目录页打开视频时带给播放器
 */
public class StudyOnlineDetailFragment extends Fragment {

    // 挂机检测间隔（分钟）、是否挂机检测（"1"）、是否禁止截屏（"1"）
    public static String Course_onhooktime, Course_onhook, Course_onscreencap;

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
        getData();
        return view;
    }

    // 不占用 NetUtil 唯一的回调（目录页同时请求），用自己的 Callback
    public void getData() {
        Course_onhooktime = null;
        Course_onhook = null;
        Course_onscreencap = null;
        NetUtil.getInstance();
        Call<String> call = NetUtil.retrofit.create(HttpRuquestApi.class)
                .getCourseNetDetails(StudyOnlineActivity.userId, StudyOnlineActivity.courseId, "1");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    CourseNetDetailDomain domain = new Gson().fromJson(response.body(), CourseNetDetailDomain.class);
                    if ("0".equals(domain.getErrCode())) {
                        showData(domain.getData());
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showData(CourseNetDetailDomain.DataBean data) {
        Course_onhooktime = data.getCOURSE_ONHOOKTIME();
        Course_onhook = data.getCOURSE_ONHOOK();
        Course_onscreencap = data.getCOURSE_ONSCREENCAP();
        StudyOnlineActivity.tvName.setText(data.getGOODS_NAME());
        tvType.setText(data.getTYPE_NAME() + "  " + data.getCOURSE_REQUIRED());
        tvPoint.setText("学分：" + data.getCOURSE_POINT());
        tvLength.setText("学时：" + data.getCOURSE_LENGTH());
        tvValid.setText("有效期：" + data.getGOODS_VALID_START() + " 至 " + data.getGOODS_VALID_END());
        tvBody.setText(data.getGOODS_BODY());
        tvTarget.setText(data.getCOURSE_TARGET() + "\n" + data.getCOURSE_BENEFIT() + "\n" + data.getCOURSE_PROGRAM());
    }
}
