/*
 * Converts dp to whole pixels using the system display density.
 */
package com.raldelin.standard.utils;

import android.content.res.Resources;

/**
 * dp 与 px 转换
 */
public class DPIUtils {

    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5, so 5.
        return (int) (dp * density + 0.5f);
    }
}
