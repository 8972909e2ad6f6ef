package cn.belranex.common.soldier;

/**
 * 兵种名称
 */
public class SoldierName {
	/** 兵种1 */
	public static final String soldierOne = "Soldier-1";
	/** 兵种2 */
	public static final String soldierTwo = "Soldier-2";
	/** 兵种3 */
	public static final String soldierThree = "Soldier-3";
}
