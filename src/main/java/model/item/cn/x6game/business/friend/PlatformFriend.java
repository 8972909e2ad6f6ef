/*
 * Stores the profile fields of one friend record as strings, ints and a boolean that begin as
 * null, 0 or false. Each setter dispatches a PropertyChangeEvent holding the field name, the value
 * it is about to replace and the new value, and then performs the assignment, so listeners are
 * notified before the state changes. The type shares friendId, gender and tips with Friend by name
 * only: it extends OwnedItem directly and keeps gender as an int.
 */
package model.item.cn.x6game.business.friend;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

/**
 * PlatformFriend物件的实体。
 *
 * PlatformFriend具有以下属性：
 *
 * friendId：s, 好友id
 *
 * platformUid：s, platform uid
 *
 * city：s, 城市
 *
 * gender：i, 性别
 *
 * age：i, 年龄
 *
 * nickName：s, 姓名
 *
 * signature：s, 个人说明
 *
 * faceID：i, 用户默认头像的ID
 *
 * faceUrl：s, 头像地址
 *
 * constellation：s, 星座
 *
 * SQQLevel：i, QQ会员等级
 *
 * tips: b, 提示开关
 *
 * PlatformFriend具有以下事件：
 *
 * PropertyChangeEvent.PROPERTY_CHANGE: 属性变化的时候会触发。
 *
 */
public class PlatformFriend extends OwnedItem {
    protected String platformUid = null;
    protected String nickName = null;
    /**
     * Holds whatever int is passed to setGender; no range is enforced, and the default 0 is also
     * what a record that was never set reports.
     */
    protected int gender = 0;
    protected String city = null;
    protected String signature = null;
    protected int faceID = 0;
    protected int age = 0;
    protected String constellation = null;
    protected int SQQLevel = 0;
    protected String faceUrl = null;
    protected boolean tips = false;
    protected String friendId = null;


    public PlatformFriend(String id) {
        super(id);
        // Written after the OwnedItem constructor has run, so it replaces any ownerProperty value
        // assigned there.
        ownerProperty = "platformFriends";
    }

    public String getPlatformUid() {
        return platformUid;
    }

    public void setPlatformUid(String value) {
        dispatchEvent(new PropertyChangeEvent("platformUid", platformUid, value, this));
        platformUid = value;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String value) {
        dispatchEvent(new PropertyChangeEvent("nickName", nickName, value, this));
        nickName = value;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int value) {
        dispatchEvent(new PropertyChangeEvent("gender", gender, value, this));
        gender = value;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String value) {
        dispatchEvent(new PropertyChangeEvent("city", city, value, this));
        city = value;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String value) {
        dispatchEvent(new PropertyChangeEvent("signature", signature, value, this));
        signature = value;
    }

    public int getFaceID() {
        return faceID;
    }

    public void setFaceID(int value) {
        dispatchEvent(new PropertyChangeEvent("faceID", faceID, value, this));
        faceID = value;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int value) {
        dispatchEvent(new PropertyChangeEvent("age", age, value, this));
        age = value;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String value) {
        dispatchEvent(new PropertyChangeEvent("constellation", constellation, value, this));
        constellation = value;
    }

    public int getSQQLevel() {
        return SQQLevel;
    }

    /**
     * The field and event name begin with capitals, so code that matches events by name must look
     * for that exact spelling.
     */
    public void setSQQLevel(int value) {
        dispatchEvent(new PropertyChangeEvent("SQQLevel", SQQLevel, value, this));
        SQQLevel = value;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String value) {
        dispatchEvent(new PropertyChangeEvent("faceUrl", faceUrl, value, this));
        faceUrl = value;
    }

    public boolean getTips() {
        return tips;
    }

    public void setTips(boolean value) {
        dispatchEvent(new PropertyChangeEvent("tips", tips, value, this));
        tips = value;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String value) {
        dispatchEvent(new PropertyChangeEvent("friendId", friendId, value, this));
        // Nothing here rejects null, so setFriendId(null) passes null to the event and then stores
        // it, and getFriendId returns null just as it does before any set.
        friendId = value;
    }


}
