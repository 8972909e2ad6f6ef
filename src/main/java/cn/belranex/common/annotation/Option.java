/*
 * Annotation pairing a key string with a nested Options annotation; neither element has a default.
 */
package cn.belranex.common.annotation;

/**
 * 命令参数
 */
public @interface Option {
	String key();

	Options options();
}
