/*
 * Requests one course's details through Retrofit when the view is created and fills ten text views
 * from the response. The request takes its parameters from the hooks userId, courseId and
 * courseType; the first two default to TrainingCourseDetailActivity's static fields and the type
 * defaults to "3". showData decides how a successful result is rendered, and subclasses can
 * override it and the hooks. Responses that fail to parse show a toast, and a non-"0" errCode
 * leaves the views unfilled.
 */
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
import com.raldelin.standard.activity.TrainingCourseDetailActivity;
import com.raldelin.standard.domain.CourseNetDetailDomain;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 培训课程详情页（报名前的详情界面）
 */
public class CourseDetailFragment extends Fragment {

    /**
     * Bound in onCreateView before getData is called, so showData can write to them when the
     * response arrives.
     */
    private TextView tvName, tvRequired, tvPoint, tvLength, tvValid, tvCount, tvBody, tvTarget, tvBenefit, tvProgram;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_detail, container, false);
        tvName = (TextView) view.findViewById(R.id.tv_train_name);
        tvRequired = (TextView) view.findViewById(R.id.tv_train_required);
        tvPoint = (TextView) view.findViewById(R.id.tv_train_point);
        tvLength = (TextView) view.findViewById(R.id.tv_train_length);
        tvValid = (TextView) view.findViewById(R.id.tv_train_valid);
        tvCount = (TextView) view.findViewById(R.id.tv_train_count);
        tvBody = (TextView) view.findViewById(R.id.tv_train_body);
        tvTarget = (TextView) view.findViewById(R.id.tv_train_target);
        tvBenefit = (TextView) view.findViewById(R.id.tv_train_benefit);
        tvProgram = (TextView) view.findViewById(R.id.tv_train_program);
        // Called after all views are bound; the response comes back asynchronously through the
        // callback.
        getData();
        return view;
    }

    protected String userId() {
        return TrainingCourseDetailActivity.userId;
    }

    protected String courseId() {
        return String.valueOf(TrainingCourseDetailActivity.courseId);
    }

    protected String courseType() {
        // Course type sent with the request; this class asks for "3".
        return "3";
    }

    // 目录页随后注册 NetUtil 的唯一回调，这里用自己的 Callback
    public void getData() {
        NetUtil.getInstance();
        Call<String> call = NetUtil.retrofit.create(HttpRuquestApi.class).getCourseNetDetails(userId(), courseId(), courseType());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Stops if the fragment was detached while the request was pending, since the
                // toast in the catch needs a non-null activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // A null body or malformed JSON throws here or on the next line and ends in
                    // the catch, which shows a toast instead of crashing.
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

    protected void showData(CourseNetDetailDomain.DataBean data) {
        tvName.setText(data.getGOODS_NAME());
        // COURSE_REQUIRED "1" shows 必修; any other value, including null, shows 选修.
        tvRequired.setText("1".equals(data.getCOURSE_REQUIRED()) ? "必修" : "选修");
        tvPoint.setText("学分：" + data.getCOURSE_POINT());
        tvLength.setText("学时：" + data.getCOURSE_LENGTH());
        // Start A and end B display as 有效期：A 至 B, with both strings shown as received.
        tvValid.setText("有效期：" + data.getGOODS_VALID_START() + " 至 " + data.getGOODS_VALID_END());
        // A count of 5 displays as 资源数量 : 5门.
        tvCount.setText("资源数量 : " + data.getRESOURCE_COUNT() + "门");
        tvBody.setText(data.getGOODS_BODY());
        tvTarget.setText(data.getCOURSE_TARGET());
        tvBenefit.setText(data.getCOURSE_BENEFIT());
        tvProgram.setText(data.getCOURSE_PROGRAM());
    }
}
