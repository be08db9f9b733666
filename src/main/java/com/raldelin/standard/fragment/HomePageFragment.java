/*
 * Builds the home screen. onCreateView binds the banner strip, three course lists and two
 * counters, writes "0" as the stored notice count, then getData sends the IndexPx request through
 * the shared NetUtil with this fragment as listener. When that request succeeds with code "0",
 * dataDeal parses it, saves the real notice count, sets the counters and adds one image per banner
 * entry and one inflated row per course to the matching list. The three "more" links store a
 * course type in the static moreTag and make MainActivity rebuild its study fragment.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.domain.HomePagerDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import retrofit2.Call;

/**
 * 首页的Fragment：轮播图，在线、面授、培训三个课程列表，消息和新闻数
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, OnObjectResponseListener {

    /** 更多：学习页要打开的课程类型，"1"在线 "2"面授 "3"培训 */
    private static String moreTag;
    private View view;
    private LinearLayout llBanner, llOnline, llFace, llTrain;
    private TextView tvNotice, tvNews;

    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;

    /**
     * Static, so the value outlives this fragment instance and can be read without one; it is null
     * until a more link is clicked.
     */
    public static String getMoreTag() {
        return moreTag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homepage, container, false);
        llBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
        llOnline = (LinearLayout) view.findViewById(R.id.ll_online);
        llFace = (LinearLayout) view.findViewById(R.id.ll_face);
        llTrain = (LinearLayout) view.findViewById(R.id.ll_train);
        tvNotice = (TextView) view.findViewById(R.id.tv_notice);
        tvNews = (TextView) view.findViewById(R.id.tv_news);
        view.findViewById(R.id.tv_more_online).setOnClickListener(this);
        view.findViewById(R.id.tv_more_face).setOnClickListener(this);
        view.findViewById(R.id.tv_more_train).setOnClickListener(this);
        // 我的页面读取未读消息数，请求返回前为0
        getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("notics_count", "0").commit();
        getData();
        return view;
    }

    public void getData() {
        // Falls back to an empty string when no userId is stored; the request is still sent with
        // it.
        String userId = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", "");
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // Registered before the call is made, so this request's result is delivered to onSuccess
        // or onFail below.
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getNetData(userId);
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onClick(View view) {
        // Maps each more link to a course type: online "1", face "2", training "3"; clicks from
        // other view ids do nothing.
        switch (view.getId()) {
            case R.id.tv_more_online:
                showMore("1");
                break;
            case R.id.tv_more_face:
                showMore("2");
                break;
            case R.id.tv_more_train:
                showMore("3");
                break;
        }
    }

    /** 学习页按更多的类型重新创建 */
    private void showMore(String tag) {
        // moreTag is set first; any existing study fragment is then removed and its static
        // reference set to null, so the click on llStudy below finds no previous instance.
        moreTag = tag;
        if (MainActivity.studyFragment != null) {
            MainActivity.manager.beginTransaction().remove(MainActivity.studyFragment).commit();
            MainActivity.studyFragment = null;
        }
        // performClick runs llStudy's click listener as if the user had tapped it.
        MainActivity.llStudy.performClick();
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Responses are matched by request path: anything other than the IndexPx path, or a code
        // other than "0", is ignored.
        if (type.equals("interface/jsonajaxs.aspx?servletName=IndexPx") && "0".equals(code)) {
            dataDeal(response);
        }
    }

    @Override
    public void onFail(String exceptionMessage) {

    }

    @Override
    public void dataDeal(String response) {
        HomePagerDomain.DataBean data = new Gson().fromJson(response, HomePagerDomain.class).getData();
        // Overwrites the "0" written in onCreateView with the count from the response.
        getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("notics_count", String.valueOf(data.getNotice())).commit();
        tvNotice.setText("消息 " + data.getNotice());
        tvNews.setText("新闻 " + data.getNews());
        // Each section is null-checked separately, so a response missing one still fills the
        // others; views are appended without clearing, so each dataDeal call adds to what is
        // already shown.
        if (data.getImgs() != null) {
            for (HomePagerDomain.DataBean.ImgsBean img : data.getImgs()) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Width 0 with weight 1 splits the strip evenly: with 4 images each takes a
                // quarter of llBanner's width.
                llBanner.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                ImageLoader.getInstance().displayImage(img.getUrl(), imageView);
            }
        }
        if (data.getDtNet() != null) {
            // dtNet fills llOnline, dtPeople fills llFace and dtClass fills llTrain; the three
            // loops differ only in bean type.
            for (HomePagerDomain.DataBean.DtNetBean course : data.getDtNet()) {
                addCourse(llOnline, course.getGOODS_PICTURE(), course.getGOODS_NAME(), course.getTYPE_NAME(), course.getORDER_STATUS());
            }
        }
        if (data.getDtPeople() != null) {
            for (HomePagerDomain.DataBean.DtPeopleBean course : data.getDtPeople()) {
                addCourse(llFace, course.getGOODS_PICTURE(), course.getGOODS_NAME(), course.getTYPE_NAME(), course.getORDER_STATUS());
            }
        }
        if (data.getDtClass() != null) {
            for (HomePagerDomain.DataBean.DtClassBean course : data.getDtClass()) {
                addCourse(llTrain, course.getGOODS_PICTURE(), course.getGOODS_NAME(), course.getTYPE_NAME(), course.getORDER_STATUS());
            }
        }
    }

    private void addCourse(LinearLayout list, String picture, String name, String typeName, String status) {
        // Inflated with the target list as parent but not attached, so the list's layout params
        // apply and the row is added explicitly at the end.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.kc_item, list, false);
        ((TextView) row.findViewById(R.id.tv_courseName)).setText(name);
        ((TextView) row.findViewById(R.id.tv_courseCategory)).setText(typeName);
        ((TextView) row.findViewById(R.id.tv_courseResult)).setText(status);
        // ImageLoader fills the picture asynchronously; the text fields are already set by then.
        ImageLoader.getInstance().displayImage(picture, (ImageView) row.findViewById(R.id.iv_coursePicture));
        list.addView(row);
    }
}
