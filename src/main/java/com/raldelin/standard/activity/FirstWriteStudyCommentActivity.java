/*
 * Lets the user rate a course with stars and submit a text comment, then reports the outcome to
 * CommentEvent subscribers through EventBus. The user and course ids come from the Intent, and the
 * rating listener keeps the latest star count. The submit button captures the text and the current
 * time, then sends addComment through NetUtil. A reply with code "0" goes through dataDeal to the
 * handler, which sets numResult to "1", posts it and closes the screen. Leaving through the back
 * key or the back icon posts the current numResult, which is "0" unless a submission succeeded.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.raldelin.standard.R;
import com.raldelin.standard.event.CommentEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;

public class FirstWriteStudyCommentActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {
	
	private ImageView ivBack ;
	private RatingBar mRatingBar; 
	private EditText etComment;
	private Button btnCommitComment;

	private String userId, courseId, strComment, commentTime;
	/**
	 * Stays 0 until the user moves the bar, so a comment sent without touching the bar carries a
	 * rating of "0".
	 */
	private int currentRating;
	private NetUtil mNetUtil;
	private HttpRuquestApi mRequestApi;
	
	// 回传结果
	private String numResult = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_write_study_comment);
		
		// 初始化控件
		findView();
		getUserId_2();
		getCourseId();
		
		// 内部监听事件
		ivBack.setOnClickListener(this);
		mRatingBar.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl());
		btnCommitComment.setOnClickListener(this);
		
	}
	
	
	/**
	 * 初始化控件
	 */
	public void findView(){
		ivBack = (ImageView) findViewById(R.id.iv_Back);
		mRatingBar = (RatingBar) findViewById(R.id.rb_star);
		etComment = (EditText) findViewById(R.id.et_comment);
		btnCommitComment = (Button) findViewById(R.id.btn_commitComment);
	}
	
	/**
	 * 获取用户id
	 */
	public void getUserId_2(){
		// Null when the Intent has no "userId" extra.
		userId = getIntent().getStringExtra("userId");
	}
	
	/**
	 * 获取课程id
	 */
	public void getCourseId(){
		courseId = getIntent().getStringExtra("courseId");
	}
	
	
	/**
	 * 获取提交评论时间方法
	 */
	public String getTime(){
		// Produces text such as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
		Date date = new Date();//获取当前的日期
		//设置要获取到什么样的时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//获取String类型的时间
		String createdate = sdf.format(date);
		return createdate;
	}
	
	// 星级激活变化
	private class RatingBarChangeListenerImpl implements RatingBar.OnRatingBarChangeListener{

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			
			// The cast truncates, so a half-star rating of 3.5 is stored as 3.
			currentRating = (int)rating;
		}
	}	
	
	// 两种返回都相同的效果
	@Override
	public void onBackPressed() {
		// The default back handling already finishes the activity. The event is still posted so
		// subscribers receive numResult on this path too.
		super.onBackPressed();
		EventBus.getDefault().post(new CommentEvent(numResult));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左上角返回按钮
		case R.id.iv_Back:
			EventBus.getDefault().post(new CommentEvent(numResult));
			finish();
			break;
			
		case R.id.btn_commitComment:
			// The text is read at click time. An empty comment is still sent.
			strComment = etComment.getText().toString();
			commentTime = getTime();
			getCommentData();
			break;
		}
		
	}
	
	public void getCommentData(){
		mNetUtil = NetUtil.getInstance();
		mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
		mNetUtil.setObjectOnResponseListener(this);
		Log.e("------->", commentTime);
		// The rating is sent as a string; for example, 4 becomes "4".
		Call<String> call=mRequestApi.addComment(userId,courseId,commentTime,strComment,currentRating+"");
		mNetUtil.httpRequest(FirstWriteStudyCommentActivity.this, call);
	}
	
	@Override
	public void onSuccess(String type, String code, String response) {
		if (type.equals("interface/jsonajaxs.aspx?servletName=addComment")) {
			// Any other code shows a toast and leaves the screen open, so the user can edit the
			// comment and submit again.
			if ("0".equals(code)) {
				 dataDeal(response);
			} else {
				Toast.makeText(FirstWriteStudyCommentActivity.this, "不成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFail(String exceptionMessage) {
		Toast.makeText(FirstWriteStudyCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void dataDeal(String data) {
		// The reply body is not read; reaching here is treated as success.
		handler.sendEmptyMessage(0);
	}
	
	private Handler handler = new Handler(){
    	@Override
    		public void handleMessage(Message msg) {
    			
    			super.handleMessage(msg);
    			switch (msg.what) {
				case 0:
					Toast.makeText(FirstWriteStudyCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					// numResult must change before the post so that the event and any later back
					// press report success.
					numResult = "1";
					EventBus.getDefault().post(new CommentEvent(numResult));
					finish();
					break;
				case 1:
					Toast.makeText(FirstWriteStudyCommentActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post(new CommentEvent(numResult));
					finish();
					break;
				case 2:
					Toast.makeText(FirstWriteStudyCommentActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post(new CommentEvent(numResult));
					finish();
					break;
				default:
					break;
				}   			
    	}	
	};
}
