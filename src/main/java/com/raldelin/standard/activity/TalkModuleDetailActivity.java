/*
 * Lists the forum posts of one board, ten per page, with pull-to-refresh at both ends. onCreate
 * reads the board id and name from the intent, registers MyRefreshListener and then triggers a
 * refresh, so every load goes through getData. A pull-down clears the list and goes back to page
 * 1, while a pull-up moves on one page. getData posts the request, appends each parsed post to the
 * shared postsItem list and reports through the Handler with code 0 for success, 1 for a parse
 * error or 2 for a network error. The Handler then rebinds the adapter or shows a toast, and it
 * ends the refresh animation. Tapping a row opens the post detail screen.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.ModuleDetailDomain2;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块帖子详情
 */
public class TalkModuleDetailActivity extends Activity implements View.OnClickListener {
    private ImageView ivFanhui;
    private TextView tvTitle,tvEmpty;
    private PullToRefreshListView pullHotDetail;
    private String typeId,typeName;
    private int total,subtotal;
    /**
     * pageSize is fixed at 10; pageNum starts at 1, is moved by the refresh listener and is rolled
     * back on a network failure.
     */
    private int pageSize=10,pageNum=1;
    private ModuleDetailDomain2 moduleDetail;
    private MyPostsModuleAdapter myPostsModuleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_detail_view);
        initViews();
        getIntentData();
        // The listener must be registered before autoRefresh, because the first load runs through
        // it.
        pullHotDetail.setOnRefreshListener(new MyRefreshListener());
        setHint(pullHotDetail);
        autoRefresh();
    }

    private void initViews() {
        ivFanhui= (ImageView) findViewById(R.id.iv_fanhui);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        pullHotDetail= (PullToRefreshListView) findViewById(R.id.pull_hot_detail);
        tvEmpty= (TextView) findViewById(R.id.tv_empty);
        ivFanhui.setOnClickListener(this);
    }

    private void getIntentData() {
        Intent intent=getIntent();
        if (intent!=null) {
            typeId=intent.getStringExtra("typeId");
            typeName=intent.getStringExtra("typeName");
        }
        tvTitle.setText(typeName);
    }
    /**
     * Labels are set separately for each end: (false, true) targets the footer used by pull-up,
     * and (true, false) the header used by pull-down.
     */
    public void setHint(PullToRefreshListView listView) {
        // 上拉加载时显示的内容
        // 设置上拉刷新文本
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        // 下拉刷新时显示的内容
        // 设置下拉刷新文本
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }
    public void autoRefresh() {
        // The refresh is posted 100 ms later instead of being started inside onCreate;
        // setRefreshing(true) puts the list into its refreshing state, which calls the registered
        // listener to load page 1.
        pullHotDetail.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullHotDetail.setRefreshing(true);
            }
        }, 100);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_fanhui:
                finish();
                break;

        }
    }
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // postsItem is the same list the adapter holds, so clearing it empties the adapter
            // too; notifyDataSetChanged keeps the ListView in step before the new data arrives.
            postsItem.clear();
            if (myPostsModuleAdapter!=null){
                myPostsModuleAdapter.notifyDataSetChanged();
            }
            // Resetting pageNum before getData makes a refresh always request page 1, whatever
            // page pull-up had reached.
            pageNum=1;
            getData();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up moves to the next page and appends it to postsItem.
            pageNum++;
            // For example, after the first page pageNum goes from 1 to 2, and getData sends
            // pageNum=2 with pageSize=10.
            getData();
        }
    }
    public void showLoadResult(PullToRefreshListView listView){
        if (subtotal==0){
            Toast.makeText(TalkModuleDetailActivity.this,"没有更多",Toast.LENGTH_SHORT).show();
            listView.onRefreshComplete();
        }else {
            listView.onRefreshComplete();
        }
    }
    public void showRefreshResult(PullToRefreshListView listView){
        listView.onRefreshComplete();
    }

    /**
     * Created on the main thread during activity construction, so handleMessage runs there and may
     * update views even though it is fed from the HTTP callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // An empty list after a load shows the empty-state text; otherwise a new
                    // adapter is built over postsItem and set, and on later pages it shows every
                    // page loaded so far because the list keeps them all.
                    if (postsItem.isEmpty()){
                        tvEmpty.setVisibility(View.VISIBLE);
                    }else {
                        myPostsModuleAdapter =new MyPostsModuleAdapter(TalkModuleDetailActivity.this, postsItem);
                        pullHotDetail.setAdapter(myPostsModuleAdapter);
                    }
                    // Every branch ends the refresh animation; otherwise the header or footer
                    // would keep spinning.
                    pullHotDetail.onRefreshComplete();
                    break;
                case 1:
                    Toast.makeText(TalkModuleDetailActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                    pullHotDetail.onRefreshComplete();
                    break;
                case 2:
                    Toast.makeText(TalkModuleDetailActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                    // A failed pull-up gives its page back; a pull-down has already set page 1.
                    if (pageNum>1){
                        pageNum--;
                    }
                    pullHotDetail.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shared by getData, the refresh listener and the adapter; it collects every loaded page until
     * a pull-down clears it.
     */
    private List<ModuleDetailDomain2.DataBean> postsItem=new ArrayList<>();
    public void getData() {
        AsyncHttpClient client = new AsyncHttpClient();//创建异步请求的client
        RequestParams params = new RequestParams();
        // The server picks the operation from servletName; typeid selects the board, and pageSize
        // and pageNum are sent as strings.
        params.put("servletName","ForumPostList");
        params.put("typeid",typeId);
        params.put("pageSize",pageSize+"");
        params.put("pageNum",pageNum+"");
        client.post(Constant.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("content", content);
                // Any exception while parsing or copying, including a missing data list, sends
                // code 1 instead of crashing.
                try {
                    Gson gson = new Gson();
                     moduleDetail = gson.fromJson(content, ModuleDetailDomain2.class);
                    total=moduleDetail.getTotal();
                    if ("".equals(moduleDetail.getSubtotal())){
                        subtotal = moduleDetail.getSubtotal();
                    }
                       List<ModuleDetailDomain2.DataBean> moduleList=moduleDetail.getData();
                        for (int i=0;i<moduleList.size();i++){
                            // These locals hide the activity's userId and typeId fields; they hold
                            // the values of this post only.
                            int sendId = moduleList.get(i).getSEND_ID();
                            int userId = moduleList.get(i).getUSER_ID();
                            int typeId = moduleList.get(i).getTYPE_ID();
                            String sendName = moduleList.get(i).getSEND_NAME();
                            String sendBody = moduleList.get(i).getSEND_BODY();
                            String sendsendDate = moduleList.get(i).getSEND_SEND_DATE();
                            String replyUserName = moduleList.get(i).getREPLY_USER_NAME();
                            String replySendDate = moduleList.get(i).getREPLY_SEND_DATE();
                            boolean setTop = moduleList.get(i).isSET_TOP();
                            int replyCount = moduleList.get(i).getREPLY_COUNT();
                            // Each post is rebuilt as a new DataBean and appended, so a new page
                            // adds its rows after the ones already loaded.
                            postsItem.add(new ModuleDetailDomain2.DataBean(sendId,userId,typeId,sendName,sendBody,sendsendDate,replyUserName,replySendDate,setTop,replyCount));
                        }
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A network failure sends code 2, and the handler for that code rolls back the
                // page number.
                handler.sendEmptyMessage(2);
            }
        });

    }
    /**
     * Holds one row's views so that a recycled row skips the findViewById lookups.
     */
    public class NewsHolder{
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        ImageView ivTuijian,ivXuxian;
        RelativeLayout rePost;
    }
    public class MyPostsModuleAdapter extends BaseAdapter {
        private Context context;
        private List<ModuleDetailDomain2.DataBean> postsItem;
        private LayoutInflater inflater;
        /**
         * The adapter keeps the caller's list reference, not a copy, which is why changes to the
         * activity's postsItem appear after notifyDataSetChanged.
         */
        public MyPostsModuleAdapter(Context context, List<ModuleDetailDomain2.DataBean> postsItem) {
            this.context = context;
            this.postsItem = postsItem;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return postsItem!=null?postsItem.size():0;
        }

        @Override
        public Object getItem(int i) {
            return postsItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            NewsHolder newsHolder;
            // A row is inflated only when no recycled view is passed in; a recycled view brings
            // its NewsHolder back through the tag.
            if (view==null){
                view=inflater.inflate(R.layout.module_detail_item,null);
                newsHolder=new NewsHolder();
                newsHolder.rePost= (RelativeLayout) view.findViewById(R.id.re_post);
                newsHolder.tvName= (TextView) view.findViewById(R.id.tv_name);
                newsHolder.tvContent= (TextView) view.findViewById(R.id.tv_content);
                newsHolder.tvTime= (TextView) view.findViewById(R.id.tv_time);
                newsHolder.ivTuijian= (ImageView) view.findViewById(R.id.iv_tuijian);
                newsHolder.ivXuxian= (ImageView) view.findViewById(R.id.iv_xuxian);
                view.setTag(newsHolder);
            }else {
                newsHolder= (NewsHolder) view.getTag();
            }

            newsHolder.tvName.setText(postsItem.get(i).getSEND_NAME());
            newsHolder.tvContent.setText(postsItem.get(i).getSEND_BODY());
            newsHolder.tvTime.setText(postsItem.get(i).getSEND_SEND_DATE());
            // Both branches set the visibility, since a recycled row may still show the icon from
            // an earlier post.
            if (postsItem.get(i).isSET_TOP()){
                newsHolder.ivTuijian.setVisibility(View.VISIBLE);
            }else {
                newsHolder.ivTuijian.setVisibility(View.GONE);
            }
            // The listener is set again on each bind so that it uses this row's position i, not
            // the position the recycled view was first made for.
            newsHolder.rePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(TalkModuleDetailActivity.this,PostDetailActivity.class);
                    // Both ids are turned into strings before they are put in the intent.
                    intent.putExtra("postId",postsItem.get(i).getSEND_ID()+"");
                    intent.putExtra("typeId",postsItem.get(i).getTYPE_ID()+"");
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
