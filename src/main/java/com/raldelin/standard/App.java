/*
 * Runs once when the process starts, before any activity. It points NetUtil at the server address
 * saved under "base_url" in the "server" preferences, or at the built-in R.string.base_url when
 * none is saved. It also sets up the shared image loader with an unbounded disk cache inside the
 * app cache folder.
 */
package com.raldelin.standard;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldelin.standard.utils.NetUtil;

import java.io.File;

/**
 * 应用入口：图片加载器与服务器地址（设置 "server" / "base_url"）
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NetUtil.setBaseUrl(getSharedPreferences("server", MODE_PRIVATE)
                .getString("base_url", getString(R.string.base_url)));
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(getCacheDir(), "picasso-cache")))
                .build());
    }
}
