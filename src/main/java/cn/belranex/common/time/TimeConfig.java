/*
 * Time settings in seconds plus a few string and count values; timeDayCopy just mirrors timeDay,
 * 86400.
 */
package cn.belranex.common.time;

public class TimeConfig {
	/**
	 * This and timeMidSec both evaluate to 3600 + 1800 = 5400 seconds.
	 */
	public static final int timeShortSec = 3600 * 1 + 30 * 60;
	public static final int timeMidSec = 3600 * 1 + 30 * 60;
	public static final int timeMinute = 60;
	public static final String timeSeparator = "-";

	/** 一天的秒数 */
	public static final int timeDay = 3600 * 24;

	public static final String expendItemKey = "ExpendItem-13";
	public static final int timeDayCopy = timeDay;
	public static final int timeLimit = 50;
}
