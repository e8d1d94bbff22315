/*
 * Formats epoch milliseconds into display strings and computes the boundaries of the day, hour,
 * week, month, quarter, half year and year, either around now or around a given time. Apart from
 * getDayStartMillis, the boundary methods use the device's default time zone. They move a Calendar
 * to the wanted day, format it to a date string with the shared static formatters, append a fixed
 * time such as " 00:00:00" or " 23:59:59", and parse the result back, which drops the original
 * time of day. End values are therefore the last whole second, not the last millisecond.
 * getDayStartMillis uses fixed UTC+8 arithmetic instead.
 */
package com.lornelio.ehome.util;

import android.annotation.SuppressLint;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.EApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    /**
     * Parses the date-plus-time strings that the boundary methods build; dayFormat and hourFormat
     * cut a time down to its day or its hour.
     */
    private static final SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 格式化类对象
    /**
     * Formatting to "yyyy-MM-dd HH" and parsing back gives the start of that hour, so 14:37:12
     * becomes 14:00:00.
     */
    private static final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH");
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    // "yyyy-MM-dd"
    public static String formatDay(long timeInMillis) {
        // Each format method builds its own SimpleDateFormat and uses the device's default time
        // zone and locale, so results shift with device settings.
        Date date = new Date(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String timeString = sdf.format(date);
        return timeString;
    }

    // "MM-dd HH:mm:ss"
    public static String formatMonthDayTime(long timeInMillis) {
        Date date = new Date(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        String timeString = sdf.format(date);
        return timeString;
    }

    // "yyyy-MM-dd HH:mm"
    public static String formatMinute(long timeInMillis) {
        Date date = new Date(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeString = sdf.format(date);
        return timeString;
    }

    /**
     * The argument is read as epoch milliseconds despite its name, and the result uses the 24-hour
     * clock, such as 14:05.
     */
    public static String formatHourMinute(long minute) {
        Date date = new Date(minute);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String timeString = sdf.format(date);
        return timeString;
    }

    public static String formatTime12(long minute) {
        Date date = new Date(minute);
        // hh is the 12-hour clock with no AM/PM marker, so 14:05 and 02:05 both give "02:05".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        String timeString = sdf.format(date);
        return timeString;
    }

    public static String formatMonthDay(long timeInMillis) {
        Date date = new Date(timeInMillis);
        // Single pattern letters give no padding, so the fifth day of March gives "3/5".
        SimpleDateFormat sdf = new SimpleDateFormat("M/d");
        String timeString = sdf.format(date);
        return timeString;
    }

    // yyyy年MM月
    public static String formatYearMonth(long timeInMillis) {
        Date date = new Date(timeInMillis);
        // The year and month suffixes come from string resources through the application instance,
        // so EApplication must be initialised. The resource text is placed into the pattern
        // unquoted, so any ASCII letters in it would be read as pattern letters.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy"
                + EApplication.getInstance().getString(R.string.year) + "MM"
                + EApplication.getInstance().getString(R.string.month));
        String timeString = sdf.format(date);
        return timeString;
    }

    // yyyy年MM月dd日
    public static String formatYearMonthDay(long timeInMillis) {
        Date date = new Date(timeInMillis);
        // Only the day suffix 日 is fixed in the pattern; the year and month suffixes are looked up
        // as in formatYearMonth.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy"
                + EApplication.getInstance().getString(R.string.year) + "MM"
                + EApplication.getInstance().getString(R.string.month) + "dd日");
        String timeString = sdf.format(date);
        return timeString;
    }

    // yyyy年
    public static String formatYear(long timeInMillis) {
        Date date = new Date(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy"
                + EApplication.getInstance().getString(R.string.year));
        String timeString = sdf.format(date);
        return timeString;
    }

    // 当天零点的时间戳(按东八区计算)
    public static long getDayStartMillis() {
        // This ignores the device time zone, so it matches getTodayMidnight only when the device
        // is set to UTC+8.
        Date d = new Date();
        // Shifts the epoch time by 8 h into UTC+8, takes the remainder within the day there and
        // subtracts it to reach 00:00 in UTC+8. Example: 1000000000000 gives 999964800000.
        return d.getTime() - (d.getTime() + 8 * 60 * 60 * 1000) % (24 * 60 * 60 * 1000);
    }

    public static String formatShortDateTime(final long datetime) {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            SimpleDateFormat format = sdf;
            Date nowDate = new Date(datetime);
            result = format.format(nowDate);
        } catch (NumberFormatException e) {
            // Falls back to the localized R.string.lately text when formatting throws
            // NumberFormatException.
            result = EApplication.getInstance().getString(R.string.lately);
        }
        return result;
    }

    /**
     * 获取本周起始时间
     */
    public static long getThisWeekStart() {
        // The 0 is overwritten. The result is whatever the calendar holds after the try, so if
        // parsing fails it is Monday at the current time of day.
        long startTimestamp = 0;
        Calendar calendar = Calendar.getInstance();
        try {
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so -((currentWeek + 5) % 7) moves
            // back to Monday. Monday gives 0, Saturday gives -5 and Sunday gives -6.
            int currentWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, -((currentWeek + 5) % 7));
            // Formatting to the day and parsing with " 00:00:00" drops the time of day, giving
            // Monday at local midnight.
            String startDateString = dayFormat.format(calendar.getTime()) + " 00:00:00";
            calendar.setTime(secondFormat.parse(startDateString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        startTimestamp = calendar.getTimeInMillis();
        return startTimestamp;
    }

    /**
     * 获取时间所在周的起始时间
     */
    public static long getWeekStartOf(long time) {
        long startTimestamp = 0;
        // Calendar.getInstance uses the default time zone and locale. The weekday arithmetic
        // relies only on SUNDAY being 1, not on the locale's first day of the week.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        try {
            int currentWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Back to the week's Monday; a Sunday (1) is the last day of its week, six days on.
            calendar.add(Calendar.DATE, -((currentWeek + 5) % 7));
            String startDateString = dayFormat.format(calendar.getTime()) + " 00:00:00";
            calendar.setTime(secondFormat.parse(startDateString));
        } catch (Exception e) {
            e.printStackTrace();
        }

        startTimestamp = calendar.getTimeInMillis();
        return startTimestamp;
    }

    /**
     * 获取本周结束时间
     */
    public static long getThisWeekEnd() {
        long endTimestamp = 0;
        Calendar calendar = Calendar.getInstance();
        try {
            int curWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // (8 - curWeek) % 7 moves forward to this week's Sunday; Monday (2) gives +6 and a
            // Sunday (1) stays.
            calendar.add(Calendar.DATE, (8 - curWeek) % 7);
            // Appending " 23:59:59" gives the last whole second of Sunday; the 999 milliseconds
            // after it are not covered.
            String endDateString = dayFormat.format(calendar.getTime()) + " 23:59:59";
            // As in getThisWeekStart, a failed parse leaves the date on Sunday but keeps the
            // current time of day.
            calendar.setTime(secondFormat.parse(endDateString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTimestamp = calendar.getTimeInMillis();

        return endTimestamp;
    }

    /**
     * 获取时间所在周最后一天的23:59:59(周日)
     */
    public static long getWeekEndOf(long time) {
        long endTimestamp = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        try {
            calendar.setTimeInMillis(time);
            // Both the weekday and the day string use the default time zone, so the same instant
            // can land in different weeks on devices in different zones.
            int curWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Adding to DAY_OF_WEEK rolls the whole date forward, the same as adding DATE; a
            // Sunday (1) ends its own week and stays.
            calendar.add(Calendar.DAY_OF_WEEK, (8 - curWeek) % 7);
            String endDateString = dayFormat.format(calendar.getTime())
                    + " 23:59:59";
                calendar.setTime(secondFormat.parse(endDateString));
        } catch (Exception e) {
            e.printStackTrace();
        }

        endTimestamp = calendar.getTimeInMillis();
        return endTimestamp;
    }

    // 获取今天 00:00:00的时间戳
    public static long getTodayMidnight() {
        Date d = new Date();
        try {
            // Round-tripping through the day format keeps the date and resets the clock to local
            // 00:00:00.000. If parsing fails, the current time is returned unchanged.
            d = dayFormat.parse(dayFormat.format(d));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    // 获取时间戳所在天的开始时间戳
    public static long getDayStartOf(long time) {
        long timestamp = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date d = calendar.getTime();
        try {
            // Uses the same round trip as getTodayMidnight, so 18:20 on any day gives 00:00 of
            // that day.
            d = dayFormat.parse(dayFormat.format(d));
        } catch (Exception e) {
            e.printStackTrace();
        }
        timestamp = d.getTime();
        return timestamp;
    }

    // 获取今天23:59:59的时间戳
    public static long getTodayEndMillis() {
        Date d = new Date();
        try {
            // Joins today's date string with 23:59:59, so the result is 1000 ms before the next
            // midnight.
            d = secondFormat.parse(dayFormat.format(d) + " 23:59:59");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    // 获取时间戳所在天的23:59:59
    public static long getDayEndOf(long time) {
        long timestamp = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date d = calendar.getTime();
        try {
            // On a day without a clock change, getDayEndOf(t) minus getDayStartOf(t) is 86399000.
            d = secondFormat.parse(dayFormat.format(d) + " 23:59:59");
        } catch (Exception e) {
            e.printStackTrace();
        }
        timestamp = d.getTime();
        return timestamp;
    }

    // 获取当前小时的开始时间
    public static long getCurrentHourStart() {
        long timestamp = 0;
        Date d = new Date();
        try {
            d = hourFormat.parse(hourFormat.format(d));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing fails, the current time is returned rather than the start of the hour.
        timestamp = d.getTime();
        return timestamp;
    }

    // 获取当前小时的结束时间
    public static long getCurrentHourEnd() {
        long timestamp = 0;
        Date d = new Date();
        try {
            // hourFormat yields "yyyy-MM-dd HH" and ":59:59" completes it for secondFormat, so
            // 14:37 gives 14:59:59.
            d = secondFormat.parse(hourFormat.format(d) + ":59:59");

        } catch (Exception e) {
            e.printStackTrace();
        }
        timestamp = d.getTime();
        return timestamp;
    }

    /**
     * 获取这个月的开始时间
     */
    public static long getThisMonthStart() {
        long startTimestamp = 0;
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            // Setting day 1 keeps the month and year; the day-format round trip then drops the
            // time to midnight.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            String startDateString = dayFormat.format(calendar.getTime());
            date = dayFormat.parse(startDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startTimestamp = date.getTime();

        return startTimestamp;
    }

    /**
     * 获取时间所在月的开始时间
     */
    public static long getMonthStartOf(long time) {
        long startTimestamp = 0;
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        try {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            String startDateString = dayFormat.format(calendar.getTime());
            date = dayFormat.parse(startDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startTimestamp = date.getTime();
        return startTimestamp;
    }

    /**
     * 获取这个月的结束时间
     */
    public static long getThisMonthEnd() {
        long endTimestamp = 0;
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Setting day 1 first, then stepping one month forward and one day back, lands on the
            // month's last day whatever its length. In a 30-day month, day 1 becomes day 1 of the
            // next month and then day 30. Without day 1, the 31st plus one month is clamped to the
            // next month's last day, and going back one day would miss the end.
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DATE, -1);
            String endDateString = dayFormat.format(calendar.getTime())
                    + " 23:59:59";
            date = secondFormat.parse(endDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTimestamp = date.getTime();

        return endTimestamp;
    }

    /**
     * 获取时间所在月的结束时间
     */
    public static long getMonthEndOf(long time) {
        long endTimestamp = 0;
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        // Applies the same last-day steps as getThisMonthEnd to the month of the given time.
        calendar.setTimeInMillis(time);
        try {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DATE, -1);
            String endDateString = dayFormat.format(calendar.getTime())
                    + " 23:59:59";
            date = secondFormat.parse(endDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTimestamp = date.getTime();
        return endTimestamp;
    }

    /**
     * 获取这年的开始时间
     */
    public static long getThisYearStart() {
        long startTimestamp = 0;
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            // MONTH is zero-based, so 0 is January.
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            String startDateString = dayFormat.format(calendar.getTime());
            // Parsing with dayFormat yields January 1 at local 00:00:00.000.
            date = dayFormat.parse(startDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startTimestamp = date.getTime();

        return startTimestamp;
    }

    /**
     * 获取时间所在年的开始时间
     */
    public static long getYearStartOf(long time) {
        long startTimestamp = 0;
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        try {
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            String startDateString = dayFormat.format(calendar.getTime());
            date = dayFormat.parse(startDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startTimestamp = date.getTime();
        return startTimestamp;
    }

    /**
     * 获取这年的结束时间
     */
    public static long getThisYearEnd() {
        long endTimestamp = 0;
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            // Month 11 is December, whose last day is always 31, so a fixed day is safe here.
            calendar.set(Calendar.MONTH, 11);
            calendar.set(Calendar.DAY_OF_MONTH, 31);
            String endDateString = dayFormat.format(calendar.getTime())
                    + " 23:59:59";
            date = secondFormat.parse(endDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTimestamp = date.getTime();
        return endTimestamp;
    }

    /**
     * 获取时间所在年的结束时间
     */
    public static long getYearEndOf(long time) {
        long endTimestamp = 0;
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        try {
            // Month and day are set together, so any input day, such as the 31st, maps onto
            // December 31 of its own year.
            calendar.set(Calendar.MONTH, 11);
            calendar.set(Calendar.DAY_OF_MONTH, 31);
            String endDateString = dayFormat.format(calendar.getTime())
                    + " 23:59:59";
            date = secondFormat.parse(endDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTimestamp = date.getTime();
        return endTimestamp;
    }

    /**
     * 获取本季度的开始时间
     */
    public static long getThisQuarterStart() {
        long startTimestamp = 0;
        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based; adding 1 gives 1 to 12 for the range checks below.
        int month = calendar.get(Calendar.MONTH) + 1;
        Date date = null;
        try {
            if (month >= 1 && month <= 3) {
                // Each quarter maps to its first zero-based month, so May (5) sets 3, which is
                // April.
                calendar.set(Calendar.MONTH, 0);
            } else if (month >= 4 && month <= 6) {
                calendar.set(Calendar.MONTH, 3);
            } else if (month >= 7 && month <= 9) {
                calendar.set(Calendar.MONTH, 6);
            } else if (month >= 10 && month <= 12) {
                calendar.set(Calendar.MONTH, 9);
            }
            calendar.set(Calendar.DATE, 1);
            String startDateString = dayFormat.format(calendar.getTime())
                    + " 00:00:00";
            // Parsing with an explicit 00:00:00 gives the same result as the day-format round trip
            // used by the month and year starts.
            date = secondFormat.parse(startDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        startTimestamp = date.getTime();

        return startTimestamp;
    }

    /**
     * 获取本季度的结束时间
     */
    public static long getThisQuarterEnd() {
        long endTimestamp = 0;
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        Date date = null;
        try {
            if (month >= 1 && month <= 3) {
                // The fixed last days match each quarter's final month: March 31, June 30,
                // September 30 and December 31. Both fields are set before the calendar
                // recomputes, so today's day number does not spill into the next month.
                calendar.set(Calendar.MONTH, 2);
                calendar.set(Calendar.DATE, 31);
            } else if (month >= 4 && month <= 6) {
                calendar.set(Calendar.MONTH, 5);
                calendar.set(Calendar.DATE, 30);
            } else if (month >= 7 && month <= 9) {
                calendar.set(Calendar.MONTH, 8);
                calendar.set(Calendar.DATE, 30);
            } else if (month >= 10 && month <= 12) {
                calendar.set(Calendar.MONTH, 11);
                calendar.set(Calendar.DATE, 31);
            }
            String endDateString = dayFormat.format(calendar.getTime())
                    + " 23:59:59";
            date = secondFormat.parse(endDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTimestamp = date.getTime();

        return endTimestamp;
    }

    /**
     * 获取当前半年的起始时间
     */
    public static long getThisHalfYearStart() {
        long startTimestamp = 0;
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        Date date = null;
        try {
            if (month >= 1 && month <= 6) {
                // Months 1 to 6 start the first half at January, and months 7 to 12 start the
                // second half at July.
                calendar.set(Calendar.MONTH, 0);
            } else if (month >= 7 && month <= 12) {
                calendar.set(Calendar.MONTH, 6);
            }
            calendar.set(Calendar.DATE, 1);
            String startDateString = dayFormat.format(calendar.getTime())
                    + " 00:00:00";
            date = secondFormat.parse(startDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startTimestamp = date.getTime();

        return startTimestamp;
    }

    /**
     * 获取当前半年的结束时间
     */
    public static long getThisHalfYearEnd() {
        long endTimestamp = 0;
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        Date date = null;
        try {
            if (month >= 1 && month <= 6) {
                // June ends on the 30th and December on the 31st. As in getThisQuarterEnd, month
                // and day are set together before the calendar recomputes.
                calendar.set(Calendar.MONTH, 5);
                calendar.set(Calendar.DATE, 30);
            } else if (month >= 7 && month <= 12) {
                calendar.set(Calendar.MONTH, 11);
                calendar.set(Calendar.DATE, 31);
            }
            String endDateString = dayFormat.format(calendar.getTime())
                    + " 23:59:59";
            date = secondFormat.parse(endDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTimestamp = date.getTime();

        return endTimestamp;
    }

    /**
     * 获取timestamp所在月份的天数
     */
    public static int getMaxDayOfMonth(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // getActualMaximum gives 28 to 31 for the month and counts leap years, so February in a
        // leap year gives 29.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
