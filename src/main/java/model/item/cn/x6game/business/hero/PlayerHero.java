/*
 * Holds one hero's growth, combat stats, training progress, equipment and naming data as
 * independent fields, each with a getter and a setter. Base and runtime stats are separate fields:
 * setting a base value does not recompute the matching runtime value, so callers must update both
 * when both should change. Every setter dispatches a PropertyChangeEvent with the field name, old
 * value and new value before storing the new value, and no setter validates or compares, so
 * repeated or out-of-range values are still announced. Only the equips array is held by reference.
 */
package model.item.cn.x6game.business.hero;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

/**
 * PlayerHero物件的实体。
 *
 * PlayerHero具有以下属性：
 *
 * growth: i, 成长级
 *
 * health: i, 生命值
 *
 * status: i, 状态
 *
 * exp: i, 经验值
 *
 * level:  i, 等级
 *
 * baseAtk: i, 初始攻击
 *
 * baseDef: i, 初始防御
 *
 * baseForce: i, 初始体力
 *
 * baseAgile: i, 初始敏捷
 *
 * runtimeAtk: i, 运行时攻击
 *
 * runtimeDef: i, 运行时防御
 *
 * runtimeForce: i, 运行时体力
 *
 * runtimeAgile: i, 运行时敏捷
 *
 * soldierNum: i, 士兵数量
 *
 * trainFinishTime: i, 训练结束时间
 *
 * trainExp: i, 剩余训练经验
 *
 * equips: s[], 装备
 *
 * name: s, 名字
 *
 * growthUpTimes: i, 成长提升次数
 *
 * strengthTimes: i, 强化次数
 *
 * upgradeTimes: i, 升级次数
 *
 * isDef: b, 防守标记
 *
 * trainHour: f, 练习小时
 *
 * fightUid: s, 对战的时候用的uid
 *
 * PlayerHero具有以下事件：
 *
 * PropertyChangeEvent.PROPERTY_CHANGE: 属性变化的时候会触发。
 *
 */
public class PlayerHero extends OwnedItem {
    protected int growth = 0;;
    protected int health = 0;
    protected int status = 0;
    protected int exp = 0;
    protected int level = 0;
    protected int baseAtk = 0;
    protected int baseDef = 0;
    protected int baseForce = 0;
    protected int baseAgile = 0;
    protected int runtimeAtk = 0;
    protected int runtimeDef = 0;
    protected int runtimeForce = 0;
    protected int runtimeAgile = 0;
    protected int  soldierNum = 0;
    /**
     * Training state is spread over trainFinishTime (a long), trainExp and trainHour (a float); no
     * method here links them, so each must be set on its own.
     */
    protected long trainFinishTime= 0;
    protected int trainExp = 0;
    /**
     * Null until setEquips runs; getEquips returns the stored array itself, so changing an element
     * through it alters this hero with no event.
     */
    protected String[] equips = null;
    protected int growthUpTimes = 0;
    protected int strengthTimes = 0;
    protected int upgradeTimes = 0;
    /**
     * The getter is named getIsDef, following the field name, so callers that look for boolean
     * getters with an is prefix will not find it.
     */
    protected boolean isDef = false;
    /**
     * A float, so setTrainHour(1.5f) stores 1.5 and the event carries the float values before and
     * after.
     */
    protected float trainHour = 0;
    protected String name = null;
    protected String fightUid = null;

    public PlayerHero(String itemID) {
        super(itemID);
        // Set after super(itemID), overriding any ownerProperty value the OwnedItem constructor
        // left.
        ownerProperty = "playerHeros";
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int value) {
        dispatchEvent(new PropertyChangeEvent("growth", growth, value, this));
        growth = value;
    }
    public int getHealth() {
        return health;
    }

