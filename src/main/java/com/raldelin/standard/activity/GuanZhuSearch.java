/*
 * Shows a paged list of users that can be followed, filtered by two choice lists: quyu, filled
 * from the address reply, and jibie, filled from the head reply, both requested at start-up. Every
 * request goes through the NetUtil singleton with this activity as its listener, and onSuccess
 * tells the replies apart by their type string. List pages go to dataDeal and the choice lists go
 * to chuli_diqu and chuli_jibie. Pull gestures and filter taps set pageNum and refreshTag or
 * loadTag before calling getData, and dataDeal reads those tags to decide whether to rebuild or
 * extend itembean. A row's button posts a Handler message that sends the follow request, and a
 * successful reply removes that user from itembean.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.AddguanzhuDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Handles taps on the two filter bars and the back icon, and receives every NetUtil reply this
 * screen asks for.
 */
public class GuanZhuSearch extends Activity implements View.OnClickListener,OnObjectResponseListener {

    private RelativeLayout quyurel;
    private ListView lv_bm_lv;
    private ListView lv_zw_lv;
    private RelativeLayout jibierel;
    /**
     * Filled by chuli_diqu from each ADDRESS_NAME in the address reply; until that reply arrives
     * it is null and lv_bm_lv has no adapter.
     */
    private String[] quyu;
    /**
     * Filled by chuli_jibie from each HEAD_NAME in the head reply; null until then.
     */
    private String[] jibie;
    private diquadapter adapter1;
    private jibieadapter adapter2;
    private TextView tv_bm,tv_Jbie;
    private PullToRefreshListView pulllv;
    private TextView tv_title;
    private LinearLayout lly3;
    private TextView tv_empty;
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    /**
     * Created by dataDeal on the first refresh reply and bound to itembean itself, so later
     * changes to itembean only need notifyDataSetChanged.
     */
    private guanzhuadapter2 adapter;

