/*
 * Holds a buff's end time as a long that starts at 0, and each setEndTime call dispatches a
 * PropertyChangeEvent with the name "endTime", the old value and the new value before it
 * overwrites the field.
 */
package model.item.cn.x6game.business.buff;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

/**
 * PlayerBuff物件的实体。
 *
 * PlayerBuff具有以下属性：
 *
 * endTime: i, 效果终止时间的时间戳
 *
 * PlayerBuff具有以下事件：
 *
 * PropertyChangeEvent.PROPERTY_CHANGE: 属性变化的时候会触发。
 *
 */
public class PlayerBuff extends OwnedItem {
    protected long endTime = 0;

    public PlayerBuff(String id) {
        super(id);
        ownerProperty = "playerBuffs";
    }


    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long value) {
        dispatchEvent(new PropertyChangeEvent("endTime", endTime, value, this));
        endTime = value;
    }

}
