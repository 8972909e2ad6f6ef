/*
 * Date and duration helpers built on SimpleDateFormat and Calendar, using the default time zone
 * and locale. Formatting and parsing go through formatDate and parseDate, with the
 * minute-precision pattern as the common default. Millisecond durations are split by splitDuration
 * into seconds, minutes, hours and days, which formatDuration and formatLargestUnit render with
 * UNIT_NAMES.
 */
package cn.belranex.common.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    public static final String TIME_PATTERN = "HH:mm";

    public static final String MINUTE_PATTERN = DATE_PATTERN + " " + TIME_PATTERN;

    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final String COMPACT_DATE_PATTERN = "yyyyMMdd";

    public static final String COMPACT_DATETIME_PATTERN = "yyyyMMddHHmmss";

    public static final byte UNIT_SECOND = 0;

    public static final byte UNIT_MINUTE = 1;

    public static final byte UNIT_HOUR = 2;

    public static final byte UNIT_DAY = 3;


    public static final String[] UNIT_NAMES = new String[]{"秒", "分", "时", "天"};

    /**
     * Both arrays are indexed by the UNIT_ constants; UNIT_RATIOS[i] converts the previous unit
     * into unit i, starting from milliseconds to seconds.
     */
    public static final int[] UNIT_RATIOS = new int[]{1000, 60, 60, 24};


    /**
     * 判断两个时间相差天数
     *
     * @param time1 时间戳 (单位:毫秒)
     * @param time2 时间戳 (单位:毫秒)
     * @return 两个时间相差天数
     */
    public static int dayDiff(long time1, long time2) {
        int offset = TimeZone.getDefault().getRawOffset();
        // Both times are shifted by the zone's raw offset, which excludes daylight saving, so the
        // division counts local calendar days: 23:00 and 01:00 the next morning differ by 1 even
        // though they are two hours apart.
        return (int) ((time1 + offset) / 86400000L - (time2 + offset) / 86400000L);
    }

    /**
     * 获取昨天的日期
     *
     * @return 昨天的日期, 格式为: yyyy-MM-dd (末尾带一个空格)
     */
    public static String getYesterday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        return sdf.format(c.getTime());
    }

    public static String formatMillis(long ms) {
        Date date = new Date(ms);
        return formatDateTime(date);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, MINUTE_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) return null;

        // A new formatter is made on each call because SimpleDateFormat keeps mutable state
        // between calls.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static Date parseDateTime(String dateStr) {
        return parseDate(dateStr, MINUTE_PATTERN);
    }

    public static Date parseDate(String dateStr, String pattern) {
        Date d = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            // An unparseable string prints a stack trace and returns null, so callers must check
            // for null. The formatter is lenient, so "1971-01-00" rolls back to 31 December 1970.
            d = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static Date addHours(Date date, int hours) {
        Calendar c = Calendar.getInstance();
        // A null date adds the hours to the current time.
        if (date != null) c.setTime(date);
        c.add(Calendar.HOUR, hours);
        return c.getTime();
    }

    public static void main(String[] args) {
        System.out.println(DateUtil.parseDate("2011-05-27 12:00", "yyyy-MM-dd HH:mm").getTime());

        System.out.println(DateUtil.parseDate("2011-05-27 12:00", "yyyy-MM-dd HH:mm").getTime());

        System.out.println(DateUtil.parseDateTime("1971-01-00 1:00").getTime());
    }

    public static String formatMinutes(long duration) {
        long m = duration / 60000L;
        // Minutes are truncated and then grouped by the default locale, so 90,000,000 ms gives
        // 1500, printed as "1,500" in an English locale.
        return NumberFormat.getNumberInstance().format(m);
    }

    static int[] splitDuration(long duration) {
        int[] result = new int[]{0, 0, 0, 0};

        long dur = duration;
        for (int i = 0; i < UNIT_RATIOS.length; i++) {
            // Each pass turns dur into a count of unit i, and the count modulo the next ratio is
            // stored; days keep the whole count. For example, 90,061,000 ms gives 90061 s → 1,
            // 1501 min → 1, 25 h → 1, 1 day, so the result is [1,1,1,1]. A zero or negative count
            // stops the loop, so anything under one second gives all zeros.
            dur = dur / UNIT_RATIOS[i];
            if (dur <= 0) break;
            if (i != UNIT_RATIOS.length - 1) {
                result[i] = (int) (dur % UNIT_RATIOS[i + 1]);
            } else {
                result[i] = (int) dur;
            }
        }

        return result;
    }

    /**
     * 格式化持续时间，格式：x天x时x分x秒
     *
     * @param duration 持续时间
     * @return 持续时间字符串
     */
    public static String formatDuration(long duration) {
        int[] result = splitDuration(duration);

        StringBuilder sb = new StringBuilder();
        for (int i = result.length - 1; i >= 0; i--) {
            // Leading zero units are skipped but later zeros are kept, so [0,0,1,1] gives
            // "1天1时0分0秒", and all zeros give an empty string.
            if (sb.length() == 0 && result[i] <= 0) continue;
            sb.append(result[i]).append(UNIT_NAMES[i]);
        }

        return sb.toString();
    }

    /**
     * 只取最大的一个单位显示时间, 格式：x天 / x时 / x分 / x秒, 都为0时返回 "-"
     *
     * @param duration 持续时间
     * @return 持续时间字符串
     */
    public static String formatLargestUnit(long duration) {
        int[] result = splitDuration(duration);

        for (int i = result.length - 1; i >= 0; i--) {
            if (result[i] > 0) {
                return result[i] + "" + UNIT_NAMES[i];
            }
        }
        return "-";
    }
}
