package itemaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.belranex.common.event.BuildingType;
import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.LayoutConstants;
import gameEngine.MapSprite;
import gameEngine.WorldMap2;
import heroAction.EquipItemAction;
import heroAction.HeroFlushAction;
import heroAction.HeroRecruitAction;
import island.BuildingPlacer;
import island.BuildingSprite;
import island.TipSprite;
import java.util.Map;
import java.util.concurrent.FutureTask;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.user.UserProfile;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import ui.GuidePage;

/**
 * Item jobs F1-F8 through the bag, blacksmith, enhance and collection screens and the NPC trader, against the stand-in
 * server, and the client's own level, action-power, bag-capacity, price, gem-count and collected-set checks. Page and
 * hot-area ids are those of GameDialogs and its painters.
 */
public class ItemJobsTest extends GameFixture {
	/**
	 * Page ids for tapAreaOn. ALL, GEAR and GOODS are bag tabs and CELL is its first cell.
	 */
	static final int BAG = 36, TEXT = 3, SMITH = 15, ENHANCE = 16, GEMS = 17, SUIT = 42, NPC = 1011;
	static final int ALL = 4, GEAR = 5, GOODS = 7, CELL = 9;
	static String player;

	@Before
	public void onHomeIsland() throws Exception {
		if (player == null || !player.equals(account) || !inScene()) {
			player = loginFresh();
			// The level is raised once per login. The level-up panel that then appears is closed
			// if it shows within 5 s.
			me().setLevel(20); // the lord's level-up panel shows once
			if (waitFor(() -> onPage(1010), 5000)) {
				tapArea(0);
			}
		}
		// Every test starts with 100000 gold and an empty bag on both sides.
		money(100000);
		emptyBag();
		clearMessages();
	}

	@Test
	public void opensABoxFromTheBag() throws Exception {
		buy("Box-1", 1);
		int gold = me().getGold();
		FutureTask<?> t = bag(GOODS);
		tapArea(LayoutConstants.useButtonId);
		awaitMessage("物品使用成功");
		assertEquals(gold + 100, me().getGold()); // the box's boxGold
		assertEquals(0, arh().getItemCount("Box-1"));
		assertEquals(1, ActionResultHandler.countOwnedItems()); // one row of its drop list
		close(t);
	}

	@Test
	public void useRefusesLowLevelFullActionPowerAndABoxThatWouldOverfillTheBag() throws Exception {
		buy("ExpendItem-1", 1);
		FutureTask<?> t = bag(GOODS);
		me().setLevel(0);
		tapArea(LayoutConstants.useButtonId);
		awaitMessage("岛主等级不足！不能使用！");
		me().setLevel(20);
		me().setActionPower(arh().getExpSet(1, 20).getActionPower());
		tapArea(LayoutConstants.useButtonId);
		awaitMessage("君主行动力满，无需使用行动力药水");
		close(t);
		emptyBag();
		// The box is refused and stays in the bag.
		buy("Equipment-1", 49); // 49 places and the box make 50: its one drop would not fit
		buy("Box-1", 1);
		clearMessages();
		t = bag(GOODS);
		tapArea(LayoutConstants.useButtonId);
		awaitMessage("背包已满，无法存储更多物品，请先清理背包");
		assertEquals(1, arh().getItemCount("Box-1"));
		close(t);
	}

	@Test
	public void sellsForAQuarterOfTheGoldAndWarnsAtTheGoldCap() throws Exception {
		buy("ExpendItem-1", 3);
		// Gold at its cap brings a warning page before the sale. Cancelling keeps all 3.
		me().setGold(me().getGoldMax());
		FutureTask<?> t = bag(GOODS);
		awaitPage(TEXT, sell(2)); // 请谨慎出售物品，你已无法储存更多金钱，是否继续出售？
		tapArea(3); // 取消
		await("the bag", () -> onPage(BAG));
		assertEquals(3, arh().getItemCount("ExpendItem-1"));
		money(1000);
		sell(2);
		awaitMessage("出售成功");
		// The sale price is a quarter of the 10 gold price in int division: 10 / 4 = 2 each, so 2
		// items give 4.
		assertEquals(1000 + 2 * (10 / 4), me().getGold());
		assertEquals(1, arh().getItemCount("ExpendItem-1"));
		((Map<?, ?>) server.stored(me().getUid(), "playerItems")).clear(); // gone on the server meanwhile
		// The server's copy was just cleared while the client still shows the stack, so the server
		// refuses the sale.
		awaitPage(BAG, sell(1));
		awaitMessage("已无该物品");
		GuidePage dialog = page(); // the sale dialog stays open
		tapArea(0);
		// Waits for the bag page again, other than the sale dialog that stayed open.
		awaitPage(BAG, dialog);
		close(t);
	}

