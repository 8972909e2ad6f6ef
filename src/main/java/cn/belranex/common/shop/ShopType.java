package cn.belranex.common.shop;

/**
 * 商店类型。The ordinal is the shopId sent to the server.
 */
public enum ShopType
{
    /** 人民币商店 */
    RMBShop
}
