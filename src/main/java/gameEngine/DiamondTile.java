/*
 * One cell of a staggered diamond grid: the row and column set a pixel position, and draw traces
 * the diamond relative to a scroll offset, filling it with one colour while kind is -1 and another
 * otherwise, then outlining it in black.
 */
package gameEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class DiamondTile {
	private static final int TILE_WIDTH=32;
	private static final int TILE_HEIGHT=16;
	short kind = -1;

	boolean visited = false;
	boolean selected = false;
	int row = 0;
	int column = 0;
	int pixelX = 0;
	int pixelY = 0;

	public DiamondTile() {

	}

	public DiamondTile(int r, int c) {
		this.row = r;
		this.column = c;
		this.computePosition();
	}

	public void computePosition() {
		// odd rows are shifted by half a tile
		pixelX = column * TILE_WIDTH + (row % 2 == 0 ? 0 : TILE_HEIGHT);
		// Rows step by half the tile height, so row 1, column 2 gives x = 2*32 + 16 = 80 and y =
		// 1*16/2 = 8; the no-argument constructor leaves both at 0 until computePosition runs.
		pixelY = row * TILE_HEIGHT / 2;
	}

	public void draw(Canvas canvas, int x, int y) {
		int px = pixelX - x;
		int py = pixelY - y;
		int w=TILE_WIDTH/2;
		int h=TILE_HEIGHT/2;
		Path path = new Path();
		path.moveTo(px, py + h);
		path.lineTo(px + w, py);
		path.lineTo(px + 2 * w, py + h);
		path.lineTo(px + w, py + 2 * h);
		path.close();
		Paint p = new Paint();
		p.setColor(kind == -1 ? 0xff0099ff : 0xff00cc00);
		p.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, p);
		p.setColor(0xff000000);
		p.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, p);
		p.setTextSize(8);
	}
}
