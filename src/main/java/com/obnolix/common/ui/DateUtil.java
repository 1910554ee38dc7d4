/*
 * Static helpers for the current date, formatting and parsing with SimpleDateFormat, and calendar
 * arithmetic on millisecond timestamps, all in the default time zone through Calendar.getInstance.
 * Each call builds its own SimpleDateFormat or Calendar, so no formatter state is shared between
 * calls. formatRelativeTime picks a unit from the gap to now and delegates to the *Between
 * methods, which build on one another: minutesBetween adds to hoursBetween, which adds to
 * daysBetween. Label text is joined with the EMPTY_* constants.
 */
package com.obnolix.common.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间日期相关方法
 */
public class DateUtil {
    public static final String EMPTY_TEXT = "";

    public static final String EMPTY_PATTERN = "";

    public static final String EMPTY_WEEKDAY = "";

    public static final String DATE_TIME_MINUTE = "yyyy-MM-dd" + " HH:mm";

    public static final String DATE_TIME_SECOND = "yyyy-MM-dd" + " HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";


    /**
     * Millisecond sizes used by formatDuration and formatRelativeTime; MILLIS_PER_DAY is
     * 86,400,000.
     */
    private final static long MILLIS_PER_MINUTE = 60 * 1000L;
    private final static long MILLIS_PER_HOUR = 3600 * 1000L;
    private final static long MILLIS_PER_DAY = 24 * 3600 * 1000L;

    private static String formatWithFlag(boolean flag, long timestamp) {
        // The minute pattern is used when flag is true; otherwise EMPTY_PATTERN is passed to
        // SimpleDateFormat.
        String format = flag ? "yyyy-MM-dd HH:mm" : EMPTY_PATTERN;
        return new SimpleDateFormat(format).format(new Date(timestamp));
    }

