/*
 * On first construction, stores a random UUID string under the device_id key in a private
 * preferences file. Later constructions find the stored value and leave it unchanged.
 */
package com.raldelin.standard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成随机 UUID 存入 SharedPreferences，之后保持不变
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        if (prefs.getString(PREFS_DEVICE_ID, null) == null) {
            // commit writes synchronously, so the value is stored before the constructor returns.
            prefs.edit().putString(PREFS_DEVICE_ID, UUID.randomUUID().toString()).commit();
        }
    }
}
