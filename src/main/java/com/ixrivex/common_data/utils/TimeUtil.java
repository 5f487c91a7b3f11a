/*
 * Static helpers that convert between epoch milliseconds, seconds, Date objects and formatted
 * strings, and build Chinese relative labels such as minutes ago, yesterday or a weekday. No
 * formatter is kept in a field, so calls share no state. Most use the default time zone and
 * locale, but two fix Asia/Shanghai. The relative formatters find today's local midnight, step
 * back whole days of 86,400,000 ms, then fall back to a weekday via isSameWeek and finally to a
 * plain date, with formatDayPeriod giving the 12-hour period text.
 */
package com.ixrivex.common_data.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

	private static final String TAG = "TimeUtil";

	public static String getWeekday(Date date) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
		// array: Monday is 2 and gives 星期一.
		return weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 指定多少天之前
	 */
	public static boolean isOlderThanDays(int days, long millis) {
		// The 24L makes the product long, so large day counts do not overflow int: 2 days is
		// 172,800,000 ms, and only a strictly greater gap counts.
		return nowMillis() - millis > days * 24L * 3600 * 1000;
	}

	public static boolean isSameDay(long time1, long time2) {
		return isSameDay(new Date(time1), new Date(time2));
	}

	public static boolean isSameDay(Date day1, Date day2) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(day1);
		cal2.setTime(day2);
		// Same calendar day means same year and same day of year, in the default time zone.
		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = cal1.get(Calendar.DAY_OF_YEAR) == cal2
				.get(Calendar.DAY_OF_YEAR);
		return isSameYear && isSameMonth;
	}

	public static boolean isSameWeek(Date day1, Date day2) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(day1);
		cal2.setTime(day2);
		int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
		// Week numbers are compared within one year, and across a year boundary only when the
		// earlier date is in December (month 11), whose last days can share week 1 with early
		// January; week rules follow the default locale.
		if (0 == subYear) {
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
					.get(Calendar.WEEK_OF_YEAR)) {
				return true;
			}
		} else if (1 == subYear && 11 == cal2.get(Calendar.MONTH)) {
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
					.get(Calendar.WEEK_OF_YEAR)) {
				return true;
			}
		} else if (-1 == subYear && 11 == cal1.get(Calendar.MONTH)) {
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
					.get(Calendar.WEEK_OF_YEAR)) {
				return true;
			}
		}
		return false;
	}

	public static String formatDuration(int totalSeconds) {
		// Zero or negative gives "00:00"; under an hour the result is mm:ss, e.g. 125 gives
		// "02:05".
		if (totalSeconds <= 0) {
			return "00:00";
		} else {
			int minutes = totalSeconds / 60;
			String durationText;
			if (minutes < 60) {
				int seconds = totalSeconds % 60;
				durationText = padTwoDigits(minutes) + ":"
						+ padTwoDigits(seconds);
			} else {
				// From an hour up the result is hh:mm:ss: 3725 gives minutes 62, hours 1, minutes
				// 2, seconds 3725 - 3600 - 120 = 5, so "01:02:05"; from 100 hours (360,000 s) the
				// text is capped.
				int hours = minutes / 60;
				if (hours > 99) {
					return "99:59:59";
				}

				minutes %= 60;
				int seconds = totalSeconds - hours * 3600 - minutes * 60;
				durationText = padTwoDigits(hours) + ":"
						+ padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
			}

			return durationText;
		}
	}

	public static String padTwoDigits(int value) {
		// Only 0 to 9 get a leading zero; negative and larger values come back unchanged, e.g. -5
		// gives "-5".
		if (value >= 0 && value < 10) {
			return "0" + Integer.toString(value);
		} else {
			return value + "";
		}
	}

	public static Long parseDateTime(String dateTimeString) throws ParseException {
		// Null input gives null rather than an exception; text that does not fit the pattern
		// throws ParseException.
		if (dateTimeString != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			return formatter.parse(dateTimeString).getTime();
		} else {
			return null;
		}
	}

	public static long stringToLong(String strTime) {
		// Parses yyyy-MM-dd HH:mm:ss in the default zone; null or unparsable text is logged and
		// gives 0.
		SimpleDateFormat sf = (SimpleDateFormat) SimpleDateFormat.getInstance();
		sf.applyPattern("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		long unixTime = 0;
		try {
			date = sf.parse(strTime);
			unixTime = date.getTime();
		} catch (Exception e) {
			LogUtils.error(TAG, "StringToLong1: ", e);
		}
		return unixTime;
	}

	public static long stringToLongWithPattern(String pattern, String strTime) {
		SimpleDateFormat sf = (SimpleDateFormat) SimpleDateFormat.getInstance();
		sf.applyPattern(pattern);
		Date date = null;
		long unixTime = 0;
		try {
			date = sf.parse(strTime);
			unixTime = date.getTime();
		} catch (Exception e) {
			LogUtils.error(TAG, "StringToLong1: ", e);
		}
		return unixTime;
	}

	/**
	 * @return 毫秒
	 */
	public static long nowMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * @return 秒
	 */
	public static int nowSeconds() {
		// Seconds are narrowed to int; currentSeconds computes the same value through Date.
		return (int) (System.currentTimeMillis() / 1000);

	}

	/**
	 * The zone is fixed to Asia/Shanghai whatever the device zone, while month and day names
	 * follow the default locale.
	 */
	public static String formatNowInShanghai(String dateFormat) {
		/**
		 * "EEE, dd MMM yyyy HH:mm:ss zzz"
		 */
		TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
		Date date = new Date(nowMillis());
		SimpleDateFormat dateExpression = new SimpleDateFormat(dateFormat,
				Locale.getDefault());
		dateExpression.setTimeZone(timeZone);
		return dateExpression.format(date);
	}

	/**
	 * 	上下午
	 */
	public static String formatNowWithPeriod(String dateFormat) {
		/**
		 * "EEE, dd MMM yyyy HH:mm:ss zzz"
		 */
		TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
		Date date = new Date(nowMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat,
				Locale.getDefault());
		sdf.setTimeZone(timeZone);
		String day = sdf.format(date);
		// The period comes from a new calendar for the current instant in the same zone: AM_PM 0
		// (morning) gives 上午, else 下午, joined to the formatted text with no space.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeZone(timeZone);
		String period;
		if (gc.get(Calendar.AM_PM) == 0)
			period = "上午";
		else
			period = "下午";
		return period + day;
	}

	public static Date parseDate(String dateStr) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Text that does not parse is printed and gives null; a valid date gives local midnight of
		// that day.
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * @return yyyyMMdd
	 */
	public static String formatDay(long milliseconds) {
		return formatMillis(milliseconds, "yyyyMMdd");
	}

	/**
	 *
	 * @param format
	 *            eg:yyyyMMdd HHmmss
	 */
	public static String formatMillis(long milliseconds, String format) {
		Date date = new Date(milliseconds);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format,
				Locale.getDefault());
		return simpleDateFormat.format(date);
	}

	public static String formatDurationChinese(int milliseconds) {
		StringBuilder stringBuilder = new StringBuilder();
		// Input is milliseconds cut to whole seconds with a floor of 1, and zero units are left
		// out: 3,725,000 gives 1小时2分5秒, 3,600,000 gives 1小时 and 400 gives 1秒.
		int time = milliseconds / 1000;
		if (time < 1) {
			time = 1;
		}
		int hour = time / 3600;
		if (hour != 0) {
			stringBuilder.append(hour);
			stringBuilder.append("小时");
		}

		time -= hour * 3600;
		int minutes = time / 60;
		if (minutes != 0) {
			stringBuilder.append(minutes);
			stringBuilder.append("分");
		}
		int seconds = time - minutes * 60;
		if (seconds != 0) {
			stringBuilder.append(seconds);
			stringBuilder.append("秒");
		}
		return stringBuilder.toString();
	}

	public static String formatShortDate(long milliseconds) {
		Date now = new Date();
		Date utcDate = new Date(milliseconds);
		// The deprecated constructor takes years since 1900, and day 1 is January 1 of the
		// current year. Times from that day's midnight onward show "MM-dd"; earlier ones
		// show "yyyy-MM-dd".
		if (!utcDate.before(new Date(now.getYear(), 0, 1))) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
			return sdf.format(utcDate);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			return sdf.format(utcDate);
		}
	}

	public static String formatYmd(int year, int month, int day) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// GregorianCalendar months start at 0, so month 0 formats as "01"; out-of-range fields
		// roll over, e.g. day 32 of month 0 becomes the first of February.
		GregorianCalendar calendar = new GregorianCalendar(year, month, day);
		return format.format(calendar.getTime());
	}

	/**
	 * 相对当前时间的显示分钟，小时，天数
	 *
	 * @param time
	 * @return time
	 */
	public static String formatRelativeTime(String time) {
		String dateShowStr = time;
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		try {
			long nowtime = Calendar.getInstance().getTime().getTime();
			// Unparsable text gives 0 from stringToLong, so the gap exceeds a day and the input
			// comes back unchanged; future times also come back unchanged.
			long date = stringToLong(time);
			if (nowtime > date) {
				long timediff = nowtime - date;
				if (timediff >= 24 * 60 * 60 * 1000) {
					return dateShowStr;
				} else if (timediff >= 60 * 60 * 1000) {
					// Hours and minutes are truncated: a 90-minute gap gives 1小时前, and 30 seconds
					// gives 0分钟前.
					dateShowStr = timediff / 60L / 60L / 1000L + "小时前";
				} else {
					dateShowStr = timediff / 60L / 1000L + "分钟前";
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "getNewTimeShowString: ", e);
		}
		return dateShowStr;
	}

	public static String formatFeedTime(long milliseconds,
			boolean onlyExtractMinute) {

		Date milldate = new Date(milliseconds);
		Date today = new Date(System.currentTimeMillis());

		// Today's midnight in the default zone, then steps back of 86,400,000 ms give the start of
		// each of the seven previous days.
		Calendar curcalendar = Calendar.getInstance();
		curcalendar.set(Calendar.HOUR_OF_DAY, 0);
		curcalendar.set(Calendar.MINUTE, 0);
		curcalendar.set(Calendar.SECOND, 0);
		curcalendar.set(Calendar.MILLISECOND, 0);

		Date dayDate = curcalendar.getTime();
		Date yesterdayDate = new Date(dayDate.getTime() - 24 * 3600 * 1000);
		Date yester2dayDate = new Date(yesterdayDate.getTime() - 24 * 3600
				* 1000);
		Date before3dayDate = new Date(yester2dayDate.getTime() - 24 * 3600
				* 1000);
		Date before4dayDate = new Date(before3dayDate.getTime() - 24 * 3600
				* 1000);
		Date before5dayDate = new Date(before4dayDate.getTime() - 24 * 3600
				* 1000);
		Date before6dayDate = new Date(before5dayDate.getTime() - 24 * 3600
				* 1000);
		Date before7dayDate = new Date(before6dayDate.getTime() - 24 * 3600
				* 1000);

		String suffix = new SimpleDateFormat("HH:mm", Locale.getDefault())
				.format(milldate);
		String show = "";
		// The gap is absolute, so future times get the same labels as past ones; a gap of exactly
		// one minute or one hour matches neither strict range and goes on to the day checks.
		long timeDiff = Math.abs(today.getTime() - milldate.getTime());// 时间差
		if (timeDiff >= 0 && timeDiff < 1 * 60 * 1000) {
			suffix = "刚刚";
		} else if (timeDiff > 1 * 60 * 1000 && timeDiff < 60 * 60 * 1000) {
			suffix = timeDiff / 1000 / 60L + "分钟前";
		} else if (timeDiff > 60 * 60 * 1000 && timeDiff < 24 * 60 * 60 * 1000) {
			suffix = timeDiff / 1000 / 60L / 60L + "小时前";
		} else if (!milldate.before(yesterdayDate)) {
			suffix = "1天前";
		} else if (!milldate.before(yester2dayDate)) {
			suffix = "2天前";
		} else if (!milldate.before(before3dayDate)) {
			suffix = "3天前";
		} else if (!milldate.before(before4dayDate)) {
			suffix = "4天前";
		} else if (!milldate.before(before5dayDate)) {
			suffix = "5天前";
		} else if (!milldate.before(before6dayDate)) {
			suffix = "6天前";
		} else if (!milldate.before(before7dayDate)) {
			suffix = "7天前";
		} else if (isSameWeek(milldate, today)) {
			show = getWeekday(milldate);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
			show = sdf.format(milldate);
			suffix = "";
		}

		// Dates from the midnight two days back onward give the period text; older ones give show,
		// which is empty when a day-count label was chosen.
		if (onlyExtractMinute) {
			if (!milldate.before(yester2dayDate)) {
				return formatDayPeriod(milldate);
			}
			return show;
		}
		return show + " " + suffix;
	}

	/**
	 * 根据时间返回当前
	 *
	 * @param milliseconds
	 *            单位秒或者毫秒
	 */
	public static String formatDayTime(Long milliseconds,
			boolean onlyExtractMinute) {
		if (milliseconds == null) {
			LogUtils.warn(TAG, "getNewTimeShowString: milliseconds == null");
			return "";
		}

		// The value is used directly as milliseconds.
		Date milldate = new Date(milliseconds);
		Date today = new Date(System.currentTimeMillis());

		Calendar curcalendar = Calendar.getInstance();
		curcalendar.set(Calendar.HOUR_OF_DAY, 0);
		curcalendar.set(Calendar.MINUTE, 0);
		curcalendar.set(Calendar.SECOND, 0);
		curcalendar.set(Calendar.MILLISECOND, 0);

		Date dayDate = curcalendar.getTime();
		Date yesterdayDate = new Date(dayDate.getTime() - 24 * 3600 * 1000);
		Date yester2dayDate = new Date(yesterdayDate.getTime() - 24 * 3600
				* 1000);
		String hour = new SimpleDateFormat("HH:mm", Locale.getDefault())
				.format(milldate);
		String day = "";
		long timeDiff = Math.abs(today.getTime() - milldate.getTime());// 时间差
		// Under a minute and under an hour the time is replaced by a relative label and day stays
		// empty; otherwise day is 今天, 昨天, 前天, a weekday in the same week or yyyy-MM-dd, and the
		// HH:mm time is kept.
		if (timeDiff >= 0 && timeDiff < 1 * 60 * 1000) {
			hour = "刚刚";
		} else if (timeDiff > 1 * 60 * 1000 && timeDiff < 60 * 60 * 1000) {
			hour = timeDiff / 1000 / 60L + "分钟前";
		} else {
			if (!milldate.before(dayDate)) {
				day = "今天";
			} else if (!milldate.before(yesterdayDate)) {
				day = "昨天";
			} else if (!milldate.before(yester2dayDate)) {
				day = "前天";
			} else if (isSameWeek(milldate, today)) {
				day = getWeekday(milldate);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				day = sdf.format(milldate);
			}
		}

		String show = "";
		// onlyExtractMinute gives the period text for today and the day label alone for earlier
		// dates.
		if (onlyExtractMinute) {
			if (milldate.before(dayDate)) {
				show = day;
			} else {
				show = formatDayPeriod(milldate);
			}
		} else {
			show = day + " " + hour;
		}
		return show;
	}

	/**
	 * 相对当前时间的显示分钟，小时，天数
	 *
	 * @param time
	 *            时间格式（必需为yyyy-MM-dd HH:mm:ss格式）返回time
	 */
	public static String formatStringTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		String dateShowStr = time;
		try {
			// Unparsable text gives 0 from stringToLong, so the epoch is shown as a yyyy-MM-dd
			// date with its time instead of the input.
			dateShowStr = formatDayTime(TimeUtil.stringToLong(time), false);
		} catch (Exception e) {
			LogUtils.error(TAG, "getNewTimeShowString: ", e);
		}
		return dateShowStr;
	}

	/**
	 * @return 返回当前的时间戳
	 */
	public static int currentSeconds() {
		return (int) (new Date().getTime() / 1000);
	}

	/**
	 * @param simpleDateFormat
	 *            e.g. "yyyyMMddHHmmssSSS"
	 * @return 根据当前的时间 ，以simpleDateFormat的形式格式化日期
	 */
	public static String formatNow(String simpleDateFormat) {
		Date date = new Date();
		SimpleDateFormat sf = new SimpleDateFormat(simpleDateFormat,
				Locale.getDefault());
		return sf.format(date);
	}

	/**
	 * @return 返回当前时间eg：2022-02-22 10:10:20
	 */
	public static String nowDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	public static String formatCurrent(String simpleDateFormat) {
		return new SimpleDateFormat(simpleDateFormat, Locale.getDefault()).format(new Date());
	}


	public static long millisToSeconds(long millis) {
		// Rounds half up: 1500 gives 2 and 1499 gives 1. The division is done exactly in decimal
		// before rounding, and the result is narrowed to int.
		BigDecimal data = BigDecimal.valueOf(millis).movePointLeft(3);
		return data.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}

	public static String formatSmartTime(long milliseconds, boolean onlyExtractMinute) {
		Date date = new Date(milliseconds);
		Date today = new Date();
		Calendar curcalendar = Calendar.getInstance();
		curcalendar.set(Calendar.HOUR_OF_DAY, 0);
		curcalendar.set(Calendar.MINUTE, 0);
		curcalendar.set(Calendar.SECOND, 0);
		curcalendar.set(Calendar.MILLISECOND, 0);

		Date dayDate = curcalendar.getTime();
		Date yesterdayDate = new Date(dayDate.getTime() - 24 * 3600 * 1000);
		Date yester2dayDate = new Date(yesterdayDate.getTime() - 24 * 3600 * 1000);

		String suffix = "";
		// Only calendar labels are used here, never minutes or hours ago; a future time is not
		// before midnight and so counts as 今天.
		if (!date.before(dayDate)) {
			suffix = "今天";
		} else if (!date.before(yesterdayDate)) {
			suffix = "昨天";
		} else if (!date.before(yester2dayDate)) {
			suffix = "前天";
		} else if (isSameWeek(date, today)) {
			suffix = getWeekday(date);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			suffix = sdf.format(date);
		}

		String hour = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
		if (onlyExtractMinute) {
			return !date.before(dayDate) ? formatDayPeriod(date) : suffix;
		}
		return suffix + " " + hour;
	}

	public static String formatTimeOfDay(long milliseconds) {
		return formatMillis(milliseconds, "HHmmss");
	}

	public static String formatDayPeriod(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// 转为12小时单位，默认是24小时
		SimpleDateFormat df = new SimpleDateFormat("KK:mm", Locale.getDefault());
		SimpleDateFormat dfOne = new SimpleDateFormat("hh:mm", Locale.getDefault());
		// Buckets by 24-hour hour: 0 to 4 凌晨 and 5 to 11 上午 use KK (00 to 11), 12 to 17 下午 and 18
		// to 23 晚上 use hh (01 to 12), so 00:30 gives 凌晨 00:30 and 13:05 gives 下午 01:05.
		int hour = cal.get(Calendar.HOUR_OF_DAY); // 获取小时
		if (hour >= 0 && hour < 5) {
			return "凌晨 " + df.format(date);
		} else if (hour >= 5 && hour < 12) {
			return "上午 " + df.format(date);
		} else if (hour >= 12 && hour < 18) {
			return "下午 " + dfOne.format(date);
		} else if (hour >= 18 && hour < 24) {
			return "晚上 " + dfOne.format(date);
		} else
			return "";
	}

	/**
	 * 获取当前时区的当天时间范围。
	 * 
	 * @return 数组，[0]为当前时间秒数，[1]为当天0点秒数
	 */
	public static long[] getTodayRangeSeconds() {
		long[] dayRang = new long[2];
		Calendar calendar = Calendar.getInstance();
		dayRang[0] = calendar.getTimeInMillis() / 1000;

		// 置为0点的时间戳
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// MILLISECOND is not reset, but dividing by 1000 drops it, so both entries are whole
		// seconds and [1] is local midnight.
		dayRang[1] = calendar.getTimeInMillis() / 1000;
		return dayRang;
	}

}
