/*
 * Marks an island on the world map. Each draw shows the name label with the level. If the island
 * belongs to the player, the marker copies the player's level and island level from the profile
 * and draws an animated arrow above it. The owner's animation frame is then chosen from
 * islandLevel, and a tap opens the friend info dialog at a screen point kept inside the screen
 * margins.
 */
package island;

import android.graphics.Canvas;

import animation.Animation;

import gameEngine.BaseScreen;
import gameEngine.GameConstants2;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.MapSprite;

public class IslandMarker extends ActionSprite {
  /**
   * The arrow animation is shared by all markers. It is created on the first draw of the player's
   * own island and advanced on each such draw.
   */
  public static Animation mapIcon;

  public IslandMarker(MapSprite parent) {
    super(parent);
  }

  public int islandLevel2 = 0;
  public int level2 = 0;
  public boolean visible2 = true;
  public int status = 0;
  public long lastTime = 0;
  public String ownerUid = "";
  public String islandName = "";
  public String title = null;

  public int level = 0;
  public int islandLevel = 0;
  public int tileX = 0;
  public int tileY = 0;

  @Override
  protected void onAction() {
    // Converts the map position to screen space using the map's view origin and zoom. The result
    // is clamped to x in [105, width - 105] and y in [112, height - 5], so a marker at screen x =
    // 40 opens the dialog at x = 105.
    int x = (int) ( (this.owner.posX - this.owner.game.viewX) * this.owner.game.zoom);
    int y = (int) ( (this.owner.posY - this.owner.game.viewY) * this.owner.game.zoom);
    x = Math.max(105, x);
    x = Math.min(GameConstants2.SCREEN_WIDTH - 105, x);
    y = Math.max(112, y);
    y = Math.min(GameConstants2.SCREEN_HEIGHT - 5, y);
    GameDialogs.showFriendInfo(GameMain.getCanvas(), this, x, y);
  }

  @Override
  public void drawAnimation(Canvas canvas, int mapOffsetX, int mapOffsetY) {
    BaseScreen.drawLabel(canvas, this.owner.posX - mapOffsetX,
                         this.owner.posY - mapOffsetY,
                         this.level, this.islandName, -1);

    // The label above is drawn with the level value held before this refresh, so a change in the
    // profile shows up on the next draw.
    if (this.ownerUid.equals(GameMain.getInstance().userProfile.getUid())) {
      this.islandLevel = GameMain.getInstance().userProfile.getIslandLevel();
      this.level = GameMain.getInstance().userProfile.getLevel();
      if (mapIcon == null) mapIcon = new Animation("a_mapjt", 0, true);
      mapIcon.drawFrame(canvas, this.owner.posX - mapOffsetX - 10,
                        this.owner.posY - mapOffsetY - 70);
      mapIcon.advanceByTime();
    }

    // Islands at level 12 and up show frame 4, levels 8 to 11 show frame 3, levels 4 to 7 show
    // frame 2 and lower levels show frame 1. For example, island level 9 shows frame 3.
    if (this.islandLevel >= 12) {
      owner.setAnimIndex(4, true);
    }
    else if (this.islandLevel >= 8) {
      owner.setAnimIndex(3, true);
    }
    else if (this.islandLevel >= 4) {
      owner.setAnimIndex(2, true);
    }
    else {
      owner.setAnimIndex(1, true);
    }


  }
}
