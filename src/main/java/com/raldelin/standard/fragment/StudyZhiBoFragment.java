/*
 * Shows a pull-to-refresh list of live courses fetched page by page from the server, and opens
 * StudyZhiBoActivity for a tapped entry. On creation it reads the stored user id, installs
 * MyRefreshListener and schedules a pull-down refresh; pull-down empties studyzhioboCourses and
 * asks for page 1, while pull-up asks for the next page. The reply reaches onSuccess, which passes
 * a "0" code to dataDeal; dataDeal appends the parsed courses to studyzhioboCourses and uses
 * refreshTag and loadTag to choose between building a new adapter and notifying the current one.
 * The search keyword and type id are read from StudyFragment's static fields each time a request
 * is built.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.raldelin.standard.activity.StudyZhiBoActivity;
import com.raldelin.standard.bean.StudyZhiBoCourseItem;
import com.raldelin.standard.domain.StudyZhiBoDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.RoundCornerImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 学习直播
 */
public class StudyZhiBoFragment extends Fragment implements OnObjectResponseListener {

    /**
     * 网络请求
     */
    private NetUtil mNetUtil;
    /**
     * Recreated from the NetUtil retrofit instance on every getData call.
     */
    private HttpRuquestApi mRequestApi;

    /**
     * 视图
     */
    private View view;
    /**
     * Read from the "userInfo" preferences; it is an empty string when nothing is stored there.
     */
    private String userId;
    private PullToRefreshListView lvStudyTrain;
    private TextView tvEmpty;

    /**
     * 学习直播课程
     */
    private List<StudyZhiBoCourseItem> studyzhioboCourses = new ArrayList<>();
    /**
     * Wraps the same list object as studyzhioboCourses, so appended items appear after
     * notifyDataSetChanged; a new one is built on each refresh.
     */
    private StudyZhiBoAdapter studyZhiBoAdapter;

    /**
     * 刷新加载标识
     */
    private int subTotal;
    /**
     * The pull handlers set refreshTag and loadTag to 1, and dataDeal resets them to 0 once the
     * response is applied (onFail when the request fails).
     */
    private int refreshTag = 0;
    /**
     * Starts at 1, is reset to 1 by pull-down and increased by pull-up; onFail moves it back one
     * step after a failed page load.
     */
    private int pageNum = 1;
    /**
     * Sent to the server as the string "6".
     */
    private int pageSize = 6;
    /**
     * Set to 1 by pull-up so that dataDeal notifies the adapter and reports "没有更多" when the page
     * is empty.
     */
    private int loadTag = 0;

