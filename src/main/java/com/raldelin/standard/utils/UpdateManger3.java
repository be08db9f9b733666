/*
 * Offers an app update and can download the package itself. tishiuodate shows a dialog with the
 * given remark; accepting copies apkUrl to the clipboard and opens it with ACTION_VIEW so another
 * app handles it. The inner AsyncTask instead downloads the URL to external storage and publishes
 * progress to a notification from a helper thread. It starts the installer once the reported
 * progress reaches the file size. It shares mContext, getFileNameFromUrl and sendMsg with the
 * outer class.
 */
package com.raldelin.standard.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.raldelin.standard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManger3 {
	static DownloadCoursewareTask downLoadTask = null;
	private Context mContext;
	private String apkUrl;
	private final String remark;

	/**
	 * Acts only on what == -1, by toasting the bundle's "error" string; the codes 1 and 2 sent by
	 * sendMsg match no case.
	 */
	Handler downLoadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int responseCode = msg.what;
			switch (responseCode) {
			case -1:
				String error = msg.getData().getString("error");
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}

	};

	public UpdateManger3(Context context, String apkUrl, String remark) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		this.remark = remark;
	}

	public void checkUpdateInfo() {
		tishiuodate();
	}

	/**
	 * The remark becomes the dialog message. The link is copied before it is opened so the user
	 * can paste it into a browser if the opened app does not finish the update.
	 */
	public void tishiuodate() {
		final SelfDialog sf = new SelfDialog(mContext);
		sf.setMessage(remark);
		sf.setYesOnclickListener("马上更新", new SelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cm.setText(apkUrl);
				Toast.makeText(mContext, "安装包地址已复制到粘贴板，如果更新失败，请手动粘贴地址到浏览器下载安装", Toast.LENGTH_LONG)
						.show();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(apkUrl);
				intent.setData(content_url);
				mContext.startActivity(intent);
				sf.dismiss();
			}
		});
		sf.setNoOnclickListener("暂不更新", new SelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				sf.dismiss();
			}
		});
		sf.show();
	}

	public String getFileNameFromUrl(String fileUrl) {
		String fileName = "";
		if (fileUrl != null && !fileUrl.trim().isEmpty()) {
			int index_Left = fileUrl.lastIndexOf("/");
			// 最后一段没有点时取到末尾
			int index_Right = fileUrl.lastIndexOf(".") > index_Left ? fileUrl.lastIndexOf(".") : fileUrl.length();
			fileName = fileUrl.substring((index_Left + 1), index_Right);
		}
		return fileName;
	}
	/**
	 * Posts a code and file name to downLoadHandler; onProgressUpdate sends 1 for each partial
	 * update and 2 on completion.
	 */
	private void sendMsg(int flag, String fileName) {
		Message msg = new Message();
		msg.what = flag;
		Bundle b = new Bundle();
		b.putString("fileName", fileName);
		msg.setData(b);
		Log.i("downLoadHandlerTest", downLoadHandler.toString());
		downLoadHandler.sendMessage(msg);
	}
	/**
	 * params[0] is the package URL, and progress values are bytes written so far. onPreExecute
	 * must run first because onProgressUpdate and onCancelled use the notification objects it
	 * creates.
	 */
	public class DownloadCoursewareTask extends AsyncTask<String, Integer, Boolean> {
		private File fDest;
		NotificationCompat.Builder mBuilder;
		NotificationManager manager;
		private int max;
		Notification notification;
		/**
		 * Only HTTP 200 starts a write; any other code makes downloadUrl return false without
		 * creating a file.
		 */
		private int RESULT_OK = 200;
		private int PROGRESS_ID = 1;
		int Notification_ID_BASE = 110;
		private int size = 0;

		private String file_name = null;
		/**
		 * Set by onCancelled; both the copy loop's caller and the reporter thread check it to
		 * stop.
		 */
		boolean isCanceled = false;

		private Context context;

		public DownloadCoursewareTask(Context context) {
			this.context = context;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			if (!isCanceled) {
				return downloadUrl(params[0]);
			} else {
				return false;
			}
		}

		private boolean downloadUrl(String myurl) {
			if (!isCanceled) {
				File f = null;
				try {
					URL url = new URL(myurl);
					file_name = getFileNameFromUrl(myurl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setReadTimeout(10000);
					conn.setConnectTimeout(15000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					conn.connect();
					int code = conn.getResponseCode();
					if (code == RESULT_OK) {
						max = 0;
						InputStream is = conn.getInputStream();
						// Saves into the xCourseWares folder under the external storage root, as
						// "<name>.apk".
						File file = new File(Environment.getExternalStorageDirectory(), "/" + "xCourseWares");
						if (!file.exists()) {
							file.mkdir();
						}
						f = new File(file.getAbsolutePath(), file_name + ".apk");
						f.createNewFile();
						fDest = f;
						OutputStream os = new FileOutputStream(f);
						byte[] buffer = new byte[1000];
						// 长度未知（-1）时先不结束，读完后再以实际大小作 max
						max = conn.getContentLength() < 0 ? Integer.MAX_VALUE : conn.getContentLength();
						// Publishes the byte count once a second until it reaches max or the task
						// is cancelled, then publishes max, which onProgressUpdate treats as
						// completion; e.g. a 3 000 000-byte file shows partial counts, then 3 000
						// 000 triggers the install.
						new Thread(new Runnable() {
							public void run() {
								while (max > size && !isCanceled) {
									try {
										//这个函数的作用是跟新进度条的百分比
										publishProgress(size);
										Thread.sleep(1000);
									} catch (InterruptedException e) {
									}
								}
								publishProgress(max);
							}

						}).start();
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							os.write(buffer, 0, len);
							size += len;
						}
						os.flush();
						os.close();
						is.close();
						// With an unknown length max was Integer.MAX_VALUE; setting it to the real
						// byte count lets the reporter's next check end its loop and publish
						// completion.
						max = size;
						return true;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// A failed transfer deletes the partial file and cancels the task, so
					// onCancelled also clears the notification.
					if (f != null && f.exists()) {
						f.delete();
					}
					this.cancel(true);
					e.printStackTrace();
				}
			}
			return false;
		}

		@Override
		protected void onCancelled() {
			if (fDest != null && fDest.exists()) {
				fDest.delete();
			}
			isCanceled = true;
			manager.cancel(PROGRESS_ID);
		}

		@Override
		protected void onPreExecute() {
			// 下载开始前准备通知栏
			manager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContentTitle("正在下载安装包")
					.setContentText("正在缓存...")
					.setSmallIcon(R.drawable.loginrrs2);
		}
		@SuppressWarnings("deprecation")
		@Override
		protected void onProgressUpdate(Integer... values) {
			if (!isCanceled) {
				// Completion is detected as value >= max, which the reporter's final publish
				// guarantees; the notification switches to the finished text and the installer is
				// launched.
				if (max <= values[0]) {
					mBuilder.setContentText("安装包下载完成!");
					mBuilder.setProgress(0, 0, false);
					Log.i("FileCompleteMsgSend", file_name);
					System.out.println("FileCompleteMsgSend" + file_name);
					installApp(fDest);
					sendMsg(2, file_name);
				} else {
					// A partial count is drawn as a determinate bar of max bytes.
					mBuilder.setProgress(max, values[0], false);
					sendMsg(1, "");
				}
				manager.notify(PROGRESS_ID, mBuilder.build());
			}
		}

		private void installApp(File file) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
	}
}
