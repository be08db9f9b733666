/*
 * Supplies the online course type "1" to the shared study course list and builds the intent that
 * opens StudyOnlineActivity for a tapped course.
 */
package com.raldelin.standard.fragment;

import android.content.Intent;

import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.bean.StudyZhiBoCourseItem;

/**
 * 学习-在线学习：用户的在线课程，点击进入在线课程学习页面
 */
public class StudyOnlineFragment extends StudyCourseListFragment {

    @Override
    protected String courseType() {
        return "1";
    }

    @Override
    protected Intent studyIntent(StudyZhiBoCourseItem item, String userId) {
        Intent intent = new Intent(getActivity(), StudyOnlineActivity.class);
        // The four extras are keyed by plain strings; the receiving side must read the same keys.
        intent.putExtra("userId", userId);
        intent.putExtra("courseId", item.studyzhiboId);
        intent.putExtra("goodsId", item.studyzhiboGoodsId);
        intent.putExtra("courseImageUrl", item.studyzhiboGoodsPic);
        return intent;
    }
}
