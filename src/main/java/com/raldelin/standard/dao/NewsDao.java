/*
 * Stores saved news items in a News table of save.db under a fixed app-data path. Each method
 * calls open(), which creates the folder, the file and the table when missing, then counts, lists
 * or inserts rows keyed by user and type.
 */
package com.raldelin.standard.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯收藏数据库操作类
 * 
 * 
 */
public class NewsDao {
	
	private static final String PATH = "data/data/com.raldelin.standard.ztotimber/files/save.db";
	/**
	 * Shared by the read methods; each reassigns it and closes it before returning.
	 */
	private static Cursor cursor = null;
	
	/** Opens save.db, creating the file and its News table the first time. */
	private static SQLiteDatabase open() {
		new File(PATH).getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
		db.execSQL("create table if not exists News(newsId text, userId text, typeId text)");
		return db;
	}
	
	public static int getNumberByType(String userId, String typeId) {
		SQLiteDatabase db = open();
		String number = "0";
		cursor = db.rawQuery("select count(*) from News where userId = ? and typeId = ?", new String[]{userId, typeId});
		while (cursor.moveToNext()) {
			number = cursor.getString(0);
		}
		cursor.close();
		// count(*) returns one row, so number holds that count; the "0" default remains only if
		// the cursor comes back empty.
		return Integer.parseInt(number);
	}
	
	public static List<String> getNewsIdByType(String userId, String typeId) {
		SQLiteDatabase db = open();
		String newsId = "";
		List<String> newsIdList = new ArrayList<String>();
		cursor = db.rawQuery("select newsId from News where userId = ? and typeId = ?", new String[]{userId, typeId});
		while (cursor.moveToNext()) {
			newsId = cursor.getString(0);
			newsIdList.add(newsId);
		}
		cursor.close();
		return newsIdList;
	}
	
	public static void insertNews(int newsId, String userId, String typeId) {
		SQLiteDatabase db = open();
		// The id is converted to text to match the column, so 42 is read back by getNewsIdByType
		// as "42".
		db.execSQL("insert into News(newsId, userId, typeId) values(?,?,?)", new String[]{String.valueOf(newsId), userId, typeId});
	}
	
}
