package cn.belranex.common.config;

/**
 * 邮件文字长度限制
 */
public class TextLimits
{
    /** 主题和内容的最少字符数 */
    public static final int minTextLength = 1;
    /** 主题的最多字符数 */
    public static final int maxTitleLength = 20;
    /** 内容的最多字符数 */
    public static final int maxContentLength = 200;
}