    /**
     * 获取当前年份
     */
    public static int currentYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    /**
     * 获取当前月份
     */
    public static int currentMonth() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so January is returned as 1.
        int month = c.get(Calendar.MONTH) + 1;
        return month;
    }

    /**
     * 获取当前日
     */
    public static int currentDay() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        return day;
    }


    /**
     * 判断该年该月有多少天
     *
     * @param year
     * @param month
     */
    public static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // The first of the month, so that today's day cannot roll a short month into the next.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // month is taken as 1-based here, so daysInMonth(2024, 2) sets MONTH to 1 and returns 29.
        calendar.set(Calendar.MONTH, month - 1);
        int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return maxday;
    }

    /**
     * 时间戳转换为字符串
     *
     * @param timeMillis 时间戳
     * @param parseType  格式
     */
    public static String formatMillis(long timeMillis, String parseType) {
        Date date = new Date(timeMillis);
        SimpleDateFormat format = new SimpleDateFormat(parseType);
        return format.format(date);
    }

    /**
     * 获取当前日期
     *
     * @param parseType 格式
     */
    public static String formatNow(String parseType) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(parseType);
        return format.format(date);
    }

    /**
     * 字符串转日期，解析失败时返回null
     *
     * @param time
     * @param parseType
     */
    public static Date parseDate(String time, String parseType) {
        SimpleDateFormat format = new SimpleDateFormat(parseType);
        Date date = null;
        try {
            // A ParseException is swallowed, so an unparseable string yields null.
            date = format.parse(time);
        } catch (ParseException e) {

        }
        return date;
    }

    /**
     * 日期转字符串
     *
     * @param date
     * @param pattern
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 判断是否与当前日期在同一周（按年内周数比较）
     */
    public static boolean isSameWeek(Date selectData) {
        boolean weekDay = false;
        if (selectData != null) {
            Calendar nowCal = Calendar.getInstance();
            Calendar curCal = Calendar.getInstance();
            nowCal.setTime(new Date());
            curCal.setTime(selectData);
            // Only the week number is compared, so a date in week 10 of any year matches a current
            // date in week 10.
            if (nowCal.get(Calendar.WEEK_OF_YEAR) == curCal.get(Calendar.WEEK_OF_YEAR))
                weekDay = true;
        }

        return weekDay;
    }

    /**
     * 秒数转换为 时:分:秒
     */
    public static String formatMinuteSeconds(Long seconds) {
        // intValue truncates the Long, and a null argument throws on unboxing. Only seconds are
        // zero-padded: 3725 becomes minute 62 and second 5, then hour 1 and minute 2, giving
        // "1:2:05".
        int second = seconds.intValue();
        int hour = 0, minute = 0;
        String answer = "";
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (second < 10) {
            answer = hour + ":" + minute + ":0" + second;
        } else {
            answer = hour + ":" + minute + ":" + second;
        }
        return answer;
    }

    /**
     * 转换为时间（时:分:秒:毫秒前两位）
     *
     * @param timeMillis
     * @param addHours   时分秒是否显示小时
     */
    public static String formatDuration(long timeMillis, boolean addHours) {
        // Each unit is taken from what is left after the larger ones: 3,723,456 ms gives day 0,
        // hour 1, minute 2, second 3 and millisecond 456, so the result is "01:02:03:45". Whole
        // days are split off first and never appear in the output.
        long day = timeMillis / MILLIS_PER_DAY;
        long hour = (timeMillis - day * MILLIS_PER_DAY) / MILLIS_PER_HOUR;
        long minute = (timeMillis - day * MILLIS_PER_DAY - hour * MILLIS_PER_HOUR) / MILLIS_PER_MINUTE;
        long second = (timeMillis - day * MILLIS_PER_DAY - hour * MILLIS_PER_HOUR - minute * MILLIS_PER_MINUTE) / 1000;
        long millisecond = timeMillis - day * MILLIS_PER_DAY - hour * MILLIS_PER_HOUR - minute * MILLIS_PER_MINUTE - second * 1000;

        String strHour = hour <= 0 ? "00" : hour < 10 ? ("0" + hour) : ("" + hour);
        String strMinute = minute <= 0 ? "00" : minute < 10 ? ("0" + minute) : ("" + minute);
        String strSecond = second <= 0 ? "00" : second < 10 ? ("0" + second) : ("" + second);
        // Milliseconds are padded to three digits before the first two are kept, so 7 ms becomes
        // "007" and then "00".
        String strMillisecond = millisecond <= 0 ? "000" : millisecond < 10 ? ("00" + millisecond) : (millisecond < 100 ? ("0" + millisecond) : ("" + millisecond));
        return addHours ? strHour + ":" + strMinute + ":" + strSecond + ":" + strMillisecond.substring(0, 2)
                : strMinute + ":" + strSecond + ":" + strMillisecond.substring(0, 2);
    }

    /**
     * 转换相对时间
     *
     * @param timestamp 时间戳
     */
    public static String formatRelativeTime(boolean timeHalf, long timestamp) {
        String timeStr = null;
        long curTimestamp = System.currentTimeMillis();
        long disparity = curTimestamp - timestamp;
        // Future timestamps give a negative gap and take this first branch. A gap of exactly one
        // minute, hour or day matches none of the strict comparisons and leaves timeStr null.
        if (disparity < MILLIS_PER_MINUTE) {
            timeStr = EMPTY_TEXT;
        } else if (MILLIS_PER_MINUTE < disparity && disparity < MILLIS_PER_HOUR) {
            timeStr = minutesBetween(curTimestamp, timestamp) + EMPTY_TEXT;
        } else if (MILLIS_PER_HOUR < disparity && disparity < MILLIS_PER_DAY) {
            timeStr = hoursBetween(curTimestamp, timestamp) + EMPTY_TEXT;
        } else if (MILLIS_PER_DAY < disparity) {
            Calendar todayDate = Calendar.getInstance();
            todayDate.setTimeInMillis(curTimestamp);
            Calendar timeDate = Calendar.getInstance();
            timeDate.setTimeInMillis(timestamp);
            int todayYear = todayDate.get(Calendar.YEAR);
            int timeYear = timeDate.get(Calendar.YEAR);
            int todayMonth = todayDate.get(Calendar.MONTH);
            int timeMonth = timeDate.get(Calendar.MONTH);
            // Beyond one day the unit comes from calendar fields: same year and month gives days,
            // same year but another month gives months, otherwise years.
            if (todayYear == timeYear) {
                if (todayMonth == timeMonth) {
                    timeStr = daysBetween(curTimestamp, timestamp) + EMPTY_TEXT;
                } else {
                    timeStr = monthsBetween(curTimestamp, timestamp) + EMPTY_TEXT;
                }
            } else {
                timeStr = yearsBetween(curTimestamp, timestamp) + EMPTY_TEXT;
            }
        }
        return timeStr;
    }

    /**
     * 按日历比较两个日期，见isSameDayOf
     *
     * @param date1
     * @param date2
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // Null on either side counts as different days rather than throwing.
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar calen1 = Calendar.getInstance();
        Calendar calen2 = Calendar.getInstance();
        calen1.setTime(date1);
        calen2.setTime(date2);
        return isSameDayOf(calen1, calen2);
    }

    /**
     * cal1与cal2为同一年的同一天时返回true
     *
     * @param cal1
     * @param cal2
     */
    public static boolean isSameDayOf(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            return false;
        }
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        // Year and day-of-year together identify the day, so one calendar field alone is not
        // enough.
        if (year2 != year1) {
            return false;
        }

        if (day2 != day1) {
            return false;
        }

        return true;
    }

    /**
     * 时间戳形式的isSameDay
     * @param millis1
     * @param millis2
     */
    public static boolean isSameDayMillis(Long millis1, Long millis2) {
        // Unboxing a null Long here throws before isSameDay's null check is reached.
        Date date = new Date(millis1);
        Date date2 = new Date(millis2);

        return isSameDay(date, date2);
    }

    /**
     * 显示与当前时间相差的年数和年内天数
     *
     * @param timestamp 时间戳
     */
    public static String dayLabel(long timestamp) {
        long curTimestamp = System.currentTimeMillis();
        Calendar todayDate = Calendar.getInstance();
        todayDate.setTimeInMillis(curTimestamp);
        Calendar timeDate = Calendar.getInstance();
        timeDate.setTimeInMillis(timestamp);
        int todayYear = todayDate.get(Calendar.YEAR);
        int timeYear = timeDate.get(Calendar.YEAR);
        int todayDay = todayDate.get(Calendar.DAY_OF_YEAR);
        int timeDay = timeDate.get(Calendar.DAY_OF_YEAR);
        // For an earlier year the label joins the year gap, EMPTY_TEXT and the day-of-year gap,
        // which can be negative: day 10 of 2025 against day 300 of 2024 gives "1" + EMPTY_TEXT +
        // "-290".
        if (todayYear > timeYear) {
            return (todayYear - timeYear) + EMPTY_TEXT
                    + (todayDay - timeDay);
        } else {
            return (todayDay - timeDay) + EMPTY_TEXT;
        }
    }

    /**
     * Returns the calendar-day gap from time to today. With time on 31 Dec 2023 (day 365) and
     * today on 1 Jan 2024 (day 1), the loop adds 365 and the result is 366 - 365 = 1. If time is
     * in a later year, the loop does not run and only day-of-year values are subtracted.
     */
    public static int daysBetween(long today, long time) {
        Calendar todayDate = Calendar.getInstance();
        todayDate.setTimeInMillis(today);
        Calendar timeDate = Calendar.getInstance();
        timeDate.setTimeInMillis(time);
        int todayDay = todayDate.get(Calendar.DAY_OF_YEAR);
        int timeDay = timeDate.get(Calendar.DAY_OF_YEAR);
        // The days of each year from time's year up to today's count in.
        while (timeDate.get(Calendar.YEAR) < todayDate.get(Calendar.YEAR)) {
            todayDay += timeDate.getActualMaximum(Calendar.DAY_OF_YEAR);
            timeDate.add(Calendar.YEAR, 1);
        }
        return todayDay - timeDay;
    }

    /**
     * Only the month fields are compared, so the years of the two timestamps do not enter the
     * result.
     */
    public static int monthsBetween(long today, long time) {
        Calendar todayDate = Calendar.getInstance();
        todayDate.setTimeInMillis(today);
        Calendar timeDate = Calendar.getInstance();
        timeDate.setTimeInMillis(time);
        int todayMonth = todayDate.get(Calendar.MONTH);
        int timeMonth = timeDate.get(Calendar.MONTH);
        return todayMonth - timeMonth;
    }

    public static int yearsBetween(long today, long time) {
        Calendar todayDate = Calendar.getInstance();
        todayDate.setTimeInMillis(today);
        Calendar timeDate = Calendar.getInstance();
        timeDate.setTimeInMillis(time);
        int todayYear = todayDate.get(Calendar.YEAR);
        int timeYear = timeDate.get(Calendar.YEAR);
        return todayYear - timeYear;
    }

    /**
     * The hour-of-day gap is corrected by 24 for each calendar day between them: 23:00 to 01:00 on
     * the next day gives 1 - 23 + 24 = 2.
     */
    public static int hoursBetween(long today, long time) {
        Calendar todayDate = Calendar.getInstance();
        todayDate.setTimeInMillis(today);
        Calendar timeDate = Calendar.getInstance();
        timeDate.setTimeInMillis(time);
        int todayHour = todayDate.get(Calendar.HOUR_OF_DAY);
        int timeHour = timeDate.get(Calendar.HOUR_OF_DAY);
        return todayHour - timeHour + daysBetween(today, time) * 24;
    }

    /**
     * Works like hoursBetween one level down: the minute-of-hour gap plus 60 for each hour that
     * hoursBetween reports.
     */
    public static int minutesBetween(long today, long time) {
        Calendar todayDate = Calendar.getInstance();
        todayDate.setTimeInMillis(today);
        Calendar timeDate = Calendar.getInstance();
        timeDate.setTimeInMillis(time);
        int todayMinute = todayDate.get(Calendar.MINUTE);
        int timeMinute = timeDate.get(Calendar.MINUTE);
        return todayMinute - timeMinute + hoursBetween(today, time) * 60;
    }

    /**
     * Returns the date of weekday day (Calendar.SUNDAY is 1) in the current week, treating Sunday
     * as the last day of the week. With today a Wednesday (4) and day 1, offsetDay is -3 and 7 - 3
     * = 4 days are added, reaching the coming Sunday; other days move by offsetDay, backward when
     * it is negative.
     */
    private static String formatWeekday(String pattern, int day) {
        String formatDate = null;
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (week == day) {
                formatDate = sdf.format(calendar.getTime());
            } else {
                int offsetDay = day - week;
                if (day == 1) { // 如果是星期天
                    calendar.add(Calendar.DATE, 7 - Math.abs(offsetDay));
                } else {
                    calendar.add(Calendar.DATE, offsetDay);
                }
                formatDate = sdf.format(calendar.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDate;
    }

    /**
     * 周几
     *
     * @param selectData
     */
    public static String weekdayName(Date selectData) {
        String weekDay = null;
        String[] weekDays = {EMPTY_WEEKDAY, EMPTY_WEEKDAY,
                EMPTY_WEEKDAY, EMPTY_WEEKDAY,
                EMPTY_WEEKDAY, EMPTY_WEEKDAY,
                EMPTY_WEEKDAY};
        Calendar cal = Calendar.getInstance();
        cal.setTime(selectData);

        // DAY_OF_WEEK runs from 1 for Sunday to 7, so the index runs from 0 to 6 and fits the
        // seven-entry array, with Sunday at 0.
        int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0) {
            week = 0;
        }
        weekDay = weekDays[week];
        return weekDay;
    }

    /**
     * 获取当月第一天
     *
     * @param pattern
     */
    public static String formatFirstDayOfMonth(String pattern) {
        String formatDate = null;
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // Only the day field changes, so the time of day is that of the call.
            calendar.set(Calendar.DATE, 1);
            formatDate = sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDate;
    }

    /**
     * 获取当月最后一天
     *
     * @param pattern
     */
    public static String formatLastDayOfMonth(String pattern) {
        String formatDate = null;
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            calendar.set(Calendar.DATE, 1);
            // roll, unlike add, wraps within the month, so stepping back from the 1st lands on the
            // last day without changing the month: in February 2024 that is the 29th.
            calendar.roll(Calendar.DATE, -1);
            formatDate = sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDate;
    }
}
