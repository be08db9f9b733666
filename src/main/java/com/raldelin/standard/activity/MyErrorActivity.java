/*
 * Lists wrongly answered questions from the "errorti" table and opens them with mode "10" under
 * the extra "examError_test".
 */
package com.raldelin.standard.activity;

import android.database.Cursor;

import com.raldelin.standard.exam.MyError_infor;

/**
 * 错题本：交卷时记下的错题（errorti），同一道题只留最近一次
 */
public class MyErrorActivity extends LocalQuestionsActivity<MyError_infor> {

    public MyErrorActivity() {
        super("错题本", "errorti", "10", "examError_test");
    }

    @Override
    protected MyError_infor read(Cursor cursor) {
        MyError_infor error = new MyError_infor();
        // Keeps each row's own ModeTypeId in addition to the shared columns.
        error.setModeTypeId(cursor.getString(cursor.getColumnIndex("ModeTypeId")));
        return error;
    }

    @Override
    protected String key(MyError_infor question) {
        // The same exam, title and body mean the same question; the newline separator keeps, for
        // example, "ab"+"c" apart from "a"+"bc".
        return question.getPlanName() + "\n" + question.getQTitle() + "\n" + question.getQBody();
    }
}
