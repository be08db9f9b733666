/*
 * Course list for type "2": a tapped course opens StudyFaceActivity with its goods id, the user id
 * and its picture URL as extras.
 */
package com.raldelin.standard.fragment;

import android.content.Intent;

import com.raldelin.standard.activity.StudyFaceActivity;
import com.raldelin.standard.bean.StudyZhiBoCourseItem;

/**
 * 学习-面授学习：用户的面授课程，点击进入面授课程页面
 */
public class StudyFaceFragment extends StudyCourseListFragment {

    @Override
    protected String courseType() {
        return "2";
    }

    @Override
    protected Intent studyIntent(StudyZhiBoCourseItem item, String userId) {
        Intent intent = new Intent(getActivity(), StudyFaceActivity.class);
        intent.putExtra("goodsId", item.studyzhiboGoodsId);
        intent.putExtra("userId", userId);
        intent.putExtra("courseImageUrl", item.studyzhiboGoodsPic);
        return intent;
    }
}
