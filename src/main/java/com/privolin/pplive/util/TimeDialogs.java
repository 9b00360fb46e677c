/*
 * Shows date-time, birthday and time-range picker dialogs, and formats timestamps for display.
 * Each show method builds a dialog and stores it in a package-level static field. It wires in
 * confirm and cancel listener classes that read that same field when clicked, so only the dialog
 * of each kind shown most recently is reachable. The formatting methods turn millisecond
 * timestamps into relative strings, such as seconds or minutes ago, or into pattern-based dates in
 * the default locale.
 */
package com.privolin.pplive.util;

import android.content.Context;
import android.text.TextUtils;

import com.privolin.pplive.ui.listener.DoubleTimePickListener;
import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.wigdet.BirthdayPickerDialog;
import com.privolin.pplive.wigdet.DateTimePickerDialog;
import com.privolin.pplive.wigdet.TimeRangePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择弹窗及时间格式化相关工具类
 */
public class TimeDialogs {
    /**
     * Shared by both pairs of date-time confirm and cancel listeners, and replaced by every
     * showTimePickDialog call.
     */
    static DateTimePickerDialog timePickDialog;

    /**
     * 显示日期时间选择弹窗View
     *
     * @param ctx
     * @param timePickListener 当点击弹窗中<确定>按钮的时候的回调接口（可以获得弹窗中显示的日期）
     */
    public static void showTimePickDialog(Context ctx, TimePickListener timePickListener) {
        // The picker starts at the current time.
        timePickDialog = new DateTimePickerDialog.Builder(ctx, Calendar.getInstance())
                .setPositiveButton("确定", new ConfirmTimePickListener(timePickListener))
                .setNegativeButton("取消", new CancelTimePickListener())
                .setTitle("选择日期")
                .create();
        timePickDialog.show();
    }


    /**
     * Read by ConfirmBirthdayPickListener and CancelBirthdayPickListener when their buttons are
     * clicked.
     */
    static BirthdayPickerDialog birthdayPickDialog;

    /**
     * 显示生日日期选择弹窗View
     * @param ctx
     * @param calendar
     * @param title 标题内容
     * @param timePickListener 当点击弹窗中<确定>按钮的时候的回调接口（可以获得弹窗中显示的日期）
     */
    public static void showBirthdayPickDialog(Context ctx, Calendar calendar, String title, TimePickListener timePickListener) {
        birthdayPickDialog = new BirthdayPickerDialog.Builder(ctx, calendar)
                .setPositiveButton("确定", new ConfirmBirthdayPickListener(timePickListener))
                .setNegativeButton("取消", new CancelBirthdayPickListener())
                .setTitle("选择日期")
                .setTitle(title)
                .create();
        birthdayPickDialog.show();
    }


    /**
     * Read by ConfirmDoubleTimePickListener and CancelDoubleTimePickListener when their buttons
     * are clicked.
     */
    static TimeRangePickerDialog doubleTimePickDialog;

    /**
     * 创建时间区间(时分)选择view
     *
     * @param ctx
     * @param calendar1   开始时间日历
     * @param calendar2   结束时间日历
     * @param title
     * @param listener    确定以后获取时间的listener
     */
    public static void showDoubleHoursAndMinutesPickDialog(Context ctx, Calendar calendar1, Calendar calendar2, String title, DoubleTimePickListener listener) {
        doubleTimePickDialog = new TimeRangePickerDialog.TimeRangeBuilder(ctx, calendar1, calendar2)
                .setPositiveButton("确定", new ConfirmDoubleTimePickListener(listener))
                .setNegativeButton("取消", new CancelDoubleTimePickListener())
                .setTitle("选择日期")
                .setTitle(title)
                .create();
        doubleTimePickDialog.show();
    }


    /**
     * 显示日期时间选择弹窗View
     * @param ctx
     * @param timePickListener 当点击弹窗中<确定>按钮的时候的回调接口（可以获得弹窗中显示的日期）
     */
    public static void showTimePickDialog(Context ctx, Calendar calendar, String title, TimePickListener timePickListener) {
        // Uses the same dialog field as the untitled variant but with the titled listeners, so
        // opening one replaces the other.
        timePickDialog = new DateTimePickerDialog.Builder(ctx, calendar)
                .setPositiveButton("确定", new ConfirmTimePickWithTitleListener(timePickListener))
                .setNegativeButton("取消", new CancelTimePickWithTitleListener())
                .setTitle(title)
                .create();
        timePickDialog.show();
    }








    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone.
     */
    public static String getFormatTime(long lTime, String formatPattern) {
        Date date = new Date(lTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatPattern);
        String str = dateFormat.format(date);
        return str;
    }

