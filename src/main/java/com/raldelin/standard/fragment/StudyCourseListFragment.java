/*
 * Abstract pull-to-refresh list of the user's courses of one type, paged six at a time through the
 * studyList request. onCreateView binds the list, sets the pull labels and refresh listener, and
 * 100 ms later calls setRefreshing(true), which runs onPullDownToRefresh and loads page 1. Pull-up
 * increments pageNum and sets loading. Each request goes through the shared NetUtil with this
 * fragment as listener, and onSuccess stops the refresh indicator before dataDeal appends the
 * page. Subclasses supply courseType for the request and studyIntent for a tapped row.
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
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.bean.StudyZhiBoCourseItem;
import com.raldelin.standard.domain.StudyZhiBoDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 学习页的在线、面授列表：用户可学的该类课程（studyList，每页 6 条），关键字和分类取自 StudyFragment；
 * 进入时自动刷新，下拉刷新第一页，上拉加载下一页，点击进入学习页面。
 */
public abstract class StudyCourseListFragment extends Fragment implements OnObjectResponseListener {

    private PullToRefreshListView lvStudy;
    private TextView tvEmpty;
    private String userId;
    /**
     * Courses from every page loaded since the last pull-down; only onPullDownToRefresh clears it.
     */
    private final List<StudyZhiBoCourseItem> courses = new ArrayList<>();
    private CourseAdapter adapter;
    /**
     * 1-based number of the last requested page: reset to 1 on pull-down, incremented on pull-up.
     */
    private int pageNum = 1;
    // 上拉加载中
    private boolean loading;

    /** studyList 的课程类型："1" 在线，"2" 面授 */
    protected abstract String courseType();

    /** 点击一行时打开的学习页面 */
    protected abstract Intent studyIntent(StudyZhiBoCourseItem item, String userId);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_train, container, false);
        lvStudy = (PullToRefreshListView) view.findViewById(R.id.lv_study_train);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        userId = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", "");
        adapter = new CourseAdapter();
        lvStudy.setAdapter(adapter);
        // Row 0 holds the pull-down labels and row 1 the pull-up labels; i == 0 selects the header
        // proxy and i == 1 the footer proxy.
        String[][] labels = {{"下拉刷新...", "正在刷新...", "松开刷新..."}, {"上拉加载...", "正在加载...", "松开加载更多..."}};
        for (int i = 0; i < 2; i++) {
            ILoadingLayout proxy = lvStudy.getLoadingLayoutProxy(i == 0, i == 1);
            proxy.setPullLabel(labels[i][0]);
            proxy.setRefreshingLabel(labels[i][1]);
            proxy.setReleaseLabel(labels[i][2]);
        }
        lvStudy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                tvEmpty.setVisibility(View.INVISIBLE);
                // Rows, pageNum and loading are reset before page 1 is requested, so a refresh
                // replaces earlier pages instead of appending to them.
                courses.clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                loading = false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                tvEmpty.setVisibility(View.INVISIBLE);
                pageNum = pageNum + 1;
                // Marks this as a load-more request so dataDeal can report an empty page.
                loading = true;
                getData();
            }
        });
        lvStudy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                // 列表头占第 0 行
                startActivity(studyIntent(courses.get(position - 1), userId));
            }
        });
        // setRefreshing(true) shows the header and fires onPullDownToRefresh, so the first load
        // goes through the same path as a manual pull.
        lvStudy.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvStudy.setRefreshing(true);
            }
        }, 100);
        return view;
    }

    public void getData() {
        // keyword and type_id are static fields of StudyFragment read when the request is built,
        // so each page uses the filter current at that moment.
        String keyword = StudyFragment.keyword;
        // 只选了分类时关键字为 "zbs&&ABS"，按空串搜索
        if (keyword.equals("zbs&&ABS")) {
            keyword = "";
        }
        NetUtil netUtil = NetUtil.getInstance();
        netUtil.setObjectOnResponseListener(this);
        // Page size is "6"; the second pull-up after a refresh sends pageNum 3.
        Call<String> call = NetUtil.retrofit.create(HttpRuquestApi.class).getStudy(userId, courseType(), "6", pageNum + "",
                keyword, StudyFragment.type_id);
        netUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Runs before the path check, so the refresh indicator stops for every successful
        // callback, whatever its path.
        lvStudy.onRefreshComplete();
        if (type.equals("interface/jsonajaxs.aspx?servletName=studyList") && "0".equals(code)) {
            dataDeal(response);
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
    }

    @Override
    public void dataDeal(String data) {
        StudyZhiBoDomain domain = new Gson().fromJson(data, StudyZhiBoDomain.class);
        // Each course bean is copied into a StudyZhiBoCourseItem and appended after the earlier
        // pages.
        for (StudyZhiBoDomain.DataBean.DtcourseBean c : domain.getData().getDtcourse()) {
            courses.add(new StudyZhiBoCourseItem(c.getCOURSE_ID(), c.getGOODS_ID(), c.getGOODS_NAME(), c.getTYPE_NAME(),
                    c.getGOODS_TYPE(), c.getGOODS_PICTURE(), c.getCOURSE_REQUIRED(), c.getGOODS_VALID_START(),
                    c.getGOODS_VALID_END(), c.getWEBCAST_ID(), c.getLIVE_ROLE()));
        }
        adapter.notifyDataSetChanged();
        // The hint shows only when nothing at all is loaded; both pull handlers hide it before
        // requesting.
        if (courses.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        // Only a pull-up whose response has subtotal 0 shows 没有更多; a pull-down with no results
        // shows the empty hint instead.
        if (loading && domain.getSubtotal() == 0) {
            Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
        }
        loading = false;
    }

    private class CourseAdapter extends BaseAdapter {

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
            // Inflated without a parent when no recycled view is offered; every view below is set
            // each time, so a recycled row shows the right course.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.study_face_item, null);
            }
            // The validity line keeps only the text before the first space of each date: start "A
            // 00:00" and end "B 00:00" display as 有效期：A~B. The attribute icon is courseattribute1
            // only when studyzhiboCourseRe is "true".
            StudyZhiBoCourseItem item = courses.get(position);
            RoundCornerImageView pic = (RoundCornerImageView) convertView.findViewById(R.id.iv_study_online_face_pic);
            // An empty picture URL shows default_course_pic as background under a transparent
            // image; otherwise the background becomes transparent and the URL is loaded.
            if (!item.studyzhiboGoodsPic.equals("")) {
                pic.setBackgroundResource(R.color.transparent);
                ImageLoader.getInstance().displayImage(item.studyzhiboGoodsPic, pic);
            } else {
                pic.setImageResource(R.color.transparent);
                pic.setBackgroundResource(R.drawable.default_course_pic);
            }
            ((ImageView) convertView.findViewById(R.id.iv_study_online_face_attribute)).setBackgroundResource(
                    "true".equals(item.studyzhiboCourseRe) ? R.drawable.courseattribute1 : R.drawable.courseattribute2);
            ((TextView) convertView.findViewById(R.id.tv_study_online_face_name)).setText(item.studyzhiboName);
            ((TextView) convertView.findViewById(R.id.tv_study_online_face_deadline)).setText("有效期："
                    + item.studyzhiboValidStart.split(" ")[0] + "~" + item.studyzhiboValidEnd.split(" ")[0]);
            // The result field of the row layout is hidden in every row of this list.
            convertView.findViewById(R.id.tv_study_online_face_result).setVisibility(View.GONE);
            return convertView;
        }
    }
}
