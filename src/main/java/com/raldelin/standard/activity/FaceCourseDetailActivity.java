/*
 * Shows the details of one face-to-face course and lets the user enroll in it. onCreate reads the
 * user id from the "userInfo" preferences and reads the course id and image URL from the launching
 * Intent. It then asks NetUtil for the course details, with this activity as the response
 * listener. onSuccess routes each reply by its request path and sets requestType, and dataDeal
 * parses the JSON with Gson into the string fields and fills the views. The enroll button sends a
 * second request with the COURSE_ID parsed from the detail reply, so that request has an id only
 * after a detail reply has been handled. Scrolling fades in the navigation bar and the title.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.CourseBaomingDomain;
import com.raldelin.standard.domain.FaceCourseDetailDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.DPIUtils;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.MyScrollView;

import retrofit2.Call;

/**
 * Acts as its own scroll listener (header fade), click listener (back and enroll) and NetUtil
 * response listener (detail and enrollment replies).
 */
public class FaceCourseDetailActivity extends Activity implements MyScrollView.OnScrollListener,View.OnClickListener,OnObjectResponseListener {
	private ImageView ivFanhui, ivPicture;
	private MyScrollView svDetail;
	private RelativeLayout otherAll_shang, rl_navigation_bar;
	
	private TextView tv_baoming, tv_courseName, tv_courseName_mask, tv_courseCategory,
	tv_courseAttribute, tv_courseCredits, tv_courseHours,tv_courseAddress, tv_courseAllowedPerson, 
	tv_courseTime, tv_coursePassStyle, tv_course_info,tv_courseMode,tv_courseTeacher,tv_courseOrganizer,
	tv_course_target,tv_course_benefit,tv_course_outline;

	/**
	 * courseType "2" is sent with both the detail request and the enroll request. Mode stays null
	 * unless the reply supplies one, and null hides the mode label.
	 */
	private String courseType="2", Mode, userId, courseId, ORDER_STATUS, courseImageUrl;	

	/**
	 * Filled from the detail reply in dataDeal. GOODS_VALID_START and GOODS_VALID_END keep only
	 * the text before the first space.
	 */
	private String COURSE_BENEFIT, COURSE_TARGET, COURSE_PROGRAM, 
	GOODS_BODY,COURSE_LENGTH, COURSE_POINT, COURSE_STANDARD_MODE, 
	COURSE_REQUIRED,GOODS_NAME,GOODS_VALID_START,GOODS_VALID_END,
	COURSE_ID,	FACE_COURSE_SITE,FACE_COURSE_APPLY_COUNT,FACE_COURSE_HOST,FACE_COURSE_TIME,FACE_COURSE_TEACHER;
	
