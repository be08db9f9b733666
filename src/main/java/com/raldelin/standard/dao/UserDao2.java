/*
 * Remembers logins in a LocalUser table of USER.db, which SQLiteOpenHelper creates on first open
 * with orderId, username, password and isAutoLogin as varchar columns. Each static method takes a
 * helper instance, gets its database and runs one query or statement, leaving the database open
 * afterwards. orderId is stored as text but cast to integer for sorting and for the maximum, so
 * ordering is numeric.
 */
package com.raldelin.standard.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.raldelin.standard.bean.LocalUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地登录用户数据库操作类
 *
 *
 */
public class UserDao2 extends SQLiteOpenHelper {

    /**
     * @param context      上下文
     */
    public UserDao2(Context context) {
        super(context, "USER.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // 新建本地用户表LocalUser
        sqLiteDatabase.execSQL("create table LocalUser( orderId varchar(200) ,username varchar(200) ,password varchar(200),isAutoLogin varchar(200))");
        // Logged only when onCreate runs, which happens when the database file does not exist yet.
        Log.e("----->", "数据库创建了");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {


    }

    public static List<String> getAllLocalUsername(UserDao2 helper) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String username = "";
        List<String> usernameList = new ArrayList<String>();
        // Numeric sort, e.g. orders "2", "10", "9" list as 10, 9, 2.
        Cursor cursor = db.rawQuery("select username from LocalUser ORDER BY cast(orderId as integer) DESC", null);
        while (cursor.moveToNext()) {
            username = cursor.getString(0);
            usernameList.add(username);
        }
        cursor.close();
        return usernameList;
    }

    public static void deleteUser(String username, UserDao2 helper) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes every row with this username, duplicates included.
        db.delete("LocalUser", "username=?", new String[]{username});
    }

    public static int getMaxOrderId(UserDao2 helper) {
        int orderId = 0;
        String strOrderId = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        // With "9" and "10" stored this returns 10; an empty table yields NULL, which becomes 0
        // below.
        Cursor cursor = db.rawQuery("select Max(cast(orderId as integer)) from LocalUser", null);
        while (cursor.moveToNext()) {
            strOrderId = cursor.getString(0);
        }
        if (strOrderId == null) {
            orderId = 0;
        } else {
            orderId = Integer.parseInt(strOrderId);
        }
        cursor.close();
        return orderId;
    }

    public static String getPassword(String username, UserDao2 helper) {
        // null means no row matched the username.
        String password = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select password from LocalUser where username = ?", new String[]{username});
        if (cursor.moveToNext()) {
            password = cursor.getString(0);
        }
        cursor.close();
        return password;
    }

    public static String getIsAutoLogin(String username, UserDao2 helper) {
        String isAutoLogin = "0";
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select isAutoLogin from LocalUser where username = ?", new String[]{username});
        if (cursor.moveToNext()) {
            isAutoLogin = cursor.getString(0);
        }
        // Only the exact text "1" gives "1"; any other stored value, or no matching row, gives
        // "0".
        if (isAutoLogin.equals("1")) {
            isAutoLogin = "1";
        } else {
            isAutoLogin = "0";
        }
        cursor.close();
        return isAutoLogin;
    }

    /**
     * All four values go in as text, and nothing checks that the username is new, so repeated
     * inserts add duplicate rows.
     */
    public static void insertUser(String orderId, String username, String password, String isAutoLogin,UserDao2 helper) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into LocalUser(orderId, username, password, isAutoLogin) values(?,?,?,?)", new String[]{orderId, username, password, isAutoLogin});
    }

    public static LocalUser getUser(String orderId,UserDao2 helper) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from LocalUser where orderId = ?", new String[]{orderId});
        String username = "";
        String password = "";
        String isAutoLogin = "0";
        if (cursor.moveToNext()) {
            // Positions 1 to 3 follow the create statement's order: username, password,
            // isAutoLogin. If no row has this orderId, the LocalUser gets empty username and
            // password and "0".
            username = cursor.getString(1);
            password = cursor.getString(2);
            isAutoLogin = cursor.getString(3);
        }
        cursor.close();
        return new LocalUser(orderId, username, password, isAutoLogin);
    }

}
