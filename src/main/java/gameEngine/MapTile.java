/*
 * Holds one map element read from a binary map stream and draws it relative to a screen origin.
 * readFrom reads a type byte, an image name prefixed with "map", an optional trigger payload, and
 * then data that depends on the type. Types 0 and 1 get a position, blink times and flag shorts;
 * type 2 gets a tileWidth x tileHeight short grid; type 3 gets a byte grid of the same size.
 * loadImage must run after readFrom to fetch the bitmap. drawIfVisible draws only type-0 elements,
 * blinking them by the owning map's frameCounter.
 */
package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.core.BitmapCache;
import app.core.MathUtil;
import animation.CanvasHelper;

import java.io.DataInputStream;
import java.io.IOException;

public class MapTile {
    public static final byte TYPE_EMPTY = 0;
    public static final byte TYPE_SOLID = 1;
    public static final byte TYPE_DOOR = 2;
    public static final byte TYPE_SPECIAL = 3;
    public static final byte FACE_UP = 0;
    public static final byte FACE_RIGHT = 1;
    public static final byte FACE_DOWN = 2;
    public static final byte FACE_LEFT = 3;
    public static final byte LAYER_GROUND = 0;
    public static final byte LAYER_OBJECT = 1;
    public static final byte LAYER_ABOVE = 2;
    /**
     * The number of flag shorts read for type 0.
     */
    public static final byte LAYER_COUNT = 6;

    public static final byte ANIM_NONE = 0;
    public static final byte ANIM_LOOP = 1;
    public static final byte ANIM_ONCE = 2;
    public static final byte ANIM_PING = 3;
    public static final byte ANIM_REVERSE = 4;
    public static final byte ANIM_RANDOM = 5;
    /**
     * The number of flag shorts read for type 1.
     */
    public static final byte MODE_DEFAULT = 2;
    public static final byte FLAG_OFF = 0;
    public static final byte FLAG_ON = 1;
    public static final String MAP_PREFIX = "map";



    public Bitmap tileBitmap;
    /**
     * Frame counts for the blink cycle. If either one is zero or less, the element is drawn every
     * frame.
     */
    public int visibleTime;
    public int hiddenTime;
    public int triggerId;
    public byte[] triggerData;



    /**
     * The position as read from the stream, kept apart from tileX/tileY.
     */
    public int originX;
    public int originY;

    public int tileX;
    public int tileY;
    public byte tileType;
    public WorldMap owningMap;
    public String imageName;
    public boolean hasTrigger = false;
    public boolean visible = true;
    public int spareState;
    public short[] tileFlags;
    public byte[] layerData;
    boolean flipHorizontal, flipVertical;

    public MapTile(WorldMap owningMap) {
        this.owningMap = owningMap;
    }

    public void loadImage() {
        // Grid-only type 3 has no image. Every other type needs imageName, which readFrom sets.
        if (tileType == TYPE_SPECIAL) {
        } else {
            if(imageName.endsWith("wangge.png")) {

            }
            tileBitmap = BitmapCache.getCachedSecondary(imageName);
        }
    }


    public void drawIfVisible(Canvas canvas, int screenX, int screenY) {
        // Draws during the first hiddenTime frames of each visibleTime+hiddenTime cycle. With 10
        // and 5 the cycle is 15 frames: frameCounter 17 gives 2, which is drawn, and 23 gives 8,
        // which is not.
        if ((visibleTime <= 0 || hiddenTime <= 0 || (owningMap.frameCounter % (visibleTime + hiddenTime) < hiddenTime)) && tileType == TYPE_EMPTY) {
            drawTile(canvas, screenX, screenY);
        }
    }

    public void readFrom(DataInputStream dis) throws IOException {
        tileType = dis.readByte();
        imageName = MAP_PREFIX + dis.readUTF();

        hasTrigger = dis.readBoolean();
        if (hasTrigger) {
            triggerId = dis.readShort();
            // The payload is prefixed with its length as a short.
            triggerData = new byte[dis.readShort()];
            dis.read(triggerData);
        }

        switch (tileType) {
            case TYPE_EMPTY:
            case TYPE_SOLID:
                tileX = dis.readShort();
                tileY = dis.readShort();
                originX = tileX;
                originY = tileY;
                visibleTime = dis.readShort();
                hiddenTime = dis.readShort();
                // Type 0 carries LAYER_COUNT (6) shorts and type 1 carries MODE_DEFAULT (2).
                int flagCount = (tileType == TYPE_EMPTY)
                        ? LAYER_COUNT : MODE_DEFAULT;
                tileFlags = new short[flagCount];
                for (int i = 0; i < flagCount; i++) {
                    tileFlags[i] = dis.readShort();
                }
                // 第一个标志的低两位：水平翻转、垂直翻转
                flipHorizontal = (tileFlags[LAYER_GROUND] & 0x01) != 0;
                flipVertical = (tileFlags[LAYER_GROUND] & 0x02) != 0;
                break;
            case TYPE_DOOR:
                // One short per grid cell, so the owning map's size must already be set before the
                // stream is read.
                tileFlags = new short[owningMap.tileWidth * owningMap.tileHeight];
                for (int i = 0; i < tileFlags.length; i++) {
                    tileFlags[i] = dis.readShort();
                }
                break;
            case TYPE_SPECIAL:

                layerData = new byte[owningMap.tileWidth * owningMap.tileHeight];
                for (int i = 0; i < layerData.length; i++) {
                    layerData[i] = dis.readByte();
                }
                break;
        }
    }

    public void drawTile(Canvas canvas, int screenX, int screenY) {
        // Screen position is the map position minus the view origin. A tile at (300,200) with the
        // origin at (250,180) is drawn at (50,20).
        int x = tileX - screenX;
        int y = tileY - screenY;
        // Culls tiles outside the view rectangle, whose size is the larger of the map's
        // worldX/worldY and those values divided by the zoom. This needs tileBitmap, so loadImage
        // must have run.
        if (!MathUtil.rectsIntersect(tileX, tileY,
                tileX + tileBitmap.getWidth(),
                tileY + tileBitmap.getHeight(),
                screenX, screenY,
                (int) (screenX + Math.max(owningMap.worldX, owningMap.worldX / owningMap.game.zoom)),
                (int) (screenY + Math.max(owningMap.worldY, owningMap.worldY / owningMap.game.zoom)))) {
            return;
        }
        // Mode 0 means no flip and takes the plain drawBitmap path.
        int flipMode = CanvasHelper.getFlipMode(flipHorizontal, flipVertical);
        if (flipMode == 0) {
            canvas.drawBitmap(tileBitmap, x, y, null);
        } else {
            CanvasHelper.drawImageTransformed(canvas, tileBitmap, 0, 0,
                    tileBitmap.getWidth(), tileBitmap.getHeight(),
                    flipMode, x, y, 0);
        }
    }
}
