/*
 * Shows, in a pull-to-refresh list, the users that the current user follows, using the "userId"
 * read from the "userInfo" preferences. A pull-down clears the list and requests page 1, and a
 * pull-up requests the next page of 10. Both go through NetUtil, whose replies arrive in
 * onSuccess; "myfollow" replies go on to dataDeal, which appends rows and uses refreshTag and
 * loadTag to know which pull finished. Tapping a row's delete icon stores its USER_ID in dele_item
 * and posts it to a Handler, which sends a "deletefollow" request. A successful reply removes rows
 * matching dele_item.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.MyGuanZhuDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.listener.OnResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PersonalGuanZhu extends Activity implements View.OnClickListener, OnResponseListener, OnObjectResponseListener {


    /**
     * pageSize stays 10; pageNum is 1-based, reset to 1 on pull-down and raised by one on each
     * pull-up.
     */
    private int pageSize = 10;
    private int pageNum = 1;

    private ImageView iv_fanhui;
    private TextView tv_empty;
    private PullToRefreshListView pulllv;

    private String userid;
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;

    private int total;
    /**
     * Row count reported by the last page reply. showLoadResult treats 0 as "no more"; it is also
     * forced to 0 when a myfollow reply has a non-zero code.
     */
    private int subTotal;
    private int subtotal;

    /**
     * The adapter holds this same list reference, so clearing or appending here changes what the
     * list shows after notifyDataSetChanged.
     */
    List<MyGuanZhuDomain.DataBean> itembean = new ArrayList<>();
    private guanzhuadapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_persongz);
        findView();

        // The listener is attached before autoRefresh, so the refresh that autoRefresh starts goes
        // through MyRefreshListener.
        pulllv.setOnRefreshListener(new MyRefreshListener());
        setHint(pulllv);
        autoRefresh();
    }

    public void findView() {
        userid = getSharedPreferences("userInfo", MODE_PRIVATE).getString("userId", null);
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(this);

        tv_empty = (TextView) findViewById(R.id.tv_empty);
        pulllv = (PullToRefreshListView) findViewById(R.id.lv_rank_list);

    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // The 100 ms delay lets the list be laid out before setRefreshing(true) is called, so the
        // list loads on open without a user pull.
        pulllv.postDelayed(new Runnable() {
            @Override
            public void run() {
                pulllv.setRefreshing(true);
            }
        }, 100);
    }

    /**
     * getLoadingLayoutProxy(false, true) addresses the bottom, pull-up layout; (true, false)
     * addresses the top, pull-down layout.
     */
    public void setHint(PullToRefreshListView refreshView) {
        //设置上拉的文字提示
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");//上拉的时候显示什么文字
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

        //设置下拉的文字提示
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");//下拉的时候显示什么文字
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }


    public void showRefreshResult(PullToRefreshListView refreshView) {
        refreshView.onRefreshComplete();
    }

    /**
     * Both branches end the refresh animation; only an empty page also shows the no-more toast.
     */
    public void showLoadResult(PullToRefreshListView refreshView) {
        if (subTotal == 0) {
            Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        } else {
            refreshView.onRefreshComplete();
        }
    }


    /**
     * Sends userid, pageSize and pageNum as strings; for example, the third page gives "10" and
     * "3". This activity is registered as the NetUtil listener before each call.
     */
    public void getData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.My_guanzhu(userid, "" + pageSize, "" + pageNum);
        mNetUtil.httpRequest(this, call);
    }

    public void Delect_gz(String delectId) {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.Delect_guanzhu(userid, delectId);
        mNetUtil.httpRequest(this, call);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }

    }

    @Override
    public void onSuccess(String type, String code, String response) {

        // A non-zero myfollow code is handled as an empty page: subTotal becomes 0 so the no-more
        // toast shows, and loadTag is cleared while refreshTag is left unchanged.
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=myfollow")) {
            if (code.equals("0")) {

                dataDeal(response);
            } else {

                Log.e("sub--->", "进来了");
                subTotal = 0;
                showLoadResult(pulllv);
                loadTag = 0;
            }

        } else if (type.equals("interface/JsonAjaxNew.aspx?servletName=deletefollow")) {
            // Rows whose USER_ID equals dele_item, the id stored by the last delete tap, are
            // removed, and the adapter is told after each index.
            if (code.equals("0")) {
                for (int i = 0; i < itembean.size(); i++) {
                    if (itembean.get(i).getUSER_ID() == dele_item) {
                        itembean.remove(i);
                    }

                    adapter.notifyDataSetChanged();
                }

            }
        }

    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        // A failed pull-up asks for the same page next time. refreshTag stays set after a failed
        // pull-down, so the next reply still builds or refreshes the list.
        if (loadTag == 1) {
            pageNum = pageNum - 1;
        }
        loadTag = 0;
        pulllv.onRefreshComplete();
    }

    /**
     * Id of the last row whose delete icon was tapped, read when the deletefollow reply arrives; a
     * second tap before that reply replaces it.
     */
    int dele_item;

    /**
     * Created on the UI thread, so it runs on the main looper. A message with what 1 carries a
     * USER_ID in obj, which is turned into a string for Delect_gz.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Delect_gz("" + msg.obj);
                    break;
            }
        }
    };

    @Override
    public void dataDeal(String data) {
        Gson gson = new Gson();
        MyGuanZhuDomain guanZhuDomain = gson.fromJson(data, MyGuanZhuDomain.class);
        List<MyGuanZhuDomain.DataBean> dataBeen = guanZhuDomain.getData();
        subTotal = guanZhuDomain.getSubtotal();

        for (int i = 0; i < dataBeen.size(); i++) {
            String STU_PIC = dataBeen.get(i).getSTU_PIC();
            String STU_CNNAME = dataBeen.get(i).getSTU_CNNAME();
            String HEAD_NAME = dataBeen.get(i).getHEAD_NAME();
            int CONCERNE_LENTH = dataBeen.get(i).getCONCERNE_LENTH();
            int BE_CONCERNE_LENTH = dataBeen.get(i).getBE_CONCERNE_LENTH();
            int USER_ID = dataBeen.get(i).getUSER_ID();
            int row_identityid = dataBeen.get(i).getRow_identityid();

            itembean.add(new MyGuanZhuDomain.DataBean(STU_PIC, STU_CNNAME, HEAD_NAME, CONCERNE_LENTH, BE_CONCERNE_LENTH, USER_ID, row_identityid));
        }



        // The empty label appears only when the list has no rows at all; each pull hides it again
        // first.
        if (itembean.isEmpty()) {
            tv_empty.setVisibility(View.VISIBLE);
        }

        // refreshTag marks a pending pull-down reply: the adapter is created on the first such
        // reply and reused after that. Each tag is cleared once it has been handled.
        if (refreshTag == 1) {
            if (adapter == null) {
                adapter = new guanzhuadapter(itembean, this);
                pulllv.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showRefreshResult(pulllv);
            refreshTag = 0;
        }
        // A pull-up reply only refreshes the existing adapter and reports the end of the pull
        // through showLoadResult.
        if (loadTag == 1) {
            adapter.notifyDataSetChanged();
            showLoadResult(pulllv);
            loadTag = 0;
        }
    }

    class guanzhuadapter extends BaseAdapter {
        private List<MyGuanZhuDomain.DataBean> list;
        private Context mContext;
        private LayoutInflater mInflater;

        public guanzhuadapter(List<MyGuanZhuDomain.DataBean> list, Context Context) {
            this.list = list;
            this.mContext = Context;
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            MyGZ_Holder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.myguanzhu_item, null);
                holder = new MyGZ_Holder();

                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_coursePicture);
                holder.delect_iv = (ImageView) convertView.findViewById(R.id.delect_iv);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_courseName);
                holder.tv_jibie = (TextView) convertView.findViewById(R.id.tv_jibie);
                holder.tv_guanzhu = (TextView) convertView.findViewById(R.id.tv_guanzhu);
                holder.tv_fans = (TextView) convertView.findViewById(R.id.tv_fans);
                convertView.setTag(holder);
            } else {
                holder = (MyGZ_Holder) convertView.getTag();
            }

            final MyGuanZhuDomain.DataBean itemdata = list.get(i);

            // A non-empty STU_PIC is loaded; an empty one passes null to ImageLoader, so a
            // recycled view is not left showing another row's picture.
            if (!itemdata.getSTU_PIC().isEmpty()) {
                holder.iv_head.setBackgroundResource(R.color.transparent);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(itemdata.getSTU_PIC(), holder.iv_head);
            } else {
                ImageLoader.getInstance().displayImage(null, holder.iv_head);
            }
            holder.tv_name.setText(itemdata.getSTU_CNNAME());
            holder.tv_jibie.setText(itemdata.getHEAD_NAME());
            holder.tv_guanzhu.setText("关注:" + itemdata.getCONCERNE_LENTH());
            holder.tv_fans.setText("粉丝:" + itemdata.getBE_CONCERNE_LENTH());


            // The click listener is set again on every bind, so a recycled view deletes the row it
            // now shows.
            holder.delect_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dele_item = itemdata.getUSER_ID();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = itemdata.getUSER_ID();
                    handler.sendMessage(msg);
                }
            });
            return convertView;
        }


        class MyGZ_Holder {
            ImageView iv_head;
            ImageView delect_iv;
            TextView tv_name, tv_jibie, tv_guanzhu, tv_fans;
        }

    }


    private int index = 0;
    /**
     * Each tag is 1 while a pull-up or pull-down reply is pending and 0 otherwise; dataDeal clears
     * both, and onFail clears only loadTag.
     */
    private int loadTag = 0;
    private int refreshTag = 0;


    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {


        @Override

        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            tv_empty.setVisibility(View.INVISIBLE);
            index = 0;
            refreshTag = 1;
            itembean.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            getData();


        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tv_empty.setVisibility(View.INVISIBLE);
            loadTag = 1;
            // pageNum is raised before the request; onFail lowers it again, so the same page is
            // asked for on the next pull-up.
            pageNum = pageNum + 1;
            getData();


        }
    }
}
