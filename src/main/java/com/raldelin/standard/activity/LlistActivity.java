/*
 * Lists downloaded videos recorded in the "downinfo" table, keeping only rows whose .mp4 file
 * still exists under dirType2 on external storage and deleting rows whose file is gone. While the
 * activity is started, a single-thread scheduled executor posts message 0 to handlerShowNext every
 * two seconds, and updateView then asks DownloadManager for byte counts and rewrites each row's
 * progress text. myadapter renders the same list instance, so every change to it is followed by
 * notifyDataSetChanged. A row at 100 shows a delete button that removes the file and sends its
 * download id through the handler, which drops the row and its database record; tapping a row
 * opens VideoPlayActivity.
 */
package com.raldelin.standard.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.dao.Down_DB;
import com.raldelin.standard.domain.downdomain;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LlistActivity extends Activity {
	ListView lv;
	myadapter adapter;
	/**
	 * Shared by reference with myadapter and changed by find, updateView and the handler, so the
	 * adapter sees each change once notified.
	 */
	private List<com.raldelin.standard.domain.downdomain> list = new ArrayList<com.raldelin.standard.domain.downdomain>();
	Down_DB helper;
	/**
	 * Created anew in each onStart and shut down in onStop, so refresh ticks run only between
	 * those two callbacks.
	 */
	private ScheduledExecutorService excutorservice;
	DownloadManager downloadManager;
	TextView tv_noda;
	private final int REVERSE_LENGTH = 100;
	/**
	 * Read in onCreate from the userInfo preferences; stays null when no user id was saved and is
	 * forwarded unchanged to the player.
	 */
	private String userId;
	private ImageView iv_fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_llist);
		SharedPreferences spInfo = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		userId = spInfo.getString("userId",null);
		FindView();
	}

	@SuppressLint("HandlerLeak")
	Handler handlerShowNext = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 0 is reserved for the periodic refresh posted by MyTask.
			if (msg.what == 0) {
				updateView();
			} else {

				// Any other what is a download id sent by a row's delete button; it must be
				// nonzero and fit in an int because it was parsed with Integer.parseInt.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getDownId().equals("" + msg.what)) {
						list.remove(i);
						delete(msg.what+"");
						adapter.notifyDataSetChanged();
					}
				}
				if (list.isEmpty()) tv_noda.setVisibility(View.VISIBLE);

			}
		}
	};

	/**
	 * Refreshes progress for the rows from DownloadManager, then redraws the list once after the
	 * loop.
	 */
	public void updateView() {
		for (int i = 0; i < list.size(); i++) {
			if(!list.get(i).getJindu().equals(100))
			{	
				// Indexes 0, 1 and 2 hold downloaded bytes, total bytes and status, as filled by
				// getBytesAndStatus.
				int[] bytesAndStatus = getBytesAndStatus(Long.parseLong(list.get(i).getDownId()));
				int currentSize=bytesAndStatus[0];
				int totalSize=bytesAndStatus[1];
				int status=bytesAndStatus[2];
				try{
						// Progress is computed in whole megabytes: 30 MB of 60 MB gives 30*100/60
						// = 50; a total under 1 MB makes the divisor 0 and the ArithmeticException
						// leads to the byte-level fallback below.
						list.get(i).setJindu(""+bytesAndStatus[0]/1024/1024*100/(bytesAndStatus[1]/1024/1024));
				} catch (Exception e) {
					Log.e("----------->", "出错进来了");
					// Fallback on raw bytes: 512000 of 1024000 gives 50; with no DownloadManager
					// row both values stay -1, giving -100/-1 = 100, and any negative quotient is
					// shown as 100.
					if((currentSize*100)/totalSize<0)
					{
						Log.e("----------->", "出错进来了2");
						list.get(i).setJindu(100+"");
					}else
					{
						Log.e("----------->", "出错进来了3");
						list.get(i).setJindu(((currentSize*100)/totalSize)+"" );
					}
				}

			}
		}
		adapter.notifyDataSetChanged();
	}

	public void delete(String ti_id) {
		SQLiteDatabase writableDatabase = helper.getWritableDatabase();
		writableDatabase.delete("downinfo", "downloadId=?",
				new String[] { ti_id });
	}

	/**
	 * 查询数据库
	 */
	public void find() {
		SQLiteDatabase writableDatabase = helper.getReadableDatabase();
		Cursor query = writableDatabase.query("downinfo", null, null, null,
				null, null, null);
		// An empty table only shows the no-data text; otherwise each row is kept or purged
		// depending on whether its file exists.
		if (query.getCount() != 0) {
			tv_noda.setVisibility(View.GONE);
			while (query.moveToNext()) {
				File f = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/dirType2/"
						+ query.getString(query.getColumnIndex("name")) + ".mp4");
				// The file path is rebuilt from the stored name, so a row whose video was removed
				// outside this screen never reaches the list.
				if (f.exists()) {
					com.raldelin.standard.domain.downdomain shoupersion = new com.raldelin.standard.domain.downdomain();
					shoupersion.setName(query.getString(query
							.getColumnIndex("name")));
					shoupersion.setDownId(query.getString(query
							.getColumnIndex("downloadId")));
					// Placeholder progress; the first refresh tick, posted with zero delay from
					// onStart, replaces it.
					shoupersion.setJindu("0");
					shoupersion.setFlag(query.getString(query
							.getColumnIndex("falg")));
					shoupersion.setId(query.getString(query
							.getColumnIndex("id")));
					shoupersion.setCourseId(query.getString(query
							.getColumnIndex("courseId")));
					shoupersion.setCoursewareId(query.getString(query
							.getColumnIndex("coursewareId")));
					shoupersion.setUrl(query.getString(query
							.getColumnIndex("url")));
					list.add(shoupersion);
				} else {
					// The stale row is deleted and the table queried again so the no-data text
					// reflects whether any rows remain.
					delete(query.getString(query.getColumnIndex("downloadId")));
					Cursor query2 = writableDatabase.query("downinfo", null, null, null,
							null, null, null);
					if (query2.getCount() != 0) {
						tv_noda.setVisibility(View.GONE);
					}else {
						tv_noda.setVisibility(View.VISIBLE);
					}
					query2.close();
				}
			}
			query.close();
			writableDatabase.close();
		} else {
			Log.e("---->", "暂无数据");
			tv_noda.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Order matters: helper, downloadManager and tv_noda must exist before find runs and before
	 * onStart begins the refresh ticks.
	 */
	public void FindView() {
		iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
		iv_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		helper = new Down_DB(this);
		downloadManager = (DownloadManager) this
				.getSystemService(Context.DOWNLOAD_SERVICE);
		lv = (ListView) findViewById(R.id.lv);
		tv_noda = (TextView) findViewById(R.id.noData);
		find();
		for (int j = 0; j < list.size(); j++) {
			Log.e("---->", list.get(j).toString());
		}
		// The adapter gets the activity's list itself, not a copy, so later removals and progress
		// updates show after notifyDataSetChanged.
		adapter = new myadapter(LlistActivity.this, list);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Any exception while reading the row or starting the player is logged and the tap
				// is ignored.
				try {

					Intent intent=new Intent(LlistActivity.this,VideoPlayActivity.class);
					Log.e("userId---->",userId);
					Log.e("courseId---->",list.get(position).getCourseId());
					Log.e("coursewareId---->",list.get(position).getCoursewareId());
					Log.e("COURSEWARE_NAME---->",list.get(position).getName());
					Log.e("videoUrl---->",list.get(position).getUrl());
					intent.putExtra("userId",userId);
					intent.putExtra("courseId",list.get(position).getCourseId());
					intent.putExtra("coursewareId",list.get(position).getCoursewareId());
					intent.putExtra("COURSEWARE_NAME",list.get(position).getName());
					intent.putExtra("videoUrl",list.get(position).getUrl());
					startActivity(intent);
				}catch (Exception E)
				{
					Log.e("E----------->",E.toString());
				}

			}
		});
	}

	private boolean encrypt(String strFile) {
		try {
			File f = new File(strFile);
			RandomAccessFile raf = new RandomAccessFile(f, "rw");
			long totalLen = raf.length();
			int encryptLen = REVERSE_LENGTH;
			if (totalLen < REVERSE_LENGTH)
				encryptLen = (int) totalLen;
			FileChannel channel = raf.getChannel();
			MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE,
					0, REVERSE_LENGTH);
			for (int i = 0; i < encryptLen; i++) {
				byte rawByte = buffer.get(i);
				byte tmp = (byte) (rawByte ^ i);
				buffer.put(i, tmp);
			}
			buffer.force();
			buffer.clear();
			channel.close();
			raf.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Zero initial delay refreshes at once; the next run starts two seconds after the previous
		// one ends.
		excutorservice = Executors.newSingleThreadScheduledExecutor();
		excutorservice.scheduleWithFixedDelay(new MyTask(), 0, 2,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		// Stopping the executor keeps MyTask from posting refreshes while the screen is not
		// visible.
		excutorservice.shutdown();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Looks up one download by id and returns its byte counts and status for updateView.
	 */
	public int[] getBytesAndStatus(long downloadId) {
		// Defaults -1, -1 and 0 are returned when DownloadManager has no row for the id.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				Log.e("当前已下载字节---->", bytesAndStatus[0]/1024 / 1024 + "");
				Log.e("总字节---->", bytesAndStatus[1]/1024/1024 + "");
				Log.e("当前下载状态---->", bytesAndStatus[2] + "");
				// files under 1 MB or of unknown size would divide by zero here
				int totalMb = bytesAndStatus[1]/1024/1024;
				if (totalMb != 0) {
					Log.e("当前下载百分比---->", bytesAndStatus[0]/1024/1024*100/totalMb + "%");
				}
			}
		} finally {
			// The cursor is closed even when reading a column throws.
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}

	/**
	 * Renders each downdomain as a title, percent text, progress bar and a delete button shown
	 * only when finished.
	 */
	class myadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<downdomain> list;

		public myadapter(Context context, List<downdomain> list) {
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			down_Holder holder;
			// Rows are inflated once and their child views cached in a down_Holder tag for reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item, null);
				holder = new down_Holder();
				holder.Title = (TextView) convertView.findViewById(R.id.tv);
				holder.jindu = (TextView) convertView.findViewById(R.id.tv2);
				holder.delect_bt=(LinearLayout)convertView.findViewById(R.id.delect_bt);
				holder.prb=(ProgressBar)convertView.findViewById(R.id.progressBar1);
				convertView.setTag(holder);
			} else {
				holder = (down_Holder) convertView.getTag();
			}
				Log.e("E我就是要看看这些----------->",list.get(position).getJindu());
				// Progress must be an integer string, since it is parsed here and again for the
				// progress bar.
				if(Integer.parseInt(list.get(position).getJindu())==100) {
					holder.delect_bt.setVisibility(View.VISIBLE);
					// The listener captures this row's position; a recycled view gets a new
					// listener on each bind.
					holder.delect_bt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							File f = new File(Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/dirType2/"
									+ list.get(position).getName() + ".mp4");
							if (f.exists()) {
								f.delete();
								// The file is deleted first; the handler then drops the list row
								// and the database record on the main thread.
								handlerShowNext.sendEmptyMessage(Integer.parseInt(list.get(position).getDownId()));
							}
						}
					});
				} else {
					holder.delect_bt.setVisibility(View.GONE);
				}
			holder.Title.setText(list.get(position).getName());
			holder.jindu.setText(list.get(position).getJindu() + "%");
			holder.prb.setProgress(Integer.parseInt(list.get(position).getJindu()));
			return convertView;
		}

		public class down_Holder {
			TextView Title;
			TextView jindu;
			LinearLayout delect_bt;
			ProgressBar prb;
		}
	}

	/**
	 * Runs on the executor thread and only posts message 0, leaving all list and view work to the
	 * handler.
	 */
	private class MyTask implements Runnable {
		@Override
		public void run() {
			handlerShowNext.sendEmptyMessage(0);
		}
	}
}
