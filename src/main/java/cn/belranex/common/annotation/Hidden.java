package cn.belranex.common.annotation;

/**
 * 隐藏方法标记
 */
public @interface Hidden {
}
