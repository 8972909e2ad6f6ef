/*
 * Drives a placed building on the island map and its tap menu. bind attaches a PlayerBuilding and
 * takes buildingType from its spec, and the update, draw and menu code all branch on that type.
 * Types up to 8 are regular buildings with inlay, action, upgrade and speed-up options. Types
 * above 8 are crops with harvest, harvest-all and remove options. onUpdate fires the
 * upgrade-finish action when the server-adjusted time passes, and it switches animation frames by
 * ripeness or level. The upgrading, upgradePending, harvested and demolishing flags mark a request
 * in flight: drawAnimation shows an hourglass while any of them is set, and onAction ignores taps
 * until all are clear. computeRoute builds a path of anchor points between two buildings.
 */
package island;

import android.graphics.Canvas;

import animation.Animation;

import buildAction.BuildingInlayAction;
import buildAction.BuildingOutputAction;
import buildAction.BuildingOutputAllAction;
import buildAction.BuildingRemoveAction;
import buildAction.BuildingUpBeginAction;
import buildAction.BuildingUpCancelAction;
import buildAction.BuildingUpFinishAction;

import cn.belranex.common.setting.GameSetting;
import cn.belranex.common.util.Sys;

import gameEngine.ActionResultHandler;
import gameEngine.BaseScreen;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.GameView;
import gameEngine.MapSprite;

import java.util.Vector;

import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.itemspec.cn.x6game.gamedesign.building.Building;
import model.item.itemspec.cn.x6game.gamedesign.building.BuildingSet;
import model.item.itemspec.cn.x6game.gamedesign.item.BuffItem;
import model.item.itemspec.cn.x6game.gamedesign.item.BuildingInlay;

public class BuildingSprite extends ActionSprite {
    private static BuildingSprite instance;
    public MapSprite game; // 所在岛屿
    public PlayerBuilding building; // 建筑属性
    private static final int MODE_NONE = 0;
    private static final int MODE_DEFAULT = 1;
    private static final boolean FLAG_TRUE = true;
    private static final boolean FLAG_FALSE = false;
    private static final boolean FLAG_TRUE_ALT = true;
    private static final boolean FLAG_FALSE_ALT = false;

    static final public int TYPE_NONE = 0;
    static final public int TYPE_DEFAULT = 1;

    /**
     * Indexed by buildingType, so types 1 to 13 each have four draw offsets that are passed to
     * BaseScreen.drawBuilding. Index 0 is an empty row.
     */
    protected static final int[][] OFFSETS = {
        {}, {21, 24, -9, 27}, {25, 32, -6, 34}, {89, 72, 57, 74}, {46, 38, 14, 40}, 
        {25, 29, -6, 31}, {32, 28, -6, 30}, {32, 28, -6, 30}, {32, 28, -6, 30}, 
        {32, 28, -6, 30}, {32, 28, -6, 30}, {0, 60, 0, 72}, {0, 30, 0, 51}, {0, 30, 0, 55}};
    public int buildingType = TYPE_NONE;
    protected Animation mainAnim = null;
    protected Animation busyAnim = null;

    public BuildingSprite(MapSprite game) {
        super(game);
        this.message = null;
        this.upgrading = false;
        this.upgradePending = false;
        this.harvested = false;
        this.demolishing = false;
        this.prosperity = 0;
        this.maxTicks = 30;
        this.tickCount = 0;
        this.frameIndex = 0;
        this.drawOffsetX = 0;
        this.drawOffsetY = 0;
    }

    /**
     * Holds the reason set by canUpgrade, and onAction shows it when an upgrade is refused.
     */
    String message;
    /**
     * Records the busy state from the last drawAnimation call.
     */
    boolean wasBusy = false;
    public boolean upgrading = false;
    public boolean upgradePending = false;
    public boolean harvested = false;
    public boolean demolishing = false;
    public int tickCount;
    public int frameIndex;
    public int drawOffsetX;
    public int drawOffsetY;
    public int outputType = 0;
    public int outputAmount = 0;
    public int prosperity = 0; // 繁荣度
    public final int maxTicks;
    public static final int STATE_ACTIVE = 2;
    public static final int STATE_UPGRADING = 3;
    
