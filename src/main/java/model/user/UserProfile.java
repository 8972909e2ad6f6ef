/*
 * Holds one player's game state as a bean: plain scalar fields for progress, resources, trade,
 * rankings, timers and platform identifiers, plus sixteen ItemsCollection fields for owned lists
 * such as buildings, heroes, mails and friends. Every scalar setter first dispatches a
 * PropertyChangeEvent carrying the property name, the current value and the incoming value, and
 * only then assigns the field. The collection setters only swap the reference and dispatch
 * nothing. Construction passes the owner flag to AbstractUserProfile and then calls
 * createItemCollection, which registers each collection under its field name with a dotted item
 * class name. No setter validates, clamps or compares values.
 */
package model.user;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.AbstractUserProfile;

/**
 * Final, so createItemCollection cannot be overridden again below this class; dispatchEvent and
 * addCollection come from AbstractUserProfile.
 */
public final class UserProfile extends AbstractUserProfile
{
/** 玩家昵称 **/
    protected String name = null;

    /** 玩家经验 **/
    protected int exp = 0;
    /** 玩家力量 **/
    protected int power = 0;
    /** 玩家政治 **/
    protected int polity = 0;
    /** 玩家活力 **/
    protected int actionPower = 0;
    /** 玩家荣耀值 **/
    protected int honor = 0;

    /** 玩家5*5航道信息 这里用逻辑编号 **/
    protected String[][] hole = null;

    /** !资源相关部分 **/
    protected int gold = 0;
    /**
     * Gold above and wood, mine, crop and people here are plain ints with no bounds; their setters
     * never check them against the matching Max fields below, so any cap must be applied by the
     * caller before setting.
     */
    protected int wood = 0;
    protected int mine = 0;
    protected int crop = 0;
    protected int people = 0;

    /**
     * The caps are stored independently of the current amounts; soldierMax has no matching
     * current-amount field in this class.
     */
    protected int goldMax = 0;
    protected int peopleMax = 0;
    protected int soldierMax = 0;
    protected int woodMax = 0;
    protected int mineMax = 0;
    protected int cropMax = 0;

    // 上次增加人口
    protected long lastAddPeopleTime = 0L;
    // 上次增加金条的时间
    protected long lastAddGoldTime = 0L;

    // 贸易相关
    protected int tradeStatus = 0; // 状态
    // 0 没有交易
    // 1 在装载货物 2 进行交易
    protected String[] tradeTarget = null; // 交易目标
    /**
     * Stored as a long with no unit fixed by this class; it is only compared or read elsewhere.
     */
    protected long tradeFinishTime = 0L; // 结束时间
    /**
     * Kept separately from gold, so changing one never changes the other here.
     */
    protected int tradeGoldPrize = 0; // 交易时花的金币

    // !资源相关部分结束

    // 点卷相关
    protected int coupon = 0;
    // 元宝相关
    protected int yuanbao = 0;
    // 洗属性点数
    protected int attrPoint = 0;

    // 动态的政治、动态的力量
    protected int runtimePower = 0;
    /**
     * runtimePower and runtimePolity are separate from power and polity; no code in this class
     * derives one pair from the other, so they change only through their own setters.
     */
    protected int runtimePolity = 0;
    // 个人岛屿繁荣度
    protected int islandProsperity = 0;
    // 个人岛屿等级
    protected int islandLevel = 0;

    // 玩家当前状态
    protected int status = 0;

    // 记录玩家最后一次战斗的所选择出船的所有将领
    protected String[] lastWarHeros = null;

    //性别
    protected boolean gender = false;    //   true male     false female

    // 船等级
    protected int shipLevel = 0;
    // 贸易次数
    protected int tradeTimes = 0;

    // 收藏
    protected String collectionsInfo = null;

    // 是否是防守中的对象 true防守  false正常
    protected boolean isDef = false;

    //最后一次增加活力的时间
    protected long lastAddActionPowerTime = 0L;

    // 答题时间
    protected long questionTime = 0L;
    // 上次登陆时间
    protected double lastLoginTime = 0.0;
    // 每日奖励时间
    protected long dailyPrizeTime = 0L;
    // mac地址
    protected String mac = null;

    // 上次更新的排行榜名次

    // 等级排行
    protected int levelRanking = 0;
    // 海战级数排行
    protected int shipRanking = 0;
    // PVP排行

    // PVP胜败
    protected int PVPRanking = 0;
    /**
     * PVPWinTimes and PVPAllTimes are separate counters; this class does not keep wins at or below
     * the total, so any win-rate calculation must guard against a total of 0.
     */
    protected int PVPWinTimes = 0;
    protected int PVPAllTimes = 0;

    // !!临时变量 当前海战等级 也就是shipLevel的另一个体现
    protected double shipLevelTime = 0;

    // !!临时变量 当前活跃等级
    protected int activeLevel = 0;
    // !!临时变量 当前活跃行动的次数
    protected int activeNum = 0;
    // !!临时变量 上次活动行动的时间
    protected long lastActiveTime = 0;

    /** 登录奖励设置,到哪一天奖励了 **/
    protected int loginPrizeTimes = 0;
    /**
     * Set only through setContinueDays; nothing here resets or increments it, so counting
     * consecutive days is left to callers.
     */
    protected int continueDays = 0;

    //注册时间
    protected long registerTime = 0L;

    //当前擂台岛屿类型
    protected int historyIslandLevel  = 0;