    /**
     * Rows per page, sent as a string with every list request.
     */
    private int pageSize = 10;
    /**
     * Page index starting at 1; a pull-up adds one, while a pull-down or a filter pick resets it
     * to 1, for example page 3 becomes 1 after a filter pick.
     */
    private int pageNum = 1;
    private int total;
    private String userid;
    /**
     * Subtotal from the latest list reply, or 0 after a rejected reply; zero makes showLoadResult
     * show the no-more toast.
     */
    private int subTotal;
    /**
     * Rows shown in pulllv: cleared on pull-down or filter change, appended to by dataDeal, and
     * trimmed when a follow succeeds.
     */
    List<AddguanzhuDomain.DataBean.dtTeacherInfo> itembean = new ArrayList<>();
    /**
     * USER_ID of the row whose follow button was tapped last, used to find that row when the
     * follow reply arrives.
     */
    int dele_item;
    /**
     * Created with the activity, so a message from a row click runs jia_guanzhu on that thread;
     * what 1 carries the target USER_ID in obj, which is turned into a string for the request.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    jia_guanzhu(userid,""+msg.obj);
                    break;
            }
        }
    };
    private ImageView iv_fanhui;
    private int index = 0;
    /**
     * loadTag and refreshTag mark which kind of list request is outstanding, so dataDeal knows
     * whether to append and finish a load-more or to rebuild; each is reset to 0 once handled.
     */
    private int loadTag = 0;
    private int refreshTag = 0;
    /**
     * True while the matching dropdown is closed; onClick and the item click both toggle it, so
     * the next header tap does the opposite.
     */
    private boolean bm_flag = true;
    private boolean jb_flag = true;
    /**
     * The filters the pull gestures send; each is set when a choice is tapped and starts empty.
     */
    private String str_bm = "";
    private String str_jb="";
    private String str_name="";
    /**
     * 1 until the first filter pick, then 2; onSuccess uses it to decide what a list reply with a
     * non-zero code means.
     */
    private int dianji_flag = 1;
    private int subtotal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The two choice lists and the first page are requested one after another; onSuccess sorts
        // the replies by type, so their arrival order does not change which handler runs.
        findView();
        getbumen();
        getjibie();
        // The listener is attached before autoRefresh posts its delayed refresh, so the first
        // refresh reaches MyRefreshListener.
        pulllv.setOnRefreshListener(new MyRefreshListener());
        setHint(pulllv);
        autoRefresh();
    }
    public void findView(){
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_bm = (TextView)findViewById(R.id.tv_bm);
        tv_Jbie = (TextView)findViewById(R.id.tv_Jbie);
        lly3 = (LinearLayout)findViewById(R.id.lly3);
        quyurel = (RelativeLayout)findViewById(R.id.quyurel);
        jibierel = (RelativeLayout)findViewById(R.id.jibierel);
        quyurel.setOnClickListener(this);
        jibierel.setOnClickListener(this);

        SharedPreferences sp = getSharedPreferences("userInfo",Activity.MODE_PRIVATE);
        // Null when no userId is stored; it is sent with every list and follow request.
        userid = sp.getString("userId",null);

        iv_fanhui = (ImageView)findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(this);
        tv_empty = (TextView)findViewById(R.id.tv_empty);
        pulllv = (PullToRefreshListView)findViewById(R.id.lv_rank_list);
        lv_bm_lv = (ListView)findViewById(R.id.lv_bm_lv);
        lv_bm_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // A pick shows the choice, goes back to page 1, hides the dropdown and sets
                // refreshTag so dataDeal treats the reply as a new list. The level sent is the
                // current text of tv_Jbie, not str_jb.
                tv_bm.setText(quyu[position]);
                dianji_flag = 2;
                str_bm = quyu[position];
                pageNum = 1;
                lv_bm_lv.setVisibility(View.GONE);
                // The dropdown was open (bm_flag false), so toggling sets it back to true to match
                // the hidden list.
                bm_flag = !bm_flag;
                refreshTag =1;
                // Cleared and notified before the request, so the old rows disappear right away
                // instead of staying until the reply.
                itembean.clear();
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }

                getData(quyu[position],tv_Jbie.getText().toString(),""+tv_title.getText().toString());
            }
        });
        lv_zw_lv = (ListView)findViewById(R.id.lv_zw_lv);
        lv_zw_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Same steps as the quyu pick; here the quyu value sent is the current text of
                // tv_bm.
                tv_Jbie.setText(jibie[position]);
                dianji_flag = 2;
                str_jb = jibie[position];
                lv_zw_lv.setVisibility(View.GONE);
                jb_flag = !jb_flag;
                refreshTag =1;
                pageNum = 1;
                itembean.clear();
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }

                getData(tv_bm.getText().toString(),jibie[position].toString(),""+tv_title.getText().toString());
            }
        });

    }
    public void autoRefresh() {
        // Puts pulllv into its refreshing state after 100 ms; the first page is then loaded
        // through the refresh listener, the same path as a manual pull-down.
        pulllv.postDelayed(new Runnable() {
            @Override
            public void run() {
                pulllv.setRefreshing(true);

            }
        }, 100);
    }
    /**
     * Passing (false, true) sets the footer labels used by pull-up, and passing (true, false) sets
     * the header labels used by pull-down.
     */
    public void setHint(PullToRefreshListView refreshView){
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");

    }

    public void showRefreshResult(final PullToRefreshListView refreshView){
        refreshView.onRefreshComplete();
    }

    /**
     * Always ends the refresh animation; if the last list reply left subTotal at 0, a no-more
     * toast is shown first.
     */
    public void showLoadResult(final PullToRefreshListView refreshView){
        if (subTotal==0){
            Toast.makeText(GuanZhuSearch.this,"没有更多",Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();

        }else {
            refreshView.onRefreshComplete();
        }

    }
    public void sss(){
        final AsyncHttpClient client = new AsyncHttpClient();
    }

    /**
     * Requests page pageNum of pageSize rows for the given filters and name, with an empty fifth
     * argument, so callers must set pageNum and the tags first. For example, a pull-up from page 1
     * sends "10" and "2". The reply arrives in onSuccess under the addfollowlist type.
     */
    public void getData(String bumen,String jiebie,String name){
        Log.e("userid------>",userid);
        Log.e("pageSize------>",""+pageSize);
        Log.e("pageNum    ------>",""+pageNum);
        Log.e("部门------>",bumen);
        Log.e("级别------>",jiebie);
        Log.e("NAME------>",name);
        mNetUtil = NetUtil.getInstance();
        // The API proxy is rebuilt and this activity is registered as the listener again before
        // every call; the three methods below do the same.
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.Addfollowlist(userid,""+pageSize,""+pageNum,bumen,"",jiebie,name);
        mNetUtil.httpRequest(this, call);


    }
    /**
     * Fetches the list that fills quyu; the reply comes back under the address type.
     */
    public void getbumen(){
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.Address_list("");
        mNetUtil.httpRequest(this, call);


    }
    /**
     * Fetches the list that fills jibie; the reply comes back under the head type.
     */
    public void getjibie(){
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.Jibie_list("");
        mNetUtil.httpRequest(this, call);
    }
    /**
     * Sends the follow request for adduserid on behalf of userid; the reply comes back under the
     * addfollow type.
     */
    public void jia_guanzhu(String userid,String adduserid){
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.Jia_gz(userid,adduserid);
        mNetUtil.httpRequest(this, call);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.quyurel:
            // When the dropdown is closed, it is opened and the lly3 container is shown; when it
            // is open, only the list is hidden and lly3 stays visible.
            if (bm_flag==true){
                lly3.setVisibility(View.VISIBLE);
                lv_bm_lv.setVisibility(View.VISIBLE);
                bm_flag = !bm_flag;
            }else {
                lv_bm_lv.setVisibility(View.GONE);
                bm_flag = !bm_flag;

            }
                break;
            case R.id.jibierel:
            if (jb_flag==true){
                lly3.setVisibility(View.VISIBLE);
                lv_zw_lv.setVisibility(View.VISIBLE);
                jb_flag = !jb_flag;
            }else {
                lv_zw_lv.setVisibility(View.GONE);
                jb_flag = !jb_flag;

            }
                break;

            case R.id.iv_fanhui:
                finish();
                break;

        }
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Code "0" is parsed normally. Before any filter pick, another code is read as the end of
        // the data: subTotal is forced to 0 so the no-more toast shows and the spinner stops.
        // After a filter pick, the reply still goes to dataDeal so the cleared list and the empty
        // view are updated.
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=addfollowlist")){
            if (code.equals("0")){
                Log.e("eee--->","进来了");
                dataDeal(response);
            }else {
                if (dianji_flag==1){
                    Log.e("sub--->","进来了");
                    subTotal = 0;
                    showLoadResult(pulllv);
                    loadTag = 0;
                }else {
                    dataDeal(response);
                }
            }
        }

        if (type.equals("interface/JsonAjaxNew.aspx?servletName=address")){
            if (code.equals("0")){
                chuli_diqu(response);
            }
        }
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=head")){
            if (code.equals("0")){
                chuli_jibie(response);
            }
        }
        // Rows are matched by comparing USER_ID with dele_item, the id stored when the button was
        // tapped.
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=addfollow")){
            if (code.equals("0")){
                // drop the newly followed user from the list
                for (int i=0;i<itembean.size();i++){
                    if (itembean.get(i).getUSER_ID()==dele_item){
                         itembean.remove(i);
                    }
                }
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                Toast.makeText(this,"已关注",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Fills quyu from the ADDRESS_NAME of each entry in the data array and attaches a new adapter.
     * If the JSON is malformed or a key is missing, the error is logged and lv_bm_lv keeps its
     * previous adapter.
     */
    public void chuli_diqu(String response){
        try {
            JSONObject jo = new JSONObject(response);
            JSONArray ja = jo.getJSONArray("data");
            quyu = new String[ja.length()];

            for (int i = 0;i<ja.length();i++){
                JSONObject job = ja.getJSONObject(i);
                quyu[i] = job.getString("ADDRESS_NAME");
            }
            adapter1 = new diquadapter(quyu,GuanZhuSearch.this);
            lv_bm_lv.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();



        }catch (Exception e){
            Log.e("----->",e.toString());

        }
    }
    /**
     * Same steps as chuli_diqu, using HEAD_NAME to fill jibie and lv_zw_lv.
     */
    public void chuli_jibie(String response){
        try {
            JSONObject jo = new JSONObject(response);
            JSONArray ja = jo.getJSONArray("data");
            jibie = new String[ja.length()];

            for (int i = 0;i<ja.length();i++){
                JSONObject job = ja.getJSONObject(i);
                jibie[i] = job.getString("HEAD_NAME");
            }
            adapter2 = new jibieadapter(jibie,GuanZhuSearch.this);
            lv_zw_lv.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();



        }catch (Exception e){
            Log.e("----->",e.toString());

        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(GuanZhuSearch.this,"网络异常",Toast.LENGTH_SHORT).show();
        // A failed load-more asks for the same page next time. refreshTag stays set after a failed
        // refresh, so the next reply still builds or refreshes the list.
        if (loadTag==1){
            pageNum--;
        }
        loadTag=0;
        // Stops the spinner whichever direction was pulled.
        pulllv.onRefreshComplete();
    }

    @Override
    public void dataDeal(String data) {
        Gson gson = new Gson();

        AddguanzhuDomain guanZhuDomain = gson.fromJson(data, AddguanzhuDomain.class);
        List<AddguanzhuDomain.DataBean.dtTeacherInfo> dataBeen = guanZhuDomain.getData().getDtTeacherInfo();
        // The reply's subtotal decides, through showLoadResult, whether the no-more toast appears.
        subTotal =guanZhuDomain.getSubtotal();
        for (int i=0;i<dataBeen.size();i++){
            String STU_PIC = dataBeen.get(i).getSTU_PIC();
            String  STU_CNNAME = dataBeen.get(i).getSTU_CNNAME();
            String  HEAD_NAME = dataBeen.get(i).getHEAD_NAME();
            int CONCERNE_LENTH = dataBeen.get(i).getCONCERNE_LENTH();
            int BE_CONCERNE_LENTH = dataBeen.get(i).getBE_CONCERNE_LENTH();
            int USER_ID = dataBeen.get(i).getUSER_ID();
            int row_identityid = dataBeen.get(i).getRow_identityid();

            itembean.add(new AddguanzhuDomain.DataBean.dtTeacherInfo(STU_PIC,STU_CNNAME,HEAD_NAME,
                    CONCERNE_LENTH,BE_CONCERNE_LENTH,USER_ID,row_identityid));

        }
        // The empty view depends on the whole list after appending, not only on this reply, so an
        // empty last page keeps the earlier rows visible.
        if (itembean.isEmpty()){
            tv_empty.setVisibility(View.VISIBLE);
        }else {

            tv_empty.setVisibility(View.GONE);
        }

        // The adapter is built on the first refresh only; later refreshes reuse it because it
        // holds the same itembean.
        if(refreshTag==1){
            if(adapter==null){
                adapter = new guanzhuadapter2(itembean, GuanZhuSearch.this);
                pulllv.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
            showRefreshResult(pulllv);
            refreshTag=0;
        }
        if(loadTag==1){
            // Needs adapter to exist already, which is true once a refresh reply has been handled.
            adapter.notifyDataSetChanged();
            showLoadResult(pulllv);
            loadTag=0;

        }

    }

    /**
     * Holds itembean by reference, so it sees every change made by dataDeal and onSuccess once
     * notified.
     */
    class guanzhuadapter2 extends BaseAdapter{

        private List<AddguanzhuDomain.DataBean.dtTeacherInfo> list;
        private Context mContext;
        private LayoutInflater mInflater;
        public guanzhuadapter2(List<AddguanzhuDomain.DataBean.dtTeacherInfo> list, Context context) {
            this.list = list;
            this.mContext = context;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyGZ_Holder guanzhu_holder;
            if (convertView == null){
                convertView = mInflater.inflate(R.layout.myguanzhu_item,null);
                guanzhu_holder = new MyGZ_Holder();
                guanzhu_holder.iv_head = (ImageView)convertView.findViewById(R.id.iv_coursePicture);
                guanzhu_holder.delect_iv = (ImageView)convertView.findViewById(R.id.delect_iv);
                guanzhu_holder.tv_name = (TextView)convertView.findViewById(R.id.tv_courseName);
                guanzhu_holder.tv_jibie = (TextView)convertView.findViewById(R.id.tv_jibie);
                guanzhu_holder.tv_guanzhu = (TextView)convertView.findViewById(R.id.tv_guanzhu);
                guanzhu_holder.tv_fans = (TextView)convertView.findViewById(R.id.tv_fans);
                convertView.setTag(guanzhu_holder);
            }else {
                guanzhu_holder = (MyGZ_Holder)convertView.getTag();
            }
            // Set on every bind because row views are reused for other positions.
            guanzhu_holder.delect_iv.setBackgroundResource(R.drawable.jiaguanzhu);
            final AddguanzhuDomain.DataBean.dtTeacherInfo itemdata = list.get(position);
            // An empty picture URL still passes null to ImageLoader for this view, so a reused row
            // is not left with the earlier user's image request.
            if (!itemdata.getSTU_PIC().isEmpty()){
                guanzhu_holder.iv_head.setBackgroundResource(R.color.transparent);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(itemdata.getSTU_PIC(),guanzhu_holder.iv_head);
            } else {
                ImageLoader.getInstance().displayImage(null, guanzhu_holder.iv_head);
            }
            guanzhu_holder.tv_name.setText(itemdata.getSTU_CNNAME());
            guanzhu_holder.tv_jibie.setText(itemdata.getHEAD_NAME());
            guanzhu_holder.tv_guanzhu.setText("关注:"+itemdata.getCONCERNE_LENTH());
            guanzhu_holder.tv_fans.setText("粉丝:"+itemdata.getBE_CONCERNE_LENTH());
            // A new listener is set on every bind and captures this position's item; a click
            // stores dele_item and passes the USER_ID through handler to jia_guanzhu.
            guanzhu_holder.delect_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dele_item = itemdata.getUSER_ID();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = itemdata.getUSER_ID();
                    handler.sendMessage(msg);

                }
            });


            return convertView;
        }
        class MyGZ_Holder{
            ImageView iv_head;
            TextView tv_name;
            TextView tv_jibie;
            TextView tv_guanzhu;
            TextView tv_fans;
            ImageView delect_iv;

        }
    }
    /**
     * Pull-down reloads from page 1 into an empty list; pull-up asks for the next page and appends
     * it.
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            tv_empty.setVisibility(View.INVISIBLE);
            index = 0;
            refreshTag = 1;
            itembean.clear();
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;

            getData(str_bm,str_jb,""+tv_title.getText().toString());
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // If this request fails, onFail lowers pageNum again so the same page is requested
            // next time.
            tv_empty.setVisibility(View.INVISIBLE);

            loadTag = 1;
            pageNum++;
            getData(str_bm,str_jb,""+tv_title.getText().toString());

        }
    }
    /**
     * Shows one text row per level name using the bunem_item layout.
     */
    class jibieadapter extends BaseAdapter{

        public jibieadapter(String[] list, Context context) {
        this.list = list;
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);

        }

        private String[] list;
        private Context mContext;
        private LayoutInflater mInflater;

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            quyuHolder holder;
            if (convertView == null){
                holder = new quyuHolder();
                convertView = mInflater.inflate(R.layout.bunem_item,null);
                holder.tv = (TextView)convertView.findViewById(R.id.tv_namecity);
                convertView.setTag(holder);
            }else {
                holder = (quyuHolder)convertView.getTag();
            }
            holder.tv.setText(list[position]);
            return convertView;
        }
        class quyuHolder{
            TextView tv;

        }
    }

    /**
     * Same row binding as jibieadapter, used for the quyu names in lv_bm_lv.
     */
    class diquadapter extends BaseAdapter{

        public diquadapter(String[] list, Context context) {
            this.list = list;
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);

        }

        private String[] list;
        private Context mContext;
        private LayoutInflater mInflater;

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            quyuHolder holder;
            if (convertView == null){
                holder = new quyuHolder();
                convertView = mInflater.inflate(R.layout.bunem_item,null);
                holder.tv = (TextView)convertView.findViewById(R.id.tv_namecity);
                convertView.setTag(holder);
            }else {
                holder = (quyuHolder)convertView.getTag();
            }
            holder.tv.setText(list[position]);
            return convertView;
        }
        class quyuHolder{
            TextView tv;

        }
    }
}
