/*
 * Lets the user choose a new position from a list fetched from the server and save it for their
 * account. onCreate reads the user id from the Intent, then findView wires the buttons and calls
 * GetList, which sends the list request through the shared NetUtil with this activity as listener.
 * onSuccess tells the two kinds of reply apart by servletName and sets http_flag before calling
 * dataDeal. dataDeal either builds the list adapter or, after a successful update, stores the new
 * position name, returns it to the caller and finishes. Tapping a row records its index, P_ID and
 * P_NAME, and the save button sends that P_ID.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.ChangeJobdomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

public class PersonalDataChangeJobActivity extends Activity implements View.OnClickListener ,OnObjectResponseListener{

    private ImageView iv_fanhui;
    private TextView tv_baocun;
    private String userId;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private int resultCodeJob = 2;
    /**
     * Set by onSuccess just before dataDeal so dataDeal knows which reply it has: 1 for the
     * position list, 2 for the update.
     */
    private int http_flag;
    private String prejob;
    private String newjob;
    private ListView job_iv;
    private List<ChangeJobdomain.DataBean> list;
    private Myadapter adapter;
    private String P_id;
    /**
     * Parsed list reply; besides the rows it holds the selected index (setCeshi/getCeshi), which
     * getView compares against to place the check icon.
     */
    ChangeJobdomain domain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_data_change_job);
        getUserIdAndPreJob();
        findView();


    }
    public void findView() {
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(this);
        tv_baocun = (TextView) findViewById(R.id.tv_baocun);
        tv_baocun.setOnClickListener(this);
        job_iv= (ListView) findViewById(R.id.job_iv);
        GetList();
        job_iv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped index where getView reads it, keeps the row's id and name for
                // the save and the result, and redraws the rows so only this one shows the icon.
                domain.setCeshi(position);
                P_id=list.get(position).getP_ID();
                newjob=list.get(position).getP_NAME();
                adapter.notifyDataSetChanged();

            }
        });
    }
    public void getUserIdAndPreJob() {

        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        Log.e("userId--------", userId + "hahahaha");
        prejob = intent.getStringExtra("prejob");
    }


    public void changeJob(String pid) {
        mNetUtil = NetUtil.getInstance();
        // Each request registers this activity as the listener on the NetUtil singleton, so
        // replies come back to onSuccess and onFail here.
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.change_GangWei(userId ,pid);
        mNetUtil.httpRequest(this, call);
    }
    public void GetList() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // The reply to this request is recognised in onSuccess by the servletName
        // "interface/JsonAjaxNew.aspx?".
        Call<String> call = mRequestApi.List_GangWei("getposition");
        mNetUtil.httpRequest(this, call);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_baocun:
                // Nothing is sent until a row is chosen.
                if (P_id != null) {
                    changeJob(P_id);
                }
                break;

        }
    }

    @Override
    public void onSuccess(String servletName, String errCode, String response) {



        // Both branches need errCode "0"; a reply with any other code, or from another servlet, is
        // dropped with no message to the user.
        if (servletName.equals("interface/JsonAjaxNew.aspx?") && "0".equals(errCode)) {
            http_flag = 1;
            dataDeal(response);
        }
        if (servletName.equals("interface/JsonAjaxNew.aspx?servletName=update") && "0".equals(errCode)) {
            http_flag = 2;
            dataDeal(response);
        }



    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();

    }
    @Override
    public void dataDeal(String data) {

        if (http_flag==1) {
            Gson gson = new Gson();
            // Each list reply replaces domain, so the selected index starts over at whatever the
            // parsed reply holds, and a new adapter is bound.
            domain = gson.fromJson(data, ChangeJobdomain.class);
            list = domain.getData();
            adapter = new Myadapter(list, this);
            job_iv.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }else if (http_flag==2){
            try {
                JSONObject obj = new JSONObject(data);
                // getString throws if either key is absent; the empty catch below then swallows it
                // and the screen stays open with nothing shown.
                String errCode = obj.getString("errCode");
                String errDesc = obj.getString("errDesc");
                if (errCode.equals("0")) {
                    SharedPreferences preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
                    // Stored under "pName" in the "userInfo" preferences; commit writes
                    // synchronously, so the value is saved before finish.
                    preferences.edit().putString("pName", newjob).commit();
                    Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show();
                    resultCodeJob = 9;
                    Intent intent = new Intent();
                    intent.putExtra("newjob", newjob);
                    // The caller gets result code 9 and the chosen name under "newjob"; leaving by
                    // the back icon sets no result.
                    setResult(resultCodeJob, intent);
                    finish();

                } else {
                    Toast.makeText(this,errDesc,Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }




    }

    class Myadapter extends BaseAdapter {
        private List<ChangeJobdomain.DataBean> list;
        private Context context;
        private LayoutInflater mInflater;

        public Myadapter(List<ChangeJobdomain.DataBean> list, Context context) {
            super();
            this.list = list;
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position, e.g. the third row has id 2.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Myadapter.Job_Holder holder;
            // Inflates a row only when no recycled view is given; the holder kept in the tag saves
            // repeated findViewById calls on reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.job_item, null);
                holder = new Myadapter.Job_Holder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);

                convertView.setTag(holder);
            } else {
                holder = (Myadapter.Job_Holder) convertView.getTag();
            }

            holder.tv.setText(list.get(position).getP_NAME());
            // Both branches are needed because rows are recycled: a view that showed the icon for
            // the selected row would otherwise keep it when reused for another position.
            if (position==domain.getCeshi()){
                holder.iv.setVisibility(View.VISIBLE);
            }else{
                holder.iv.setVisibility(View.GONE);
            }


            return convertView;
        }


        public class Job_Holder {
            TextView tv;
            ImageView iv;
        }


    }

}
