/*
 * Runs the world map screen: runGame loops over input, unit updates, server requests and drawing
 * until a button leaves the scene or a battle starts. The map is split into 6x6-tile areas keyed
 * "x-y" by their smallest corner tile, whose coordinates are multiples of 6. requestedAreas
 * records which keys were asked for, and addArea turns each received area into island,
 * empty-island and resource sprites copied from template units 214 and 215 of the current scene.
 * The static mapRequestPending flag holds back new requests and some buttons, and shows a loading
 * indicator. A world position in pixels is the tile coordinate times 125 horizontally and 86
 * vertically.
 */
package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.core.BitmapCache;
import app.core.MathUtil;
import app.core.SoundPlayer;
import animation.CanvasHelper;
import battle.BattleScene;
import battleaction.SetFightMsgNumAction;
import cn.belranex.common.util.StringUtil;
import island.EmptyIslandSprite;
import island.IslandMarker;
import island.ResourcePlot;
import ui.GuidePage;
import ui.HotArea;

import java.util.HashMap;
import java.util.Vector;

import model.item.itemspec.cn.x6game.gamedesign.island.Resource;
import model.user.UserProfile;

import galbeVo.MoveIslandAction;
import galbeVo.RequestMapAction;
import galbeVo.SyncMapAction;

public class WorldMapScene extends WorldMap2
{
  /**
   * Set by the constructor to the most recently built scene.
   */
  public static WorldMapScene instance;
  /**
   * The methods below write 125 and 86 as literals rather than using these constants, so changing
   * a tile size means changing those literals as well.
   */
  public static final int TILE_WIDTH = 125;
  public static final int TILE_HEIGHT = 86;
  public static final int SYNC_BATCH_SIZE = 100;
  /**
   * Stays false until resetView first runs; runGame passes !viewReady, so only the first entry
   * forces the view to recentre.
   */
  public static boolean viewReady = false;
  /**
   * Shared visibility state for empty-island sprites: readString flips it, and addArea starts new
   * empty islands in the current state.
   */
  public static boolean resourceBlink = false;
  /**
   * Start time of the current periodic-sync interval, checked by resetWorld.
   */
  private long lastSyncTime;
  /**
   * Tile the view was last centred on; -1 means resetView has not centred yet.
   */
  private int lastCenterX;
  private int lastCenterY;
  boolean needsRedraw;
  /**
   * Area keys already requested. The value is the key itself until addArea replaces it with
   * "key@changeTime", which resetWorld then sends.
   */
  private HashMap requestedAreas;
  /**
   * Radar zoom and diameter in screen pixels; drawSmallRadar overwrites all three statics with its
   * own values.
   */
  public static int radarScaleX = 7;
  public static int radarScaleY = 7;
  public static int radarRange = 120;
  /**
   * True while a map request is outstanding; requestMapData and resetWorld set it.
   */
  public static boolean mapRequestPending = false;

  /**
   * Cleared by removeArea when the island sprite it points to is removed.
   */
  public MapSprite selectedNode = null;

  /**
   * Background renderer; its offset is set to viewX/viewY every frame and in resetView.
   */
  private MapBackground mapRenderer;

  /**
   * Captures the profile present at construction; runGame calls loadPlayerData again on each
   * entry.
   */
  WorldMapScene()
  {
    this.lastSyncTime = System.currentTimeMillis();
    this.lastCenterX = -1;
    this.lastCenterY = -1;

    this.needsRedraw = false;
    this.requestedAreas = new HashMap();

    this.playerProfile = GameMain.getInstance().userProfile;

    this.units = new MapSprite[10];

    this.unitCount = 0;

    this.mapRenderer = new MapBackground();

    instance = this;
  }

  /**
   * Maps a level to 2, 3 or 4: for example 5 gives 3, 8 and above give 4, and anything below 4
   * gives 2.
   */
  public static int growUnits(int paramInt)
  {
    return paramInt >= 8 ? 4 : paramInt >= 4 ? 3 : 2;
  }

  private void drawMapTiles(Canvas paramCanvas, int paramInt1, int paramInt2, int paramInt3)
  {
    Bitmap localBitmap = BitmapCache.getCachedPrimary("map/map8.png");
    int i = localBitmap.getWidth();
    int j = localBitmap.getHeight();
    int k = paramInt3 * 125 / i;
    int m = paramInt3 * 86 * 2 / j;
    int n = m * j / 2;

    int i1 = paramInt1 - k * i / 2;
    int i2 = paramInt2 - 35 - n / 2;
    // odd rows are shifted by half a tile and hold one tile less
    for (int i3 = 0; i3 < m; i3++)
      for (int i4 = 0; i4 < (i3 % 2 == 0 ? k : k - 1); i4++)
      {
        int i5 = i4 * i + i1 - viewX;
        int i6 = (i3 % 2 == 0 ? 0 : i / 2) + i5;
        int i7 = i3 * j / 2 + i2 - viewY;
        CanvasHelper.drawImageAnchored(paramCanvas, localBitmap, 0, i6, i7, 0);
      }
  }