    /**
     * Returns a list of int[]{x, y} points from the first building to the second, or null when
     * both are the same sprite. sumDelta compares y + x/2 of the two A anchors, and diffDelta
     * compares y - x/2, and these decide which anchors and midpoint are used. Example: A1 = (100,
     * 50) and A2 = (140, 70) give sumDelta 40 and diffDelta 0, so the first branch returns just
     * the two A anchors.
     */
    public static Vector computeRoute(BuildingSprite buildingSprite1, BuildingSprite buildingSprite2){
        if (buildingSprite1.equals(buildingSprite2)){
            return null;
        } else{
            Vector vector = new Vector();
            int sumDelta = buildingSprite2.getAnchorA()[1] + buildingSprite2.getAnchorA()[0] / 2
                    - (buildingSprite1.getAnchorA()[1] + buildingSprite1.getAnchorA()[0] / 2);
            int diffDelta = buildingSprite2.getAnchorA()[1] - buildingSprite2.getAnchorA()[0] / 2
                    - (buildingSprite1.getAnchorA()[1] - buildingSprite1.getAnchorA()[0] / 2);
            // The checks are tried in order: a small diffDelta comes first, then a small sumDelta,
            // then the signs of diffDelta and sumDelta pick one of four bends that go through a
            // computed midpoint.
            if (Math.abs(diffDelta) < 10){
                buildingSprite1.addAnchor(vector);
                buildingSprite2.addTail(vector);
            } else
            if (Math.abs(sumDelta) <= 10){
                // On a map whose boundsO[2] is 17 or 6, the B anchors are used in place of the C
                // anchors.
                if (buildingSprite1.game != null && (
                	buildingSprite1.game.boundsO[2] == 17 || buildingSprite1.game.boundsO[2] == 6)){
                    buildingSprite1.addAnchors(vector, true, true);
                    buildingSprite2.addAnchors(vector, false, true);
                } else{
                    buildingSprite1.addAnchors(vector, true, false);
                    buildingSprite2.addAnchors(vector, false, false);
                }
            } else
            if (diffDelta < 0){
                if (sumDelta > 0){
                    buildingSprite1.addAnchors(vector, true, false);
                    vector.add(midpoint(buildingSprite1.getAnchorC(), buildingSprite2.getAnchorA()));
                    buildingSprite2.addTail(vector);
                } else{
                    buildingSprite1.addAnchors(vector, true, true);
                    vector.add(midpoint(buildingSprite1.getAnchorB(), buildingSprite2.getAnchorA()));
                    buildingSprite2.addTail(vector);
                }
            } else
            if (sumDelta > 0){
                buildingSprite1.addAnchor(vector);
                vector.add(midpoint(buildingSprite2.getAnchorB(), buildingSprite1.getAnchorA()));
                buildingSprite2.addAnchors(vector, false, true);
            } else{
                buildingSprite1.addAnchor(vector);
                vector.add(midpoint(buildingSprite2.getAnchorC(), buildingSprite1.getAnchorA()));
                buildingSprite2.addAnchors(vector, false, false);
            }
            return vector;
        }
    }

    /**
     * Opens the dialog for the building's type. Types not listed here, such as 0 or crop types,
     * open nothing.
     */
    private void drawAction(Canvas canvas, int type){
        switch (type){
        case 1:
            GameDialogs.runDemolishDialog(canvas, this.building, this);
            break;

        case 6:
            GameDialogs.runBuildingOutputDialog(canvas, this);
            break;

        case 8:
            GameDialogs.runHarvestDialog(canvas, this.building, this);
            break;

        case 7:
            GameDialogs.runDigDialog(canvas, this);
            break;

        case 5:
            GameDialogs.runTavernDialog(canvas, this.building);
            break;

        case 2:
            GameDialogs.showBarracksDialog(canvas, this.building, this);
            break;

        case 3:
            GameDialogs.showTrainingDialog(canvas, this.building, this);
            break;

        case 4:
            GameDialogs.showTeamSelection(canvas, this.building, this);
            break;
        }
    }

