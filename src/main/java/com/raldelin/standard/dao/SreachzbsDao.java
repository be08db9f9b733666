/*
 * Keeps search history in a serchinfo table of search.db, which SQLiteOpenHelper creates on first
 * open with three varchar columns. Each static method takes a helper, opens the database, runs one
 * statement and closes it. orderId is stored as text but cast to integer for sorting and for the
 * maximum, so "10" ranks above "9".
 */
package com.raldelin.standard.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地搜索记录数据库操作类
 * 
 * 
 */
public class SreachzbsDao extends SQLiteOpenHelper {

	/**
	 * @param context
	 *            上下文
	 */
	public SreachzbsDao(Context context) {
		super(context, "search.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// 新建搜索记录表serchinfo
		sqLiteDatabase
				.execSQL("create table serchinfo( id varchar(200) ,orderId varchar(200) ,content varchar(200))");
		Log.e("----->", "数据库创建了");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {

	}

	public static void insertRecord(String orderId, String content,
			SreachzbsDao helper) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only orderId and content are written; id stays null in every row.
		db.execSQL("insert into serchinfo(orderId, content) values(?,?)",
				new String[] { orderId, content });
		db.close();
	}

	public static void deleteALLRecord(SreachzbsDao helper) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("serchinfo", null, null);
		db.close();
	}

	public static int getMaxOrderId(SreachzbsDao helper) {
		int orderId = 0;
		String strOrderId = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		// The cast makes the maximum numeric: with "9" and "10" stored this yields 10, where text
		// comparison would pick "9"; an empty table gives NULL, turned into 0 below.
		Cursor cursor = db.rawQuery("select Max(cast(orderId as integer)) from serchinfo", null);
		while (cursor.moveToNext()) {
			strOrderId = cursor.getString(0);
		}
		if (strOrderId == null) {
			orderId = 0;
		} else {
			orderId = Integer.parseInt(strOrderId);
		}
		cursor.close();
		db.close();
		return orderId;
	}

	public static void deleteRecord(String content, SreachzbsDao helper) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes every row with exactly this content, duplicates included.
		db.delete("serchinfo", "content=?", new String[] { content });
		db.close();
	}

	public static List<String> getRecord(SreachzbsDao helper) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String content = "";
		List<String> recordList = new ArrayList<String>();
		Cursor cursor = db.rawQuery(
				"select content from serchinfo ORDER BY cast(orderId as integer) DESC", null);
		while (cursor.moveToNext()) {
			content = cursor.getString(0);
			recordList.add(content);
		}
		cursor.close();
		db.close();
		return recordList;
	}

}