  // every 54 seconds, resyncs the known areas around the player's island
  private void resetWorld()
  {
    // Runs every frame but only acts once more than 54 seconds have passed since lastSyncTime.
    long l = System.currentTimeMillis();
    if (l - this.lastSyncTime > 54000L)
    {
      if (mapRequestPending) {
        // Moves the interval start forward by 10 s instead of resetting it, so the check retries
        // about 10 seconds later rather than waiting a full interval.
        this.lastSyncTime += 10000L;
        return;
      }
      this.lastSyncTime = System.currentTimeMillis();
      // The profile's XY is "x-y" in tiles; both halves must parse as integers or this throws.
      int i = Integer.parseInt(GameMain.getInstance().userProfile.getXY().split("-")[0]);
      int j = Integer.parseInt(GameMain.getInstance().userProfile.getXY().split("-")[1]);

      StringBuffer localStringBuffer = new StringBuffer();
      // Scans 36 tiles in each direction, from i-18 up to i+17. For a player at 10-20, x runs
      // -8..27 and y runs 2..37, giving the area keys -6,0,6,12,18,24 by 6,12,18,24,30,36.
      for (int k = i - 18; k < i + 18; k++)
        for (int m = j - 18; m < j + 18; m++)
        {
          String n = k + "-" + m;
          // Java's % gives 0 for negative multiples such as -6, so areas left of or above the
          // origin are included too.
          if ((k % 6 == 0) && (m % 6 == 0)) {
            if (this.requestedAreas.containsKey(n)) {
              if (localStringBuffer.length() > 0)
                localStringBuffer.append("|");
              // Only areas already delivered through addArea carry "@changeTime"; keys still
              // awaiting a reply are sent as the bare key. Entries are joined with "|".
              localStringBuffer.append((String)this.requestedAreas.get(n));
            }
          }
        }
      if (localStringBuffer.length() == 0) return;
      // Set before sending so checkPvp and this method stop issuing requests until the reply
      // clears the flag.
      mapRequestPending = true;
      SyncMapAction.doSyncMapAction(localStringBuffer.toString());
    }
  }

  /**
   * Draws the world part of a frame: background, layer 0, every visible unit, then the guide
   * layer.
   */
  private void isBlocked()
  {
    sortRenderUnits();
    // Only a zoom other than 1.0 goes through the cache bitmap; at 1.0 everything is drawn
    // straight onto the frame canvas.
    int i = this.zoom != 1.0D ? 1 : 0;
    // when zoomed, draw into the cache bitmap and scale it onto the frame
    Canvas canvas = i != 0 ? cacheCanvas : GameView.frameCanvas;

    this.mapRenderer.draw(canvas);

    drawLayer(canvas, 0);
    for (int j = 0; j < this.visibleUnitCount; j++) {
      // Each visible unit advances its animation one step before it is drawn, so animation speed
      // is tied to the frame rate.
      drawOrderUnits[j].stepForward();

      drawOrderUnits[j].drawOverlay(canvas, this.viewX, this.viewY);
    }

    // The guide is drawn after the sprites so it stays on top of them.
    this.sceneLayer.drawGuide(canvas);

    if (i != 0)
    {
      Paint localPaint = new Paint();
      localPaint.setAntiAlias(true);
      Matrix localMatrix = new Matrix();
      // The whole cached image is scaled from the origin, so zooming magnifies from the top-left
      // corner of the screen.
      localMatrix.postScale(this.zoom, this.zoom);

      GameView.frameCanvas.drawBitmap(cacheBitmap, localMatrix, localPaint);
    }
  }

