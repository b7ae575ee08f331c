package com.fendavel.tools.utils.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * Input is seconds since the epoch as decimal text, shown in the default time zone; "0" gives
     * 1970-01-01 00:00:00 under UTC, and non-numeric text gives "".
     */
    public static  String formatUtcTimestamp(String utcTimestamp) {
        if (utcTimestamp == null || utcTimestamp.isEmpty()) {
            return "";
        }

        try {
            // 解析字符串为长整型
            long timestamp = Long.parseLong(utcTimestamp);

            // 转换为 Date 对象（注意乘以 1000 将秒转为毫秒）
            Date date = new Date(timestamp * 1000L);

            // 定义日期格式：yyyy-MM-dd HH:mm:ss
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            // 格式化并返回
            return sdf.format(date);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }
}
