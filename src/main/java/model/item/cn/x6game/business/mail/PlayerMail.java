/*
 * Holds one mail of a player: title, content, read and attachment flags, send time, sender and
 * type. Every setter works in the same order, dispatching a PropertyChangeEvent with the old and
 * new value before assigning. None checks whether the value changed or is null.
 */
package model.item.cn.x6game.business.mail;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

/**
 * 玩家的邮件
 */
public class PlayerMail extends OwnedItem
{
	protected String title = null;			//邮件标题
	protected String content = null;			//邮件内容
	protected boolean hasRead = false;		//是否阅读，true阅读
	protected boolean hasPush = false;		//是否领取附件，true已领取
	protected long sendTime = 0;				//发送时间
	protected String senderId = null;			//发送者ID
	protected int typeId = 0;					//邮件类型 0系统邮件 1战斗邮件(包括联盟邮件) 2联盟邮件
	protected String senderName = null;		//发送者名字


	public PlayerMail(String itemId)
	{
		super(itemId);
		// This is set after super(itemId) returns, so the mail always ends construction with
		// ownerProperty "playerMails".
		ownerProperty = "playerMails";
	}

	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		dispatchEvent(new PropertyChangeEvent("title",this.title,title,this));
		this.title = title;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent(String content)
	{
		dispatchEvent(new PropertyChangeEvent("content",this.content,content,this));
		this.content = content;
	}
	public boolean getHasRead()
	{
		return hasRead;
	}
	public void setHasRead(boolean hasRead)
	{
		// If dispatchEvent throws, the assignment below never runs and hasRead keeps its old
		// value; the same holds for every setter in these classes.
		dispatchEvent(new PropertyChangeEvent("hasRead",this.hasRead,hasRead,this));
		this.hasRead = hasRead;
	}
	public boolean getHasPush()
	{
		return hasPush;
	}
	public void setHasPush(boolean hasPush)
	{
		dispatchEvent(new PropertyChangeEvent("hasPush",this.hasPush,hasPush,this));
		this.hasPush = hasPush;
	}
	public long getSendTime()
	{
		return sendTime;
	}
	public void setSendTime(long sendTime)
	{
		dispatchEvent(new PropertyChangeEvent("sendTime",this.sendTime,sendTime,this));
		this.sendTime = sendTime;
	}
	public String getSenderId()
	{
		return senderId;
	}
	public void setSenderId(String senderId)
	{
		dispatchEvent(new PropertyChangeEvent("senderId",this.senderId,senderId,this));
		this.senderId = senderId;
	}
	public int getTypeId()
	{
		return typeId;
	}
	public void setTypeId(int typeId)
	{
		// typeId is stored as given, with no check against the listed type codes, so any int is
		// accepted and dispatched.
		dispatchEvent(new PropertyChangeEvent("typeId",this.typeId,typeId,this));
		this.typeId = typeId;
	}
	public String getSenderName()
	{
		return senderName;
	}
	public void setSenderName(String senderName)
	{
		dispatchEvent(new PropertyChangeEvent("senderName",this.senderName,senderName,this));
		this.senderName = senderName;
	}

}