	@Test
	public void buysAtTheBlacksmithAndRefusesWithoutTheGold() throws Exception {
		BuildingSprite smithy = sprite(6) != null ? sprite(6) : build(3, 0);
		int gold = me().getGold();
		FutureTask<?> t = menu(smithy);
		tapAreaOn(SMITH, 4); // the first shelf, Shop-1: ExpendItem-1 at 10 gold
		tapArea(11);
		tapAreaOn(BAG, 4); // one more: 2
		tapArea(1);
		awaitMessage("购买成功");
		// 2 items at 10 gold each.
		assertEquals(gold - 20, me().getGold());
		assertEquals(2, arh().getItemCount("ExpendItem-1"));
		// 5 gold is below the 10 gold price.
		money(5);
		tapAreaOn(SMITH, 11);
		awaitMessage("你的金钱不够购买此物品");
		tapArea(0);
		await("the blacksmith to close", t::isDone);
	}

	@Test
	public void combinesThreeGemsIntoTheNextLevel() throws Exception {
		buy("InlayItem-1", 2);
		FutureTask<?> t = menu(13);
		tapAreaOn(ENHANCE, 5);
		awaitMessage("数量不够，须集齐3个");
		close(t);
		buy("InlayItem-1", 1);
		t = menu(13);
		tapAreaOn(ENHANCE, 5);
		tapArea(17); // 合成
		awaitMessage("合成成功");
		assertEquals(0, arh().getItemCount("InlayItem-1"));
		assertEquals(1, arh().getItemCount("InlayItem-2"));
		close(t);
		emptyBag();
		// Three of the highest level are refused and kept.
		buy("InlayItem-3", 3);
		clearMessages();
		t = menu(13);
		tapAreaOn(ENHANCE, 5);
		tapArea(17);
		awaitMessage("已是最高级，不可再合成");
		assertEquals(3, arh().getItemCount("InlayItem-3"));
		close(t);
	}

	@Test
	public void setsAndRemovesAGemOfAHerosEquipment() throws Exception {
		PlayerHero hero = hero();
		buy("Equipment-1", 1);
		buy("InlayItem-1", 2);
		PlayerItem gear = owned("Equipment-1");
		assertEquals(true, call(() -> EquipItemAction.doEquipItemAction(gear.getUid(), 0, hero.getUid())));
		FutureTask<?> t = menu(13);
		tapAreaOn(ENHANCE, 3); // the hero tab
		tapArea(13);
		awaitMessage("该处无装备");
		chooseHero(hero);
		tapArea(5); // its first equipment
		tapArea(13);
		awaitMessage("没有选择新宝石");
		tapArea(10); // slot 1, then again for the gem list
		tapArea(10);
		tapAreaOn(GEMS, 7);
		tapArea(1);
		await("the enhance screen", () -> onPage(ENHANCE));
		int status = hero.getStatus();
		// Status 3 makes the client refuse the change. It is restored before the real attempt.
		hero.setStatus(3);
		tapArea(13);
		awaitMessage("战斗状态不可更换装备");
		hero.setStatus(status);
		tapArea(13);
		awaitMessage("镶嵌成功");
		assertEquals("InlayItem-1", gear.getItems()[0]);
		assertEquals(1, arh().getItemCount("InlayItem-1"));
		tapArea(14); // 摘除 slot 1
		awaitMessage("摘除成功");
		// Removing the gem leaves an empty string in the slot and puts the gem back in the bag.
		assertEquals("", gear.getItems()[0]);
		assertEquals(2, arh().getItemCount("InlayItem-1"));
		close(t);
	}

	@Test
	public void exchangesACompleteSuitOnTheCollectionScreen() throws Exception {
		buy("CollectItem-1", 1);
		buy("CollectItem-2", 1);
		FutureTask<?> t = menu(17);
		tapAreaOn(BAG, 21);
		awaitMessage("未选择物品");
		tapArea(7); // the first suit: CollectSuit-1
		tapArea(21);
		awaitMessage("物品未收集全");
		close(t);
		buy("CollectItem-3", 1);
		t = menu(17);
		tapAreaOn(BAG, 7);
		tapArea(21);
		tapAreaOn(SUIT, 2); // its first prize, Box-1
		tapArea(8);
		awaitMessage("兑换成功");
		assertEquals(0, arh().getItemCount("CollectItem-1") + arh().getItemCount("CollectItem-3"));
		assertEquals(1, arh().getItemCount("Box-1"));
		await("the collection screen", () -> onPage(BAG));
		clearMessages();
		tapArea(7); // the same suit again: its pieces are gone
		tapArea(21);
		awaitMessage("物品未收集全");
		close(t);
	}

