/*
 * Prints "started" when done is false and the elapsed milliseconds when it is true.
 */
package app.core;

/**
 * 加载耗时记录（仅输出日志）：开始时 track(false, 0)，结束时 track(true, 耗时毫秒)。
 */
public class LoadTracker {
	public static void track(boolean done, long millis) {
		if (done) {
			System.out.println("LoadTracker: finished in " + millis + " ms");
		} else {
			System.out.println("LoadTracker: started");
		}
	}
}
