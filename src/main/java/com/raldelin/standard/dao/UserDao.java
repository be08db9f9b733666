/*
 * Reads and writes remembered logins in a LocalUser table of train.db at a fixed app-data path,
 * opening the file on each call without creating it, so the file and table must already exist.
 * Rows hold orderId, username, password and isAutoLogin; lists run newest-first by orderId, and
 * getMaxOrderId reports the highest order so far. getUser builds a LocalUser from the row with a
 * given orderId, falling back to empty strings and "0".
 */
package com.raldelin.standard.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldelin.standard.bean.LocalUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地登录用户数据库操作类
 * 
 * 
 */
public class UserDao {
	
	private static final String PATH = "data/data/com.raldelin.standard.ztotimber/files/train.db";
	private static Cursor cursor = null;
	
	public static List<String> getAllLocalUsername() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		String username = "";
		List<String> usernameList = new ArrayList<String>();
		// No cast is applied, so the order follows how orderId is stored in this table's column.
		cursor = db.rawQuery("select username from LocalUser ORDER BY orderId DESC", null);
		while (cursor.moveToNext()) {
			username = cursor.getString(0);
			usernameList.add(username);
		}
		cursor.close();
		return usernameList;
	}
	
	public static void deleteUser(String username) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		// Removes every row for that username.
		db.delete("LocalUser", "username=?", new String[] {username});
	}
	
	public static int getMaxOrderId() {
		int orderId = 0;
		String strOrderId = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		cursor = db.rawQuery("select Max(orderId) from LocalUser", null);
		while (cursor.moveToNext()) {
			strOrderId = cursor.getString(0);
		}
		// On an empty table Max returns NULL, read as null, so 0 is returned.
		if (strOrderId == null) {
			orderId = 0;
		} else {
			orderId = Integer.parseInt(strOrderId);
		}
		cursor.close();
		return orderId;
	}
	
	public static String getPassword(String username) {
		// Stays null when no row has this username.
		String password = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		cursor = db.rawQuery("select password from LocalUser where username = ?", new String[]{username});
		if (cursor.moveToNext()) {
			password = cursor.getString(0);
		}
		cursor.close();
		return password;
	}
	
	public static String getIsAutoLogin(String username) {
		String isAutoLogin = "0";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		cursor = db.rawQuery("select isAutoLogin from LocalUser where username = ?", new String[]{username});
		if (cursor.moveToNext()) {
			isAutoLogin = cursor.getString(0);
		}
		// Only the exact text "1" yields "1"; any other stored value, or no matching row, gives
		// "0".
		if (isAutoLogin.equals("1")) {
			isAutoLogin = "1";
		} else {
			isAutoLogin = "0";
		}
		cursor.close();
		return isAutoLogin;
	}
	
	public static void insertUser(String orderId, String username, String password, String isAutoLogin) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("insert into LocalUser(orderId, username, password, isAutoLogin) values(?,?,?,?)", new String[]{orderId, username, password, isAutoLogin});
	}
	
	public static LocalUser getUser(String orderId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		cursor = db.rawQuery("select * from LocalUser where orderId = ?", new String[]{orderId});
		String username = "";
		String password = "";
		String isAutoLogin = "0";
		if (cursor.moveToNext()) {
			// Columns are read by position 1 to 3 after select *, so a change in the table's
			// column order changes what lands in each field; with no matching row the defaults
			// above are used.
			username = cursor.getString(1);
			password = cursor.getString(2);
			isAutoLogin = cursor.getString(3);
		}
		cursor.close();
		return new LocalUser(orderId, username, password, isAutoLogin);
	}
	
}
