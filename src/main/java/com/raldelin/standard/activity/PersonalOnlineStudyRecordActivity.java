/*
 * Pages through study records, ten per page, from the "dtrecord" array. Each row shows the course,
 * the courseware, END_TIME, and LENGTH as minutes.
 */
package com.raldelin.standard.activity;

import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;

/**
 * 在线学习记录：每个学过的课件一行，课程、课件、最近学习时间、学习时长（分钟），分页
 */
public class PersonalOnlineStudyRecordActivity extends RecordListActivity<JSONObject> {

    public PersonalOnlineStudyRecordActivity() {
        super("在线学习记录", PullToRefreshBase.Mode.BOTH, false);
    }

    @Override
    protected void load() {
        request(api().getStudyrecord(userId, "10", "" + pageNum));
    }

    @Override
    public void dataDeal(String data) {
        showPage(data, "dtrecord");
    }

    @Override
    protected void bind(JSONObject item, TextView title, TextView sub, TextView right, Button button) {
        title.setText(item.optString("GOODS_NAME"));
        sub.setText(item.optString("COURSEWARE_NAME") + "  " + item.optString("END_TIME"));
        // Integer division by 60, so for example 150 shows 2分钟 and anything below 60 shows 0分钟.
        right.setText(item.optInt("LENGTH") / 60 + "分钟");
    }
}
