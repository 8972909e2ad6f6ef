/*
 * Annotation holding a name plus int min and max bounds, all required.
 */
package cn.belranex.common.annotation;

/**
 * 参数限制
 */
public @interface Range {
	String name();

	int min();

	int max();
}