    private void addAnchor(Vector vector){
        vector.add(getAnchorA());
    }

    /**
     * Appends this building's anchors to the route. Type 4 first gets an extra point at (posX +
     * 36, posY - 17), then A, then B or C. When forward is false the list is appended in reverse,
     * so a destination building's points end at its extra point or at A.
     */
    private void addAnchors(Vector vector, boolean forward, boolean useAnchorB){
        Vector anchors = new Vector();
        if (this.buildingType == 4)
            anchors.add(new int[] {
                this.owner.posX + 36, this.owner.posY - 17
            });
        anchors.add(getAnchorA());
        if (useAnchorB)
            anchors.add(getAnchorB());
        else
            anchors.add(getAnchorC());
        if (forward) {
            vector.addAll(anchors);
        } else{
            for (int index = anchors.size() - 1; index >= 0; index--)
                vector.add(anchors.get(index));
        }
    }

    /**
     * Integer division truncates each part. Example: from = (0, 0) and to = (40, 0) give x = 0 + 0
     * - 0 + 20 = 20 and y = 0 + 0 - 10 + 0 = -10, so the point is (20, -10).
     */
    private static int[] midpoint(int from[], int to[]){
        return new int[] {
            from[1] + from[0] / 2 - to[1] + to[0] / 2,
            from[1] / 2 + to[1] / 2 - to[0] / 4 + from[0] / 4
        };
    }

    private void addTail(Vector vector){
        vector.add(this.getAnchorA());
    }
    /**
     * Returns false and sets message on the first failed check, and returns true when every check
     * passes. The island index is the part of the island id after the first dash, minus 1, so a
     * suffix of 1 gives index 0. Level caps are checked first, then wood, then ore, using the
     * BuildingSet of the building's current level.
     */
    private boolean canUpgrade(){
        // 先判断建筑等级上限
        int islandIndex = (Integer.parseInt(
		ActionResultHandler.getInstance().getIslandOf(this.building)
             .getId().split("-")[1]) - 1);
	// By Java precedence this reads (index 0 and type not 3) or type 4. Type 4 is therefore capped
	// by findLumberBuilding's level on any island.
	if (islandIndex == 0 && this.buildingType != 3 || this.buildingType == 4) {
            PlayerBuilding limitBuilding = ActionResultHandler.getInstance().findLumberBuilding();
            if (this.building.getLevel() >= limitBuilding.getLevel()) {
                this.message = "\u5efa\u7b51\u7b49\u7ea7\u4e0d\u80fd\u9ad8\u4e8e\u9057\u8ff9\u7b49\u7ea7";
                return false;
            }
        } else if (this.buildingType == 3) {
            // Example: island level 2 gives a cap of 2 * 2 + 3 = 7, so a type-3 building at level
            // 7 cannot be upgraded.
            int maxLevel = GameMain.getInstance().userProfile.getIslandLevel() * 2 + 3;
            if (this.building.getLevel() >= maxLevel) {
                this.message = "\u9057\u8ff9\u5347\u7ea7\u9700\u8981\u5c9b\u5c7f\u5347\u81f3"
                                + (GameMain.getInstance().userProfile.getIslandLevel() + 1) + "\u7ea7";
                return false;
            }
        } else if (islandIndex >= 1) { // 分岛
            System.out.println("\u5728\u5206\u5c9b\u4e0a");
	    // On island index 1 and above, the cap is the level of the building that
	    // findIslandBuilding returns for this building's island.
	    PlayerBuilding islandBuilding = ActionResultHandler.getInstance().findIslandBuilding(this.building.getIslandId());
            if (this.building.getLevel() >= islandBuilding.getLevel()) {
                this.message = "\u5206\u5c9b\u5efa\u7b51\u7b49\u7ea7\u4e0d\u80fd\u9ad8\u4e8e\u5206\u5c9b\u6559\u5802";
                return false;
            }
        }

        // 再判断木材矿石数量
        BuildingSet BuildingSet = ActionResultHandler.getInstance().getBuildingSetOf(this.building);
        if (GameMain.getInstance().userProfile.getWood() < BuildingSet.getWood()) {
            this.message = "\u6728\u6750\u4e0d\u8db3";
            return false;
        }
        if (GameMain.getInstance().userProfile.getMine() < BuildingSet.getMine()) {
            this.message = "\u77ff\u77f3\u4e0d\u8db3";
            return false;
        }

        return true;
    }

