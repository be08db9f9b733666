/*
 * Plays one courseware video, from a restored local copy when the download is finished and from
 * videoUrl otherwise. onCreate resumes at the position saved through VideoDao2, starts playback
 * and records the start time. onPause saves the position on every pause; when the activity is
 * finishing, it also cancels the idle check and reports study time. An optional idle check pauses
 * after the set number of minutes and asks whether to continue. The restored copy sits in the
 * cache directory until onDestroy deletes it.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.raldelin.standard.R;
import com.raldelin.standard.dao.Down_DB;
import com.raldelin.standard.dao.VideoDao2;
import com.raldelin.standard.event.CatalogueEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import retrofit2.Call;

/**
 * 播放视频课件：记住播放位置，离开时上报学习时间并通知目录页刷新。已缓存（加密）的视频先复制一份、
 * 还原前 100 字节再播放，原文件保持加密。
 */
public class VideoPlayActivity extends Activity {

	/**
	 * restore changes only the bytes at offsets 0 to 99.
	 */
	private static final int REVERSE_LENGTH = 100;

	private VideoView videoView;
	private String userId, courseId, coursewareId, onhooktime, onhook, onscreencap, name, videoUrl;
	private String startTime;
	/**
	 * The restored file being played; null when streaming.
	 */
	private File playCopy;
	private final Handler hookHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("userId");
		courseId = getIntent().getStringExtra("courseId");
		coursewareId = getIntent().getStringExtra("coursewareId");
		onhooktime = getIntent().getStringExtra("Course_onhooktime");
		onhook = getIntent().getStringExtra("Course_onhook");
		onscreencap = getIntent().getStringExtra("Course_onscreencap");
		name = getIntent().getStringExtra("COURSEWARE_NAME");
		videoUrl = getIntent().getStringExtra("videoUrl");
		// 禁止截屏
		if ("1".equals(onscreencap)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		setContentView(R.layout.activity_video_play);
		((TextView) findViewById(R.id.tv_title)).setText(name);
		findViewById(R.id.iv_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		videoView = (VideoView) findViewById(R.id.vv_video);
		videoView.setMediaController(new MediaController(this));
		setSource();
		// An empty string means no saved position; otherwise the value is milliseconds as text, so
		// "95000" seeks to 1:35.
		String position = VideoDao2.getPosition(userId, courseId, coursewareId, new VideoDao2(this));
		if (!position.equals("")) {
			videoView.seekTo(Integer.parseInt(position));
		}
		videoView.start();
		// Start of the span that sendStudyTime reports when the activity finishes.
		startTime = MyTimeUtils.getNowTime();
		scheduleHook();
	}

	// 本地已缓存完成（falg "2"）播放还原的副本，否则在线播放
	private void setSource() {
		// The downloaded file is looked up by courseware name under dirType2 on external storage.
		File local = new File(Environment.getExternalStorageDirectory(), "dirType2/" + name + ".mp4");
		if (local.exists() && "2".equals(cachedFlag())) {
			try {
				// The copy is named by courseware id and kept in the app cache.
				playCopy = new File(getCacheDir(), "play_" + coursewareId + ".mp4");
				restore(local, playCopy);
				videoView.setVideoPath(playCopy.getAbsolutePath());
				return;
			} catch (Exception e) {
				// If the copy fails, the partial copy is removed and playback falls through to
				// streaming.
				playCopy.delete();
			}
		}
		try {
			// Percent-encodes the whole URL, then puts back ':' and '/' and turns '+' into %20, so
			// a space in a file name becomes %20 while the scheme and path separators stay as they
			// were.
			String s = URLEncoder.encode(videoUrl, "UTF-8").replace("%3A", ":").replace("%2F", "/").replace("+", "%20");
			videoView.setVideoURI(Uri.parse(s));
		} catch (Exception e) {
			videoView.setVideoURI(Uri.parse(videoUrl));
		}
	}

	private String cachedFlag() {
		Cursor cursor = new Down_DB(this).getReadableDatabase()
				.rawQuery("select falg from downinfo where coursewareId = ?", new String[]{coursewareId});
		// Returns falg from the first matching row, or null when there is none; null never equals
		// "2".
		String flag = cursor.moveToNext() ? cursor.getString(0) : null;
		cursor.close();
		return flag;
	}

	// 复制文件，副本前 100 字节按位置异或（与下载完成时的加密互逆）
	private static void restore(File from, File to) throws Exception {
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		byte[] buffer = new byte[8192];
		int read;
		long offset = 0;
		while ((read = in.read(buffer)) != -1) {
			// Each byte below offset 100 is XORed with its own offset, for example byte 7 with 7,
			// and XORing again gives the original. Counting from offset + i also covers a first
			// read shorter than 100 bytes.
			for (int i = 0; i < read && offset + i < REVERSE_LENGTH; i++) {
				buffer[i] = (byte) (buffer[i] ^ (offset + i));
			}
			out.write(buffer, 0, read);
			offset += read;
		}
		in.close();
		out.close();
	}

	// 挂机检测：每 onhooktime 分钟暂停并询问
	private void scheduleHook() {
		if ("1".equals(onhook) && onhooktime != null) {
			// onhooktime is in minutes: "15" gives 15 * 60 * 1000 = 900000 ms.
			hookHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					askContinue();
				}
			}, Integer.parseInt(onhooktime.trim()) * 60 * 1000L);
		}
	}

	private void askContinue() {
		videoView.pause();
		final MyDialogUtils dialog = new MyDialogUtils(this, "是否继续学习？", "退出", "继续");
		dialog.setCancelable(false);
		dialog.show();
		dialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
			@Override
			public void doCancel() {
				dialog.dismiss();
				finish();
			}

			@Override
			public void doConfirm() {
				dialog.dismiss();
				videoView.start();
				// The check is scheduled again only after the user chooses to continue, so at most
				// one is pending.
				scheduleHook();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		VideoDao2 videoDao = new VideoDao2(this);
		// Deleting before inserting keeps one saved position per user, course and courseware.
		VideoDao2.deletePosition(userId, courseId, coursewareId, videoDao);
		VideoDao2.insertPosition(userId, courseId, coursewareId, videoView.getCurrentPosition() + "", videoDao);
		// Study time is sent only when leaving for good, not on every pause.
		if (isFinishing()) {
			hookHandler.removeCallbacksAndMessages(null);
			sendStudyTime(this, userId, courseId, coursewareId, startTime);
		}
	}

	/**
	 * 上报一段学习时间（从 startTime 到现在）
	 */
	static void sendStudyTime(Activity activity, String userId, String courseId,
			String coursewareId, String startTime) {
		// Static; the caller passes the start time, so this does not use the activity's fields,
		// and the end time is taken now.
		String endTime = MyTimeUtils.getNowTime();
		NetUtil netUtil = NetUtil.getInstance();
		netUtil.setObjectOnResponseListener(new StudyTimeListener());
		// Arguments go as end time, start time, then the seconds between them as text.
		Call<String> call = NetUtil.retrofit.create(HttpRuquestApi.class).getRecordsstudied(userId, courseId, coursewareId,
				endTime, startTime, "" + MyTimeUtils.costSecondTime(startTime, endTime));
		netUtil.httpRequest(activity, call);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playCopy != null) {
			// Removes only the restored copy; the downloaded file stays.
			playCopy.delete();
		}
	}

	// 学习时间已记录，目录页重新加载进度
	private static class StudyTimeListener implements OnObjectResponseListener {
		@Override
		public void onSuccess(String type, String code, String response) {
			if (type.equals("interface/jsonajaxs.aspx?servletName=recordsstudied") && "0".equals(code)) {
				// Posts a CatalogueEvent so subscribers can reload progress.
				EventBus.getDefault().post(new CatalogueEvent("change"));
			}
		}

		@Override
		public void onFail(String exceptionMessage) {
		}

		@Override
		public void dataDeal(String data) {
		}
	}
}
