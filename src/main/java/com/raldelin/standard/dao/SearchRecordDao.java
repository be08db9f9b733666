/*
 * Reads and writes local search history in a LocalSearchRecord table of train.db at a fixed
 * app-data path. Each method opens the file with OPEN_READWRITE alone, so the file and table must
 * already exist or the open fails. Records are listed newest-first by descending orderId, and
 * getMaxOrderId reports the highest order so far, 0 when the table is empty.
 */
package com.raldelin.standard.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地搜索记录数据库操作类
 * 
 * 
 */
public class SearchRecordDao {
	
	private static final String PATH = "data/data/com.raldelin.standard.ztotimber/files/train.db";
	private static Cursor cursor = null;
	
	public static List<String> getRecord() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		String content = "";
		List<String> recordList = new ArrayList<String>();
		// Highest orderId first, so the list starts with the latest record.
		cursor = db.rawQuery("select content from LocalSearchRecord ORDER BY orderId DESC", null);
		while (cursor.moveToNext()) {
			content = cursor.getString(0);
			recordList.add(content);
		}
		cursor.close();
		return recordList;
	}
	
	public static void deleteRecord(String content) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		// Removes every row whose content equals the text exactly, so repeated searches disappear
		// together.
		db.delete("LocalSearchRecord", "content=?", new String[] {content});
	}
	
	public static int getMaxOrderId() {
		int orderId = 0;
		String strOrderId = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		cursor = db.rawQuery("select Max(orderId) from LocalSearchRecord", null);
		while (cursor.moveToNext()) {
			strOrderId = cursor.getString(0);
		}
		// Max over an empty table returns one row holding NULL, which getString reads as null,
		// hence 0.
		if (strOrderId == null) {
			orderId = 0;
		} else {
			orderId = Integer.parseInt(strOrderId);
		}
		cursor.close();
		return orderId;
	}
	
	public static void insertRecord(String orderId, String content) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("insert into LocalSearchRecord(orderId, content) values(?,?)", new String[]{orderId, content});
	}
	
	public static void deleteALLRecord() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		// A null where-clause deletes all rows.
		db.delete("LocalSearchRecord", null, null);
	}
	
}
