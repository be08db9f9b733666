/*
 * Loads practices with two chained requests: first the unfinished list, then, once it arrives, the
 * finished list. Finished rows are marked "done" and appended after the unfinished ones, and only
 * then is the combined list shown. Whether a row can be opened depends on the done flag, CountDown
 * and planJoinnum. Rows that can be opened launch ExamActivity in mode "2" with the plan fields
 * copied as extras.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 我的练习：未练习的练习在前，练习过的在后（已练习），点开在 ExamActivity 里做练习
 */
public class MyPracticeActivity extends RecordListActivity<JSONObject> {

    /**
     * The unfinished rows, kept from the first reply so the second reply can append to them.
     */
    private List<JSONObject> practices;

    public MyPracticeActivity() {
        super("我的练习", PullToRefreshBase.Mode.PULL_FROM_START, true);
    }

    @Override
    protected void load() {
        // Only the first request starts here; onSuccess sends the second.
        request(api().getUnfinishExam("2", userId));
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Replies with a non-zero code go to the base class handling.
        if (!code.equals("0")) {
            super.onSuccess(type, code, response);
            return;
        }
        try {
            List<JSONObject> rows = list(new JSONObject(response).getJSONObject("data").getJSONArray("dtExamInfo"));
            // The reply type tells which of the two requests answered.
            if (type.equals("interface/jsonajax.aspx?servletName=ExamPractice")) {
                practices = rows;
                request(api().getfinishExam("2", userId));
            } else {
                for (JSONObject row : rows) {
                    // put returns the same object, so each finished row gets done=true as it is
                    // added.
                    practices.add(row.put("done", true));
                }
                show(practices, 0);
            }
        } catch (JSONException e) {
            // A malformed body only stops the refresh spinner and leaves the list as it was.
            pulllv.onRefreshComplete();
        }
    }

    @Override
    public void dataDeal(String data) {
    }

    @Override
    protected void bind(JSONObject item, TextView title, TextView sub, TextView right, Button button) {
        title.setText(item.optString("PlanName"));
        sub.setText(item.optString("PlanPassPoint") + "/" + item.optString("PlanPoint") + "分  "
                + item.optString("PlanDateBegin").split(" ")[0] + "至" + item.optString("PlanDateEnd").split(" ")[0]);
        right.setText((item.optBoolean("done") ? "已练习  " : "") + "剩余" + item.optString("planJoinnum") + "次");
    }

    @Override
    protected void onItemClick(JSONObject item) {
        // A practice that is not done opens only when CountDown is "0"; done practices skip this
        // check.
        if (!item.optBoolean("done") && !item.optString("CountDown").equals("0")) {
            Toast.makeText(this, "还未开始", Toast.LENGTH_SHORT).show();
        } else if (item.optInt("planJoinnum") <= 0) {
            Toast.makeText(this, "练习剩余次数已为0", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ExamActivity.class);
            intent.putExtra("ModeTypeId", "2");
            for (String key : new String[]{"PlanId", "PId", "PlanName", "PlanPoint", "PlanPassPoint", "WKey", "PlanTime"}) {
                intent.putExtra(key, item.optString(key));
            }
            startActivity(intent);
        }
    }
}
