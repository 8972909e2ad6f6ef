/*
 * Global runtime settings held as public static non-final fields, so any code can read or
 * overwrite them and readers see the latest write. The fields cover client versions and server
 * addresses, feature and login switches, and starting economy values. They also hold timed gains,
 * hero and career coefficients, battle bonuses and reward strings. Time-based values are plain
 * ints, for example autoToLimitPeopleTime is 6 * 60 = 360 and forginghouseInterval is 15 * 60 =
 * 900 seconds. The defaults apply until other code assigns new values.
 */
package cn.belranex.common.util;

/**
 * 配置信息
 */
public class Sys {

	// 客户端配置
	/** 调试状态 */
	public static boolean debug = true;

	/** 游戏加载成功 */
	public static boolean loadedSuccess = false;

	/** 开启世界地图 true */
	public static boolean openMap = false;

	/** 开启商城 true */
	public static boolean openShop = false;

	/** 充值 */
	public static boolean canPay = false;

	/** 连接超时时的等待时间 */
	public static int delayTime = 0;

	/** 支持的最低客户端版本号 */
	public static int lowestClientVersion = 1;

	/** 当前客户端版本号 */
	public static int curClientVersion = 1;

	/** 当前客户端地址 */
	public static String curClientAddress = "http://203.0.113.10:19588/DragonKingdom.apk";

	/** 最新客户端版本号 */
	public static int latestClientVersion = 1;

	/** 最新客户端版本以及地址 */
	public static String latestClientVersionAddress = "http://203.0.113.10:19588/DragonKingdom.apk";

	/** 服务器列表前置服务器通信URL */
	public static String serverListAddr = "http://192.168.0.22:9090/ServerList/GameConnect";

	/** 服务器ID */
	public static String serverId = "";

	/** 服务器名称 */
	public static String serverName = "";

	/** 分区ID */
	public static int areaId = 0;

	/** 分区名称 */
	public static String areaName = "";

	/** 游戏中通信URL */
	public static String localServerAddr = "http://192.168.0.22:8080/GameServer/back";

	/** 是否是新存档 */
	public static boolean isnew = false;

	/** 是否开启Push消息 */
	public static boolean push = false;

	// 开服属性配置

	/** 粮草初始值 */
	public static int initRes = 50000;
	/** 家族币初始值 */
	public static int initGold = 50000;
	/** 家族币最大拥有量 */
	public static int maxGoldVar = 50000;
	/** 粮草最大拥有量 */
	public static int maxResVar = 10000;
	/** 每X时间，人口自动算作到X人 */
	public static int autoToLimitPeopleTime = 6 * 60;