  /**
   * Draws the large radar at (paramInt1, paramInt2): a filled disc, dots for islands and resource
   * plots near the view centre, a frame image, and the centre's tile coordinates.
   */
  private void drawRadar(Canvas paramCanvas, int paramInt1, int paramInt2)
  {
    Bitmap localBitmap = BitmapCache.getCachedPrimary("ui/u_leida.png");
    int i = paramInt1 + localBitmap.getWidth() / 2;
    int j = paramInt2 + localBitmap.getHeight() / 2;
    Paint localPaint = new Paint();
    localPaint.setColor(2130706432);
    localPaint.setStyle(Paint.Style.FILL);
    paramCanvas.drawCircle(i, j, localBitmap.getWidth() / 2 - 2, localPaint);

    // World-pixel point at the centre of the screen, taking zoom into account.
    int k = (int)(this.viewX + GameConstants2.SCREEN_WIDTH / this.zoom / 2.0F);
    int m = (int)(this.viewY + GameConstants2.SCREEN_HEIGHT / this.zoom / 2.0F);

    // World area the radar covers: 120*125/7 = 2142 px wide and 120*86/7 = 1474 px tall with the
    // defaults, centred on (k, m).
    int n = radarRange * 125 / radarScaleX;
    int i1 = k - n / 2;
    int i2 = i1 + n;
    n = radarRange * 86 / radarScaleY;
    int i3 = m - n / 2;
    int i4 = i3 + n;

    for (int i5 = 0; i5 < this.unitCount; i5++) {
      if ((units[i5] != null) && (units[i5].posX >= i1) && (units[i5].posX <= i2) && (units[i5].posY >= i3) && (units[i5].posY <= i4))
      {
        // Only island markers and resource plots appear on the radar; every other sprite is
        // skipped.
        if ((units[i5].graphic instanceof IslandMarker)) {
        } else if (!(units[i5].graphic instanceof ResourcePlot))
          continue;
        // Converts the world offset to radar pixels; an island 5 tiles right of centre (625 px)
        // lands 625*7/125 = 35 px right of the radar centre.
        int i6 = (units[i5].posX - k) * radarScaleX / 125;
        // Adds back the 14 px that addArea subtracts from resource plot positions, so plots line
        // up with their tiles.
        int i7 = (units[i5].posY - m + ((units[i5].graphic instanceof ResourcePlot) ? 14 : 0)) * radarScaleY / 86;
        // Evaluated left to right as (120/2)*120/2 = 3600, which clips dots to a circle of radius
        // 60 px; the corners of the rectangle above are discarded.
        if (i6 * i6 + i7 * i7 <= radarRange / 2 * radarRange / 2) {
          // The player's own islands, other players' islands and resource plots each get their own
          // colour.
          localPaint.setColor((units[i5].graphic instanceof IslandMarker) ? ((IslandMarker)units[i5].graphic).ownerUid.equals(GameMain.getInstance().userProfile.getUid()) ? -13970810 : -16656386 : -16384);

          paramCanvas.drawCircle(i6 + i, j + i7, (units[i5].graphic instanceof IslandMarker) ? 3.0F : 2.0F, localPaint);
        }
      }
    }

    // The frame and the label images are drawn after the dots, so they cover them.
    CanvasHelper.drawImageAnchored(paramCanvas, BitmapCache.getCachedPrimary("ui/u_224.png"), 0, paramInt1 + 8, paramInt2 + 163, 33);

    CanvasHelper.drawImageAnchored(paramCanvas, localBitmap, 0, paramInt1, paramInt2, 0);

    n = paramInt1 + 8; i1 = paramInt2 + 138; i3 = paramInt2 + 150;
    BaseScreen.drawLabel(paramCanvas, "X:", 10, n + 10, i1, n + 26, i3, -1, false);

    // Tile coordinates shown are the view centre divided by the tile size, not the player's
    // island.
    BaseScreen.drawValue(paramCanvas, k / 125+"", 10, n + 21, i1, n + 57, i3, -1, false);

    BaseScreen.drawLabel(paramCanvas, "Y:", 10, n + 58, i1, n + 70, i3, -1, false);

    BaseScreen.drawValue(paramCanvas, m / 86+"", 10, n + 71, i1, n + 101, i3, -1, false);
  }

  private void drawSmallRadar(Canvas paramCanvas, int paramInt1, int paramInt2)
  {
    // These values persist in the shared statics, so drawRadar would also use them after this
    // runs.
    radarScaleX = 5;
    radarScaleY = 5;
    radarRange = 74;

    Bitmap localBitmap = BitmapCache.getCachedPrimary("ui_small/u_leida.png");
    int i = paramInt1 + localBitmap.getWidth() / 2;
    int j = paramInt2 + localBitmap.getHeight() / 2;
    Paint localPaint = new Paint();
    localPaint.setColor(2130706432);
    localPaint.setStyle(Paint.Style.FILL);
    paramCanvas.drawCircle(i, j, localBitmap.getWidth() / 2 - 2, localPaint);

    int k = (int)(this.viewX + GameConstants2.SCREEN_WIDTH / this.zoom / 2.0F);
    int m = (int)(this.viewY + GameConstants2.SCREEN_HEIGHT / this.zoom / 2.0F);

    // With these values the box is 74*125/5 = 1850 px wide, and the clip radius becomes
    // (74/2)*74/2 = 1369, which is 37 squared.
    int n = radarRange * 125 / radarScaleX;
    int i1 = k - n / 2;
    int i2 = i1 + n;
    n = radarRange * 86 / radarScaleY;
    int i3 = m - n / 2;
    int i4 = i3 + n;

    for (int i5 = 0; i5 < this.unitCount; i5++)
      if ((units[i5] != null) && (units[i5].posX >= i1) && (units[i5].posX <= i2) && (units[i5].posY >= i3) && (units[i5].posY <= i4))
      {
        if ((units[i5].graphic instanceof IslandMarker)) {
        } else if (!(units[i5].graphic instanceof ResourcePlot))
          continue;
        int i6 = (units[i5].posX - k) * radarScaleX / 125;
        int i7 = (units[i5].posY - m + ((units[i5].graphic instanceof ResourcePlot) ? 14 : 0)) * radarScaleY / 86;
        if (i6 * i6 + i7 * i7 <= radarRange / 2 * radarRange / 2) {
          localPaint.setColor((units[i5].graphic instanceof IslandMarker) ? ((IslandMarker)units[i5].graphic).ownerUid.equals(GameMain.getInstance().userProfile.getUid()) ? -13970810 : -16656386 : -16384);

          paramCanvas.drawCircle(i6 + i, j + i7, (units[i5].graphic instanceof IslandMarker) ? 2.0F : 1.0F, localPaint);
        }
      }
    CanvasHelper.drawImageAnchored(paramCanvas, BitmapCache.getCachedPrimary("ui_small/u_224.png"), 0, paramInt1 + 2, paramInt2 + 117, 33);

    CanvasHelper.drawImageAnchored(paramCanvas, localBitmap, 0, paramInt1, paramInt2, 0);

    n = paramInt1 + 2; i1 = paramInt2 + 94; i3 = paramInt2 + 106;
    BaseScreen.drawLabel(paramCanvas, "X:", 8, n + 8, i1, n + 26, i3, -1, false);

    BaseScreen.drawValue(paramCanvas, k / 125+"", 8, n + 17, i1, n + 42, i3, -1, false);

    BaseScreen.drawLabel(paramCanvas, "Y:", 8, n + 43, i1, n + 70, i3, -1, false);

    BaseScreen.drawValue(paramCanvas, m / 86+"", 8, n + 52, i1, n + 77, i3, -1, false);
  }

