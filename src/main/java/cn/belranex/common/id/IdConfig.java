package cn.belranex.common.id;

/**
 * 要显示的编号区间
 */
public class IdConfig {
	/** 第一个要显示的编号 */
	public static int idFirst = 301;
	/** 最后一个要显示的编号 */
	public static int idSecond = 400;
}
