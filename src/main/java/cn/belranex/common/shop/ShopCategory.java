package cn.belranex.common.shop;

/**
 * 商品分类, by the category code a ShopItem carries.
 */
public enum ShopCategory
{
    /** 战力 */
    Power(1),
    /** 内政 */
    Polity(2),
    /** 宝箱 */
    Box(3);

    private final int code;

    private ShopCategory(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return this.code;
    }

    /** The category with this code, or null for an unknown code. */
    public static ShopCategory fromCategory(int code)
    {
        // Codes are separate from ordinals. Callers must handle null for a code that no category
        // has.
        for (ShopCategory category : values())
        {
            if (category.code == code)
            {
                return category;
            }
        }
        return null;
    }
}
