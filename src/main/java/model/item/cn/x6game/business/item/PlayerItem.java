/*
 * Holds a player's item record: an array of item IDs, temporary bonuses to attack, defence, force
 * and loyalty, a number and a tips flag. Each setter dispatches a PropertyChangeEvent named after
 * its field, carrying the old value, the new value and this object, and only then assigns the
 * field. None compares the values, so an event is raised even when the value does not change.
 */
package model.item.cn.x6game.business.item;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

/**
 * 玩家的道具
 */
public class PlayerItem extends OwnedItem
{
	protected String[] items= null;	//道具ID列表
	protected int runtimeAtk = 0;		//临时增加攻击力
	protected int runtimeDef = 0;		//临时增加防御力
	protected int runtimeForce = 0;	//临时增加兵力
	protected int runtimeAlige = 0;	//临时增加忠诚度
	protected int number = 0;			//建筑物编号
	protected boolean showTips = false;


	public PlayerItem(String itemId)
	{
		super(itemId);
		// The constructor overwrites the inherited ownerProperty with "playerItems"; each
		// owned-item class here sets its own string.
		ownerProperty = "playerItems";
	}

	public String[] getItems()
	{
		return items;
	}
	public void setItems(String[] items)
	{
		// The array is stored by reference, so changing its elements in place alters the item
		// without any event; pass a new array to have the change dispatched.
		dispatchEvent(new PropertyChangeEvent("items",this.items,items,this));
		this.items = items;
	}
	public int getRuntimeAtk()
	{
		return runtimeAtk;
	}
	public void setRuntimeAtk(int runtimeAtk)
	{
		dispatchEvent(new PropertyChangeEvent("runtimeAtk",this.runtimeAtk,runtimeAtk,this));
		this.runtimeAtk = runtimeAtk;
	}
	public int getRuntimeDef()
	{
		return runtimeDef;
	}
	public void setRuntimeDef(int runtimeDef)
	{
		dispatchEvent(new PropertyChangeEvent("runtimeDef",this.runtimeDef,runtimeDef,this));
		this.runtimeDef = runtimeDef;
	}
	public int getRuntimeForce()
	{
		return runtimeForce;
	}
	public void setRuntimeForce(int runtimeForce)
	{
		dispatchEvent(new PropertyChangeEvent("runtimeForce",this.runtimeForce,runtimeForce,this));
		this.runtimeForce = runtimeForce;
	}
	public int getRuntimeAlige()
	{
		return runtimeAlige;
	}
	public void setRuntimeAlige(int runtimeAlige)
	{
		dispatchEvent(new PropertyChangeEvent("runtimeAlige",this.runtimeAlige,runtimeAlige,this));
		this.runtimeAlige = runtimeAlige;
	}
	public int getNumber()
	{
		return number;
	}
	public void setNumber(int number)
	{
		dispatchEvent(new PropertyChangeEvent("number",this.number,number,this));
		this.number = number;
	}
	public boolean getShowTips()
	{
		return showTips;
	}
	public void setShowTips(boolean showTips)
	{
		dispatchEvent(new PropertyChangeEvent("showTips",this.showTips,showTips,this));
		this.showTips = showTips;
	}


}