    /**
     * Types 5 and 4 use one fixed point for anchors A, B and C, so for those types their routes
     * meet at a single spot. Type 8 changes only anchor A.
     */
    private int[] getAnchorA(){
        int x = owner.posX - 40;
        int y = owner.posY - 9;
        if (buildingType == 5){
            x = owner.posX + 49;
            y = owner.posY + 7;
        } else if (buildingType == 4){
            x = owner.posX + 84;
            y = owner.posY + 7;
        } else if (buildingType == 8){
            x = owner.posX - 29;
            y = owner.posY - 13;
        }
        return (new int[] {
            x, y
        });
    }

    private int[] getAnchorB(){
        int x = owner.posX - 73;
        int y = owner.posY - 27;
        if (buildingType == 5){
            x = owner.posX + 49;
            y = owner.posY + 7;
        } else if (buildingType == 4){
            x = owner.posX + 84;
            y = owner.posY + 7;
        }
        return (new int[] {
            x, y
        });
    }

    private int[] getAnchorC(){
        int x = owner.posX + 10;
        int y = owner.posY + 15;
        if (buildingType == 5){
            x = owner.posX + 49;
            y = owner.posY + 7;
        } else if (buildingType == 4){
            x = owner.posX + 84;
            y = owner.posY + 7;
        }
        return (new int[] {
            x, y
        });
    }

    /**
     * Must run before onUpdate, drawAnimation or onAction, since all three read building and
     * buildingType.
     */
    public void bind(PlayerBuilding playerBuilding){
        this.building = playerBuilding;
	buildingType = ActionResultHandler.getInstance()
        .getBuildingSpec(this.building).getBuildingTypeId();
	this.building.getStealers();
    }

    @Override
    protected void onUpdate(){
    	// 判断自己是否需要升级完成
        if (this.building.getStatus() == 2
        && this.building.getUpFinishTime() - (System.currentTimeMillis() + GameMain.serverTimeOffset) <= 0
        && !this.upgrading) {
            this.upgrading = true;
            BuildingUpFinishAction.finishUpLevelBuilding(this.building, this);
        }
        // 判断现在在不在收获时间
	if(this.buildingType >= 11){
	    long remaining = Math.max(0, this.building.getLastGetTime() 
			      + ActionResultHandler.getInstance()
			      .getBuildingSpec(this.building).getInterval() * 1000
			      - (System.currentTimeMillis() + GameMain.serverTimeOffset));
	    if(remaining==0){
	        if(this.buildingType == 13){
		    owner.setAnimIndex(2, false);
		} else {
		    owner.setAnimIndex(1, false);
		}
	    } else {
                owner.setAnimIndex(0, false);
	    }
	}
	// 按建筑等级切换显示状态
	if(buildingType == 3){
	    if(this.building.getLevel()>=7){
	        owner.setAnimIndex(2, false);
	    } else 
	    if (this.building.getLevel() >= 3){
		owner.setAnimIndex(1, false);
	    }
	} else if (this.buildingType ==1){
	    if(this.building.getLevel() >= 6){
		owner.setAnimIndex(1, false);
	    }
	} else if (this.buildingType ==2){
	    if(this.building.getLevel() >= 4){
		owner.setAnimIndex(1, false);
	    }
	}
    }


    @Override
    protected void onAfterUpdate(){

    }



