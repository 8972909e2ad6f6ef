/*
 * Hero count limit settings; limitMain starts at limitBase, 300, and can be reassigned later.
 */
package cn.belranex.common.setting;

/**
 * 武将次数限制
 */
public class LimitConfig {
	/** 基础默认值 */
	public static final int limitBase = 300;
	/** 次数上限 */
	public static int limitMain = limitBase;
	/** 增长等级级别 */
	public static int limitStep = 2;
	public static int limitMin = 1;
}
