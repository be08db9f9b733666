/*
 * Shows courses in four tabs ("1" to "4"; the class's own comments call them online, face-to-face,
 * training and live), with pull-to-refresh paging, keyword search and a two-level category filter.
 * onCreate reads the user id and the starting type, shows that tab's grid and triggers a refresh.
 * The refresh listener sends either a plain list request or, when keyword is non-empty, a search
 * request carrying keyword and type_id, through the shared NetUtil with this activity as listener.
 * onSuccess routes each reply by courseType to playdata, which parses it into that tab's
 * CourseItem list and ends the grid's pull indicator. A delayed Handler message loads the filter
 * categories into lv1 and lv2, and picking one sets type_id and reloads the current tab. The
 * courseType field is the state every branch keys on, so it has to match the visible grid both
 * when a request is sent and when its reply arrives.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.bean.CourseItem;
import com.raldelin.standard.domain.OnlineAndFaceCourseDomain;
import com.raldelin.standard.domain.TrainDomain;
import com.raldelin.standard.domain.XuanKeSerarch;
import com.raldelin.standard.domain.ZhiBoDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class
OnlineAndFaceCourseMainActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    /**
     * Selected tab as a string "1" to "4". onCreate overwrites it from the intent, the tab
     * listener sets it, and every request, reply route and item click branches on it.
     * setRadioGroup and autoRefresh treat any value other than "1", "2" or "3" as the live tab.
     */
    private String courseType = "1";

    // 当前页面请求的数据条数
    private int pageSize = 10;
    // 当前页面请求的页码
    private int onlinePageNum = 1;
    /**
     * Each tab keeps its own page number, so paging one tab does not move another. Pull-down
     * resets the tab's number to 1, and pull-up adds 1 before the request; for example, two
     * pull-ups after a refresh ask for page 3 with pageSize 10.
     */
    private int facePageNum = 1;
    private int trainPageNum = 1;
    private int zhiboPageNum = 1;

    /**
     * Search keyword shared by all four tabs. Empty means the plain list request; any other value,
     * including the sentinel "zbs&&ABS" set when a category is picked, routes refreshes to the
     * search requests. It follows the text box through afterTextChanged, so typing replaces the
     * sentinel.
     */
    private String keyword = "";
    // 筛选分类列表
    ListView lv1;
    ListView lv2;
    /**
     * Adapters for the first-level category list lv1 and the second-level list lv2; adapter2 is
     * rebuilt each time a first-level row is clicked.
     */
    MyShaiXuanAdapter adapter;
    MyShaiXuanAdapter2 adapter2;
    // 筛选布局最外层容器
    LinearLayout lly3;
    // 装配请求获取的课程数据的集合
    private List<CourseItem> onlineCoursesData = new ArrayList<>();
    private List<CourseItem> faceCoursesData = new ArrayList<>();
    private List<CourseItem> trainCourseData = new ArrayList<>();
    private List<CourseItem> zhiboCourseData = new ArrayList<>();
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * The last course request sent. A tab switch cancels it, so a late reply can't land in the
     * list of the tab switched to.
     */
    private Call<String> courseCall;
    /**
     * Set to 1 by pull-up and by pull-down respectively. Both are shared by all tabs, and playdata
     * ends the matching indicator and resets the tag to 0 after it has applied whichever reply
     * comes next.
     */
    private int loadTag = 0;
    private int refreshTag = 0;
    /**
     * True while the filter panel is closed. Every path that opens or closes the panel flips it,
     * including picking a category, which also closes the panel.
     */
    private boolean Flag_shai = true;
    private EditText edKeyword;
    /**
     * Last parsed category reply. databeen and list1 both hold its getData() list, so an index
     * into either refers to the same first-level entry.
     */
    XuanKeSerarch xuan_data;
    List<XuanKeSerarch.Databean> databeen;
    List<XuanKeSerarch.Databean> list1;
    List<XuanKeSerarch.Databean.Tablebean> list2;
    /**
     * Header row of lv2 that holds the "全部" option. It takes position 0, so the positions of lv2's
     * items are shifted by one against list2.
     */
    View header;

    private PullToRefreshGridView gv_kc_online;
    private  PullToRefreshGridView gv_kc_face;
    private PullToRefreshGridView gv_kc_train;
    private PullToRefreshGridView gv_kc_zhibo;

    private CourseItemAdapter onlineAdapter;
    private CourseItemAdapter faceAdapter;
    private CourseItemAdapter trainAdapter;
    private CourseItemAdapter zhioboAdapter;

    /**
     * Subtotal from the latest course reply; showLoadResult shows the "没有更多" toast when it is 0.
     * For types 1 and 2 it is only updated when the reply's subtotal is present, so otherwise the
     * previous reply's value stays.
     */
    private int subTotal;
    private String userId;
    private RadioGroup rgOnlineFace;
    private TextView tvEmpty;
    private TextView tvHint;
    private ImageView fanhui;
    // 筛选布局打开关闭
    private RelativeLayout shaixuan_rel;
    // 筛选箭头图标
    private ImageView shaixuan_iv;
    // 二级分类列表头部的“全部”选项
    private TextView quanbu_tv;

    /**
     * Becomes true after a category reply with code "0". From then on dataDeal also passes each
     * course reply to shaixuan_list.
     */
    private boolean wangluo_flag = false;

    // 图片加载器
    private ImageLoader imageLoader ;

    /**
     * Created during field initialisation on the activity's main thread, so the delayed message
     * from onCreate runs GetShaiXuan there. It does this whatever the message's what value is.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GetShaiXuan();
        }
    };
    // 点击位置记住
    private int jizhu_flag = 0;

    /**
     * 在线、面授、实训和直播课程页面
     *
     * 1. 初始化控件，获取学员id和传入的课程类型，切换到对应的列表并自动刷新，延时请求筛选分类
     * 2. 上拉加载、下拉刷新时按当前课程类型和关键字请求数据
     * 3. 条目点击时根据课程类型跳转到对应的详情页面
     * 4. 切换RadioButton时显示对应列表，没有数据时自动刷新
     * 5. 输入关键字后点击搜索按钮，按当前课程类型请求数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_online_face);

        // 初始化控件
        findView();
        // 获取userId
        getUserId_2();
        // 获取传递过来的课程类型
        getCourseType();

        // 根据课程类型设置当前展示的背景类型
        setRadioGroup();

        // setRadioGroup above checks the starting button before the RadioGroup listener is
        // attached further down, so that first check does not run the tab-switch code.
        // getCourseType must run before it, because setRadioGroup and autoRefresh both read
        // courseType.
        fanhui.setOnClickListener(this);
        edKeyword.setOnClickListener(this);

        // 设置上下拉刷新
        gv_kc_online.setOnRefreshListener(new MyRefreshListener());
        // Every grid gets its own MyRefreshListener, but each instance branches on courseType
        // rather than on which grid was pulled.
        gv_kc_face.setOnRefreshListener(new MyRefreshListener());
        gv_kc_train.setOnRefreshListener(new MyRefreshListener());
        gv_kc_zhibo.setOnRefreshListener(new MyRefreshListener());

        // 自动刷新
        autoRefresh();
        // The category request is scheduled one second after start, later than the 100 ms delay
        // that autoRefresh uses for the first course refresh. Both requests go through the same
        // NetUtil instance with this activity as listener.
        handler.sendEmptyMessageDelayed(1, 1000);

        //单选按钮切换监听
        rgOnlineFace.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The empty-state label is hidden on every switch; playdata shows it again if the
                // new tab's list is still empty after a reply.
                tvEmpty.setVisibility(View.INVISIBLE);
                // 上一个标签的课程还没返回就切换时，取消这个请求，以免结果加到新标签的列表中；
                // 上一个标签结束刷新，切换回来时列表为空会重新加载
                if (courseCall != null) {
                    courseCall.cancel();
                }
                gv_kc_online.onRefreshComplete();
                gv_kc_face.onRefreshComplete();
                gv_kc_train.onRefreshComplete();
                gv_kc_zhibo.onRefreshComplete();
                // Each branch sets courseType before setRadioGroup, so the right grid becomes
                // visible. A tab that already holds data is shown as it was, without any request.
                if (checkedId == R.id.rb_online_kc) {
                    courseType = "1";
                    setRadioGroup();
                    // 当切换进来之后，适配器为空或者当前数据集合为空的时候，则执行刷新操作
                    if (onlineAdapter == null || onlineCoursesData.size() == 0){
                        autoRefresh();
                    }
                } else if (checkedId == R.id.rb_face_kc) {
                    courseType = "2";
                    setRadioGroup();
                    if (faceAdapter == null || faceCoursesData.size() == 0){
                        autoRefresh();
                    }
                } else if (checkedId == R.id.rb_training) {
                    courseType = "3";
                    setRadioGroup();
                    if (trainAdapter == null || trainCourseData.size() == 0){
                        autoRefresh();
                    }
                } else if (checkedId == R.id.rb_zhibo){
                    courseType = "4";
                    setRadioGroup();
                    // 当切换进来之后，适配器为空或者当前数据集合为空的时候，则执行刷新操作
                    if (zhioboAdapter == null || zhiboCourseData.size() == 0){
                        autoRefresh();
                    }
                }
            }
        });
        //设置搜索框的监听事件
        edKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // tvHint lies over the box as a placeholder: it is hidden while any text is
                // present and shown again when the text is cleared.
                if (s.length() > 0 ){
                    tvHint.setVisibility(View.INVISIBLE);
                }else {
                    tvHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 将输入框的内容赋值给我们定义的关键字
                keyword = s.toString();
            }
        });


    }

    /**
     * 1.findView
     *
     */
    public void findView() {
        fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        rgOnlineFace = (RadioGroup) findViewById(R.id.rg_online_face_kc);
        edKeyword = (EditText) findViewById(R.id.et_keyword);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        gv_kc_online = (PullToRefreshGridView) findViewById(R.id.gv_kc_online);
        gv_kc_face = (PullToRefreshGridView) findViewById(R.id.gv_kc_face);
        gv_kc_train = (PullToRefreshGridView) findViewById(R.id.gv_kc_train);
        gv_kc_zhibo = (PullToRefreshGridView) findViewById(R.id.gv_kc_zhibo);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        // 设置软键盘监听事件
        edKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) edKeyword.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(OnlineAndFaceCourseMainActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // With an empty keyword all four lists are cleared, so each other tab reloads
                    // when it is next selected, because onCheckedChanged refreshes a tab whose
                    // list is empty. With a keyword only the current tab reloads, through the
                    // pull-down path that clears its list.
                    if (keyword.equals("")){
                        onlineCoursesData.clear();
                        faceCoursesData.clear();
                        trainCourseData.clear();
                    zhiboCourseData.clear();
                    }
                    getAndShowCourseData();
                    return true;
                }
                return false;
            }
        });

        //设置外围控件
        shaixuan_rel = (RelativeLayout) findViewById(R.id.shaixuan_rel);
        shaixuan_rel.setOnClickListener(this);

        // 设置箭头图片
        shaixuan_iv = (ImageView) findViewById(R.id.shaixuan_iv);
        // 设置ListView
        lv1 = (ListView) findViewById(R.id.lv_bm_lv);
        lv2 = (ListView) findViewById(R.id.lv_zw_lv);

        lly3 = (LinearLayout) findViewById(R.id.lly3);
        // The header is inflated from the same row layout as the category rows, so its TextView
        // carries the id tv_namecity, and onClick handles that id as the "全部" option.
        header = View.inflate(OnlineAndFaceCourseMainActivity.this, R.layout.bunem_item, null);
        quanbu_tv = (TextView) header.findViewById(R.id.tv_namecity);
        quanbu_tv.setOnClickListener(this);
        quanbu_tv.setText("全部");
        quanbu_tv.setTextColor(getResources().getColor(R.color.cheng));
        lv2.addHeaderView(header);

        // 分类列表第一行点击事件
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // jizhu_flag is stored before notifyDataSetChanged, so the redraw highlights
                    // the clicked row. lv2 then gets a new adapter over that entry's second-level
                    // TABLE list. Any exception is logged and the lists stay as they were.
                    jizhu_flag = position;
                    adapter.notifyDataSetChanged();
                    list2 = list1.get(position).getTABLE();
                    adapter2 = new MyShaiXuanAdapter2(OnlineAndFaceCourseMainActivity.this, list2);
                    lv2.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                }catch (Exception ex){
                    Log.e("错误---->",ex.toString());
                }
            }
        });
        // 分类列表第二行点击事件
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position减1是因为列表有一个头部视图
                type_id = "" + databeen.get(jizhu_flag).getTABLE().get(position-1).getTYPE_ID();
                Log.e("---------->", keyword + "aaaaaa");
                // With no keyword the lists are cleared and keyword becomes the sentinel
                // "zbs&&ABS", so the refresh listener takes the search path, which is the only one
                // that sends type_id. Each search method turns the sentinel back into an empty
                // string before the request. A typed keyword is kept and sent together with
                // type_id.
                if (keyword.equals("")){
                    onlineCoursesData.clear();
                    faceCoursesData.clear();
                    trainCourseData.clear();
                    zhiboCourseData.clear();
                    Log.e("---------->", "进来了空的啊——————");
                    keyword = "zbs&&ABS";
                    Log.e("---------->", keyword + "aaaaaasdfasfsf");
                }

                getAndShowCourseData();
                shaixuan_iv.setImageDrawable(getResources().getDrawable(R.drawable.shaixuan2));
                lly3.setVisibility(View.GONE);
                lv1.setVisibility(View.GONE);
                lv2.setVisibility(View.GONE);
                // Closing the panel here flips Flag_shai the same way onClick does, which keeps
                // the flag in step with the panel's visibility.
                Flag_shai = !Flag_shai;
            }
        });





    }

    //获取用户Id
    public void getUserId_2() {
        // Reads the id stored under "userId". When none is stored, an empty string is used and
        // sent as it is with every course request.
        SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = share.getString("userId", "");
    }

    public void getCourseType(){
        Intent intent = getIntent();
        // 用自定义的类型来进行标志区分传递进来的是哪种类型的课程
        courseType = intent.getStringExtra("courseType");
    }

    /**
     * 实现根据课程类型设置当前展示的背景类型
     *
     */
    public void setRadioGroup(){
        // Checks the matching button and shows exactly one grid, hiding the other three with
        // INVISIBLE. Any type other than "1", "2" or "3" falls to the live tab.
        if (courseType.equals("1")){
            rgOnlineFace.check(R.id.rb_online_kc);
            gv_kc_face.setVisibility(View.INVISIBLE);
            gv_kc_online.setVisibility(View.VISIBLE);
            gv_kc_train.setVisibility(View.INVISIBLE);
            gv_kc_zhibo.setVisibility(View.INVISIBLE);
        }else if (courseType.equals("2")){
            rgOnlineFace.check(R.id.rb_face_kc);
            gv_kc_online.setVisibility(View.INVISIBLE);
            gv_kc_face.setVisibility(View.VISIBLE);
            gv_kc_train.setVisibility(View.INVISIBLE);
            gv_kc_zhibo.setVisibility(View.INVISIBLE);
        }else if (courseType.equals("3")) {
            rgOnlineFace.check(R.id.rb_training);
            gv_kc_online.setVisibility(View.INVISIBLE);
            gv_kc_face.setVisibility(View.INVISIBLE);
            gv_kc_train.setVisibility(View.VISIBLE);
            gv_kc_zhibo.setVisibility(View.INVISIBLE);
        }else {
            rgOnlineFace.check(R.id.rb_zhibo);
            gv_kc_online.setVisibility(View.INVISIBLE);
            gv_kc_face.setVisibility(View.INVISIBLE);
            gv_kc_train.setVisibility(View.INVISIBLE);
            gv_kc_zhibo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 3. 根据课程类型获取并且展示当前点击的课程类型的数据
     *
     */
    public void getAndShowCourseData(){

        // 显示当前课程类型对应的列表并自动刷新
        if (courseType.equals("1")){
            // Uses the same visibility switch as setRadioGroup but does not touch the RadioGroup,
            // and then calls autoRefresh. Every branch therefore ends in the pull-down path, which
            // clears the tab's list and requests page 1 with the current keyword and type_id.
            gv_kc_face.setVisibility(View.INVISIBLE);
            gv_kc_online.setVisibility(View.VISIBLE);
            gv_kc_train.setVisibility(View.INVISIBLE);
            gv_kc_zhibo.setVisibility(View.INVISIBLE);
            autoRefresh();
        }else if (courseType.equals("2")){
            gv_kc_online.setVisibility(View.INVISIBLE);
            gv_kc_face.setVisibility(View.VISIBLE);
            gv_kc_train.setVisibility(View.INVISIBLE);
            gv_kc_zhibo.setVisibility(View.INVISIBLE);
            autoRefresh();
        }else if (courseType.equals("3")) {
            gv_kc_online.setVisibility(View.INVISIBLE);
            gv_kc_face.setVisibility(View.INVISIBLE);
            gv_kc_train.setVisibility(View.VISIBLE);
            gv_kc_zhibo.setVisibility(View.INVISIBLE);
            autoRefresh();
        }else{
            gv_kc_online.setVisibility(View.INVISIBLE);
            gv_kc_face.setVisibility(View.INVISIBLE);
            gv_kc_train.setVisibility(View.INVISIBLE);
            gv_kc_zhibo.setVisibility(View.VISIBLE);
            autoRefresh();
        }
    }

    public void GetShaiXuan() {
        // Asks for the category tree with the argument "getsystemtype"; onSuccess's JsonAjaxNew
        // branch passes the reply to shaixuan_list. This call is not stored in courseCall, so a
        // tab switch does not cancel it.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.ShaiXuanList("getsystemtype");
        mNetUtil.httpRequest(this, call);
    }

    /**
     * 4. 根据条件请求指定类型指定页码指定关键字的数据
     * 网络请求获取所有在线课程数据的方法
     *
     * userId: 学员ID
     * courseType: 课程类别，在线课程:1 面授课程：2
     * pageSize: 页大小
     * pageNum: 页码
     */
    public void getAllOnlineData(){

        // Each request registers this activity as NetUtil's listener again before sending, then
        // stores the Call in courseCall so the next tab switch can cancel it. Example: with
        // pageSize 10 and onlinePageNum 2, the request sends type "1", size "10" and page "2".
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        courseCall = mRequestApi.getCourseType(userId, "1", "" + pageSize, "" + onlinePageNum);
        mNetUtil.httpRequest(this, courseCall);
    }

    /**
     * 网络请求获取所有面授课程数据的方法
     *
     * userId: 学员ID
     * courseType：课程类别，在线课程:1 面授课程：2
     * pageSize：页大小
     * pageNum：页码
     */
    public void getAllFaceData(){

        // Same as the online request, but with type "2" and facePageNum.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        courseCall = mRequestApi.getCourseType(userId, "2", "" + pageSize, "" + facePageNum);
        mNetUtil.httpRequest(this, courseCall);
    }

    /**
     * 网络请求获取所有实训课程
     *
     * userId: 学员ID
     * courseType：课程类别，在线课程:1 面授课程：2
     * pageSize：页大小
     * pageNum：页码
     */
    public void getAllTrainData(){
        // Same as the online request, but with type "3" and trainPageNum.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        courseCall = mRequestApi.getCourseType(userId, "3", "" + pageSize, "" + trainPageNum);
        mNetUtil.httpRequest(this, courseCall);
    }

    /**
     * 网络请求直播
     *
     * userId: 学员ID
     * courseType：课程类别，在线课程:1 面授课程：2
     * pageSize：页大小
     * pageNum：页码
     */
    public void getAllZhiBoData(){
        // Same as the online request, but with type "4" and zhiboPageNum.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        courseCall = mRequestApi.getCourseType(userId, "4", "" + pageSize, "" + zhiboPageNum);
        mNetUtil.httpRequest(this, courseCall);
    }

    /**
     * 网络请求获取搜索有关的在线课程数据
     *
     * userId:  学员ID
     * courseType:  课程类别，在线课程:1 面授课程：2
     * pageSize:    页大小
     * pageNum:     页码
     * keyword:     关键字
     */
    public void getOnlineSearchResult(String sp, int num){
        // The sentinel becomes an empty keyword here, so a category pick without typed text sends
        // "" plus type_id. type_id stays null until a category is chosen and is passed as it is.
        // Unlike the plain requests, the type sent is the courseType field.
        if (sp.equals("zbs&&ABS")){
            sp = "";
        }
        Log.e("----->", "ss" + sp + ":" + type_id + "aaaaaaaaaaaa");
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        courseCall = mRequestApi.getCoursename(userId, courseType, "" + pageSize, "" + num, sp, type_id);
        mNetUtil.httpRequest(this, courseCall);

    }

    /**
     * 网络请求获取搜索有关的面授课程数据
     *
     * userId:  学员ID
     * courseType:  课程类别，在线课程:1 面授课程：2
     * pageSize:    页大小
     * pageNum:     页码
     * keyword:     关键字
     */
    public void getFaceSearchResult(String sp, int num){
        // Same sentinel mapping and request as getOnlineSearchResult; the four search methods
        // differ only in which page number the caller passes in.
        if (sp.equals("zbs&&ABS")){
            sp = "";
        }
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        courseCall = mRequestApi.getCoursename(userId, courseType, "" + pageSize, "" + num, sp, type_id);
        mNetUtil.httpRequest(this, courseCall);
    }


    /**
     * 网络请求获取搜索有关的实训课程数据
     */
    public void getTrainSearchResult(String sp, int num){
        // Same sentinel mapping and request as the online search.
        if (sp.equals("zbs&&ABS")){
            sp = "";
        }
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        courseCall = mRequestApi.getCoursename(userId, courseType, "" + pageSize, "" + num, sp, type_id);
        mNetUtil.httpRequest(this, courseCall);
    }


    /**
     * 网络请求获取搜索有关的直播课程数据
     */
    public void getZhiBoSearchResult(String sp, int num){
        // Same sentinel mapping and request as the online search.
        if (sp.equals("zbs&&ABS")){
            sp = "";
        }
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        courseCall = mRequestApi.getCoursename(userId, courseType, ""+pageSize, ""+num, sp, type_id);
        mNetUtil.httpRequest(this, courseCall);
    }

    /**
     * 5. 封装一个拿到服务器的数据后进行解析处理的方法
     */

    public void onSuccess(String type, String code, String response) {
        // 判断当前的courseType
        if (type.equals("interface/jsonajaxs.aspx?servletName=CourseType")){
            // A response is routed by courseType as it is when the response arrives; a tab switch
            // cancels the request of the tab it leaves, so it is the request of the tab shown.
            // Only code "0" is handled; any other code in this branch and the next one does
            // nothing, so the pull indicator stays until the next success.
            if (("0".equals(code) && "1".equals(courseType))) {

                showRefreshResult(gv_kc_online);
                dataDeal(response);
            }else if (("0".equals(code) && "2".equals(courseType))) {

                showRefreshResult(gv_kc_face);
                dataDeal(response);
            }else if (("0".equals(code) && "3".equals(courseType))) {

                showRefreshResult(gv_kc_train);
                dataDeal(response);
            }else if (("0".equals(code) && "4".equals(courseType))) {

                showRefreshResult(gv_kc_zhibo);
                dataDeal(response);
            }
        }else if (type.equals("interface/jsonajaxs.aspx?servletName=coursename")){

            // Search replies are routed exactly like plain list replies, so both kinds land in the
            // same list for each tab.
            if (("0".equals(code) && "1".equals(courseType))) {

                showRefreshResult(gv_kc_online);
                dataDeal(response);
            }else if (("0".equals(code) && "2".equals(courseType))) {

                showRefreshResult(gv_kc_face);
                dataDeal(response);
            }else if (("0".equals(code) && "3".equals(courseType))) {

                showRefreshResult(gv_kc_train);
                dataDeal(response);
            }else if (("0".equals(code) && "4".equals(courseType))) {

                showRefreshResult(gv_kc_zhibo);
                dataDeal(response);
            }
        }else if(type.equals("interface/JsonAjaxNew.aspx?")){
            // Category reply: code "0" sets wangluo_flag and fills lv1; any other code shows the
            // "数据异常" toast.
            if ("0".equals(code)) {
                wangluo_flag = true;
                shaixuan_list(response);
            } else {
                Toast.makeText(OnlineAndFaceCourseMainActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Failures are ignored, so the pull indicator of a failed request stays until a later reply or
     * a tab switch ends it.
     */
    public void onFail(String obj) {
    }

    /**
     * 封装处理从服务器中拿到的数据的方法
     *
     * @param response
     */
    public void dataDeal(String response) {
        // The reply is passed on only for types "1" to "4", with the same call in each branch; any
        // other courseType drops it.
        if ("1".equals(courseType)){
            playdata(courseType, response);
        }else if ("2".equals(courseType)){
            playdata(courseType, response);
        }else if ("3".equals(courseType)){
            playdata(courseType, response);
        }else if ("4".equals(courseType)){
            playdata(courseType, response);
        }
        // Once wangluo_flag is set, each course reply is also given to shaixuan_list; if it does
        // not parse as a category tree, shaixuan_list catches the exception and logs it.
        if (wangluo_flag) {
            shaixuan_list(response);
        }
    }

    // 解析筛选分类数据并设置给分类列表
    public void shaixuan_list(String data) {
        // Parses the reply into XuanKeSerarch, and databeen and list1 share its getData() list.
        // The adapter is built and set inside the loop, once per entry, so an empty list sets no
        // new adapter on lv1. Any exception, including one from a null data list, is only logged.
        Gson gson = new Gson();
        try {
            xuan_data = gson.fromJson(data, XuanKeSerarch.class);
            databeen = xuan_data.getData();
            list1 = xuan_data.getData();
            for (int i = 0; i < databeen.size(); i++) {
                Log.e("名字---->", databeen.get(i).getTYPE_NAME());
                adapter = new MyShaiXuanAdapter(OnlineAndFaceCourseMainActivity.this, databeen);
                lv1.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Log.e("Exception---->", ex.toString());
        }
    }

    /**
     * m selects the domain class: types 1 and 2 share OnlineAndFaceCourseDomain, type 3 uses
     * TrainDomain and type 4 ZhiBoDomain. Each branch appends the page's rows to its tab's list,
     * shows tvEmpty if the list is still empty, creates or notifies the adapter, then ends
     * whichever indicator refreshTag or loadTag marks. Appending is what makes paging work, since
     * pull-down clears the list before its request.
     */
    public void playdata(String m, String response) {
        // 当前加载到的是在线课程的数据
        if ("1".equals(m)) {
            Gson gson = new Gson();
            try {
                OnlineAndFaceCourseDomain onlineAndFaceCourseDomain = gson.fromJson(response, OnlineAndFaceCourseDomain.class);

                // The subtotal arrives here as a string and is parsed. A non-numeric value throws
                // into the catch below, which skips every row of this reply.
                if ((onlineAndFaceCourseDomain.getSubtotal() != null)) {
                    subTotal = Integer.parseInt(onlineAndFaceCourseDomain.getSubtotal());
                }

                List<OnlineAndFaceCourseDomain.DataBean.DtcourseBean> dtOnlineCourse = onlineAndFaceCourseDomain.getData().getDtcourse();

                for (int i = 0; i < dtOnlineCourse.size(); i++) {
                    int courseId = dtOnlineCourse.get(i).getCOURSE_ID();
                    int goodsId = dtOnlineCourse.get(i).getGOODS_ID();
                    // Inside the loop courseType is a local holding the row's GOODS_TYPE and hides
                    // the field, so CourseItem gets the row's value rather than the tab.
                    String courseType = dtOnlineCourse.get(i).getGOODS_TYPE();
                    String coursePicture = dtOnlineCourse.get(i).getGOODS_PICTURE();
                    String courseAttribute = dtOnlineCourse.get(i).getCOURSE_REQUIRED();
                    String courseName = dtOnlineCourse.get(i).getGOODS_NAME();
                    String courseResult = dtOnlineCourse.get(i).getORDER_STATUS();
                    String courseCategory = dtOnlineCourse.get(i).getTYPE_NAME();
                    String ORDER_REMARKS = dtOnlineCourse.get(i).getORDER_REMARKS();
                    // COURSE_REQUIRED is always false for this tab; the required badge comes
                    // instead from the courseAttribute string read through getCOURSE_REQUIRED.
                    boolean COURSE_REQUIRED = false;
                    onlineCoursesData.add(new CourseItem(courseId, goodsId, courseType, coursePicture, courseAttribute, courseName, courseResult, courseCategory, COURSE_REQUIRED, ORDER_REMARKS));
                }
            } catch (Exception e) {
                // On a parse failure the indicator is ended and the code below still runs, so the
                // list keeps any rows that were added before the exception.
                showRefreshResult(gv_kc_online);
            }

            if(onlineCoursesData.isEmpty()){
                tvEmpty.setVisibility(View.VISIBLE);
            }

            // The adapter is created on the first reply and keeps a reference to
            // onlineCoursesData. Later replies only append to that same list, so
            // notifyDataSetChanged is enough.
            if (onlineAdapter == null){
                onlineAdapter = new CourseItemAdapter(this, onlineCoursesData);
                initView(gv_kc_online,onlineAdapter);
            }else{
                onlineAdapter.notifyDataSetChanged();
            }

            // refreshTag and loadTag are shared by all tabs, so whichever tab's reply is applied
            // next clears them.
            if(refreshTag==1) {
                showRefreshResult(gv_kc_online);
                refreshTag = 0;
            }

            if(loadTag==1) {
                showLoadResult(gv_kc_online);
                loadTag=0;
            }
            // 当前加载到的是面授课程的数据
        } else if ("2".equals(m)){
            Gson gson = new Gson();
            try {
                OnlineAndFaceCourseDomain onlineAndFaceCourseDomain = gson.fromJson(response, OnlineAndFaceCourseDomain.class);

                if ((onlineAndFaceCourseDomain.getSubtotal() != null)){
                    subTotal = Integer.parseInt(onlineAndFaceCourseDomain.getSubtotal());
                }

                List<OnlineAndFaceCourseDomain.DataBean.DtcourseBean> dtFaceCourse = onlineAndFaceCourseDomain.getData().getDtcourse();

                for (int i = 0; i < dtFaceCourse.size(); i++) {
                    // Face rows get no course id, so courseId is 0. The item click for this tab
                    // sends goodsId under the "courseId" extra instead.
                    int courseId ;
                    int goodsId = dtFaceCourse.get(i).getGOODS_ID();
                    String courseType = dtFaceCourse.get(i).getGOODS_TYPE();
                    String coursePicture = dtFaceCourse.get(i).getGOODS_PICTURE();
                    String courseAttribute = dtFaceCourse.get(i).getCOURSE_REQUIRED();
                    String courseName = dtFaceCourse.get(i).getGOODS_NAME();
                    String courseResult = dtFaceCourse.get(i).getORDER_STATUS();
                    String courseCategory = dtFaceCourse.get(i).getTYPE_NAME();
                    String ORDER_REMARKS = dtFaceCourse.get(i).getORDER_REMARKS();
                    boolean COURSE_REQUIRED = false;
                    // 注意面授课程没有courseId这个属性，设置默认值为0
                    courseId = 0;
                    faceCoursesData.add(new CourseItem(courseId, goodsId, courseType, coursePicture, courseAttribute, courseName, courseResult, courseCategory, COURSE_REQUIRED, ORDER_REMARKS));
                }
            } catch (Exception e) {
                Toast.makeText(OnlineAndFaceCourseMainActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                showRefreshResult(gv_kc_face);
            }

            if(faceCoursesData.isEmpty()){
                tvEmpty.setVisibility(View.VISIBLE);
            }

            if (faceAdapter == null){
                faceAdapter = new CourseItemAdapter(this, faceCoursesData);
                initView(gv_kc_face,faceAdapter);
            }else{
                faceAdapter.notifyDataSetChanged();
            }

            if(refreshTag==1) {
                showRefreshResult(gv_kc_face);
                refreshTag = 0;
            }

            if(loadTag==1) {
                showLoadResult(gv_kc_face);
                loadTag=0;
            }
            // 当前加载到的是实训课程的数据
        }else if ("3".equals(m)){
            Gson gson = new Gson();
            try {
                TrainDomain trainDomain = gson.fromJson(response, TrainDomain.class);
                // Training and live subtotals are read as numbers directly, unlike those of types
                // 1 and 2.
                subTotal = trainDomain.getSubtotal();
                List<TrainDomain.DataBean.DtcourseBean> dtTrainCourse = trainDomain.getData().getDtcourse();

                for (int i = 0; i < dtTrainCourse.size(); i++) {

                    int courseId = dtTrainCourse.get(i).getCOURSE_ID();
                    // GOODS_ID is a string in this domain. A non-numeric value throws to the
                    // catch, which ends the indicator and keeps the rows already added.
                    int goodsId = Integer.parseInt(dtTrainCourse.get(i).getGOODS_ID());
                    String courseName = dtTrainCourse.get(i).getGOODS_NAME();
                    String courseType = dtTrainCourse.get(i).getGOODS_TYPE();
                    String coursePicture = dtTrainCourse.get(i).getGOODS_PICTURE();
                    String courseCategory = dtTrainCourse.get(i).getTYPE_NAME();
                    String courseResult = dtTrainCourse.get(i).getORDER_STATUS();
                    String ORDER_REMARKS = dtTrainCourse.get(i).getORDER_REMARKS();
                    // 默认设置为"0"
                    String courseAttribute = "0";

                    boolean COURSE_REQUIRED = false;
                    // courseAttribute "0" never equals "true", so every training item shows the
                    // courseattribute2 badge.
                    trainCourseData.add(new CourseItem(courseId, goodsId, courseType, coursePicture, courseAttribute, courseName, courseResult, courseCategory, COURSE_REQUIRED, ORDER_REMARKS));

                }
            } catch (Exception e) {
                showRefreshResult(gv_kc_train);
            }

            if(trainCourseData.isEmpty()){
                tvEmpty.setVisibility(View.VISIBLE);
            }

            if (trainAdapter == null){
                trainAdapter = new CourseItemAdapter(this, trainCourseData);
                initView(gv_kc_train,trainAdapter);
            }else{
                trainAdapter.notifyDataSetChanged();
            }

            if(refreshTag==1) {
                showRefreshResult(gv_kc_train);
                refreshTag = 0;
            }

            if(loadTag==1) {
                showLoadResult(gv_kc_train);
                loadTag=0;
            }

        }else if ("4".equals(m)){
            Gson gson = new Gson();
            try {
                ZhiBoDomain zhiBoDomain = gson.fromJson(response, ZhiBoDomain.class);
                subTotal = zhiBoDomain.getSubtotal();
                List<ZhiBoDomain.DataBean.DtcourseBean> dtZhiBoCourse = zhiBoDomain.getData().getDtcourse();

                for (int i = 0; i < dtZhiBoCourse.size(); i++) {
                    // Both ids are parsed from strings. courseAttribute is the text form of
                    // isCOURSE_REQUIRED, so "true" gives the courseattribute1 badge and "false"
                    // gives the courseattribute2 one.
                    int courseId = Integer.parseInt(dtZhiBoCourse.get(i).getCOURSE_ID());
                    int goodsId = Integer.parseInt(dtZhiBoCourse.get(i).getGOODS_ID());
                    String courseName = dtZhiBoCourse.get(i).getGOODS_NAME();
                    String courseType = dtZhiBoCourse.get(i).getGOODS_TYPE();
                    String coursePicture = dtZhiBoCourse.get(i).getGOODS_PICTURE();
                    String courseCategory = dtZhiBoCourse.get(i).getTYPE_NAME();
                    String courseResult = dtZhiBoCourse.get(i).getORDER_STATUS();
                    boolean COURSE_REQUIRED = dtZhiBoCourse.get(i).isCOURSE_REQUIRED();
                    String ORDER_REMARKS = dtZhiBoCourse.get(i).getORDER_REMARKS();
                    String courseAttribute = String.valueOf(dtZhiBoCourse.get(i).isCOURSE_REQUIRED());

                    zhiboCourseData.add(new CourseItem(courseId, goodsId, courseType, coursePicture, courseAttribute, courseName, courseResult, courseCategory, COURSE_REQUIRED, ORDER_REMARKS));
                }
            } catch (Exception e) {
                // Types 2 and 4 show the "数据异常" toast on failure; types 1 and 3 only end the
                // indicator.
                Toast.makeText(OnlineAndFaceCourseMainActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                showRefreshResult(gv_kc_zhibo);
            }

            if(zhiboCourseData.isEmpty()){
                tvEmpty.setVisibility(View.VISIBLE);
            }

            if (zhioboAdapter == null){
                zhioboAdapter = new CourseItemAdapter(this, zhiboCourseData);
                initView(gv_kc_zhibo,zhioboAdapter);
            }else{
                zhioboAdapter.notifyDataSetChanged();
            }

            if(refreshTag==1) {
                showRefreshResult(gv_kc_zhibo);
                refreshTag = 0;
            }

            if(loadTag==1) {
                showLoadResult(gv_kc_zhibo);
                loadTag=0;
            }

        }
    }

    // 初始化适配器，并且设置监听事件
    private void initView(PullToRefreshGridView gv_kc,CourseItemAdapter coureItemAdapter) {

        // Called once per grid, when that grid's adapter is first created. The listener branches
        // on courseType at click time, not on which grid it was bound to. Only the grid for
        // courseType is visible, so the position indexes the matching list.
        gv_kc.setAdapter(coureItemAdapter);
        gv_kc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (courseType.equals("1")) {
                    // 已授权或已通过的课程进入学习页面，否则进入详情页面
                    if (onlineCoursesData.get(position).courseResult.equals("已授权") || onlineCoursesData.get(position).courseResult.equals("已通过")) {
                        // The study page gets tag "2", the user id, the type, both ids as strings
                        // and the picture. A course in any other state opens the detail page with
                        // only the ids and the picture.
                        Intent intent = new Intent(OnlineAndFaceCourseMainActivity.this, StudyOnlineActivity.class);
                        intent.putExtra("tag","2");
                        intent.putExtra("userId", userId);
                        intent.putExtra("courseType", courseType);
                        intent.putExtra("goodsId", "" + onlineCoursesData.get(position).goodsId);
                        // courseId以字符串形式传递
                        intent.putExtra("courseId", "" + onlineCoursesData.get(position).courseId);

                        Log.e("-------->", "" + onlineCoursesData.get(position).courseId);
                        Log.e("-------->", "" + onlineCoursesData.get(position).goodsId);

                        intent.putExtra("courseImageUrl", onlineCoursesData.get(position).coursePicture);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(OnlineAndFaceCourseMainActivity.this, OnlineCourseDetailActivity.class);
                        intent.putExtra("courseId", "" + onlineCoursesData.get(position).courseId);
                        intent.putExtra("goodsId", "" + onlineCoursesData.get(position).goodsId);
                        intent.putExtra("courseImageUrl", onlineCoursesData.get(position).coursePicture);
                        startActivity(intent);
                    }


                } else if (courseType.equals("2")) {

                    // For face courses goodsId is sent under the "courseId" key, because courseId
                    // in these items is always 0.
                    Intent intent = new Intent(OnlineAndFaceCourseMainActivity.this, FaceCourseDetailActivity.class);
                    intent.putExtra("courseId", "" + faceCoursesData.get(position).goodsId);
                    intent.putExtra("courseImageUrl", faceCoursesData.get(position).coursePicture);

                    startActivity(intent);

                } else if (courseType.equals("3")) {
                    // Training and live detail pages also receive the order state as courseResult,
                    // along with both ids and the picture.
                    Intent intent = new Intent(OnlineAndFaceCourseMainActivity.this, TrainingCourseDetailActivity.class);
                    intent.putExtra("courseImageUrl", trainCourseData.get(position).coursePicture);
                    intent.putExtra("goodsId", "" + trainCourseData.get(position).goodsId);
                    intent.putExtra("courseId", "" + trainCourseData.get(position).courseId);
                    intent.putExtra("courseResult", trainCourseData.get(position).courseResult);
                    Log.e("courseId", String.valueOf(trainCourseData.get(position).courseId));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(OnlineAndFaceCourseMainActivity.this, ZhiBoCourseDetailsActivity.class);
                    intent.putExtra("courseImageUrl", zhiboCourseData.get(position).coursePicture);
                    intent.putExtra("goodsId", "" + zhiboCourseData.get(position).goodsId);
                    intent.putExtra("courseId", "" + zhiboCourseData.get(position).courseId);
                    intent.putExtra("courseResult", zhiboCourseData.get(position).courseResult);
                    Log.e("courseId", String.valueOf(zhiboCourseData.get(position).courseId));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Category id sent with search requests, as a decimal string. It is set from a second-level
     * TYPE_ID in lv2's click, or from the first-level TYPE_ID when "全部" is clicked, and is null
     * before either.
     */
    public String type_id;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The back icon starts MainActivity without finishing this activity. The keyword box
            // opens the search screen with request code 0, and its result arrives in
            // onActivityResult.
            case R.id.iv_fanhui:
                startActivity(new Intent(this,MainActivity.class));
                break;
            case R.id.et_keyword:
                startActivityForResult(new Intent(this, OnlineAndFaceCourseSearchActivity.class), 0);
                break;
            case R.id.shaixuan_rel:
                // Flag_shai true means the panel is closed. Opening shows lly3 and both lists with
                // the shaixuan1 icon, closing hides them with shaixuan2, and either way the flag
                // flips.
                if (Flag_shai) {
                    shaixuan_iv.setImageDrawable(getResources().getDrawable(R.drawable.shaixuan1));
                    lly3.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.VISIBLE);
                    lv2.setVisibility(View.VISIBLE);
                    Flag_shai = !Flag_shai;
                } else {
                    shaixuan_iv.setImageDrawable(getResources().getDrawable(R.drawable.shaixuan2));
                    lly3.setVisibility(View.GONE);
                    lv1.setVisibility(View.GONE);
                    lv2.setVisibility(View.GONE);
                    Flag_shai = !Flag_shai;
                }
                break;

            case R.id.tv_namecity:
                // 点击“全部”，按当前一级分类筛选
                type_id = "" + databeen.get(jizhu_flag).getTYPE_ID();
                Log.e("---------->", keyword + "bbbbbbbbbbb");
                if (keyword.equals("")){
                    onlineCoursesData.clear();
                    faceCoursesData.clear();
                    trainCourseData.clear();
                    zhiboCourseData.clear();
                    keyword = "zbs&&ABS";
                }

                getAndShowCourseData();
                shaixuan_iv.setImageDrawable(getResources().getDrawable(R.drawable.shaixuan2));
                lly3.setVisibility(View.GONE);
                lv1.setVisibility(View.GONE);
                lv2.setVisibility(View.GONE);
                Flag_shai = !Flag_shai;
                break;
        }
    }

    //利用startActivityForResult获取到当前从搜索界面回传回来的数据，更新当前的页面数据展示情况
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is handled, and the request code is not checked; any other result
        // changes nothing.
        switch (resultCode) {
            case 1:
                keyword = data.getStringExtra("keyword");
                // 回填搜索结果
                edKeyword.setText(keyword);
                // An empty result clears all four lists, so every tab reloads on its next
                // selection. Otherwise only the current tab reloads, through getAndShowCourseData.
                if (keyword.equals("")){
                    onlineCoursesData.clear();
                    faceCoursesData.clear();
                    trainCourseData.clear();
                    zhiboCourseData.clear();
                }
                getAndShowCourseData();
                break;
            default:
                break;
        }
    }

    /**
     * Rows for the second-level list: one bunem_item per TABLE entry, showing its TYPE_NAME and
     * reusing recycled rows through the quyuHolder tag. It holds the list it was given, so lv2
     * shows exactly the list2 of the click that built it.
     */
    class MyShaiXuanAdapter2 extends BaseAdapter {
        private Context mContext;
        private List<XuanKeSerarch.Databean.Tablebean> databeen;
        private LayoutInflater mInflater;

        public MyShaiXuanAdapter2(Context c, List<XuanKeSerarch.Databean.Tablebean> databeen) {
            this.mContext = c;
            this.databeen = databeen;
            this.mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return databeen.size();
        }

        @Override
        public Object getItem(int position) {
            return databeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            quyuHolder holder;
            if (convertView == null) {
                holder = new quyuHolder();
                convertView = mInflater.inflate(R.layout.bunem_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_namecity);
                convertView.setTag(holder);
            } else {
                holder = (quyuHolder) convertView.getTag();
            }
            holder.tv.setText(databeen.get(position).getTYPE_NAME());


            return convertView;
        }

        class quyuHolder {
            TextView tv;
        }
    }

    /**
     * Rows for the first-level list, with the same row layout and holder reuse as the second-level
     * adapter, plus a background that marks the chosen entry.
     */
    class MyShaiXuanAdapter extends BaseAdapter {
        private Context mContext;
        private List<XuanKeSerarch.Databean> databeen;
        private LayoutInflater mInflater;

        public MyShaiXuanAdapter(Context c, List<XuanKeSerarch.Databean> databeen) {
            this.mContext = c;
            this.databeen = databeen;
            this.mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return databeen.size();
        }

        @Override
        public Object getItem(int position) {
            return databeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            quyuHolder holder;
            if (convertView == null) {
                holder = new quyuHolder();
                convertView = mInflater.inflate(R.layout.bunem_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_namecity);
                convertView.setTag(holder);
            } else {
                holder = (quyuHolder) convertView.getTag();
            }
            holder.tv.setText(databeen.get(position).getTYPE_NAME());
            // The row at jizhu_flag is white and all other rows are light grey. Recycled rows pass
            // through here again, so every row's colour is reset on each redraw; that is why lv1's
            // click calls notifyDataSetChanged.
            if (position == jizhu_flag) {
                holder.tv.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.tv.setBackgroundColor(Color.parseColor("#eeeeee"));
            }

            return convertView;
        }

        class quyuHolder {
            TextView tv;
        }
    }


    /**
     * Sets Chinese labels on a PullToRefreshListView. The (false, true) proxy is the pull-up end
     * and gets the load-more labels; the (true, false) proxy is the pull-down end and gets the
     * refresh labels.
     */
    public void setHint(PullToRefreshListView refreshView){
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    /**
     * Puts the visible tab's grid into its refreshing state 100 ms later through postDelayed. In
     * this library that state calls the grid's OnRefreshListener2, so the pull-down path below
     * clears the list and requests page 1.
     */
    public void autoRefresh(){
        if (courseType.equals("1")){
            gv_kc_online.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gv_kc_online.setRefreshing(true);
                }
            }, 100);
        }else if (courseType.equals("2")){
            gv_kc_face.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gv_kc_face.setRefreshing(true);
                }
            }, 100);
        }else if (courseType.equals("3")) {

            gv_kc_train.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gv_kc_train.setRefreshing(true);
                }
            }, 100);
        }else{
            gv_kc_zhibo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gv_kc_zhibo.setRefreshing(true);
                }
            }, 100);
        }
    }

    /**
     * Ends the pull-up indicator in both cases, and a subtotal of 0 from the latest reply also
     * shows the "没有更多" toast. Example: a load reply with subtotal "0" shows the toast, while one
     * with "7" just stops the spinner.
     */
    public void showLoadResult(PullToRefreshGridView refreshView){
        if(subTotal==0){
            Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        }else{
            refreshView.onRefreshComplete();
        }

    }
    /**
     * Ends the indicator of the given grid; called on each handled reply and when parsing fails.
     */
    public void showRefreshResult(PullToRefreshGridView refreshView){
        refreshView.onRefreshComplete();
    }

    /**
     * Pull-down clears the current tab's list and resets its page to 1, while pull-up keeps the
     * list and adds 1 to the page. Both then call the plain request when keyword is empty and the
     * search request otherwise, and set the tag that playdata uses to end the indicator.
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2{
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

            tvEmpty.setVisibility(View.INVISIBLE);
            // refreshTag is set before the request, so playdata ends this pull-down indicator when
            // the reply arrives.
            refreshTag = 1;

            Log.e("---------->", keyword + "ssssssssssss");

            // 请求刚进入的网络数据
            if (courseType.equals("1")){
                // 每次在重新刷新的时候，我们要清空数据集合
                onlineCoursesData.clear();
                // 每次刷新的时候，重置页码
                onlinePageNum = 1;
                // 如果关键字为空，则以正常的方式获取数据
                if (keyword.equals("")){
                    getAllOnlineData();
                    // 不为空，以搜索的方式获取数据
                }else{
                    getOnlineSearchResult(keyword,onlinePageNum);
                }
            }else if (courseType.equals("2")){
                faceCoursesData.clear();
                facePageNum = 1;
                if (keyword.equals("")){
                    getAllFaceData();
                }else{
                    getFaceSearchResult(keyword,facePageNum);
                }
            }else if (courseType.equals("3")) {
                trainCourseData.clear();
                trainPageNum = 1;
                if (keyword.equals("")){
                    getAllTrainData();
                }else {
                    getTrainSearchResult(keyword,trainPageNum);
                }
            }else if(courseType.equals("4")){
                zhiboCourseData.clear();
                zhiboPageNum = 1;
                if (keyword.equals("")){
                    getAllZhiBoData();
                }else {
                    getZhiBoSearchResult(keyword,zhiboPageNum);
                }
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            loadTag=1;
            // 请求加载下一页的网络数据
            if (courseType.equals("1")){
                // No reply ever lowers the page number, so an empty page still advances it; only
                // pull-down resets it to 1.
                onlinePageNum++;
                if (keyword.equals("")){
                    getAllOnlineData();
                }else {
                    getOnlineSearchResult(keyword,onlinePageNum);
                }
            }else if (courseType.equals("2")){
                facePageNum++;
                if (keyword.equals("")){
                    getAllFaceData();
                }else{
                    getFaceSearchResult(keyword,facePageNum);
                }
            }else if (courseType.equals("3")){
                trainPageNum++;
                if (keyword.equals("")){
                    getAllTrainData();
                }else{
                    getTrainSearchResult(keyword,trainPageNum);
                }
            } else if(courseType.equals("4")){
                zhiboPageNum++;
                if (keyword.equals("")){
                    getAllZhiBoData();
                }else{
                    getZhiBoSearchResult(keyword,zhiboPageNum);
                }
            }
        }
    }

    // ViewHolder类
    public class ViewHolder {
        /**
         * Caches the six views of a kc_item row, so recycled rows skip findViewById.
         */
        ImageView iv_coursePicture;
        ImageView iv_courseAttribute;
        TextView tv_courseName;
        TextView tv_courseResult;
        TextView tv_courseCategory;
        TextView tv_coursemiaoshu;
    }

    /**
     * Binds one tab's CourseItem list to its grid. It keeps the list reference it was given, so
     * the activity appends to or clears that same list and calls notifyDataSetChanged instead of
     * building a new adapter.
     */
    public class CourseItemAdapter extends BaseAdapter{

        private LayoutInflater mInflater;
        public List<CourseItem> courses;

        public CourseItemAdapter(Context context, List<CourseItem> courses){
            this.mInflater = LayoutInflater.from(context);
            this.courses = courses;
        }

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                // 将对应的布局资源填充给一个view对象
                convertView = mInflater.inflate(R.layout.kc_item, null);
                holder = new ViewHolder();
                holder.iv_coursePicture = (ImageView) convertView.findViewById(R.id.iv_coursePicture);
                holder.iv_courseAttribute = (ImageView) convertView.findViewById(R.id.iv_courseAttribute);
                holder.tv_courseName = (TextView) convertView.findViewById(R.id.tv_courseName);
                holder.tv_courseResult = (TextView) convertView.findViewById(R.id.tv_courseResult);
                holder.tv_courseCategory = (TextView) convertView.findViewById(R.id.tv_courseCategory);
                holder.tv_coursemiaoshu = (TextView) convertView.findViewById(R.id.tv_coursemiaoshu);
                // 在view对象在追加一个自定义类的引用
                convertView.setTag(holder);
            } else {
                // 获取到当前该view对象
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置当前布局元素中的数据值
            CourseItem course = courses.get(position);

            // A picture URL that is blank after trimming shows default_course_pic as the
            // background with a transparent image. Otherwise the background is cleared and
            // ImageLoader fills the image. Both branches set the background, so a recycled row's
            // placeholder does not carry over.
            if(!course.coursePicture.trim().equals("")) {
                holder.iv_coursePicture.setBackgroundResource(R.color.transparent);
                imageLoader = ImageLoader.getInstance();

                imageLoader.displayImage(course.coursePicture, holder.iv_coursePicture);
            }else{
                holder.iv_coursePicture.setImageResource(R.color.transparent);
                holder.iv_coursePicture.setBackgroundResource(R.drawable.default_course_pic);
            }
            // courseAttribute为"true"显示必修图片，否则显示选修图片
            if (course.courseAttribute.equals("true")){
                holder.iv_courseAttribute.setImageResource(R.drawable.courseattribute1);
            }else {
                holder.iv_courseAttribute.setImageResource(R.drawable.courseattribute2);
            }
            holder.tv_courseName.setText(course.courseName);
            holder.tv_courseResult.setText(course.courseResult);
            holder.tv_courseCategory.setText(course.courseCategory);
            // 显示课程拒绝原因
            if (course.courseResult.equals("已拒绝")){
                // Rows in any other state hide the remark with GONE, so a recycled rejected row
                // does not leave its text visible.
                holder.tv_coursemiaoshu.setVisibility(View.VISIBLE);
                holder.tv_coursemiaoshu.setText(course.ORDER_REMARKS);
            }else {
                holder.tv_coursemiaoshu.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
