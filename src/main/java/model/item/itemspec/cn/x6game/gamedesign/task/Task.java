/*
 * Defines a task template as a game-design record extending ItemSpec. Per the field comments, it
 * holds a description, follow-up tasks, rewards in experience, gold and coupons, completion
 * conditions and returned items as string tables, the level and action power needed, an optional
 * time window, a position in the task list and sharing content. No method here checks or converts
 * a value: each getter returns its field and each setter stores what it is given, so any
 * validation or parsing is done by the code that reads them.
 */
package model.item.itemspec.cn.x6game.gamedesign.task;

import com.dorrano.items.spec.ItemSpec;

import java.util.ArrayList;
import java.util.List;

//**************************************************************
//**任务原型
//**************************************************************

public class Task extends ItemSpec {
	//任务描述
	protected String taskInfo = null;
	//后续任务
	protected List nextTasks = new ArrayList();
	//任务达成后奖励经验
	protected int taskExp = 0;
	//任务达成后奖励金币数
	protected int taskGold = 0;
	//任务类型
	protected int taskTypeId = 0;
	//完成条件
	protected String[][] complete = null;
	//任务完成时返还的道具
	protected String[][] prize = null;
	//完成任务需要花费的时间
	protected int spendTime = 0;
	//临时 按需使用
	protected int temp = 0;
	//领取任务所需要的等级
	protected int needLevel = 0;
	//领取任务需要的活动力
	protected int needActionPower = 0;
	//任务的开始时间
	protected String begin = null;
	//任务的结束时间
	protected String end = null;
	//是否为永久任务
	protected boolean isForever = false;
	//完成任务所返还的点券
	protected int taskCoupon = 0;
	//此任务在任务列表中的排序序号
	protected int showOrder = 0;
	//是否可以分享
	protected boolean canShare = false;
	//分享时的内容
	protected String shareContent = null;
	//分享赠送的点数
	protected int shareCoupon = 0;
	//图标信息
	protected String icon = null;
	//分享时上传的链接
	protected String sharURL = null;
	//分享时的图片
	protected String sharImage = null;

	public String getTaskInfo() {
		return taskInfo;
	}

	public void setTaskInfo(String taskInfo) {
		this.taskInfo = taskInfo;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this template; the list is raw,
	 * so element types are not checked here.
	 */
	public List getNextTasks() {
		return nextTasks;
	}

	/**
	 * Storing null replaces the empty default, and later calls to getNextTasks then return null.
	 */
	public void setNextTasks(List nextTasks) {
		this.nextTasks = nextTasks;
	}

	public int getTaskExp() {
		return taskExp;
	}

	public void setTaskExp(int taskExp) {
		this.taskExp = taskExp;
	}

	public int getTaskGold() {
		return taskGold;
	}

	public void setTaskGold(int taskGold) {
		this.taskGold = taskGold;
	}

	public int getTaskTypeId() {
		return taskTypeId;
	}

	public void setTaskTypeId(int taskTypeId) {
		this.taskTypeId = taskTypeId;
	}

	/**
	 * Stays null until set, so readers must check for null before indexing; rows may differ in
	 * length because nothing here enforces a shape.
	 */
	public String[][] getComplete() {
		return complete;
	}

	public void setComplete(String[][] complete) {
		this.complete = complete;
	}

	/**
	 * Has the same null default and unchecked shape as the completion table.
	 */
	public String[][] getPrize() {
		return prize;
	}

	public void setPrize(String[][] prize) {
		this.prize = prize;
	}

	public int getSpendTime() {
		return spendTime;
	}

	public void setSpendTime(int spendTime) {
		this.spendTime = spendTime;
	}

	public int getTemp() {
		return temp;
	}

	/**
	 * The field comment marks this value as temporary and used as needed, so its meaning is set by
	 * whoever writes it.
	 */
	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getNeedLevel() {
		return needLevel;
	}

	public void setNeedLevel(int needLevel) {
		this.needLevel = needLevel;
	}

	public int getNeedActionPower() {
		return needActionPower;
	}

	public void setNeedActionPower(int needActionPower) {
		this.needActionPower = needActionPower;
	}

	/**
	 * Kept as raw text; this class does no parsing and no comparison against end, so an end
	 * earlier than begin is accepted.
	 */
	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	/**
	 * The get prefix maps to a bean property named isForever, matching setIsForever.
	 */
	public boolean getIsForever() {
		return isForever;
	}

	public void setIsForever(boolean isForever) {
		this.isForever = isForever;
	}

	public int getTaskCoupon() {
		return taskCoupon;
	}

	public void setTaskCoupon(int taskCoupon) {
		this.taskCoupon = taskCoupon;
	}

	/**
	 * Only stored here; no code in this class sorts by it.
	 */
	public int getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(int showOrder) {
		this.showOrder = showOrder;
	}

	public boolean getCanShare() {
		return canShare;
	}

	public void setCanShare(boolean canShare) {
		this.canShare = canShare;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public int getShareCoupon() {
		return shareCoupon;
	}

	public void setShareCoupon(int shareCoupon) {
		this.shareCoupon = shareCoupon;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSharURL() {
		return sharURL;
	}

	public void setSharURL(String sharURL) {
		this.sharURL = sharURL;
	}

	public String getSharImage() {
		return sharImage;
	}

	public void setSharImage(String sharImage) {
		this.sharImage = sharImage;
	}

}
