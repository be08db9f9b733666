/*
 * Hosts a course screen with three tabbed pages (detail, catalogue and comments) in a ViewPager
 * under a DragTopLayout header. The pages are built from the ids and image URL passed in the
 * intent. Several views and ids are kept in public static fields, so other classes can reach them
 * without a reference to this activity. The page-change listener records the selected page in i
 * and shows or hides the progress bar, course name and comment bar. Tapping the comment bar opens
 * the first-comment screen or the follow-up screen, chosen by
 * StudyOnlineCommentFragment.currentUserHasComment. While resumed, the activity is registered with
 * EventBus, and Boolean events set the drag layout's touch mode.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.common.collect.Lists;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.fragment.StudyOnlineCatalogueFragment;
import com.raldelin.standard.fragment.StudyOnlineCommentFragment;
import com.raldelin.standard.fragment.StudyOnlineDetailFragment;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.DragTopLayout;
import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;

import java.util.ArrayList;
import java.util.List;

public class StudyOnlineActivity extends FragmentActivity implements
		View.OnClickListener {

	private ModelPagerAdapter adapter;
	private ImageView ivFanhui;
	private ImageView ivPicture;
	/**
	 * These static view fields point at the views of the most recently created instance, because
	 * findView overwrites them on each onCreate.
	 */
	public static LinearLayout llStudyOnlineProgress;
	public static TextView tvName;
	private DragTopLayout dragLayout;
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	private ViewPager viewPager;
	/**
	 * Written only by onPageSelected. It keeps its initial 0 until the user changes page, which
	 * matches the first page shown.
	 */
	public static int i;// 当前选中的页面
	public static int khType = 0;

	public static RelativeLayout rlComment;
	public static TextView tvComment;
	public static String courseId;

	public String courseImageUrl;
	private ImageLoader imageLoader;

	public static String userId;
	public static String goodsId;

	private NetUtil mNetUtil;
	private HttpRuquestApi mRequestApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_online);

		// Must run before the image load below, which reads courseImageUrl.
		getIntentValue();
		findView();

		dragLayout.setOverDrag(false);

		PagerModelManager factory = new PagerModelManager();
		// Fragments and titles pair up by index: 0 is detail, 1 is catalogue and 2 is comments.
		// onPageSelected relies on this order.
		factory.addCommonFragment(getFragments(), getTitles());
		adapter = new ModelPagerAdapter(getSupportFragmentManager(), factory);
		viewPager.setAdapter(adapter);

		viewPager.setCurrentItem(0);
		// Attached after the adapter is set, because the tab strip builds its tabs from the
		// pager's adapter.
		pagerSlidingTabStrip.setViewPager(viewPager);

		ivFanhui.setOnClickListener(this);

		// 课程图片
		if (!courseImageUrl.trim().equals("")) {
			imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(courseImageUrl, ivPicture);// 加载课程图片数据
		}

		// viewPager界面切换时用到
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Position 2 only reveals rlComment. Moving from page 1 to page 2 therefore leaves
				// the progress bar visible and the name hidden, as page 1 set them.
				if (position == 0) {
					i = 0;
					llStudyOnlineProgress.setVisibility(View.GONE);
					tvName.setVisibility(View.VISIBLE);
					rlComment.setVisibility(View.INVISIBLE);
				} else if (position == 1) {
					i = 1;
					llStudyOnlineProgress.setVisibility(View.VISIBLE);
					tvName.setVisibility(View.GONE);
					rlComment.setVisibility(View.INVISIBLE);
				} else if (position == 2) {
					i = 2;
					rlComment.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	// 找到自定义的控件
	public void findView() {
		ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
		ivPicture = (ImageView) findViewById(R.id.iv_picture);
		llStudyOnlineProgress = (LinearLayout) findViewById(R.id.ll_study_online_progress);
		tvName = (TextView) findViewById(R.id.tv_name);
		dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
		tvComment = (TextView) findViewById(R.id.tv_comment);
		// Registered here, so the comment bar responds as soon as findView has run in onCreate.
		rlComment.setOnClickListener(this);
	}

	// 专门接收传过来的数据的
	public void getIntentValue() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		courseId = intent.getStringExtra("courseId");
		goodsId = intent.getStringExtra("goodsId");
		courseImageUrl = intent.getStringExtra("courseImageUrl");// 课程的图片地址
	}

	// 取设置某个标签的名字
	private List<String> getTitles() {
		return Lists.newArrayList("详 情", "目 录", "评 论");
	}

	// 取他的fragment
	private List<Fragment> getFragments() {
		List<Fragment> fs = new ArrayList<Fragment>();

		Fragment StudyOnlineDetailFragment = new StudyOnlineDetailFragment();
		Fragment StudyOnlineCatalogueFragment = new StudyOnlineCatalogueFragment();
		Fragment StudyOnlineCommentFragment = new StudyOnlineCommentFragment();

		fs.add(StudyOnlineDetailFragment);
		fs.add(StudyOnlineCatalogueFragment);
		fs.add(StudyOnlineCommentFragment);
		return fs;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fanhui:
			finish();
			break;
		case R.id.rl_comment:
			// currentUserHasComment is 0 for no comment yet and 1 for one comment. For 2 the tap
			// does nothing.
			if (StudyOnlineCommentFragment.currentUserHasComment == 0) {// 当前用户没有评论，跳往首次评论界面
				// 跳往提交评论的界面
				Intent intent = new Intent(StudyOnlineActivity.this,
						FirstWriteStudyCommentActivity.class);
				intent.putExtra("userId", userId);
				// goodsId, not courseId, is sent under the "courseId" key, so both comment screens
				// query and post using goodsId.
				intent.putExtra("courseId", goodsId);
				startActivity(intent);
			} else if (StudyOnlineCommentFragment.currentUserHasComment == 1) {// 当前用户已经评论过1次，跳往追评界面

				Intent intent = new Intent(StudyOnlineActivity.this,
						SecondWriteStudyCommentActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("courseId", goodsId);
				startActivity(intent);
			} else if (StudyOnlineCommentFragment.currentUserHasComment == 2) {

			}

			break;
		}

	}

	// 事件处理，设置拖动的触摸模式
	public void onEvent(Boolean t) {
		// EventBus finds this subscriber by its onEvent name and calls it for every Boolean posted
		// while this activity is registered.
		dragLayout.setTouchMode(t);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration lasts only from onResume to onPause. Events posted while another screen is
		// in front, such as a comment screen, do not reach this activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

}