  // removes every island and resource sprite of the 6x6 area containing the given tile
  private void removeArea(int paramInt1, int paramInt2)
  {
    // Rounds down to the area's corner tile; for example 13,20 becomes 12,18.
    paramInt1 = paramInt1 / 6 * 6;
    paramInt2 = paramInt2 / 6 * 6;
    String str = paramInt1 + "-" + paramInt2;
    System.out.println("remove area " + str);
    // Walks the whole array, not just unitCount, and leaves removed slots as null, which every
    // loop over units checks for.
    for (int i = 0; i < this.units.length; i++) {
      if ((this.units[i] == null) || (this.units[i].graphic == null))
        continue;
      // Only the three map-object types are removed; other units in the same region stay.
      if ((!(this.units[i].graphic instanceof IslandMarker)) && (!(this.units[i].graphic instanceof ResourcePlot)) && (!(this.units[i].graphic instanceof EmptyIslandSprite)))
        continue;
      if ((this.units[i].graphic instanceof IslandMarker)) {
        if ((((IslandMarker)this.units[i].graphic).tileX - paramInt1 >= 0) && (((IslandMarker)this.units[i].graphic).tileX - paramInt1 < 6) && (((IslandMarker)this.units[i].graphic).tileY - paramInt2 >= 0) && (((IslandMarker)this.units[i].graphic).tileY - paramInt2 < 6))
        {
          // Dropping the selection keeps selectedNode from pointing at a sprite no longer in the
          // scene.
          if (this.selectedNode == this.units[i])
            this.selectedNode = null;
          this.units[i] = null; 
        }
      }
      else if ((this.units[i].graphic instanceof ResourcePlot)) {
        if ((((ResourcePlot)this.units[i].graphic).tileX - paramInt1 < 6) && (((ResourcePlot)this.units[i].graphic).tileX - paramInt1 >= 0) && (((ResourcePlot)this.units[i].graphic).tileY - paramInt2 < 6) && (((ResourcePlot)this.units[i].graphic).tileY - paramInt2 >= 0))
        {
          this.units[i] = null; 
        }
      }
      else if ((((EmptyIslandSprite)this.units[i].graphic).targetX - paramInt1 < 6) && (((EmptyIslandSprite)this.units[i].graphic).targetX - paramInt1 >= 0) && (((EmptyIslandSprite)this.units[i].graphic).targetY - paramInt2 < 6) && (((EmptyIslandSprite)this.units[i].graphic).targetY - paramInt2 >= 0))
        this.units[i] = null;
    }
  }

  @Override
  protected void createSceneLayer()
  {
    // A touch page spanning the largest int range, so every unit can register its area.
    this.sceneLayer = new GuidePage(0, "场景原件触摸", 0, 0, 2147483647, 2147483647);
    for (int i = 0; i < this.unitCount; i++)
      if (units[i] != null) {
        // Registers each unit's current bounding box, offset by its position, and keeps the
        // returned shape, which collectVisibleItems later returns for hit testing.
        units[i].shape = this.sceneLayer.addArea(units[i], units[i].unitIndex, units[i].posX + units[i].getCurrentMinX(), units[i].posY + units[i].getCurrentMinY(), units[i].posX + units[i].getCurrentMaxX(), units[i].posY + units[i].getCurrentMaxY());
      }
  }

  @Override
  public void renderFrame()
  {
    // The world is drawn before drawScene, so the panel and radar appear on top of it.
    tickUnits();
    isBlocked();
    drawScene();
  }

  public void readString() {
    // Flips the shared state and applies it to every existing empty island; button 111 calls this.
    resourceBlink = !resourceBlink;
    for (int i = 0; i < this.unitCount; i++)
      if ((this.units[i] != null) && (this.units[i].graphic != null) && (this.units[i].graphic instanceof EmptyIslandSprite))
        this.units[i].active = resourceBlink;
  }

