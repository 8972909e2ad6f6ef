package model.item.itemspec.cn.x6game.gamedesign.item;

import com.dorrano.items.spec.ItemSpec;

/**
 * 商店货架; typeId and itemId (the Item sold) are read as properties of the spec data.
 */
public class Shop extends ItemSpec {
}