    // 岛屿新手引导是否完成
    protected boolean isHistoryGuidOver = false;
    // 上次侦察时间
    protected long fightNoticeTime = 0;
    // 侦察道具个数
    protected int fightNoticeItem = 0;
    // 侦察次数
    protected int fightNoticeTimes = 0;
    // 上次掠夺时间
    protected long fightSeizeTime = 0;
    // 掠夺次数
    protected int fightSeizeTimes = 0;
    // 掠夺道具个数
    protected int fightSeizeItem = 0;
    // 战报数量
    protected int fightMsgNum = 0;

    //玩家目前坐标
    protected String XY = null;

    // 用户平台验证
    protected long platformValidate = 0;
    // 平台uid
    protected String platformUid = null;
    // 平台sid
    protected String platformSid = null;

    // 刷新随机岛屿的时间
    protected long randomIslandTime = 0L;
    // 资源岛的位置
    protected String[] resXY = null;

    // 上次心跳的时间差
    protected int heartbeat = 0;

    /** 数据集合 **/
public ItemsCollection playerBuildings = new ItemsCollection();
    /**
     * The collection fields are public and created eagerly by field initializers, which run right
     * after the superclass constructor returns and before createItemCollection is called, so they
     * are non-null at registration time unless a setter later replaces them.
     */
    public ItemsCollection playerIslands = new ItemsCollection();
    public ItemsCollection playerTasks = new ItemsCollection();
    public ItemsCollection playerItems = new ItemsCollection();
    public ItemsCollection playerHeros = new ItemsCollection();
    public ItemsCollection playerSoldiers = new ItemsCollection();
    public ItemsCollection tavernHeros = new ItemsCollection();
    public ItemsCollection playerMails = new ItemsCollection();
    public ItemsCollection playerBuffs = new ItemsCollection();
    public ItemsCollection fightPVEs = new ItemsCollection();
    public ItemsCollection fightPVPs = new ItemsCollection();
    public ItemsCollection friends = new ItemsCollection();
    public ItemsCollection playerMessages = new ItemsCollection();
    public ItemsCollection fightNotices = new ItemsCollection();
    public ItemsCollection platformFriends = new ItemsCollection();
    public ItemsCollection activityPrizes = new ItemsCollection();

    /**
     * @return 用户昵称
     * 
     * @preserve
     */
public String getName()
    {
        return name;
    }

    /**
     * @param name 用户昵称
     * 
     * @preserve
     */
    public void setName(String name)
    {
        // The event gets the name string, the field's current value, the new value and a fourth
        // argument that every setter here passes as null; the name string matches the field name
        // exactly.
        this.dispatchEvent(new PropertyChangeEvent("name",this.name,name,null));
        // Assignment comes after dispatch, so if dispatchEvent throws, the exception propagates
        // and the field keeps its old value.
        this.name = name;
    }

    /**
     * @return 经验
     * 
     * @preserve
     */
    public int getExp()
    {
        return exp;
    }

    /**
     * @param exp 经验
     * 
     * @preserve
     */
    public void setExp(int exp)
    {
        // Old and new values are not compared, so setting the same exp again still builds and
        // dispatches an event.
        this.dispatchEvent(new PropertyChangeEvent("exp",this.exp,exp,null));
        this.exp = exp;
    }

    /**
     * @return 力量
     * 
     * @preserve
     */
    public int getPower()
    {
        return power;
    }

    /**
     * @param power 力量
     * 
     * @preserve
     */
    public void setPower(int power)
    {
        // Negative or very large values are accepted as given; no range check happens here.
        this.dispatchEvent(new PropertyChangeEvent("power",this.power,power,null));
        this.power = power;
    }

    /**
     * @return 政治
     * 
     * @preserve
     */
    public int getPolity()
    {
        return polity;
    }

    /**
     * @param polity 政治
     * 
     * @preserve
     */
    public void setPolity(int polity)
    {
        // Like all setters here, this one dispatches on every call; a caller that updates polity
        // in a loop sends one event per call.
        this.dispatchEvent(new PropertyChangeEvent("polity",this.polity,polity,null));
        this.polity = polity;
    }

    /**
     * @return 行动力
     * 
     * @preserve
     */
    public int getActionPower()
    {
        return actionPower;
    }

    /**
     * @param actionPower 行动力
     * 
     * @preserve
     */
    public void setActionPower(int actionPower)
    {
        this.dispatchEvent(new PropertyChangeEvent("actionPower",this.actionPower,actionPower,null));
        this.actionPower = actionPower;
    }

    /**
     * @return 荣誉值
     * 
     * @preserve
     */
    public int getHonor()
    {
        return honor;
    }

    /**
     * @param honor 荣誉值
     * 
     * @preserve
     */
    public void setHonor(int honor)
    {
        this.dispatchEvent(new PropertyChangeEvent("honor",this.honor,honor,null));
        this.honor = honor;
    }

    /**
     * @return 5*5航道
     * 
     * @preserve
     */
    public String[][] getHole()
    {
        return hole;
    }

    /**
     * @param hole 5*5航道
     * 
     * @preserve
     */
    public void setHole(String[][] hole)
    {
        // Old and new array references are passed in the event; editing elements of the stored
        // array in place dispatches nothing, and passing back the same array after editing it
        // yields an event whose old and new values are one object.
        this.dispatchEvent(new PropertyChangeEvent("hole",this.hole,hole,null));
        this.hole = hole;
    }

    /** -------------------! 资源字段 --------------------- **/
/**
     * @return 金币
     * 
     * @preserve
     */
public int getGold()
    {
        return gold;
    }

    /**
     * @param gold 金币
     * 
     * @preserve
     */
    public void setGold(int gold)
    {
        // Gold may be set above goldMax or below 0; the setter only reports and stores the value.
        this.dispatchEvent(new PropertyChangeEvent("gold",this.gold,gold,null));
        this.gold = gold;
    }