  public void addArea(WorldMapArea paramWorldMapArea)
  {
    // Templates 214 (islands) and 215 (resource plots) are pointed at this scene before they are
    // copied.
    GameMain.currentScene.units[214].game = this;
    GameMain.currentScene.units[215].game = this;

    // Records the area with its change time; resetWorld sends these values to resync the area.
    this.requestedAreas.put(paramWorldMapArea.getUid(), paramWorldMapArea.getUid() + "@" + paramWorldMapArea.getChangeTime());
    paramWorldMapArea.x = Integer.parseInt(paramWorldMapArea.getUid().split("-")[0]);
    paramWorldMapArea.y = Integer.parseInt(paramWorldMapArea.getUid().split("-")[1]);

    // Clears the previous sprites of this area first, so reloading an area replaces it instead of
    // duplicating it.
    removeArea(paramWorldMapArea.x, paramWorldMapArea.y);
    System.out.println("area.getUid()= " + paramWorldMapArea.getUid());
    HashMap localHashMap = new HashMap();
    if (paramWorldMapArea.getUserUids() != null) {
      for (int i = 0; i < paramWorldMapArea.getUserUids().length; i++) {
        if (StringUtil.isBlank(paramWorldMapArea.getUserUids()[i])) {
          continue;
        }
        // Chooses the island frame from the level: 12 and above gives 4, 8–11 gives 3, 4–7 gives
        // 2, and lower gives 1. Frame 0 is used for empty islands.
        int j = paramWorldMapArea.getIslandLevels()[i];
        if (j >= 12) {
          GameMain.currentScene.units[214].setAnimIndex(4, true);
        }
        else if (j >= 8) {
          GameMain.currentScene.units[214].setAnimIndex(3, true);
        }
        else if (j >= 4) {
          GameMain.currentScene.units[214].setAnimIndex(2, true);
        }
        else {
          GameMain.currentScene.units[214].setAnimIndex(1, true);
        }
        // The template's frame is set just before copying, so each copy keeps the frame chosen for
        // it.
        MapSprite localMapSprite = addUnitCopy(GameMain.currentScene.units[214]);
        localMapSprite.active2 = true;
        localMapSprite.active = true;
        IslandMarker localIslandMarker = new IslandMarker(localMapSprite);
        System.out.println("area.getNames().length= " + paramWorldMapArea.getNames().length + " area.getUserXY().length= " + paramWorldMapArea.getUserXY().length);

        localIslandMarker.tileX = Integer.parseInt(paramWorldMapArea.getUserXY()[i].split("-")[0]);
        localIslandMarker.tileY = Integer.parseInt(paramWorldMapArea.getUserXY()[i].split("-")[1]);
        // Records the occupied tile by its "x-y" string, so the empty-island pass below skips it;
        // the string must match that pass's format exactly.
        localHashMap.put(paramWorldMapArea.getUserXY()[i], paramWorldMapArea.getUserXY()[i]);
        localMapSprite.posX = (localIslandMarker.tileX * 125);
        localMapSprite.posY = (localIslandMarker.tileY * 86);
        localMapSprite.updateBounds();
        // The other arrays may be shorter than the uid array; fields without a matching entry keep
        // their defaults.
        if (i < paramWorldMapArea.getUserUids().length) {
          localIslandMarker.ownerUid = paramWorldMapArea.getUserUids()[i];
        }
        if (i < paramWorldMapArea.getLevels().length) {
          localIslandMarker.level = paramWorldMapArea.getLevels()[i];
        }
        if (i < paramWorldMapArea.getIslandLevels().length) {
          localIslandMarker.islandLevel = paramWorldMapArea.getIslandLevels()[i];
        }
        if (i < paramWorldMapArea.getNames().length) {
          localIslandMarker.islandName = paramWorldMapArea.getNames()[i];
        }
        if (i < paramWorldMapArea.getGanders().length) {
          localIslandMarker.visible2 = paramWorldMapArea.getGanders()[i];
        }
        if (i < paramWorldMapArea.getIslandNums().length) {
          localIslandMarker.status = paramWorldMapArea.getIslandNums()[i];
        }
        if (i < paramWorldMapArea.getUnfightEnd().length) {
          localIslandMarker.lastTime = paramWorldMapArea.getUnfightEnd()[i];
        }
      }
    }
    // fill the free island slots of the area with empty islands
    for (int k = 1; k < 6; k += 2)
      for (int m = 1; m < 6; m += 2) {
        // Checks the nine slots at odd offsets 1, 3 and 5. For area 12-18 these are 13-19, 15-19,
        // 17-19, 13-21 and so on up to 17-23.
        if (localHashMap.containsKey(paramWorldMapArea.x + m + "-" + (paramWorldMapArea.y + k))) {
          continue;
        }
        GameMain.currentScene.units[214].setAnimIndex(0, true);
        MapSprite localMapSprite = addUnitCopy(GameMain.currentScene.units[214]);
        localMapSprite.active2 = true;
        // Starts hidden or shown according to the shared resourceBlink state, matching existing
        // empty islands.
        localMapSprite.active = resourceBlink;
        EmptyIslandSprite localEmptyIslandSprite = new EmptyIslandSprite(localMapSprite);

        localEmptyIslandSprite.targetX = (paramWorldMapArea.x + m);
        localEmptyIslandSprite.targetY = (paramWorldMapArea.y + k);
        localMapSprite.posX = (localEmptyIslandSprite.targetX * 125);
        localMapSprite.posY = (localEmptyIslandSprite.targetY * 86);
        localMapSprite.updateBounds();
      }
    // An area without user uids gets only empty islands; its resource plots are not built.
    if (paramWorldMapArea.getUserUids() == null)
      return;
    System.out.println("area.getResXY().length= " + paramWorldMapArea.getResXY().length + " area.getResOwnerUid().length= " + paramWorldMapArea.getResOwnerUid().length);
    for (int n = 0; n < paramWorldMapArea.getResXY().length; n++)
    {
      int i1;
      // Maps the resource's output type to a frame of template 215: type 2 gives 0, 3 gives 1, 4
      // gives 2, 1 gives 3, and unknown types fall back to 0.
      switch (((Resource)ActionResultHandler.getItemSpec2(paramWorldMapArea.getResId()[n])).getOutputTypeId())
      {
      case 2:
        i1 = 0;
        break;
      case 3:
        i1 = 1;
        break;
      case 4:
        i1 = 2;
        break;
      case 1:
        i1 = 3;
        break;
      default:
        i1 = 0;
      }

      GameMain.currentScene.units[215].setAnimIndex(i1, true);

      MapSprite localMapSprite = addUnitCopy(GameMain.currentScene.units[215]);
      localMapSprite.active2 = true;
      localMapSprite.active = true;
      ResourcePlot localResourcePlot = new ResourcePlot(localMapSprite);

      localResourcePlot.tileX = Integer.parseInt(paramWorldMapArea.getResXY()[n].split("-")[0]);
      localResourcePlot.tileY = Integer.parseInt(paramWorldMapArea.getResXY()[n].split("-")[1]);

      localMapSprite.posX = (localResourcePlot.tileX * 125);
      // Raised by 14 px on screen; the radar adds this back when placing the dot.
      localMapSprite.posY = (localResourcePlot.tileY * 86 - 14);
      localMapSprite.updateBounds();
      // Owner fields are guarded against shorter arrays, but resId, resOutTime and resUnfightEnd
      // are read at every index n.
      if (n < paramWorldMapArea.getResOwnerUid().length) {
        localResourcePlot.ownerUid = paramWorldMapArea.getResOwnerUid()[n];
      }
      if (n < paramWorldMapArea.getResOwnerName().length) {
        localResourcePlot.ownerName = paramWorldMapArea.getResOwnerName()[n];
      }
      localResourcePlot.resourceKey = paramWorldMapArea.getResId()[n];
      localResourcePlot.lastUpdate = paramWorldMapArea.getResOutTime()[n];
      localResourcePlot.endTime = paramWorldMapArea.getResUnfightEnd()[n];
      if (n < paramWorldMapArea.getResFightEnd().length) {
        localResourcePlot.startTime = paramWorldMapArea.getResFightEnd()[n];
      }
      localResourcePlot.openProductionScreen();
    }
  }

