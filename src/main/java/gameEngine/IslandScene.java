/*
 * Runs the island view for the profile in GameMain.currentUser. It loads a map from worldData/s0,
 * binds that profile's buildings onto placeholder sprites, and drives a frame loop of input,
 * updates, view movement and drawing. The loop runs until input stops it or a battle starts.
 * GameMain.getInstance().userProfile decides whether the shown buildings can be stolen from or
 * helped, and friend tips are set from that result. Islands of level 2 and 3 are loaded on demand
 * through growUnits, which reruns building placement for the new data.
 */
package gameEngine;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import animation.Animation;
import app.core.AssetLoader;
import battle.BattleScene;
import island.BuildingPlacer;
import island.BuildingStatusSprite;
import island.RedeemCodeSprite;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.friend.Friend;
import model.item.cn.x6game.business.friend.PlatformFriend;
import model.item.cn.x6game.business.island.PlayerIsland;
import model.item.itemspec.cn.x6game.gamedesign.building.Building;
import model.item.itemspec.cn.x6game.gamedesign.social.Activity;
import model.user.UserProfile;
import system.ActivityPrizeAction;
import ui.HotArea;

public class IslandScene extends WorldMap2 {

	/**
	 * Narrow screens load the map animation from a different path. mapResource is static, so the
	 * choice is made once when the class initializes and is shared by every instance.
	 */
	private static String PATH_PREFIX = GameConstants2.IS_NARROW_SCREEN ? "/a_qhan2"
			: "/a_qhan";
	public static Animation mapResource = new Animation(PATH_PREFIX, 0,
			true);

	/**
	 * One flag per island level 1 to 3, indexed level - 1. Index 0 starts unlocked, and growUnits
	 * sets the others once that island's data has loaded.
	 */
	private boolean[] unlockedIslands = new boolean[3];

	{
		unlockedIslands[0] = true;
		unlockedIslands[1] = false;
		unlockedIslands[2] = false;
	}