    /**
     * @return 木头
     * 
     * @preserve
     */
    public int getWood()
    {
        return wood;
    }

    /**
     * @param wood 木头
     * 
     * @preserve
     */
    public void setWood(int wood)
    {
        this.dispatchEvent(new PropertyChangeEvent("wood",this.wood,wood,null));
        this.wood = wood;
    }

    /**
     * @return 石头
     * 
     * @preserve
     */
    public int getMine()
    {
        return mine;
    }

    /**
     * @param mine 石头
     * 
     * @preserve
     */
    public void setMine(int mine)
    {
        this.dispatchEvent(new PropertyChangeEvent("mine",this.mine,mine,null));
        this.mine = mine;
    }

    /**
     * @return 粮草
     * 
     * @preserve
     */
    public int getCrop()
    {
        return crop;
    }

    /**
     * @param crop 粮草
     * 
     * @preserve
     */
    public void setCrop(int crop)
    {
        this.dispatchEvent(new PropertyChangeEvent("crop",this.crop,crop,null));
        this.crop = crop;
    }

    /**
     * @return 人口：未分配的闲置人口
     * 
     * @preserve
     */
    public int getPeople()
    {
        return people;
    }

    /**
     * @param people 人口：未分配的闲置人口
     * 
     * @preserve
     */
    public void setPeople(int people)
    {
        // Only the count passed in is stored; nothing here ties people to peopleMax or to
        // lastAddPeopleTime.
        this.dispatchEvent(new PropertyChangeEvent("people",this.people,people,null));
        this.people = people;
    }

    /**
     * @return 金币最大值
     * 
     * @preserve
     */
    public int getGoldMax()
    {
        return goldMax;
    }

    /**
     * @param goldMax 金币最大值
     * 
     * @preserve
     */
    public void setGoldMax(int goldMax)
    {
        // Lowering goldMax below the current gold does not reduce gold; both stay as set.
        this.dispatchEvent(new PropertyChangeEvent("goldMax",this.goldMax,goldMax,null));
        this.goldMax = goldMax;
    }

    /**
     * @return 人口最大值
     * 
     * @preserve
     */
    public int getPeopleMax()
    {
        return peopleMax;
    }

    /**
     * @param peopleMax 人口最大值
     * 
     * @preserve
     */
    public void setPeopleMax(int peopleMax)
    {
        this.dispatchEvent(new PropertyChangeEvent("peopleMax",this.peopleMax,peopleMax,null));
        this.peopleMax = peopleMax;
    }

    /**
     * @return 兵力最大值
     * 
     * @preserve
     */
    public int getSoldierMax()
    {
        return soldierMax;
    }

    /**
     * @param soldierMax 兵力最大值
     * 
     * @preserve
     */
    public void setSoldierMax(int soldierMax)
    {
        this.dispatchEvent(new PropertyChangeEvent("soldierMax",this.soldierMax,soldierMax,null));
        this.soldierMax = soldierMax;
    }

    /**
     * @return 木材最大值
     * 
     * @preserve
     */
    public int getWoodMax()
    {
        return woodMax;
    }

    /**
     * @param woodMax 木材最大值
     * 
     * @preserve
     */
    public void setWoodMax(int woodMax)
    {
        this.dispatchEvent(new PropertyChangeEvent("woodMax",this.woodMax,woodMax,null));
        this.woodMax = woodMax;
    }

    /**
     * @return 铁矿最大值
     * 
     * @preserve
     */
    public int getMineMax()
    {
        return mineMax;
    }

    /**
     * @param mineMax 铁矿最大值
     * 
     * @preserve
     */
    public void setMineMax(int mineMax)
    {
        this.dispatchEvent(new PropertyChangeEvent("mineMax",this.mineMax,mineMax,null));
        this.mineMax = mineMax;
    }

    /**
     * @return 粮草最大值
     * 
     * @preserve
     */
    public int getCropMax()
    {
        return cropMax;
    }

    /**
     * @param cropMax 粮草最大值
     * 
     * @preserve
     */
    public void setCropMax(int cropMax)
    {
        this.dispatchEvent(new PropertyChangeEvent("cropMax",this.cropMax,cropMax,null));
        this.cropMax = cropMax;
    }

    /**
     * @return 最后一次计算人口的时间搓
     * 
     * @preserve
     */
    public long getLastAddPeopleTime()
    {
        return lastAddPeopleTime;
    }

    /**
     * @param lastAddPeopleTime 最后一次计算人口的时间搓
     * 
     * @preserve
     */
    public void setLastAddPeopleTime(long lastAddPeopleTime)
    {
        // The timestamp is a long; this class never reads it, so the unit and the growth
        // calculation based on it belong to callers.
        this.dispatchEvent(new PropertyChangeEvent("lastAddPeopleTime",this.lastAddPeopleTime,lastAddPeopleTime,null));
        this.lastAddPeopleTime = lastAddPeopleTime;
    }

    /**
     * @return 最后一次计算金砖的时间搓
     * 
     * @preserve
     */
    public long getLastAddGoldTime()
    {
        return lastAddGoldTime;
    }

    /**
     * @param lastAddGoldTime 最后一次计算金砖的时间搓
     * 
     * @preserve
     */
    public void setLastAddGoldTime(long lastAddGoldTime)
    {
        // Stored with no check that it moves forward in time; an earlier value is accepted.
        this.dispatchEvent(new PropertyChangeEvent("lastAddGoldTime",this.lastAddGoldTime,lastAddGoldTime,null));
        this.lastAddGoldTime = lastAddGoldTime;
    }

    /**
     * @return 交易的状态
     * 
     * @preserve
     */
    public int getTradeStatus()
    {
        return tradeStatus;
    }

