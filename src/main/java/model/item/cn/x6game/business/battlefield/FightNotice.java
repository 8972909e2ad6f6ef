/*
 * Keeps an owned fight notice: the target's uid and name, a notice time, and whether this side is
 * the sponsor. Each setter dispatches a property change event with the old field value before
 * storing the new one.
 */
package model.item.cn.x6game.business.battlefield;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

public class FightNotice extends OwnedItem
{
	protected String targetUid = null;
	protected long noticeTime = 0l;
	protected String targetName = null;
	protected boolean isSponsor = false;
	
	public FightNotice(String itemId) {
		super(itemId);
		// Every notice gets this fixed name in the inherited ownerProperty.
		ownerProperty = "fightNotices";
	}

	public String getTargetUid() {
		return targetUid;
	}

	public void setTargetUid(String targetUid) {
		// The event is built before the assignment; swapping the two lines would report the new
		// value as the old one.
		this.dispatchEvent(new PropertyChangeEvent("targetUid",this.targetUid,targetUid,this));
		this.targetUid = targetUid;
	}

	public long getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(long noticeTime) {
		this.dispatchEvent(new PropertyChangeEvent("noticeTime",this.noticeTime,noticeTime,this));
		this.noticeTime = noticeTime;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.dispatchEvent(new PropertyChangeEvent("targetName",this.targetName,targetName,this));
		this.targetName = targetName;
	}
	
	public boolean getIsSponsor()
	{
		return isSponsor;
	}
	
	public void setIsSponsor(boolean value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("isSponsor",this.isSponsor,value,this));
	   this.isSponsor = value;
	}
	
}
