/*
 * Mirrors one friend's profile and ranking numbers as fields that start at 0, false or null, each
 * read through a getter and replaced through a setter. A setter builds a PropertyChangeEvent from
 * the field's name string, its value before the call and the new value, dispatches it, and only
 * then assigns, so any listener run during that dispatch still reads the old value. No setter
 * checks ranges or compares values, so any int, including a negative one, is accepted, and an
 * unchanged value still produces an event.
 */
package model.item.cn.x6game.business.friend;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

/**
 * Friend物件的实体。
 *
 * Friend具有以下属性：
 *
 * friendId：s, 好友id
 *
 * name：s, 名称
 *
 * level：i, 等级
 *
 * islandLevel：i, 岛屿等级
 *
 * shipLevel: i, 等级
 *
 * pvpWinTimes: i, 胜场次数
 *
 * shipRanking: i, 战斗力排名
 *
 * PVPWinRanking: i, 当前胜利排名
 *
 * refreshTime: i, 刷新时间
 *
 * levelRanking: i, 等级排名
 *
 * prosperity: i, 当前繁荣度
 *
 * gender: b, 性别
 *
 * tips: b, 提示开关
 *
 * Friend具有以下事件：
 *
 * PropertyChangeEvent.PROPERTY_CHANGE: 属性变化的时候会触发。
 *
 */
public class Friend extends OwnedItem {
    protected String friendId = null;
    protected String name = null;
    protected int level = 0;
    protected int islandLevel = 0;
    protected int pvpWinTimes = 0;
    protected int shipLevel = 0;
    /**
     * Each setter repeats its field's name as a string literal, here with the same capital letters
     * as this field, so renaming a field leaves the old name in its events unless the literal is
     * changed as well.
     */
    protected int PVPWinRanking = 0;
    protected int shipRanking = 0;
    protected long refreshTime = 0;
    protected int levelRanking = 0;
    protected int prosperity = 0;
    /**
     * A boolean here, while PlatformFriend keeps gender as an int, so values do not carry over
     * between the two classes without conversion.
     */
    protected boolean gender = false;
    protected boolean tips = false;


    public Friend(String id) {
        super(id);
        // Set after super(id) returns, so it overrides any value the OwnedItem constructor
        // assigned.
        ownerProperty = "friends";
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String value) {
        dispatchEvent(new PropertyChangeEvent("friendId", friendId, value, this));
        friendId = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        dispatchEvent(new PropertyChangeEvent("name", name, value, this));
        name = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        dispatchEvent(new PropertyChangeEvent("level", level, value, this));
        level = value;
    }

    public int getIslandLevel() {
        return islandLevel;
    }

    public void setIslandLevel(int value) {
        dispatchEvent(new PropertyChangeEvent("islandLevel", islandLevel, value, this));
        islandLevel = value;
    }

    public int getPvpWinTimes() {
        return pvpWinTimes;
    }

    public void setPvpWinTimes(int value) {
        dispatchEvent(new PropertyChangeEvent("pvpWinTimes", pvpWinTimes, value, this));
        pvpWinTimes = value;
    }

    public int getShipLevel() {
        return shipLevel;
    }

    public void setShipLevel(int value) {
        dispatchEvent(new PropertyChangeEvent("shipLevel", shipLevel, value, this));
        shipLevel = value;
    }

    public int getPVPWinRanking() {
        return PVPWinRanking;
    }

    public void setPVPWinRanking(int value) {
        dispatchEvent(new PropertyChangeEvent("PVPWinRanking", PVPWinRanking, value, this));
        PVPWinRanking = value;
    }

    public int getShipRanking() {
        return shipRanking;
    }

    public void setShipRanking(int value) {
        dispatchEvent(new PropertyChangeEvent("shipRanking", shipRanking, value, this));
        shipRanking = value;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long value) {
        // The value is a long; setRefreshTime(0) on a new Friend still dispatches an event whose
        // old and new values are both 0.
        dispatchEvent(new PropertyChangeEvent("refreshTime", refreshTime, value, this));
        refreshTime = value;
    }

    public int getLevelRanking() {
        return levelRanking;
    }

    public void setLevelRanking(int value) {
        dispatchEvent(new PropertyChangeEvent("levelRanking", levelRanking, value, this));
        levelRanking = value;
    }

    public int getProsperity() {
        return prosperity;
    }

    public void setProsperity(int value) {
        dispatchEvent(new PropertyChangeEvent("prosperity", prosperity, value, this));
        prosperity = value;
    }

    public boolean getGender() {
        return gender;
    }

    public void setGender(boolean value) {
        dispatchEvent(new PropertyChangeEvent("gender", gender, value, this));
        gender = value;
    }

    public boolean getTips() {
        return tips;
    }

    public void setTips(boolean value) {
        dispatchEvent(new PropertyChangeEvent("tips", tips, value, this));
        tips = value;
    }

}
