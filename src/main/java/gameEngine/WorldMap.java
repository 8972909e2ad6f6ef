/*
 * Reads a map header and its object list from one fixed asset, whatever indexes are passed, which
 * are kept only as worldX and worldY. load remembers the last object of type 3 as startObject,
 * update asks each object to load its image, and draw fills the background and then draws each
 * object at the offset set by setScroll.
 */
package gameEngine;

import android.graphics.Canvas;

import app.core.AssetLoader;

import java.io.DataInputStream;

public class WorldMap {
	public int backgroundColor;
	
	public int tileHeight;
	public int tileWidth;
	public byte mapVersion;
	public int mapColumns;
	public int objectCount;
	public int mapRows;
	public WorldMap2 game;
	public MapTile[] objects;
	public MapTile startObject;
	public int frameCounter = 0;
	public int offsetX = 0;
	public int offsetY = 0;
	
	public int scrollX;
	public int scrollY;
	public int worldX;
	public int worldY;
	WorldMap(int x,int y)
	
	{
		this.worldX = x;
		this.worldY = y;
	}
	public static WorldMap load(int regionIndex, int sectorIndex,WorldMap2 game2) {
		WorldMap worldMap = new WorldMap(regionIndex, sectorIndex);
		worldMap.game = game2;
		DataInputStream dataInputStream;
		try {
			
			dataInputStream = AssetLoader.openDataStream(
					GameConstants2.TAG_WORLD_DATA);
			// skip the leading table of ints
			int bytes = dataInputStream.readUnsignedShort();
			for (int i = 0; i < bytes; i++) {
				dataInputStream.readInt();
			}
			dataInputStream.skipBytes(0);

			worldMap.mapVersion = dataInputStream.readByte();
			worldMap.backgroundColor = dataInputStream.readInt();
			worldMap.mapColumns = dataInputStream.readUnsignedByte();
			worldMap.mapRows = dataInputStream.readUnsignedByte();
			worldMap.tileWidth = dataInputStream.readUnsignedByte();
			   worldMap.tileHeight = dataInputStream.readUnsignedByte();
			worldMap.objectCount = dataInputStream.readShort();
			worldMap.objects = new MapTile[worldMap.objectCount];
			for (int i = 0; i < worldMap.objectCount; i++) {
				worldMap.objects[i] = new MapTile(worldMap);
				worldMap.objects[i].readFrom(dataInputStream);
				// If several objects have type 3, the last one read wins; with none, startObject
				// stays null.
				if (worldMap.objects[i].tileType == 3) {
					worldMap.startObject = worldMap.objects[i];
				}
			}

			dataInputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return worldMap;
	}
	public void update() {
		for (int i = 0; i < objectCount; i++)
			this.objects[i].loadImage();

	}
	public void setScroll(int x, int y) {
		scrollX = x;
		scrollY = y;
	}
	public void draw(Canvas canvas) {
		// Forcing the alpha byte to 0xFF makes the fill opaque, e.g. 0x336699 becomes 0xFF336699.
		canvas.drawColor(0xFF000000|backgroundColor);
		for (int i = 0; i < objectCount; i++) {
			objects[i].drawIfVisible(canvas,scrollX,scrollY);
		}
	}
}
