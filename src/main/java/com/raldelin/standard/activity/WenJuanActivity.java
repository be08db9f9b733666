/*
 * Shows the signed-in user's surveys in a pull-to-refresh list and opens a survey or its result
 * when a row is tapped. onCreate registers with EventBus, reads userId, wires the views and then
 * starts a refresh after 100 ms. Both pull directions end in getData, which sends one request
 * through NetUtil with this activity as the response listener. A matching success reaches Setdata,
 * where Gson replaces newsList and refreshTag or loadTag decides how the adapter and indicator are
 * updated. The Back key posts a NewsEvent before finishing.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.WenjuanListDomain;
import com.raldelin.standard.event.NewsEvent;
import com.raldelin.standard.event.QingDaoShareEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import krelve.view.Webview_activity;

import retrofit2.Call;

public class WenJuanActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    private int pageSize = 10;
    /**
     * pageNum is set back to 1 on pull-down and increased by one on each pull-up.
     */
    private int pageNum = 1;

    private String userId;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * onSuccess sets this to 1 before calling dataDeal, and dataDeal parses only while it is 1.
     */
    private int responseReady;
    private int total;
    private int subtotal;
    /**
     * showLoadResult shows the "no more" toast whenever this is 0; Setdata sets it to 0 when a
     * later response is empty.
     */
    private int subTotal;
    /**
     * Backing list for the adapter, which reads this field on every call, so reassigning it in
     * Setdata is picked up by the next notifyDataSetChanged.
     */
    private List<WenjuanListDomain.DataBean> newsList = new ArrayList<>();
    private NewsListAdapter adapter;
    private int flag = 1;
    /**
     * Size of the last non-empty parsed list; Setdata uses 0 here to tell "nothing at all" from
     * "no more after earlier data".
     */
    int listSize = 0;

    private int index = 0;

    private PullToRefreshListView pulllv;
    private ImageView iv_fanhui;
    private TextView tv_empty;
    /**
     * Each is set to 1 by its pull handler and cleared by Setdata once that path has run; onFail
     * clears both.
     */
    private int loadTag = 0, refreshTag = 0;
    private TextView wenjua_tv;
    /**
     * Zero-based index of the last tapped row.
     */
    private int weizhiflag = 0;
    /**
     * Counts onResume calls.
     */
    private int flag_count=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qd_news);

        // Registration lets onEventMainThread receive QingDaoShareEvent on the UI thread until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        getUserId_2();
        findView();
        pulllv.setOnRefreshListener(new MyRefreshListener());
        setHint(pulllv);
        autoRefresh();

    }

    public void onEventMainThread(QingDaoShareEvent event) {
        // Only the result "1" starts a refresh; "0" and any other value are ignored.
        if (!event.getmNumResult().equals("0")) {
            if (event.getmNumResult().equals("1")) {
                autoRefresh();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Posting with a 100 ms delay runs after layout; setRefreshing(true) shows the header and
        // goes through the listener to onPullDownToRefresh, so the first load uses the same path
        // as a manual pull.
        pulllv.postDelayed(new Runnable() {
            @Override
            public void run() {
                pulllv.setRefreshing(true);
            }
        }, 100);
    }

    public void setHint(PullToRefreshListView refreshView) {
        // getLoadingLayoutProxy(false, true) addresses the footer used for pull-up; the (true,
        // false) calls below address the header used for pull-down.
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        //下拉刷新
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            tv_empty.setVisibility(View.INVISIBLE);
            // Resets the state and empties the list at once, so old rows vanish while the request
            // is in flight.
            index = 0;
            refreshTag = 1;
            newsList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum=1;
             getData();

        }
        //上拉加载
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tv_empty.setVisibility(View.INVISIBLE);
            // The list is not cleared here; Setdata replaces it with whatever the response holds.
            loadTag = 1;
            pageNum=pageNum+1;
            getData();

        }
    }

    public void showRefreshResult(PullToRefreshListView refreshView) {
            refreshView.onRefreshComplete();
    }


    public void showLoadResult(PullToRefreshListView refreshView) {
        // Both branches complete the indicator; they differ only in the toast when subTotal is 0.
        if (subTotal ==0 ) {
            Toast.makeText(this,"没有更多", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        } else {
            refreshView.onRefreshComplete();
        }
    }

    public void findView() {
        pulllv = (PullToRefreshListView) findViewById(R.id.lv_rank_list);
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(this);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        wenjua_tv = (TextView) findViewById(R.id.wenjua_tv);
        wenjua_tv.setText("我的调研");
        pulllv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats list position 1 as the first entry, so subtracting 1 maps to
                // newsList, e.g. tapping the top survey gives position 1 and index 0.
                weizhiflag=position-1;

			// TYPE "False" with JOIN_STATE "False" only shows a toast; TYPE "False" with any other
			// state opens the URL in a web view; any other TYPE opens WenjuanExamActivity. These
			// match the three labels set in getView.
			if (newsList.get(position-1).getTYPE().equals("False")) {
                    if (newsList.get(position-1).getJOIN_STATE().equals("False")) {
                        Toast.makeText(WenJuanActivity.this, "规定时间内未参加考试", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(WenJuanActivity.this, Webview_activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", newsList.get(position-1).getURL());
                        intent.putExtras(bundle);
                        // The intent is always built, but an empty URL means the tap does nothing.
                        if (newsList.get(position-1).getURL().length() != 0) {
                            WenJuanActivity.this.startActivity(intent);
                        }

                    }
                } else {
                    Intent intent = new Intent(WenJuanActivity.this, WenjuanExamActivity.class);
                    Bundle bundle = new Bundle();
                    // Prefixing "" turns the questionnaire id into a String extra whatever its
                    // type.
                    bundle.putString("questionnaireid", "" + newsList.get(position-1).getQUESTIONNAIRE_ID());
                    intent.putExtras(bundle);
                    WenJuanActivity.this.startActivity(intent);
                }

            }
        });
    }

    public void getUserId_2() {
        // Defaults to an empty string when nothing is saved, and that value is still sent by
        // getData.
        userId = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", "");

    }

    public void getData() {
        // Each call takes the singleton, creates an API proxy and re-registers this activity as
        // listener before sending, so the reply arrives in onSuccess or onFail.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.DiaoyanList(userId);
        mNetUtil.httpRequest(WenJuanActivity.this, call);

    }

    @Override
    protected void onResume() {
        super.onResume();
        flag_count++;

    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Only the survey-list endpoint with code "0" is handled; any other success leaves the
        // list and the refresh indicator unchanged.
        if(type.equals("interface/JsonAjaxNew.aspx?servletName=myquestionnaire")&&"0".equals(code)){
            responseReady = 1;
            dataDeal(response);

        }


    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        refreshTag = 0;
        loadTag = 0;
        // Closes the header or footer so the user can pull again after an error.
        pulllv.onRefreshComplete();
    }

    @Override
    public void dataDeal(String data) {
        if (responseReady == 1) {
            Setdata(data);
        }
    }

    public void Setdata(String response) {
        try {
            Gson gson = new Gson();
            WenjuanListDomain zizhiDomain = gson.fromJson(response, WenjuanListDomain.class);
            // A non-zero subtotal replaces the whole list, e.g. subtotal 3 with three items sets
            // listSize to 3 and runs the refresh or load branch.
            if(!(zizhiDomain.getSubtotal()+"").equals("0")){
                newsList = zizhiDomain.getData();
                listSize = newsList.size();
                if (refreshTag == 1) {
                // The first refresh creates and attaches the adapter; later ones only notify it.
                if (adapter == null) {
                    adapter = new NewsListAdapter(WenJuanActivity.this);
                    pulllv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                showRefreshResult(pulllv);
                refreshTag = 0;
            }
            if (loadTag == 1) {
                adapter.notifyDataSetChanged();
                showLoadResult(pulllv);
                loadTag = 0;
            }
            }else{
                // With subtotal 0: if no earlier response had data, the empty text is shown;
                // otherwise subTotal 0 makes showLoadResult show "no more".
                if (listSize == 0){
                    tv_empty.setVisibility(View.VISIBLE);
                    showRefreshResult(pulllv);
                }else {
                    subTotal=0;
                    showLoadResult(pulllv);
                    loadTag = 0;
                }

            }




        }catch (Exception e){
            Log.e("e------>",e.toString());
        }



    }
    public class NewsListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;



        public NewsListAdapter(Context context) {
            // 根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Reads the field each time, so it reflects the latest list Setdata assigned.
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused and the holder is
            // only a local grouping.
            View mview=mInflater.inflate(R.layout.wenjuan_list_item, null);
            NewsHolder holder = new NewsHolder();
            holder.MsgTitle = (TextView) mview.findViewById(R.id.MsgTitle);
            holder.Msgtime = (TextView) mview.findViewById(R.id.Msgtime);
            holder.rel1= (RelativeLayout) mview.findViewById(R.id.rel1);
            holder.flag_tv=(TextView) mview.findViewById(R.id.flag_tv);

            holder.MsgTitle.setText(newsList.get(position).getQUESTIONNAIRE_NAME());
            // Each time string must contain "T"; the text before it is kept, e.g.
            // "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD", while a missing "T" gives index -1 and
            // substring throws.
            String pre1 = newsList.get(position).getSTAR_TIME().substring(0, newsList.get(position).getSTAR_TIME().indexOf("T"));
            String pre2 = newsList.get(position).getEND_TIME().substring(0, newsList.get(position).getEND_TIME().indexOf("T"));
            holder.Msgtime.setText("调研时间："+ pre1+ "至" + pre2 );
           // Sets one of three background, colour and label states, matching the branches of the
           // item click handler.
           if (newsList.get(position).getTYPE().equals("False")) {

               if (newsList.get(position).getJOIN_STATE().equals("False")) {
                   holder.rel1.setBackground(getResources().getDrawable(R.drawable.hui_rcl_bian));
                   holder.flag_tv.setTextColor(getResources().getColor(R.color.white));
                   holder.flag_tv.setText("已过期");

               }else{
                   holder.rel1.setBackground(getResources().getDrawable(R.drawable.lan_rcl_bian));
                   holder.flag_tv.setTextColor(getResources().getColor(R.color.lan));
                   holder.flag_tv.setText("查看结果");
               }

            }else{
               holder.rel1.setBackground(getResources().getDrawable(R.drawable.cheng_rcl_bian));
               holder.flag_tv.setTextColor(getResources().getColor(R.color.cheng));
               holder.flag_tv.setText("进入调研");

           }


            return mview;
        }
        /**
         * Groups the four views that getView fills for one row.
         */
        public class NewsHolder {
            TextView MsgTitle;
            TextView Msgtime;
            RelativeLayout rel1;
            TextView flag_tv;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; it closes the screen without posting an event.
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press posts NewsEvent("1"), finishes and consumes the key; repeats and
        // other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            EventBus.getDefault().post(new NewsEvent("1"));
            finish();
            return true;
        } else {
            return false;
        }
    }

}
