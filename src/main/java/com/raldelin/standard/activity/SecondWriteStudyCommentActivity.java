/*
 * Shows a user's earlier comment on a course and lets them post a follow-up comment. On create it
 * reads userId and courseId from the intent and posts a "oneComment" request with AsyncHttpClient.
 * The star level, text and send time are stored in fields, and handler message 0 puts them on
 * screen; messages 1 and 2 report a parse or network failure. The commit button stamps the current
 * time and sends addComment through a Retrofit interface from NetUtil, with this activity as the
 * response listener. Leaving by the back key, the back icon or after a successful post sends a
 * CommentEvent with numResult on EventBus.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.StudyFirstCommentDomain;
import com.raldelin.standard.event.CommentEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;

/*
 * 已经评论过的界面
 */

public class SecondWriteStudyCommentActivity extends Activity implements
		View.OnClickListener, OnObjectResponseListener {

	private ImageView ivBack;// 返回
	private RatingBar rbStar;// 星级
	private TextView tvComment;// 第一次评论内容
	private TextView tvCommentDate;// 第一次评论时间
	private EditText etComment;// 输入第二次评论内容
	private Button btnCommitComment;// 第二次发送评论
	private String firstComment;// 第一条评论内容
	private String firstCommentTime;// 第一条评论时间
	private String secondComment;// 第二条评论内容
	private String secondCommentTime;// 第二条评论时间

	/**
	 * Holds the trimmed string from the server. When message 0 is handled it must be an integer
	 * string such as "4", because Integer.parseInt reads it there.
	 */
	private String starNum;// 星级
	private String userId;
	private String courseId;
	private String numResult = "0"; // 0代表未发送评论，1代表已发送评论

	/**
	 * Both fields are filled only inside getCommentData, on each commit.
	 */
	private NetUtil mNetUtil;
	private HttpRuquestApi mRequestApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_write_study_comment);
		findView();
		// The two intent reads must come before getFirstCommentData, because the request copies
		// userId and courseId from these fields.
		getUserId_2();
		getCourseId();
		getFirstCommentData();
		ivBack.setOnClickListener(this);
		btnCommitComment.setOnClickListener(this);
	}

	// 自定义控件
	public void findView() {
		ivBack = (ImageView) findViewById(R.id.iv_Back);
		rbStar = (RatingBar) findViewById(R.id.rb_star);
		tvComment = (TextView) findViewById(R.id.tv_comment);
		tvCommentDate = (TextView) findViewById(R.id.tv_comment_date);
		etComment = (EditText) findViewById(R.id.et_comment);
		btnCommitComment = (Button) findViewById(R.id.btn_commitComment);
	}

	// 获取userId
	public void getUserId_2() {
		// Null if the starter did not put a "userId" extra.
		userId = getIntent().getStringExtra("userId");
	}

	// 获取courseId
	public void getCourseId() {
		courseId = getIntent().getStringExtra("courseId");
	}

	// 已经评论过的课程获取数据,展示出第一次的评论
	public void getFirstCommentData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "oneComment");
		params.put("userId", userId);
		params.put("courseId", courseId);
		client.post(Constant.url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				try {
					Gson gson = new Gson();
					StudyFirstCommentDomain studyFirstCommentDomain = gson
							.fromJson(content, StudyFirstCommentDomain.class);
					// A null data object or a missing field throws on getData() or trim(). That
					// exception is caught below and reported as message 1.
					starNum = studyFirstCommentDomain.getData()
							.getEVALUATE_LEVEL().trim();
					firstComment = studyFirstCommentDomain.getData()
							.getEVALUATE_BODY().trim();
					firstCommentTime = studyFirstCommentDomain.getData()
							.getEVALUATE_SEND_DATE().trim();
					// All three fields are written before the message is sent, so case 0 in the
					// handler reads filled values.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(2);

			}
		});

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 展示出第一次评论的内容
			case 0:
				// setRating takes a float, so the parsed int, for example 4, shows as four stars.
				rbStar.setRating(Integer.parseInt(starNum));
				tvComment.setText(firstComment);
				// Keeps the text before the first space and turns slashes into hyphens. A value in
				// the form yyyy/MM/dd HH:mm:ss therefore shows as yyyy-MM-dd.
				tvCommentDate.setText(firstCommentTime.split(" ")[0].replace(
						"/", "-"));
				break;
			case 1:
				Toast.makeText(SecondWriteStudyCommentActivity.this, "数据异常",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(SecondWriteStudyCommentActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
				break;
			// 提交评论成功了
			case 3:
				Toast.makeText(SecondWriteStudyCommentActivity.this, "追评成功",
						Toast.LENGTH_SHORT).show();
				// numResult is set before posting, so this event reports "1".
				numResult = "1";
				EventBus.getDefault().post(new CommentEvent(numResult));
				finish();
				break;
			}
		}

	};

	// 获取现在的时间
	public String getTime() {
		Date date = new Date();
		// Formats in the device's default time zone. The result becomes the comment time sent to
		// addComment.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(date);
		return time;
	}

	// 发送评论后，退出此界面，跳转到课程在线的页面
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Posts the same CommentEvent as the back icon, so the listener hears numResult however
		// the screen is left.
		EventBus.getDefault().post(new CommentEvent(numResult));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_Back:
			EventBus.getDefault().post(new CommentEvent(numResult));
			finish();
			break;
		// 发送评论
		case R.id.btn_commitComment:
			secondCommentTime = getTime();
			secondComment = etComment.getText().toString();
			// Text of only spaces is rejected. Text that passes is sent untrimmed.
			if (secondComment.trim().isEmpty()) {
				Toast.makeText(this, "请输入追评内容！", Toast.LENGTH_SHORT).show();
			} else {
				// 发送成功后才关闭界面（见 handler 的 3），失败时留在本页，内容还在，可以再发
				getCommentData();
			}
			break;
		}
	}

	// 追评
	public void getCommentData() {
		// The listener is set to this activity on every send, so the response returns to onSuccess
		// or onFail below.
		mNetUtil = NetUtil.getInstance();
		mRequestApi = NetUtil.retrofit
				.create(HttpRuquestApi.class);
		mNetUtil.setObjectOnResponseListener(this);
		Call<String> call = mRequestApi.addComment(userId, courseId,
				secondCommentTime, secondComment, "0");
		mNetUtil.httpRequest(this, call);
	}

	@Override
	public void onSuccess(String type, String code, String response) {
		// Only the addComment response with code "0" counts as success; another code shows "不成功"
		// and keeps the screen open.
		if (type.equals("interface/jsonajaxs.aspx?servletName=addComment")) {
			if ("0".equals(code)) {
				this.dataDeal(response);
			} else {
				Toast.makeText(this, "不成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFail(String exceptionMessage) {
		// Only a toast is shown here; numResult stays "0" and the typed text remains in the field.
		Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void dataDeal(String data) {
		// The response body is ignored; reaching this method alone counts as success.
		handler.sendEmptyMessage(3);
	}
}
