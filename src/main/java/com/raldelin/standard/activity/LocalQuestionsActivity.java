/*
 * Builds the list from a local SQLite table of saved questions instead of the server. load reads
 * every row for userId in rowid order, lets the subclass build each question and give its identity
 * key, then groups the questions by exam name. Each list row is one exam with its question count.
 * Tapping a row passes that exam's questions to ExamActivity under the subclass's extra name and
 * mode id. Subclasses fix the table, the mode id, the extra name, the row reader and the key.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.raldelin.standard.exam.ExamFinished_DB;
import com.raldelin.standard.exam.Question_infor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 错题本和我的收藏：本地考试库里这个用户的试题，每场考试一行（考试名 N题），
 * 点开在 ExamActivity 里逐题查看
 */
public abstract class LocalQuestionsActivity<Q extends Question_infor> extends RecordListActivity<ArrayList<Q>> {

    /**
     * The table to read, the ModeTypeId passed to ExamActivity, and the extra name the question
     * list travels under.
     */
    private final String table, modeTypeId, extra;

    protected LocalQuestionsActivity(String title, String table, String modeTypeId, String extra) {
        // Pull-to-refresh is turned off, since the data comes from the local database.
        super(title, PullToRefreshBase.Mode.DISABLED, true);
        this.table = table;
        this.modeTypeId = modeTypeId;
        this.extra = extra;
    }

    /** 一行读成一道题（公共的列由 load 填） */
    protected abstract Q read(Cursor cursor);

    /** 同一道题的键：键相同的行只留最新的一行 */
    protected abstract String key(Q question);

    @Override
    protected void load() {
        SQLiteDatabase db = new ExamFinished_DB(this).getReadableDatabase();
        // Ordering by rowid puts older rows first, so when a key repeats, the later put keeps the
        // newest row.
        Cursor cursor = db.query(table, null, "userid = ?", new String[]{userId}, null, null, "rowid");
        // Keeps insertion order: a repeated key replaces the value but keeps the place where the
        // key first appeared.
        Map<String, Q> questions = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            Q question = read(cursor);
            question.setPlanName(cursor.getString(cursor.getColumnIndex("examname")));
            question.setTypeId(cursor.getString(cursor.getColumnIndex("TypeId")));
            question.setQTitle(cursor.getString(cursor.getColumnIndex("QTitle")));
            question.setQBody(cursor.getString(cursor.getColumnIndex("QBody")));
            question.setQMark(cursor.getString(cursor.getColumnIndex("QMark")));
            question.setUseranswer(cursor.getString(cursor.getColumnIndex("useranswer")));
            question.setQAnswer(cursor.getString(cursor.getColumnIndex("QAnswer")));
            questions.put(key(question), question);
        }
        cursor.close();
        db.close();
        // Groups keep the order in which they first appear; for example, A(exam1), B(exam2),
        // C(exam1) give [exam1: A, C] and [exam2: B].
        Map<String, ArrayList<Q>> exams = new LinkedHashMap<>();
        for (Q question : questions.values()) {
            if (!exams.containsKey(question.getPlanName())) {
                exams.put(question.getPlanName(), new ArrayList<Q>());
            }
            exams.get(question.getPlanName()).add(question);
        }
        // When there are no rows, an empty list is shown.
        show(new ArrayList<>(exams.values()), 0);
    }

    @Override
    public void dataDeal(String data) {
    }

    @Override
    protected void bind(ArrayList<Q> item, TextView title, TextView sub, TextView right, Button button) {
        // A group is only created when a question is added to it, so every group has a first
        // element.
        title.setText(item.get(0).getPlanName());
        right.setText(item.size() + "题");
    }

    @Override
    protected void onItemClick(ArrayList<Q> item) {
        Intent intent = new Intent(this, ExamActivity.class);
        intent.putExtra("ModeTypeId", modeTypeId);
        // The ArrayList goes as a Serializable extra, so its question objects must be
        // serializable.
        intent.putExtra(extra, item);
        startActivity(intent);
    }
}