    /**
     * True once the current time reaches or passes expiredTime; both are in milliseconds.
     */
    public static boolean timeExpired(long expiredTime) {
        return System.currentTimeMillis() >= expiredTime;
    }

    /**
     * Picks the coarsest unit that fits how long ago paramLong was. A time in the future gives a
     * negative delta, which falls into the seconds branch and shows 1.
     */
    public static String format(long paramLong) {
        String result = null;
        long tmpValue = 0L;
        long delta = new Date().getTime() - paramLong;
        // Under one minute, shows whole seconds with a minimum of 1; for example, 30500 ms shows
        // 30.
        if (delta < 60L * 1000L) {
            tmpValue = toSeconds(delta);
            result = (tmpValue > 0L ? tmpValue : 1L) + "秒前";
        } else if (delta < 60L * 60L * 1000L * 3L / 4) {
            tmpValue = toMinutes(delta);
            result = (tmpValue > 0L ? tmpValue : 1L) + "分钟前";
        } else if (delta < 24L * 60L * 60L * 1000L) {
            tmpValue = toHours(delta);
            result = (tmpValue > 0L ? tmpValue : 1L) + "小时前";
        } else if (delta < 2L * 24L * 60L * 60L * 1000L) {
            result = "昨天";
        } else {
            // Anything older shows month and day through getFormatTime.
            result = getFormatTime(paramLong, "M月d");
        }
        return result;
    }


    private static long toSeconds(long date) {
        // Truncating division; toMinutes and toHours build on it, so 7200000 ms gives 7200 s, 120
        // min and 2 h.
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }





    /**
     * 根据时间戳设置日历
     * @param mCalendar
     * @param paramLong 毫秒时间戳
     */
    public static void setCalendar(Calendar mCalendar, long paramLong) {
        mCalendar.setTime(new Date(paramLong));
    }


    /**
     * 时间显示修改规定
     *
     * @param stringTime
     * @return
     */
    public static String formatDynamicListTime(long stringTime) {
        // Under a minute shows 1 minute, then whole minutes, then whole hours up to exactly 24
        // hours inclusive; anything older shows a month-day date. For example, 90 minutes gives
        // 5400000 / 3600000 = 1 hour.
        long time = System.currentTimeMillis();
        long time2 = time - stringTime;
        if (time2 < 1000 * 60) {
            return 1 + "分钟前";
        } else if (time2 < 60 * 1000 * 60 && time2 >= 1000 * 60) {
            return time2 / (1000 * 60) + "分钟前";
        } else if (time2 >= 60 * 1000 * 60 && time2 <= 24 * 60 * 1000 * 60) {
            return time2 / (1000 * 60 * 60) + "小时前";
        }
        return TimeDialogs.getFormatTime(stringTime, "MM月dd日");
    }

    public static long getAge(long lTime) {
        // Elapsed seconds are divided by the seconds in a 365-day year and 1 is added; for
        // example, 20.5 years elapsed gives 20 + 1 = 21.
        long age = (System.currentTimeMillis() - lTime) / 1000;
        // 24 * 60 * 60 * 365 = 31536000 seconds.
        int s = 24 * 60 * 60 * 365;
        long year = age / s + 1;
        return year;
    }

    /**
     * 格式化时间类型
     * @param timeStr 时间字符串
     * @return
     */
    public static String convertFormat(String timeStr, String oldPattern,String newPattern) {
        // An empty argument returns an empty string instead of throwing.
        if(TextUtils.isEmpty(timeStr) || TextUtils.isEmpty(oldPattern) || TextUtils.isEmpty(newPattern)){
            return "";
        }
        SimpleDateFormat inSdf = new SimpleDateFormat(oldPattern);

        Date date = null;
        try {
            // Unparseable input is printed and an empty string is returned; an invalid pattern
            // throws IllegalArgumentException from the SimpleDateFormat constructor, which is not
            // caught here.
            date = inSdf.parse(timeStr);
            SimpleDateFormat resultFormat = new SimpleDateFormat(newPattern);
            String resultTime = resultFormat.format(date);
            return resultTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
