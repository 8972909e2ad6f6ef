/*
 * Holds one island owned by a player as an OwnedItem whose position setter dispatches a
 * PropertyChangeEvent carrying the old and new value before storing the new one.
 */
package model.item.cn.x6game.business.island;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

/**
 * 玩家拥有的岛屿
 */
public class PlayerIsland extends OwnedItem
{
	protected String position = null;		//岛屿的坐标，x,y



	public PlayerIsland(String itemId)
	{
		super(itemId);
		ownerProperty = "playerIslands";
	}

	public String getPosition()
	{
		return position;
	}
	public void setPosition(String position)
	{
		dispatchEvent(new PropertyChangeEvent("position",this.position,position,this));
		this.position = position;
	}

}
