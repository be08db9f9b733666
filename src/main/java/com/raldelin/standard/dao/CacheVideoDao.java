/*
 * Keeps cached-video rows (userId, coursewareId, Void, status, nodownvoid) in a "user" table of a
 * database file at a fixed external-storage path, reached through one lazily created helper.
 * Callers get an SQLiteDatabase from that helper and pass it to the static methods, which insert,
 * delete, update status or return cursors filtered with LIKE. Returned cursors are left open for
 * the caller to read and close.
 */
package com.raldelin.standard.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CacheVideoDao extends SQLiteOpenHelper {

	private static final String PATH = "/sdcard/Android/data/com.raldelin.standard.ztotimber/files/cacheVideo.db";
	/**
	 * Holds whichever cursor a query returned last; each query overwrites it and none closes it
	 * here.
	 */
	private static Cursor cursor = null;
	
	public static int version = 1;
	/**
	 * Shared by every insert; each call overwrites the same five keys before inserting.
	 */
	public static ContentValues cValue = new ContentValues();

	private static CacheVideoDao mHelper = null;

	public CacheVideoDao(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	// 通过单例模式获取唯一的实例
	public static CacheVideoDao getInstance(Context context) {
		// The lock is taken only while mHelper is still null, and the context from the first call
		// is the one kept.
		if (mHelper == null) {
			synchronized (CacheVideoDao.class) {
				if (mHelper == null) {
					// The database name is the fixed path above, and version is read only when the
					// instance is first created.
					mHelper = new CacheVideoDao(context, PATH, null, version);
				}
			}
		}
		return mHelper;
	}

	/**
	 * 
	 * @param db
	 * @param userId
	 * 当前用户的id（接口）
	 * @param Void
	 * 试讲ID
	 * @param coursewareId
	 * 视频id（接口）
	 * @param status
	 * 缓存状态
	 * @param nodownvoid
	 * 试讲的时候，视频地址
	 */
	public static void insertCacheVideo(SQLiteDatabase db, String userId,
			String Void, String coursewareId, String status, String nodownvoid) {
		cValue.put("userId", userId);
		cValue.put("Void", Void);
		cValue.put("coursewareId", coursewareId);
		cValue.put("status", status);
		cValue.put("nodownvoid", nodownvoid);
		db.insert("user", null, cValue);

	}
	

	// 删除一条数据
	public static void deleteOfID(SQLiteDatabase db,String coursewareId) {
		// LIKE with the raw id lets % or _ in coursewareId act as wildcards, and every matching
		// row is removed; the log line only reports the id used.
		db.delete("user", "coursewareId like ?", new String[] { coursewareId });
		Log.e("courseId",
				String.format("delete from user where courseId like " + coursewareId));
	}

	// 查询数据是否存在
	public static Cursor getCacheName(SQLiteDatabase db, String userId) {
		// The cursor starts before the first row; an empty cursor means no cached entries for that
		// user.
		cursor = db.rawQuery("select * from user where userId like ?",
				new String[] { userId });
		return cursor;
	}

	// 查询数据是否存在
	public static Cursor getCourseWareId(SQLiteDatabase db, String Void) {
		cursor = db.rawQuery("select * from user where Void like ?", new String[] { Void });
		return cursor;
	}


	// 根据nodownvoid查询video
	public static Cursor getCourseWareIdofvoid(SQLiteDatabase db,
			String nodownvoid) {
		cursor = db.rawQuery("select * from user where nodownvoid like ?",
				new String[] { nodownvoid });
		return cursor;
	}
	
	
	// 根据coursewareID查询video
	public static Cursor getAll(SQLiteDatabase db,
			String coursewareId) {
		cursor = db.rawQuery("select * from user where coursewareId like ?",
				new String[] { coursewareId });
		return cursor;
	}			

	// 根据coursewareID更新视频状态
	public static void alterOfCoursewareId(SQLiteDatabase db,
			String coursewareId, String status) {
		// Unlike the queries, this matches coursewareId exactly with = and updates every row
		// carrying that id.
		String sql = "update user set status=? where coursewareId=?";
		Object[] bindArgs = { status, coursewareId };
		db.execSQL(sql, bindArgs);
	}


	// 查询课件是否已经缓存过
	public static Cursor getCacheStatus(SQLiteDatabase db, String coursewareId) {
		cursor = db.rawQuery("select * from user where coursewareId like ?",
				new String[] { coursewareId });
		return cursor;
	}


	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// _id autoincrements; every other column is text, so ids and status are stored as strings.
		String student = "create table user(_id integer primary key autoincrement,"
				+ "userId text,"
				+ "coursewareId text,"
				+ "Void text," 
				+ "status text," 
				+ "nodownvoid text)"; 
		sqLiteDatabase.execSQL(student);
	}

	/**
	 * Nothing runs here, so raising version leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int version, int NewVersion) {

	}

}
