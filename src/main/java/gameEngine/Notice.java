/*
 * Holds one notice keyed by its uid: its type, text, sender, end time, last modify time and repeat
 * interval, each with a plain getter and setter. nextShowTime is a separate public field for when
 * the notice is next due, in milliseconds, and starts at zero.
 */
package gameEngine;

import com.dorrano.items.owned.OwnedItem;

/** 公告类。登录公告与游戏中滚动显示的系统公告、聊天。
 */
public class Notice extends OwnedItem {

	/** 下次显示的时间（毫秒） */
	public long nextShowTime = 0L;

	private int typeId;
	private String content;
	private String senderName;
	private long endDate;
	private long modifyTime;
	private int interval;

	public Notice(String uid) {
		super(uid);
	}

	/**
	 * @return 类型：1 聊天，10/11/12 模板公告
	 */
	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	/**
	 * @return 结束时间（服务器毫秒）
	 */
	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * @return 重复显示的间隔（分钟）
	 */
	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
