/*
 * Static helpers for int and Object arrays. They find the largest value or the position of a
 * value, join elements into text with a separator, and parse a delimited string into ints. The
 * join methods return "" for null or empty input and otherwise delegate to appendJoin, which
 * writes into a StringBuilder the caller supplies.
 */
package cn.belranex.common.util;

public class ArrayUtil {

    public static int max(int... a) {
        // Despite its name, this holds the largest value seen so far, not a position; an empty
        // array returns -1 unchanged.
        int maxIndex = -1;
        if (a.length > 0) {
            maxIndex = a[0];
            for (int i = 1; i < a.length; i++) {
                if (a[i] > maxIndex) {
                    maxIndex = a[i];
                }
            }
        }
        return maxIndex;
    }

    public static int indexOf(int[] a, int x) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] == x) {
                return i;
            }
        }
        return -1;
    }

    public static String join(int[] objs, String separator) {
        if (objs == null || objs.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        appendJoin(sb, objs, separator);
        return sb.toString();
    }

    public static String join(Object[] objs, String separator) {
        if (objs == null || objs.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        appendJoin(sb, objs, separator);
        return sb.toString();
    }

    public static void appendJoin(StringBuilder sb, int[] objs, String separator) {
        int i = 0;
        for (int obj : objs) {
            // The separator goes before every element except the first, so [1,2,3] with "," gives
            // "1,2,3".
            if (i > 0) sb.append(separator);
            sb.append(obj);
            i++;
        }
    }

    public static void appendJoin(StringBuilder sb, Object[] objs, String separator) {
        int i = 0;
        for (Object obj : objs) {
            if (i > 0) sb.append(separator);
            sb.append(obj);
            i++;
        }
    }

    /**
     * 将字符串split，并转换成数字数组, 空的部分转换为0
     *
     * @param src   原字符串
     * @param regex 分隔符
     * @return 转换成的数字数组
     */
    public static int[] splitToInts(String src, String regex) {
        int[] result;
        if (src != null) {
            // regex is a regular expression, and split drops trailing empty parts, so "1,,3,"
            // gives [1,0,3]; a leading empty part becomes 0, and a non-integer part throws
            // NumberFormatException.
            String[] temp = src.split(regex);
            result = new int[temp.length];

            for (int i = 0; i < temp.length; i++) {
                if (temp[i].length() > 0) {
                    result[i] = Integer.parseInt(temp[i]);
                } else {
                    result[i] = 0;
                }
            }
        } else {
            result = new int[]{};
        }
        return result;
    }
}
