/*
 * Shows the user's exams in two pull-to-refresh expandable lists, one for unfinished and one for
 * finished exams, with the field index choosing which list is visible and which one a refresh
 * reloads. A refresh clears that tab's flat list, group names and grouped children, then sends a
 * request through the NetUtil singleton with this fragment as the listener. onSuccess records the
 * request kind in the field i, and dataDeal parses the JSON with Gson, rebuilds the groups by type
 * name and installs a fresh adapter that reads the fragment's lists directly. For unfinished exams
 * a single-thread scheduler posts message 6 to the handler every second, which lowers each start
 * countdown and redraws the rows. Tapping 准备 sends a prepare request; when it answers with errCode
 * "0", the tapped group index is saved in the "dakaishuxin" preferences and the unfinished tab
 * reloads so that group can be opened.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.ExamActivity;
import com.raldelin.standard.domain.ExamFinishedListDomain;
import com.raldelin.standard.domain.ExamUnfinishedListDomain;
import com.raldelin.standard.event.QingDaoShareEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * NetUtil reports back through the OnObjectResponseListener methods. Every request method here
 * registers this fragment with the shared NetUtil again right before sending, so responses reach
 * onSuccess below.
 */
public class ExamFragment extends Fragment implements OnObjectResponseListener {
    /**
     * Message codes for handler: a refreshed result, a network error and a parse error, one of
     * each per tab. The countdown tick uses the bare code 6 instead of a named constant.
     */
    private static final int GET_UNFINISHED_REFRESH = 0;
    private static final int GET_FINISHED_REFRESH = 1;
    private static final int GET_UNFINISHED_NET_ERROR = 2;
    private static final int GET_FINISHED_NET_ERROR = 3;
    private static final int GET_UNFINISHED_ANALYSIS_ERROR = 4;
    private static final int GET_FINISHED_ANALYSIS_ERROR = 5;

