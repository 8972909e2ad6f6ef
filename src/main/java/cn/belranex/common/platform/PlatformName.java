package cn.belranex.common.platform;

/**
 * 平台名称
 */
public class PlatformName {
	/** 联想 */
	public static final String platformLenovo = "lenovo";
	/** QQ */
	public static final String platformQq = "qq";
	/** dorrano */
	public static final String platformDorrano = "dorrano";
	/** M3 */
	public static final String platformM3 = "m3";
}
