/*
 * Numeric helpers: minimum and maximum over varargs, parsing that yields 0 instead of throwing, a
 * time-based id generator, and in-place random filling and normalizing of double arrays.
 */
package cn.belranex.common.util;

/**
 * 数值帮助类
 */
public class NumberUtil {

	/** 获取最小的值 */
	public static double minDouble(double... vals) {
		// The varargs need at least one value; an empty call throws ArrayIndexOutOfBoundsException
		// on vals[0].
		double val = vals[0];

		for (int i = 1; i < vals.length; i++) {
			if (vals[i] < val) {
				val = vals[i];
			}
		}
		return val;
	}

	/** 获取最小的值 */
	public static float minFloat(float... vals) {
		float val = vals[0];

		for (int i = 1; i < vals.length; i++) {
			if (vals[i] < val) {
				val = vals[i];
			}
		}
		return val;
	}

	/** 把对象类型转为int */
	public static int parseIntObject(Object szVal) {
		// null becomes the text "null" and so parses to 0.
		return parseInt(String.valueOf(szVal));
	}

	/** 转换为Int型数字 */
	public static int parseInt(String szVal) {
		// Unparsable or null text returns 0, which looks the same as a real "0".
		int nRet = 0;
		try {
			nRet = Integer.parseInt(szVal);
		} catch (NumberFormatException e) {

		}
		return nRet;
	}

	/** 获取最小的值 */
	public static int minInt(int... vals) {
		int val = vals[0];

		for (int i = 1; i < vals.length; i++) {
			if (vals[i] < val) {
				val = vals[i];
			}
		}
		return val;
	}

	public static void main(String[] args) {
		System.out.println(nextId());
	}

	/**
	 * Starts at 0xfffe, so the low 16 bits of the first three ids are 0xfffe, 0xffff, then 0x0000
	 * after masking.
	 */
	static int lastId = 0xfffe;

	/** 当前毫秒数左移16位后拼上自增序号的低16位 */
	public static long nextId() {
		long now = System.currentTimeMillis();

		// The mask keeps the low 47 bits of the time, so the result after the 16-bit shift stays
		// non-negative; at now = 1 the first call gives (1 << 16) | 0xfffe = 0x1fffe.
		return ((0x7fff_ffff_ffffL & now) << 16) | (lastId++ & 0xffff);
	}

	/** 转换为Long型数字 */
	public static long parseLong(String szVal) {
		long val = 0;
		try {
			val = Long.parseLong(szVal);
		} catch (NumberFormatException e) {

		}
		return val;
	}

	/**
	 * Each entry goes through parseInt, so a bad entry becomes 0 at its position.
	 */
	public static int[] parseAll(String[] szIds) {
		int[] val = new int[szIds.length];
		for (int i = 0; i < val.length; i++) {
			val[i] = parseInt(szIds[i]);
		}
		return val;
	}

	public static double maxDouble(double... vals) {
		double val = vals[0];

		for (int i = 1; i < vals.length; i++) {
			if (vals[i] > val) {
				val = vals[i];
			}
		}
		return val;
	}

	public static float maxFloat(float... vals) {
		float val = vals[0];

		for (int i = 1; i < vals.length; i++) {
			if (vals[i] > val) {
				val = vals[i];
			}
		}
		return val;
	}

	public static int maxInt(int... vals) {
		int val = vals[0];

		for (int i = 1; i < vals.length; i++) {
			if (vals[i] > val) {
				val = vals[i];
			}
		}
		return val;
	}

	/**
	 * Overwrites every element in place with a value in [0, 1) and returns the same array.
	 */
	public static double[] fillRandom(double[] array) {
		for (int i = 0; i < array.length; i++) {
			array[i] = Math.random();
		}
		return array;
	}

	/**
	 * Divides each element by the total in place: [1, 3] becomes [0.25, 0.75]; an all-zero array
	 * becomes all NaN.
	 */
	public static double[] normalize(double[] array) {
		double sum = 0;
		for (int i = 0; i < array.length; i++) {
			sum += array[i];
		}
		for (int i = 0; i < array.length; i++) {
			array[i] = array[i] / sum;
		}
		return array;
	}

}
