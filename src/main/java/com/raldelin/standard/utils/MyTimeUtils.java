/*
 * String-based time helpers built on the yyyy-MM-dd HH:mm:ss pattern, with a new formatter created
 * on each call.
 */
package com.raldelin.standard.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类，时间格式 yyyy-MM-dd HH:mm:ss
 */
public class MyTimeUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    // 当前时间
    public static String getNowTime() {
        // Formatted in the device's default time zone.
        return new SimpleDateFormat(FORMAT).format(new Date());
    }

    // start 到 end 经过的秒数
    public static long costSecondTime(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        try {
            // e.g. 10:00:00 to 10:01:30 gives 90; an end before the start gives a negative count,
            // and a parse failure gives 0.
            return (sdf.parse(end).getTime() - sdf.parse(start).getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // 服务器时间 yyyy-MM-ddTHH:mm:ss 转为 yyyy-MM-dd HH:mm:ss
    public static String outT(String time) {
        // Replaces every T character in the string, not only the separator.
        return time.replace("T", " ");
    }

    // a 晚于 b 返回 true；任一无法解析返回 false
    public static boolean compare(String a, String b) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        try {
            // Equal times give false.
            return sdf.parse(a).getTime() > sdf.parse(b).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    // 日期转为 yyyy-MM-dd（支持 - 或 /），无法解析时原样返回
    public static String Timeformat(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Slashes become dashes before parsing; a single-digit month or day comes back padded
            // to two digits, and text after the date is dropped.
            return sdf.format(sdf.parse(date.replace("/", "-")));
        } catch (ParseException e) {
            return date;
        }
    }
}
