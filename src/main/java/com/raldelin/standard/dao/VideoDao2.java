/*
 * Keeps a playback position for each combination of user, course and courseware in the SQLite
 * table videoinfo inside video.db, with every column stored as text. Callers build one VideoDao2
 * and pass it to the static methods, which each open the database from it. insertPosition always
 * adds a new row, so replacing a stored position takes a deletePosition call with the same three
 * keys first.
 */
package com.raldelin.standard.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDao2 extends SQLiteOpenHelper {
    public VideoDao2(Context context) {
        super(context, "video.db", null, 1);
    }

    /**
     * Shared by every getPosition call across all instances; that method reassigns it and closes
     * it each time.
     */
    private static Cursor cursor = null;

    /**
     * 创建一个表格，用来保存视频播放的位置
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table videoinfo( userId varchar(200) ," +
                "courseId varchar(200) ," +
                "coursewareId varchar(200)," +
                "position varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 查询相应的视频播放的位置
     */
    public static String getPosition(String userId, String courseId, String coursewareId, VideoDao2 videoDao) {
        String position = "";
        SQLiteDatabase db = videoDao.getReadableDatabase();
        cursor = db.rawQuery("select position from videoinfo where userId = ? AND courseId = ? AND coursewareId = ?", new String[]{userId, courseId, coursewareId});
        // Only the first matching row is read; when nothing matches, the empty string set above is
        // returned.
        if (cursor.moveToNext()) {
            position = cursor.getString(0);
        }
        cursor.close();
        return position;
    }

    public static void deletePosition(String userId, String courseId, String coursewareId, VideoDao2 videoDao) {
        SQLiteDatabase db = videoDao.getWritableDatabase();
        db.delete("videoinfo", "userId = ? AND courseId = ? AND coursewareId = ?", new String[]{userId, courseId, coursewareId});
    }

    public static void insertPosition(String userId, String courseId, String coursewareId, String position, VideoDao2 videoDao) {
        SQLiteDatabase db = videoDao.getWritableDatabase();
        db.execSQL("insert into videoinfo(userId, courseId, coursewareId, position) values(?,?,?,?)", new String[]{userId, courseId, coursewareId, position});
    }
}
