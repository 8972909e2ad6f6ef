/*
 * Holds static helpers for clamping, paging, array lookups, random numbers, rectangle and diamond
 * hit tests, and time or percent text. Several methods only pass their arguments on to another one
 * here.
 */
package app.core;

import battle.CombatUnit;

import cn.belranex.common.util.DateUtil;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

/**
 * 数值、区域与时间文本工具
 */
public class MathUtil {
	private static final Random random = new Random();

	public static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	/** 整数除法，向上取整（页数） */
	public static int ceilDiv(int total, int size) {
		// Adds size - 1 so any remainder rounds up: 25 items at 10 a page gives 34 / 10 = 3 pages.
		// A size of 0 throws ArithmeticException.
		return (total + size - 1) / size;
	}

	public static int divCeil(int total, int size) {
		return ceilDiv(total, size);
	}

	public static int pageCount(int total, int size) {
		return ceilDiv(total, size);
	}

	public static int divide(int a, int b) {
		return a / b;
	}

	/** 找不到时返回 -1 */
	public static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) return i;
		}
		return -1;
	}

	public static int indexOf(Object[] values, Object value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null ? value == null : values[i].equals(value)) return i;
		}
		return -1;
	}

	public static <T> T[] concat(T[] a, T[] b) {
		T[] result = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	public static CombatUnit[] toArray(Vector units) {
		// Every element must be a CombatUnit, or Vector.toArray throws ArrayStoreException.
		return (CombatUnit[]) units.toArray(new CombatUnit[units.size()]);
	}

	public static float sumFloats(float[] values) {
		float sum = 0;
		for (float v : values) sum += v;
		return sum;
	}

	/** 0 到 max 之间（含 max）的随机数 */
	public static int randomInt(int max) {
		// The bound is max + 1 so max itself can come up. A negative max throws
		// IllegalArgumentException.
		return random.nextInt(max + 1);
	}

	/** min 到 max 之间（含两端）的随机数 */
	public static int randomInt(int min, int max) {
		// The bound is max - min + 1. If min is greater than max, the bound is zero or less and
		// nextInt throws.
		return min + random.nextInt(max - min + 1);
	}

	public static int random(int max) {
		return randomInt(max);
	}

	public static int random(int min, int max) {
		return randomInt(min, max);
	}

	public static int randomIndex(int max) {
		return randomInt(max);
	}

	public static boolean inRect(int x, int y, int left, int top, int right, int bottom) {
		// Points on the edges count as inside.
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	public static boolean intersects(int l1, int t1, int r1, int b1, int l2, int t2, int r2, int b2) {
		// The comparisons are strict, so rectangles that only share an edge do not intersect.
		return l1 < r2 && l2 < r1 && t1 < b2 && t2 < b1;
	}

	public static boolean rectsIntersect(int l1, int t1, int r1, int b1, int l2, int t2, int r2, int b2) {
		return intersects(l1, t1, r1, b1, l2, t2, r2, b2);
	}

	/** 点 (x, y) 是否在左上角为原点、宽 w 高 h 的菱形内 */
	public static boolean withinDiamond(int x, int y, int w, int h) {
		// Doubling the coordinates keeps the centre test in integers. With w = 4 and h = 2, the
		// centre (2,1) gives 0 ≤ 8, the left tip (0,1) gives 8 ≤ 8 and the corner (0,0) gives 16 >
		// 8.
		return Math.abs(2 * x - w) * h + Math.abs(2 * y - h) * w <= w * h;
	}

	/** 毫秒 → HH:mm:ss */
	public static String formatTime(long millis) {
		// Negative input shows as 00:00:00, and hours do not wrap at 24. For example, 3,725,000 ms
		// is 3725 s, which prints as 01:02:05.
		long s = Math.max(0L, millis) / 1000L;
		return String.format("%02d:%02d:%02d", s / 3600L, s / 60L % 60L, s % 60L);
	}

	public static String formatCountdown(long millis) {
		return formatTime(millis);
	}

	public static String formatElapsed(long millis) {
		return formatTime(millis);
	}

	/** 毫秒 → x天x时x分x秒 */
	public static String formatDuration(long millis) {
		return DateUtil.formatDuration(millis);
	}

	/** 比例 → 百分数文本，如 0.1 → "10%" */
	public static String formatPercent(float ratio, int decimals) {
		// "%%" prints a literal percent sign, so formatPercent(0.125f, 1) gives "12.5%".
		// String.format uses the default locale, which may print a decimal comma.
		return String.format("%." + decimals + "f%%", ratio * 100);
	}

	public static String toPercent(float ratio, int decimals) {
		return formatPercent(ratio, decimals);
	}

	public static String formatDecimal(float ratio, int decimals) {
		return formatPercent(ratio, decimals);
	}

	public static String formatNumber(float ratio, int decimals) {
		return formatPercent(ratio, decimals);
	}
}
