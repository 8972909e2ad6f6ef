/*
 * Annotation grouping a name, an int count and an array of Kind annotations, all of them required.
 */
package cn.belranex.common.annotation;

/**
 * 命令参数列表
 */
public @interface Options {
	String value();

	int count();

	Kind[] items();
}
