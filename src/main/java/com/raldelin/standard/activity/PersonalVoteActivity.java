/*
 * Pages through the votes the user has joined, ten per page, from the "dtvote" array. Each row
 * shows VOTE_NAME, the chosen VOTE_OPTION and VOTE_DATE. load asks for the base class's current
 * pageNum.
 */
package com.raldelin.standard.activity;

import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;

/**
 * 投票：我参与过的投票，分页
 */
public class PersonalVoteActivity extends RecordListActivity<JSONObject> {

    public PersonalVoteActivity() {
        super("投票", PullToRefreshBase.Mode.BOTH, false);
    }

    @Override
    protected void load() {
        request(api().getVotedlist(userId, "10", "" + pageNum));
    }

    @Override
    public void dataDeal(String data) {
        showPage(data, "dtvote");
    }

    @Override
    protected void bind(JSONObject item, TextView title, TextView sub, TextView right, Button button) {
        title.setText(item.optString("VOTE_NAME"));
        sub.setText(item.optString("VOTE_OPTION"));
        right.setText(item.optString("VOTE_DATE"));
    }
}
