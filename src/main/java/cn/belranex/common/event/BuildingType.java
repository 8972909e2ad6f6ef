package cn.belranex.common.event;

/**
 * 货币类型。The ordinal is the money id sent to and read from the server (moneyId, the first
 * column of ShopItem.money, the kind of a money message), so the order is part of the protocol;
 * toString() is the name shown to the player.
 */
public enum BuildingType
{
    /** 金币 */
    Gold("金币"),
    /** 元宝 */
    Yuanbao("元宝"),
    /** 点券 */
    Coupon("点券");

    /**
     * Only shown to the player. The protocol uses the ordinal, so new kinds go after Coupon.
     */
    private final String label;

    private BuildingType(String label)
    {
        this.label = label;
    }

    @Override
    public String toString()
    {
        return this.label;
    }
}
