package gameEngine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.core.AssetLoader;

import battle.BattleScene;
import battle.CombatUnit;

import com.dorrano.items.spec.ItemSpecManager;

import model.item.cn.x6game.business.battlefield.FightPVE;
import model.user.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A fight from the fight list replayed the way the list plays it: a BattleScene over the fight record, started and
 * then run frame by frame until its result panel shows. The columns fight it out on the client and must end on the
 * troop counts the record holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleReplayTest {
	/** Two heroes: a rider sent with 300 troops and an archer with 200; NPCGroup-7 is three columns of level 7. */
	static final String[][] HEROS = { { "h1", "300", "120", "0", "甲", "10", "Hero-1" },
			{ "h2", "200", "0", "0", "乙", "10", "Hero-2" } };

	@Before
	public void setUp() throws Exception {
		// get() creates the activity without running its lifecycle, so only the instance static is
		// set here.
		GameActivity.instance = Robolectric.buildActivity(GameActivity.class).get();
		AssetLoader.init();
		ItemSpecManager.getInstance().load(GameActivity.instance.getAssets().open("data/itemspecs.json"));
		GameMain.getInstance().userProfile = new UserProfile(true);
		GameMain.getInstance().userProfile.setName("岛主");
		GameMain.getInstance().islandData = new ActionResultHandler();
		// 800 x 480 is the configured screen at mdpi, where one dp is one pixel.
		GameView.frameCanvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		// frames stay in the buffer: there is no surface to post them to
		GameView.rendering = true;
	}

	@After
	public void tearDown() {
		// Both are statics that outlive the test, and replay sets running to true.
		BattleScene.running = false;
		GameView.rendering = false;
	}

	@Test
	public void wonFightEndsOnTheRecordedSurvivorsWithTheNpcsWipedOut() {
		// The expected counts are column 2 of HEROS: 120 left for the rider, 0 for the archer.
		BattleScene scene = replay(fight(HEROS, true, 0));

		assertArrayEquals(new int[] { 120, 0 }, troops(scene.getLeftTeam().getUnits()));
		assertArrayEquals(new int[] { 0, 0, 0 }, troops(scene.getRightTeam().getUnits()));
		assertTrue(scene.isBattleOver());
	}

	@Test
	public void lostFightWithoutAnEndCountLeavesEachNpcATenthOfItsPower() {
		// Row 0 is cloned before its end count changes, so HEROS keeps 120 for the other tests;
		// row 1 is shared unchanged.
		String[][] wiped = { HEROS[0].clone(), HEROS[1] };
		wiped[0][2] = "0";
		BattleScene scene = replay(fight(wiped, false, 0));

		assertArrayEquals(new int[] { 0, 0 }, troops(scene.getLeftTeam().getUnits()));
		// level 7 x 50 = 350 troops each, a tenth of it left
		assertArrayEquals(new int[] { 35, 35, 35 }, troops(scene.getRightTeam().getUnits()));
	}

	@Test
	public void fightWhereBothSidesKeepTroopsEndsWhenEveryColumnStandsOnItsCount() {
		// Row 1 is cloned for the same reason: the archer ends on 30 here, not 0.
		String[][] kept = { HEROS[0], HEROS[1].clone() };
		kept[1][2] = "30";
		// an end count above the NPC power is capped at it: 350
		BattleScene scene = replay(fight(kept, false, 500));

		assertArrayEquals(new int[] { 120, 30 }, troops(scene.getLeftTeam().getUnits()));
		assertArrayEquals(new int[] { 350, 350, 350 }, troops(scene.getRightTeam().getUnits()));
		// Both sides keep troops, so the fight is not over even though the result panel shows.
		assertFalse(scene.isBattleOver());
	}

	private static FightPVE fight(String[][] heros, boolean win, int npcEndSoldier) {
		FightPVE fight = new FightPVE(null);
		fight.setNpcGroupId("NPCGroup-7");
		fight.setHeros(heros);
		fight.setWin(win);
		fight.setNpcEndSoldier(npcEndSoldier);
		return fight;
	}

	/** Runs the replay until the result panel shows; fails if it never does. */
	private static BattleScene replay(FightPVE fight) {
		BattleScene.running = true;
		GameMain.resourceLoader = new BattleScene(fight);
		BattleScene scene = GameMain.resourceLoader;
		scene.start();
		assertFalse(scene.isTiming());
		// At most 3000 frames, so a replay that never ends fails the assertion below instead of
		// hanging the test.
		for (int frame = 0; frame < 3000 && !scene.showResult; frame++) {
			scene.pump();
		}
		assertTrue("the result panel never showed", scene.showResult);
		return scene;
	}

	private static int[] troops(CombatUnit[] units) {
		int[] counts = new int[units.length];
		for (int i = 0; i < units.length; i++) {
			// A column's troop count is read as its current health.
			counts[i] = units[i].getHealth().getCurrentValue();
		}
		return counts;
	}
}
