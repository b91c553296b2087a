/*
 * Static date and time helpers. They build Chinese relative-age and shelf-time strings, HTML
 * countdown strings with colored numbers, and calendar-day, month and week comparisons using the
 * default Calendar, so time zone and locale come from the device. They also build an alarm-clock
 * intent set five minutes before a timestamp. The countdown helpers split a millisecond span into
 * parts with the MILLIS_PER_* constants. No state is shared beyond these constants.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Each unit is built from the one before, so MILLIS_PER_DAY is 86,400,000.
     */
    public static final long MILLIS_PER_SECOND = 1000L;
    public static final long MILLIS_PER_MINUTE = 60L * MILLIS_PER_SECOND;
    public static final long MILLIS_PER_HOUR = 60L * MILLIS_PER_MINUTE;
    public static final long MILLIS_PER_DAY = 24L * MILLIS_PER_HOUR;

    /**
     * 格式化XX时间前
     */
    public static String formatTimeAgo(Date date) {
        if (date == null) {
            return null;
        }
        long now = Calendar.getInstance().getTimeInMillis();
        // Thresholds use strict greater-than, so exactly 60 seconds gives "60秒前" and 61 gives
        // "1分前". A year counts as 365 days. A future date gives negative seconds and falls through
        // to "1秒前".
        long seconds = (now - date.getTime()) / MILLIS_PER_SECOND;
        if (seconds > 365 * 24 * 60 * 60) {
            return (int) (seconds / (365 * 24 * 60 * 60)) + "年前";
        } else if (seconds > 24 * 60 * 60) {
            return (int) (seconds / (24 * 60 * 60)) + "天前";
        } else if (seconds > 60 * 60) {
            return (int) (seconds / (60 * 60)) + "小时前";
        } else if (seconds > 60) {
            return (int) (seconds / 60) + "分前";
        } else if (seconds > 1) {
            return seconds + "秒前";
        } else {
            return "1秒前";
        }
    }

    /**
     * 格式化XX时间前
     */
    public static String formatTimeAgoMillis(long millis) {
        // millis is an elapsed duration, not a timestamp; 0 returns null. For example, 90,000
        // gives 90 seconds, which gives "1分前".
        if (millis == 0) {
            return null;
        }
        long seconds = millis / 1000;
        if (seconds > 365 * 24 * 60 * 60) {
            return (int) (seconds / (365 * 24 * 60 * 60)) + "年前";
        } else if (seconds > 24 * 60 * 60) {
            return (int) (seconds / (24 * 60 * 60)) + "天前";
        } else if (seconds > 60 * 60) {
            return (int) (seconds / (60 * 60)) + "小时前";
        } else if (seconds > 60) {
            return (int) (seconds / 60) + "分前";
        } else if (seconds > 1) {
            return seconds + "秒前";
        } else {
            return "1秒前";
        }
    }

    /**
     * 格式化XX时间以上
     */
    public static String formatElapsedSince(long timestamp, long referenceTimestamp) {
        if (timestamp == 0) {
            return "";
        }
        // 604800 seconds is 7 days, so 10 days (864,000 seconds) gives "1周以上". A difference of an
        // hour or less, including a negative one, gives "已下架"; only timestamp 0 returns "".
        long seconds = (timestamp - referenceTimestamp) / 1000;
        if (seconds > 604800) {
            return (int) (seconds / 604800) + "周以上";
        } else if (seconds > 86400) {
            return (int) (seconds / 86400) + "天以上";
        } else if (seconds > 3600) {
            return (int) (seconds / 3600) + "小时";
        } else {
            return "已下架";
        }
    }

    /**
     * 格式化倒计时, 格式为: xx天xx小时xx分xx秒
     */
    public static String formatCountdownDhms(String color, long timeLeft) {
        if (timeLeft == 0) {
            return "";
        }
        // color is placed after '#', so callers pass hex digits without the '#'. Days use %d
        // unpadded, while the other parts are pre-formatted strings with DecimalFormat("00").
        String dayFormatColor = "<font color='#" + color + "'>%d</font>天";
        String hourFormatColor = "<font color='#" + color + "'>%s</font>小时";
        String minuteFormatColor = "<font color='#" + color + "'>%s</font>分";
        String secondFormatColor = "<font color='#" + color + "'>%s</font>秒";
        String timePartHourFormatColor = dayFormatColor + hourFormatColor + minuteFormatColor + secondFormatColor;
        DecimalFormat df = new DecimalFormat("00");
        // Each part divides what is left after removing the larger units. For 90,061,000 ms: 1 day
        // leaves 3,661,000, which is 1 hour, leaving 61,000, which is 1 minute, leaving 1,000,
        // which is 1 second. The numbers shown are 1, 01, 01 and 01, and any remainder under a
        // second is dropped.
        long day = timeLeft / MILLIS_PER_DAY;
        long hour = (timeLeft - day * MILLIS_PER_DAY) / MILLIS_PER_HOUR;
        long minute = (timeLeft - day * MILLIS_PER_DAY - hour * MILLIS_PER_HOUR) / MILLIS_PER_MINUTE;
        long second = (timeLeft - day * MILLIS_PER_DAY - hour * MILLIS_PER_HOUR - minute * MILLIS_PER_MINUTE) / MILLIS_PER_SECOND;
        return String.format(Locale.getDefault(), timePartHourFormatColor, day, df.format(hour), df.format(minute), df.format(second));
    }

    /**
     * 格式化倒计时, 格式为: xx小时xx分xx秒
     */
    public static String formatCountdownHms(String color, long timeLeft) {
        if (timeLeft == 0) {
            return "";
        }
        String hourFormatColor = "<font color='#" + color + "'>%s</font>小时";
        String minuteFormatColor = "<font color='#" + color + "'>%s</font>分";
        String secondFormatColor = "<font color='#" + color + "'>%s</font>秒";
        String timePartHourFormatColor = hourFormatColor + minuteFormatColor + secondFormatColor;
        DecimalFormat df = new DecimalFormat("00");
        // Hours are not capped at 24, so 90,061,000 ms shows 25 hours; "00" pads single digits, so
        // 5 hours shows "05".
        long hour = timeLeft / MILLIS_PER_HOUR;
        long minute = (timeLeft - hour * MILLIS_PER_HOUR) / MILLIS_PER_MINUTE;
        long second = (timeLeft - hour * MILLIS_PER_HOUR - minute * MILLIS_PER_MINUTE) / MILLIS_PER_SECOND;
        return String.format(Locale.getDefault(), timePartHourFormatColor, df.format(hour), df.format(minute), df.format(second));
    }

    /**
     * 格式化倒计时, 格式为: xx小时xx分xx秒
     */
    public static String formatCountdownHmsLabeled(String color, long timeLeft) {
        if (timeLeft == 0) {
            return "";
        }
        // The result of ToastUtils.colorText is appended after each number. Hours are unpadded
        // while minutes and seconds use %02d, so 3,725,000 ms shows 1, 02 and 05.
        String hourFormatColor = "<font color='#" + color + "'>%d</font>" + ToastUtils.colorText(color, "小时");
        String minuteFormatColor = "<font color='#" + color + "'>%02d</font>" + ToastUtils.colorText(color, "分");
        String secondFormatColor = "<font color='#" + color + "'>%02d</font>" + ToastUtils.colorText(color, "秒");
        String timePartHourFormatColor = hourFormatColor + minuteFormatColor + secondFormatColor;
        long hour = timeLeft / MILLIS_PER_HOUR;
        long minute = (timeLeft - hour * MILLIS_PER_HOUR) / MILLIS_PER_MINUTE;
        long second = (timeLeft - hour * MILLIS_PER_HOUR - minute * MILLIS_PER_MINUTE) / MILLIS_PER_SECOND;
        return String.format(Locale.getDefault(), timePartHourFormatColor, hour, minute, second);
    }

    /**
     * Builds the same string as formatCountdownHmsLabeled for the same arguments.
     */
    public static String formatCountdownHmsUnits(String color, long timeLeft) {
        if (timeLeft == 0) {
            return "";
        }
        String hourFormatColor = "<font color='#" + color + "'>%d</font>" + ToastUtils.colorText(color, "小时");
        String minuteFormatColor = "<font color='#" + color + "'>%02d</font>" + ToastUtils.colorText(color, "分");
        String secondFormatColor = "<font color='#" + color + "'>%02d</font>" + ToastUtils.colorText(color, "秒");
        String timePartHourFormatColor = hourFormatColor + minuteFormatColor + secondFormatColor;
        long hour = timeLeft / MILLIS_PER_HOUR;
        long minute = (timeLeft - hour * MILLIS_PER_HOUR) / MILLIS_PER_MINUTE;
        long second = (timeLeft - hour * MILLIS_PER_HOUR - minute * MILLIS_PER_MINUTE) / MILLIS_PER_SECOND;
        return String.format(Locale.getDefault(), timePartHourFormatColor, hour, minute, second);
    }

    /**
     * Same split as formatCountdownHmsLabeled, but with ":" as the separator, so 3,725,000 ms
     * reads 1:02:05. The empty text after the seconds still goes through ToastUtils.colorText.
     */
    public static String formatCountdownHmsColon(String color, long timeLeft) {
        if (timeLeft == 0) {
            return "";
        }
        String hourFormatColor = "<font color='#" + color + "'>%d</font>" + ToastUtils.colorText(color, ":");
        String minuteFormatColor = "<font color='#" + color + "'>%02d</font>" + ToastUtils.colorText(color, ":");
        String secondFormatColor = "<font color='#" + color + "'>%02d</font>" + ToastUtils.colorText(color, "");
        String timePartHourFormatColor = hourFormatColor + minuteFormatColor + secondFormatColor;
        long hour = timeLeft / MILLIS_PER_HOUR;
        long minute = (timeLeft - hour * MILLIS_PER_HOUR) / MILLIS_PER_MINUTE;
        long second = (timeLeft - hour * MILLIS_PER_HOUR - minute * MILLIS_PER_MINUTE) / MILLIS_PER_SECOND;
        return String.format(Locale.getDefault(), timePartHourFormatColor, hour, minute, second);
    }

    /**
     * 比较两个时间是否同一周
     */
    public static boolean isSameWeek(Date date1, Date date2) {
        // Compares the first day of each date's week; where a week starts follows the default locale.
        if (date1 != null && date2 != null) {
            boolean isSameWeek = false;
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(date1);
            cal2.setTime(date2);
            cal1.set(Calendar.DAY_OF_WEEK, cal1.getFirstDayOfWeek());
            cal2.set(Calendar.DAY_OF_WEEK, cal2.getFirstDayOfWeek());
            // Time of day is carried over from each date, but isSameDay only compares year, month
            // and day, so only the dates of the week starts matter.
            if (isSameDay(cal1.getTimeInMillis(), cal2.getTimeInMillis())) {
                return true;
            }
            return isSameWeek;
        } else {
            return false;
        }
    }

    /**
     * 查看给定日期是否为指定日期
     *
     * @param year  指定日期
     * @param month 指定日期
     * @param day   指定日期
     * @param now   给定日期
     */
    public static boolean isSameDate(int year, int month, int day, long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int tYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to compare with a 1-based month; DATE is the
        // day of the month.
        int tMonth = calendar.get(Calendar.MONTH) + 1;
        int tDay = calendar.get(Calendar.DATE);
        return tYear == year && tMonth == month && tDay == day;
    }

    /**
     * 判断给定的时间是否在同一天内
     */
    public static boolean isSameDay(long now, long timestamp) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(now);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(timestamp);
        // Compared in the default time zone, so 23:59 and 00:01 of the next day give false even
        // though they are two minutes apart.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DATE) == c2.get(Calendar.DATE);
    }

    /**
     * 判断指定日期是否在给定的时间范围内
     *
     * @param year           指定日期
     * @param month          指定日期
     * @param day            指定日期
     * @param startTimestamp 范围开始时间戳
     * @param endTimestamp   范围结束时间戳
     * @return 是否在范围内
     */
    public static boolean isDateInRange(int year, int month, int day, long startTimestamp, long endTimestamp) {
        if (startTimestamp > endTimestamp) {
            return false;
        }
        // 如果一上来就在同一天, 那就在范围内
        boolean isSameDate = isSameDate(year, month, day, startTimestamp);
        if (isSameDate) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        // month is 1-based, hence month - 1; the result is the given day's local midnight.
        calendar.set(year, month - 1, day, 0, 0, 0);
        long timestamp = calendar.getTimeInMillis();
        // The range is half-open: a midnight equal to endTimestamp is outside.
        return timestamp >= startTimestamp && timestamp < endTimestamp;
    }


    public static boolean isSameMonth(int year, int month, long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int tYear = calendar.get(Calendar.YEAR);
        int tMonth = calendar.get(Calendar.MONTH) + 1;
        // month is 1-based, as in isSameDate.
        return tYear == year && tMonth == month;
    }


    /**
     * 判断一个日期是否已过期
     */
    public static boolean isDatePassed(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The day counts as passed only after its last second, 23:59:59, so today is never
        // reported as passed.
        calendar.set(year, month - 1, day, 23, 59, 59);
        long zeroTime = calendar.getTimeInMillis();
        long now = Calendar.getInstance().getTimeInMillis();
        return zeroTime < now;
    }

    /**
     * 判断某天是否是今天之前(今天除外)
     */
    public static boolean isPastPreviousDay(long timestamp) {
        // 当天不算
        long now = Calendar.getInstance().getTimeInMillis();
        // A timestamp on today's date returns false even if it is earlier; a future timestamp also
        // returns false.
        if (isSameDay(timestamp, now)) {
            return false;
        }
        return now > timestamp;
    }

    /**
     * 设置一个比给定时间提前5分钟的闹钟
     */
    public static void setAlarm(Context context, String msg, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        // The alarm is set five minutes before timestamp. Its weekday, hour and minute are read in
        // the default time zone, and the seconds are dropped.
        calendar.setTimeInMillis(timestamp - 5 * MILLIS_PER_MINUTE);
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, msg);
        // The clock takes the alarm's days as a list of weekdays.
        intent.putIntegerArrayListExtra(AlarmClock.EXTRA_DAYS, new ArrayList<>(Collections.singletonList(calendar.get(Calendar.DAY_OF_WEEK))));
        intent.putExtra(AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY));
        intent.putExtra(AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE));
        // EXTRA_SKIP_UI asks the clock app to set the alarm without showing its own screen.
        intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        context.startActivity(intent);
    }

    /**
     * 是否超过当前时间5分钟
     */
    public static boolean isMoreThanFiveMinutesAhead(long timestamp) {
        // Strictly more than 300,000 ms ahead of the current time.
        return timestamp - System.currentTimeMillis() > 5 * MILLIS_PER_MINUTE;
    }

    /**
     * 是否在当前时间起一天内
     */
    public static boolean isWithinOneDayAhead(long timestamp) {
        // Past timestamps also return true, because their difference is negative.
        return timestamp - System.currentTimeMillis() < MILLIS_PER_DAY;
    }

    /**
     * Counts calendar days from createTime to receiveTime using DAY_OF_YEAR. Across years it adds
     * the length of each full year from yearStart up to yearEnd. For example, day 364 of a 365-day
     * year to day 2 of the next year gives 365 + 2 - 364 = 3, so "3天后过期".
     */
    public static String formatExpiryCountdown(Date createTime, long receiveTime) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(createTime);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(receiveTime);
        int d1 = c1.get(Calendar.DAY_OF_YEAR);
        int d2 = c2.get(Calendar.DAY_OF_YEAR);
        int yearStart = c1.get(Calendar.YEAR);
        int yearEnd = c2.get(Calendar.YEAR);
        if (yearStart != yearEnd) {
            int day = 0;
            for (int i = yearStart; i < yearEnd; i++) {
                // Gregorian rule: divisible by 4 but not by 100, or divisible by 400; a year
                // divisible by 100 but not 400 counts 365 days.
                if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) {
                    day += 366;
                } else {
                    day += 365;
                }
            }
            day += d2 - d1;
            return getExpiryHint(day);
        }
        int day = d2 - d1;
        return getExpiryHint(day);
    }

    private static String getExpiryHint(int day) {
        // Only 0 to 3 days produce text, with 0 shown as "即将过期". Negative or larger gaps give "".
        if (day == 3) {
            return "3天后过期";
        } else if (day == 2) {
            return "2天后过期";
        } else if (day == 1) {
            return "1天后过期";
        } else if (day == 0) {
            return "即将过期";
        } else {
            return "";
        }
    }
}
