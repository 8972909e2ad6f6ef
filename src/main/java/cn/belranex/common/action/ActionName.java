package cn.belranex.common.action;

/**
 * 名称
 */
public class ActionName {
	/** 搜索 */
	public static final String searchAction = "search";
	/** 查看 */
	public static final String viewAction = "view";
}
