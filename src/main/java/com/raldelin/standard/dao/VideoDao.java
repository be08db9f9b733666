/*
 * Saves and restores video playback positions in a VideoPosition table of train.db at a fixed
 * app-data path, keyed by user, course and courseware ids. Each method reopens the existing file,
 * and nothing here creates it. Positions are kept as text.
 */
package com.raldelin.standard.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 视频播放位置数据库操作类
 * 
 * 
 */
public class VideoDao {
	
	private static final String PATH = "data/data/com.raldelin.standard.ztotimber/files/train.db";
	private static Cursor cursor = null;
	
	public static String getPosition(String userId, String courseId, String coursewareId) {
		// An empty string means no saved position for this key; only the first matching row is
		// read.
		String position = "";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		cursor = db.rawQuery("select position from VideoPosition where userId = ? AND courseId = ? AND coursewareId = ?", new String[]{userId, courseId, coursewareId});
		if (cursor.moveToNext()) {
			position = cursor.getString(0);
		}
		cursor.close();
		return position;
	}
	
	public static void deletePosition(String userId, String courseId, String coursewareId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		// Removes every row for the exact three-part key.
		db.delete("VideoPosition", "userId = ? AND courseId = ? AND coursewareId = ?", new String[]{userId, courseId, coursewareId});
	}
	
	public static void insertPosition(String userId, String courseId, String coursewareId, String position) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		// This always adds a row and never replaces one, so deleting the old position first keeps
		// one row per key.
		db.execSQL("insert into VideoPosition(userId, courseId, coursewareId, position) values(?,?,?,?)", new String[]{userId, courseId, coursewareId, position});
	}
	
}
