/*
 * Shows a paged, pull-to-refresh list of posts and marks which ones this user has already opened.
 * onCreate reads the userId and typeId extras, loads the read post IDs from NewsDao and starts a
 * refresh shortly after layout. Each pull calls getData, whose response comes back through
 * onSuccess or onFail; dataDeal then appends the parsed posts to postsItem. The refreshTag and
 * loadTag flags tell dataDeal and onFail whether the request was a full reload or a next-page
 * load. Opening a post records it as read, and leaving the screen posts a NewsEvent saying whether
 * any post was opened.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.dao.NewsDao;
import com.raldelin.standard.domain.ModuleDetailDomain2;
import com.raldelin.standard.domain.NewsListDomain;
import com.raldelin.standard.event.NewsEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class NewsListActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {
    private ImageView ivFanhui;
    private TextView tvTitle;
    private PullToRefreshListView lvNews;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;

    private TextView tvEmpty;

    /**
     * Starts as "0" and becomes "1" once any post is opened; onBackPressed and the back icon send
     * it in a NewsEvent.
     */
    private String numResult="0";
    private NewsListAdapter adapter;

    private String userId;
    private String typeId;//1表示新闻，其他表示公告

    /**
     * SEND_IDs of posts this user has opened for this typeId, held as strings so they match
     * String.valueOf(getSEND_ID()) in the adapter and click listener.
     */
    private List<String> newsIdInLocal =new ArrayList<>();

    /**
     * Page request parameters: page 1 is asked for on every pull-down, and each pull-up adds one,
     * so the third load asks for rows 21 to 30 at 10 per page.
     */
    private int pageSize=10;
    private int pageNum=1;
    private int loadTag=0;//是否是加载更多的标识，0表示正常刷新，1表示加载更多
    private int refreshTag = 0;//刷新标识

    private int subtotal,total,subTotal;



    private ModuleDetailDomain2 moduleDetail;

    private List<NewsListDomain.DataBean.DtcourseBean> newsList=new ArrayList<>();
    private int index=0;


    /**
     * The adapter's backing list. A pull-down clears it and every response appends to it, so pages
     * pile up in request order.
     */
    private List<ModuleDetailDomain2.DataBean> postsItem=new ArrayList<>();

    /**
     * Runs UI updates on the main thread, keyed by msg.what; onFail sends 2 here.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Repeats dataDeal's display step: shows the empty view when nothing is loaded,
                // then settles whichever refresh or load-more is pending and clears its flag.
                case 0:
                    if(postsItem.isEmpty()){
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    if(refreshTag==1){
                        if(adapter==null){
                            adapter=new NewsListAdapter(NewsListActivity.this);
                            lvNews.setAdapter(adapter);
                            lvNews.setOnItemClickListener(new MyItemClickListener());
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                        showRefreshResult(lvNews);
                        refreshTag=0;
                    }
                    if (loadTag==1){
                        adapter.notifyDataSetChanged();
                        showLoadResult(lvNews);
                        loadTag=0;
                    }
                    break;
                case 1:
                    // Reports bad data and only stops the spinner, leaving the list and flags as
                    // they are.
                    Toast.makeText(NewsListActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                    showRefreshResult(lvNews);
                    break;
                case 2:
                    // Reports a network error. onFail has already reset the flags, so only the
                    // spinner needs stopping.
                    Toast.makeText(NewsListActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                    showRefreshResult(lvNews);
                    break;
                case 3:
                    // Stops the spinner and shows the empty view without changing the list.
                    showRefreshResult(lvNews);
                    tvEmpty.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        findView();
        getUserIdAndTypeId();
        setTitleText();
        // Read IDs must be loaded before the first rows are drawn, or every post would start out
        // looking unread.
        getReadData(userId,typeId);//获取本地已阅读的数据
        ivFanhui.setOnClickListener(this);

        lvNews.setOnRefreshListener(new MyRefreshListener());
        setHint(lvNews);
        // Starts the first load without user input; the list has no adapter until that first
        // response arrives.
        autoRefresh();
    }
    //初始化View
    public void findView(){
        ivFanhui= (ImageView) findViewById(R.id.iv_fanhui);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        lvNews= (PullToRefreshListView) findViewById(R.id.lv_rank_list);
        tvEmpty= (TextView) findViewById(R.id.tv_empty);
    }
    //获取userId和typeId
    public void getUserIdAndTypeId(){
        Intent intent=getIntent();
        userId=intent.getStringExtra("userId");
        typeId=intent.getStringExtra("typeId");
    }
    //设置标题
    public void setTitleText(){
        // Any typeId other than "1" gets the announcement title.
        if(typeId.equals("1")){
            tvTitle.setText("新闻");
        }else{
            tvTitle.setText("公告");
        }
    }
    //获取本地存储的已阅读的数据
    public void getReadData(String userId,String typeId){
        // Replaces the list rather than merging, so a later call drops IDs that are no longer
        // stored.
        newsIdInLocal=NewsDao.getNewsIdByType(userId,typeId);
    }
    //请求列表数据
    public void getData(){
        // Sets this activity as the response listener before each request, so the result comes
        // back to onSuccess or onFail.
        mNetUtil=NetUtil.getInstance();
        mRequestApi=NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // Asks for a fixed category "2" and passes page size and page number as strings, for
        // example "10" and "2" on the first pull-up.
        Call<String> call=mRequestApi.getCreateData2("2",pageSize+"",pageNum+"");
        mNetUtil.httpRequest(this,call);
    }

    @Override
    public void onSuccess(String type, String code, String result) {
        // Only ForumPostList responses are handled. Any code other than "0" ends the spinner,
        // leaves the list unchanged and is shown as a failure.
        if(type.equals("interface/jsonajaxs.aspx?servletName=ForumPostList")){
            lvNews.onRefreshComplete();
            if("0".equals(code)){
              dataDeal(result);
            }else{
                onFail(code);
            }


        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        // A failed pull-up has already moved pageNum forward; stepping it back makes the next
        // pull-up ask for the same page again. Both flags are cleared so no later response is
        // treated as a pending refresh or load.
        if(loadTag==1){
            pageNum--;
        }
        refreshTag=0;
        loadTag=0;
        handler.sendEmptyMessage(2);
    }

    @Override
    //解析数据
    public void dataDeal(String data) {
        // Parses the whole response with Gson, keeps total and subTotal for the "no more" check,
        // then appends the rows.
        Gson gson=new Gson();
        moduleDetail=gson.fromJson(data,ModuleDetailDomain2.class);
        total=moduleDetail.getTotal();
        subTotal=moduleDetail.getSubtotal();

        List<ModuleDetailDomain2.DataBean> moduleList=moduleDetail.getData();


        // Builds a new DataBean for each row from its ten fields and appends it, so postsItem
        // holds its own objects rather than the parsed ones.
        for(int i=0;i<moduleList.size();i++){
            int sendId=moduleList.get(i).getSEND_ID();
            int userId=moduleList.get(i).getUSER_ID();
            int typeId=moduleList.get(i).getTYPE_ID();
            String sendName=moduleList.get(i).getSEND_NAME();
            String sendBody=moduleList.get(i).getSEND_BODY();
            String sendsendDate=moduleList.get(i).getSEND_SEND_DATE();
            String replyUserName=moduleList.get(i).getREPLY_USER_NAME();
            String replySendDate=moduleList.get(i).getREPLY_SEND_DATE();
            boolean setTop=moduleList.get(i).isSET_TOP();
            int replyCount=moduleList.get(i).getREPLY_COUNT();
            postsItem.add(new ModuleDetailDomain2.DataBean(sendId,userId,typeId,sendName,sendBody,sendsendDate,replyUserName,replySendDate,setTop,replyCount));;
        }

        if(postsItem.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
        }
        // The adapter and click listener are created on the first refresh. Later refreshes only
        // redraw, since the adapter reads postsItem directly.
        if(refreshTag==1){
            if(adapter==null){
                adapter=new NewsListAdapter(NewsListActivity.this);
                lvNews.setAdapter(adapter);
                lvNews.setOnItemClickListener(new MyItemClickListener());
            }else{
                adapter.notifyDataSetChanged();
            }
            showRefreshResult(lvNews);
            refreshTag=0;
        }
        // Load-more only redraws, then stops the footer spinner through showLoadResult.
        if (loadTag==1){

            adapter.notifyDataSetChanged();
            showLoadResult(lvNews);
            loadTag=0;
        }

    }

    //设置上拉刷新和下拉加载提示
    public void setHint(PullToRefreshListView refreshView){
        // The getLoadingLayoutProxy(false, true) calls label the bottom load-more footer, and the
        // (true, false) calls label the top refresh header.
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }
    //获取加载结果
    public void showLoadResult(PullToRefreshListView refreshView){
        // A subTotal of 0 in the latest response means the page was empty, so the user is told
        // there is nothing more. Both branches stop the spinner.
        if(subTotal==0){
            Toast.makeText(this,"没有更多",Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        }else{
            refreshView.onRefreshComplete();
        }
    }

    //获取刷新结果
    public void showRefreshResult(PullToRefreshListView refreshView){
        refreshView.onRefreshComplete();
    }

    //listview自动刷新
    public void autoRefresh(){
        // Waits 100 ms so the list is laid out first. setRefreshing(true) shows the header and
        // fires the refresh listener, which runs onPullDownToRefresh.
        lvNews.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvNews.setRefreshing(true);
            }
        },100);
    }

    //新闻适配器
    public class NewsListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public NewsListAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // Row count follows postsItem live, so notifyDataSetChanged is enough after any change
            // to it.
            return postsItem.size();
        }

        @Override
        public Object getItem(int position) {
            return postsItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            NewsHolder holder=null;
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.news_item,null);
                holder=new NewsHolder();
                holder.newsTag= (ImageView) convertView.findViewById(R.id.iv_news_tag);
                holder.newsTitle= (TextView) convertView.findViewById(R.id.tv_news_title);
                holder.newsDate= (TextView) convertView.findViewById(R.id.tv_news_date);
                convertView.setTag(holder);
            }else{
                holder= (NewsHolder) convertView.getTag();
            }
             ModuleDetailDomain2.DataBean newsItem=postsItem.get(position);
            holder.newsTitle.setText(newsItem.getSEND_NAME());
            holder.newsDate.setText(newsItem.getSEND_SEND_DATE());
            // Read posts get a grey title and the read icon, unread posts a black title and the
            // unread icon.
            if(newsIdInLocal.contains(String.valueOf(newsItem.getSEND_ID()))){
                Log.e("xxxxxxxx","有的");
                holder.newsTitle.setTextColor(0xff989898);
                // Pinned posts show the recommend icon whether or not they have been read.
                if(newsItem.isSET_TOP()){
                    holder.newsTag.setImageResource(R.drawable.recommend);
                }else{
                    holder.newsTag.setImageResource(R.drawable.read_yes);
                }

            }else{
                Log.e("xxxxxxxx","没有");
                holder.newsTitle.setTextColor(Color.BLACK);
                if(newsItem.isSET_TOP()){
                    holder.newsTag.setImageResource(R.drawable.recommend);
                }else{
                    holder.newsTag.setImageResource(R.drawable.read_no);
                }
            }
            return convertView;
        }
    }
    public class NewsHolder{
        ImageView newsTag;
        TextView newsTitle;
        TextView newsDate;
    }

    //listview点击事件监听
    class MyItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Marks that a post was opened, for the NewsEvent sent when the screen closes.
            numResult="1";
            Intent intent=new Intent(NewsListActivity.this,PostDetailActivity.class);
            // Uses i-1 because row 0 of the pull-to-refresh list is its header, so the first post
            // arrives as position 1.
            intent.putExtra("postId",""+postsItem.get(i-1).getSEND_ID());
            intent.putExtra("typeId",""+postsItem.get(i-1).getTYPE_ID());

            startActivityForResult(intent, 0);
            // Stores the ID only if it is not already known locally, so opening a post twice adds
            // only one record. newsIdInLocal itself is refreshed later, in onActivityResult.
            if(newsIdInLocal.contains(String.valueOf(postsItem.get(i-1).getSEND_ID()))){
                Log.e("xxxxxxxx","已存在，不插入");
            }else {
                //记录为已阅读
                NewsDao.insertNews(postsItem.get(i-1).getSEND_ID(),userId,typeId);
                Log.e("xxxxxxxx","插入");
            }

        }
    }

    //刷新监听
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2{

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A full reload: hides the empty view, empties the list and redraws it at once, then
            // requests page 1 with refreshTag set.
            tvEmpty.setVisibility(View.INVISIBLE);
            index=0;
            refreshTag=1;
            postsItem.clear();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
            pageNum=1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Sets loadTag so dataDeal and onFail treat the response as a next-page load.
            tvEmpty.setVisibility(View.INVISIBLE);
            loadTag=1;
            // pageNum advances before the request, so each pull-up asks for the next unseen page;
            // onFail steps it back when the request fails.
            pageNum++;
            getData();


        }


    }

    //返回键处理
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted on both ways out, this and the back icon, so the caller always
        // learns whether a post was opened.
        EventBus.getDefault().post(new NewsEvent(numResult));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_fanhui:
                EventBus.getDefault().post(new NewsEvent(numResult));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("xxxxxxxx","回调");
        // On return from the detail screen, reloads the read IDs from NewsDao and redraws, so the
        // post just opened turns grey.
        newsIdInLocal.clear();
        newsIdInLocal=NewsDao.getNewsIdByType(userId,typeId);
        adapter.notifyDataSetChanged();
        Log.e("xxxxxxxx","回调了");
    }
}
