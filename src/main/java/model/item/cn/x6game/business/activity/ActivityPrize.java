/*
 * Keeps an owned activity prize record: an activity id, a time value and three level strings. Each
 * setter dispatches a property change event carrying the field name, the current value as old and
 * the argument as new, and only then assigns the field.
 */
package model.item.cn.x6game.business.activity;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

public class ActivityPrize extends OwnedItem{
	protected long activityTime = 0l;
	protected int activityId = 0;
	protected String level1 = null;
	protected String level2 = null;
	protected String level3 = null;
	
	public ActivityPrize(String itemId) {
		super(itemId);
		// Fixed owner property name, assigned over the inherited field after the superclass
		// constructor runs.
		ownerProperty="activityPrizes";
	}

	public long getActivityTime()
	{
		return this.activityTime;
	}
	
	public void setActivityTime(long value)
	{
	   // No equality check is made, so setting the same value still dispatches an event.
	   this.dispatchEvent(new PropertyChangeEvent("activityTime",this.activityTime,value,this));
	   this.activityTime = value;
	}
	
	public int getActivityId()
	{
		return this.activityId;
	}
	
	public void setActivityId(int value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("activityId",this.activityId,value,this));
	   this.activityId = value;
	}
	
	public String getLevel1()
	{
		return this.level1;
	}
	
	public void setLevel1(String value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("level1",this.level1,value,this));
	   this.level1 = value;
	}
	
	public String getLevel2()
	{
		return this.level2;
	}
	
	public void setLevel2(String value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("level2",this.level2,value,this));
	   this.level2 = value;
	}
	
	public String getLevel3()
	{
		return this.level3;
	}
	
	public void setLevel3(String value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("level3",this.level3,value,this));
	   this.level3 = value;
	}
}
