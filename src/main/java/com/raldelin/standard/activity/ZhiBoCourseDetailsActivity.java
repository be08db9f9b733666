/*
 * Course detail screen for live courses: sets courseType to "4", shows at once the status the list
 * passed in, and builds the intent that opens StudyZhiBoActivity with the course, user, image and
 * live role.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 未通过审核的直播课程：详情与报名；按钮先按列表带来的 courseResult 显示，详情到达后按其订单状态；
 * 已通过、已授权时“进入学习”打开直播课程页面。
 */
public class ZhiBoCourseDetailsActivity extends OnlineCourseDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs.
        courseType = "4";
        super.onCreate(savedInstanceState);
        showStatus(getIntent().getStringExtra("courseResult"));
    }

    @Override
    protected Intent studyIntent() {
        Intent intent = new Intent(this, StudyZhiBoActivity.class);
        intent.putExtra("logo", "1");
        intent.putExtra("courseId", courseId);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("userId", userId);
        intent.putExtra("courseImageUrl", courseImageUrl);
        // The role is empty when the details have not arrived yet.
        intent.putExtra("role", detail == null ? "" : detail.getLIVE_ROLE());
        return intent;
    }
}