    /**
     * @param tradeStatus 交易的状态
     * 
     * @preserve
     */
    public void setTradeStatus(int tradeStatus)
    {
        // Any int is accepted, not only the codes listed by the field; callers must keep the value
        // within the codes they handle.
        this.dispatchEvent(new PropertyChangeEvent("tradeStatus",this.tradeStatus,tradeStatus,null));
        this.tradeStatus = tradeStatus;
    }

    /**
     * @return 交易目标
     * 
     * @preserve
     */
    public String[] getTradeTarget()
    {
        return tradeTarget;
    }

    /**
     * @param tradeTarget 交易目标
     * 
     * @preserve
     */
    public void setTradeTarget(String[] tradeTarget)
    {
        // As with setHole, only the array reference is kept and reported; later element edits send
        // no event.
        this.dispatchEvent(new PropertyChangeEvent("tradeTarget",this.tradeTarget,tradeTarget,null));
        this.tradeTarget = tradeTarget;
    }

    /**
     * @return 交易结束的时间
     * 
     * @preserve
     */
    public long getTradeFinishTime()
    {
        return tradeFinishTime;
    }

    /**
     * @param tradeFinishTime 交易结束的时间
     * 
     * @preserve
     */
    public void setTradeFinishTime(long tradeFinishTime)
    {
        // No check ties this to tradeStatus; a finish time may be set while the status says no
        // trade is running.
        this.dispatchEvent(new PropertyChangeEvent("tradeFinishTime",this.tradeFinishTime,tradeFinishTime,null));
        this.tradeFinishTime = tradeFinishTime;
    }

    /**
     * @return 交易时花的金币
     * 
     * @preserve
     */
    public int getTradeGoldPrize()
    {
        return tradeGoldPrize;
    }

    /**
     * @param tradeGoldPrize 交易时花的金币
     * 
     * @preserve
     */
    public void setTradeGoldPrize(int tradeGoldPrize)
    {
        // Updated independently of gold, so the spent amount and the remaining gold are two
        // separate writes for a caller.
        this.dispatchEvent(new PropertyChangeEvent("tradeGoldPrize",this.tradeGoldPrize,tradeGoldPrize,null));
        this.tradeGoldPrize = tradeGoldPrize;
    }

    /** --------------------! 资源字段结束 --------------------- **/

    /**
     * @return 点卷
     * 
     * @preserve
     */
    public int getCoupon()
    {
        return coupon;
    }

    /**
     * @param coupon 点卷
     * 
     * @preserve
     */
    public void setCoupon(int coupon)
    {
        // coupon and yuanbao below are separate int balances with the same dispatch-then-assign
        // pattern and no lower bound.
        this.dispatchEvent(new PropertyChangeEvent("coupon", this.coupon, coupon, null));
        this.coupon = coupon;
    }

    /**
     * @return 元宝
     * 
     * @preserve
     */
    public int getYuanbao()
    {
        return yuanbao;
    }

    /**
     * @param yuanbao 元宝
     * 
     * @preserve
     */
    public void setYuanbao(int yuanbao)
    {
        this.dispatchEvent(new PropertyChangeEvent("yuanbao", this.yuanbao, yuanbao, null));
        this.yuanbao = yuanbao;
    }

    /**
     * @return 洗属性点数
     * 
     * @preserve
     */
    public int getAttrPoint()
    {
        return attrPoint;
    }

    /**
     * @param attrPoint 洗属性点数
     * 
     * @preserve
     */
    public void setAttrPoint(int attrPoint)
    {
        // Negative values are accepted, so a caller spending points must check the balance itself.
        this.dispatchEvent(new PropertyChangeEvent("attrPoint", this.attrPoint, attrPoint, null));
        this.attrPoint = attrPoint;
    }

    /**
     * @return 当前力量
     * 
     * @preserve
     */
    public int getRuntimePower()
    {
        return runtimePower;
    }

    /**
     * @param runtimePower 当前力量
     * 
     * @preserve
     */
    public void setRuntimePower(int runtimePower)
    {
        // Setting runtimePower leaves power untouched, and setPower leaves this field untouched.
        this.dispatchEvent(new PropertyChangeEvent("runtimePower", this.runtimePower, runtimePower, null));
        this.runtimePower = runtimePower;
    }

    /**
     * @return 当前政治
     * 
     * @preserve
     */
    public int getRuntimePolity()
    {
        return runtimePolity;
    }

    /**
     * @param runtimePolity 当前政治
     * 
     * @preserve
     */
    public void setRuntimePolity(int runtimePolity)
    {
        this.dispatchEvent(new PropertyChangeEvent("runtimePolity", this.runtimePolity, runtimePolity, null));
        this.runtimePolity = runtimePolity;
    }

    /**
     * Returns the stored value directly; unlike most accessors here it has no doc comment, but it
     * behaves the same way.
     */
    public int getIslandProsperity()
    {
        return this.islandProsperity;
    }
    
    /**
     * @param islandProsperity 个人岛屿当前繁荣度
     * @preserve
     */
    public void setIslandProsperity(int islandProsperity)
    {
        // The prosperity value is not tied to islandLevel; changing one never changes the other in
        // this class.
        this.dispatchEvent(new PropertyChangeEvent("islandProsperity", this.islandProsperity, islandProsperity, null));
        this.islandProsperity = islandProsperity;
    }

    public int getIslandLevel()
    {
        return this.islandLevel;
    }
     
    /**
     * @param islandLevel 个人岛屿等级
     * @preserve
     */
    public void setIslandLevel(int islandLevel)
    {
        this.dispatchEvent(new PropertyChangeEvent("islandLevel", this.islandLevel, islandLevel, null));
        this.islandLevel = islandLevel;
    }

