/*
 * Moves a cloud across the current map's view bounds. reset places it just outside the left or
 * right edge at a random height and picks its speed, and onShow moves it by that step on each
 * call, restarting it through reset once it passes the opposite edge.
 */
package island;

import gameEngine.MapSprite;
import gameEngine.WorldMap2;

import app.core.MathUtil;

public class CloudSprite extends ActionSprite {
  final int baseSpeed = 0;
  int dy;
  int lane;
  boolean fromLeft;
  long spawnTime;
  long frameDelay;
  int startX;
  int dx;

  public CloudSprite(MapSprite game) {
    super(game);
    this.frameDelay = 100L;
    startX = 0;
    dx = 1;
    dy = 1;
    lane = 0;
    fromLeft = false;
    spawnTime = System.currentTimeMillis();
    reset(game);
    // The constructor also marks the owner sprite as active.
    game.active2 = true;
    game.active = true;
  }

  public void reset(MapSprite s) {
    lane = s.game.mapIndex;
    fromLeft = MathUtil.randomInt(1) == 0;
    // viewBounds for the lane is read as left, top, right, bottom. The start height is picked from
    // top plus a quarter of the width up to bottom plus a third of the width.
    int y = MathUtil.randomInt(WorldMap2.viewBounds[lane][1] + (WorldMap2.viewBounds[lane][2] - WorldMap2.viewBounds[lane][0]) / 4, WorldMap2.viewBounds[lane][3] + (WorldMap2.viewBounds[lane][2] - WorldMap2.viewBounds[lane][0]) / 3);
    int x = fromLeft ? WorldMap2.viewBounds[lane][0] - 20 : WorldMap2.viewBounds[lane][2] + 20;
    // Clouds coming from the left move right and the others move left. dy is minus half the
    // horizontal step, so the cloud drifts upward. Example: if randomInt returns 3 for a cloud
    // from the right, dx = -6 and dy = -3.
    dx = MathUtil.randomInt(2, 4) * 2 * (fromLeft ? 1 : -1);
    dy = -Math.abs(dx / 2);
    s.flipX = fromLeft;
    s.posX = x;
    s.posY = y;
  }

  @Override
  public void onShow() {
    owner.posX += dx;
    owner.posY += dy;
    // Each cloud is tested only against the edge it is heading toward.
    if ((fromLeft && owner.posX > WorldMap2.viewBounds[lane][2] || !fromLeft && owner.posX < WorldMap2.viewBounds[lane][0])) {
      reset(owner);

    }
  }

}
