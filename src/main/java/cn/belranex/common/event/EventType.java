/*
 * Integer codes for add, update and remove event kinds, valued 1 to 3.
 */
package cn.belranex.common.event;

/**
 * 事件类型
 */
public class EventType {
    public static final int eventAdd = 0x01;
    public static final int eventUpdate = 0x02;
    public static final int eventRemove = 0x03;
}
