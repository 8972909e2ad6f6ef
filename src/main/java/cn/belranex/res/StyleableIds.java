/*
 * Array holding the same id as AttrIds.attrValue, plus index 0 into it; its elements stay writable
 * despite final.
 */
package cn.belranex.res;

public final class StyleableIds {
    
    public final static int[] styleableArray = {
        0x7f010000
    };
    
    public final static int styleableIndex = 0;
    
}