    @Override
    public void drawAnimation(Canvas canvas, int offsetX, int offsetY){
    	Animation anim = null;
    	if (buildingType >= 11){
		anim = getOutputIcon();
    	}
    	wasBusy = isBusy();
    	// The hourglass animation is created the first time the building is busy and is kept for
    	// later use.
    	if (wasBusy && busyAnim == null)
    	    busyAnim = new Animation("a_shalou", 0, true);
        // buildingType is used as an index into OFFSETS here.
        BaseScreen.drawBuilding(canvas, this, building, owner.posX - offsetX, owner.posY - offsetY, 
        	OFFSETS[buildingType], buildingType, anim,
                wasBusy ? busyAnim : null);
        if (this.mainAnim != null)
            this.mainAnim.advanceByTime();
        if (this.busyAnim != null)
            this.busyAnim.advanceByTime();
        super.drawAnimation(canvas, offsetX, offsetY);
    }

    /**
     * While this returns true, onAction does nothing.
     */
    protected boolean isBusy(){
        return upgradePending || upgrading || harvested || demolishing;
    }

    /**
     * Returns null unless the building is a ripe crop. The harvest animation is created on the
     * first ripe draw and its frame is set by type: 11 uses frame 1, 12 uses frame 2 and 13 uses
     * frame 0. After that the same cached object is returned.
     */
    protected Animation getOutputIcon(){
    	Animation anim = null;
    	if (buildingType >= 11){ // 是作物状态
    	    long remaining = Math.max(0, GameMain.remainingMillis(this.building.getLastGetTime() 
			      + ActionResultHandler.getInstance()
                              .getBuildingSpec(this.building).getInterval() * 1000));
    	    if (remaining==0){ // 成熟状态
                if (this.mainAnim == null){
            	    this.mainAnim = new Animation("a_shouhuo", 0, true);
            	    if (this.buildingType == 11) {
                        this.mainAnim.setAnimIndex(1, false);
                    } else if (this.buildingType == 12) {
                        this.mainAnim.setAnimIndex(2, false);
                    } else if (this.buildingType == 13) {
                        this.mainAnim.setAnimIndex(0, false);
                    }
                }
                anim = this.mainAnim;
            }
	}
	return anim;
    }

    /**
     * Fills outputAmount and outputType for the output display. Example: an output value of 200
     * with polity 10 gives 200 * 110 / 100 = 220.
     */
    public final void refreshOutput(){
    	BuildingSet BuildingSet;
    	Building Building;
        Building = ActionResultHandler.getInstance().getBuildingSpec(building);
        BuildingSet = ActionResultHandler.getInstance().getBuildingSetOf(building);
	long remaining = GameMain.remainingMillis(this.building.getLastGetTime() 
			      + Building.getInterval() * 1000);
	int amount = BuildingSet.getOutputValue() *
                 (GameMain.getInstance().userProfile.getRuntimePolity() + 100) / 100;
        // 提前收获只得到已生长部分的75%
        if (remaining > 0L)
            amount = Math.max(0, (int) ((Building.getInterval() * 1000 - remaining) * amount / (Building.getInterval() * 1000) * 0.75));
        outputAmount = amount;
        // Output type ids 4, 2 and 3 map to 0, 1 and 2. Any other id leaves outputType unchanged.
        if (Building.getOutputTypeId() == 4)
            outputType = 0;
        else
        if (Building.getOutputTypeId() == 2)
            outputType = 1;
        else
        if (Building.getOutputTypeId() == 3)
            outputType = 2;
    }


