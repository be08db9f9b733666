/*
 * Shows a teacher's profile screen: one request fetches the teacher's details by the user id
 * passed in the intent, and the single JSON reply is kept in `result`. `dataDeal` re-parses that
 * reply each time the header tabs change. The `flag` value set by the tab listener picks which
 * part gets drawn: the introduction in the WebView with the header stats, the course list, the
 * follow list or the fan list. Two inner `BaseAdapter`s feed the pull-to-refresh list, and the
 * loading dialog opened in `getData` is closed by whichever callback ends the request.
 */
package com.raldelin.standard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.Teacher_js_item;
import com.raldelin.standard.domain.Teacherdetail_domain;
import com.raldelin.standard.domain.Teacherguanzhu_item;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 讲师详情
 */

public class TeacherDetails extends BaseActivity implements View.OnClickListener, OnObjectResponseListener {
    private ImageView iv_fanhui;
    private NetUtil mNetUtil;
    private String userId;
    private HttpRuquestApi mRequestApi;
    private ImageView iv_coursePicture;
    private TextView tv_name;
    private TextView tv_jibie;
    private TextView tv_jifen;
    private TextView tv_meili;
    private TextView tv_gongxian;
    private WebView mWebView;
    private RadioGroup rgTitle;
    private RadioButton rb_jianjie, rb_class, rb_guanzhu, rb_fans;
    /**
     * Selects what `dataDeal` renders: 1 introduction, 2 courses, 3 follows, 4 fans; starting at 1
     * makes the first reply draw the introduction to match the initial visibility set in
     * `findview`.
     */
    private int flag = 1;
    /**
     * Raw JSON of the detail reply; stays null until a successful `onSuccess`, and every tab
     * switch re-parses it rather than requesting again.
     */
    private String result;
    private TextView jieshao_iofo;
    private PullToRefreshListView pullView;
    private ImageView giveliwu;
    /**
     * Replaced with a new instance each time the courses tab is rendered.
     */
    private Kechengadapter kc_adapter;
    private guanzhuadapter gz_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherdetail);
        // `findview` must run first because it reads `userId`, which `getData` sends in the
        // request.
        findview();
        getData();
    }

    public void findview() {
        // The id arrives under the extra key "userid" and is forwarded to the gift screen under
        // "userId".
        userId = getIntent().getExtras().getString("userid");
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(this);
        pullView = (PullToRefreshListView) findViewById(R.id.pull_view);
        giveliwu = (ImageView) findViewById(R.id.giveliwu);
        giveliwu.setOnClickListener(this);
        iv_coursePicture = (ImageView) findViewById(R.id.iv_coursePicture);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_jibie = (TextView) findViewById(R.id.tv_jibie);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        tv_meili = (TextView) findViewById(R.id.tv_meili);
        tv_gongxian = (TextView) findViewById(R.id.tv_gongxian);
        jieshao_iofo = (TextView) findViewById(R.id.jieshao_iofo);
        // Only the WebView starts visible, matching `flag` = 1; the note text and the list are
        // shown later by the tab logic.
        jieshao_iofo.setVisibility(View.GONE);
        pullView.setVisibility(View.GONE);
        rgTitle = (RadioGroup) findViewById(R.id.rg_title);
        rb_jianjie = (RadioButton) findViewById(R.id.rb_jianjie);
        rb_class = (RadioButton) findViewById(R.id.rb_class);
        rb_guanzhu = (RadioButton) findViewById(R.id.rb_guanzhu);
        rb_fans = (RadioButton) findViewById(R.id.rb_fans);
        mWebView = (WebView) findViewById(R.id.mWebView);
        mWebView.setVisibility(View.VISIBLE);
        WebSettings webSettings = mWebView.getSettings();
        // `LOAD_CACHE_ELSE_NETWORK` uses cached content when present, even if expired, and goes to
        // the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存模式
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        // 缩放操作
        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        // 此属性用来阻止网络图片的自动加载，这里不阻止。
        webSettings.setBlockNetworkImage(false);
        // 其他细节操作
        webSettings.setLoadWithOverviewMode(true);
        // The default zoom depends on screen density: for example, densityDpi 240 or 320 picks FAR
        // and 120 picks CLOSE. Any density not named below, such as 480, falls into the final else
        // and gets MEDIUM.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        Log.d("maomao", "densityDpi = " + mDensity);
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {   //	DENSITY_HIGH 240dpi
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {   //	DENSITY_MEDIUM 160dpi
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {   //  DENSITY_LOW 120dpi
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {   //	DENSITY_XHIGH 320dpi
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {   // DENSITY_TV 213dpi
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        mWebView.requestFocus();

        // Each branch sets `flag` before calling `dataDeal`, because `dataDeal` uses `flag` to
        // choose its branch. The final else handles any id other than the first three buttons,
        // which in this layout means the fans button.
        rgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_jianjie) {//简介
                    Log.e("--------->", "点击简介");
                    flag = 1;
                    mWebView.setVisibility(View.VISIBLE);
                    jieshao_iofo.setVisibility(View.GONE);
                    pullView.setVisibility(View.GONE);
                    dataDeal(result);


                } else if (checkedId == R.id.rb_class) {//课程
                    Log.e("--------->", "点击课程");


                    // Any exception thrown while the course list is built is logged here instead
                    // of ending the activity; the list area is already visible at that point.
                    try {
                        flag = 2;
                        mWebView.setVisibility(View.GONE);
                        jieshao_iofo.setVisibility(View.GONE);
                        pullView.setVisibility(View.VISIBLE);
                        dataDeal(result);
                    } catch (Exception e1) {
                        Log.e("e--------->", e1.toString());
                    }

                }
                else if (checkedId == R.id.rb_guanzhu) {//关注
                    flag = 3;
                    mWebView.setVisibility(View.GONE);
                    jieshao_iofo.setVisibility(View.GONE);
                    pullView.setVisibility(View.VISIBLE);
                    dataDeal(result);

                } else {//粉丝
                    flag = 4;
                    mWebView.setVisibility(View.GONE);
                    jieshao_iofo.setVisibility(View.GONE);
                    pullView.setVisibility(View.VISIBLE);
                    dataDeal(result);
                }
            }
        });

    }

    /**
     * Opens the loading dialog and registers this activity as the response listener before the
     * call is handed to `NetUtil`, so the reply comes back through `onSuccess` or `onFail`.
     */
    public void getData() {
        BaseActivity.showLoad(this, "正在加载...");
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.teacher_detail(userId);
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {// 网络返回值
        // The reply is accepted only when the request type equals the teacher-info endpoint path
        // and the code is "0"; in every other case `result` stays null, so later tab taps render
        // nothing.
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=teacherinfo") && code.equals("0")) {
            result = response;//公用 Json
            dataDeal(response);
        } else {//错误答复（如讲师不存在）也关掉加载框
            disMisLoad();
        }
    }

    /**
     * @param exceptionMessage 失败描述
     */
    @Override
    public void onFail(String exceptionMessage) {
        // A failed request closes the dialog and shows a short toast; `result` stays null, so the
        // tabs stay empty.
        disMisLoad();
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }

    /**
     * 去掉字符串中的html标签
     */
    public String HtmlShow(String s) {
        // The first alternative removes each `<` up to the next `>`, and its trailing lazy `.*?`
        // matches nothing, so text between tags survives: "<p>Hi</p>" becomes "Hi". The second
        // alternative removes self-closing tags such as "<br />".
        return s.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
    }

    @Override
    public void dataDeal(String data) {
        if (data == null) {// 详情还没返回时点了标签，等返回后再显示
            return;
        }
        // The dialog is closed only after the null check, so a tab tapped before the reply arrives
        // leaves it open until the reply comes back.
        disMisLoad();
        if (flag == 1) {//简介
            // Every branch builds a fresh Gson and parses the whole reply again, even though it
            // reads only one of the reply's lists.
            Gson gson = new Gson();
            Teacherdetail_domain route = gson.fromJson(data, Teacherdetail_domain.class);
            // Only element 0 of this list feeds the introduction and header fields below, so the
            // reply is expected to hold at least one entry.
            List<Teacherdetail_domain.DataBean.dtjianjieBean> jianjie = route.getData().getDtTeacherInfo();
            Log.e("jianjie----->", jianjie.toString());
            // An empty introduction shows the placeholder text; the WebView stays visible and
            // keeps whatever it last loaded.
            if (jianjie.get(0).getTEACHER_INTRODUCTION().isEmpty()) {
                jieshao_iofo.setVisibility(View.VISIBLE);
                jieshao_iofo.setText("暂无介绍");
            } else {
                // The introduction is inserted unescaped inside a 40px span, so any HTML it
                // contains is rendered by the WebView.
                String html = "<html><body><span style=\"font-size:40px;\">" + jianjie.get(0).getTEACHER_INTRODUCTION() + "</span></body></html>";
                // 修改字体大小
                mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);//介绍中的#、%不会被当作网址字符
            }
            tv_name.setText(jianjie.get(0).getTEACHER_NAME());
            tv_jibie.setText(jianjie.get(0).getHEAD_NAME());
            tv_jifen.setText("积分:" + jianjie.get(0).getSCORE() + "");
            tv_meili.setText("魅力值:" + jianjie.get(0).getCHARM_SCORE() + "");
            tv_gongxian.setText("贡献值:" + jianjie.get(0).getCONTRIBUTION_SCORE() + "");
            // The photo is loaded only for a non-empty URL; the transparent background replaces
            // the layout's background behind the loaded image.
            if (!jianjie.get(0).getTEACHER_PHOTO().isEmpty()) {
                iv_coursePicture.setBackgroundResource(R.color.transparent);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(jianjie.get(0).getTEACHER_PHOTO(), iv_coursePicture);
            }
        } else if (flag == 2) {//课程
            Gson gson = new Gson();
            Teacherdetail_domain route = gson.fromJson(data, Teacherdetail_domain.class);
            // Each course contributes its name and picture URL, in the reply's order, to a new
            // `Teacher_js_item`.
            List<Teacherdetail_domain.DataBean.dtkechengBean> dtkechengBeen = route.getData().getDataMyCourse();
            List<Teacher_js_item> Teacher_js_item1 = new ArrayList<>();
            for (int i = 0; i < dtkechengBeen.size(); i++) {
                String kecheng_pic = dtkechengBeen.get(i).getGOODS_PICTURE();
                String kecheng_name = dtkechengBeen.get(i).getGOODS_NAME();
                Teacher_js_item1.add(new Teacher_js_item(kecheng_name, kecheng_pic));
            }
            // With no courses, the placeholder text is shown and both the list and the WebView are
            // hidden.
            if (Teacher_js_item1.isEmpty()) {
                jieshao_iofo.setVisibility(View.VISIBLE);
                jieshao_iofo.setText("暂无数据");
                pullView.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);

            } else {
                // A new adapter is attached on each render, so the list always reflects the latest
                // parse of `result`.
                kc_adapter = new Kechengadapter(Teacher_js_item1, this);
                pullView.setAdapter(kc_adapter);
                kc_adapter.notifyDataSetChanged();
            }
        } else if (flag == 3) {//关注
            Gson gson = new Gson();
            Teacherdetail_domain route = gson.fromJson(data, Teacherdetail_domain.class);
            // The follow list is read from `getDataMyFollow`, and each entry is copied field by
            // field into a `Teacherguanzhu_item` for `guanzhuadapter`.
            List<Teacherdetail_domain.DataBean.dtguanzhuBean> dtguanzhuBeen = route.getData().getDataMyFollow();
            List<Teacherguanzhu_item> teacherguanzhuItems = new ArrayList<>();
            for (int j = 0; j < dtguanzhuBeen.size(); j++) {
                String STU_PIC = dtguanzhuBeen.get(j).getSTU_PIC();
                String STU_CNNAME = dtguanzhuBeen.get(j).getSTU_CNNAME();
                String HEAD_NAME = dtguanzhuBeen.get(j).getHEAD_NAME();
                int CONCERNE_LENTH = dtguanzhuBeen.get(j).getCONCERNE_LENTH();
                int BE_CONCERNE_LENTH = dtguanzhuBeen.get(j).getBE_CONCERNE_LENTH();
                int USER_ID = dtguanzhuBeen.get(j).getUSER_ID();
                teacherguanzhuItems.add(new Teacherguanzhu_item(STU_PIC, STU_CNNAME, HEAD_NAME, CONCERNE_LENTH, BE_CONCERNE_LENTH, USER_ID));
            }
            // With no follows, the same placeholder path as the courses branch is used.
            if (teacherguanzhuItems.isEmpty()) {
                jieshao_iofo.setVisibility(View.VISIBLE);
                jieshao_iofo.setText("暂无数据");
                pullView.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
            } else {
                gz_adapter = new guanzhuadapter(teacherguanzhuItems, this);
                pullView.setAdapter(gz_adapter);
                gz_adapter.notifyDataSetChanged();
            }
        } else if (flag == 4) {//粉丝
            Gson gson = new Gson();
            Teacherdetail_domain route = gson.fromJson(data, Teacherdetail_domain.class);
            // The fans branch differs from the follows branch only in its source list,
            // `getDataMyConcerne`; it builds the same item type and uses the same adapter.
            List<Teacherdetail_domain.DataBean.fansBean> fansBeen = route.getData().getDataMyConcerne();
            List<Teacherguanzhu_item> teacherguanzhuItems = new ArrayList<>();
            for (int j = 0; j < fansBeen.size(); j++) {
                String STU_PIC = fansBeen.get(j).getSTU_PIC();
                String STU_CNNAME = fansBeen.get(j).getSTU_CNNAME();
                String HEAD_NAME = fansBeen.get(j).getHEAD_NAME();
                int CONCERNE_LENTH = fansBeen.get(j).getCONCERNE_LENTH();
                int BE_CONCERNE_LENTH = fansBeen.get(j).getBE_CONCERNE_LENTH();
                int USER_ID = fansBeen.get(j).getUSER_ID();
                teacherguanzhuItems.add(new Teacherguanzhu_item(STU_PIC, STU_CNNAME, HEAD_NAME, CONCERNE_LENTH, BE_CONCERNE_LENTH, USER_ID));
            }
            if (teacherguanzhuItems.isEmpty()) {
                jieshao_iofo.setVisibility(View.VISIBLE);
                jieshao_iofo.setText("暂无数据");
                pullView.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
            } else {
                gz_adapter = new guanzhuadapter(teacherguanzhuItems, this);
                pullView.setAdapter(gz_adapter);
                gz_adapter.notifyDataSetChanged();
            }
        }

    }

    /*
    控件点击回调事件
     */
    @Override
    public void onClick(View view) {
        // The back arrow closes the screen; the gift icon opens `Give_Gift` and passes the
        // teacher's id in a bundle under "userId".
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.giveliwu:
                Intent intent = new Intent(this, Give_Gift.class);
                Bundle bundle = new Bundle();//新建并封装bundle
                bundle.putString("userId", userId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /*
  课程的adapter----------------------------------------------------------------------------
   */
    public static class KC_Holder {
        ImageView KC_IMG;
        TextView KC_NAME;
    }

    /**
     * Adapter over the course items built in `dataDeal`; it uses the position as the item id.
     */
    public class Kechengadapter extends BaseAdapter {
        private List<Teacher_js_item> dtkechengBeen;
        private Context mContext;

        private LayoutInflater mInflater;

        public Kechengadapter(List<Teacher_js_item> dtkechengBeen, Context Context) {
            this.dtkechengBeen = dtkechengBeen;
            this.mContext = Context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return this.dtkechengBeen.size();
        }

        @Override
        public Object getItem(int i) {
            return this.dtkechengBeen.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            KC_Holder mHolder;
            // A row is inflated only when the list offers no view to recycle; otherwise the holder
            // is taken back from the view's tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.teacherclass_item, null);
                mHolder = new KC_Holder();
                mHolder.KC_IMG = (ImageView) view.findViewById(R.id.iv_coursePicture);
                mHolder.KC_NAME = (TextView) view.findViewById(R.id.tv_courseName);
                view.setTag(mHolder);
            } else {
                mHolder = (KC_Holder) view.getTag();
            }

            Teacher_js_item mTvBean = dtkechengBeen.get(i);
            mHolder.KC_NAME.setText(mTvBean.name);
            // With an empty picture URL, the image is set from a null URI, so a recycled row does
            // not keep the picture of the item it showed before.
            if (!mTvBean.pic.isEmpty()) {
                mHolder.KC_IMG.setBackgroundResource(R.color.transparent);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(mTvBean.pic, mHolder.KC_IMG);
            } else {
                ImageLoader.getInstance().displayImage(null, mHolder.KC_IMG);
            }
            return view;
        }
    }


    /*
   关注的adapter----------------------------------------------------------------------------
    */
    public class guanzhuadapter extends BaseAdapter {
        private List<Teacherguanzhu_item> guanzhuItems;
        private Context mContext;
        private LayoutInflater mInflater;

        public guanzhuadapter(List<Teacherguanzhu_item> guanzhuItems, Context Context) {
            this.guanzhuItems = guanzhuItems;
            this.mContext = Context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return this.guanzhuItems.size();
        }

        @Override
        public Object getItem(int i) {
            return this.guanzhuItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GZ_Holder mHolder;
            if (view == null) {
                // Rows use the `home_create_item` layout, and the holder is stored in the tag just
                // as in the course adapter.
                view = mInflater.inflate(R.layout.home_create_item, null);
                mHolder = new GZ_Holder();
                mHolder.iv_head = (ImageView) view.findViewById(R.id.iv_coursePicture);
                mHolder.tv_name = (TextView) view.findViewById(R.id.tv_courseName);
                mHolder.tv_jibie = (TextView) view.findViewById(R.id.tv_jibie);
                mHolder.tv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
                mHolder.tv_fans = (TextView) view.findViewById(R.id.tv_fans);
                view.setTag(mHolder);
            } else {
                mHolder = (GZ_Holder) view.getTag();
            }

            Teacherguanzhu_item mTvBean = guanzhuItems.get(i);
            // Same empty-URL handling as the course rows: a non-empty avatar URL is loaded, and an
            // empty one is cleared through a null URI.
            if (!mTvBean.STU_PIC.isEmpty()) {
                mHolder.iv_head.setBackgroundResource(R.color.transparent);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(mTvBean.STU_PIC, mHolder.iv_head);
            } else {
                ImageLoader.getInstance().displayImage(null, mHolder.iv_head);
            }
            mHolder.tv_name.setText(mTvBean.STU_CNNAME);
            mHolder.tv_jibie.setText(mTvBean.HEAD_NAME);
            // The counts are appended to fixed labels, so a `CONCERNE_LENTH` of 12 shows "关注:12"
            // and a `BE_CONCERNE_LENTH` of 3 shows "粉丝:3".
            mHolder.tv_guanzhu.setText("关注:" + mTvBean.CONCERNE_LENTH);
            mHolder.tv_fans.setText("粉丝:" + mTvBean.BE_CONCERNE_LENTH);

            return view;
        }

        /**
         * Holds the five row views that `getView` fills for each follow or fan entry.
         */
        class GZ_Holder {
            ImageView iv_head;
            TextView tv_name, tv_guanzhu, tv_jibie, tv_fans;
        }
    }
}