  @Override
  public HotArea[] collectVisibleItems(HotArea[] paramArrayOfHotArea)
  {
    HotArea[] arrayOfHotArea;
    // Before the first sort there is nothing to filter, so the caller's array is returned
    // unchanged.
    if (drawOrderUnits == null) {
      arrayOfHotArea = paramArrayOfHotArea;
    } else {
      Vector localVector = new Vector();
      // Walks the draw order from last to first, so sprites drawn on top come first in the result.
      // Only island, resource and empty-island shapes are kept.
      for (int i = drawOrderUnits.length - 1; i >= 0; i--) {
        if ((drawOrderUnits[i] == null) || (drawOrderUnits[i].graphic == null))
          continue;
        if ((!(drawOrderUnits[i].graphic instanceof IslandMarker)) && (!(drawOrderUnits[i].graphic instanceof ResourcePlot)) && (!(drawOrderUnits[i].graphic instanceof EmptyIslandSprite)))
          continue;
        localVector.add(drawOrderUnits[i].shape);
      }
      arrayOfHotArea = new HotArea[localVector.size()];
      for (int i = 0; i < arrayOfHotArea.length; i++)
        arrayOfHotArea[i] = ((HotArea)localVector.elementAt(i));
    }
    return arrayOfHotArea;
  }

  @Override
  public void runGame()
  {
    this.loopRunning = true;
    loadPlayerData(); // the scene outlives a login: it reads the profile of the account that plays now
    // Forces recentring only on the first entry; afterwards resetView recentres only if the
    // player's island has changed.
    resetView(!viewReady);
    // Touch and UI layers are built once per scene object and reused on later entries.
    if (!this.worldLoaded) {
      createSceneLayer();
      createUiLayer();
      this.worldLoaded = true;
    }
    // Requests the areas around the view before the loop starts.
    checkPvp();
    GameMain.loadMapData();
    checkAutoBoat();
    sortFights();
    while (this.loopRunning)
    {
      checkHeartbeat();

      handleInput();
      // A button that leaves the scene stops the loop here; map data is saved and the rest of the
      // frame is skipped.
      if (!this.loopRunning) {
        GameMain.saveMapData(); break;
      }
      updateUnits();
      if (!this.loopRunning) {
        GameMain.saveMapData(); break;
      }
      updateRoutines();

      super.tickAutoBoat(true);
      checkFightResult(true);
      super.checkTrade(true);
      updateNotices();

      handleZoom();
      checkPvp();
      // Periodic resync of known areas, followed by moving the view.
      resetWorld();
      moveView(true);

      // Both offsets follow the view, so drawing and touch areas stay aligned after moveView.
      this.mapRenderer.setOffset(this.viewX, this.viewY);
      this.sceneLayer.setOffset(this.viewX, this.viewY);
      // Intro texts are shown once per map slot; the slot is then marked as used.
      if (!GameMain.mapSlotUsed[GameMain.currentMapSlot]) {
        for (int i = 0; i < GameMain.worldIntroTexts.length; i++) {
          GameDialogs.showSmallDragon(GameMain.getCanvas(), GameMain.worldIntroTexts[i]);
        }

        GameMain.mapSlotUsed[GameMain.currentMapSlot] = true;
      }
      renderFrame();

      GameDialogs.tick();

      // The loop ends as soon as a battle scene is running.
      this.loopRunning = (!BattleScene.running);
    }
  }

