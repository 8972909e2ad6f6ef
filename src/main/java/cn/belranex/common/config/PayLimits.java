package cn.belranex.common.config;

/**
 * 充值输入限制
 */
public class PayLimits
{
    /** Q币数量输入框的最多位数 */
    public static final int maxInput = 4;
}
