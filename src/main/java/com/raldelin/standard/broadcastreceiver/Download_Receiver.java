/*
 * Handles a download-finished broadcast by asking DownloadManager for that download's status. On
 * any result but success it deletes the matching downinfo row so the item can be cached again. On
 * success it sets that row's falg column to "2", reads the row's name, and rewrites the first
 * bytes of the matching .mp4 in the dirType2 folder of external storage, with a toast for each
 * stage. The steps run in that order because the file path is built from the name stored in the
 * row.
 */
package com.raldelin.standard.broadcastreceiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.raldelin.standard.dao.Down_DB;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class Download_Receiver extends BroadcastReceiver {
	Down_DB helper;
	
	/**
	 * Upper bound on how many leading bytes of the file are transformed.
	 */
	private final int REVERSE_LENGTH = 100;// 获得加密长度

	@Override
	public void onReceive(Context context, Intent intent) {
		// 下载完成时执行方法（下载失败或被取消时也会收到：这时删掉记录，不加密，可以重新缓存）
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		Cursor c = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(id));
		// A null cursor, an empty result or any status other than successful all count as not
		// successful.
		boolean successful = c != null && c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
		if (c != null) {
			c.close();
		}
		if (!successful) {
			// Nothing else runs for this id, so no status change or byte transform happens for a
			// failed or cancelled download.
			new Down_DB(context).getWritableDatabase().delete("downinfo", "downloadId=?", new String[] { "" + id });
			return;
		}
		updata("" + id, context);
		select_name("" + id,context);
		Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();

	}

	public void updata(String id, Context context) {
		helper = new Down_DB(context);
		SQLiteDatabase sdb = helper.getWritableDatabase();
		ContentValues val = new ContentValues();
		// Marks completion by storing the text "2" in the falg column of every row with this
		// downloadId.
		val.put("falg", "2");
		sdb.update("downinfo", val, "downloadId=?", new String[] { id });
		sdb.close();
	}
	
	//根据downloadId查询下载的名字，然后对该视频文件进行加密
	public void select_name(String id , Context context){
		String name = "";
		helper = new Down_DB(context);
		SQLiteDatabase sdb = helper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery("select name from downinfo where downloadId = ?",new String[]{id});
		// Only the first matching row is used; with no match, name stays empty and the path
		// becomes dirType2/.mp4.
		if(cursor.moveToNext()){
			name = cursor.getString(0);
			Log.e("name--------->", name);
		}
		cursor.close();
		boolean flag = encrypt(Environment.getExternalStorageDirectory().getAbsolutePath()+"/dirType2/"+name+".mp4");
		if(flag){
			Toast.makeText(context, "加密完成", Toast.LENGTH_SHORT).show();
		}
	}
	
	 //文件加密
	private boolean encrypt(String strFile) {
		try {
			int byteLen;
			long totalLen;
			MappedByteBuffer inputBuffer;
			RandomAccessFile raf = new RandomAccessFile(new File(strFile), "rw");
			totalLen = raf.length();
			if (totalLen < REVERSE_LENGTH) {
				byteLen = (int) totalLen;
			} else {
				byteLen = REVERSE_LENGTH;
			}
			FileChannel channel = raf.getChannel();
			//将文件的前REVERSE_LENGTH个字节生成缓存映射对象,进行读写 
			inputBuffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, REVERSE_LENGTH);
			for (int i = 0; i < byteLen; i++) {
				byte tmp = inputBuffer.get(i);
				tmp = (byte) (tmp ^ i);
				inputBuffer.put(i, tmp);
			}
			// Flushes the mapped changes to the file before the channel and file are closed.
			inputBuffer.force();
			((Buffer) inputBuffer).clear();
			channel.close();
			raf.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
