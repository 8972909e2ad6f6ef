/*
 * Static drawing helpers for an Android Canvas: rectangles, centered text, and bitmap regions
 * drawn with an anchor and a transform code. The bitmap methods all end in drawImageMirrored. It
 * clips to the destination box and builds one Matrix. That Matrix centers the source region on the
 * origin, applies the transform and any extra mirroring, then moves the region to the box center.
 */
package animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class CanvasHelper {

	/**
	 * Anchors combine one horizontal bit with one vertical bit, and the combined constants are
	 * their sums: ANCHOR_BOTTOM_HCENTER 34 is 32 plus 2.
	 */
	public static final int ANCHOR_LEFT = 1;
	public static final int ANCHOR_HCENTER = 2;
	public static final int ANCHOR_RIGHT = 4;
	public static final int ANCHOR_TOP = 8;
	public static final int ANCHOR_VCENTER = 16;
	public static final int ANCHOR_BOTTOM = 32;
	public static final int ANCHOR_TOP_LEFT = 9;
	public static final int ANCHOR_VCENTER_LEFT = 17;
	public static final int ANCHOR_BOTTOM_LEFT = 33;
	public static final int ANCHOR_TOP_HCENTER = 10;
	public static final int ANCHOR_VCENTER_HCENTER = 18;
	public static final int ANCHOR_BOTTOM_HCENTER = 34;
	public static final int ANCHOR_TOP_RIGHT = 12;
	public static final int ANCHOR_VCENTER_RIGHT = 20;
	public static final int ANCHOR_BOTTOM_RIGHT = 36;

	private static final int TRANS_NONE = 0;
	private static final int TRANS_MIRROR = 1;
	private static final int TRANS_ROT180 = 2;
	private static final int TRANS_MIRROR_ROT180 = 3;
	private static final int TRANS_MIRROR_ROT90 = 4;
	private static final int TRANS_ROT270 = 5;
	private static final int TRANS_ROT90 = 6;
	private static final int TRANS_MIRROR_ROT270 = 7;

	private static CanvasHelper instance;

	/**
	 * Picks the code whose matrix in drawImageMirrored negates x (TRANS_MIRROR), y (TRANS_ROT180)
	 * or both (TRANS_MIRROR_ROT180).
	 */
	public static int getFlipMode(boolean flipX, boolean flipY) {
		if (flipX)
			if (flipY)
				return TRANS_MIRROR_ROT180;
			else
				return TRANS_MIRROR;
		else if (flipY)
			return TRANS_ROT180;
		else
			return 0; // NONE
	}

	/**
	 * Insets the left, top and right edges by one pixel but keeps the bottom at y2.
	 */
	public static void drawRect(Canvas canvas, int x, int y, int x2, int y2,
			int color, boolean filled) {
		Paint paint = new Paint();
		paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(1);
		canvas.drawRect(x + 1, y + 1, x2 - 1, y2, paint);
	}

	/**
	 * When filled, the last color fills the box, so colors must then be non-empty. Each color is
	 * then stroked one pixel further in, so three colors give outlines at insets 0, 1 and 2.
	 */
	public static void drawNestedRects(Canvas canvas, int x, int y, int x2,
			int y2, int[] colors, boolean filled) {
		if (filled) {
			drawRect(canvas, x, y, x2, y2, colors[colors.length - 1], true);
		}
		for (int i = 0; i < colors.length; i++) {
			drawRect(canvas, x + i, y + i, x2 - i, y2 - i, colors[i], false);
		}
	}

	/**
	 * Shared by every bitmap draw, so drawImageMirrored resets m and reloads mirroringMatrix each
	 * call; the array negates x only.
	 */
	static Matrix m = new Matrix();
	static Matrix mirroringMatrix = new Matrix();
	static float[] mirroringTransformationArray = new float[] { -1, 0, 0, 0, 1,
			0, 0, 0, 1 };

	public static void drawImageAnchored(Canvas canvas, Bitmap image, int trans,
			int x, int y, int anchor) {
		drawImageTransformed(canvas, image, 0, 0, image.getWidth(),
				image.getHeight(), trans, x, y, anchor);
	}

	public static void drawImageTransformed(Canvas canvas, Bitmap image,
			int x_src, int y_src, int width, int height, int transform, int x,
			int y, int anchor) {
		drawImageMirrored(canvas, image, x_src, y_src, width, height,
				transform, false, false, x, y, anchor);
	}

	public static void drawImageMirrored(Canvas canvas, Bitmap image,
			int x_src, int y_src, int width, int height, int transform,
			boolean mirrorX, boolean mirrorY, int x, int y, int anchor) {
		// The save and matching restore undo the clipRect below, so later drawing is not clipped.
		canvas.save();
		m.reset();
		mirroringMatrix.setValues(mirroringTransformationArray);
		// Codes 4 and up swap the box's width and height, so a 10x6 region drawn with TRANS_ROT90
		// fills a 6x10 box.
		int h = transform >= 4 ? width : height;
		int w = transform >= 4 ? height : width; 
		
		// Moves x,y from the anchor point to the box's top-left: with ANCHOR_BOTTOM_HCENTER and a
		// 6x10 box, x drops by 3 and y by 10.
		if (anchor != 0 && anchor != ANCHOR_TOP_LEFT) {
			if ((anchor & ANCHOR_RIGHT) != 0) {
				x -= w;
			} else if ((anchor & ANCHOR_HCENTER) != 0) {
				x -= w >> 1;
			}

			if ((anchor & ANCHOR_BOTTOM) != 0) {
				y -= h;
			} else if ((anchor & ANCHOR_VCENTER) != 0) {
				y -= h >> 1;
			}
		}
		canvas.clipRect(x, y, x + w, y + h);
		// Centers the region on the origin so each transform turns about that center; width / 2
		// rounds down for odd sizes.
		m.postTranslate(-x_src - width / 2, -y_src - height / 2);
		switch (transform) {
		case TRANS_NONE:
			break;
		case TRANS_MIRROR_ROT180:
			m.postRotate(180, 0, 0);
			if (h % 2 == 1)
				m.postTranslate(0, 1);
			break;
		case TRANS_MIRROR:
			m.postConcat(mirroringMatrix);

			// After negating x, an odd width lands one pixel left: with width 5, columns -2..3
			// become -3..2, and the shift restores -2..3.
			if (w % 2 == 1)
				m.postTranslate(1, 0);
			break;
		case TRANS_ROT180:
			// Negating x then rotating 180 leaves only y negated.
			m.postConcat(mirroringMatrix);
			m.postRotate(180);

			if (h % 2 == 1)
				m.postTranslate(0, 1);
			if (w % 2 == 1)
				m.postTranslate(1, 0);
			break;
		case TRANS_ROT90:
			m.postConcat(mirroringMatrix);
			m.postRotate(90);
			break;
		case TRANS_ROT270:
			m.postConcat(mirroringMatrix);
			m.postRotate(270);
			break;
		case TRANS_MIRROR_ROT90:
			m.postRotate(90, 0, 0);
			break;
		case TRANS_MIRROR_ROT270:
			m.postRotate(270, 0, 0);
			break;
		default:
			break;
		}

		if (mirrorX) {
			m.postConcat(mirroringMatrix);
		}
		if (mirrorY) {
			m.postConcat(mirroringMatrix);
			m.postRotate(180, 0, 0);
		}

		m.postTranslate(w / 2 + x, h / 2 + y);
		canvas.drawBitmap(image, m, null);
		canvas.restore();
	}

	/**
	 * Centers on x and adds the font size to y, so y marks roughly the text's top, not its
	 * baseline.
	 */
	public static void drawText(Canvas g, String text, int font, int color,
			int x, int y) {
		Paint textPaint = new Paint();
		textPaint.setTextSize(font);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(color);
		textPaint.setAntiAlias(true);
		g.drawText(text, x, y + font, textPaint);
	}

	public static void drawTextAt(Canvas g, String text, int font, int color,
			int x, int y, int x2, int y2) {
		Paint textPaint = new Paint();
		textPaint.setTextSize(font);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(color);
		textPaint.setAntiAlias(true);
		g.drawText(text, x, y, textPaint);
	}

	public void initInstance() {
		CanvasHelper.instance = new CanvasHelper();
	}
}
