/*
 * Lists favourited questions from the "collection" table and opens them in ExamActivity with mode
 * "11" under the extra "examError_test2". Rows with the same QId count as one question, so only
 * the latest of them shows.
 */
package com.raldelin.standard.activity;

import android.database.Cursor;

import com.raldelin.standard.exam.MyCollection_infor;

/**
 * 我的收藏：练习时收藏的试题（collection）
 */
public class MyCollectionActivity extends LocalQuestionsActivity<MyCollection_infor> {

    public MyCollectionActivity() {
        super("我的收藏", "collection", "11", "examError_test2");
    }

    @Override
    protected MyCollection_infor read(Cursor cursor) {
        MyCollection_infor collection = new MyCollection_infor();
        // Only QId is read here; load fills in the shared columns.
        collection.setQId(cursor.getString(cursor.getColumnIndex("QId")));
        return collection;
    }

    @Override
    protected String key(MyCollection_infor question) {
        return question.getQId();
    }
}
