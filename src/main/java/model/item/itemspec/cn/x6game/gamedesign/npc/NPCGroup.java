/*
 * Describes an NPC group as a game-design record extending ItemSpec. Per the field comments, it
 * holds which careers may attack the group, the time spent, hero experience, the required level,
 * fight strength, a drop list id and the experience for defeating it. Every value is a plain field
 * with an unchecked getter and setter, so zero, null or negative values pass through unchanged.
 */
package model.item.itemspec.cn.x6game.gamedesign.npc;

import com.dorrano.items.spec.ItemSpec;

import java.util.ArrayList;
import java.util.List;

//**************************************************************
//**NPC组定义
//**************************************************************

public class NPCGroup extends ItemSpec {
	//可以攻打的职业
	protected List careers = new ArrayList();
	//耗时
	protected int spendTime = 0; 
	//所有NPC获得的英雄经验总计
	protected int heroExp = 0; 
	//攻打NPC需要英雄等级
	protected int level = 0; 
	//NPC组对应的战斗力
	protected int fightStrength = 0; 
	//NPC组怪物掉宝奖池
	protected String dropListId = null;
	//击败NPC组获得的经验
	protected int exp = 0;
	/**
	 * Returns the list itself, so a caller that adds careers to it changes this record.
	 */
	public List getCareers() {
		return careers;
	}
	/**
	 * Replaces the list reference; passing null makes getCareers return null instead of the empty
	 * default list.
	 */
	public void setCareers(List careers) {
		this.careers = careers;
	}
	public int getSpendTime() {
		return spendTime;
	}
	public void setSpendTime(int spendTime) {
		this.spendTime = spendTime;
	}
	public int getHeroExp() {
		return heroExp;
	}
	public void setHeroExp(int heroExp) {
		this.heroExp = heroExp;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getFightStrength() {
		return fightStrength;
	}
	public void setFightStrength(int fightStrength) {
		this.fightStrength = fightStrength;
	}
	public String getDropListId() {
		return dropListId;
	}
	public void setDropListId(String dropListId) {
		this.dropListId = dropListId;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}

}
