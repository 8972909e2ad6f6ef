package model.item.itemspec.cn.x6game.gamedesign.item;

/**
 * 收集品, one piece of a CollectSuit.
 */
public class CollectItem extends Item {
}
