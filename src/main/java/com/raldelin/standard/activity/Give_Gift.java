/*
 * Shows a paged, pull-to-refresh list of gifts and lets the user send one to another user. A
 * pull-down empties dataBeen_item and asks for page 1. A pull-up asks for the next page. Both go
 * through getData to the shared NetUtil, which calls back onSuccess or onFail on this activity.
 * onSuccess routes each reply by its request path: gift-list replies go to dataDeal, which parses
 * them with Gson, appends the items and ends the refresh, while send-gift replies only show a
 * toast. refreshTag and loadTag record which kind of pull is waiting for a reply, and pageNum
 * holds the page to request next.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.Giftdomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.listener.OnResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.utils.SelfDialog2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class Give_Gift extends Activity implements View.OnClickListener, OnResponseListener ,OnObjectResponseListener{

    private PullToRefreshListView pulllv;
    private ImageView iv_fanhui;
    private TextView tv_empty;
    private int subtotal,total;
    /**
     * Number of items asked for per page; it is sent as a string with every gift-list request.
     */
    private int pageSize = 10;
    /**
     * Page to request next. A pull-down sets it to 1, a pull-up raises it before sending, and
     * onFail lowers it again after a failed pull-up.
     */
    private int pageNum = 1;
    private int index = 0;
    /**
     * Set to 1 by a pull-up and cleared once its reply is handled, so dataDeal knows it must
     * notify the adapter and close the footer.
     */
    private int loadTag = 0;
    /**
     * Set to 1 by a pull-down and cleared in dataDeal after the adapter has been created or
     * notified.
     */
    private int refreshTag = 0;
    /**
     * Item count of the last gift-list page. dataDeal sets it, and a non-zero reply code sets it
     * to 0. showLoadResult shows 没有更多 when it is 0.
     */
    private int subTotal;
    private TextView tv_title;

    private giftadapter adapter;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * Backing list shared with giftadapter, which keeps this same reference, so it is cleared and
     * appended in place and never replaced.
     */
    List<Giftdomain.DataBean> dataBeen_item = new ArrayList<>();
    /**
     * Recipient of the gift, taken from the intent extra "userId". The sender, userid, comes from
     * the userInfo preferences.
     */
    private String touserId;
    private String userid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persongz);
        findView();
        pulllv.setOnRefreshListener(new Give_Gift.MyRefreshListener());
        setHint(pulllv);
        // setRefreshing(true) starts the header refresh, which runs onPullDownToRefresh and so
        // requests page 1.
        autoRefresh();
    }

    public void findView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("礼物列表");
        Bundle bunlde = getIntent().getExtras();
        // The starting intent is expected to carry a "userId" extra naming the gift recipient.
        touserId = bunlde.getString("userId");

        SharedPreferences prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Sender id, or null when the preference has not been stored.
        userid = prefs.getString("userId", null);

        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(this);
        tv_empty = (TextView) findViewById(R.id.tv_empty);

        pulllv = (PullToRefreshListView) findViewById(R.id.lv_rank_list);

    }

    public void autoRefresh() {
        // Deferred by 100 ms through the view's message queue rather than called directly in
        // onCreate.
        pulllv.postDelayed(new Runnable() {
            @Override
            public void run() {
                pulllv.setRefreshing(true);
            }
        }, 100);
    }

    public void setHint(final PullToRefreshListView refreshView) {
        // Proxy (false, true) labels the footer used by pull-up. The (true, false) calls below
        // label the header used by pull-down.
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    public void showRefreshResult(PullToRefreshListView refreshView) {
        refreshView.onRefreshComplete();
    }

    public void showLoadResult(PullToRefreshListView refreshView) {
        // subTotal 0 means the last reply held no items or a non-zero code, so the user is told
        // there is no more. The refresh ends in both branches.
        if (subTotal == 0) {
            Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        } else {
            refreshView.onRefreshComplete();
        }
    }

    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            tv_empty.setVisibility(View.INVISIBLE);
            // Paging is reset and the shared list emptied before the request, so the reply
            // rebuilds the list from page 1. Notifying the adapter clears the visible rows at
            // once.
            index = 0;
            refreshTag = 1;
            dataBeen_item.clear();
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
            // Asks for the page after the last one requested. For example, after pages 1 and 2
            // this sends pageNum 3.
            pageNum = pageNum + 1;
            getData();

        }

    }


    public void getData(){
        // The shared NetUtil and the API proxy are fetched again on every call. This activity is
        // registered as the listener before sending, so the reply reaches onSuccess or onFail.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // Paging values go out as strings. For example, pageSize 10 and pageNum 2 give "10" and
        // "2".
        Call<String> call = mRequestApi.Gift_list(pageSize + "", pageNum + "");
        mNetUtil.httpRequest(this, call);
    }

    /**
     * Sends num copies of gift giftId from userid to touserId. The reply comes back to onSuccess
     * under the buygift path, through the same listener as the list requests.
     */
    public void Send_liwu(String userid,String touserId,String giftId,String num){
        mNetUtil  = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.Send_Gift(userid,touserId,giftId,num);
        mNetUtil.httpRequest(this,call);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    /*
  礼物列表
   */
    @Override
    public void onSuccess(String type, String code, String response) {
        // Gift-list replies: code "0" carries data, and any other code is treated as the end of
        // paging.
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=gift")){
            if (code.equals("0")){
                dataDeal(response);
            }else {
                Log.e("sub--->","进来了");
                // Handles the reply like an empty page: subTotal 0 makes showLoadResult show 没有更多,
                // and loadTag is cleared. refreshTag is left as it is here.
                subTotal = 0;
                showLoadResult(pulllv);
                loadTag = 0;
            }
        }
        // Send-gift replies only show a toast. Codes other than "0", "1" and "-100" show nothing,
        // and the list is not touched.
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=buygift")){
            if (code.equals("0")){
                Toast.makeText(this, "赠送成功", Toast.LENGTH_SHORT).show();
            }else if (code.equals("1")){
                Toast.makeText(this, "参数不能为空！", Toast.LENGTH_SHORT).show();
            }else if (code.equals("-100")){
                Toast.makeText(this, "库存不足或积分不足", Toast.LENGTH_SHORT).show();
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

    @Override
    public void dataDeal(String data) {
        Gson gson = new Gson();
        // Gson maps the JSON onto Giftdomain. getData() gives the page's items and getSubtotal()
        // gives their count.
        Giftdomain giftdomain = gson.fromJson(data, Giftdomain.class);

        List<Giftdomain.DataBean> gfdataBeen = giftdomain.getData();//data所有数据

        subTotal = giftdomain.getSubtotal();//本次加载的条数

        // Copies each bean field by field into a new DataBean appended to the shared list. After
        // page 2 the list holds the page 1 items followed by the page 2 items.
        for (int i = 0;i<gfdataBeen.size();i++){
            int GOOD_ID = gfdataBeen.get(i).getGOOD_ID();
            String GOOD_IMG = gfdataBeen.get(i).getGOOD_IMG();
            String GOOD_NAME = gfdataBeen.get(i).getGOOD_NAME();
            int CHARM_SCORE = gfdataBeen.get(i).getCHARM_SCORE();
            int GOOD_SCORE = gfdataBeen.get(i).getGOOD_SCORE();
            int row_identityid = gfdataBeen.get(i).getRow_identityid();
            dataBeen_item.add(new Giftdomain.DataBean(GOOD_ID, GOOD_IMG, GOOD_NAME, CHARM_SCORE, GOOD_SCORE, row_identityid));
        }


        // The empty hint shows only when the whole accumulated list is empty. An empty later page
        // leaves the existing rows in place.
        if (dataBeen_item.isEmpty()) {
            tv_empty.setVisibility(View.VISIBLE);
        }
        if (refreshTag == 1) {
            // The adapter is created on the first successful pull-down and wraps dataBeen_item
            // itself. Later updates only need notifyDataSetChanged.
            if (adapter == null) {
                adapter = new giftadapter(dataBeen_item,this);
                pulllv.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showRefreshResult(pulllv);
            refreshTag = 0;
        }

        // Uses the adapter created by an earlier pull-down.
        if (loadTag == 1){
            adapter.notifyDataSetChanged();
            showLoadResult(pulllv);
            loadTag = 0;
        }
    }

    /**
     * Keeps the list reference it is given, so it sees every change made to dataBeen_item.
     */
    class giftadapter extends BaseAdapter{
        private List<Giftdomain.DataBean> list;
        private Context mContext;
        private LayoutInflater mInflater;

        public giftadapter(List<Giftdomain.DataBean> list, Context Context) {
            this.list = list;
            this.mContext = Context;
            mInflater = LayoutInflater.from(mContext);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When convertView is given, the recycled row and its Gift_Holder are reused. Only new
            // rows are inflated and have their children looked up.
            final Gift_Holder holder;
            if (convertView == null){
                convertView = mInflater.inflate(R.layout.give_gift_item, null);
                holder = new Gift_Holder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_coursePicture);
                holder.buy_iv = (ImageView) convertView.findViewById(R.id.buy_iv);
                holder.name = (TextView) convertView.findViewById(R.id.tv_courseName);
                holder.meili = (TextView) convertView.findViewById(R.id.tv_meili);
                holder.jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
                convertView.setTag(holder);
            }else {
                holder = (Gift_Holder) convertView.getTag();
            }

            final Giftdomain.DataBean itemdata = list.get(position);

            // A non-empty image url is loaded by the ImageLoader. An empty one still calls
            // displayImage with null, so a recycled view does not keep the picture it showed
            // before.
            if (!itemdata.getGOOD_IMG().isEmpty()){
                holder.iv.setBackgroundResource(R.color.transparent);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(itemdata.getGOOD_IMG(), holder.iv);
            } else {
                ImageLoader.getInstance().displayImage(null, holder.iv);
            }
            holder.name.setText(itemdata.getGOOD_NAME());
            holder.meili.setText("魅力值:" + itemdata.getCHARM_SCORE());
            holder.jifen.setText("积分:" + itemdata.getGOOD_SCORE());

            // A new listener is set on each bind and captures this position's itemdata, so the buy
            // button acts on the item the row currently shows.
            holder.buy_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        final SelfDialog2 sf2 = new SelfDialog2(Give_Gift.this);
                        sf2.setMessage("请选择礼物数量");
                        sf2.setYesOnclickListener("确认", new SelfDialog2.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // A count of 0 is refused with a toast. Any other count is sent as
                                // a string through Send_liwu. The dialog closes in both cases.
                                int count = sf2.getcount();
                                if (count != 0){
                                    Send_liwu(userid,touserId,itemdata.getGOOD_ID()+"",count+"");
                                }else {
                                  Toast.makeText(Give_Gift.this, "礼物数量不能为0", Toast.LENGTH_SHORT).show();
                                }
                                sf2.dismiss();
                            }
                        });
                        sf2.setNoOnclickListener("取消", new SelfDialog2.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                sf2.dismiss();
                            }
                        });
                        sf2.show();



                }
            });
            return convertView;
        }
    }

    /**
     * Holds a row's child views in the row's tag, so reused rows skip findViewById.
     */
    class Gift_Holder{
        ImageView iv;
        ImageView buy_iv;
        TextView name;
        TextView meili;
        TextView jifen;
    }


}
