package cn.belranex.common.setting;

/**
 * 拆除返还设置
 */
public class RefundConfig
{
    /** 拆除建筑时返还建造和升级消耗的比例（33%） */
    public static final float refundRate = 0.33F;
}