    public int getStatus()
    {
        return this.status;
    }
 
    /**
     * @param status 玩家状态 ： 0 正常 1 战斗中（出征中） 2 副本中 10 死亡
     * @preserve
     */
    public void setStatus(int status)
    {
        // Any int is stored, not only the codes in the doc comment; listeners receive whatever
        // value is passed.
        this.dispatchEvent(new PropertyChangeEvent("status", this.status, status, null));
        this.status = status;
    }

    /**
     * 用来记录玩家最后一次战斗的所选择出船的所有将领
     * 
     * @return lastWarHeros 战斗会选择出船的英雄
     * 
     * @preserve
     */
    public String[] getLastWarHeros()
    {
        return lastWarHeros;
    }

    /**
     * 用来记录玩家最后一次战斗的所选择出船的所有将领
     * 
     * @param lastWarHeros 战斗会选择出船的英雄
     * 
     * @preserve
     */
    public void setLastWarHeros(String[] lastWarHeros)
    {
        // null is accepted and stored; getLastWarHeros then returns null, so callers must check
        // before iterating.
        this.dispatchEvent(new PropertyChangeEvent("lastWarHeros", this.lastWarHeros, lastWarHeros, null));
        this.lastWarHeros = lastWarHeros;
    }

    /**
     * @return 玩家性别(显示主角UI) 1 man 0 woman
     * 
     * @preserve
     */
    public boolean getGender()
    {
        return this.gender;
    }

    /**
     * @param gender 玩家性别(显示主角UI) 1 man 0 woman
     * 
     * @preserve
     */
    public void setGender(boolean gender)
    {
        // The event carries boolean values; the doc comment's 1 and 0 correspond to true and false
        // here.
        this.dispatchEvent(new PropertyChangeEvent("gender", this.gender, gender, null));
        this.gender = gender;
    }

    /**
     * @return 玩家当前载人能力等级(船型等级)
     * 
     * @preserve
     */
    public int getShipLevel()
    {
        return this.shipLevel;
    }

    /**
     * @param shipLevel 玩家当前载人能力等级(船型等级)
     * 
     * @preserve
     */
    public void setShipLevel(int shipLevel)
    {
        this.dispatchEvent(new PropertyChangeEvent("shipLevel", this.shipLevel, shipLevel, null));
        this.shipLevel = shipLevel;
    }
    
    public int getTradeTimes()
    {
        return this.tradeTimes;
    }
    
    /**
     * @param tradeTimes 贸易次数(每天都会重新刷新)
     * 
     * @preserve
     */
    public void setTradeTimes(int tradeTimes)
    {
        // Nothing in this class resets the count daily; a daily refresh has to call this setter
        // with the reset value.
        this.dispatchEvent(new PropertyChangeEvent("tradeTimes", this.tradeTimes, tradeTimes, null));
        this.tradeTimes = tradeTimes;
    }

    public String getCollectionsInfo()
    {
        return this.collectionsInfo;
    }

    /**
     * @param collectionsInfo 玩家当前级别收藏信息
     * 
     * @preserve
     */
    public void setCollectionsInfo(String collectionsInfo)
    {
        // Held as a single string; its format is not parsed or checked here.
        this.dispatchEvent(new PropertyChangeEvent("collectionsInfo", this.collectionsInfo, collectionsInfo, null));
        this.collectionsInfo = collectionsInfo;
    }

    /**
     * The accessor is named getIsDef rather than isDef, and the event property name is the field
     * name isDef.
     */
    public boolean getIsDef(){
        return this.isDef;
    }

    public void setIsDef(boolean isDef){
        // The flag is stored independently of status; setting one does not change the other.
        this.dispatchEvent(new PropertyChangeEvent("isDef", this.isDef, isDef, null));
        this.isDef = isDef;
    }

    public long getLastAddActionPowerTime(){
        return this.lastAddActionPowerTime;
    }

    public void setLastAddActionPowerTime(long lastAddActionPowerTime){
        // Like the other timers, this long is only stored and reported; refill logic based on it
        // lives in callers.
        this.dispatchEvent(new PropertyChangeEvent("lastAddActionPowerTime", this.lastAddActionPowerTime, lastAddActionPowerTime, null));
        this.lastAddActionPowerTime = lastAddActionPowerTime;
    }

    public long getQuestionTime() {
        return this.questionTime;
    }

    public void setQuestionTime(long questionTime) {
        // Stored as a long with no check on its value.
        this.dispatchEvent(new PropertyChangeEvent("questionTime", this.questionTime, questionTime, null));
        this.questionTime = questionTime;
    }

    public double getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * Unlike the other timestamps, lastLoginTime is a double, so callers comparing it with a long
     * time value mix the two types.
     */
    public void setLastLoginTime(double lastLoginTime) {
        this.dispatchEvent(new PropertyChangeEvent("lastLoginTime", this.lastLoginTime, lastLoginTime, null));
        this.lastLoginTime = lastLoginTime;
    }
    
    public long getDailyPrizeTime()
    {
        return this.dailyPrizeTime;
    }

    public void setDailyPrizeTime(long dailyPrizeTime)
    {
        // No check keeps this value ahead of or behind lastLoginTime.
        this.dispatchEvent(new PropertyChangeEvent("dailyPrizeTime", this.dailyPrizeTime, dailyPrizeTime, null));
        this.dailyPrizeTime = dailyPrizeTime;
    }

    public String getMac()
    {
        return this.mac;
    }

    public void setMac(String mac)
    {
        // Held as a plain string; no format is checked.
        this.dispatchEvent(new PropertyChangeEvent("mac", this.mac, mac, null));
        this.mac = mac;
    }

