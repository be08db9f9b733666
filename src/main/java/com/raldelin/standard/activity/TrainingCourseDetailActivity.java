/*
 * Shows one training course: a header image, three tabbed pages inside a drag-top layout, and an
 * enrolment button whose label and visibility depend on the enrolment status passed in by the
 * caller. onCreate reads the stored user id, parses the course and goods ids from the intent, and
 * then sets the button from that status. An enrolled or authorised user is sent on to
 * StudyTrainActivity instead. Pressing "立即报名" sends an enrolment request through the shared
 * NetUtil with this activity as the listener. onSuccess passes the matching response to dataDeal,
 * which switches the button to the review state when errCode is "0".
 */
package com.raldelin.standard.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.CourseBaomingDomain;
import com.raldelin.standard.fragment.CommentDetailFragment;
import com.raldelin.standard.fragment.CourseDetailFragment;
import com.raldelin.standard.fragment.DirectoryDetailFragment;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import github.chenupt.dragtoplayout.DragTopLayout;
import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TrainingCourseDetailActivity extends FragmentActivity implements View.OnClickListener, OnObjectResponseListener {

	private ImageView ivPicture;
	/**
	 * Fixed value sent as the third argument of every enrolment request from this screen.
	 */
	private String courseType="3";
	private DragTopLayout dragLayout;
	private PagerSlidingTabStrip mPagerSlidingTab;
	private ViewPager view_pager;
	private ModelPagerAdapter adapter;
	private TextView tvLine;

	private RelativeLayout otherAll_shang;
	private ImageView ivFanhui;
	// 课程大图
	private String courseImageUrl;
	private ImageLoader imageLoader;
	/**
	 * Static, so it keeps the value from the last instance's onCreate; it is an empty string when
	 * no user id is stored.
	 */
	public static String userId;
	private String StrgoodsId;
	/**
	 * Static like courseId; both are overwritten by each new instance's getIntentParams.
	 */
	public static int goodsId;
	private String StrcourseId;
	public static int courseId;
	private TextView btnComment;
	/**
	 * Status text from the caller; setValues maps it to the button state.
	 */
	private String courseResult;
	RelativeLayout rl_comment;
	/**
	 * 网络请求
	 */
	private HttpRuquestApi mRequestApi;
	private NetUtil mNetUtil;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 2:
				btnComment.setText("报名审核中");
				btnComment.setBackgroundResource(R.drawable.background3);
				Toast.makeText(TrainingCourseDetailActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_course_detail);
		// initView must run before setValues, which writes to btnComment and rl_comment, and
		// getIntentParams must run before it too, because setValues reads courseResult.
		initView();
		dragLayout.setOverDrag(false);
		getUserId_2();
		getIntentParams();
		setValues();
		
	}

	public void getUserId_2() {
		// 获取我们app共享信息
		SharedPreferences sharedPreferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = sharedPreferences.getString("userId", "");
	}

	/**
	 * 与页面相关的操作，初始化上下拉ViewPager
	 */
	private void initView() {
		rl_comment = (RelativeLayout)findViewById(R.id.rl_comment);
		ivPicture = (ImageView) findViewById(R.id.iv_picture);
		ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
		dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
		tvLine = (TextView) findViewById(R.id.tv_line_10);
		btnComment = (TextView) findViewById(R.id.btn_comment);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		mPagerSlidingTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		ivFanhui.setOnClickListener(this);
		btnComment.setOnClickListener(this);

		// Fragments and titles are paired by index: details, directory, comments.
		PagerModelManager factory = new PagerModelManager();
		factory.addCommonFragment(getFragments(), getTitles());
		adapter = new ModelPagerAdapter(getSupportFragmentManager(), factory);
		view_pager.setAdapter(adapter);

		// 设置ViewPager选择第一个
		view_pager.setCurrentItem(0);
		// 绑定ViewPager到PagerSlidingTab
		mPagerSlidingTab.setViewPager(view_pager);
		view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	/**
	 * 获取上级页面传递的参数
	 */
	private void getIntentParams() {
		Intent intent = getIntent();

		if (intent != null) {

			courseImageUrl = intent.getStringExtra("courseImageUrl");
			StrgoodsId = intent.getStringExtra("goodsId");
			// parseInt throws NumberFormatException when the extra is absent or not a decimal
			// integer, so the caller must supply both ids as numeric strings.
			goodsId = Integer.parseInt(StrgoodsId);
			StrcourseId = intent.getStringExtra("courseId");
	        courseId = Integer.parseInt(StrcourseId);
	        // setValues calls equals on this value, so the caller must always pass courseResult.
	        courseResult = intent.getStringExtra("courseResult");
	        Log.e("xxxxxxxxxxxxxx", String.valueOf(courseId) );
		}
	}

	/**
	 * 获取上下拉页面title
	 * 
	 * @return
	 */
	private List<String> getTitles() {
		return Lists.newArrayList("详 情", "目 录", "评 论");
	}

	/**
	 * 获取上下滑动页面fragment
	 * 
	 * @return
	 */
	private List<Fragment> getFragments() {
		List<Fragment> list = new ArrayList<Fragment>();

		Fragment CourseDetailFragment1 = new CourseDetailFragment();
		Fragment DirectoryDetailFragment1 = new DirectoryDetailFragment();
		Fragment CommentDetailFragment1 = new CommentDetailFragment();

		list.add(CourseDetailFragment1);
		list.add(DirectoryDetailFragment1);
		list.add(CommentDetailFragment1);
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fanhui:
			finish();
			break;
		case R.id.btn_comment:
			// The action depends on the button's current text: only "立即报名" sends a request, and
			// the review label does nothing.
			if(btnComment.getText().toString().equals("立即报名")){
				singup();
					
				} else if(btnComment.getText().toString().equals("报名审核中")){
					
				}
			break;
		default:
			break;
		}
	}

	// 设置值
	@SuppressWarnings("static-access")
	private void setValues() {
		// getInstance is static, so calling it through the still-null field works.
		imageLoader = imageLoader.getInstance();
		imageLoader.displayImage(courseImageUrl, ivPicture);
		// "未报名" or "未通过" shows the enrol button; "已报名" shows the review label; "已通过" or "已授权"
		// forwards to StudyTrainActivity and closes this screen; "已拒绝" hides the bar holding the
		// button. Any other value leaves the layout as inflated.
		if(courseResult.equals("未报名")||courseResult.equalsIgnoreCase("未通过")){
			btnComment.setText("立即报名");
			btnComment.setBackgroundResource(R.drawable.background1);
		}else if(courseResult.equals("已报名")){
			btnComment.setText("报名审核中");
			btnComment.setBackgroundResource(R.drawable.background3);
		}else if(courseResult.equals("已通过")||courseResult.equals("已授权")){
			btnComment.setVisibility(View.GONE);
			Intent intent = new Intent(TrainingCourseDetailActivity.this, StudyTrainActivity.class);
			intent.putExtra("courseImageUrl", courseImageUrl);
			// The ids are passed on in their original string form, not the parsed ints.
			intent.putExtra("goodsId", ""+StrgoodsId);
			intent.putExtra("courseId", ""+StrcourseId);
			startActivity(intent);
			finish();
		}else if(courseResult.equals("已拒绝")){
			rl_comment.setVisibility(View.GONE);
		}
		
	}
	
	public void singup() {
		// NetUtil is a shared instance, so the listener is reset to this activity before every
		// request.
		mNetUtil = mNetUtil.getInstance();
		mRequestApi = mNetUtil.retrofit.create(com.raldelin.standard.utils.HttpRuquestApi.class);
		mNetUtil.setObjectOnResponseListener(this);
		Call<String> call ;

		 call = mRequestApi.getToBaoming(TrainingCourseDetailActivity.userId,StrcourseId,courseType);
		mNetUtil.httpRequest(this, call);

	}
	@Override
	public void onSuccess(String type, String code, String response) {
		// Because the listener is shared, only responses for the enrol-course endpoint are handled
		// here.
		if (type.equals("interface/jsonajaxs.aspx?servletName=EnrollCourse")) {
			dataDeal(response);
		}
	}
	@Override
	public void onFail(String exceptionMessage) {

	}
	@Override
	public void dataDeal(String data) {
		try {
			Gson gson = new Gson();
			CourseBaomingDomain baomingDomain = gson.fromJson(data, CourseBaomingDomain.class);

			// A null errCode or unparsable JSON lands in the catch block and shows "数据异常"; any
			// non-"0" code shows the server's errDesc.
			if (baomingDomain.getErrCode().equals("0")) {
				btnComment.setText("报名审核中");
				btnComment.setBackgroundResource(R.drawable.background3);
				Toast.makeText(TrainingCourseDetailActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(TrainingCourseDetailActivity.this, baomingDomain.getErrDesc(), Toast.LENGTH_SHORT).show();

			}
		} catch (Exception e) {
			Toast.makeText(TrainingCourseDetailActivity.this, "数据异常", Toast.LENGTH_SHORT).show();

		}
	
	}

	}
