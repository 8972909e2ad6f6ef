package cn.belranex.common.util;

public class ObjectUtil {

    /**
     * 判断两个对象是否相等, 两个对象都为<code>null</code>时认为是相等
     *
     * @param o1 对象1
     * @param o2 对象2
     * @return 当对象都为<code>null</code>或者调用equals为<code>true</code>时, 返回<code>true</code>
     */
    public static boolean nullSafeEquals(Object o1, Object o2) {
        // Covers both null and the same instance; afterward only o1 can be checked for null, and a
        // null o2 is left to o1's equals.
        if (o1 == o2) {
            return true;
        }
        if (o1 == null) {
            return false;
        }
        return o1.equals(o2);
    }
}