	/** x时间后，人口自动算作到X人 */
	public static int autoTolimitPeopleNumber = 200;
	/** 多少秒自动增加x金币 */
	public static int autoGoldAddTime = 3600;
	/** 每次增加X比例的金币 */
	public static float autoGoldAddVar = 0.13f;
	/** 商人交易获得的银币 */
	public static int tradeGold = 300;
	/** 商人交易最多次数 */
	public static int tradeTimes = 4;
	/** 武将训练基础需要的货币 */
	public static float heroTrainInitGold = 0.1f;
	/** 每升一级所需多出的货币比例 */
	public static float heroTrainGoldVar = 0.002f;
	/** 武将恢复受伤所需货币 */
	public static int heroRecoverInjureGold = 2;
	/** 武将体力恢复速度 */
	public static float heroStrength = 0.1f;
	/** 体力对应属性加成最高恢复数 */
	public static int heroStrengthMax = 5;
	/** 武将成长值上升最小值 */
	public static int heroGrowthUpMin = 1;
	/** 武将成长值上升最大值 */
	public static int heroGrowthUpMax = 3;
	/** 各个兵种系数 */
	public static float[][] heroVars = { { 1, 0.5f, 0.5f, 2 },
			{ 1.5f, 2, 0.5f, 1 }, { 2, 1.5f, 1, 0.5f } };
	/** 骑士对攻击、速度、武力、防御的影响系数 */
	public static float careerKnightValAtk = 1;
	/**
	 * Knight speed, force and defence coefficients. With careerKnightValAtk they hold 1, 0.5, 0.5
	 * and 2, the same numbers as row 0 of heroVars. They are separate fields, so editing one does
	 * not change the other.
	 */
	public static float careerKnightValAgile = 0.5f;
	public static float careerKnightValForce = 0.5f;
	public static float careerKnightValDef = 2;
	/** 弓箭手对攻击、速度、武力、防御的影响系数 */
	public static float careerArcherValAtk = 1.5f;
	/**
	 * Archer values 1.5, 2, 0.5 and 1 match row 1 of heroVars in the same attack, speed, force and
	 * defence order, but are stored apart from it.
	 */
	public static float careerArcherValAgile = 2;
	public static float careerArcherValForce = 0.5f;
	public static float careerArcherValDef = 1;
	/** 火枪手对攻击、速度、武力、防御的影响系数 */
	public static float careerMusketeerValAtk = 2;
	/**
	 * Musketeer values 2, 1.5, 1 and 0.5 match row 2 of heroVars; changing these leaves that array
	 * untouched.
	 */
	public static float careerMusketeerValAgile = 1.5f;
	public static float careerMusketeerValForce = 1;
	public static float careerMusketeerValDef = 0.5f;
	/** 根据兵力，几率区间随机转换 */
	public static int battleConvs = 5000;
	/** 战斗中的最大额外加成 */
	public static float battleAddition = 0.5f;
	/** 战斗中领主加成 */
	public static float battleLordAddition = 0.01f;
	/** 战斗中阵型加成（增加值） */
	public static float battleFormationAddition = 0.3f;
	/**
	 * Same 0.3 default as battleFormationAddition; the two are independent fields.
	 */
	public static float battleFormationAdditionMax = 0.3f;
	/** 出征时每次给着火船所需钱或木 */
	public static int shipTimes = 2;
	/** 内政每次提升百分比 */
	public static float polityEffectBuildingUp = 0.01f;
	/** 民居 */
	public static float polityEffectBuildingGetOutput = 0.01f;
	/** 出征时冶炼房处间隔冶炼时间(秒) */
	public static int forginghouseInterval = 15 * 60;
	/** 着火船战斗损兵恢复百分比 eg:0.8 */
	public static float soldierRecoverShipFight = 0.8f;
	/** 交战恢复损兵恢复百分比 eg:0.4 */
	public static float soldierRecoverPVP = 0.4f;
	/** 着火船最多有X次改善 */
	public static int shipUseItemTimes = 1;
	/** 得到X个着火信息后死亡 */
	public static int shipDeadTimes = 3;
	/** 行军掠夺后增加城镇X%的物资 */
	public static float pvpFightGetRes = 0.1f;
	/** 行军掠夺后一定几率增加1*城镇X%的物信息 */
	public static float pvpFightItemGetRes = 0.02f;
	/** 主公某项内政达到X的百分比，增加战斗中 */
	public static float battleTowerAddition = 0.02f;
	/** 答题相关配置 */
	public static int questionTimes = 3;
	/**
	 * Second quiz setting under the comment above, default 5, next to questionTimes at 3.
	 */
	public static int questionNumber = 5;
	/** 主城上一座塔武将获得的成长值小于此限制 */
	public static int heroMaxGrowthOnPlayer = 40;
	/** 连续登陆奖励 */
	public static int continueLoginPrizeTimes = 3;
	/**
	 * Shares the default 3 with continueLoginPrizeTimes, but each can be reassigned on its own.
	 */
	public static int loginDayMax = 3;
	/** 是否允许登陆 */
	public static boolean canLogin = true;
	/** 是否允许注册 */
	public static boolean canRegister = true;
	/** 领主每级升级伐木所需秒数减少百分比 */
	public static int sawmillTimesAdd = 0;
	/** 培养英雄值的系数 */
	public static float trainHeroExpMult = 1;
	/** 着火船获得的经验奖励的系数 */
	public static float fightShipExpMult = 1;
	/** 怪兽战获得领主经验系数 */
	public static float fightOgreExpMult = 1;
	/** 龙战获得领主经验系数 */
	public static float fightDragonExpMult = 1;
	/** 内政最多可以推进的等级 */
	public static int buildingUpMax = 3;
	/** 最大传闻消息数量 */
	public static int fightNoticeTimes = 5;
	/**
	 * Default 10, twice the fightNoticeTimes default of 5.
	 */
	public static int fightSeizeTimes = 10;
	/** 玩家级别升级奖励 */
	public static String levelPrize = "";
	/** 在线5分钟奖励 */
	public static String loginTimePrize5 = "";
	/** 在线15分钟奖励 */
	public static String loginTimePrize15 = "";
	/** 在线30分钟奖励 */
	public static String loginTimePrize30 = "";
	/** 充值返还真实货币 */
	public static float chargeReturnMoney = 0;
	/** 充值返还道具 */
	public static String chargeReturnItem = "";
	/** 注册赠送 */
	public static String registerPrize = "";
	/** 收集套装活动 */
	public static String activityCollectSuit = "";
}
