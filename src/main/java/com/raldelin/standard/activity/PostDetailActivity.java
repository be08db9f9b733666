/*
 * Shows one forum post with its paged replies and a box for sending a new reply. onCreate reads
 * the user id from preferences and the post and type ids from the intent, then starts the
 * pull-to-refresh list refreshing shortly after layout, and its refresh listener runs reload.
 * Reply pages and reply sending both go through api() and the NetUtil instance. onSuccess tells
 * the two replies apart by the servlet path in type. Every reply page also carries the post
 * itself, so the header views are rewritten on each page, while replyList grows page by page as
 * the adapter's only data.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 帖子详情：帖子和它的回复（下拉刷新、上拉加载），底部写回复；发送成功后重新加载回复。
 * 参数 postId、typeId（String）
 */
public class PostDetailActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {
    private ImageView iv_fanhui;
    private TextView tv_post_name, tv_post_body, tv_post_date, tv_empty, tv_send;
    private EditText et_reply;
    private PullToRefreshListView pulllv;
    private ReplyAdapter adapter;
    /**
     * Rows shown by ReplyAdapter; reload is the only method that clears it, and dataDeal appends
     * to it.
     */
    private List<JSONObject> replyList = new ArrayList<JSONObject>();

    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private String userId, postId, typeId;
    /**
     * pageNum starts at 1; pull-up raises it before requesting, and dataDeal lowers it again when
     * that page comes back empty.
     */
    private int pageSize = 10;
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = preferences.getString("userId", "");
        postId = getIntent().getStringExtra("postId");
        typeId = getIntent().getStringExtra("typeId");
        findView();
        pulllv.setOnRefreshListener(new MyRefreshListener());
        // The first load starts here: setRefreshing(true) shows the refresh header, and the
        // library's refresh callback then runs reload through MyRefreshListener.
        pulllv.postDelayed(new Runnable() {
            @Override
            public void run() {
                pulllv.setRefreshing(true);
            }
        }, 100);
    }

    public void findView() {
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tv_post_name = (TextView) findViewById(R.id.tv_post_name);
        tv_post_body = (TextView) findViewById(R.id.tv_post_body);
        tv_post_date = (TextView) findViewById(R.id.tv_post_date);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_send = (TextView) findViewById(R.id.tv_send);
        et_reply = (EditText) findViewById(R.id.et_reply);
        pulllv = (PullToRefreshListView) findViewById(R.id.lv_reply);
        adapter = new ReplyAdapter(this);
        pulllv.setAdapter(adapter);
        iv_fanhui.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    /**
     * Fetches the NetUtil instance and registers this activity as its listener on every call, so
     * mNetUtil is set before getData or onClick use it.
     */
    private HttpRuquestApi api() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        return mRequestApi;
    }

    // 回复列表第 pageNum 页
    public void getData() {
        // Page size and page number go to the API as strings; the third page of 10 sends "10" and
        // "3".
        Call<String> call = api().getForumReplyList(postId, pageSize + "", pageNum + "");
        mNetUtil.httpRequest(this, call);
    }

    // 从第一页重新加载
    public void reload() {
        // Replies are cleared when the request goes out, not when the reply comes back, so old
        // rows vanish at once; the empty hint stays hidden until dataDeal decides again.
        tv_empty.setVisibility(View.INVISIBLE);
        replyList.clear();
        pageNum = 1;
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_send:
                // Sends the box text as it is; the box is cleared only after code "0".
                Call<String> call = api().getForumSubmitReply(userId, postId, typeId, et_reply.getText().toString());
                mNetUtil.httpRequest(this, call);
                break;
        }
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        if (type.equals("interface/jsonajaxs.aspx?servletName=ForumReplyList")) {
            // Ends the refresh animation for every reply-page response, whatever its code, so the
            // list does not stay in the loading state.
            pulllv.onRefreshComplete();
            if ("0".equals(code)) {
                dataDeal(response);
            }
        } else if (type.equals("interface/jsonajaxs.aspx?servletName=ForumSubmitReply")) {
            if ("0".equals(code)) {
                et_reply.setText("");
                Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
                // Reloads from page 1 so the new reply is listed together with the others.
                reload();
            } else {
                Toast.makeText(this, "回复失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        // A failure of either request ends the refresh state; a failed send shows no message.
        pulllv.onRefreshComplete();
    }

    /**
     * Expects {post:{SEND_NAME, SEND_BODY, SEND_SEND_DATE}, data:[replies]}; bad JSON or a missing
     * key is logged, and the list and header stay as they were from that point.
     */
    @Override
    public void dataDeal(String response) {
        try {
            JSONObject relobj = new JSONObject(response);
            JSONObject post = relobj.getJSONObject("post");
            tv_post_name.setText(post.getString("SEND_NAME"));
            tv_post_body.setText(post.getString("SEND_BODY"));
            tv_post_date.setText(post.getString("SEND_SEND_DATE"));
            JSONArray data = relobj.getJSONArray("data");
            // An empty page after the first marks the end: pageNum goes back, for example from 4
            // to 3, so the next pull-up asks for page 4 again. An empty first page just leaves the
            // list empty.
            if (data.length() == 0 && pageNum > 1) {
                pageNum--;
                Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
            }
            for (int i = 0; i < data.length(); i++) {
                replyList.add(data.getJSONObject(i));
            }
            // The empty hint depends on the whole list, not on this page.
            tv_empty.setVisibility(replyList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("e------>", e.toString());
        }
    }

    // 下拉刷新与上拉加载
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down starts again from page 1.
            reload();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Raised before the request; dataDeal undoes this when the page is empty.
            pageNum++;
            getData();
        }
    }

    // 回复一行：回复人、内容、时间（用帖子行的布局）
    public class ReplyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ReplyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return replyList.size();
        }

        @Override
        public Object getItem(int position) {
            return replyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates the post-row layout only for new rows; recycled rows are rebound field
                // by field below.
                convertView = mInflater.inflate(R.layout.module_detail_item, null);
            }
            // optString returns an empty string for a missing key, so a reply without a field
            // shows a blank instead of throwing.
            JSONObject reply = replyList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(reply.optString("REPLY_USER_NAME"));
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(reply.optString("REPLY_BODY"));
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(reply.optString("REPLY_SEND_DATE"));
            return convertView;
        }
    }
}
