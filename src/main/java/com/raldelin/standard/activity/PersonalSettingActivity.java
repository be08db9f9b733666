/*
 * Settings screen that shows the size of the image disk cache and can clear it, opens the about
 * and change-password screens, and logs the user out. The cache path is recomputed in onCreate
 * before the size is read. Clearing deletes the cache folder tree after confirmation and then
 * shows "0M". Logout stores the auto-login flag as "false", closes every activity through
 * ActivityManager, and opens LoginActivity. It also removes all WebView cookies.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelin.standard.R;
import com.raldelin.standard.event.ActivityManager;
import com.raldelin.standard.utils.MyDialogUtils;

import java.io.File;

public class PersonalSettingActivity extends Activity implements View.OnClickListener {
    private ImageView ivFanhui;
    private RelativeLayout rlAbout;
    private TextView tvCache;
    private RelativeLayout rlClearCache;
    /**
     * Total size in bytes of the cache folder tree, measured once in onCreate and not refreshed
     * after clearing.
     */
    private long cacheSize;
    /**
     * Both the size shown on screen and the clear-cache action use this path, the image loader's disk cache.
     */
    public static String CacheDir = "data/data/com.raldelin.standard.ztotimber/cache/picasso-cache";
    private RelativeLayout rlChangePassword;
    /**
     * Makes the logout confirm run its restart sequence at most once, even if the confirm handler
     * fires again before the activity is gone.
     */
    private boolean isRestart = true;
    private TextView tvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        findView();
        // Replaces the static default with the app's real cache directory before getData measures
        // it; the field is static, so later readers see this path too.
        CacheDir = getCacheDir() + "/picasso-cache";
        getData();
        setData();
        ivFanhui.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlChangePassword.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        rlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        rlClearCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        tvCache = (TextView) findViewById(R.id.tv_cache);
        rlChangePassword = (RelativeLayout) findViewById(R.id.rl_change_password);
        tvLogout = (TextView) findViewById(R.id.tv_logout);
    }

    public void getData() {
        File file = new File(PersonalSettingActivity.CacheDir);
        cacheSize = getFolderSize(file);
    }

    //取得文件夹大小
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public void setData() {
        // Integer division truncates to whole MiB: 1,572,864 bytes becomes "1M", and anything
        // under 1,048,576 bytes shows "0M".
        tvCache.setText(cacheSize / 1024 / 1024 + "M");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.rl_about:
                Intent intent = new Intent(this, PersonalSettingAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.rl_change_password:
                Intent intent1 = new Intent(this, PersonalSettingChangePasswordActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }

    }

    public void showClearCacheDialog() {
        final MyDialogUtils clearCacheDialog = new MyDialogUtils(this, "确认清除缓存?", "取消", "确定");
        clearCacheDialog.show();
        // The listener is attached after show(); the buttons act only through these two callbacks.
        clearCacheDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            public void doCancel() {
                clearCacheDialog.dismiss();
            }

            public void doConfirm() {
                // Passing true removes the picasso-cache folder itself once it is empty, not just
                // its contents.
                deleteFolderFile(CacheDir, true);
                tvCache.setText("0M");
                Toast.makeText(PersonalSettingActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                clearCacheDialog.dismiss();
            }
        });
    }

    //删除文件夹中的所有文件
    public void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 处理目录

                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }

                }
                if (deleteThisPath) {
                    // A path that does not exist is not a directory either, so it reaches
                    // delete(), which just returns false.
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录

                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showLogoutDialog() {
        final MyDialogUtils logoutDialog = new MyDialogUtils(this, "确认退出系统?", "取消", "确定");
        logoutDialog.show();
        logoutDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            public void doCancel() {
                logoutDialog.dismiss();
            }

            public void doConfirm() {
                logoutDialog.dismiss();
                // The flag is stored as the string "false", not a boolean, so readers must use
                // getString; commit writes it synchronously before the activity stack is torn
                // down.
                SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("isAutoLogin", "false");
                editor.commit();
                if (isRestart == true) {
                    // Every tracked activity is closed before LoginActivity starts, and CLEAR_TOP
                    // is added so login becomes the remaining screen.
                    ActivityManager.getActivityManager().popAllActivity();
                    Intent intent = new Intent(PersonalSettingActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    isRestart = false;
                    removeCookie(PersonalSettingActivity.this);
                    finish();
                }
            }
        });
    }

    /**
     * CookieSyncManager.createInstance must run before CookieSyncManager.getInstance, which throws
     * otherwise; the sync call pushes the removal out to storage.
     */
    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        //清除所有cookie
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
