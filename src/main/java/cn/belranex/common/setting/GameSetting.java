package cn.belranex.common.setting;

/**
 * 建筑设置
 */
public class GameSetting
{
    /** 取消建筑升级时返还资源的比例 */
    public static final float REFUND_RATE = 0.5F;
}
