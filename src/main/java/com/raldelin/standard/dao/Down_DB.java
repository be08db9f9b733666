/*
 * Opens down.db at schema version 1, creates the single downinfo table on first open and appends
 * rows to it; all seven columns are text, so ids and flags are stored as strings, and the table
 * has no key or uniqueness rule.
 */
package com.raldelin.standard.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 视频缓存记录：downinfo 表，falg "1" 缓存中，"2" 已缓存（并已加密）
 */
public class Down_DB extends SQLiteOpenHelper {

	public Down_DB(Context context) {
		super(context, "down.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table downinfo(id text, name text, downloadId text, falg text, courseId text, coursewareId text, url text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Inserts through the helper passed in rather than through this instance; calling it twice
	 * with the same id stores two separate rows.
	 */
	public void addinfo(String id, String name, String downloadId, String falg, String courseId, String coursewareId,
			String url, Down_DB helper) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		values.put("downloadId", downloadId);
		values.put("falg", falg);
		values.put("courseId", courseId);
		values.put("coursewareId", coursewareId);
		values.put("url", url);
		helper.getWritableDatabase().insert("downinfo", null, values);
	}
}
