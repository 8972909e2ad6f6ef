package cn.belranex.common.annotation;

/**
 * 方法标记
 */
public @interface Marker {
}
