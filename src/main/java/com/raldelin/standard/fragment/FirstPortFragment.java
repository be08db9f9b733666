/*
 * Shows a pull-down-refreshable list of forum posts for the board id held in
 * TalkHotPortsFragment.TYPEID. getData posts servletName, typeid, pageSize and pageNum to
 * Constant.url with AsyncHttpClient. The reply callback appends the parsed rows to postsItem and
 * sends a code to the handler. The handler then rebinds or notifies the adapter and ends the
 * pull-to-refresh animation. refreshTag and loadTag tell the handler which of those paths to take.
 * Tapping a row opens PostDetailActivity with the post id and type id as string extras.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.raldelin.standard.activity.PostDetailActivity;
import com.raldelin.standard.domain.ModuleDetailDomain2;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛帖子列表Fragment
 */
public class FirstPortFragment extends Fragment implements View.OnClickListener {

    private View view;
    private PullToRefreshListView pullHotDetail;
    private ModuleDetailDomain2 moduleDetail;
    /**
     * Rows requested per call; sent to the server as text, e.g. "10".
     */
    private int pageSize = 10;
    /**
     * Page index sent with each request, starting at 1.
     */
    private int pageNum = 1;
    /**
     * Overall count copied from each parsed reply.
     */
    private int total;
    /**
     * showLoadResult treats 0 as the end of the list and shows the "没有更多" toast.
     */
    private int subtotal;
    /**
     * Set to 1 for the first load and by the pull-down listener, reset to 0 by the handler once the
     * list is updated.
     */
    private int refreshTag;//刷新标志
    /**
     * When 1, the handler notifies the existing adapter and reports a load result instead of
     * rebinding, then resets it to 0.
     */
    private int loadTag;//加载标志
    private MyPostsModuleAdapter myPostsModuleAdapter;
    /**
     * Shared with MyPostsModuleAdapter: getData appends to it, and a pull-down clears it.
     */
    private List<ModuleDetailDomain2.DataBean> postsItem = new ArrayList<>();
    private TextView tvEmpty;
    private String typeName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the root's layout params are
        // resolved by the fragment's parent.
        view = inflater.inflate(R.layout.first_hot_view, container, false);
        initViews();
        // With PULL_FROM_START only the pull-down gesture starts a refresh, so onPullDownToRefresh
        // is the only listener path used.
        pullHotDetail.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //绑定刷新监听器
        pullHotDetail.setOnRefreshListener(new MyRefreshListener());//监听
        setHint(pullHotDetail);
        // Set before the first getData so that the first reply takes the branch that creates and
        // sets the adapter.
        refreshTag = 1;
        getData();
        return view;
    }

    private void initViews() {
        pullHotDetail = (PullToRefreshListView) view.findViewById(R.id.lv_hot_first);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    /**
     * 上拉下拉提示
     *
     * @param refreshView
     */
    public void setHint(PullToRefreshListView refreshView) {

        // getLoadingLayoutProxy(false, true) addresses the end (footer) loading layout, and (true,
        // false) below addresses the start (header) one.
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    /**
     * 模拟刷新
     */
    public void autoRefresh() {
        // Posted to the list's message queue with a 100 ms delay, so the refreshing state starts
        // after the current pass rather than inside it.
        pullHotDetail.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullHotDetail.setRefreshing(true);
            }
        }, 100);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 显示加载结果
     *
     * @param refreshView
     */
    public void showLoadResult(PullToRefreshListView refreshView) {
        // Both branches end the footer animation; only the branch where subtotal is 0 also shows a
        // toast.
        if (subtotal == 0) {
            Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        } else {
            refreshView.onRefreshComplete();
        }
    }

    /**
     * 更新刷新的结果
     *
     * @param refreshView
     */
    public void showRefreshResult(PullToRefreshListView refreshView) {
        refreshView.onRefreshComplete();
    }


    /**
     * Message codes: 0 means parsed, 1 means parse failed, 2 means network failure. Only 0 updates
     * the list; 1 and 2 end the refresh with a toast. A reply that arrives after the page has left
     * is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // An empty list after a parsed reply hides the list view and shows tvEmpty in
                    // its place.
                    if (postsItem.isEmpty()) {
                        pullHotDetail.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    //    下拉刷新
                    if (refreshTag == 1) {
                        //    刷新完成，拉动信号回到初始位置
                        if (myPostsModuleAdapter == null) {
                            // Both branches build a fresh adapter over the shared postsItem, so
                            // the list shows whatever getData has appended.
                            myPostsModuleAdapter = new MyPostsModuleAdapter(getActivity(), postsItem);
                            pullHotDetail.setAdapter(myPostsModuleAdapter);
                        } else {
                            myPostsModuleAdapter = new MyPostsModuleAdapter(getActivity(), postsItem);
                            pullHotDetail.setAdapter(myPostsModuleAdapter);
                        }
                        showRefreshResult(pullHotDetail);//刷新结果
                        refreshTag = 0;
                    }

                    //     上拉加载
                    if (loadTag == 1) {
                        // The load path reuses the adapter that exists already, so it relies on an
                        // earlier refresh reply having set one.
                        myPostsModuleAdapter.notifyDataSetChanged();
                        showLoadResult(pullHotDetail);//加载结果
                        loadTag = 0;
                    }
                    break;
                case 1:
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    // Parse and network errors also end the refresh, so the header does not stay
                    // in its refreshing state.
                    showRefreshResult(pullHotDetail);
                    break;
                case 2:
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    showRefreshResult(pullHotDetail);
                    break;
            }
        }
    };


    /**
     * 上拉下拉丶模块讨论Adapter
     */
    public class MyPostsModuleAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ModuleDetailDomain2.DataBean> postsItem;

        public MyPostsModuleAdapter(Context context, List<ModuleDetailDomain2.DataBean> postsItem) {
            this.context = context;
            this.postsItem = postsItem;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return postsItem != null ? postsItem.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return postsItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the row id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            NewsHolder holder;
            // A row view is inflated only when there is none to reuse; its holder travels in the
            // view tag, so findViewById runs once per view.
            if (view == null) {
                view = inflater.inflate(R.layout.module_detail_item, null);
                holder = new NewsHolder();

                holder.rePost = (RelativeLayout) view.findViewById(R.id.re_post);
                holder.tvName = (TextView) view.findViewById(R.id.tv_name);
                holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
                holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
                holder.ivTuijian = (ImageView) view.findViewById(R.id.iv_tuijian);
                holder.ivXuxian = (ImageView) view.findViewById(R.id.iv_xuxian);
                view.setTag(holder);
            } else {
                holder = (NewsHolder) view.getTag();
            }
            holder.tvName.setText(postsItem.get(i).getSEND_NAME());
            holder.tvContent.setText(postsItem.get(i).getSEND_BODY());
            holder.tvTime.setText(postsItem.get(i).getSEND_SEND_DATE());
            // The visibility is set in both branches because a reused view keeps whatever state
            // its previous row left.
            if (postsItem.get(i).isSET_TOP()) {
                holder.ivTuijian.setVisibility(View.VISIBLE);
            } else {
                holder.ivTuijian.setVisibility(View.GONE);
            }

            //帖子详情传值：postId、typeId
            holder.rePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                    // Concatenating with "" turns the int ids into strings, e.g. 57 becomes "57".
                    intent.putExtra("postId", "" + postsItem.get(i).getSEND_ID());
                    intent.putExtra("typeId", "" + postsItem.get(i).getTYPE_ID());
                    startActivity(intent);
                }
            });
            return view;
        }

    }

    public void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "ForumPostList");
        //        typeid    模块ID/板块ID
        params.put("typeid", "" + TalkHotPortsFragment.TYPEID);
        params.put("pageSize", "" + pageSize);
        params.put("pageNum", "" + pageNum);
        // The parse result is passed to the handler as message 0 or 1 instead of touching views
        // here.
        client.post(Constant.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("content", content);
                try {
                    Gson gson = new Gson();
                    moduleDetail = gson.fromJson(content, ModuleDetailDomain2.class);
                    total = moduleDetail.getTotal();
                    if ("".equals(moduleDetail.getSubtotal())) {
                        subtotal = moduleDetail.getSubtotal();
                    }

                    List<ModuleDetailDomain2.DataBean> moduleList = moduleDetail.getData();
                    // Rows are appended to the existing list, never replaced; a pull-down empties
                    // the list before it calls getData.
                    for (int i = 0; i < moduleList.size(); i++) {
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
                        // Each row is copied field by field into a new DataBean built from the ten
                        // values read above.
                        postsItem.add(new ModuleDetailDomain2.DataBean(sendId, userId, typeId, sendName, sendBody, sendsendDate, replyUserName, replySendDate, setTop, replyCount));
                    }
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    // Any exception during parsing, including a null data list, becomes message 1.
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A transport failure becomes message 2, which shows "网络异常".
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 上拉下拉的监听器
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // The old rows are cleared and the adapter is notified before the request, so the list
            // empties at once while the new page loads.
            postsItem.clear();
            if (myPostsModuleAdapter != null) {
                myPostsModuleAdapter.notifyDataSetChanged();
            }
            getData();
            pageNum = 1;
            // refreshTag is still 1 when the reply arrives, because the handler runs on the main
            // thread's queue after this listener returns.
            refreshTag = 1;//刷新标志
        }


        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    }

    /**
     * 帖子列表项的ViewHolder
     */
    public class NewsHolder {
        /**
         * View references that getView caches once per inflated row.
         */
        TextView tvName, tvContent, tvTime;
        ImageView ivXuxian, ivTuijian;
        RelativeLayout rePost;
    }
}
