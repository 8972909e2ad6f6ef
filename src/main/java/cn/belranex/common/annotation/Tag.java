/*
 * Annotation holding one required string value as a tag.
 */
package cn.belranex.common.annotation;

/**
 * 标签
 */
public @interface Tag {
	
	String value();

}
