/*
 * Lists the departments under the "pid" extra and moves the user named by the "userId" extra into
 * whichever row is tapped. Both requests go through the NetUtil singleton with this activity as
 * listener, and onSuccess tells the replies apart by their servlet path. The list reply fills the
 * JSON array behind the adapter. The update reply saves the chosen name in the "userInfo"
 * preferences and finishes with result code 10, carrying the name as "newbumen".
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelin.standard.R;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 选择部门：列出 pid 下的部门，点一行即提交；成功后存 depName，resultCode 10 带回 newbumen
 */
public class BuMenActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    private String userId;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private ListView lv_bumen;
    /**
     * Starts empty so the adapter can report zero rows before the first reply arrives.
     */
    private JSONArray list = new JSONArray();
    /**
     * Name of the tapped row, kept until the update reply comes back; a second tap before then
     * overwrites it.
     */
    private String newbumen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bumen);
        userId = getIntent().getStringExtra("userId");
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        lv_bumen = (ListView) findViewById(R.id.lv_bumen);
        lv_bumen.setAdapter(adapter);
        lv_bumen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject dep = list.optJSONObject(position);
                // Stored before the request is sent, because onSuccess reads it from here when the
                // update reply arrives.
                newbumen = dep.optString("DEP_NAME");
                changeBuMen(dep.optString("DEP_ID"));
            }
        });
        getList(getIntent().getStringExtra("pid"));
    }

    public void getList(String pid) {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // NetUtil is a singleton, so the listener is registered again before every request to
        // route the reply to this activity.
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.BuMenList(pid);
        mNetUtil.httpRequest(this, call);
    }

    public void changeBuMen(String depid) {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.change_BuMen(userId, depid);
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fanhui) {
            finish();
        }
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Only replies with code "0" act; any other code leaves the screen unchanged.
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=dep") && "0".equals(code)) {
            dataDeal(response);
        }
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=update") && "0".equals(code)) {
            // commit writes synchronously, so the new name is already in the preferences when the
            // caller gets the result.
            getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("depName", newbumen).commit();
            setResult(10, new Intent().putExtra("newbumen", newbumen));
            finish();
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        // The same message is shown whichever request failed.
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String data) {
        try {
            // Expects {"data":[{DEP_ID, DEP_NAME}, ...]}; a body that does not parse clears the
            // list instead of keeping the old rows.
            list = new JSONObject(data).getJSONArray("data");
        } catch (JSONException e) {
            list = new JSONArray();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the list field on every call, so replacing the field and calling notifyDataSetChanged
     * is enough to redraw.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.length();
        }

        @Override
        public Object getItem(int position) {
            return list.opt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled: a view is inflated only when no old one is handed back.
                convertView = getLayoutInflater().inflate(R.layout.job_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv)).setText(list.optJSONObject(position).optString("DEP_NAME"));
            return convertView;
        }
    };
}
