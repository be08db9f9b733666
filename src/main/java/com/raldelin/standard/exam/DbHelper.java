/*
 * Holds only the Context passed to its constructor, kept in a final field.
 */
package com.raldelin.standard.exam;

import android.content.Context;

/**
 * 考试页面持有的数据库帮助类，只保存上下文
 */
public class DbHelper {

	private final Context context;

	public DbHelper(Context context) {
		this.context = context;
	}
}
