/*
 * Final class that declares no constants or methods at all.
 */
package cn.belranex.res;

public final class PlaceholderIds {
    
}
