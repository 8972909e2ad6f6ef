/*
 * Holds a tavern hero's growth, four combat stats, status and name as plain fields, each with a
 * getter and a setter. Each setter dispatches a PropertyChangeEvent naming the field with its old
 * and new value before assigning, so a listener run during that dispatch still reads the old
 * value. Unlike PlayerHero, there is one value per stat rather than separate base and runtime
 * fields.
 */
package model.item.cn.x6game.business.hero;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

/**
 * TavernHero物件的实体。
 *
 * TavernHero具有以下属性：
 *
 * growth: i, 成长级
 *
 * atk: i, 攻击
 *
 * def: i, 防御
 *
 * force: i, 体力
 *
 * agile: i, 敏捷
 *
 * status: i, 状态
 *
 * name: s, 名字
 *
 * TavernHero具有以下事件：
 *
 * PropertyChangeEvent.PROPERTY_CHANGE: 属性变化的时候会触发。
 *
 */
public class TavernHero extends OwnedItem {
    protected int growth = 0;
    protected int atk = 0;
    protected int def = 0;
    protected int force = 0;
    protected int agile = 0;
    protected int status = 0;
    protected String name = null;

    public TavernHero(String itemID) {
        super(itemID);
        // Assigned after super(itemID) returns, so it replaces any ownerProperty value from the
        // OwnedItem constructor.
        ownerProperty = "tavernHeros";
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int value) {
        dispatchEvent(new PropertyChangeEvent("growth", growth, value, this));
        growth = value;
    }

    public int getAtk() {
        return atk;
    }

    public void setAtk(int value) {
        dispatchEvent(new PropertyChangeEvent("atk", atk, value, this));
        atk = value;
    }

    public int getDef() {
        return def;
    }

    public void setDef(int value) {
        dispatchEvent(new PropertyChangeEvent("def", def, value, this));
        def = value;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int value) {
        dispatchEvent(new PropertyChangeEvent("force", force, value, this));
        force = value;
    }

    public int getAgile() {
        return agile;
    }

    public void setAgile(int value) {
        dispatchEvent(new PropertyChangeEvent("agile", agile, value, this));
        agile = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        // No comparison is made, so calling setStatus with the current value still dispatches an
        // event whose old and new values are equal.
        dispatchEvent(new PropertyChangeEvent("status", status, value, this));
        status = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        dispatchEvent(new PropertyChangeEvent("name", name, value, this));
        name = value;
    }


}
