/*
 * Holds one message of a player: channel, sender ID and name, text, send time and template type.
 * Each setter dispatches a PropertyChangeEvent with the field name, old value, new value and this
 * object before it writes the field.
 */
package model.item.cn.x6game.business.message;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

/**
 * 玩家的信息
 */
public class PlayerMessage extends OwnedItem
{
	protected int channelId = 0;			//信息通道ID	0系统	1综合	2世界	3联盟
	protected String senderId = null;			//发送者ID
	protected String msg = null;				//消息
	protected long sendTime = 0;				//发送时间
	protected String senderName = null;	//发送者角色名字
	protected int typeId = 0;					//模版类型ID 馈赠	1 国之图腾		2 摆脱命运	3 元宝
															//4 催缴		5 舍弃冠位	6 翻版逆转	7
															//实施铸币



	public PlayerMessage(String itemId)
	{
		super(itemId);
		// This is assigned after super(itemId), so the message ends construction with
		// ownerProperty "playerMessages".
		ownerProperty = "playerMessages";
	}


	public int getChannelId()
	{
		return channelId;
	}
	public void setChannelId(int channelId)
	{
		// channelId is stored as given; a value outside the listed 0 to 3 is accepted and
		// dispatched unchanged.
		dispatchEvent(new PropertyChangeEvent("channelId",this.channelId,channelId,this));
		this.channelId = channelId;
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
	public String getMsg()
	{
		return msg;
	}
	public void setMsg(String msg)
	{
		dispatchEvent(new PropertyChangeEvent("msg",this.msg,msg,this));
		this.msg = msg;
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
	public String getSenderName()
	{
		return senderName;
	}
	public void setSenderName(String senderName)
	{
		dispatchEvent(new PropertyChangeEvent("senderName",this.senderName,senderName,this));
		this.senderName = senderName;
	}
	public int getTypeId()
	{
		return typeId;
	}
	public void setTypeId(int typeId)
	{
		// The template type is not checked against the listed IDs; any int is stored and sent in
		// the event.
		dispatchEvent(new PropertyChangeEvent("typeId",this.typeId,typeId,this));
		this.typeId = typeId;
	}
}
