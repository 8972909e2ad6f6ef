// Stand-in for another company's analytics time helper (com.dorrano.analytic.utils).
package com.dorrano.analytic.utils;

public class XTimeStamp {
	/** Now, in ms. */
	public static long getTimeStamp() {
		return System.currentTimeMillis();
	}
}
