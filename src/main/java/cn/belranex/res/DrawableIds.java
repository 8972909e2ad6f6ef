/*
 * One int drawable id constant, inlined wherever it is referenced.
 */
package cn.belranex.res;

public final class DrawableIds {
    
    public final static int drawableIcon = 0x7f020000;
    
}
