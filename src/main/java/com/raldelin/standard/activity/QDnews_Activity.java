/*
 * Shows the saved user's news and notices as a pull-to-refresh list, fetched in pages of 10.
 * Pull-down clears the list and reloads page 1. Pull-up advances pageNum and appends the next
 * page. The first load comes from a programmatic refresh in onCreate. refreshTag and loadTag mark
 * which gesture the pending response belongs to, and Setdata uses them to pick how to update the
 * adapter and end the spinner. Tapping a row remembers its index and opens its url; a
 * QingDaoShareEvent with result "1" then marks that row's type as "1". Leaving by the back icon or
 * key posts NewsEvent("1").
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.minenewsdomain;
import com.raldelin.standard.event.NewsEvent;
import com.raldelin.standard.event.QingDaoShareEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class QDnews_Activity extends Activity implements View.OnClickListener, OnObjectResponseListener {
    private ImageView iv_fanhui;

    private TextView tv_empty;

    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;

    /**
     * Both are sent as strings, so page 3 is requested as pageSize "10" and pageNum "3".
     */
    private int pageSize = 10;
    private int pageNum = 1;
    private int subtotal;
    private String userId;


    //下拉刷新部件
    private PullToRefreshListView pulllv;
    private NewsListAdapter adapter;
    private List<minenewsdomain> newsList = new ArrayList<minenewsdomain>();
    private int flag = 1;
    /**
     * Item count after the last append; Setdata uses it to tell an empty first page from the end
     * of the list.
     */
    int listSize = 0;
    private int index = 0;
    /**
     * Set to 1 while a pull-up request is pending and cleared once its answer is handled; onFail
     * uses it to know whether to undo the page advance.
     */
    private int loadTag = 0;
    /**
     * Set to 1 while a pull-down request is pending; Setdata uses it to create or refresh the
     * adapter and to end the refresh spinner.
     */
    private int refreshTag = 0;
    private int total;
    /**
     * Number of items the last page returned; 0 makes showLoadResult report that nothing more is
     * available.
     */
    private int subTotal;
    /**
     * newsList index of the last tapped row, which onEventMainThread updates; it starts at 0 if no
     * row was tapped.
     */
    private int weizhiflag=0;
    /**
     * Set by onSuccess just before it calls dataDeal, which parses only when this is 1.
     */
    private int dataLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qd_news);
        // Registered here and unregistered in onDestroy, so share events reach onEventMainThread
        // only while this activity exists.
        EventBus.getDefault().register(this);
        getUserId_2();
        findView();
        pulllv.setOnRefreshListener(new MyRefreshListener());
        setHint(pulllv);
        // getData is called only from the refresh listener, so this programmatic refresh is what
        // loads the first page.
        autoRefresh();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(QingDaoShareEvent event) {
        // Only a result of "1" changes anything; the row's type becomes "1", which makes getView
        // show the mine_unread_tian icon unless the row is recommended.
        if (!event.getmNumResult().equals("0")) {
            if (event.getmNumResult().equals("1")) {
                newsList.get(weizhiflag).setType("1");
                adapter.notifyDataSetChanged();
            }

        }


    }

    public void autoRefresh() {
        pulllv.postDelayed(new Runnable() {
            public void run() {
                pulllv.setRefreshing(true);
            }
        },100);
    }

    public void setHint(PullToRefreshListView listView) {
        //设置上拉刷新文本
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        //设置下拉刷新文本
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");

    }

    // 刷新完成
    public void showRefreshResult(PullToRefreshListView refreshView) {
        refreshView.onRefreshComplete();

    }

    public void showLoadResult(PullToRefreshListView refreshView) {
        // subTotal is 0 when the last page came back empty, so the user is told there is nothing
        // more; either way the spinner is stopped.
        if (subTotal == 0) {
            Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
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

        pulllv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                Intent intent = new Intent(QDnews_Activity.this, News_Content_mine_Activity.class);
                Bundle bundle = new Bundle();
                // Positions reported by the pull-to-refresh list are one ahead of newsList, so
                // position 1 maps to index 0 and position 3 to index 2.
                weizhiflag = arg2 - 1;
                bundle.putString("url", newsList.get(arg2 - 1).getUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });


    }

    public void getUserId_2() {
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Falls back to "" when no user id has been saved.
        userId = preferences.getString("userId", "");
    }

    public void getData() {

        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> result = mRequestApi.Getnewandnotice(userId, pageSize + "", pageNum + "","1");
        mNetUtil.httpRequest(this, result);

    }


    @Override
    public void onSuccess(String type, String code, String response) {
        // Only the NewNotice call is handled here; a non-"0" code goes through onFail, which shows
        // the network toast and resets both tags.
        if (type.equals("interface/jsonajaxs.aspx?servletName=NewNotice")) {
            if ("0".equals(code))
            {
                dataLoaded = 1;
                dataDeal(response);
            } else {
                onFail(code);
            }

        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        // Undoes the advance made in onPullUpToRefresh; for example, a failed pull-up from page 2
        // to 3 returns pageNum to 2, so the next pull-up retries page 3.
        if (loadTag == 1) {
            pageNum = pageNum - 1;
        }
        refreshTag = 0;
        loadTag = 0;
        showRefreshResult(pulllv);
    }

    @Override
    public void dataDeal(String response) {
        if (dataLoaded == 1){
            Setdata(response);
        }
    }

    public void Setdata(String json2) {
        try {
            JSONObject relobj = new JSONObject(json2);
            // getString throws if "subtotal" or "errCode" is missing; the catch only logs the
            // error.
            if (!relobj.getString("subtotal").equals("0")) {
                if (relobj.getString("errCode").equals("0")) {
                    JSONObject dataobj = relobj.getJSONObject("data");
                    JSONArray course = dataobj.getJSONArray("dtcourse");
                    for (int i = 0; i < course.length(); i++) {
                        JSONObject obj = course.getJSONObject(i);
                        minenewsdomain newsDomain = new minenewsdomain();
                        newsDomain.setNews_id(obj.getString("news_id"));
                        newsDomain.setNews_name(obj.getString("news_name"));
                        newsDomain.setType_name(obj.getString("type_name"));
                        newsDomain.setCommend(obj.getString("commend"));
                        newsDomain.setNews_send_date(obj.getString("news_send_date"));
                        newsDomain.setUrl(obj.getString("url"));
                        newsDomain.setType(obj.getString("type"));
                        newsList.add(newsDomain);
                    }
                    // newsList already holds the earlier pages, so listSize counts every row while
                    // subTotal counts only this page.
                    listSize = newsList.size();
                    subTotal = course.length();
                    if (refreshTag == 1) {
                        // The adapter is created on the first successful pull-down and attached
                        // then; later refreshes only notify it.
                        if (adapter == null) {
                            adapter = new NewsListAdapter(this);
                            pulllv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        showRefreshResult(pulllv);
                        refreshTag = 0;
                    }
                    if (loadTag == 1) {
                        // Assumes an earlier pull-down has already created the adapter.
                        adapter.notifyDataSetChanged();
                        showLoadResult(pulllv);
                        loadTag = 0;
                    }
                } else {

                    Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
                }
            } else {
                // An empty answer with no rows shown reveals the empty text; with rows already
                // shown it means the previous page was the last.
                if (listSize == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                    showRefreshResult(pulllv);
                } else {
                    subTotal = 0;
                    showLoadResult(pulllv);
                    loadTag = 0;
                }
            }
        } catch (Exception e) {
            Log.e("e------>", e.toString());
        }
    }

    /**
     * Removes later entries whose news_id repeats an earlier one, keeping the first occurrence;
     * for example, ids a, b, a, a become a, b.
     */
    public void remove() {
        for (int i = 0; i < newsList.size(); i++) {
            for (int j = i + 1; j < newsList.size(); j++) {
                if (newsList.get(i).getNews_id().equals(newsList.get(j).getNews_id())) {
                    newsList.remove(j);
                    // 删除后下一个元素移到当前位置，需重新检查
                    j--;
                }
            }


        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                // NewsEvent("1") is posted before finish so listeners learn the screen is closing.
                EventBus.getDefault().post(new NewsEvent("1"));
                finish();
                break;
        }

    }

    // 下拉刷新与上拉加载
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            tv_empty.setVisibility(View.INVISIBLE);
            index = 0;
            refreshTag = 1;
            // The adapter is notified right after the list is cleared so the ListView never sees
            // its data change without a notification while the request is in flight.
            newsList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listSize = 0;
            pageNum = 1;
            getData();


        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            tv_empty.setVisibility(View.INVISIBLE);
            loadTag = 1;
            // pageNum is advanced before the request is sent. onFail steps it back when the
            // request fails.
            pageNum = pageNum + 1;
            getData();


        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 means a held back key posts the event and finishes only
        // once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            EventBus.getDefault().post(new NewsEvent("1"));
            finish();
            return true;
        }
        return false;
    }

    public class NewsListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public NewsListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is never reused and the holder is
            // not attached to the view.
            convertView = mInflater.inflate(R.layout.mine_news_items, null);
            NewsHolder holder = new NewsHolder();
            holder.img_bj = (ImageView) convertView.findViewById(R.id.iv_hong);
            holder.MsgTitle = (TextView) convertView.findViewById(R.id.MsgTitle);
            holder.MsgContent = (TextView) convertView.findViewById(R.id.MsgContent);
            holder.MsgDate = (TextView) convertView.findViewById(R.id.MsgDate);
            holder.MsgTitle.setText(newsList.get(position).getNews_name());
            holder.MsgContent.setText(newsList.get(position).getType_name());
            // Drops the first five characters and everything from the first space on, then turns
            // each backslash-slash pair into a dash; a date without a space after the fifth
            // character makes substring throw.
            holder.MsgDate.setText(newsList.get(position).getNews_send_date().substring(5, newsList.get(position).getNews_send_date().indexOf(" ")).replace("\\/", "-"));
            if (newsList.get(position).getType().equals("1")){
                holder.img_bj.setImageResource(R.drawable.mine_unread_tian);
            }
            // Checked after the type test, so a recommended row shows the recommend icon even when
            // its type is "1".
            if (newsList.get(position).getCommend().equals("True")){
                holder.img_bj.setImageResource(R.drawable.recommend);
            }



            return convertView;
        }

        /**
         * Holds this row's views only while getView fills them.
         */
        public class NewsHolder {
            TextView MsgTitle;
            ImageView img_bj;
            TextView MsgContent;
            TextView MsgDate;


        }

    }

}
