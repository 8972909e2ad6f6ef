/*
 * Two int layout ids; the list id's value is one below the main id's.
 */
package cn.belranex.res;

public final class LayoutIds {
    
    public final static int layoutMain = 0x7f050001;
    
    public final static int layoutList = 0x7f050000;
    
}