    public void setHealth(int value) {
        dispatchEvent(new PropertyChangeEvent("health", health, value, this));
        health = value;
    }
    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        dispatchEvent(new PropertyChangeEvent("status", status, value, this));
        status = value;
    }
    public int getExp() {
        return exp;
    }

    public void setExp(int value) {
        dispatchEvent(new PropertyChangeEvent("exp", exp, value, this));
        exp = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        // Example: with level 4, setLevel(5) dispatches an event carrying "level", 4 and 5, and a
        // listener run during that dispatch still gets 4 from getLevel; only afterwards does the
        // field become 5.
        dispatchEvent(new PropertyChangeEvent("level", level, value, this));
        level = value;
    }

    public int getBaseAtk() {
        return baseAtk;
    }

    public void setBaseAtk(int value) {
        dispatchEvent(new PropertyChangeEvent("baseAtk", baseAtk, value, this));
        // Writes baseAtk only; runtimeAtk keeps its value until setRuntimeAtk is called.
        baseAtk = value;
    }

    public int getBaseDef() {
        return baseDef;
    }

    public void setBaseDef(int value) {
        dispatchEvent(new PropertyChangeEvent("baseDef", baseDef, value, this));
        baseDef = value;
    }

    public int getBaseForce() {
        return baseForce;
    }

    public void setBaseForce(int value) {
        dispatchEvent(new PropertyChangeEvent("baseForce", baseForce, value, this));
        baseForce = value;
    }

    public int getBaseAgile() {
        return baseAgile;
    }

    public void setBaseAgile(int value) {
        dispatchEvent(new PropertyChangeEvent("baseAgile", baseAgile, value, this));
        baseAgile = value;
    }

    public int getRuntimeAtk() {
        return runtimeAtk;
    }

    public void setRuntimeAtk(int value) {
        dispatchEvent(new PropertyChangeEvent("runtimeAtk", runtimeAtk, value, this));
        runtimeAtk = value;
    }

    public int getRuntimeDef() {
        return runtimeDef;
    }

    public void setRuntimeDef(int value) {
        dispatchEvent(new PropertyChangeEvent("runtimeDef", runtimeDef, value, this));
        runtimeDef = value;
    }

    public int getRuntimeForce() {
        return runtimeForce;
    }

    public void setRuntimeForce(int value) {
        dispatchEvent(new PropertyChangeEvent("runtimeForce", runtimeForce, value, this));
        runtimeForce = value;
    }

    public int getRuntimeAgile() {
        return runtimeAgile;
    }

    public void setRuntimeAgile(int value) {
        dispatchEvent(new PropertyChangeEvent("runtimeAgile", runtimeAgile, value, this));
        runtimeAgile = value;
    }
    public int getSoldierNum() {
        return soldierNum;
    }

    public void setSoldierNum(int value) {
        dispatchEvent(new PropertyChangeEvent("soldierNum", soldierNum, value, this));
        // Any int is accepted, including 0 or a negative count, since nothing here checks the
        // value.
        soldierNum = value;
    }
    public long getTrainFinishTime() {
        return trainFinishTime;
    }

    public void setTrainFinishTime(long value) {
        dispatchEvent(new PropertyChangeEvent("trainFinishTime", trainFinishTime, value, this));
        trainFinishTime = value;
    }
    public int getTrainExp() {
        return trainExp;
    }

    public void setTrainExp(int value) {
        // trainExp is its own counter; setting it leaves exp and level unchanged.
        dispatchEvent(new PropertyChangeEvent("trainExp", trainExp, value, this));
        trainExp = value;
    }

    public String[] getEquips() {
        return equips;
    }

    public void setEquips(String[] value) {
        dispatchEvent(new PropertyChangeEvent("equips", equips, value, this));
        equips = value;
    }

    public int getGrowthUpTimes() {
        return growthUpTimes;
    }

    public void setGrowthUpTimes(int value) {
        dispatchEvent(new PropertyChangeEvent("growthUpTimes", growthUpTimes, value, this));
        growthUpTimes = value;
    }

    public int getStrengthTimes() {
        return strengthTimes;
    }

    public void setStrengthTimes(int value) {
        dispatchEvent(new PropertyChangeEvent("strengthTimes", strengthTimes, value, this));
        strengthTimes = value;
    }

    public int getUpgradeTimes() {
        return upgradeTimes;
    }

    public void setUpgradeTimes(int value) {
        dispatchEvent(new PropertyChangeEvent("upgradeTimes", upgradeTimes, value, this));
        upgradeTimes = value;
    }

    public boolean getIsDef() {
        return isDef;
    }

    public void setIsDef(boolean value) {
        dispatchEvent(new PropertyChangeEvent("isDef", isDef, value, this));
        isDef = value;
    }

    public float getTrainHour() {
        return trainHour;
    }

    public void setTrainHour(float value) {
        dispatchEvent(new PropertyChangeEvent("trainHour", trainHour, value, this));
        trainHour = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        dispatchEvent(new PropertyChangeEvent("name", name, value, this));
        name = value;
    }

    public String getFightUid() {
        return fightUid;
    }

    public void setFightUid(String value) {
        dispatchEvent(new PropertyChangeEvent("fightUid", fightUid, value, this));
        // fightUid is a separate string from the id passed to the constructor; setting it only
        // replaces this field.
        fightUid = value;
    }

}
