package cn.belranex.common.activity;

/**
 * 活动编号, compared with ActivityPrize.activityId.
 */
public class ActivityIds
{
    /** 领取激活码 */
    public static final int activityGet = 1;
    /** 兑换奖品 */
    public static final int activityExchange = 2;
    /** 在线时长奖励 */
    public static final int LOGIN_TIME_PRIZE = 3;
}
