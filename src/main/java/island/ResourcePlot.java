/*
 * A plot on the world map attached to a MapSprite. Each frame it draws a level and owner label at
 * the sprite's position, and while an island is selected in the menu scene it adds an animated
 * marker if the plot lies within that island's reach. Tapping it opens the plot dialog. The tile
 * coordinates, owner fields and resourceKey are public and are read by the methods here but never
 * set by them.
 */
package island;

import android.graphics.Canvas;

import animation.Animation;
import cn.belranex.common.util.StringUtil;
import gameEngine.ActionResultHandler;
import gameEngine.BaseScreen;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.MapSprite;
import gameEngine.WorldMapScene;

import model.item.itemspec.cn.x6game.gamedesign.island.Resource;

public class ResourcePlot extends ActionSprite
{
    /**
     * Created on the first frame the plot is highlighted and then reused, so later frames keep
     * advancing the same animation.
     */
    private Animation highlightSprite;

    public int tileX = 0;
    public int tileY = 0;
    public String ownerUid = "";
    public String ownerName = "";
    public int tileFlag = 0;
    /**
     * Passed to ActionResultHandler.getItemSpec2 to fetch the Resource spec that supplies the
     * level and the output type.
     */
    public String resourceKey = "";

    public long lastUpdate = 0;
    public long startTime = 0;
    public long endTime = 0;

    public ResourcePlot(MapSprite sprite)
    {
        super(sprite);
    }

    @Override
    public void drawAnimation(Canvas g, int viewX, int viewY)
    {
        // Any exception, such as a failed spec lookup or cast, silently ends this frame's drawing
        // of the plot.
        try
        {
            Resource resource = (Resource) ActionResultHandler.getItemSpec2(resourceKey);
            // When ownerName is blank the label shows a fixed placeholder text instead of a name,
            // and getOwnerColor picks its colour.
            BaseScreen.drawLabel(g, owner.posX - viewX, owner.posY - viewY, resource.getLevel(), StringUtil.isBlank(ownerName) ? "未占领" : ownerName, getOwnerColor());

            if (GameMain.menuScene.selectedNode != null)
            {
                // The selected node's graphic is cast to IslandMarker. Reach is a square, so both
                // the x and the y tile distance must be within growUnits(islandLevel).
                IslandMarker selIsland = (IslandMarker) (GameMain.menuScene.selectedNode.graphic);
                // highlight plots within reach of the selected island
                if (Math.abs(selIsland.tileX - tileX) <= WorldMapScene.growUnits(selIsland.islandLevel) && Math.abs(selIsland.tileY - tileY) <= WorldMapScene.growUnits(selIsland.islandLevel))
                {
                    if (highlightSprite == null)
                    {
                        highlightSprite = new Animation("a_mapjt2", 0, true);
                    }
                    // The marker is drawn 46 pixels above the sprite on layer 0 and 30 pixels
                    // above it on any other layer.
                    highlightSprite.drawFrame(g, owner.posX - viewX, owner.posY - viewY - (owner.layer == 0 ? 46 : 30));
                    highlightSprite.advanceByTime();
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected void onAction()
    {
        GameDialogs.runResourcePlotDialog(GameMain.getCanvas(), this);
    }

    public void openProductionScreen()
    {
        Resource resource = (Resource) ActionResultHandler.getItemSpec2(resourceKey);

        // Output types 2, 3 and 4 select animation 0, 1 and 2 of the owner sprite. Any other type
        // leaves the animation unchanged.
        switch (resource.getOutputTypeId())
        {
        case 2:
            owner.setAnimIndex(0, false);
            break;
        case 3:
            owner.setAnimIndex(1, false);
            break;
        case 4:
            owner.setAnimIndex(2, false);
            break;
        default:
        }
    }

    public int getOwnerColor()
    {
        // Returns one of three ARGB colours. The blank-name check comes first, so a blank name
        // gets the unoccupied colour even if ownerUid matches the player. After that, the player's
        // own uid gets one colour and any other uid another.
        if (StringUtil.isBlank(ownerName))
            return 0xFF00EEFF;
        else if (ownerUid.equals(GameMain.getInstance().userProfile.getUid()))
            return 0xFFFFFFFF;
        else if (!ownerUid.equals(GameMain.getInstance().userProfile.getUid()))
            return 0xFFFF0000;
        else
            return 0xFFFFFFFF;
    }

    public boolean isInRange()
    {
        int range;
        // Reach grows with the player's island level: 2 tiles below level 4, 3 tiles from level 4,
        // and 4 tiles from level 8.
        if (GameMain.getInstance().userProfile.getIslandLevel() >= 8)
        {
            range = 4;
        }
        else if (GameMain.getInstance().userProfile.getIslandLevel() >= 4)
        {
            range = 3;
        }
        else
        {
            range = 2;
        }
        // The player's position is stored as an "x-y" string. For example, "12-7" at level 5 gives
        // range 3, so a plot at tile (14,9) is in range because both differences are 2.
        int x = Integer.parseInt(GameMain.getInstance().userProfile.getXY().split("-")[0]);
        int y = Integer.parseInt(GameMain.getInstance().userProfile.getXY().split("-")[1]);
        return Math.abs(x - tileX) <= range && Math.abs(y - tileY) <= range;
    }
}