  public void requestMapData(String paramString)
  {
    // Marks every "@"-separated key as requested before sending, so checkPvp will not ask for them
    // again.
    String[] arrayOfString = paramString.split("@");
    for (int i = 0; i < arrayOfString.length; i++)
      this.requestedAreas.put(arrayOfString[i], arrayOfString[i]);
    mapRequestPending = true;
    RequestMapAction.doRequestMapAction(paramString);
  }

  public void forgetAreas(String paramString)
  {
    // Removing a key makes the area eligible for request again and drops it from resyncs.
    String[] arrayOfString = paramString.split("@");
    for (int i = 0; i < arrayOfString.length; i++)
      this.requestedAreas.remove(arrayOfString[i]);
  }

  public void forgetArea(int x, int y)
  {
    // Converts a tile to its area key; for example 13,20 becomes "12-18". Unknown keys are
    // ignored.
    String key = x / 6 * 6 + "-" + y / 6 * 6;
    if (this.requestedAreas.containsKey(key))
      this.requestedAreas.remove(key);
  }

  @Override
  public void drawScene() {
    // Narrow screens get the compact panel and the small radar; other screens get the full-size
    // versions.
    if (GameConstants2.IS_NARROW_SCREEN)
      DialogPainter.drawMainPanel(GameView.frameCanvas, this.uiLayer, this.playerProfile, this.menuAtTop, this.menuY);
    else {
      BaseScreen.drawMainPanel(GameView.frameCanvas, this.uiLayer, this.playerProfile, this.menuAtTop, this.menuY);
    }

    if (GameConstants2.IS_NARROW_SCREEN)
      drawSmallRadar(GameMain.getCanvas(), GameConstants2.SCREEN_WIDTH - 85, 30);
    else {
      drawRadar(GameMain.getCanvas(), GameConstants2.SCREEN_WIDTH - 126, 46);
    }

    // The loading indicator is drawn last, over the radar, while a map request is outstanding.
    if (mapRequestPending)
      BaseScreen.drawLoading(GameMain.getCanvas());
  }

  public void resetView(boolean forceUpdate)
  {
    viewReady = true;
    // Zoom is reset to 1, so the view maths below works in unscaled pixels.
    this.zoom = 1.0F;
    this.mapIndex = 0;
    int i = Integer.parseInt(GameMain.getInstance().userProfile.getXY().split("-")[0]);

    int j = Integer.parseInt(GameMain.getInstance().userProfile.getXY().split("-")[1]);
    // The view recentres on the first call, when forced, or when the player's island is not the one
    // it last centred on (another account logged in); otherwise the last position is kept.
    if ((this.lastCenterX != i) || (this.lastCenterY != j) || (forceUpdate)) {
      // Centres the player's tile 50 px above screen centre: for a tile at 10-20 on an 800x480
      // screen, viewX = 1250-400 = 850 and viewY = 1720-240-50 = 1430.
      this.viewX = (i * 125 - GameConstants2.SCREEN_WIDTH / 2);
      this.viewY = (j * 86 - GameConstants2.SCREEN_HEIGHT / 2 - 50);
      this.lastCenterX = i;
      this.lastCenterY = j;
    }
    this.mapRenderer.setOffset(this.viewX, this.viewY);
  }