    /**
     * 课程类型
     */
    private String courseType = "4";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_study_train, container, false);

        // initView must run first because the refresh listener and autoRefresh both use
        // lvStudyTrain.
        initView();//初始化控件

        // The user id is read before the delayed refresh fires, so the first request already
        // carries it.
        getUserId();//获取用户id

        // The listener must be in place before autoRefresh fires, because the first request is
        // started from onPullDownToRefresh.
        lvStudyTrain.setOnRefreshListener(new MyRefreshListener());
        setHint(lvStudyTrain);
        // The refresh is posted to run 100 ms later, after onCreateView has returned the inflated
        // view.
        autoRefresh();

        return view;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        lvStudyTrain = (PullToRefreshListView) view.findViewById(R.id.lv_study_train);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    /**
     * 获取用户id
     */
    public void getUserId() {
        // getActivity() is dereferenced here, so this call is only valid while the fragment is
        // attached.
        userId = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", "");
    }

    /**
     * 设置拉动
     *
     * @param refreshView
     */
    public void setHint(PullToRefreshListView refreshView) {
        // getLoadingLayoutProxy(false, true) addresses only the footer layout used when pulling
        // up.
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");//设置上拉时显示的内容
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");//设置正在刷新时显示的内容
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");//设置松开时显示的内容

        // getLoadingLayoutProxy(true, false) addresses only the header layout used when pulling
        // down.
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    /**
     * 自动下拉刷新
     */
    public void autoRefresh() {
        lvStudyTrain.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvStudyTrain.setRefreshing(true);
            }
        }, 100);
    }

    /**
     * 加载结果基于本页条数
     *
     * @param refreshView
     */
    public void showLoadResult(PullToRefreshListView refreshView) {
        // subTotal holds the item count the server reported for the latest page, so 0 means the
        // pull-up found nothing more; in both cases the footer indicator is closed.
        if (subTotal == 0) {
            Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        } else {
            refreshView.onRefreshComplete();
        }
    }

    /**
     * 刷新完成
     *
     * @param refreshView
     */
    public void showRefreshResult(PullToRefreshListView refreshView) {
        refreshView.onRefreshComplete();
    }

    /**
     * 请求数据
     */
    public void getData(String keyword) {
        // This exact keyword value is sent to the server as an empty search term.
        if (keyword.equals("zbs&&ABS")) {
            keyword = "";
        }
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // Numbers are sent as strings; for example, the second page of six items sends pageSize
        // "6" and pageNum "2".
        Call<String> call = mRequestApi.getStudy(userId, courseType, pageSize + "", pageNum + "",
                keyword, StudyFragment.type_id);
        mNetUtil.httpRequest(getActivity(), call);
    }

    /**
     * 数据回调
     *
     * @param type
     * @param code
     * @param response
     */
    @Override
    public void onSuccess(String type, String code, String response) {
        // A reply to a list that a new search has already replaced is dropped.
        if (!isAdded()) {
            return;
        }
        // The indicator is closed for every reply; a reply whose code is not "0" leaves the list
        // as it is and keeps the tags set.
        lvStudyTrain.onRefreshComplete();
        // Replies are recognised by their endpoint path, and replies from other endpoints are not
        // parsed.
        if (type.equals("interface/jsonajaxs.aspx?servletName=studyList")) {
            if ("0".equals(code)) {
                dataDeal(response);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        // A reply to a list that a new search has already replaced is dropped.
        if (!isAdded()) {
            return;
        }
        // The failed load ends like a finished one; a failed page load is asked for again next time.
        lvStudyTrain.onRefreshComplete();
        if (loadTag == 1) {
            // For example, if the page 3 load fails, pageNum returns to 2, so the next pull-up
            // asks for page 3 again.
            pageNum -= 1;
        }
        refreshTag = 0;
        loadTag = 0;
        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
    }

    /**
     * 数据解析
     *
     * @param data
     */
    @Override
    public void dataDeal(String data) {
        Gson gson = new Gson();
        StudyZhiBoDomain studyTrainDomain = gson.fromJson(data, StudyZhiBoDomain.class);
        // Kept for showLoadResult, which reports "没有更多" when this page had no items.
        subTotal = studyTrainDomain.getSubtotal();
        List<StudyZhiBoDomain.DataBean.DtcourseBean> dtcourse = studyTrainDomain.getData().getDtcourse();
        // An empty page adds nothing, but the adapter handling below still runs.
        if (dtcourse.size() != 0) {
            for (int i = 0; i < dtcourse.size(); i++) {
                String studyzhiboId = dtcourse.get(i).getCOURSE_ID();
                String studyzhiboGoodsId = dtcourse.get(i).getGOODS_ID();
                String studyzhiboName = dtcourse.get(i).getGOODS_NAME();
                String studyzhiboTypeName = dtcourse.get(i).getTYPE_NAME();
                String studyzhiboGoodsType = dtcourse.get(i).getGOODS_TYPE();
                String studyzhiboGoodsPic = dtcourse.get(i).getGOODS_PICTURE();
                String studyzhiboCourseRe = dtcourse.get(i).getCOURSE_REQUIRED();
                String studyzhiboValidStart = dtcourse.get(i).getGOODS_VALID_START();
                String studyzhiboValidEnd = dtcourse.get(i).getGOODS_VALID_END();
                String studyzhiboWebId = dtcourse.get(i).getWEBCAST_ID();
                String studyzhiboLiveRole = dtcourse.get(i).getLIVE_ROLE();
                // courseType is set to "4" when the field is declared, so each parsed course is
                // added.
                if (courseType.equals("4")) {
                    // Items are appended, so a pull-up adds the new page after the rows already
                    // shown; a pull-down has already cleared the list.
                    studyzhioboCourses.add(new StudyZhiBoCourseItem(studyzhiboId, studyzhiboGoodsId, studyzhiboName,
                            studyzhiboTypeName, studyzhiboGoodsType, studyzhiboGoodsPic, studyzhiboCourseRe,
                            studyzhiboValidStart, studyzhiboValidEnd, studyzhiboWebId, studyzhiboLiveRole));
                }
            }
        }
        // The empty text is hidden again as soon as the next pull begins.
        if (studyzhioboCourses.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        // With neither tag set, the reply did not come from a pull, so a new adapter is built and
        // attached directly.
        if (refreshTag == 0 && loadTag == 0) {
            studyZhiBoAdapter = new StudyZhiBoAdapter(getContext(), studyzhioboCourses);
            initOnlineView(lvStudyTrain, studyZhiBoAdapter);
        }
        if (refreshTag == 1) {
            // The adapter is attached here and again inside initOnlineView, which also installs
            // the click handler.
            studyZhiBoAdapter = new StudyZhiBoAdapter(getContext(), studyzhioboCourses);
            lvStudyTrain.setAdapter(studyZhiBoAdapter);
            showRefreshResult(lvStudyTrain);
            initOnlineView(lvStudyTrain, studyZhiBoAdapter);
            refreshTag = 0;
        }
        if (loadTag == 1) {
            // The adapter already holds the grown list, so a notification is enough to show the
            // new page.
            if (studyZhiBoAdapter != null) studyZhiBoAdapter.notifyDataSetChanged();
            showLoadResult(lvStudyTrain);
            loadTag = 0;
        }
    }

    /**
     * 设置列表适配器和点击事件
     *
     * @param lv      列表
     * @param adapter 适配器
     */
    public void initOnlineView(final PullToRefreshListView lv, StudyZhiBoAdapter adapter) {
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), StudyZhiBoActivity.class);
                intent.putExtra("logo", "2");
                // Click positions count the list's header row, so the first course (position 1) is
                // found at index 0.
                intent.putExtra("courseId", studyzhioboCourses.get(position - 1).studyzhiboId);
                intent.putExtra("goodsId", studyzhioboCourses.get(position - 1).studyzhiboGoodsId);
                intent.putExtra("userId", userId);
                intent.putExtra("courseImageUrl", studyzhioboCourses.get(position - 1).studyzhiboGoodsPic);
                intent.putExtra("role", studyzhioboCourses.get(position - 1).studyzhiboLiveRole);
                startActivity(intent);
            }
        });
    }

    /**
     * 列表项视图
     */
    public class StudyZhiBoCourseItemViewHolder {
        RoundCornerImageView studyPic;
        ImageView studyAttribute;
        TextView studyName;
        TextView studyDeadline;
        TextView studyResult;
    }

    /**
     * 适配器
     */
    public class StudyZhiBoAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        /**
         * This is the fragment's own course list rather than a copy, so changes made by the
         * fragment show up here.
         */
        private List<StudyZhiBoCourseItem> studyZhiBoCourseItem;

        public StudyZhiBoAdapter(Context context, List<StudyZhiBoCourseItem> studyZhiBoCourseItem) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            this.studyZhiBoCourseItem = studyZhiBoCourseItem;
        }

        @Override
        public int getCount() {
            return studyZhiBoCourseItem.size();
        }

        @Override
        public Object getItem(int position) {
            return studyZhiBoCourseItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            StudyZhiBoCourseItemViewHolder faceHolder;
            // New rows are inflated once and their child views are cached in a holder stored as
            // the tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.study_face_item, null);
                faceHolder = new StudyZhiBoCourseItemViewHolder();
                faceHolder.studyPic = (RoundCornerImageView) convertView.findViewById(R.id.iv_study_online_face_pic);
                faceHolder.studyAttribute = (ImageView) convertView.findViewById(R.id.iv_study_online_face_attribute);
                faceHolder.studyName = (TextView) convertView.findViewById(R.id.tv_study_online_face_name);
                faceHolder.studyDeadline = (TextView) convertView.findViewById(R.id.tv_study_online_face_deadline);
                faceHolder.studyResult = (TextView) convertView.findViewById(R.id.tv_study_online_face_result);
                convertView.setTag(faceHolder);
            } else {
                faceHolder = (StudyZhiBoCourseItemViewHolder) convertView.getTag();
            }
            StudyZhiBoCourseItem studyItem = studyZhiBoCourseItem.get(position);

            // When a picture URL is present, ImageLoader loads it with a transparent background.
            if (!studyItem.studyzhiboGoodsPic.equals("")) {
                faceHolder.studyPic.setBackgroundResource(R.color.transparent);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(studyItem.studyzhiboGoodsPic, faceHolder.studyPic);
            } else {
                // Clearing the image keeps a picture loaded into a recycled row from showing
                // through the default background.
                faceHolder.studyPic.setImageResource(R.color.transparent);
                faceHolder.studyPic.setBackgroundResource(R.drawable.default_course_pic);
            }
            // Every row shows the same attribute badge.
            faceHolder.studyAttribute.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.courseattribute2));
            faceHolder.studyName.setText(studyItem.studyzhiboName);
            // For example, the start "S" and end "E" are shown as "直播时间：S~E".
            faceHolder.studyDeadline.setText("直播时间：" + studyItem.studyzhiboValidStart + "~" + studyItem.studyzhiboValidEnd);
            faceHolder.studyResult.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * 刷新加载
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down hides the empty text, sets refreshTag and starts again from page 1.
            tvEmpty.setVisibility(View.INVISIBLE);
            refreshTag = 1;
            // Clearing before the request lets dataDeal append page 1 to an empty list; the
            // notification makes the list show the cleared state straight away.
            studyzhioboCourses.clear();
            if (studyZhiBoAdapter != null) studyZhiBoAdapter.notifyDataSetChanged();
            pageNum = 1;
            getData(StudyFragment.keyword);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            // The tag is set before the request, so dataDeal or onFail can see it when the reply
            // arrives.
            loadTag = 1;
            pageNum += 1;
            getData(StudyFragment.keyword);
        }
    }

    /**
     * 通过反射清除子FragmentManager的引用
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the private mChildFragmentManager field of the support Fragment through
            // reflection; if the field is missing or cannot be set, a RuntimeException is thrown
            // from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
