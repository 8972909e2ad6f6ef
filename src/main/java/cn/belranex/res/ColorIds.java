/*
 * Two int color ids, main and sub, held as compile-time constants.
 */
package cn.belranex.res;

public final class ColorIds {
    
    public final static int colorMain = 0x7f040000;
    
    public final static int colorSub = 0x7f040001;
    
}