    /**
     * One-shot counter for the unfinished adapter's initial expand step in getGroupView.
     * getUnfinishedData sets it back to 1 before each unfinished request, so only the first group
     * view bound after a load runs that step.
     */
    private int unAdapterInt = 1;
    /**
     * Same kind of counter for the finished adapter, but nothing resets it after this initializer.
     * The finished tab's initial expand step therefore runs once for the life of this fragment
     * instance.
     */
    private int adapterInt = 1;
    /**
     * 0 selects the unfinished tab and 1 the finished tab. The radio group listener sets it, and
     * setDefault, autoRefresh and MyRefreshListener read it; any other value makes autoRefresh and
     * MyRefreshListener do nothing.
     */
    private int index;
    /**
     * Read from the "userInfo" preferences by getUserId, falling back to an empty string, and sent
     * with every request.
     */
    private String userId;
    private PullToRefreshExpandableListView exUnfinished, exFinished;
    private RadioGroup rgExam;
    /**
     * Flat records of the last unfinished load. changeUnfinishedList removes duplicates from it in
     * place, then fills unfinishedTypeNames with the group headers and unfinishedExams with one
     * child list per header at the same index. All three are cleared together before a reload,
     * because the grouping step only appends.
     */
    private List<ExamUnfinishedListDomain.DataBean.DtExamInfoBean> unfinishedList = new ArrayList<>();
    private List<List<ExamUnfinishedListDomain.DataBean.DtExamInfoBean>> unfinishedExams = new ArrayList<>();
    private List<String> unfinishedTypeNames = new ArrayList<>();
    /**
     * Finished counterparts of the three unfinished lists. changeFinishedList keeps them in step
     * the same way, and MyRefreshListener clears them together.
     */
    private List<ExamFinishedListDomain.DataBean.DtExamInfoBean> finishedList = new ArrayList<>();
    private List<List<ExamFinishedListDomain.DataBean.DtExamInfoBean>> finishedExams = new ArrayList<>();
    private List<String> finishedTypeNames = new ArrayList<>();
    /**
     * Stays null until the first non-empty load of its tab. The radio group listener treats null
     * as "never loaded" and triggers autoRefresh only then.
     */
    private MyUnfinishedExpandableListAdapter unfinishedAdapter;
    private MyFinishedExpandableListAdapter finishedAdapter;
    /**
     * Both are fetched again before each request.
     */
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    /**
     * Inflated once and kept, so a later onCreateView reuses the same view tree.
     */
    private View view;
    /**
     * Shared empty-state label for both tabs. It is shown when a load yields no records and hidden
     * on every tab switch and every refresh.
     */
    private TextView tvEmpty;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment. MyTask only sends messages, so the list changes in case 6 run on that
     * thread, not on the scheduler thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_UNFINISHED_REFRESH:
                    // An empty list only shows the empty label. Otherwise the groups are rebuilt
                    // and a new adapter is installed before the refresh header is closed.
                    if (unfinishedList.isEmpty()) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        changeUnfinishedList(unfinishedList, unfinishedTypeNames, unfinishedExams);
                        unfinishedAdapter = new MyUnfinishedExpandableListAdapter();
                        exUnfinished.getRefreshableView().setAdapter(unfinishedAdapter);
                    }
                    showRefreshResult(exUnfinished);
                    break;
                case GET_FINISHED_REFRESH:
                    if (finishedList.isEmpty()) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        changeFinishedList(finishedList, finishedTypeNames, finishedExams);
                        finishedAdapter = new MyFinishedExpandableListAdapter();
                        exFinished.getRefreshableView().setAdapter(finishedAdapter);
                    }
                    showRefreshResult(exFinished);
                    break;
                case GET_UNFINISHED_NET_ERROR:
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    exUnfinished.onRefreshComplete();
                    break;
                case GET_FINISHED_NET_ERROR:
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    exFinished.onRefreshComplete();
                    break;
                case GET_UNFINISHED_ANALYSIS_ERROR:
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    exUnfinished.onRefreshComplete();
                    break;
                case GET_FINISHED_ANALYSIS_ERROR:
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    exFinished.onRefreshComplete();
                    break;
                // Countdown tick from MyTask. Each CountDown holds whole seconds (getChildView
                // multiplies it by 1000), so each tick takes one second off every unfinished exam:
                // "90" becomes "89", shown as "00时01分29秒". The outer bound uses
                // unfinishedTypeNames.size(), which matches the number of child lists in
                // unfinishedExams.
                case 6:
                    Log.e("1-------->", "" + unfinishedTypeNames.size());
                    for (int i = 0; i < unfinishedTypeNames.size(); i++) {
                        for (int j = 0; j < unfinishedExams.get(i).size(); j++) {
                            // parseLong throws NumberFormatException for a CountDown that is not a
                            // whole number, which ends the handling of this message.
                            Long count = Long.parseLong(unfinishedExams.get(i).get(j).getCountDown());
                            // Only nonzero values are lowered, so a countdown that reached 0 stays
                            // "0", and getChildView then treats the exam as started. The Long is
                            // unboxed for this comparison.
                            if (count != 0) {
                                unfinishedExams.get(i).get(j).setCountDown(count - 1
                                        + "");
                            }

                        }
                    }
                    // Rebinding makes getChildView read the new CountDown strings. The scheduler
                    // is only started in dataDeal after this adapter has been assigned.
                    unfinishedAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Ticks the unfinished countdowns. It is replaced on each non-empty unfinished load and shut
     * down in onDestroy.
     */
    private ScheduledExecutorService excutorservice;
    int s=1000;
    /**
     * Request kind, set by onSuccess before dataDeal runs: 1 for the unfinished list, 2 for the
     * finished list, 4 for a prepare request. The for loops in dataDeal declare their own i, which
     * shadows this field without changing it.
     */
    private int i;
    /**
     * Index of the group the unfinished adapter expands on its first group view. getUnfinishedData
     * loads it from the "weizhi_sx" preference and uses 0 when the key is missing.
     */
    private int weizhi_sx = 0;
    /**
     * Group of the last 准备 tap, written to the "weizhi_sx" preference when the prepare request
     * succeeds. Tapping a 进入考试 button sets it back to 0.
     */
    private int groupPosition2;
    private int childPosition2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check keeps the first inflated tree, so the lookups in findView always hit the
        // same views.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_exam, container, false);

        }
        // While this fragment is registered, EventBus delivers QingDaoShareEvent to
        // onEventMainThread below.
        EventBus.getDefault().register(this);
        // Removing the saved group index means the first unfinished load after the view is created
        // expands group 0. commit writes the change synchronously, before the first request is
        // sent.
        SharedPreferences sp = getActivity().getSharedPreferences("dakaishuxin", Context.MODE_PRIVATE);//获取本地存储
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("weizhi_sx");
        editor.commit();//要写入编辑器
        // findView must run before any listener setup below, since the list and radio group fields
        // are null until then. getUserId must run before setDefault sends the first request.
        findView();
        getUserId();
        // Returning true consumes header clicks, so a group only opens or closes through its 展开/收起
        // label in getGroupView.
        exFinished.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        exUnfinished.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        exFinished.getRefreshableView().setChildDivider(getResources().getDrawable(R.drawable.cancel1));
        exUnfinished.getRefreshableView().setChildDivider(getResources().getDrawable(R.drawable.xuxian));
        // Switching tabs hides the empty label, swaps which list is visible and stops the refresh
        // header on the hidden list. A tab loads automatically only while its adapter is still
        // null; switching back to a loaded tab shows its current data without a request.
        rgExam.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                tvEmpty.setVisibility(View.INVISIBLE);

                if (checkedId == R.id.rb_unfinished) {
                    //赋值一下给index,提供autoRefresh判断
                    Log.e("----->", "0");
                    index = 0;
                    exFinished.setVisibility(View.GONE);
                    exUnfinished.setVisibility(View.VISIBLE);
                    exFinished.onRefreshComplete();
                    if (unfinishedAdapter == null) {
                        autoRefresh();
                    }
                } else if (checkedId == R.id.rb_finished) {
                    Log.e("----->", "1");
                    index = 1;
                    exUnfinished.setVisibility(View.GONE);
                    exFinished.setVisibility(View.VISIBLE);
                    exUnfinished.onRefreshComplete();
                    if (finishedAdapter == null) {
                        autoRefresh();
                    }
                }
            }
        });
        // Runs the first load for the current index. onEventMainThread calls setDefault again to
        // reload.
        setDefault();
        return view;
    }

    public void findView() {
        rgExam = (RadioGroup) view.findViewById(R.id.rg_exam);
        exUnfinished = (PullToRefreshExpandableListView) view.findViewById(R.id.ex_unfinished);
        exFinished = (PullToRefreshExpandableListView) view.findViewById(R.id.ex_finished);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    /**
     * Called by EventBus on the main thread. Result "1" reloads the current tab through
     * setDefault; "0" and any other value change nothing.
     */
    public void onEventMainThread(QingDaoShareEvent event) {
        if (event.getmNumResult().equals("0")) {

        } else if (event.getmNumResult().equals("1")) {
            setDefault();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the executor ends the countdown.
        if (excutorservice != null) {
            // Under the scheduled executor's default policy, shutdown cancels the periodic MyTask,
            // so no more tick messages are sent.
            excutorservice.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, which runs again when the view is made anew.
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty string is stored when no userId was saved, and the requests send it as is.
     */
    public void getUserId() {
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
    }

    /**
     * Shows the list for the current index, attaches a MyRefreshListener and the header labels to
     * both lists, then starts a load. Each call sets the listeners again, replacing the previous
     * ones.
     */
    public void setDefault() {
        if (index == 0) {
            Log.e("----->", "未完成");
            exFinished.setVisibility(View.GONE);
            exUnfinished.setVisibility(View.VISIBLE);
        } else {
            Log.e("----->", "已完成");
            exUnfinished.setVisibility(View.GONE);
            exFinished.setVisibility(View.VISIBLE);
        }
        exUnfinished.setOnRefreshListener(new MyRefreshListener());
        setHint(exUnfinished);
        exFinished.setOnRefreshListener(new MyRefreshListener());
        setHint(exFinished);

        autoRefresh();
    }

    /**
     * setRefreshing(true) shows the refresh header and calls the list's OnRefreshListener, which
     * performs the load. The call is posted with a 100 ms delay on the list itself rather than
     * made at once, so it runs after the current UI work, such as onCreateView, has finished.
     */
    public void autoRefresh() {
        if (index == 0) {
            exUnfinished.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exUnfinished.setRefreshing(true);
                }
            }, 100);
        } else if (index == 1) {
            exFinished.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exFinished.setRefreshing(true);
                }
            }, 100);
        }
    }

    /**
     * The (true, false) proxy targets only the header at the start of the list.
     */
    public void setHint(PullToRefreshExpandableListView refreshView) {
        //设置下拉刷新的各种文字提示
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    /**
     * Closes the refresh header. onSuccess calls it before parsing, so the header also closes when
     * the code is not "0".
     */
    public void showRefreshResult(PullToRefreshExpandableListView refreshView) {
        //结束下拉刷新
        refreshView.onRefreshComplete();
    }

    /**
     * Resets unAdapterInt to 1 and reloads weizhi_sx before sending, so the adapter built from
     * this response expands the saved group. The stored string is always written from an int in
     * dataDeal, so parseInt reads it back unchanged: "2" gives 2.
     */
    public void getUnfinishedData() {

        SharedPreferences sp = getActivity().getSharedPreferences("dakaishuxin", Context.MODE_PRIVATE);//获取本地存储
        unAdapterInt = 1;
        if (sp.getString("weizhi_sx",null)!=null){
            weizhi_sx = Integer.parseInt(sp.getString("weizhi_sx", null));
        }else {
            weizhi_sx = 0;
        }

        // The listener is set on the shared NetUtil before each call so the answer comes back to
        // this fragment. The first argument is "1" in both list requests here.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getUnfinishExam("1", userId);
        mNetUtil.httpRequest(getActivity(), call);
    }

    /**
     * Sends the finished-exam request. It leaves the expansion state alone, so adapterInt alone
     * decides the finished tab's first expand.
     */
    public void getFinishedData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getfinishExam("1", userId);
        mNetUtil.httpRequest(getActivity(), call);
    }
    /**
     * Sends the prepare request for one plan; its answer reaches dataDeal with i set to 4.
     */
    public void Add_zhunbei(String PlanId) {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.Add_houkaoqu(userId,PlanId);
        mNetUtil.httpRequest(getActivity(), call);
    }

    /**
     * The type string is the request path and tells which request answered. For the two list
     * requests the refresh header closes first, and the body is parsed only when code is "0", so
     * any other code leaves the cleared lists empty. The prepare answer is parsed regardless of
     * code, since dataDeal reads errCode from the body; any other path is ignored.
     */
    @Override
    public void onSuccess(String type, String code, String response) {
        if(type.equals("interface/jsonajax.aspx?servletName=ExamPractice")) {
            showRefreshResult(exUnfinished);
            i = 1;
            if ("0".equals(code)) {
                dataDeal(response);
            }
        }else if(type.equals("interface/jsonajax.aspx?servletName=ExamPracticeFinish")){
            showRefreshResult(exFinished);
            i = 2;
            if ("0".equals(code)) {
                dataDeal(response);
            }
        } else if (type.equals("interface/JsonAjaxNew.aspx?servletName=addexamready")) {
            i = 4;
            dataDeal(response);
        }
    }

    /**
     * Left empty: a failed request changes no state here and shows no message.
     */
    @Override
    public void onFail(String exceptionMessage) {

    }

    /**
     * Handles the body of the response whose kind onSuccess stored in i; values other than 1, 2
     * and 4 do nothing.
     */
    @Override
    public void dataDeal(String data) {
        if (i==1){
            // Deserialises the body with Gson; the records come from data.dtExamInfo.
            Gson gson = new Gson();
            ExamUnfinishedListDomain unfinishedDomain = gson.fromJson(data, ExamUnfinishedListDomain.class);
            List<ExamUnfinishedListDomain.DataBean.DtExamInfoBean> dtExamInfo = unfinishedDomain.getData().getDtExamInfo();
            // Copies each record field by field into a new bean, passing the twenty values in the
            // constructor's order, and appends it to unfinishedList. The loop's own i shadows the
            // field.
            for (int i = 0; i < dtExamInfo.size(); i++) {
                String planId = dtExamInfo.get(i).getPlanId();
                String planName = dtExamInfo.get(i).getPlanName();
                String planTime = dtExamInfo.get(i).getPlanTime();
                String planDateBegin = dtExamInfo.get(i).getPlanDateBegin();
                String planDateEnd = dtExamInfo.get(i).getPlanDateEnd();
                String planType = dtExamInfo.get(i).getPlanType();
                String planJoinnum = dtExamInfo.get(i).getPlanJoinnum();
                String planPoint = dtExamInfo.get(i).getPlanPoint();
                String planPassPoint = dtExamInfo.get(i).getPlanPassPoint();
                String planModule = dtExamInfo.get(i).getPlanModule();
                String isunAnswer = dtExamInfo.get(i).getIsunAnswer();
                String typeName = dtExamInfo.get(i).getTypeName();
                String pId = dtExamInfo.get(i).getPId();
                String userId = dtExamInfo.get(i).getUserId();
                String wKey = dtExamInfo.get(i).getWKey();
                String isunShowpoint = dtExamInfo.get(i).getIsunShowpoint();
                String planResultDate = dtExamInfo.get(i).getPlanResultDate();
                String Auto=dtExamInfo.get(i).getAuto();
                String CountDown = dtExamInfo.get(i).getCountDown();
                String IsReady =dtExamInfo.get(i).getIsReady();
                unfinishedList.add(new ExamUnfinishedListDomain.DataBean.DtExamInfoBean(planId,
                        planName, planTime, planDateBegin,
                        planDateEnd, planType, planJoinnum,
                        planPoint, planPassPoint, planModule,
                        isunAnswer, typeName, pId, userId,
                        wKey,isunShowpoint,planResultDate,
                        Auto,CountDown,IsReady));
            }
            // With no records only the empty label is shown; no new adapter or scheduler is
            // created.
            if (unfinishedList.isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else{
                changeUnfinishedList(unfinishedList, unfinishedTypeNames, unfinishedExams);
                unfinishedAdapter = new MyUnfinishedExpandableListAdapter();
                exUnfinished.getRefreshableView().setAdapter(unfinishedAdapter);
                // Shutting the previous scheduler down first keeps a single periodic task. The new
                // one runs MyTask at once (initial delay 0), then one second after each run ends,
                // so a fresh countdown of "5" is lowered to "4" by the first tick right after
                // loading.
                if (excutorservice != null) {
                    excutorservice.shutdown();
                }
                excutorservice = Executors.newSingleThreadScheduledExecutor();
                excutorservice.scheduleWithFixedDelay(new MyTask(), 0, 1, TimeUnit.SECONDS);
            }
        }
        else if (i==2){
        // Finished branch: the same copy into finishedList, with STATE in place of CountDown and
        // IsReady. No scheduler is started, since finished rows show no countdown.
        Gson gson = new Gson();
        ExamFinishedListDomain finishedDomain = gson.fromJson(data, ExamFinishedListDomain.class);
        List<ExamFinishedListDomain.DataBean.DtExamInfoBean> dtExamInfo = finishedDomain.getData().getDtExamInfo();
        for (int i = 0; i < dtExamInfo.size(); i++) {
            String planId = dtExamInfo.get(i).getPlanId();
            String planName = dtExamInfo.get(i).getPlanName();
            String planTime = dtExamInfo.get(i).getPlanTime();
            String planDateBegin = dtExamInfo.get(i).getPlanDateBegin();
            String planDateEnd = dtExamInfo.get(i).getPlanDateEnd();
            String planType = dtExamInfo.get(i).getPlanType();
            String planJoinnum = dtExamInfo.get(i).getPlanJoinnum();
            String planPoint = dtExamInfo.get(i).getPlanPoint();
            String planPassPoint = dtExamInfo.get(i).getPlanPassPoint();
            String planModule = dtExamInfo.get(i).getPlanModule();
            String isunAnswer = dtExamInfo.get(i).getIsunAnswer();
            String typeName = dtExamInfo.get(i).getTypeName();
            String pId = dtExamInfo.get(i).getPId();
            String userId = dtExamInfo.get(i).getUserId();
            String wKey = dtExamInfo.get(i).getWKey();
            String isunShowpoint = dtExamInfo.get(i).getIsunShowpoint();
            String planResultDate = dtExamInfo.get(i).getPlanResultDate();
            String state = dtExamInfo.get(i).getSTATE();
            String Auto=dtExamInfo.get(i).getAuto();
            finishedList.add(new ExamFinishedListDomain.DataBean.DtExamInfoBean(planId,
                    planName, planTime, planDateBegin,
                    planDateEnd, planType, planJoinnum,
                    planPoint, planPassPoint, planModule,
                    isunAnswer, typeName, pId, userId,
                    wKey,isunShowpoint,planResultDate,
                    state,Auto));
        }
        if (finishedList.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            changeFinishedList(finishedList, finishedTypeNames, finishedExams);
            finishedAdapter = new MyFinishedExpandableListAdapter();
            exFinished.getRefreshableView().setAdapter(finishedAdapter);
        }
    }else if(i == 4){
            // Prepare answer: the body is read as JSON and only errCode is used. Any exception,
            // such as a missing errCode, is caught and dropped with no message.
            try {
                JSONObject obj = new JSONObject(data);
                String  errCode= obj.getString("errCode");
                if (errCode.equals("0")){
                    Toast.makeText(getActivity(), "准备成功", Toast.LENGTH_SHORT).show();
                    SharedPreferences sp = getActivity().getSharedPreferences("dakaishuxin", Context.MODE_PRIVATE);//获取本地存储
                    SharedPreferences.Editor editor=sp.edit();
                    // Saves the tapped group as a string, so group 2 is stored as "2" for
                    // getUnfinishedData to read back into weizhi_sx.
                    editor.putString("weizhi_sx", groupPosition2+"");
                    editor.commit();//要写入编辑器
                    // The three lists are cleared before the reload because the grouping step only
                    // appends. notifyDataSetChanged then makes the current adapter read the
                    // cleared lists, so it shows no groups until a new adapter is installed.
                    unfinishedList.clear();
                    unfinishedTypeNames.clear();
                    unfinishedExams.clear();
                    getUnfinishedData();
                    unfinishedAdapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(getActivity(), "加入失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Turns the flat list into groups in three passes. Duplicates are records whose toString()
     * texts are equal; the inner loop walks from the end down to m + 1 and removes later copies,
     * so the first copy stays and removals never shift an index still to be checked. For example,
     * [A, B, A, C, B] becomes [A, B, C].
     */
    public void changeUnfinishedList(List<ExamUnfinishedListDomain.DataBean.DtExamInfoBean> list,
                                     List<String> typeNames,
                                     List<List<ExamUnfinishedListDomain.DataBean.DtExamInfoBean>> exams) {
        //去除list中重复的地方
        for (int m = 0; m < list.size(); m++) {
            for (int n = list.size() - 1; n > m; n--) {
                if (list.get(m).toString().equals(list.get(n).toString())) {
                    list.remove(n);
                }
            }
        }

        //将typeName中的数据拿出来
        for (int k = 0; k < list.size(); k++) {
            typeNames.add(list.get(k).getTypeName());
        }
        for (int i = 0; i < typeNames.size(); i++) {
            for (int j = typeNames.size() - 1; j > i; j--) {
                if (typeNames.get(i).equals(typeNames.get(j))) {
                    typeNames.remove(j);
                }
            }
        }

        // Builds one child list per name, keeping list order: records A(X), B(Y), C(X) give exams
        // [[A, C], [B]]. When both output lists start empty, exams.get(k) lines up with
        // typeNames.get(k); results are appended, so callers pass cleared lists.
        for (int x = 0; x < typeNames.size(); x++) {
            List<ExamUnfinishedListDomain.DataBean.DtExamInfoBean> secondList = new ArrayList<>();
            for (int y = 0; y < list.size(); y++) {
                if (list.get(y).getTypeName().equals(typeNames.get(x))) {
                    secondList.add(list.get(y));
                }
            }
            exams.add(secondList);
        }
    }

    /**
     * Same three passes as changeUnfinishedList, applied to finished records.
     */
    public void changeFinishedList(List<ExamFinishedListDomain.DataBean.DtExamInfoBean> list,
                                   List<String> typeNames,
                                   List<List<ExamFinishedListDomain.DataBean.DtExamInfoBean>> exams) {
        //去除list中重复的地方
        for (int m = 0; m < list.size(); m++) {
            for (int n = list.size() - 1; n > m; n--) {
                if (list.get(m).toString().equals(list.get(n).toString())) {
                    list.remove(n);
                }
            }
        }

        //将typeName中的数据拿出来
        for (int k = 0; k < list.size(); k++) {
            typeNames.add(list.get(k).getTypeName());
        }
        for (int i = 0; i < typeNames.size(); i++) {
            for (int j = typeNames.size() - 1; j > i; j--) {
                if (typeNames.get(i).equals(typeNames.get(j))) {
                    typeNames.remove(j);
                }
            }
        }

        for (int x = 0; x < typeNames.size(); x++) {
            List<ExamFinishedListDomain.DataBean.DtExamInfoBean> secondList = new ArrayList<>();
            for (int y = 0; y < list.size(); y++) {
                if (list.get(y).getTypeName().equals(typeNames.get(x))) {
                    secondList.add(list.get(y));
                }
            }
            exams.add(secondList);
        }
    }


    /**
     * Asks before starting an exam. On confirm, ExamActivity is started with the bundle and the
     * row's remaining attempts are lowered by one locally, so "3" becomes "2": tag 1 edits
     * unfinishedExams, tag 2 edits finishedExams, and any other tag changes no count. Cancel only
     * closes the dialog.
     */
    public void showDoExamDialog(final Bundle bundle, final int tag, final int group, final int child) {
        final MyDialogUtils doExamDialog = new MyDialogUtils(getActivity(), "是否立即开始考试？", "取消", "确定");
        doExamDialog.show();
        doExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                doExamDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                Intent intent = new Intent(getActivity(), ExamActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                if (tag == 1) {
                    int num = Integer.parseInt(unfinishedExams.get(group).get(child).getPlanJoinnum());
                    num--;
                    unfinishedExams.get(group).get(child).setPlanJoinnum(num + "");
                    unfinishedAdapter.notifyDataSetChanged();
                } else if (tag == 2) {
                    int num = Integer.parseInt(finishedExams.get(group).get(child).getPlanJoinnum());
                    num--;
                    finishedExams.get(group).get(child).setPlanJoinnum(num + "");
                    finishedAdapter.notifyDataSetChanged();
                }
                doExamDialog.dismiss();
            }
        });
    }


    /**
     * Shows on a group header whether its group is open: "收起" with the up arrow, or "展开" with
     * the down arrow.
     */
    private void setCloseOrOpen(TextView closeOrOpen, boolean isExpanded) {
        closeOrOpen.setText(isExpanded ? "收起" : "展开");
        Drawable arrow = getResources().getDrawable(isExpanded ? R.drawable.up1 : R.drawable.down1);
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
        // minimum size first; without bounds the arrow would not be drawn.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        closeOrOpen.setCompoundDrawables(null, null, arrow, null);
    }

    /**
     * Adapter over unfinishedTypeNames and unfinishedExams. It holds no copy, so changes to those
     * lists show after notifyDataSetChanged. The ids are the positions, and hasStableIds is false.
     */
    public class MyUnfinishedExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return unfinishedTypeNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return unfinishedExams.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return unfinishedTypeNames.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return unfinishedExams.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup viewGroup) {
            // Rows are recycled: a new row is inflated and its views are found once, then the
            // holder is kept in the row's tag.
            UnfinishedGroupHolder unfinishedGroupHolder;

            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.exam_unfinished_exlist_group_item, null);
                unfinishedGroupHolder = new UnfinishedGroupHolder();
                unfinishedGroupHolder.right = (ImageView) convertView.findViewById(R.id.iv_right);
                unfinishedGroupHolder.typeName = (TextView) convertView.findViewById(R.id.tv_exam_type_name);
                unfinishedGroupHolder.number = (TextView) convertView.findViewById(R.id.tv_exam_number);
                unfinishedGroupHolder.closeOrOpen = (TextView) convertView.findViewById(R.id.tv_close_or_open);
                convertView.setTag(unfinishedGroupHolder);
            } else {
                unfinishedGroupHolder = (UnfinishedGroupHolder) convertView.getTag();
            }

            unfinishedGroupHolder.typeName.setText(unfinishedTypeNames.get(groupPosition));
            unfinishedGroupHolder.number.setText("(共" + unfinishedExams.get(groupPosition).size() + "门）");

            // One-shot initial state after each load. The first call after getUnfinishedData drops
            // unAdapterInt to 0; if that call is for group 0, it expands group weizhi_sx (2 after
            // a prepare in group 2), and otherwise it collapses the group being bound.
            // setCloseOrOpen then replaces the label and arrow set here, based on isExpanded.
            if (unAdapterInt > 0) {
                unAdapterInt--;
                if (groupPosition == 0) {

                    exUnfinished.getRefreshableView().expandGroup(weizhi_sx);
                    unfinishedGroupHolder.closeOrOpen.setText("收起");
                    Drawable up = getResources().getDrawable(R.drawable.up1);
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    unfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, up, null);
                } else {
                    exUnfinished.getRefreshableView().collapseGroup(groupPosition);
                    unfinishedGroupHolder.closeOrOpen.setText("展开");
                    Drawable down = getResources().getDrawable(R.drawable.down1);
                    down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                    unfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, down, null);
                }
            }
            setCloseOrOpen(unfinishedGroupHolder.closeOrOpen, isExpanded);
            final UnfinishedGroupHolder finalUnfinishedGroupHolder = unfinishedGroupHolder;
            // The listener is set again on every bind, and isExpanded is the value captured at
            // that bind. After expanding or collapsing, notifyDataSetChanged rebinds the header,
            // so its next click sees the new state.
            unfinishedGroupHolder.closeOrOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isExpanded) {
                        finalUnfinishedGroupHolder.closeOrOpen.setText("展开");
                        exUnfinished.getRefreshableView().collapseGroup(groupPosition);
                        Drawable down = getResources().getDrawable(R.drawable.down1);
                        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                        finalUnfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, down, null);
                        notifyDataSetChanged();
                    } else {
                        finalUnfinishedGroupHolder.closeOrOpen.setText("收起");
                        exUnfinished.getRefreshableView().expandGroup(groupPosition);
                        Drawable up = getResources().getDrawable(R.drawable.up1);
                        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                        finalUnfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, up, null);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {

            // Child rows are recycled the same way, through the holder kept in the row's tag.
            UnfinishedChildHolder unfinishedChildHolder;
            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.zt_unfinish_item_layout, null);
                unfinishedChildHolder = new UnfinishedChildHolder();
                unfinishedChildHolder.planName = (TextView) convertView.findViewById(R.id.tv_plan_name);
                unfinishedChildHolder.planPoint = (TextView) convertView.findViewById(R.id.tv_plan_point);
                unfinishedChildHolder.planTime = (TextView) convertView.findViewById(R.id.tv_plan_time);
                unfinishedChildHolder.planJoinNum = (TextView) convertView.findViewById(R.id.tv_plan_join_num);
                unfinishedChildHolder.planData = (TextView) convertView.findViewById(R.id.tv_plan_data);
                unfinishedChildHolder.ivDo = (ImageView) convertView.findViewById(R.id.iv_do);
                unfinishedChildHolder.zb_bt = (Button) convertView.findViewById(R.id.zb_bt);
                unfinishedChildHolder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(unfinishedChildHolder);
            } else {
                unfinishedChildHolder = (UnfinishedChildHolder) convertView.getTag();
            }

            // Rows are numbered from 1 within each group, so "1、" comes before the first plan
            // name.
            unfinishedChildHolder.planName.setText((childPosition + 1) + "、" + unfinishedExams.get(groupPosition).get(childPosition).getPlanName());
            // Shows the pass mark over the total points, then the duration with 分钟, then
            // PlanJoinnum as sent.
            unfinishedChildHolder.planPoint.setText(unfinishedExams.get(groupPosition).get(childPosition).getPlanPassPoint() + "/" +
                    unfinishedExams.get(groupPosition).get(childPosition).getPlanPoint());
            unfinishedChildHolder.planTime.setText(unfinishedExams.get(groupPosition).get(childPosition).getPlanTime() + "分钟");
            unfinishedChildHolder.planJoinNum.setText(unfinishedExams.get(groupPosition).get(childPosition).getPlanJoinnum());
            // Only the text before the first space of each date is kept, which drops any time part
            // after it.
            String begin = unfinishedExams.get(groupPosition).get(childPosition).getPlanDateBegin().split(" ")[0];
            String end = unfinishedExams.get(groupPosition).get(childPosition).getPlanDateEnd().split(" ")[0];
            unfinishedChildHolder.planData.setText("有效期：" + begin + "至" + end);
            // IsReady "false" or "False" shows the outlined 准备 button; any other value shows the
            // filled 进入考试 button.
            final String isready= unfinishedExams.get(groupPosition).get(childPosition).getIsReady();
            if (isready.equals("false")||isready.equals("False")){
                unfinishedChildHolder.zb_bt.setBackground(getActivity().getResources().getDrawable(R.drawable.aa_rcl_bian));
                unfinishedChildHolder.zb_bt.setText("准备");
                unfinishedChildHolder.zb_bt.setTextColor(getActivity().getResources().getColor(R.color.lan));
            }else {
                unfinishedChildHolder.zb_bt.setBackgroundColor(getActivity().getResources().getColor(R.color.lan));
                unfinishedChildHolder.zb_bt.setText("进入考试");
                unfinishedChildHolder.zb_bt.setTextColor(getActivity().getResources().getColor(R.color.white));
            }
            // CountDown is in seconds, and constructElapseTime2 receives it in milliseconds with
            // start 0: "3725" becomes 3725000 and shows "01时02分05秒". "0" shows all zeros directly,
            // since constructElapseTime2 would turn 0 into its 30-minute default.
            final String CountDown = unfinishedExams.get(groupPosition).get(childPosition).getCountDown();
            if (CountDown.equals("0")){
                unfinishedChildHolder.tv_time.setText("00时00分00秒");
            }else {
                unfinishedChildHolder.tv_time.setText(constructElapseTime2(0, 1000*Long.parseLong(CountDown) ));

            }
            // isready and CountDown are the values from this bind. Each tick rebinds the rows, so
            // they are refreshed every second.
            unfinishedChildHolder.zb_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Not ready: sends the prepare request and remembers the tapped position for
                    // dataDeal.
                    if (isready.equals("false")||isready.equals("False")){
                        Add_zhunbei(unfinishedExams.get(groupPosition).get(childPosition).getPlanId());
                        groupPosition2 = groupPosition;
                        childPosition2 = childPosition;

                    }else {
                        // Ready: the exam can start only when the countdown has reached "0" and at
                        // least one attempt remains. A nonzero countdown shows 还未开始, and zero or
                        // fewer attempts show a warning. parseInt expects PlanJoinnum to be a
                        // whole number.
                        groupPosition2 = 0;
                        if (CountDown.equals("0")){
                            if (Integer.parseInt(unfinishedExams.get(groupPosition).get(childPosition).getPlanJoinnum()) <= 0) {
                                Toast.makeText(getActivity(), "考试剩余次数已为0，不能考试！", Toast.LENGTH_SHORT).show();
                            } else {
                                // Extras handed to ExamActivity through showDoExamDialog.
                                // ModeTypeId is always "1" and clazz is "exam"; the rest comes
                                // from the row's record.
                                Bundle bundle = new Bundle();
                                bundle.putString("PlanId", unfinishedExams.get(groupPosition).get(childPosition).getPlanId());//试题id
                                bundle.putString("PId", unfinishedExams.get(groupPosition).get(childPosition).getPId());
                                bundle.putString("WKey", unfinishedExams.get(groupPosition).get(childPosition).getWKey());
                                bundle.putString("ModeTypeId", "1");
                                bundle.putString("groupname", unfinishedExams.get(groupPosition).get(childPosition).getTypeName());
                                bundle.putString("PlanName", unfinishedExams.get(groupPosition).get(childPosition).getPlanName());
                                bundle.putString("PlanPoint", unfinishedExams.get(groupPosition).get(childPosition).getPlanPoint());//试题总分
                                bundle.putString("PlanTime", unfinishedExams.get(groupPosition).get(childPosition).getPlanTime());//考试时间
                                bundle.putString("PlanPassPoint", unfinishedExams.get(groupPosition).get(childPosition).getPlanPassPoint());
                                //考试结果
                                bundle.putString("IsunShowpoint", unfinishedExams.get(groupPosition).get(childPosition).getIsunShowpoint());
                                bundle.putString("PlanResultDate", unfinishedExams.get(groupPosition).get(childPosition).getPlanResultDate());
                                bundle.putString("clazz", "exam");
                                bundle.putString("Auto",unfinishedExams.get(groupPosition).get(childPosition).getAuto());
                                showDoExamDialog(bundle, 1, groupPosition, childPosition);
                            }
                        }else {
                            Toast.makeText(getActivity(), "还未开始", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Children are not selectable; rows respond only through their button.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Holds the header views found once per inflated header row.
     */
    public class UnfinishedGroupHolder {
        ImageView right;
        TextView typeName;
        TextView number;
        TextView closeOrOpen;
    }

    /**
     * Holds the views found once per inflated unfinished child row.
     */
    public class UnfinishedChildHolder {
        TextView planName;//数据库题目名称
        TextView planPoint;//考试通过分数/考试总分数
        TextView planTime;//考试时间
        TextView planJoinNum;//剩余考试次数
        TextView planData;//有效期
        TextView tv_time;//开考倒计时
        ImageView ivDo;
        Button zb_bt;
    }

    /**
     * Finished adapter, built like the unfinished one and reusing its group header layout.
     */
    public class MyFinishedExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return finishedTypeNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return finishedExams.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return finishedTypeNames.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return finishedExams.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup viewGroup) {
            FinishedGroupHolder finishedGroupHolder;

            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.exam_unfinished_exlist_group_item, null);
                finishedGroupHolder = new FinishedGroupHolder();
                finishedGroupHolder.right = (ImageView) convertView.findViewById(R.id.iv_right);
                finishedGroupHolder.typeName = (TextView) convertView.findViewById(R.id.tv_exam_type_name);
                finishedGroupHolder.number = (TextView) convertView.findViewById(R.id.tv_exam_number);
                finishedGroupHolder.closeOrOpen = (TextView) convertView.findViewById(R.id.tv_close_or_open);
                convertView.setTag(finishedGroupHolder);
            } else {
                finishedGroupHolder = (FinishedGroupHolder) convertView.getTag();
            }

            finishedGroupHolder.typeName.setText(finishedTypeNames.get(groupPosition));
            finishedGroupHolder.number.setText("(共" + finishedExams.get(groupPosition).size() + "门）");


            // Initial state for the finished list. Since adapterInt is never reset, only the very
            // first finished group view of this fragment instance enters this block, and it
            // expands group 0 rather than a saved index.
            if (adapterInt > 0) {
                adapterInt--;
                if (groupPosition == 0) {
                    exFinished.getRefreshableView().expandGroup(0);
                    finishedGroupHolder.closeOrOpen.setText("收起");
                    Drawable up = getResources().getDrawable(R.drawable.up1);
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    finishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, up, null);
                } else {
                    exFinished.getRefreshableView().collapseGroup(groupPosition);
                    finishedGroupHolder.closeOrOpen.setText("展开");
                    Drawable down = getResources().getDrawable(R.drawable.down1);
                    down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                    finishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, down, null);
                }
            }
            setCloseOrOpen(finishedGroupHolder.closeOrOpen, isExpanded);
            final FinishedGroupHolder finalFinishedGroupHolder = finishedGroupHolder;
            finishedGroupHolder.closeOrOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isExpanded) {
                        finalFinishedGroupHolder.closeOrOpen.setText("展开");
                        exFinished.getRefreshableView().collapseGroup(groupPosition);
                        Drawable down = getResources().getDrawable(R.drawable.down1);
                        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                        finalFinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, down, null);
                        notifyDataSetChanged();
                    } else {
                        finalFinishedGroupHolder.closeOrOpen.setText("收起");
                        exFinished.getRefreshableView().expandGroup(groupPosition);
                        Drawable up = getResources().getDrawable(R.drawable.up1);
                        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                        finalFinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, up, null);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            FinishedChildHolder finishedChildHolder;

            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.zt_finish_item_layout2, null);
                finishedChildHolder = new FinishedChildHolder();
                finishedChildHolder.planName = (TextView) convertView.findViewById(R.id.tv_plan_name);
                finishedChildHolder.planPoint = (TextView) convertView.findViewById(R.id.tv_plan_point);
                finishedChildHolder.planTime = (TextView) convertView.findViewById(R.id.tv_plan_time);
                finishedChildHolder.planJoinNum = (TextView) convertView.findViewById(R.id.tv_plan_join_num);
                finishedChildHolder.planData = (TextView) convertView.findViewById(R.id.tv_plan_data);
                finishedChildHolder.ivDo = (ImageView) convertView.findViewById(R.id.iv_do);
                finishedChildHolder.ivPlanResult = (ImageView) convertView.findViewById(R.id.iv_plan_result);
                finishedChildHolder.zb_bt = (Button) convertView.findViewById(R.id.zb_bt);
                convertView.setTag(finishedChildHolder);
            } else {
                finishedChildHolder = (FinishedChildHolder) convertView.getTag();
            }

            finishedChildHolder.planName.setText((childPosition + 1) + "、" + finishedExams.get(groupPosition).get(childPosition).getPlanName());

            finishedChildHolder.planPoint.setText(finishedExams.get(groupPosition).get(childPosition).getPlanPassPoint() + "/" +
                    finishedExams.get(groupPosition).get(childPosition).getPlanPoint());
            finishedChildHolder.planTime.setText(finishedExams.get(groupPosition).get(childPosition).getPlanTime() + "分钟");
            finishedChildHolder.planJoinNum.setText(finishedExams.get(groupPosition).get(childPosition).getPlanJoinnum());
            String begin = finishedExams.get(groupPosition).get(childPosition).getPlanDateBegin().split(" ")[0];
            String end = finishedExams.get(groupPosition).get(childPosition).getPlanDateEnd().split(" ")[0];
            finishedChildHolder.planData.setText("有效期：" + begin + "至" + end);

            // Result icon: IsunShowpoint "0" picks zt_dgb before STATE is looked at. Otherwise
            // STATE "0" picks zt_wtg, and any other STATE picks zt_ytg.
            if (finishedExams.get(groupPosition).get(childPosition).getIsunShowpoint().equals("0")) {
                finishedChildHolder.ivPlanResult.setImageResource(R.drawable.zt_dgb);
            } else if (finishedExams.get(groupPosition).get(childPosition).getSTATE().equals("0")) {
                finishedChildHolder.ivPlanResult.setImageResource(R.drawable.zt_wtg);
            } else {
                finishedChildHolder.ivPlanResult.setImageResource(R.drawable.zt_ytg);
            }

            // Finished rows check only the remaining attempts, not IsReady or a countdown, before
            // asking to start the exam with tag 2.
            finishedChildHolder.zb_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Integer.parseInt(finishedExams.get(groupPosition).get(childPosition).getPlanJoinnum()) <= 0) {
                        Toast.makeText(getActivity(), "考试剩余次数已为0，不能考试！", Toast.LENGTH_SHORT).show();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("PlanId", finishedExams.get(groupPosition).get(childPosition).getPlanId());//试题id
                        bundle.putString("PId", finishedExams.get(groupPosition).get(childPosition).getPId());
                        bundle.putString("WKey", finishedExams.get(groupPosition).get(childPosition).getWKey());
                        bundle.putString("ModeTypeId", "1");
                        bundle.putString("groupname", finishedExams.get(groupPosition).get(childPosition).getTypeName());
                        bundle.putString("PlanName", finishedExams.get(groupPosition).get(childPosition).getPlanName());
                        bundle.putString("PlanPoint", finishedExams.get(groupPosition).get(childPosition).getPlanPoint());//试题总分
                        bundle.putString("PlanTime", finishedExams.get(groupPosition).get(childPosition).getPlanTime());//考试时间
                        bundle.putString("PlanPassPoint", finishedExams.get(groupPosition).get(childPosition).getPlanPassPoint());
                        //考试结果
                        bundle.putString("IsunShowpoint", finishedExams.get(groupPosition).get(childPosition).getIsunShowpoint());
                        bundle.putString("PlanResultDate", finishedExams.get(groupPosition).get(childPosition).getPlanResultDate());
                        bundle.putString("clazz", "exam");
                        bundle.putString("Auto",finishedExams.get(groupPosition).get(childPosition).getAuto());
                        showDoExamDialog(bundle, 2, groupPosition, childPosition);
                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    public class FinishedGroupHolder {
        ImageView right;
        TextView typeName;
        TextView number;
        TextView closeOrOpen;
    }

    /**
     * Views of a finished child row; it adds ivPlanResult for the result icon and has no countdown
     * text.
     */
    public class FinishedChildHolder {
        TextView planName;//数据库题目名称
        TextView planPoint;//考试通过分数/考试总分数
        TextView planTime;//考试时间
        TextView planJoinNum;//剩余考试次数
        TextView planData;//有效期
        ImageView ivDo;
        ImageView ivPlanResult;
        Button zb_bt;
    }

    /**
     * One instance is attached to each list, but both act on index rather than on the list that
     * fired. Each clears that tab's three lists before requesting, so the grouping step starts
     * empty.
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            if (index == 0) {
                Log.e("----->", "未完成刷新");
                unfinishedList.clear();
                unfinishedTypeNames.clear();
                unfinishedExams.clear();
                getUnfinishedData();
            } else if (index == 1) {
                Log.e("----->", "已完成刷新");
                finishedList.clear();
                finishedTypeNames.clear();
                finishedExams.clear();
                getFinishedData();
            }
        }
    }

    /**
     * Only calls the superclass; the countdown keeps running while the fragment is paused and
     * stops in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on the scheduler's worker thread and only sends code 6, so all list changes and redraws
     * happen on the handler's thread.
     */
    private class MyTask implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessage(6);
        }
    }
    // 将时长格式化为"时分秒"
    public String constructElapseTime2(long startime, long endtime) {
        long usertime = 0;
        // 计算用时
        if (endtime == 0) {
            usertime = 30 * 60 * 1000;
        } else {
            usertime = endtime - startime;
        }
        // Integer division splits the seconds into hours, minutes and seconds, and each one-digit
        // part gets a leading 0. Hours are not wrapped at 24: 90061000 ms is 90061 s, which gives
        // 25 h, (90061 − 90000) / 60 = 1 min and 1 s, so "25时01分01秒".
        long myhour = usertime / 1000 / 3600;
        String myhour2 = myhour + "";
        if (myhour2.length() < 2) {
            myhour2 = "0" + myhour2;
        }
        long myminute = (usertime / 1000 - 3600 * myhour) / 60;
        String myminute2 = myminute + "";
        if (myminute2.length() < 2) {
            myminute2 = "0" + myminute2;
        }
        long mysecond = usertime / 1000 - 3600 * myhour - 60 * myminute;
        String mysecond2 = mysecond + "";
        if (mysecond2.length() < 2) {
            mysecond2 = "0" + mysecond2;
        }
        return myhour2 + "时" + myminute2 + "分" + mysecond2 + "秒";

    }
}
