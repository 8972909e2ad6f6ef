/*
 * Single int id constant for the application name string.
 */
package cn.belranex.res;

public final class StringIds {
    
    public final static int stringAppName = 0x7f060000;
    
}