    public int getLevelRanking(){
        return this.levelRanking;
    }

    public void setLevelRanking(int levelRanking){
        // Rankings are stored as given; this class never computes them from other fields.
        this.dispatchEvent(new PropertyChangeEvent("levelRanking", this.levelRanking, levelRanking, null));
        this.levelRanking = levelRanking;
    }

    public int getShipRanking(){
        return this.shipRanking;
    }

    public void setShipRanking(int shipRanking){
        this.dispatchEvent(new PropertyChangeEvent("shipRanking", this.shipRanking, shipRanking, null));
        this.shipRanking = shipRanking;
    }

    public int getPVPRanking(){
        return this.PVPRanking;
    }

    public void setPVPRanking(int PVPRanking){
        // The event name is the uppercase string PVPRanking, matching the field, so a listener
        // matching by name must use that exact spelling.
        this.dispatchEvent(new PropertyChangeEvent("PVPRanking", this.PVPRanking, PVPRanking, null));
        this.PVPRanking = PVPRanking;
    }

    public int getPVPWinTimes(){
        return this.PVPWinTimes;
    }

    public void setPVPWinTimes(int PVPWinTimes){
        // Incrementing wins here does not increment PVPAllTimes; each counter needs its own call.
        this.dispatchEvent(new PropertyChangeEvent("PVPWinTimes", this.PVPWinTimes, PVPWinTimes, null));
        this.PVPWinTimes = PVPWinTimes;
    }

    public int getPVPAllTimes(){
        return this.PVPAllTimes;
    }

    public void setPVPAllTimes(int PVPAllTimes){
        this.dispatchEvent(new PropertyChangeEvent("PVPAllTimes", this.PVPAllTimes, PVPAllTimes, null));
        this.PVPAllTimes = PVPAllTimes;
    }

    public double getShipLevelTime(){
        return this.shipLevelTime;
    }

    public void setShipLevelTime(double shipLevelTime){
        // A double, unlike the int shipLevel, and kept separately from it; setting one never
        // updates the other.
        this.dispatchEvent(new PropertyChangeEvent("shipLevelTime", this.shipLevelTime, shipLevelTime, null));
        this.shipLevelTime = shipLevelTime;
    }

    public int getActiveLevel(){
        return this.activeLevel;
    }

    public void setActiveLevel(int activeLevel){
        // activeLevel, activeNum and lastActiveTime are three separate setters; updating them
        // together takes three calls and sends three events.
        this.dispatchEvent(new PropertyChangeEvent("activeLevel", this.activeLevel, activeLevel, null));
        this.activeLevel = activeLevel;
    }

    public int getActiveNum(){
        return this.activeNum;
    }

    public void setActiveNum(int activeNum){
        this.dispatchEvent(new PropertyChangeEvent("activeNum", this.activeNum, activeNum, null));
        this.activeNum = activeNum;
    }

    public long getLastActiveTime(){
        return this.lastActiveTime;
    }

    public void setLastActiveTime(long lastActiveTime){
        this.dispatchEvent(new PropertyChangeEvent("lastActiveTime", this.lastActiveTime, lastActiveTime, null));
        this.lastActiveTime = lastActiveTime;
    }

    public int getLoginPrizeTimes(){
        return this.loginPrizeTimes;
    }

    public void setLoginPrizeTimes(int loginPrizeTimes){
        // Stored independently of continueDays; nothing here keeps the two in step.
        this.dispatchEvent(new PropertyChangeEvent("loginPrizeTimes", this.loginPrizeTimes, loginPrizeTimes, null));
        this.loginPrizeTimes = loginPrizeTimes;
    }

    public int getContinueDays(){
        return this.continueDays;
    }

    public void setContinueDays(int continueDays){
        this.dispatchEvent(new PropertyChangeEvent("continueDays", this.continueDays, continueDays, null));
        this.continueDays = continueDays;
    }

    public long getRegisterTime(){
        return this.registerTime;
    }

    public void setRegisterTime(long registerTime){
        // The registration time is stored without checking that it precedes other timestamps.
        this.dispatchEvent(new PropertyChangeEvent("registerTime", this.registerTime, registerTime, null));
        this.registerTime = registerTime;
    }

    public int getHistoryIslandLevel(){
        return this.historyIslandLevel;
    }

    public void setHistoryIslandLevel(int historyIslandLevel){
        // Any int is accepted as the current island type.
        this.dispatchEvent(new PropertyChangeEvent("historyIslandLevel", this.historyIslandLevel, historyIslandLevel, null));
        this.historyIslandLevel = historyIslandLevel;
    }
    
    public boolean getIsHistoryGuidOver()
    {
        return this.isHistoryGuidOver;
    }
    
    public void setIsHistoryGuidOver(boolean isHistoryGuidOver)
    {
        // The argument list wraps across two lines, but the event has the same four-argument form
        // as the other setters.
        this.dispatchEvent(new PropertyChangeEvent("isHistoryGuidOver", this.isHistoryGuidOver, isHistoryGuidOver
                , null));
        this.isHistoryGuidOver = isHistoryGuidOver;
    }
    
    public long getFightNoticeTime()
    {
        return this.fightNoticeTime;
    }
    
    public void setFightNoticeTime(long fightNoticeTime)
    {
        // fightNoticeTime, fightNoticeItem and fightNoticeTimes are separate fields; spending an
        // item does not change the count or time here.
        this.dispatchEvent(new PropertyChangeEvent("fightNoticeTime", this.fightNoticeTime, fightNoticeTime, null));
        this.fightNoticeTime = fightNoticeTime;
    }
    