  @Override
  protected void handleInput()
  {
    this.uiLayer.handleTouch(true);
    if (this.uiLayer.hasPressedArea()) {
      // Any press marks input as not idle.
      GameView.inputIdle = false;
    }
    if (this.uiLayer.hasActiveArea()) {
      int id = this.uiLayer.getActiveId();
      // Buttons 3–6 switch the view state to 1 and end the loop; runGame then saves map data and
      // leaves.
      if ((id >= 3) && (id <= 6)) {
        GameMain.getInstance().setViewState(1);
        this.loopRunning = false;
      }
      else if (id == 34) {
        if (this.fightMsgState > 0)
          GameDialogs.applyMode(GameMain.getCanvas(), this.fightMsgState == 2 ? 1 : 0);

      }
      else if ((id >= 7) && (id <= 9)) {
        // Buttons 7–9 toggle their menu: pressing the open menu's button closes it by setting
        // openMenuId to -1.
        clearMenuButtons();
        if (id != BaseScreen.openMenuId)
          BaseScreen.openMenuId = id;
        else
          BaseScreen.openMenuId = -1; 
      }
      else { UserProfile localUserProfile;
        if (id == 26) {
          // The intro dialog is refused while map data is loading, and is only shown for a slot
          // that has already been visited.
          if (mapRequestPending) {
            GameDialogs.setMessage("请加载地图数据完毕后再查看", 4);
          }
          else if (GameMain.mapSlotUsed[GameMain.currentMapSlot]) {
            GameDialogs.showSmallDragon(GameMain.getCanvas(), (String) null);
          }
        }
        else if ((id >= 50) && (id <= 54)) {
          handleKey(this.uiLayer, id);
        }
        else if (id == 33) {
          if (SoundPlayer.musicEnabled)
            SoundPlayer.pauseMusic();
          else
            SoundPlayer.resumeMusic();
        }
        else if (id == 110) {
          // Random island move: refused while map data is loading or while a resource-plot fight
          // is coming up.
          if (mapRequestPending) {
            GameDialogs.setMessage("请加载地图数据结束再使用本功能", 3);
          }
          else if (GameDialogs.showRandomIslandMove(GameMain.getCanvas()))
          {
            if (ActionResultHandler.hasUpcomingFight()) {
              GameDialogs.setMessage("资源点战斗中不能使用本功能", 3);
            } else {
              // Keeps the old island tile so its area can be forgotten after the move.
              int i = Integer.parseInt(GameMain.getInstance().userProfile.getXY().split("-")[0]);
              int j = Integer.parseInt(GameMain.getInstance().userProfile.getXY().split("-")[1]);
              updateLevelRewards();

              // On success, the areas around both the old and new island tiles are forgotten, so
              // checkPvp requests them again; the view then recentres.
              if (MoveIslandAction.doMoveIslandAction()) {
                forgetArea(i, j);
                forgetArea(Integer.parseInt(GameMain.getInstance().userProfile.getXY().split("-")[0]), Integer.parseInt(GameMain.getInstance().userProfile.getXY().split("-")[1]));

                updateLevelRewards();
                resetView(true);
              }
            }
          }
        } else if (id == 112) {
          resetView(true);
        } else if (id == 111) {
          readString();
        } else if (id == 30) {
          localUserProfile = GameMain.getInstance().userProfile;
          // Resets the fight message count both locally and through the server action before
          // opening the army panel.
          localUserProfile.setFightMsgNum(0);
          SetFightMsgNumAction.doSetFightMsgNumAction(0);
          GameDialogs.drawArmyPanel(GameMain.getCanvas());
        }
      }
    }
    // A touch that hits no area closes any open menu.
    if (this.uiLayer.hasNoTarget()) {
      clearMenuButtons();
      BaseScreen.openMenuId = -1;
    }
    this.uiLayer.releaseActive();
  }

  public void updateLevelRewards()
  {
    // Blocks the calling thread in 20 ms sleeps until mapRequestPending turns false; when called
    // from handleInput, the game loop stalls for that time.
    while (mapRequestPending) {
      GameMain.sleepMillis(20L);
    }
    // Forgets the areas of each non-blank resource coordinate in the profile, so they are fetched
    // again.
    if ((this.playerProfile.getResXY() != null) && (this.playerProfile.getResXY().length > 0))
      for (int i = 0; i < this.playerProfile.getResXY().length; i++)
        if (!StringUtil.isBlank(this.playerProfile.getResXY()[i]))
          forgetArea(Integer.parseInt(this.playerProfile.getResXY()[i].split("-")[0]), Integer.parseInt(this.playerProfile.getResXY()[i].split("-")[1]));
  }

  // requests the not yet known 6x6 areas around the visible part of the map
  public void checkPvp()
  {
    // Sends no new request while one is outstanding.
    if (mapRequestPending) return;
    int i = Integer.parseInt(GameMain.getInstance().userProfile.getXY().split("-")[0]);
    int j = Integer.parseInt(GameMain.getInstance().userProfile.getXY().split("-")[1]);
    StringBuffer localStringBuffer = new StringBuffer();
    // Tile range spans the visible tiles plus three extra on each side; for viewX = 850 the x
    // range starts at 850/125 - 3 = 3.
    int k = this.viewX / 125;
    int m = MathUtil.ceilDiv(this.viewX + GameConstants2.SCREEN_WIDTH, 125);
    int n = this.viewY / 86;
    int i1 = MathUtil.ceilDiv(this.viewY + GameConstants2.SCREEN_HEIGHT, 86);
    for (int i2 = k - 3; i2 <= m + 3; i2++)
      for (int i3 = n - 3; i3 < i1 + 3; i3++) {
        String str = i2 + "-" + i3;
        // Only area corner tiles, where both coordinates are multiples of 6, are requested, and
        // only once each.
        if ((i2 % 6 != 0) || (i3 % 6 != 0) || 
          (this.requestedAreas.containsKey(str))) continue;
        // Marked as requested before sending, so the next frame does not repeat the request.
        this.requestedAreas.put(str, str);
        if (localStringBuffer.length() > 0) localStringBuffer.append("@");
        localStringBuffer.append(str);
      }

    if (localStringBuffer.length() == 0) return;
    // All new keys go out in one "@"-joined request, for example "6-18@6-24@12-18@12-24".
    RequestMapAction.doRequestMapAction(localStringBuffer.toString());
  }
}