    @Override
    protected void onAction(){
        if (!isBusy())
	{
            // The building's map position minus the view origin, scaled by the scene zoom, gives
            // the screen point where the menu is shown.
            int screenX = (int) ((owner.posX - owner.game.viewX) * GameMain.currentScene.zoom);
            int screenY = (int) ((owner.posY - owner.game.viewY) * GameMain.currentScene.zoom);
            if (buildingType <= 8){
                int menuChoice = GameDialogs.showBuildingMenu(GameView.frameCanvas, building, screenX, screenY);
                if (menuChoice == 0){
                    // If an inlay is already set and its finish time is still after server time,
                    // the player must confirm replacing it. Otherwise picking an item is enough to
                    // go ahead.
                    PlayerItem PlayerItem = GameDialogs.selectBuildingInlay(
                            GameMain.getCanvas(), building);
                    BuildingInlay BuildingInlay = ActionResultHandler.getInstance().getInlayOf(building);
                    long inlayTime = ActionResultHandler.getInstance().getUpgradeFinishTime(building);
                    boolean confirmed = PlayerItem != null;
                    if (inlayTime > GameMain.currentServerTime() && BuildingInlay != null && PlayerItem != null){
                        BuildingInlay newBuildingInlay = 
                            (BuildingInlay) ActionResultHandler.getInstance().getItemSpecOf(PlayerItem);
                        confirmed = GameDialogs.showTextDialog(GameMain.getCanvas(), 
                        	"\u4f7f\u7528 " + newBuildingInlay.getName() + " \u66ff\u6362 "
                                + BuildingInlay.getName() + "(\u5c06\u88ab\u6467\u6bc1)?", "\u66ff\u6362",
                                "\u53d6\u6d88", 0, false);
                    }
                    if (confirmed)
                        BuildingInlayAction.doBuildingInlayAction(building, PlayerItem, 0);
                } else 
                if (menuChoice == 1){
                    try {
            	        drawAction(GameMain.getCanvas(), buildingType);
                    } catch (Exception exception) {
            	        exception.printStackTrace();
            	    }
                } else 
                if (menuChoice == 2){
                    // Status 1 leads to the upgrade path and status 2 leads to the cancel path.
                    // The allowed number of upgrades at once is Sys.buildingUpMax plus the summed
                    // buff effect 2.
                    new BuffItem();
                    if (building.getStatus() == 1){
                        int buildingUpMax = Sys.buildingUpMax;
                        int maxUpgrades = ActionResultHandler.getInstance().sumBuffEffect(2) + buildingUpMax;
                        if (!canUpgrade() || upgradePending)
                            GameDialogs.setMessage(message, 2);
                        else if (ActionResultHandler.getInstance().countFinishedBuildings() >= maxUpgrades)
                            GameDialogs.showMessage2("\u53ea\u80fd\u540c\u65f6\u5347\u7ea7" + maxUpgrades + "\u4e2a\u5efa\u7b51");
                        else {
                            // Counts the building sprites in the current scene that have status 2
                            // or an upgrade request pending, and compares the count against the
                            // same limit.
                            int upgradingCount = 0;
                            for (int unitIndex = 0; unitIndex < GameMain.currentScene.unitCount; unitIndex++)
                                if ((GameMain.currentScene.units[unitIndex].graphic instanceof BuildingSprite)
                            	    && (((BuildingSprite) GameMain.currentScene.units[unitIndex].graphic).building
                            	    .getStatus() == 2
                                    || ((BuildingSprite) GameMain.currentScene.units[unitIndex].graphic).upgradePending))
                            	    upgradingCount++;

                            if (upgradingCount >= maxUpgrades)
                                GameDialogs.showMessage2("\u53ea\u80fd\u540c\u65f6\u5347\u7ea7"
                            	    + maxUpgrades + "\u4e2a\u5efa\u7b51");
                            else {
                        	BuildingSet BuildingSet = 
                        	    ActionResultHandler.getInstance().getBuildingSet(buildingType, building.getLevel() + 1);
                        	// If there is no BuildingSet for the next level, the building is
                        	// treated as fully upgraded.
                        	if (BuildingSet != null)
                        	    BuildingUpBeginAction.beginUpLevelBuilding(building, this);
                        	else
                        	    GameDialogs.showMessage2("\u8be5\u5efa\u7b51\u5df2\u7ecf\u5347\u81f3\u6ee1\u7ea7");
                            }
                        }
                    } else 
                    if (building.getStatus() == 2){
                        boolean confirmed;
                        // The refund percentage shown is REFUND_RATE times 100 cut to an int. For
                        // example, 0.5 shows 50.
                        if (GameDialogs.showTextDialog(GameMain.getCanvas(), 
                        	"\u662f\u5426\u53d6\u6d88\u5efa\u7b51\u5347\u7ea7?(\u8fd4\u8fd8"
                        	+ (int) (100F * GameSetting.REFUND_RATE) + "%\u8d44\u6e90)", "\u786e\u8ba4", 
                        	"\u8fd4\u56de", 0, false))
                    		 confirmed = true;
                        else
                            confirmed = false;
                        if (confirmed)
                            BuildingUpCancelAction.cancelUpLevelBuilding(building);
                    }
                } else 
                if (menuChoice == 3)
                    GameDialogs.runUpSpeedDialog(GameMain.getCanvas(), building, this);
            } else 
            if (buildingType > 8){
              Building Building;
              long remaining;
              int plantChoice = GameDialogs.showBuildingMenu(GameView.frameCanvas, building, screenX, screenY);
                if (plantChoice == 0) {
                    // Harvest-all runs only when hasBuildingReady reports a ripe crop. Otherwise a
                    // message is shown.
                    if (ActionResultHandler.getInstance().hasBuildingReady())
                        BuildingOutputAllAction.doBuildingOutputAllAction(this);
                    else
                        GameDialogs.setMessage("\u6ca1\u6709\u6210\u719f\u7684\u4f5c\u7269", 2);
                } else if (plantChoice == 1 && !this.harvested) {
                    // For an early harvest this uses the same 0.75 rule as refreshOutput, with the
                    // same rounding in the example above. If the amount rounds to zero, the method
                    // returns with a message. Both returns in this branch skip the state.reset()
                    // at the end.
                    remaining = Math.max(0L, this.building.getLastGetTime()
					 + ActionResultHandler.getInstance()
                        .getBuildingSpec(this.building).getInterval() * 1000
                        - (System.currentTimeMillis() + GameMain.serverTimeOffset));
                    if (remaining > 0L) {
			Building = ActionResultHandler.getInstance().getBuildingSpec(this.building);
			BuildingSet buildingSet = ActionResultHandler.getInstance().getBuildingSetOf(this.building);
			int amount = buildingSet.getOutputValue() 
				* (GameMain.getInstance().userProfile.getRuntimePolity() + 100) / 100;

	                if (remaining > 0L)
	                    amount = Math.max(0, (int) (amount * (Building.getInterval() * 1000 - remaining) 
	                	/ (Building.getInterval() * 1000) * 0.75));

	                if (amount <= 0) {
	                    GameDialogs.showMessage2("\u6682\u65e0\u8d44\u6e90\u53ef\u4ee5\u6536\u83b7");
	                    return;
	                }
		    }
		    if (remaining > 0L && !GameDialogs.showTextDialog(GameMain.getCanvas(), 
		            "\u662f\u5426\u63d0\u524d\u6536\u83b7\u690d\u7269(\u635f\u593125%)?", "\u786e\u8ba4", "\u8fd4\u56de", 1, false)) {
		        return;
		    }
		    // Setting harvested before the request marks the sprite busy, which blocks repeat taps
		    // and the menu option 1 check while the harvest is in flight.
		    this.harvested = true;
		    BuildingOutputAction.harvest(this.building, this);
		} else if (plantChoice == 2 && GameDialogs.showTextDialog(GameMain.getCanvas(), 
		        "\u662f\u5426\u94f2\u9664\u690d\u7269?", "\u786e\u8ba4", "\u8fd4\u56de", 1, false)) {
		    BuildingRemoveAction.removeBuilding(this.building, this);
		}
            }
            state.reset();
        }
    }

    /**
     * Called by BuildingPlacer right after a new building is placed. It sets outputType 3, sets
     * prosperity to 30, and sets outputAmount to the prosperity value of the BuildingSet for the
     * current level.
     */
    public void initProsperity(){
        outputType = 3;
        prosperity = 30;
        BuildingSet BuildingSet = ActionResultHandler.getInstance().getBuildingSet(buildingType, building.getLevel());
        outputAmount = BuildingSet.getProsperity();
    }
}
