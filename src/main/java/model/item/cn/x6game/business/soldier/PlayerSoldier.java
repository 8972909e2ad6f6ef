/*
 * Holds a player's soldier count as an OwnedItem. setNumber dispatches a PropertyChangeEvent with
 * the old and new count before storing it, and it accepts any int, including negatives.
 */
package model.item.cn.x6game.business.soldier;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

/**
 * 玩家拥有的士兵
 */
public class PlayerSoldier extends OwnedItem
{
	protected int number = 0;			//士兵数量



	public PlayerSoldier(String itemId)
	{
		super(itemId);
		ownerProperty = "playerSoldiers";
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


}
