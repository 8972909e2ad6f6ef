/*
 * Int attribute id; as a compile-time constant it is inlined into callers.
 */
package cn.belranex.res;

public final class AttrIds {
    
    public final static int attrValue = 0x7f010000;
    
}
