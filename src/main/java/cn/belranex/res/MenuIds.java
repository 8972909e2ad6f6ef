/*
 * Single int menu id constant for the main menu.
 */
package cn.belranex.res;

public final class MenuIds {
    
    public final static int menuMain = 0x7f030000;
    
}
