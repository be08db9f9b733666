/*
 * Shows one online training course: a header image loaded from an intent URL sits in a
 * drag-to-reveal layout above a three-tab pager of detail, directory and comment fragments.
 * onCreate first builds the views and the pager. It then reads the saved user id, and finally
 * reads the intent extras into public static fields that other classes can read. Selecting the
 * third tab reveals the rate button. Clicking that button opens one of two comment-writing
 * screens, chosen by a static flag kept by the comment fragment.
 */
package com.raldelin.standard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.common.collect.Lists;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.fragment.StudyTrainCommentFragment;
import com.raldelin.standard.fragment.StudyTrainDetailFragment;
import com.raldelin.standard.fragment.StudyTrainDirectoryFragment;

import github.chenupt.dragtoplayout.DragTopLayout;
import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;

import java.util.ArrayList;
import java.util.List;

/**
 *线上培训课程详情
 */
public class StudyTrainActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView ivPicture,ivFanhui;
    private DragTopLayout dragLayout;
    private TextView tvLine;
    private ViewPager view_pager;
    private RelativeLayout otherAll_shang;
    /**
     * The comment bar and rate button are public static so code outside this activity can reach
     * them; they are reassigned on every onCreate, so they point at the views of the latest
     * instance.
     */
    public static RelativeLayout rlComment;
    public static TextView btnComment;
    private ModelPagerAdapter adapter;
    private PagerSlidingTabStrip mPagerSlidingTab;
    private ImageLoader imageLoader;
    private Boolean path;
    private String enablepath;
    //三个参数用于后面传递和交互
    public static String StrgoodsId,StrcourseId,userId;
    private String courseType="3",courseImageUrl,courseResult;
    public static int goodsId,courseId;
    private View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_course_detail);
        // initView must run first: setOverDrag below uses dragLayout and getIntentParams draws
        // into ivPicture, and both are looked up there.
        initView();
        dragLayout.setOverDrag(false);
        getUserId_2();
        getIntentParams();//获取上个界面传递过来的参数
    }

    private void initView() {
        ivPicture= (ImageView) findViewById(R.id.iv_picture);
        ivFanhui= (ImageView) findViewById(R.id.iv_fanhui);
        dragLayout= (DragTopLayout) findViewById(R.id.drag_layout);
        tvLine= (TextView) findViewById(R.id.tv_line_10);
        rlComment= (RelativeLayout) findViewById(R.id.rl_comment);
        btnComment= (TextView) findViewById(R.id.btn_comment);
        view_pager= (ViewPager) findViewById(R.id.view_pager);
        mPagerSlidingTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        view=findViewById(R.id.view);
        ivFanhui.setOnClickListener(this);
        // The divider view and rate button start hidden because the pager opens on tab 0;
        // onPageSelected shows them only on the comment tab.
        view.setVisibility(View.GONE);
        btnComment.setVisibility(View.GONE);
        btnComment.setOnClickListener(this);

        PagerModelManager factory = new PagerModelManager();
        // Fragments and titles are paired by index, so the two lists must keep the same length and
        // order; the switch in onPageSelected relies on the comment tab being index 2.
        factory.addCommonFragment(getFragments(), getTitles());
        adapter = new ModelPagerAdapter(getSupportFragmentManager(), factory);
        view_pager.setAdapter(adapter);

        view_pager.setCurrentItem(0);
        // The tab strip is attached after the adapter is set, since it takes its tab titles from
        // the pager's adapter.
        mPagerSlidingTab.setViewPager(view_pager);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    // Index 2 is the third fragment built in getFragments, the comment tab.
                    case 2:
                        //评论页显示评价按钮
                        btnComment.setVisibility(View.VISIBLE);
                        btnComment.setText("立即评价");
                        view.setVisibility(View.VISIBLE);
                        break;
                    default:
                        btnComment.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reads userId from the private userInfo preferences file; when no id was saved it falls back
     * to the given default instead of null.
     */
    public void getUserId_2() {
        SharedPreferences share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userId = share.getString("userId", "");
    }

    private void getIntentParams() {
        Intent intent=getIntent();
        // Without an intent the four extras stay null, but the image load below still runs.
        if (intent!=null){
            courseImageUrl=intent.getStringExtra("courseImageUrl");
            StrgoodsId=intent.getStringExtra("goodsId");//用来传递参数
            StrcourseId=intent.getStringExtra("courseId");
            courseResult=intent.getStringExtra("courseResult");
        }
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(courseImageUrl, ivPicture);
    }
    private List<String> getTitles() {
        return Lists.newArrayList("详 情", "目 录", "评 论");
    }

    private List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<Fragment>();
        Fragment fragment1 = new StudyTrainDetailFragment();//详情页
        Fragment fragment2 = new StudyTrainDirectoryFragment();//目录
        Fragment fragment3 = new StudyTrainCommentFragment();//评论
        list.add(fragment1);
        list.add(fragment2);
        list.add(fragment3);
        return list;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_fanhui://返回上个页面
                finish();
                break;
            case R.id.btn_comment://点击评论按钮
                //立即评价
                if (StudyTrainCommentFragment.currentUserHasComment==0){
                    Intent intent=new Intent(StudyTrainActivity.this, FirstWriteStudyCommentActivity.class);
                    intent.putExtra("userId",userId);
                    // The goods id taken from the intent is sent under the courseId key.
                    intent.putExtra("courseId",StrgoodsId);
                    startActivity(intent);
                }else if (StudyTrainCommentFragment.currentUserHasComment==1){
                    Intent intent=new Intent(StudyTrainActivity.this, SecondWriteStudyCommentActivity.class);
                    intent.putExtra("userId",userId);
                    intent.putExtra("courseId",StrgoodsId);
                    startActivity(intent);
                }else if (StudyTrainCommentFragment.currentUserHasComment==2){
                }

                break;
        }
    }
}
