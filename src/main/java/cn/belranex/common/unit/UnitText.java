/*
 * Unit state and job codes with helpers that turn a code into a Chinese display label, plus
 * capacity constants. Only maxUnits is mutable.
 */
package cn.belranex.common.unit;

/**
 * 兵种文字表述
 */
public class UnitText {
	/** 空闲 */
	public final static int stateIdle = 1;
	/** 巡逻 */
	public final static int stateTwo = 2;
	/** 战斗 */
	public final static int stateBattle = 3;
	/** 驻扎 */
	public final static int stateFour = 4;
	/** 训练 */
	public final static int stateTrain = 5;
	/** 获取当前士兵状态 */
	public static String stateName(int state) {
		// Only codes 2, 3 and 5 get a label, and the one for 5 ends in a space; every other code,
		// including 1 and 4, keeps this single-space default.
		String szName = " ";
		switch (state) {
		case 2:
			szName = "空闲";
			break;
		case 3:
			szName = "战斗";
			break;
		case 5:
			szName = "修炼 ";
			break;
		}

		return szName;
	}

	/** 骑士 */
	public final static int jobKnight = 1;
	/** 弓箭手 */
	public final static int jobArcher = 2;
	/** 火炮手 */
	public final static int jobGunner = 3;
	/** 根据兵种获取相应名字 */
	public static String jobName(int job) {
		// Codes 1 to 3 match jobKnight, jobArcher and jobGunner; any other code returns an empty
		// string.
		String sSoldierName = "";
		switch (job) {
		case 1:
			sSoldierName = "骑士";
			break;
		case 2:
			sSoldierName = "弓箭手";
			break;
		case 3:
			sSoldierName = "火炮手";
			break;
		}
		return sSoldierName;
	}

	/** 单人最大兵力数 */
	public static final int capacityBase = 50;

	/**
	 * Seeds maxUnits below; that copy is made once at class load, so reassigning maxUnits later
	 * leaves this constant at 8.
	 */
	public static final int capacityMax = 8;
	/** 兵量限制 */
	public static final int capacityLimit = 80;
	/** 修正值 */
	public static final float unitRatio = 0.8F;
	/** 总数上限 */
	public static int maxUnits = capacityMax;
	/** 可带等级 */
	public static final int[] unitLevels = { 40, 60, 80 };
}
