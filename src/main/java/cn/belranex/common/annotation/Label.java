/*
 * Annotation carrying a single required string used as a parameter title.
 */
package cn.belranex.common.annotation;

/**
 * 参数标题
 */
public @interface Label {
	
	String value();

}
