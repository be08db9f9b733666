/*
 * Course details for the train screen, using CourseDetailFragment with ids from
 * StudyTrainActivity. After the base class fills the views, it posts a TrainPathEvent carrying the
 * course's enable-path flag.
 */
package com.raldelin.standard.fragment;

import com.raldelin.standard.activity.StudyTrainActivity;
import com.raldelin.standard.domain.CourseNetDetailDomain;
import com.raldelin.standard.event.TrainPathEvent;

import de.greenrobot.event.EventBus;

/**
 * 培训学习界面的详情页；把是否启用学习路径告诉目录页
 */
public class StudyTrainDetailFragment extends CourseDetailFragment {

    @Override
    protected String userId() {
        return StudyTrainActivity.userId;
    }

    @Override
    protected String courseId() {
        return StudyTrainActivity.StrcourseId;
    }

    @Override
    protected void showData(CourseNetDetailDomain.DataBean data) {
        super.showData(data);
        // Posted after super.showData, so the views are already filled when subscribers react.
        EventBus.getDefault().post(new TrainPathEvent(data.isENABLE_PATH()));
    }
}
