/*
 * Draws a scrolling background by tiling one cached map image over the screen, starting from the
 * scroll offset set by setOffset.
 */
package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import animation.CanvasHelper;
import app.core.BitmapCache;

public class MapBackground
{
	final int limit = 250;

	Bitmap mapImage = null;
	int tileWidth = 0;
	int tileHeight = 0;

	int offsetX = 0;
	int offsetY = 0;

	MapBackground()
	{	
		mapImage = BitmapCache.getCachedSecondary("map/map5.png");

		tileWidth = mapImage.getWidth();
		tileHeight = mapImage.getHeight();
	}

	public void setOffset(int offX, int offY)
	{
		offsetX = offX;
		offsetY = offY;
	}

	public void draw(Canvas canvas)
	{
		// With offsetX 300 and a 256-pixel tile, startX is -44, so tiles land at -44, 212, 468 and
		// onward until one starts at or beyond the screen width.
		int startX = -offsetX % tileWidth;
		int startY = -offsetY % tileHeight;

		// tile the map image across the whole screen
		for (int j=0; startY + tileHeight * j < GameConstants2.SCREEN_HEIGHT; j++)
			for (int i=0; startX + tileWidth * i < GameConstants2.SCREEN_WIDTH; i++)
			{
				CanvasHelper.drawImageAnchored(canvas, mapImage, 0, startX + tileWidth * i, startY + tileHeight *j, 0);
			}
	}
}
