/*
 * Handles taps on an empty building slot of the island map, with the slot's data read from
 * owner.boundsO (index 0 slot kind, 1 row, 2 position, 3 required island level). If the slot needs
 * a higher island level than the player has, onAction stores the slot, level and row in the static
 * fields and runs scene script 8. Otherwise it offers the buildings listed for the slot kind,
 * checks wood and ore, sends the build action and places the new building sprite on the map.
 * drawAnimation marks still-locked slots with a level tag.
 */
package island;

import android.graphics.Canvas;

import buildAction.BuildingBuildAction;

import gameEngine.ActionResultHandler;
import gameEngine.BaseScreen;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.GameView;
import gameEngine.MapSprite;

import model.item.itemspec.cn.x6game.gamedesign.building.Building;

public class BuildingPlacer extends ActionSprite {
  public MapSprite builder;
  /**
   * These static fields are written in onAction just before runScript(8), so code run by that
   * script can read which slot, level and row were tapped.
   */
  public static int targetSlot = 0;
  public static int targetLevel = 0; // 需要的岛屿等级
  public static int targetRow = 0; // 岛屿第几层

  public BuildingPlacer(MapSprite game) {
    super(game);
  }

  /**
   * Looks up the spec named "Building-" plus the chosen id. Type ids below 11 are checked against
   * wood first and ore second, and the first shortage shows its message and returns false. Type
   * ids of 11 and above pass with no check. Example: a spec needing 50 wood with 40 in stock fails
   * on wood before ore is looked at.
   */
  private boolean canAfford(int type){
    String name = "Building-" + type;
    ActionResultHandler.getInstance();
    Building building = null;
    building = (Building)ActionResultHandler.getItemSpec2(name);

    // 只对非作物建筑检查资源
    if(building.getBuildingTypeId() < 11){
        if(GameMain.getInstance().userProfile.getWood() < building.getWood()){
	    GameDialogs.setMessage("木材不足", 2);
            return false;
	} else if(GameMain.getInstance().userProfile.getMine() < building.getMine()){
	    GameDialogs.setMessage("矿石不足", 2);
	    return false;
        } 
    }

    return true;
  }

  @Override
  public void drawAnimation(Canvas canvas, int offsetX, int offsetY){
    // Uses the same test as onAction, so a tag is shown exactly on the slots that the script
    // branch handles.
    if (owner.boundsO[3] > GameMain.getInstance().userProfile.getIslandLevel()) {
	BaseScreen.drawLevelTag(canvas, "l" + (int) owner.boundsO[3], 
                owner.posX - offsetX + 21,
		owner.posY - offsetY - 28);
    }
    super.drawAnimation(canvas, offsetX, offsetY);
  }

  @Override
  protected void onAfterUpdate() {

  }

  /**
   * Both arrays are indexed by owner.boundsO[0]. Each row of slotGroups lists the building ids
   * offered for that slot kind, and slotFlags gives the matching second argument to selectTroop.
   * For example, slot kind 0 offers ids 1 and 2 with flag 0.
   */
  private final int[][] slotGroups = {
    {1, 2}, {9, 12, 15, 18}, {10, 11, 13, 14, 16, 17, 19, 20}, {6}, {5}, {4}, {7}, {8}
  };
  private final int[] slotFlags = {0, 1, 1, 0, 0, 0, 0, 0};

  @Override
  protected void onAction() {
    if (owner.active && owner.active2) {
        // 岛屿等级不足时交给脚本处理
        if(owner.boundsO[3] > GameMain.getInstance().userProfile.getIslandLevel()){
          targetSlot = owner.boundsO[0];
          targetLevel = owner.boundsO[3];
          targetRow = owner.boundsO[1];
          GameMain.getInstance();
          GameMain.currentScene.runScript(8);
        } else { // 可以正常操作
            // A returned id of zero or less means nothing was picked, and no build is attempted.
            int buildingId = GameDialogs.selectTroop(GameView.frameCanvas, slotGroups[owner.boundsO[0]], slotFlags[owner.boundsO[0]]);
            if (buildingId > 0) {
                // The && short-circuits, so the build action is sent only after canAfford passes.
                // The row is passed as boundsO[1] + 1.
                if(canAfford(buildingId) && BuildingBuildAction.buildByAction(buildingId, 
			owner.boundsO[2], owner.boundsO[1] + 1)){
	            if (BuildingBuildAction.newPlayBuilding != null){
	                builder = owner.game.placeBuildingUnit(this.owner, 
                            BuildingBuildAction.newPlayBuilding);
	                ((BuildingSprite) builder.graphic).initProsperity();
	                // Clearing newPlayBuilding after placing it keeps a later tap from placing the
	                // same building a second time.
	                BuildingBuildAction.newPlayBuilding = null;
	            }
                }
            }
            // Reached after the selection dialog whether or not the build went through. The
            // locked-slot branch does not reset the state.
            state.reset();
        }
    }
  }

}
