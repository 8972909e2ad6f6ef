package model.item.itemspec.cn.x6game.gamedesign.hero;

import com.dorrano.items.spec.ItemSpec;

/**
 * 英雄名称
 */
public class HeroName extends ItemSpec {
}
