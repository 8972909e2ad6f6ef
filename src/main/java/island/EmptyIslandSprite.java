/*
 * Marks a free spot on the world map that the player's island can be moved to. Tapping it checks,
 * in order, that map data is not still loading, that at least one "ExpendItem-13" is held and that
 * no fight is coming up, and shows a message for the first check that fails. It then asks for
 * confirmation and sends the move request with targetX and targetY. On success it clears the areas
 * around the old and new positions and redraws the view.
 */
package island;

import android.graphics.Canvas;

import gameEngine.ActionResultHandler;
import gameEngine.BaseScreen;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.MapSprite;
import gameEngine.WorldMapScene;

import galbeVo.MoveIslandXYAction;

/**
 * <p>Description: 空岛元素</p>
 */

public class EmptyIslandSprite extends ActionSprite {
  public EmptyIslandSprite(MapSprite game) {
    super(game);
  }

  /**
   * Sent as "targetX-targetY" in the move request and shown in the confirmation dialog.
   */
  public int targetX;
  public int targetY;

  @Override
  public void drawAnimation(Canvas canvas, int offsetX, int offsetY){
    BaseScreen.drawLabel(canvas, owner.posX - offsetX, owner.posY - offsetY, 0,
                         "\u7a7a\u5c9b", -1);
  }

  @Override
  protected void onAction() {
    if (WorldMapScene.mapRequestPending) {
      GameDialogs.setMessage("请加载地图数据完毕后再使用迁岛功能", 4);
      return;
    }
    else if (ActionResultHandler.getInstance()
             .getItemCount("ExpendItem-13")
             <= 0) {
      GameDialogs.setMessage("迁岛卷轴不足，无法完成此次迁岛", 3);
      return;
    }
    else if (ActionResultHandler.hasUpcomingFight()) {
      GameDialogs.setMessage("资源点战斗中不能使用本功能", 3);
      return;
    } else if(GameDialogs.confirmIslandMove(GameMain.getCanvas(),
        this.targetX, this.targetY)){
      // The old coordinates come from the profile's "x-y" string and are read before the move. The
      // new position is read from the same string afterwards.
      int oX = Integer.parseInt(
	  GameMain.getInstance().userProfile.getXY().split("-")[0]);
      int oY = Integer.parseInt(
          GameMain.getInstance().userProfile.getXY().split("-")[1]);
      String newPos = targetX + "-" + targetY;
      // The map is changed only when the move action returns true.
      if(MoveIslandXYAction.doMoveIslandXYAction(newPos)){
	// 忽略迁岛区域周围的显示
	((WorldMapScene)owner.game).forgetArea(oX, oY);
	// Clearing both the old and the new area before resetView(true) makes the view rebuild the
	// surroundings of both positions.
	int nX = Integer.parseInt(
  	    GameMain.getInstance().userProfile.getXY().split("-")[0]);
	int nY = Integer.parseInt(
  	    GameMain.getInstance().userProfile.getXY().split("-")[1]);
	((WorldMapScene)owner.game).forgetArea(nX, nY);
  	// 重新显示周围区域
  	((WorldMapScene)owner.game).resetView(true);
	((WorldMapScene)owner.game).selectedNode = null;
      }
    }
  }
}
