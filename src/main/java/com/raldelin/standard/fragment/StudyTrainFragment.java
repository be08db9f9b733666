/*
 * Lists the user's training courses in a pull-to-refresh list, fetched six at a time from the
 * studyList service, and opens StudyTrainActivity for a tapped course. onCreateView reads the
 * stored user id, installs MyRefreshListener and starts the list refreshing after a short delay. A
 * pull down empties the list and asks for page 1, while a pull up asks for the next page.
 * refreshTag and loadTag remember which pull is waiting, and dataDeal uses them to choose between
 * a new adapter and a change notice before resetting them. The keyword and type id sent with each
 * request are read from static fields of StudyFragment.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.StudyTrainActivity;
import com.raldelin.standard.bean.StudyTrainCourseItem;
import com.raldelin.standard.domain.StudyTrainDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The course list is shared by reference with the current StudyTrainAdapter, so rows appended to
 * it appear once the adapter is notified.
 */
public class StudyTrainFragment extends Fragment implements OnObjectResponseListener {

    private PullToRefreshListView lvStudyTrain;
    private View view;
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    private StudyTrainAdapter studytrainAdapter;
    private TextView tvEmpty;
    private Boolean enablePath;

    /**
     * Grows by one page per pull up and is emptied only by a pull down.
     */
    private List<StudyTrainCourseItem> studyTrainCourses = new ArrayList<>();
    /**
     * Each flag is set to 1 by its pull and back to 0 when dataDeal or onFail handles the reply.
     */
    private int refreshTag = 0;//下拉刷新标志
    private int loadTag = 0;// 加载更多标志
    /**
     * pageNum starts at 1 and pageSize stays at 6, both sent as strings; after two pull ups
     * pageNum is 3, asking for the third page.
     */
    private int pageNum = 1;
    private int pageSize = 6;
    /**
     * The reply's subtotal; after a pull up, zero makes showLoadResult show a no-more toast.
     */
    private int subTotal;
    private String userId;
    /**
     * Never reassigned here, so every request and every dataDeal check uses "3".
     */
    private String courseType = "3";

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_study_train, container, false);
        initView();
        // Runs before autoRefresh because each request sends userId.
        getUserId();
        lvStudyTrain.setOnRefreshListener(new MyRefreshListener());
        setHint(lvStudyTrain);// 设置刷新 lv 上拉下拉提示信息
        autoRefresh();// 自动刷新
        return view;
    }

    private void initView() {
        lvStudyTrain = (PullToRefreshListView) view.findViewById(R.id.lv_study_train);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    public void getUserId(){
        SharedPreferences shp = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        // Falls back to an empty string when no id is stored, and requests are still sent with it.
        userId = shp.getString("userId","");
    }

    public void setHint(PullToRefreshListView refreshView){
        // The (false, true) proxy sets the labels of the end layout shown when pulling up, and
        // (true, false) those of the start layout shown when pulling down.
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    // 下拉刷新 ,上拉加载的监听器
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // 下拉刷新
            tvEmpty.setVisibility(View.INVISIBLE);
            refreshTag = 1;
            // Rows are cleared and the adapter notified before the request, so the list doesn't
            // show old rows while page 1 loads and the reply's rows aren't added to stale ones.
            studyTrainCourses.clear();// 清空数据
            if (studytrainAdapter != null) studytrainAdapter.notifyDataSetChanged();
            pageNum = 1;// 初始化数据查询页面为第一页
            getData(StudyFragment.keyword);// 加载数据
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // 上拉加载更多， 增加pageNum来获取更多数据
            tvEmpty.setVisibility(View.INVISIBLE);
            loadTag = 1;
            // The page number goes up before the request is sent, so the reply is appended as the
            // next page.
            pageNum = pageNum + 1;
            getData(StudyFragment.keyword);
        }
    }

    public void autoRefresh() {
        // setRefreshing(true) runs 100 ms later from the list's message queue rather than during
        // onCreateView.
        lvStudyTrain.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvStudyTrain .setRefreshing(true);
            }
        }, 100);
    }

    // 停止刷新，隐藏刷新头
    public void showLoadResult(PullToRefreshListView refreshView) {
        // After a pull up, a subtotal of 0 adds a no-more toast; both branches hide the footer
        // through onRefreshComplete.
        if (subTotal == 0) {
            Toast.makeText(getActivity() , "没有更多", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        } else {
            refreshView.onRefreshComplete();
        }
    }

    public void showRefreshResult(PullToRefreshListView refreshView) {
        refreshView.onRefreshComplete();
    }

    public void getData(String str){
        // The keyword is read from StudyFragment on every pull, and this one value goes out as an
        // empty keyword.
        if(str.equals("zbs&&ABS")){
            str = "";
        }
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // getStudy takes the user id, course type, page size, page number, keyword and type id, in
        // that order; page size and number go as strings such as "6" and "1".
        Call<String> call = mRequestApi.getStudy(userId,courseType,pageSize+"",pageNum+"",str,StudyFragment.type_id);
        mNetUtil.httpRequest(getActivity(),call);
    }

    @Override
    public void onSuccess(String optType, String infCode, String infString) {
        // A reply to a list that a new search has already replaced is dropped.
        if (!isAdded()) {
            return;
        }
        // Every reply that reaches this point ends the refresh animation, whatever its operation
        // or code.
        lvStudyTrain.onRefreshComplete();
        switch (optType){
            case "interface/jsonajaxs.aspx?servletName=studyList":
                if("0".equals(infCode)){
                    dataDeal(infString);
                }
                break;
        }
    }

    @Override
    public void onFail(String exceptionInfo) {
        // A reply to a list that a new search has already replaced is dropped.
        if (!isAdded()) {
            return;
        }
        // The failed load ends like a finished one; a failed page load is asked for again next time.
        lvStudyTrain.onRefreshComplete();
        if (loadTag == 1) {
            pageNum = pageNum - 1;
        }
        refreshTag = 0;
        loadTag = 0;
        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String StudyTrain) {
        // Appends the reply's rows to studyTrainCourses and then updates the list in one of three
        // ways, chosen by the pull flags.
        Gson gson = new Gson();
        StudyTrainDomain studyTrainDomain = gson.fromJson(StudyTrain,StudyTrainDomain.class);
        subTotal = studyTrainDomain.getSubtotal();
        List<StudyTrainDomain.DataBean.DtcourseBean> dtcourse = studyTrainDomain.getData().getDtcourse();
        if(dtcourse.size()!=0){
            for (int i = 0; i < dtcourse.size(); i++) {

                Boolean enablePath = dtcourse.get(i).getENABLE_PATH();
                String studyTrainId = dtcourse.get(i).getCOURSE_ID();
                String studyTrainGoodsId = dtcourse.get(i).getGOODS_ID();
                String studyTrainPic = dtcourse.get(i).getGOODS_PICTURE();
                String studyTrainName = dtcourse.get(i).getGOODS_NAME();
                String studyTrainType = dtcourse.get(i).getGOODS_TYPE();
                String studyTrainGoodsType = dtcourse.get(i).getGOODS_TYPE();
                String studyTrainResourceNum = dtcourse.get(i).getRESOURCE_COUNT();

                if(courseType.equals("3")){
                    studyTrainCourses.add(new StudyTrainCourseItem(enablePath,studyTrainId,studyTrainPic,studyTrainName,studyTrainType,studyTrainGoodsType,studyTrainResourceNum,studyTrainGoodsId));
                }
            }
        }
        // Shown when no rows exist after this reply; each pull hides it again before its request.
        if(studyTrainCourses.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
        }
        // With neither flag set, as for a reply not started by a pull, an adapter is built and the
        // click handler attached.
        if(refreshTag == 0 && loadTag == 0){
            studytrainAdapter = new StudyTrainAdapter(getContext(),studyTrainCourses);
            initOnlineView(lvStudyTrain, studytrainAdapter);
        }
        // 加载数据成功，显示刷新结果
        if (refreshTag == 1) {
            // A pull down gets a new adapter over the refilled list; showRefreshResult ends the
            // refresh, and initOnlineView sets the adapter again with the click handler.
            studytrainAdapter = new StudyTrainAdapter(getContext(), studyTrainCourses);
            lvStudyTrain.setAdapter(studytrainAdapter);
            showRefreshResult(lvStudyTrain);
            initOnlineView(lvStudyTrain, studytrainAdapter);
            refreshTag = 0;
        }
        // The current adapter reads studyTrainCourses, which the new page was appended to; the list
        // learns of the new rows through the notice.
        if (loadTag == 1) {
            if (studytrainAdapter != null) studytrainAdapter.notifyDataSetChanged();
            showLoadResult(lvStudyTrain);
            loadTag = 0;
        }
    }

    /**
     * Sets the adapter and a click handler that reads studyTrainCourses directly, so it works with
     * whichever adapter shares that list.
     */
    public void initOnlineView(PullToRefreshListView lv, StudyTrainAdapter adapter){
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent intent = new Intent(getActivity(), StudyTrainActivity.class);
                    // position - 1 because the pull-to-refresh header takes position 0 in the
                    // inner ListView: tapping the first course gives position 1 and item 0.
                    intent.putExtra("goodsId", studyTrainCourses.get(position - 1).studyTrainGoodsId);
                    intent.putExtra("courseId", studyTrainCourses.get(position - 1).studyTrainId);
                    intent.putExtra("courseImageUrl",studyTrainCourses.get(position - 1).studyTrainPic);
                    startActivity(intent);
            }
        });
    }

    /**
     * Reads the list it is given by reference; getItemId returns the position itself.
     */
    public class StudyTrainAdapter extends BaseAdapter {


        private LayoutInflater mInflater;
        private Context context;
        private List<StudyTrainCourseItem> studyTrainCourseItems ;

        public StudyTrainAdapter(Context context, List<StudyTrainCourseItem> studyTrainCourseItems) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            this.studyTrainCourseItems = studyTrainCourseItems;
        }

        @Override
        public int getCount() {
            return studyTrainCourseItems.size();
        }

        @Override
        public Object getItem(int i) {
            return studyTrainCourseItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView( int position,  View convertView,  ViewGroup viewGroup) {

            StudyTrainCourseItemViewHolder trainHolder = null;

            // Views are looked up and cached in the holder only for a newly inflated row; a
            // recycled row gets its holder back from its tag.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.study_train_item, null);
                trainHolder = new StudyTrainCourseItemViewHolder();
                trainHolder.ivTrainPic  = (RoundCornerImageView)convertView.findViewById(R.id.iv_train_pic);
                trainHolder.studyAttribute = (ImageView) convertView.findViewById(R.id.iv_study_train_face_attribute);
                trainHolder.studyName = (TextView)convertView.findViewById(R.id.tv_study_train_face_name);
                trainHolder.tvResourcesCount = (TextView)convertView.findViewById(R.id.tv_resources_count);
                convertView.setTag(trainHolder);
            } else {
                trainHolder = (StudyTrainCourseItemViewHolder) convertView.getTag();
            }
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(studyTrainCourseItems.get(position).studyTrainPic,trainHolder.ivTrainPic);

                // A count of "5" shows as 资源数量 : 5门.
                trainHolder.tvResourcesCount.setText("资源数量 : "+studyTrainCourseItems.get(position).studyTrainResourceNum+"门");
                trainHolder.studyName.setText(studyTrainCourseItems.get(position).studyTrainName);

            return convertView;
        }

    }


    /**
     * Holds a row's looked-up views; getView stores it as the row's tag.
     */
    public class StudyTrainCourseItemViewHolder {

        RoundCornerImageView ivTrainPic;
        ImageView studyAttribute;
        TextView studyName;
        TextView tvResourcesCount;
    }
}
