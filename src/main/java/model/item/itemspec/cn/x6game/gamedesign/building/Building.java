/*
 * Describes one building type as an ItemSpec: type and output IDs, output interval, whether
 * several may exist, slot cost, whether it can be upgraded, wood and ore cost, and level. Unlike
 * the owned-item classes, its setters only assign the field and dispatch no event, so listeners
 * are not told of changes.
 */
package model.item.itemspec.cn.x6game.gamedesign.building;

import com.dorrano.items.spec.ItemSpec;

/**
 * 建筑物
 */
public class Building extends ItemSpec
{
	protected int buildingTypeId = 0;	//建筑类型编号
	protected int outputTypeId = 0;	//输出类型编号
	protected int interval = 0;			//输出间隔时间单位秒
	protected boolean isMulti = false;		//是否可以多个
	protected int hole = 0;				//消耗坑位
	protected boolean canUpLevel = false;	//是否可以升级
	protected int wood = 0;				//消耗木材
	protected int mine = 0;				//消耗矿石
	protected int level = 0;				//建筑等级




	public int getBuildingTypeId()
	{
		return buildingTypeId;
	}
	public void setBuildingTypeId(int buildingTypeId)
	{
		this.buildingTypeId = buildingTypeId;
	}
	public int getOutputTypeId()
	{
		return outputTypeId;
	}
	public void setOutputTypeId(int outputTypeId)
	{
		this.outputTypeId = outputTypeId;
	}
	public int getInterval()
	{
		return interval;
	}
	/**
	 * The interval is stored without checks; zero or a negative value is accepted as is.
	 */
	public void setInterval(int interval)
	{
		this.interval = interval;
	}
	public boolean getIsMulti()
	{
		return isMulti;
	}
	public void setIsMulti(boolean isMulti)
	{
		this.isMulti = isMulti;
	}
	public int getHole()
	{
		return hole;
	}
	/**
	 * The slot cost is stored unchecked; any int is kept, including zero and negatives.
	 */
	public void setHole(int hole)
	{
		this.hole = hole;
	}
	public boolean getCanUpLevel()
	{
		return canUpLevel;
	}
	public void setCanUpLevel(boolean canUpLevel)
	{
		this.canUpLevel = canUpLevel;
	}
	public int getWood()
	{
		return wood;
	}
	public void setWood(int wood)
	{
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
	public int getLevel()
	{
		return level;
	}
	public void setLevel(int level)
	{
		this.level = level;
	}

}