	@Test
	public void tradesTokensWithTheNpcForAPrizeOfTheChosenSuit() throws Exception {
		buy("CollectItem-1", 1);
		tapUnit(TipSprite.class); // the trader on the home island (NPCExchange-1)
		GuidePage suits = npcStep(npcStep(null, 2), 4); // 兑换, then the second suit: 3 tokens
		tapArea(2);
		awaitMessage("收集品1 数量不足");
		tapArea(3); // the first suit: 1 token
		tapArea(2);
		npcStep(suits, 3); // its first prize, Box-1
		tapArea(2);
		awaitMessage("兑换成功");
		await("the trader to close", GameFixture::onHud);
		assertEquals(1, arh().getItemCount("Box-1"));
		assertEquals(0, arh().getItemCount("CollectItem-1"));
		Map<?, ?> stored = (Map<?, ?>) server.stored(me().getUid(), "playerItems");
		// The server holds only the prize. The token was used up.
		assertEquals("[Box-1]", stored.values().stream().map(i -> ((JSONObject) i).optString("itemId")).toList().toString());
	}

	// ------------------------------------------------------------------ helpers

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	static ActionResultHandler arh() {
		return ActionResultHandler.getInstance();
	}

	/** Sets gold on both sides. */
	static void money(int gold) throws Exception {
		((JSONObject) server.stored(me().getUid(), null)).put("gold", gold);
		me().setGold(gold);
	}

	/** Empties the bag on both sides. */
	static void emptyBag() throws Exception {
		((Map<?, ?>) server.stored(me().getUid(), "playerItems")).clear();
		// Always removes index 0 until the bag is empty, since removing by a rising index would
		// skip items.
		while (me().playerItems.size() > 0) {
			me().playerItems.removeItem(me().playerItems.getItemAt(0));
		}
	}

	/** Buys n of the item through the buy action (num n at the item's gold). */
	static void buy(String itemId, int n) throws Exception {
		assertEquals(true, call(() -> BuyItemAction.doBuyItemAction(itemId, n, BuildingType.Gold)));
	}

	static PlayerItem owned(String itemId) {
		for (int i = 0; i < me().playerItems.size(); i++) {
			PlayerItem it = (PlayerItem) me().playerItems.getItemAt(i);
			if (it.getItemId().equals(itemId)) {
				return it;
			}
		}
		throw new AssertionError("no " + itemId);
	}

	/** Opens a menu entry of the home island by a tap on its HUD button. */
	static FutureTask<?> menu(int id) throws Exception {
		return tapMenu(id);
	}

	/** Opens the bag on the tab and selects its first cell. */
	static FutureTask<?> bag(int tab) throws Exception {
		FutureTask<?> t = menu(10);
		tapAreaOn(BAG, tab);
		tapArea(CELL);
		return t;
	}

	/** Sells n of the selected stack: the bag's sell button, the quantity, the confirmation (its page returned). */
	static GuidePage sell(int n) throws Exception {
		GuidePage bag = page();
		tapArea(LayoutConstants.sellButtonId);
		awaitPage(BAG, bag);
		// The quantity starts at 1, and each tap on area 4 adds one.
		for (int i = 1; i < n; i++) {
			tapArea(4);
		}
		tapArea(1);
		await("是否出售…", () -> onPage(TEXT));
		GuidePage confirm = page();
		tapArea(2);
		return confirm;
	}

	static void close(FutureTask<?> t) throws Exception {
		tapArea(0);
		await("the screen to close", t::isDone);
	}

	/** Taps the area on a trader panel (page 1011) other than the one before. */
	static GuidePage npcStep(GuidePage before, int id) throws Exception {
		// Waits for a trader page other than the one before, so each step acts on the next panel.
		awaitPage(NPC, before);
		GuidePage p = page();
		tapArea(id);
		return p;
	}

	/** Picks the hero in the enhance screen's hero list. */
	static void chooseHero(PlayerHero hero) throws Exception {
		tapArea(4);
		PlayerHero[] all = arh().getHeroesSortedByLevel();
		for (int i = 0; i < all.length; i++) {
			// Matched by reference. With no match nothing is tapped, and the wait for the enhance
			// screen fails.
			if (all[i] == hero) {
				tapAreaOn(39, 2 + i); // its row in the list, then 确定
				tapArea(1);
			}
		}
		await("the enhance screen", () -> onPage(ENHANCE));
	}

	/** A recruited hero: a tavern (built if there is none) refreshed, its named hero recruited. */
	static PlayerHero hero() throws Exception {
		BuildingSprite tavern = sprite(5) != null ? sprite(5) : build(4, 0);
		assertEquals(true, call(() -> HeroFlushAction.doHeroFlushAction(tavern.building.getUid(), false)));
		int heroes = me().playerHeros.size();
		assertEquals(true, call(() -> HeroRecruitAction.doHeroRecruitAction(tavern.building, arh().getTavernHeroes()[1], "")));
		// The recruited hero is appended at the old size.
		return (PlayerHero) me().playerHeros.getItemAt(heroes);
	}

	/** Opens a building's function (menu entry 1): a tap where the building is drawn, then the entry. */
	static FutureTask<?> menu(BuildingSprite sprite) throws Exception {
		FutureTask<?> t = tapWhereDrawn(sprite);
		// Hot area 3 on the building menu is entry 1: menu entries start at area 2.
		tapAreaOn(1004, 3);
		return t;
	}
}
