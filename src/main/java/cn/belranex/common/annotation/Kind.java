/*
 * Annotation holding one ParamKind; it has no default, so every use must set it.
 */
package cn.belranex.common.annotation;

/**
 * 参数配置
 */
public @interface Kind {
	ParamKind value();
}