    public int getFightNoticeItem()
    {
        return this.fightNoticeItem;
    }
    
    public void setFightNoticeItem(int fightNoticeItem)
    {
        this.dispatchEvent(new PropertyChangeEvent("fightNoticeItem", this.fightNoticeItem, fightNoticeItem, null));
        this.fightNoticeItem = fightNoticeItem;
    }
    
    public int getFightNoticeTimes()
    {
        return this.fightNoticeTimes;
    }
    
    public void setFightNoticeTimes(int fightNoticeTimes)
    {
        this.dispatchEvent(new PropertyChangeEvent("fightNoticeTimes", this.fightNoticeTimes, fightNoticeTimes, null));
        this.fightNoticeTimes = fightNoticeTimes;
    }
    
    public long getFightSeizeTime()
    {
        return this.fightSeizeTime;
    }
    
    public void setFightSeizeTime(long fightSeizeTime)
    {
        // The seize timer, count and item fields follow the same pattern as the notice fields and
        // are updated independently.
        this.dispatchEvent(new PropertyChangeEvent("fightSeizeTime", this.fightSeizeTime, fightSeizeTime, null));
        this.fightSeizeTime = fightSeizeTime;
    }
    
    public int getFightSeizeTimes()
    {
        return this.fightSeizeTimes;
    }
    
    public void setFightSeizeTimes(int fightSeizeTimes)
    {
        this.dispatchEvent(new PropertyChangeEvent("fightSeizeTimes", this.fightSeizeTimes, fightSeizeTimes, null));
        this.fightSeizeTimes = fightSeizeTimes;
    }
    
    public int getFightSeizeItem()
    {
        return this.fightSeizeItem;
    }
    
    public void setFightSeizeItem(int fightSeizeItem)
    {
        this.dispatchEvent(new PropertyChangeEvent("fightSeizeItem", this.fightSeizeItem, fightSeizeItem, null));
        this.fightSeizeItem = fightSeizeItem;
    }
    
    public int getFightMsgNum()
    {
        return this.fightMsgNum;
    }
    
    public void setFightMsgNum(int fightMsgNum)
    {
        // Only a stored number; it is not derived from the size of fightNotices or any other
        // collection.
        this.dispatchEvent(new PropertyChangeEvent("fightMsgNum", this.fightMsgNum, fightMsgNum, null));
        this.fightMsgNum = fightMsgNum;
    }
    
    public String getXY()
    {
        return this.XY;
    }
    
    public void setXY(String XY)
    {
        // Held as a single string; this class does not split or validate the coordinates.
        this.dispatchEvent(new PropertyChangeEvent("XY", this.XY, XY, null));
        this.XY = XY;
    }
    
    public long getPlatformValidate()
    {
        return this.platformValidate;
    }
    
    public void setPlatformValidate(long platformValidate)
    {
        // Stored as a long with no interpretation in this class.
        this.dispatchEvent(new PropertyChangeEvent("platformValidate", this.platformValidate, platformValidate, null));
        this.platformValidate = platformValidate;
    }
    
    public String getPlatformUid()
    {
        return this.platformUid;
    }
    
    public void setPlatformUid(String platformUid)
    {
        // platformUid and platformSid are stored as strings; null is accepted and reported as the
        // new value.
        this.dispatchEvent(new PropertyChangeEvent("platformUid", this.platformUid, platformUid, null));
        this.platformUid = platformUid;
    }
    
    public String getPlatformSid()
    {
        return this.platformSid;
    }
    
    public void setPlatformSid(String platformSid)
    {
        this.dispatchEvent(new PropertyChangeEvent("platformSid", this.platformSid, platformSid, null));
        this.platformSid = platformSid;
    }
    
    public long getRandomIslandTime()
    {
        return this.randomIslandTime;
    }
    
    public void setRandomIslandTime(long randomIslandTime)
    {
        // A stored timestamp only; nothing here refreshes resXY when it changes.
        this.dispatchEvent(new PropertyChangeEvent("randomIslandTime", this.randomIslandTime, randomIslandTime, null));
        this.randomIslandTime = randomIslandTime;
    }
    
    public String[] getResXY()
    {
        return this.resXY;
    }
    
    public void setResXY(String[] resXY)
    {
        // Only the array reference is kept; editing elements afterwards dispatches no event.
        this.dispatchEvent(new PropertyChangeEvent("resXY", this.resXY, resXY, null));
        this.resXY = resXY;
    }

    public int getHeartbeat()
    {
        return this.heartbeat;
    }

    public void setHeartbeat(int heartbeat)
    {
        // An int rather than a long, so any time difference passed in must fit the int range.
        this.dispatchEvent(new PropertyChangeEvent("heartbeat", this.heartbeat, heartbeat, null));
        this.heartbeat = heartbeat;
    }
    
    public ItemsCollection getPlayerBuildings()
    {
        // The live collection is returned, not a copy, so changes made through it act on this
        // profile directly.
        return this.playerBuildings;
    }
    
    public void setPlayerBuildings(ItemsCollection items)
    {
        // Only the field is replaced; no PropertyChangeEvent is dispatched and addCollection is
        // not called again for the new object.
        this.playerBuildings = items;
    }

    public ItemsCollection getPlayerIslands()
    {
        return this.playerIslands;
    }
    
    public void setPlayerIslands(ItemsCollection items)
    {
        this.playerIslands = items;
    }

    public ItemsCollection getPlayerTasks()
    {
        return this.playerTasks;
    }
    
    public void setPlayerTasks(ItemsCollection items)
    {
        // null is accepted, after which getPlayerTasks returns null.
        this.playerTasks = items;
    }

