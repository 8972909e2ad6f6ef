/*
 * Describes a skill item as an Item that adds a target number, initial times, fight strength, a
 * lifetime and its own skill icon.
 */
package model.item.itemspec.cn.x6game.gamedesign.item;

/**
 * 技能
 */
public class SkillItem extends Item {
	protected int targetNumber = 0;
	/**
	 * initTimes is only a stored starting value; nothing in this class counts down from it.
	 */
	protected int initTimes = 0;
	protected int fightStrength = 0;
	protected int liveTime = 0;
	/**
	 * Separate from the icon inherited from Item; setting one leaves the other unchanged.
	 */
	protected String skillIcon = null;
	
	public int getTargetNumber() {
		return targetNumber;
	}
	public void setTargetNumber(int targetNumber) {
		this.targetNumber = targetNumber;
	}
	public int getInitTimes() {
		return initTimes;
	}
	public void setInitTimes(int initTimes) {
		this.initTimes = initTimes;
	}
	public int getFightStrength() {
		return fightStrength;
	}
	public void setFightStrength(int fightStrength) {
		this.fightStrength = fightStrength;
	}
	public int getLiveTime() {
		return liveTime;
	}
	public void setLiveTime(int liveTime) {
		this.liveTime = liveTime;
	}
	public String getSkillIcon() {
		return skillIcon;
	}
	public void setSkillIcon(String skillIcon) {
		this.skillIcon = skillIcon;
	}
}
