/*
 * Random helpers built on one shared generator: inclusive ranges that accept bounds in either
 * order, a random list element, and percent-style chance checks.
 */
package cn.belranex.common.util;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * 随机数
 */
public class RandomUtil {

	/**
	 * Seeded once with the load time and shared by every method.
	 */
	private static Random random = new Random(System.currentTimeMillis());

	/**
	 * Day of month from 1, taken from the default time zone's calendar.
	 */
	public static int dayOfMonth() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取a到b之间的随机数
	 * 
	 * @param a
	 *            数值1
	 * @param b
	 *            数值2
	 * @return a~b之间的某个值
	 */
	public static int randomInt(int a, int b) {
		int x;
		int y;
		if (b < a) {
			x = a;
			y = b;
		} else {
			x = b;
			y = a;
		}
		// Bounds may come in either order: randomInt(5, 2) sets x = 5 and y = 2, giving |r| mod 4
		// + 2, so a value from 2 to 5.
		return Math.abs(random.nextInt()) % (x - y + 1) + y;
	}

	public static long randomLong(long a, long b) {
		long x;
		long y;
		if (b < a) {
			x = a;
			y = b;
		} else {
			x = b;
			y = a;
		}
		return Math.abs(random.nextLong()) % (x - y + 1) + y;
	}

	public static Object randomItem(List list) {
		if (list.size() == 1)
			return list.get(0);
		int n = randomInt(0, list.size() - 1);
		return list.get(n);
	}

	/**
	 * 100 or more is always true; 0 or below is never true, since the roll is at least 1.
	 */
	public static boolean chance(int percent) {
		if (percent >= 100)
			return true;

		return randomInt(1, 100) <= percent;
	}

	/**
	 * True outright when maxPercent >= minPercent; otherwise (3, 10) rolls 1 to 10 and succeeds on
	 * 1 to 3, a 30% chance.
	 */
	public static boolean chanceWithin(int maxPercent, int minPercent) {
		if (maxPercent >= minPercent)
			return true;

		return randomInt(1, minPercent) <= maxPercent;
	}
}
