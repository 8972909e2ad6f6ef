/*
 * Holds one row of an experience settings table as an ItemSpec: the experience needed for the
 * matching level, the hourly experience, action power and a name display colour. All four default
 * to zero and are exposed through unchecked getters and setters.
 */
package model.item.itemspec.cn.x6game.gamedesign.pub;

import com.dorrano.items.spec.ItemSpec;

//**************************************************************
//**经验设置表定义
//**************************************************************

public class ExpSet extends ItemSpec {
	//对应等级所需经验
	protected int exp = 0;
	//每小时产出的经验
	protected float expHour = 0;
	//行动力
	protected int actionPower = 0;
	//名字显示颜色
	protected int nameColor = 0;

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	/**
	 * A float, so fractional hourly rates such as 2.5 are kept; callers that need an int must
	 * round or cast.
	 */
	public float getExpHour() {
		return expHour;
	}

	public void setExpHour(float expHour) {
		this.expHour = expHour;
	}

	public int getActionPower() {
		return actionPower;
	}

	public void setActionPower(int actionPower) {
		this.actionPower = actionPower;
	}

	public int getNameColor() {
		return nameColor;
	}

	public void setNameColor(int nameColor) {
		this.nameColor = nameColor;
	}

}
