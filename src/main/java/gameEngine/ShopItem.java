/*
 * Shop entry that stores its own pricing, category and sale counts, and takes its display name,
 * icon and description from an item spec looked up by itemId. Prices are pairs of currency number
 * and amount. getMoneyTypeIndex finds a pair by a BuildingType's ordinal, and getPriceInMoneyType
 * reads the amount from that pair.
 */
package gameEngine;

import com.dorrano.items.owned.OwnedItem;

import cn.belranex.common.event.BuildingType;
import cn.belranex.common.util.StringUtil;

import model.item.itemspec.cn.x6game.gamedesign.item.Item;

public class ShopItem extends OwnedItem {

	public ShopItem(String uid) {
		super(uid);
	}

	/**
	 * 价格数组，每项为 {货币类型编号, 价格}
	 */
	private int[][] money;

	private String itemId;

	private int shopId;

	private int category;

	private boolean push;

	private int sellNum;

	private int sellMax;

	private boolean isnew;

	public int[][] getMoney() {
		return money;
	}

	public boolean getIsnew() {
		return isnew;
	}

	public int getCategory() {
		return category;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		Item item = getItem();
		return item != null ? item.getDescription() : null;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		Item item = getItem();
		return item != null ? item.getIcon() : null;
	}

	/**
	 * A blank itemId gives null without any lookup, so getName, getIcon and getDescription then
	 * return null too.
	 */
	public Item getItem() {
		return StringUtil.isBlank(itemId) ? null : (Item) ActionResultHandler
				.getItemSpec2(itemId);
	}

	/**
	 * Overrides the inherited accessor to read this class's own itemId field.
	 */
	@Override
	public String getItemId() {
		return itemId;
	}

	public String getName() {
		Item item = getItem();
		return item != null ? item.getName() : null;
	}

	public boolean getPush() {
		return push;
	}

	public int getSellMax() {
		return sellMax;
	}

	public int getSellNum() {
		return sellNum;
	}

	public int getShopId() {
		return shopId;
	}

	public void setMoney(int[][] money) {
		this.money = money;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setPush(boolean push) {
		this.push = push;
	}

	public void setSellNum(int sellNum) {
		this.sellNum = sellNum;
	}

	public void setSellMax(int sellMax) {
		this.sellMax = sellMax;
	}

	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}

	@Override
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * 测试指定的货币类型是否包含在本商品的价格数组中。
	 */
	public boolean testContainMoneyType(BuildingType moneyType) {
		return getMoneyTypeIndex(moneyType) >= 0;
	}

	/**
	 * 查找指定货币类型的索引。当本商品的价格被定义为多种货币组合时，这里返回的是指定货币的索引。
	 * 
	 * @param moneyType
	 *            货币类型
	 * @return 索引。若未找到该货币类型，则返回-1。
	 */
	public int getMoneyTypeIndex(BuildingType moneyType) {
		int result = -1;
		// Matching uses the enum ordinal, so money[i][0] must hold ordinals, and reordering
		// BuildingType constants changes which prices match.
		int moneyTypeId = moneyType.ordinal();// 货币类型标识的编号
		// money must be set before this call, and the first matching pair wins. E.g.
		// {{2,100},{0,50}} with ordinal 0 gives index 1, and getPriceInMoneyType returns 50;
		// ordinal 1 gives -1.
		for (int i = 0; i < money.length; i++) {
			if (money[i][0] == moneyTypeId) {
				result = i;
				break;
			}
		}

		return result;
	}

	/**
	 * 取得本商品在指定货币类型下的售价。只有存在该货币的售价时才返回售价。否则返回-1。
	 * 
	 * @param moneyType
	 *            货币类型
	 * @return 售价。若该货币类型下无售价则返回-1。
	 */
	public int getPriceInMoneyType(BuildingType moneyType) {
		int result = -1;
		int moneyTypeIndex = getMoneyTypeIndex(moneyType);
		if (moneyTypeIndex >= 0) {
			result = money[moneyTypeIndex][1];
		}

		return result;
	}
}
