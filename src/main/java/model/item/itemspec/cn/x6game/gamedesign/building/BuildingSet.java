/*
 * Holds building values as an ItemSpec: upgrade cost in wood and ore, upgrade time, prosperity,
 * output value and upgrade experience, plus the ext and temp fields. Setters only assign the field
 * and raise no event. Every int starts at 0 and ext starts at null.
 */
package model.item.itemspec.cn.x6game.gamedesign.building;

import com.dorrano.items.spec.ItemSpec;

/**
 * 建筑组件
 */
public class BuildingSet extends ItemSpec
{
	protected int wood = 0;				//建筑升级消耗木材
	protected int mine = 0;				//建筑升级消耗矿石
	protected int upLevelTime = 0;		//建筑升级耗时
	protected int prosperity = 0;		//建筑繁荣度
	protected int outputValue = 0;		//建筑输出值
	protected String ext = null;
	protected int temp = 0;
	protected int exp = 0;			//升级获得经验



	public int getWood()
	{
		return wood;
	}
	public void setWood(int wood)
	{
		// Upgrade costs are kept as plain ints with no check, so zero or negative costs pass
		// through unchanged.
		this.wood = wood;
	}
	public int getMine()
	{
		return mine;
	}
	public void setMine(int mine)
	{
		this.mine = mine;
	}
	public int getUpLevelTime()
	{
		return upLevelTime;
	}
	public void setUpLevelTime(int upLevelTime)
	{
		this.upLevelTime = upLevelTime;
	}
	public int getProsperity()
	{
		return prosperity;
	}
	public void setProsperity(int prosperity)
	{
		this.prosperity = prosperity;
	}
	public int getOutputValue()
	{
		return outputValue;
	}
	public void setOutputValue(int outputValue)
	{
		this.outputValue = outputValue;
	}
	public String getExt()
	{
		return ext;
	}
	public void setExt(String ext)
	{
		this.ext = ext;
	}
	public int getTemp()
	{
		return temp;
	}
	public void setTemp(int temp)
	{
		this.temp = temp;
	}
	public int getExp()
	{
		return exp;
	}
	public void setExp(int exp)
	{
		this.exp = exp;
	}

}
