/*
 * Records open activities in one lazily created shared stack: callers push an activity when it
 * opens and pop it when it closes without finishing it, and popAllActivity finishes every activity
 * still recorded, then empties the stack.
 */
package com.raldelin.standard.event;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理（单例）
 */
public class ActivityManager {
    private static ActivityManager instance;
    private Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityManager() {
    }

    public static ActivityManager getActivityManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    // 入栈
    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    // 出栈，只移除不关闭
    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    // 关闭栈中所有 Activity 并清空
    public void popAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Cleared after the loop rather than inside it, because removing elements during the
        // for-each would throw ConcurrentModificationException.
        activityStack.clear();
    }
}
