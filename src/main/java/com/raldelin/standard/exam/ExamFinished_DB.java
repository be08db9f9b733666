/*
 * Opens the SQLite file exam.db at schema version 1; SQLiteOpenHelper runs onCreate only when the
 * file does not exist yet, and onCreate builds the collection and errorti tables.
 */
package com.raldelin.standard.exam;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 考试本地数据库：收藏的试题（collection）和做错的试题（errorti）
 */
public class ExamFinished_DB extends SQLiteOpenHelper {

	public ExamFinished_DB(Context context) {
		super(context, "exam.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("create table collection(userid text, QId text, examname text, TypeId text,"
				+ " QTitle text, QBody text, QMark text, useranswer text, QAnswer text)");
		// errorti has no QId column and adds ModeTypeId instead; every column in both tables is
		// text, with no key or constraint.
		sqLiteDatabase.execSQL("create table errorti(userid text, examname text, TypeId text, ModeTypeId text,"
				+ " QTitle text, QBody text, QMark text, useranswer text, QAnswer text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

	}
}
