/*
 * Holds a player's progress on one task: stage, completion count and time, a table of completion
 * conditions and a string array. Each setter dispatches a PropertyChangeEvent with the old and new
 * value, then assigns the field.
 */
package model.item.cn.x6game.business.task;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

/**
 * 玩家的任务
 */
public class PlayerTask extends OwnedItem
{
	protected int status = 0;					//当前阶段
	protected int compTimes = 0;				//完成次数
	protected long compTime = 0;				//完成时间
	protected String[][] compCondition = null;		//完成条件 0 条件类型	1 目标编号 	2 当前进度	 3需要进度
	protected String[] share = null;			//每动态



	public PlayerTask(String itemId)
	{
		super(itemId);
		ownerProperty = "playerTasks";
	}

	public int getStatus()
	{
		return status;
	}
	/**
	 * status is not validated; any int becomes the current stage.
	 */
	public void setStatus(int status)
	{
		dispatchEvent(new PropertyChangeEvent("status",this.status,status,this));
		this.status = status;
	}
	public int getCompTimes()
	{
		return compTimes;
	}
	public void setCompTimes(int compTimes)
	{
		dispatchEvent(new PropertyChangeEvent("compTimes",this.compTimes,compTimes,this));
		this.compTimes = compTimes;
	}
	public long getCompTime()
	{
		return compTime;
	}
	public void setCompTime(long compTime)
	{
		dispatchEvent(new PropertyChangeEvent("compTime",this.compTime,compTime,this));
		this.compTime = compTime;
	}
	public String[][] getCompCondition()
	{
		return compCondition;
	}
	public void setCompCondition(String[][] compCondition)
	{
		// Both arrays in this class are stored by reference, so updating a progress cell inside
		// compCondition changes the task without raising any event. Set a new array to notify
		// listeners.
		dispatchEvent(new PropertyChangeEvent("compCondition",this.compCondition,compCondition,this));
		this.compCondition = compCondition;
	}
	public String[] getShare()
	{
		return share;
	}
	public void setShare(String[] share)
	{
		dispatchEvent(new PropertyChangeEvent("share",this.share,share,this));
		this.share = share;
	}

}