	/**
	 * Reads worldData/s0 as an unsigned short count, that many ints read and discarded, then the
	 * map body through readMap. Any exception is printed, and the partly filled map still goes
	 * through loadMap and is returned, so the result is never null.
	 */
	public static IslandScene load(int i, int screenWidth, int screenHeight) {
		IslandScene map = new IslandScene();
		try {
			DataInputStream dis = AssetLoader.openDataStream("worldData/s0");
			int len = dis.readUnsignedShort();
			for (int iii = 0; iii < len; iii++) {
				dis.readInt();
			}
			map.readMap(dis);
			map.screenWidth = screenWidth;
			map.screenHeight = screenHeight;
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.loadMap();
		return map;
	}

	/**
	 * A building counts when its spec's type id is 11, 12 or 13, as tested by removeUnit; a null
	 * building gives false.
	 */
	private static boolean isHarvestableType(PlayerBuilding playerBuilding) {
		if (playerBuilding == null)
			return false;
		int type = ((Building) playerBuilding.getItemSpec()).getBuildingTypeId();
		return removeUnit(type);
	}

	/**
	 * A steal needs both arguments, a harvestable type and an elapsed collection interval. The
	 * user's uid must be absent from the stealer list, and that list must hold fewer than ten
	 * entries. Nine other stealers still allow it; ten do not.
	 */
	public static boolean canSteal(UserProfile userProfile,
			PlayerBuilding playerBuilding) {
		if (userProfile == null || playerBuilding == null
				|| isHarvestableType(playerBuilding) == false
				|| isReadyToCollect(playerBuilding) == false) {
			return false;
		}

		String[] stealers = playerBuilding.getStealers();
		// A null stealer list means nobody has stolen yet, so the steal is allowed without the
		// duplicate or cap checks.
		if (stealers == null) {
			return true;
		}

		boolean stolen = false;
		for (String elementId : stealers) {
			if (elementId.equals(userProfile.getUid())) {
				stolen = true;
				break;
			}
		}
		return stolen == false && stealers.length < 10;
	}

	private static boolean isReadyToCollect(PlayerBuilding playerBuilding) {
		if (playerBuilding == null
				|| isHarvestableType(playerBuilding) == false)
			return false;
		Building building = (Building) playerBuilding.getItemSpec();
		// Elapsed server time must reach interval * 1000. With an interval of 60, a last
		// collection 59999 units ago is not ready, but one 60000 units ago is.
		return GameMain.currentServerTime() - playerBuilding.getLastGetTime() >= building
				.getInterval() * 1000;
	}

	/**
	 * Helping needs building status 2, and fewer than five helpers, none of them this uid. A null
	 * helper list allows it outright.
	 */
	public static boolean canHelp(UserProfile userProfile,
			PlayerBuilding playerBuilding) {
		if (userProfile == null || playerBuilding == null
				|| playerBuilding.getStatus() != 2) {
			return false;
		}

		String[] helpers = playerBuilding.getHelpers();
		if (helpers == null) {
			return true;
		}

		boolean helped = false;
		for (String elementId : helpers) {
			if (elementId.equals(userProfile.getUid())) {
				helped = true;
				break;
			}
		}
		return helped == false && helpers.length < 5;
	}

	private void attachBuilding(MapSprite mapSprite, PlayerBuilding building) {
		BuildingStatusSprite bss = new BuildingStatusSprite(mapSprite);
		bss.bind(building);
	}

	/**
	 * Only type ids 11, 12 and 13 give true; every other value falls to the default and gives
	 * false.
	 */
	private static boolean removeUnit(int type) {
		switch (type) {
		case 11:
		case 12:
		case 13:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Hides the placeholder slot and shows a copy of a building template in its place. The number
	 * after '-' in the item id, minus one, selects the template: an id ending in -3 gives type 2
	 * and template shipUnits[buildingIndexMap[2]]. The slot's graphic must be a BuildingPlacer,
	 * which receives the copy as its builder. Clearing active2 here also makes placeBuildings skip
	 * this slot on later passes.
	 */
	protected MapSprite bindBuilding(MapSprite mapSprite, PlayerBuilding pb) {
		mapSprite.shape.enabled = false;
		mapSprite.active2 = false;
		mapSprite.active = false;
		String itemId = pb.getItemId();
		int type = Integer.parseInt(itemId.split("-")[1]) - 1;
		MapSprite copy = addUnitCopy(shipUnits[buildingIndexMap[type]]);
		copy.active2 = copy.active = true; // the building model is a hidden template; its copy is shown and tapped
		if (itemId.equals("Building-9")) {
		}

		BuildingStatusSprite statusSprite = new BuildingStatusSprite(copy);
		statusSprite.bind(pb);
		((BuildingPlacer) mapSprite.graphic).builder = copy;
		// The status sprite draws on the copy but keeps the original slot in game2, so both
		// objects stay reachable from it.
		statusSprite.game2 = mapSprite;
		// Moving the copy onto the slot's position makes it appear exactly where the placeholder
		// was.
		copy.setPosition(mapSprite.posX, mapSprite.posY);

		return copy;
	}

	/**
	 * Re-links every unit read so far to the world block chosen by its typeCode and restarts its
	 * current animation index. It reads worldBlocks, so that array must be filled first.
	 */
	public void readString() {
		for (int i = 0; i < unitCount; i++) {
			units[i].data = worldBlocks[units[i].typeCode];
			units[i].setAnimIndex(units[i].animIndex, true);
		}
	}

	/**
	 * Stream layout: UTF map name, short version, byte count plus that many longs, byte count plus
	 * that many flag bytes, short count plus that many UTF strings, and short count plus that many
	 * units.
	 */
	@Override
	public void readMap(DataInputStream dis) throws IOException {
		mapName = dis.readUTF();
		mapVersion = dis.readShort();

		// ----------------------------------------------------- resource
		byte nres = dis.readByte();
		// Counts read with readByte are signed. A count above 127 arrives negative and array
		// creation throws, so these two sections hold at most 127 entries.
		mapResourceIds = new long[nres];
		for (int i = 0; i < nres; i++) {
			mapResourceIds[i] = dis.readLong();
		}

		// ----------------------------------------------------- Map flags
		byte nflags = dis.readByte();
		mapFlags = new byte[nflags];
		for (int i = 0; i < nflags; i++) {
			mapFlags[i] = dis.readByte();
		}

		// ----------------------------------------------------- names
		short nstrs = dis.readShort();
		mapStrings = new String[nstrs];
		for (int i = 0; i < nstrs; i++) {
			mapStrings[i] = dis.readUTF();
		}

		// ----------------------------------------------------- units
		short nunits = dis.readShort();
		unitCount = nunits;
		// Both unit arrays get ten slots beyond the units read, while unitCount records only the
		// units that came from the stream.
		units = new MapSprite[nunits + 10];
		drawOrderUnits = new MapSprite[nunits + 10];
		for (int i = 0; i < nunits; i++) {
			units[i] = new MapSprite(this);
			units[i].read(dis);
			// unitIndex stores each unit's position in units, cast to short, so it stays correct
			// only for up to 32767 units.
			units[i].unitIndex = (short) i;
		}
	}

	/**
	 * Loads the island of the given level for the shown player and returns false without marking
	 * it if that fails. On success it marks unlockedIslands[level - 1], so level must be 1 to 3.
	 * Both placement passes then rerun, and their slot checks leave buildings bound earlier
	 * untouched.
	 */
	public boolean growUnits(int level) {
		if (FriendLoader.loadIslandByIndex(playerProfile, level) == false) {
			return false;
		}

		unlockedIslands[level - 1] = true;
		placeBuildings();
		placeInitialBuildings();
		return true;
	}

	@Override
	public HotArea[] collectVisibleItems(HotArea[] visibleAreas) {
		// Before any units are read there is no draw order, so the caller's array is returned
		// unchanged.
		if (drawOrderUnits == null) {
			return visibleAreas;
		}

		Vector<HotArea> visibleList = new Vector<HotArea>();
		// Walks from the end of the draw order back to the start, so the result lists the
		// last-drawn building first; slots without a BuildingStatusSprite graphic are left out.
		for (int i = drawOrderUnits.length - 1; i >= 0; --i) {
			if (drawOrderUnits[i] != null && drawOrderUnits[i].graphic != null
					&& drawOrderUnits[i].graphic instanceof BuildingStatusSprite) {
				visibleList.add(drawOrderUnits[i].shape);
			}
		}

		HotArea[] result = new HotArea[visibleList.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = visibleList.elementAt(i);
		}

		return result;
	}

	@Override
	public void runGame() {
		// Setup order matters. The unit groups are collected before placement, because
		// placeBuildings reads defenseUnits, bindBuilding reads shipUnits and
		// placeInitialBuildings reads buildingUnits. loadPlayerData must also run before
		// placeBuildings, which reads playerProfile.
		loopRunning = true;
		resetView();
		createSceneLayer();
		createUiLayer();
		updateAllUnits();
		collectDefenseUnits();
		collectShipUnits();
		collectBuildingUnits();
		collectPortUnits();
		setMenuMode(3); // set default menu
		loadPlayerData();
		placeBuildings();

		placeInitialBuildings();

		while (loopRunning) {
			checkHeartbeat();
			handleInput();
			// handleInput can stop the loop, for example on id 3; breaking here skips the rest of
			// that frame's updates and drawing.
			if (loopRunning == false)
				break;

			spawnPatrol();
			updateUnits();
			updateRoutines();

			super.tickAutoBoat(true);

			updateNotices();
			handleZoom();
			moveView(false);
			mapView.setScroll(viewX, viewY);
			sceneLayer.setOffset(viewX, viewY);
			renderFrame();

			GameDialogs.tick();

			// The loop ends after any frame in which BattleScene.running is true.
			loopRunning = !BattleScene.running;
		}
	}

	@Override
	protected void loadPlayerData() {
		this.playerProfile = GameMain.currentUser;
	}

	/**
	 * Redeem sprites go on building slots 1 and 2, and slot 5 is disabled unless it already has
	 * one. Slots 0, 3 and 4 are bound to the player's buildings of types 0, 3 and 4 when those
	 * exist. The instanceof checks keep repeated calls from growUnits from binding a slot twice.
	 */
	@Override
	public void placeInitialBuildings() {
		if (!(this.buildingUnits[1].graphic instanceof RedeemCodeSprite)) {
			new RedeemCodeSprite(this.buildingUnits[1], 1);
		}

		if (!(this.buildingUnits[2].graphic instanceof RedeemCodeSprite)) {
			new RedeemCodeSprite(this.buildingUnits[2], 2);
		}

		if (!(this.buildingUnits[5].graphic instanceof RedeemCodeSprite)) {
			this.buildingUnits[5].active2 = false;
		}

		// One try covers all three lookups, so an exception while binding slot 0 also skips slots
		// 3 and 4; it is printed and not rethrown.
		try {
			if (!(this.buildingUnits[0].graphic instanceof BuildingStatusSprite)) {
				PlayerBuilding builder = ActionResultHandler.ensureInstance()
						.findBuildingByType(0);
				if (builder != null) {
					attachBuilding(this.buildingUnits[0], builder);
				}
			}
			if (!(this.buildingUnits[3].graphic instanceof BuildingStatusSprite)) {
				PlayerBuilding mail = ActionResultHandler.ensureInstance()
						.findBuildingByType(3);
				if (mail != null) {
					attachBuilding(this.buildingUnits[3], mail);
				}
			}
			if (!(this.buildingUnits[4].graphic instanceof BuildingStatusSprite)) {
				PlayerBuilding player = ActionResultHandler.ensureInstance()
						.findBuildingByType(4);
				if (player != null) {
					attachBuilding(this.buildingUnits[4], player);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Matches every building against every defense slot. A slot takes a building when the number
	 * after '-' in the building's island item id, minus one, equals boundsO[1], the building's
	 * local equals boundsO[2], and the slot is still active2. An island id ending in -2 matches
	 * slots whose boundsO[1] is 1.
	 */
	@Override
	protected void placeBuildings() {
		PlayerBuilding[] phases = new PlayerBuilding[playerProfile.playerBuildings
				.size()];
		for (int i = 0; i < phases.length; i++) {
			phases[i] = (PlayerBuilding) playerProfile.playerBuildings
					.getItemAt(i);
		}
		for (int i = 0; i < phases.length; i++) {
			for (int j = 0; j < defenseUnits.length; j++) {
				// The island lookup sits inside the slot loop, so it repeats for each slot. It
				// assumes every building's island id is present in playerIslands, since getItemId
				// is called on the result.
				PlayerIsland pi = (PlayerIsland) playerProfile.playerIslands
						.getItemByUID(phases[i].getIslandId());
				int milestone = Integer.parseInt(pi.getItemId().split("-")[1]);
				if (milestone - 1 == defenseUnits[j].boundsO[1]
						&& phases[i].getLocal() == defenseUnits[j].boundsO[2]
						&& defenseUnits[j].active2) {
					defenseUnits[j].shape.enabled = false;
					bindBuilding(defenseUnits[j], phases[i]);
				}
			}
		}

	}

	@Override
	protected void drawScene() {
		// Narrow screens draw the main panel with DialogPainter and others with BaseScreen. The
		// guide is drawn last so it lies over either one.
		if (GameConstants2.IS_NARROW_SCREEN) {
			DialogPainter
					.drawMainPanel(GameView.frameCanvas, uiLayer,
							GameMain.getInstance().userProfile,
							GameMain.currentUser, menuY);
		} else {

			BaseScreen.drawMainScreen(GameView.frameCanvas, uiLayer,
					GameMain.getInstance().userProfile, GameMain.currentUser,
					menuY);
		}
		uiLayer.drawGuide(GameView.frameCanvas);
	}

	@Override
	protected void handleInput() {

		// Touch is handled before the checks below, so they see this frame's presses; any pressed
		// area marks the view as not idle.
		uiLayer.handleTouch(true);

		if (uiLayer.hasPressedArea()) {
			GameView.inputIdle = false;
		}

		if (uiLayer.hasActiveArea()) {
			int id = uiLayer.getActiveId();

			// ------------- island entries
			if (id >= 3 && id <= 6) {
				// Id 3 sets view state 4 and stops the loop. Ids 4, 5 and 6 focus island id - 4,
				// that is 0, 1 or 2. Ids 5 and 6 first need the viewed friend to have an island of
				// level 2 or 3, and load it on the first visit.
				if (id == 3) {
					GameMain.getInstance().setViewState(4);
					loopRunning = false;
				} else if (id == 5) {
					if (ActionResultHandler.ensureInstance().hasIslandOfLevel(2)) {
						if (unlockedIslands[1] == false && growUnits(2) == false) {

							GameDialogs.showMessage2("加载分岛数据失败");
						} else {
							focusIsland(id - 4);
						}
						focusIsland(id - 4);
					} else {
						GameDialogs.setMessage("好友未建设第一分岛", 3);
					}
				} else if (id == 6) {
					if (ActionResultHandler.ensureInstance().hasIslandOfLevel(3)) {
						if (unlockedIslands[2] == false && growUnits(3) == false) {
							GameDialogs.showMessage2("加载分岛数据失败");
						} else {
							focusIsland(id - 4);
						}
						focusIsland(id - 4);
					} else {
						GameDialogs.setMessage("好友未建设第二分岛", 3);
					}
				} else if (id == 4) {
					focusIsland(id - 4);
				}
			} else if (id == 61) { // 活跃度
				int activename = GameMain.getInstance().userProfile
						.getActiveLevel();
				int activenum = GameMain.getInstance().userProfile
						.getActiveNum();
				// Activity levels below 3 read their own Activity spec and higher levels read
				// Activity-3. A prize is claimed only below level 3 once activeNum reaches that
				// spec's number, and a full inventory blocks the claim with a message.
				int number = 0;
				if (activename < 3) {
					number = ((Activity) ActionResultHandler.getItemSpec2("Activity-"
							+ activename)).getNumber();
				} else {
					number = ((Activity) ActionResultHandler.getItemSpec2("Activity-"
							+ 3)).getNumber();
				}
				if (activename < 3 && activenum >= number) {
					if (ActionResultHandler.isInventoryFull()) {
						GameDialogs
								.showMessage2("背包已满，无法盛放奖励物品，请先清理背包");
					} else {
						ActivityPrizeAction.doActivityPrizeAction();
					}
				} else {
					GameDialogs.showMessage2("活跃度不足");
				}
			}

			// Ids of 50 and above also go to handleKey. Every active id, these included, then
			// reaches handleMenu before the press is released, so id 61 is handled by all three.
			if (id >= 50)
				handleKey(uiLayer, id);
			handleMenu(id);
			uiLayer.releaseActive();
		}
		if (uiLayer.hasNoTarget()) {
		}
	}

	/**
	 * Returns true as soon as any building of the shown player can be stolen from or helped by
	 * userProfile. It returns false when there is no building list or no building qualifies.
	 */
	public boolean updateLevelRewards() {
		if (playerProfile.playerBuildings != null) {
			UserProfile userProfile = GameMain.getInstance().userProfile;
			for (int j = 0; j < playerProfile.playerBuildings.size(); j++) {
				PlayerBuilding pb = (PlayerBuilding) playerProfile.playerBuildings
						.getItemAt(j);
				if (canSteal(userProfile, pb) || canHelp(userProfile, pb)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Finds the friend entry whose id equals the shown player's uid, first among game friends and
	 * then among platform friends. It stores updateLevelRewards as that entry's tips flag,
	 * computing it once for each list that has a match.
	 */
	public void checkPvp() {
		UserProfile userProfile = GameMain.getInstance().userProfile;
		if (userProfile.friends != null) {
			for (int j = 0; j < userProfile.friends.size(); j++) {
				Friend friend = (Friend) userProfile.friends.getItemAt(j);
				if (friend != null
						&& friend.getFriendId().equals(
								playerProfile.getUid())) {
					friend.setTips(updateLevelRewards());
					break;
				}
			}
		}
		if (userProfile.platformFriends != null) {
			for (int j = 0; j < userProfile.platformFriends.size(); j++) {
				PlatformFriend friend = (PlatformFriend) userProfile.platformFriends
						.getItemAt(j);
				if (friend != null
						&& friend.getFriendId().equals(
								playerProfile.getUid())) {
					friend.setTips(updateLevelRewards());
					break;
				}
			}
		}
	}

}
