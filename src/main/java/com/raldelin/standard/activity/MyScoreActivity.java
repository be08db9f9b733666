/*
 * Shows submitted exams from a single getMyScore request as one page. Each row shows the plan
 * name, canyutime, the score and whether the exam was passed.
 */
package com.raldelin.standard.activity;

import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的成绩：交过的考试，分数（未公布时显示待公布）、是否通过、参加时间
 */
public class MyScoreActivity extends RecordListActivity<JSONObject> {

    public MyScoreActivity() {
        super("我的成绩", PullToRefreshBase.Mode.PULL_FROM_START, false);
    }

    @Override
    protected void load() {
        request(api().getMyScore("1", userId));
    }

    @Override
    public void dataDeal(String data) {
        try {
            // Expects data.dtExamInfo; malformed JSON only ends the refresh.
            show(list(new JSONObject(data).getJSONObject("data").getJSONArray("dtExamInfo")), 0);
        } catch (JSONException e) {
            pulllv.onRefreshComplete();
        }
    }

    @Override
    protected void bind(JSONObject item, TextView title, TextView sub, TextView right, Button button) {
        String state = item.optString("STATE");
        title.setText(item.optString("PlanName"));
        sub.setText(item.optString("canyutime"));
        // An empty Pointe shows 待公布, otherwise "N分". STATE "1" adds 通过, "0" adds 未通过, and any
        // other value adds nothing. For example, Pointe "85" with STATE "0" gives "85分  未通过".
        right.setText((item.optString("Pointe").equals("") ? "待公布" : item.optString("Pointe") + "分")
                + (state.equals("1") ? "  通过" : state.equals("0") ? "  未通过" : ""));
    }
}