	private NetUtil mNetUtil;
	private HttpRuquestApi mRequestApi;
	/**
	 * Set to 1 for a detail reply and 2 for an enrollment reply in onSuccess, just before
	 * dataDeal. It picks which JSON shape dataDeal parses.
	 */
	private int requestType;
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_course_detail);

		// Views must be found and the ids read before getCourseDetail, because the request sends
		// userId and courseId and the reply handling writes to the views.
		findView();
		getUserId_2();
		getCourseId();
		getImageUrl();

		// 设置透明色的背景，以及标题文字的透明度
		rl_navigation_bar.getBackground().setAlpha(0);
		tv_courseName.setAlpha(0f);

		// The request runs asynchronously, so the views stay empty until dataDeal fills them.
		getCourseDetail();

		svDetail.setOnScrollListener(this);
		ivFanhui.setOnClickListener(this);
		tv_baoming.setOnClickListener(this);
	}

	public void findView() {
		ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
		ivPicture = (ImageView) findViewById(R.id.iv_picture);
		svDetail = (MyScrollView) findViewById(R.id.sv_detail);
		otherAll_shang = (RelativeLayout) findViewById(R.id.otherAll_shang);
		rl_navigation_bar = (RelativeLayout) findViewById(R.id.rl_navigation_bar);
		tv_courseName = (TextView) findViewById(R.id.tv_courseName);
		tv_courseName_mask = (TextView) findViewById(R.id.tv_courseName_mask);
		tv_baoming = (TextView) findViewById(R.id.tv_baoming);
		tv_courseCategory = (TextView) findViewById(R.id.tv_courseCategory);
		tv_courseAttribute = (TextView) findViewById(R.id.tv_courseAttribute);
		tv_courseCredits = (TextView) findViewById(R.id.tv_courseCredits);
		tv_courseHours = (TextView) findViewById(R.id.tv_courseHours);
		tv_courseAddress = (TextView) findViewById(R.id.tv_courseAddress);
		tv_courseTeacher = (TextView) findViewById(R.id.tv_courseTeacher);
		tv_courseOrganizer = (TextView) findViewById(R.id.tv_courseOrganizer);
		tv_courseAllowedPerson = (TextView) findViewById(R.id.tv_courseAllowedPerson);
		tv_courseTime = (TextView) findViewById(R.id.tv_courseTime);
		tv_coursePassStyle = (TextView) findViewById(R.id.tv_coursePassStyle);
		tv_courseMode = (TextView) findViewById(R.id.tv_courseMode);
		
		tv_course_info = (TextView) findViewById(R.id.tv_course_info);
		tv_course_target = (TextView) findViewById(R.id.tv_course_target);
		tv_course_benefit = (TextView) findViewById(R.id.tv_course_benefit);
		tv_course_outline= (TextView) findViewById(R.id.tv_course_outline);
		
	}
	
	/**
	 * 从sharepreference中获取备份的用户id
	 */
	public void getUserId_2() {
		// Falls back to an empty string when no user id was saved, so the request sends "" rather
		// than null.
		SharedPreferences sp= getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
	}

	public void getCourseId() {
		Intent intent = getIntent();
		// Null when the launching Intent has no "courseId" extra.
		courseId = intent.getStringExtra("courseId");

	}

	public void getImageUrl() {
		courseImageUrl = getIntent().getStringExtra("courseImageUrl");
	}

	public void getCourseDetail() {
		mNetUtil = NetUtil.getInstance();
		// The listener is registered before the call is issued, so the reply reaches this
		// activity's onSuccess.
		mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
		mNetUtil.setObjectOnResponseListener(this);
		Call<String> call=mRequestApi.getCoursenet(userId,courseId,courseType);
		mNetUtil.httpRequest(FaceCourseDetailActivity.this, call);
	
	}

	/**
	 * Case 0 repeats the rendering in dataDeal, except that a "已通过" status relabels the button
	 * instead of hiding it. Case 1 puts the button into the pending-review state.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A blank URL skips the image load and leaves whatever ivPicture shows by default.
				if (!courseImageUrl.trim().equals("")) {
					imageLoader=ImageLoader.getInstance();
					imageLoader.displayImage(courseImageUrl, ivPicture);
				}
				// The order status picks the button label and background. A status matching none
				// of these leaves the button as laid out.
				if (ORDER_STATUS.equals("未报名")
						|| ORDER_STATUS.equalsIgnoreCase("未通过")) {
					tv_baoming.setText("立即报名");
					tv_baoming.setBackgroundResource(R.drawable.background1);
				} else if (ORDER_STATUS.equals("已报名")) {
					tv_baoming.setText("报名审核中");
					tv_baoming.setBackgroundResource(R.drawable.background3);
				} else if (ORDER_STATUS.equals("已通过")) {
					tv_baoming.setText("查看学习");
					tv_baoming.setBackgroundResource(R.drawable.background1);
				}
				tv_courseName.setText(GOODS_NAME);
				tv_courseName_mask.setText(GOODS_NAME);
				tv_courseCategory.setText(GOODS_NAME);
				// Only "1" and "0" are mapped; any other value leaves the attribute text
				// unchanged.
				if (COURSE_REQUIRED.equals("1")) {
					tv_courseAttribute.setText("是");
				} else if (COURSE_REQUIRED.equals("0")) {
					tv_courseAttribute.setText("否");
				}
				tv_courseCredits.setText(COURSE_POINT+"学分");
				tv_courseHours.setText(COURSE_LENGTH+"课时");
				tv_courseAddress.setText(FACE_COURSE_SITE);
				tv_courseTeacher.setText(FACE_COURSE_TEACHER);
				tv_courseOrganizer.setText(FACE_COURSE_HOST);
				tv_courseAllowedPerson.setText(FACE_COURSE_APPLY_COUNT);
				tv_courseTime.setText(MyTimeUtils.Timeformat(GOODS_VALID_START));
				tv_coursePassStyle.setText(COURSE_STANDARD_MODE);
				tv_course_info.setText(GOODS_BODY);
				tv_course_target.setText(COURSE_TARGET);
				tv_course_benefit.setText(COURSE_BENEFIT);
				tv_course_outline.setText(COURSE_PROGRAM);
				
				if(Mode==null){
					tv_courseMode.setVisibility(View.INVISIBLE);
				}else{
					tv_courseMode.setVisibility(View.VISIBLE);
					tv_courseMode.setText(Mode);
				}
				break;
			case 1:
				tv_baoming.setText("报名审核中");
				tv_baoming.setBackgroundResource(R.drawable.background3);
				Toast.makeText(FaceCourseDetailActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};


	@Override
	public void onSuccess(String type, String code, String response) {
		// A detail reply is used only when its code is "0". An enrollment reply is passed on
		// whatever its code, because dataDeal reads the success code from the body itself.
		if (type.equals("interface/jsonajaxs.aspx?servletName=coursenet")) {
			if ("0".equals(code)) {
				requestType=1;
				dataDeal(response);
				}
			} else if (type
					.equals("interface/jsonajaxs.aspx?servletName=EnrollCourse")) {
				requestType=2;
				dataDeal(response);
			}
		}
	
	@Override
	public void onFail(String exceptionMessage) {
	}

	@Override
	public void dataDeal(String data) {
		if(requestType==1){
			try {
				Gson gson=new Gson();
				// Any exception raised from here to the end of the block ends in the catch and a
				// "数据异常" toast. That includes a reply with no data object, or a null date or
				// status.
				FaceCourseDetailDomain faceCourseDetailDomain=gson.fromJson(data, FaceCourseDetailDomain.class);
				COURSE_ID=faceCourseDetailDomain.getData().getCOURSE_ID();
				GOODS_NAME=faceCourseDetailDomain.getData().getGOODS_NAME();

				COURSE_REQUIRED=faceCourseDetailDomain.getData().getCOURSE_REQUIRED();
				COURSE_POINT=faceCourseDetailDomain.getData().getCOURSE_POINT();
				COURSE_LENGTH=faceCourseDetailDomain.getData().getCOURSE_LENGTH();
				FACE_COURSE_APPLY_COUNT=faceCourseDetailDomain.getData().getFACE_COURSE_APPLY_COUNT();
				COURSE_STANDARD_MODE=faceCourseDetailDomain.getData().getCOURSE_STANDARD_MODE();
				FACE_COURSE_HOST=faceCourseDetailDomain.getData().getFACE_COURSE_HOST();
				FACE_COURSE_TEACHER=faceCourseDetailDomain.getData().getFACE_COURSE_TEACHER();
				FACE_COURSE_TIME=faceCourseDetailDomain.getData().getFACE_COURSE_TIME();
				FACE_COURSE_SITE=faceCourseDetailDomain.getData().getFACE_COURSE_SITE();
				// Keeps the part before the first space; for example, "X 10:30:00" becomes "X".
				GOODS_VALID_START=faceCourseDetailDomain.getData().getGOODS_VALID_START().split(" ")[0];
				GOODS_VALID_END=faceCourseDetailDomain.getData().getGOODS_VALID_END().split(" ")[0];
				ORDER_STATUS=faceCourseDetailDomain.getData().getORDER_STATUS();
				GOODS_BODY=faceCourseDetailDomain.getData().getGOODS_BODY();
				COURSE_TARGET=faceCourseDetailDomain.getData().getCOURSE_TARGET();
				COURSE_BENEFIT=faceCourseDetailDomain.getData().getCOURSE_BENEFIT();
				COURSE_PROGRAM=faceCourseDetailDomain.getData().getCOURSE_PROGRAM();
				Mode=faceCourseDetailDomain.getData().getMode();

				if (!courseImageUrl.trim().equals("")) {
					imageLoader=ImageLoader.getInstance();
					imageLoader.displayImage(courseImageUrl, ivPicture);
				}
				if (ORDER_STATUS.equals("未报名")
						|| ORDER_STATUS.equalsIgnoreCase("未通过")) {
					tv_baoming.setText("立即报名");
					tv_baoming.setBackgroundResource(R.drawable.background1);
				} else if (ORDER_STATUS.equals("已报名")) {
					tv_baoming.setText("报名审核中");
					tv_baoming.setBackgroundResource(R.drawable.background3);
				} else if (ORDER_STATUS.equals("已通过")||ORDER_STATUS.equals("已授权")) {
					tv_baoming.setVisibility(View.GONE);
				}
				tv_courseName.setText(GOODS_NAME);
				tv_courseName_mask.setText(GOODS_NAME);
				tv_courseCategory.setText(GOODS_NAME);
				if (COURSE_REQUIRED.equals("1")) {
					tv_courseAttribute.setText("是");
				} else if (COURSE_REQUIRED.equals("0")) {
					tv_courseAttribute.setText("否");
				}
				
				tv_courseCredits.setText(COURSE_POINT+"学分");
				tv_courseHours.setText(COURSE_LENGTH+"课时");
				tv_courseAddress.setText(FACE_COURSE_SITE);
				tv_courseTeacher.setText(FACE_COURSE_TEACHER);
				tv_courseOrganizer.setText(FACE_COURSE_HOST);
				tv_courseAllowedPerson.setText(FACE_COURSE_APPLY_COUNT);
				// Only the start date is shown; the end date is stored but not displayed here.
				tv_courseTime.setText(MyTimeUtils.Timeformat(GOODS_VALID_START));
				tv_coursePassStyle.setText(COURSE_STANDARD_MODE);
				tv_course_info.setText(GOODS_BODY);
				tv_course_target.setText(COURSE_TARGET);
				tv_course_benefit.setText(COURSE_BENEFIT);
				tv_course_outline.setText(COURSE_PROGRAM);
				
				// INVISIBLE rather than GONE keeps the label's space in the layout when there is
				// no mode.
				if(Mode==null){
					tv_courseMode.setVisibility(View.INVISIBLE);
				}else{
					tv_courseMode.setVisibility(View.VISIBLE);
					tv_courseMode.setText(Mode);
				}
			} catch (Exception e) {
				Toast.makeText(FaceCourseDetailActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}else if(requestType==2){
			Gson gson=new Gson();
			try {
				CourseBaomingDomain baomingDomain=gson.fromJson(data, CourseBaomingDomain.class);
				// An error code of "0" switches the button to the pending-review state locally
				// without reloading the details. Any other code shows the server's errDesc.
				if(baomingDomain.getErrCode().equals("0")){
					tv_baoming.setText("报名审核中");
					tv_baoming.setBackgroundResource(R.drawable.background3);
					Toast.makeText(FaceCourseDetailActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(FaceCourseDetailActivity.this, baomingDomain.getErrDesc(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(FaceCourseDetailActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}
		
		
	}

	@Override
	public void onInited(String rtParam) {
	
	}

	/**
	 * The header fades in linearly over the first fadeHeight pixels of scroll. For example, if
	 * fadeHeight is 282 px, a scrollY of 141 gives 141*255/282 = 127, and any scrollY of 282 or
	 * more gives 255.
	 */
	@Override
	public void onScroll(int scrollY) {

		// 渐变距离按屏幕密度换算；滑动距离超过渐变距离时按渐变距离算（完全不透明）
		int fadeHeight = DPIUtils.dip2px(141f);
		// 计算透明度，255为不透明度最大值
		int alpha = Math.min(scrollY, fadeHeight) * 255 / fadeHeight;

		rl_navigation_bar.getBackground().setAlpha(alpha);
		// 标题透明度取值范围为0到1
		tv_courseName.setAlpha(alpha / 255f);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 结束当前页面
		case R.id.iv_fanhui:
			finish();
			break;
		// 点击报名
		case R.id.tv_baoming:
			// The button's current label serves as the enrollment state, so these strings must
			// match the labels set in dataDeal and the handler. Only "立即报名" sends a request.
			if (tv_baoming.getText().equals("立即报名")) {
				toBaoMing();
			} else if (tv_baoming.getText().equals("报名审核中")) {
			} else if (tv_baoming.getText().equals("查看学习")) {
			}
			break;

		}
	}

	/**
	 * Sends the COURSE_ID parsed from the detail reply, not the courseId from the Intent, and
	 * re-registers this activity so the reply is routed to the enrollment branch of onSuccess.
	 */
	public void toBaoMing() {
		mNetUtil = NetUtil.getInstance();
		mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
		mNetUtil.setObjectOnResponseListener(this);
		Call<String> call=mRequestApi.getToBaoming(userId,COURSE_ID,courseType);
		mNetUtil.httpRequest(FaceCourseDetailActivity.this, call);
	}

}
