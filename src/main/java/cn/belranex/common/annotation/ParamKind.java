package cn.belranex.common.annotation;

/**
 * 参数类型
 */
public enum ParamKind {
	/** 分组 */
	GroupID,
	/** 物品 */
	ItemID,
	/** 数值 */
	Number
}
