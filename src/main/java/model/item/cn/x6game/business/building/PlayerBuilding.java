/*
 * Keeps the state of one building as plain fields that start at 0 or null, each with a getter and
 * a setter. Every setter first dispatches a PropertyChangeEvent naming the field with its current
 * and new value, then stores the new value, so changes are only announced when they go through the
 * setters. The three array fields are held by reference, so editing their elements skips those
 * events. The constructor fixes the inherited ownerProperty for every instance.
 */
package model.item.cn.x6game.business.building;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

/**
 * PlayerBuilding物件的实体。
 *
 * PlayerBuilding具有以下属性：
 * <p/>
 * islandId: s, 修建岛屿的id
 * <p/>
 * local: i, building在修建岛屿的位置.
 * <p/>
 * status: i, 建筑状态
 * <p/>
 * lastGetTime: i, 上次领取时间戳
 * <p/>
 * items: ss[][], 上次领取的物品
 * <p/>
 * level: i, 建筑等级
 * <p/>
 * upFinishTime: i, 升级完成时间
 * <p/>
 * stealers: ss[], 偷取者的id列表
 * <p/>
 * helpers: ss[], 帮助者的id列表
 * <p/>
 * findTimes: i, 可领取次数
 * <p/>
 * PlayerBuilding具有以下事件：
 * <p/>
 * PropertyChangeEvent.PROPERTY_CHANGE: 属性变化的时候会触发。
 */
public class PlayerBuilding extends OwnedItem {
    protected String islandId = null;
    protected int local = 0;
    protected int status = 0;
    protected long lastGetTime = 0;
    /**
     * Null until setItems is called; getItems then returns that same array object, so element
     * edits made through it change this building without any event.
     */
    protected String[][] items = null;
    protected int level = 0;
    protected long upFinishTime = 0;
    protected String[] stealers = null;
    protected String[] helpers = null;
    protected int findTimes = 0;

    public PlayerBuilding(String id) {
        super(id);
        // Assigned after super(id) returns, so this string replaces anything the OwnedItem
        // constructor put there.
        ownerProperty = "playerBuildings";
    }

    public String getIslandId() {
        return islandId;
    }

    public void setIslandId(String value) {
        dispatchEvent(new PropertyChangeEvent("islandId", islandId, value, this));
        islandId = value;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int value) {
        dispatchEvent(new PropertyChangeEvent("local", local, value, this));
        local = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        dispatchEvent(new PropertyChangeEvent("status", status, value, this));
        status = value;
    }

    public long getLastGetTime() {
        return lastGetTime;
    }

    public void setLastGetTime(long value) {
        dispatchEvent(new PropertyChangeEvent("lastGetTime", lastGetTime, value, this));
        lastGetTime = value;
    }

    public String[][] getItems() {
        return items;
    }

    public void setItems(String[][] value) {
        // No comparison with the current value is made, so an event fires even when the same array
        // is passed again; passing an array is the only way an items change is announced.
        dispatchEvent(new PropertyChangeEvent("items", items, value, this));
        items = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        dispatchEvent(new PropertyChangeEvent("level", level, value, this));
        level = value;
    }

    public long getUpFinishTime() {
        return upFinishTime;
    }

    public void setUpFinishTime(long value) {
        dispatchEvent(new PropertyChangeEvent("upFinishTime", upFinishTime, value, this));
        upFinishTime = value;
    }

    public String[] getStealers() {
        return stealers;
    }

    public void setStealers(String[] value) {
        dispatchEvent(new PropertyChangeEvent("stealers", stealers, value, this));
        stealers = value;
    }

    public String[] getHelpers() {
        return helpers;
    }

    public void setHelpers(String[] value) {
        dispatchEvent(new PropertyChangeEvent("helpers", helpers, value, this));
        helpers = value;
    }

    public int getFindTimes() {
        return findTimes;
    }

    public void setFindTimes(int value) {
        // For example, with findTimes at 0, setFindTimes(2) dispatches an event carrying
        // "findTimes", 0 and 2, and only after that does getFindTimes return 2.
        dispatchEvent(new PropertyChangeEvent("findTimes", findTimes, value, this));
        findTimes = value;
    }
}
