/*
 * Shared game constants and tunables. The final fields are fixed at compile time and are inlined
 * into any class that reads them. The non-final statics, such as heroLimit and all the ranking
 * settings, can be reassigned at runtime by any code, and every reader then sees the last written
 * value.
 */
package cn.belranex.common.event;

/**
 * 基本环境配置
 */
public class GameConfig
{

    /** 属性特殊系数 */
    public static final float ratioScale = 10;

    /** 职业冷勇 */
    public static final int typeOne = 1;

    /** 职业勇暗 */
    public static final int typeTwo = 2;

    /** 职业暗冷 */
    public static final int typeThree = 3;

    /** 前面区域 */
    public static final int levelOne = 1;

    /** 后面区域 */
    public static final int levelTwo = 2;

    /** 分割符1 */
    public static final String separatorAt = "@";

    /** 分割符2 */
    public static final String separatorBar = "|";

    /** 名字的最大长度 */
    public static final int nameLength = 12;

    /** 背包容量（格数） */
    public static final int BAG_CAPACITY = 50;

    /** 邮箱容量 */
    public static final int MAX_MAIL_COUNT = 50;

    /** 等级上限 */
    public static final int maxLevel = 240;

    /** 武将上限 */
    public static int heroLimit = 3;

    /** 武将成长上限 */
    public static int growthCap = 100;

    /** 武将体力上限 */
    public static int strengthCap = 100;

    /** 教练场初始等级训练时间 */
    public static int trainTime = 15;

    /** 等级排行 */
    public static int rankOne = 1;

    /**
     * Companion to rankOne with value 2; like the other ranking fields it is mutable.
     */
    public static int rankTwo = 2;

    /** 排行归档时间 */
    public static int rankTimeLimit = 23;

    /** 等级 */
    public static String rankKeyOne = "1";
    /** 武将数量 */
    public static String rankKeyTwo = "2";
    /** 人口 */
    public static String rankKeyThree = "3";
    /** 排行大小 */
    public static int rankSize = 500;
    /** 重排排行页数 */
    public static int rankPage = 5;
    /** 排行key中用 */
    public static String rankType = "ranking";
    /** 等级排行最低显示 */
    public static int rankLevel = 4;

    /** 排行最多 */
    public static int rankMax = 12;

    /**
     * Lower ranking bound next to rankMax (12); both can be reassigned at runtime.
     */
    public static int rankMin = 6;

    /**
     * Step value 2, kept non-final alongside rankMin and rankMax.
     */
    public static int rankStep = 2;

}