    public ItemsCollection getPlayerItems()
    {
        return this.playerItems;
    }
    
    public void setPlayerItems(ItemsCollection items)
    {
        this.playerItems = items;
    }

    public ItemsCollection getPlayerHeros()
    {
        return this.playerHeros;
    }
    
    public void setPlayerHeros(ItemsCollection items)
    {
        // Replacing the collection after construction leaves whatever createItemCollection
        // registered for this name unchanged by this class.
        this.playerHeros = items;
    }

    public ItemsCollection getPlayerSoldiers()
    {
        return this.playerSoldiers;
    }
    
    public void setPlayerSoldiers(ItemsCollection items)
    {
        this.playerSoldiers = items;
    }

    public ItemsCollection getTavernHeros()
    {
        return this.tavernHeros;
    }
    
    public void setTavernHeros(ItemsCollection items)
    {
        this.tavernHeros = items;
    }

    public ItemsCollection getPlayerMails()
    {
        return this.playerMails;
    }
    
    public void setPlayerMails(ItemsCollection items)
    {
        this.playerMails = items;
    }

    public ItemsCollection getPlayerBuffs()
    {
        return this.playerBuffs;
    }
    
    public void setPlayerBuffs(ItemsCollection items)
    {
        this.playerBuffs = items;
    }

    public ItemsCollection getFightPVEs()
    {
        return this.fightPVEs;
    }
    
    public void setFightPVEs(ItemsCollection items)
    {
        // The same no-event, no-re-registration rule applies to the battle collections.
        this.fightPVEs = items;
    }

    public ItemsCollection getFightPVPs()
    {
        return this.fightPVPs;
    }
    
    public void setFightPVPs(ItemsCollection items)
    {
        this.fightPVPs = items;
    }

    public ItemsCollection getFriends()
    {
        return this.friends;
    }
    
    public void setFriends(ItemsCollection items)
    {
        // friends and platformFriends are separate collections; replacing one does not affect the
        // other.
        this.friends = items;
    }

    public ItemsCollection getPlayerMessages()
    {
        return this.playerMessages;
    }
    
    public void setPlayerMessages(ItemsCollection items)
    {
        this.playerMessages = items;
    }

    public ItemsCollection getFightNotices()
    {
        return this.fightNotices;
    }
    
    public void setFightNotices(ItemsCollection items)
    {
        this.fightNotices = items;
    }

    public ItemsCollection getPlatformFriends()
    {
        return this.platformFriends;
    }
    
    public void setPlatformFriends(ItemsCollection items)
    {
        this.platformFriends = items;
    }

    public ItemsCollection getActivityPrizes()
    {
        return this.activityPrizes;
    }
    
    public void setActivityPrizes(ItemsCollection items)
    {
        // As the last collection setter, it follows the same pattern: a plain reference swap with
        // no event.
        this.activityPrizes = items;
    }

    /**
     * Registers each collection under a name equal to its public field name, paired with a dotted
     * item class name. Renaming a field or accessor without changing its string here would leave
     * the two out of step.
     */
    @Override
    protected void createItemCollection()
    {
        // The base class registrations run first, so this class's sixteen entries are added after
        // them.
        super.createItemCollection();
        // Each class name is three string literals joined with +; no separator is added, so the
        // first two pieces must keep their trailing dots.
        this.addCollection("playerBuildings", "model.item."+"cn.x6game.business.building."+"PlayerBuilding");
        this.addCollection("playerIslands", "model.item."+"cn.x6game.business.island."+"PlayerIsland");
        this.addCollection("playerTasks", "model.item."+"cn.x6game.business.task."+"PlayerTask");
        this.addCollection("playerItems", "model.item."+"cn.x6game.business.item."+"PlayerItem");
        this.addCollection("playerHeros", "model.item."+"cn.x6game.business.hero."+"PlayerHero");
        this.addCollection("playerSoldiers", "model.item."+"cn.x6game.business.soldier."+"PlayerSoldier");
        this.addCollection("tavernHeros", "model.item."+"cn.x6game.business.hero."+"TavernHero");
        this.addCollection("playerMails", "model.item."+"cn.x6game.business.mail."+"PlayerMail");
        this.addCollection("playerBuffs", "model.item."+"cn.x6game.business.buff."+"PlayerBuff");
        // fightPVEs, fightPVPs and fightNotices share the same middle package piece and differ
        // only in the last piece.
        this.addCollection("fightPVEs", "model.item."+"cn.x6game.business.battlefield."+"FightPVE");
        this.addCollection("fightPVPs", "model.item."+"cn.x6game.business.battlefield."+"FightPVP");
        // friends and platformFriends share a middle package piece but register different item
        // classes.
        this.addCollection("friends", "model.item."+"cn.x6game.business.friend."+"Friend");
        this.addCollection("playerMessages", "model.item."+"cn.x6game.business.message."+"PlayerMessage");
        this.addCollection("fightNotices", "model.item."+"cn.x6game.business.battlefield."+"FightNotice");
        this.addCollection("platformFriends", "model.item."+"cn.x6game.business.friend."+"PlatformFriend");
        // This is the last of the sixteen registrations, matching the sixteen collection fields
        // declared above.
        this.addCollection("activityPrizes", "model.item."+"cn.x6game.business.activity."+"ActivityPrize");
	}

   /**
    * Takes a Boolean object rather than a primitive and hands it straight to the superclass
    * constructor.
    */
   public UserProfile(Boolean isOwner)
    {
        // The superclass constructor runs before this class's field initializers, so the
        // collection fields are not yet assigned while it runs.
        super(isOwner);
        // By this point the field initializers have run, so registration happens with every
        // collection field already created.
        createItemCollection();
    }
}
