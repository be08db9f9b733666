/*
 * Gives activities static access to the shared loading dialog by delegating to Constant, so every
 * subclass shows and dismisses the same single dialog.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;

import com.raldelin.standard.Constant;

/**
 * Activity 基类，提供加载框
 */
public class BaseActivity extends Activity {

    public static void showLoad(Context context, String message) {
        Constant.showLoad(context, message);
    }

    public static void disMisLoad() {
        Constant.disMisLoad();
    }
}
