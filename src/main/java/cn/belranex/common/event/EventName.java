package cn.belranex.common.event;

/**
 * 事件名
 */
public class EventName {
    /** 物品删除 */
    public static final String itemRemove = "itemRemove";
    /** 物品增加 */
    public static final String itemAdd = "itemAdd";
    /** 领主经验发生变化 */
    public static final String lordExp = "lordExp";
    /** 武将经验发生变化 */
    public static final String heroExp = "heroExp";
    /** 武将成长变化 */
    public static final String heroGrowthUp = "heroGrowthUp";
    /** 武将体力发生变化 */
    public static final String heroStrength = "heroStrength";
    /** 武将升级 */
    public static final String heroUpgrade = "heroUpgrade";
    /** 删除武将 */
    public static final String heroRemove = "heroRemove";
    /** 招募武将 */
    public static final String heroRecruit = "heroRecruit";
    /** 开始建筑 */
    public static final String buildingBuild = "buildingBuild";
    /** 建筑升级 */
    public static final String buildingUpLevel = "buildingUpLevel";
    /** 删除领主建筑 */
    public static final String buildingRemove = "buildingRemove";
    /** 新增岛 */
    public static final String islandAdd = "islandAdd";
    /** 增加岛经验 */
    public static final String islandAddExp = "islandAddExp";
    /** 减少岛经验 */
    public static final String islandSubExp = "islandSubExp";
    /** 领主钱扣除 */
    public static final String subMoney = "subMoney";
    /** 领主钱增加 */
    public static final String addMoney = "addMoney";
    /** 属性点 */
    public static final String attrPoint = "attrPoint";

}
