/*
 * Shows one courseware page, given by the "fileUrl" extra, in a WebView with JavaScript turned on,
 * and records when viewing began. When the screen is closing, it passes the start time to
 * VideoPlayActivity.sendStudyTime together with the user, course and courseware ids from the
 * intent.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.utils.MyTimeUtils;

/**
 * 文档课件：在 WebView 中打开 fileUrl，离开时上报学习时间并通知目录页刷新
 */
public class CoursewareHtmlActivity extends Activity {

	private String userId, courseId, coursewareId;
	private String startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseware_html);
		userId = getIntent().getStringExtra("userId");
		courseId = getIntent().getStringExtra("courseId");
		coursewareId = getIntent().getStringExtra("coursewareId");
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("COURSEWARE_NAME"));
		findViewById(R.id.iv_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.wv_courseware);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links loading inside this view instead of handing them to an
		// outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("fileUrl"));
		// Taken after loadUrl is called, so the time the page takes to load counts as study time.
		startTime = MyTimeUtils.getNowTime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells closing the screen apart from only moving to the background; a pause
		// without closing reports nothing, and the same start time stays in use.
		if (isFinishing()) {
			VideoPlayActivity.sendStudyTime(this, userId, courseId, coursewareId, startTime);
		}
	}
}
