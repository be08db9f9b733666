/*
 * Holds static state and helpers for the whole process: two URL strings, one blocking progress
 * dialog, and network checks through the system connectivity service. Only one loading dialog
 * exists at a time, because showLoad always dismisses the previous one before making a new one.
 */
package com.raldelin.standard;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 常量与公共方法；url/url2 随 NetUtil.setBaseUrl 变化
 */
public class Constant {

    public static String url;//jsonajaxs.aspx
    public static String url2;//jsonajax.aspx
    /**
     * The dialog that showLoad last created, or null when none is open.
     */
    private static ProgressDialog loadDialog;

    public static void showLoad(Context context, String message) {
        disMisLoad();
        loadDialog = new ProgressDialog(context);
        loadDialog.setMessage(message);
        // The back key cannot close the dialog, so it stays until disMisLoad runs.
        loadDialog.setCancelable(false);
        loadDialog.show();
    }

    public static void disMisLoad() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next call starts from null and no
        // dialog keeps its Context.
        loadDialog = null;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A null active network, such as when there is no link at all, counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no default network; both callers check for it.
        return manager.getActiveNetworkInfo();
    }
}
