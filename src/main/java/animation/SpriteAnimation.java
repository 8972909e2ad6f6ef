/*
 * Loads and draws a sprite built from rectangular parts of one bitmap. parts holds four shorts per
 * part (source x, y, width, height), and frameParts holds four shorts per placed part (part id,
 * transform code, x offset, y offset). Sequences hold entries whose low 10 bits index a frame.
 * Data comes from a lone PNG or a binary stream of image path, parts, frames and sequences;
 * computeBounds then fills the per-sequence boxes. drawFrame passes each part to
 * CanvasHelper.drawImageMirrored.
 */
package animation;

import app.core.AssetLoader;
import app.core.BitmapCache;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.io.IOException;

public class SpriteAnimation {
	private short[] parts;
	private short[][] frameParts; // [frame][part]
	public short[][] sequences;
	public short[] boundsLeft;
	public short[] boundsRight;
	public short[] boundsTop;
	public short[] boundsBottom;
	public byte[] sequenceFlags;
	public Bitmap image;
	public short width;
	public short height;
	public String imagePath;

	public int frameIndex;
	public int mode;
	public int rangeOffset;
	/**
	 * Set only by readFrom; rangeOffset and extraData are read only when it is true.
	 */
	public boolean hasExtra = false;
	public byte[] extraData;

	/**
	 * One part covers the whole image, and one frame places it at (-width/2, -height), so
	 * unflipped its bottom center sits at the draw point. One sequence's entry has frame 0 in its
	 * low 10 bits.
	 */
	public SpriteAnimation(String name) {
		try {
			// init sprite from single png (one frame, full image)

			StringBuffer b = new StringBuffer();
			if (!name.startsWith("/")) {
				b.append("/");
			}

			b.append(name);
			String imagePath = b.toString();
			imagePath = imagePath + ".png";

			this.imagePath = imagePath;
			image = BitmapCache.getCachedSecondary("anim" + imagePath);
			width = (short) image.getWidth();
			height = (short) image.getHeight();

			parts = new short[4];
			parts[0] = 0;
			parts[1] = 0;
			parts[2] = width;
			parts[3] = height;

			frameParts = new short[1][4];
			frameParts[0][0] = 0;
			frameParts[0][1] = 0;
			frameParts[0][2] = (short) (-width / 2);
			frameParts[0][3] = (short) (-height);

			sequences = new short[1][];

			boundsLeft = new short[1];
			boundsRight = new short[1];
			boundsTop = new short[1];
			boundsBottom = new short[1];

			sequenceFlags = new byte[2];

			sequences[0] = new short[1];
			sequences[0][0] = (short) (0 | 1024);

			sequenceFlags[0] = (byte) 0;
			sequenceFlags[1] = (byte) 0;

			computeBounds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bin's leading UTF string names the image, loaded as "anim" plus that path plus ".png".
	 * Parts, frames and sequences must follow in that order, and a failure is printed and leaves
	 * the object partly filled.
	 */
	public SpriteAnimation(String name, int mode, boolean isSystem) {
		try {
			StringBuffer b = new StringBuffer();
			if (!name.startsWith("/")) {
				b.append("/");
			}

			b.append(name);
			b.append(".bin");
			String binPath = b.toString();

			DataInputStream din = AssetLoader.openDataStream("anim" + binPath);

			String imagePath = din.readUTF();
			StringBuffer b2 = new StringBuffer();
			b2.append(imagePath);
			b2.append(".png");
			this.mode = mode;

			imagePath = b2.toString();
			this.imagePath = imagePath;
			image = BitmapCache.getCachedSecondary("anim" + imagePath);
			width = (short) image.getWidth();
			height = (short) image.getHeight();

			this.readParts(din);
			this.readFrames(din);
			this.readSequences(din);

			this.computeBounds();

			din.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each sequence has one skipped byte and a frame-count byte. Then come that many little-endian
	 * 16-bit entries and two big-endian shorts, stored as flags at 2*seq and 2*seq+1.
	 */
	public void readSequences(DataInputStream din) throws IOException {
		int numSequences = din.readUnsignedByte();
		this.sequences = new short[numSequences][];
		this.boundsLeft = new short[numSequences];
		this.boundsRight = new short[numSequences];
		this.boundsTop = new short[numSequences];
		this.boundsBottom = new short[numSequences];

		this.sequenceFlags = new byte[numSequences * 2];
		for (int seq = 0; seq < numSequences; ++seq) {
			din.skipBytes(1);
			int numFrames = din.readUnsignedByte();

			this.sequences[seq] = new short[numFrames];
			for (int frm = 0; frm < numFrames; ++frm) {
				// little-endian 16-bit frame entry
				int firstFrame = (short) (din.readUnsignedByte() + (din
						.readUnsignedByte() << 8));
				this.sequences[seq][frm] = (short) firstFrame;
			}
			// Shifting right by 8 keeps the first byte, so the short 0x0305 gives flag 3.
			this.sequenceFlags[seq * 2] = (byte) (din.readShort() >> 8);
			this.sequenceFlags[seq * 2 + 1] = (byte) (din.readShort() >> 8);
		}
	}

	/**
	 * Width and height are refreshed because drawFrame clips parts to them.
	 */
	public void reloadImage() {
		if (this.hasExtra) {
			image = BitmapCache.getCachedSecondary(imagePath);
		} else {
			image = BitmapCache.getCachedSecondary(imagePath);
		}
		width = (short) image.getWidth();
		height = (short) image.getHeight();
	}

	public void releaseImage() {
		image.recycle();
		image = null;
	}

	/**
	 * Each frame has two skipped bytes and a part-count byte, then four unsigned shorts per part.
	 * The short cast reads them as signed, so offset 0xFFF6 becomes -10; drawFrame masks id and
	 * transform with 0xFFFF.
	 */
	public void readFrames(DataInputStream din) throws IOException {
		int numFrames = din.readUnsignedByte();
		this.frameParts = new short[numFrames][];

		for (int frm = 0; frm < numFrames; ++frm) {
			din.skipBytes(2);
			int numParts = din.readUnsignedByte();
			this.frameParts[frm] = new short[numParts * 4];
			for (int part = 0; part < numParts * 4; ++part) {
				this.frameParts[frm][part] = (short) din.readUnsignedShort();
			}
		}
	}

	/**
	 * frame indexes frameParts directly, not a sequence entry.
	 */
	public void drawFrame(Canvas g, int x, int y, boolean flipX,
			boolean flipY, int frame) {
		short[] drawData = this.frameParts[frame];

		for (int part = 0; part < drawData.length; part += 4) {
			int partID = drawData[part] & 0xFFFF;
			int trans = (drawData[part + 1]) & 0xFFFF;
			int partIndex = partID << 2;

			int sx = this.parts[partIndex];
			int sy = this.parts[partIndex + 1];
			int sw = this.parts[partIndex + 2];
			int sh = this.parts[partIndex + 3];
			// Parts past the bitmap edge are cut to it; a part left with no area is skipped.
			if ((sx + sw) > width)
				sw = (short) (width - sx);

			if ((sy + sh) > height)
				sh = (short) (height - sy);

			int imageWidth = sw;
			int imageHeight = sh;

			if (imageWidth > 0 && imageHeight > 0) {
				// Flipping negates the offset, mirroring the part's position about x,y.
				int dx = x
						+ (flipX ? (int) (-drawData[part + 2])
								: (int) (drawData[part + 2]));
				int dy = y
						+ (flipY ? (int) (-drawData[part + 3])
								: (int) (drawData[part + 3]));

				// The anchor picks the box corner placed at dx,dy. Unflipped with transform 0 it
				// is the top-left. A flip, or a code that mirrors that axis, moves it to the
				// opposite edge, and both together cancel; computeBounds uses the same code sets.
				boolean mx = !flipX;
				boolean my = !flipY;

				if (trans == 1 || trans == 4 || trans == 3 || trans == 6) {
					mx = flipX;
				}

				if (trans == 3 || trans == 2 || trans == 6 || trans == 7) {
					my = flipY;
				}

				int anchor = 0;
				anchor |= mx ? CanvasHelper.ANCHOR_LEFT : CanvasHelper.ANCHOR_RIGHT;
				anchor |= my ? CanvasHelper.ANCHOR_TOP : CanvasHelper.ANCHOR_BOTTOM;

				CanvasHelper.drawImageMirrored(g, image, sx, sy, sw, sh, trans,
						flipX, flipY, dx, dy, anchor);
			}
		}
	}

	public short[] getParts() {
		return this.parts;
	}

	public void readParts(DataInputStream din) throws IOException {
		int numParts = din.readInt();

		this.parts = new short[numParts * 4];

		for (int part = 0; part < numParts; ++part) {
			this.parts[part * 4] = (short) din.readInt();
			this.parts[part * 4 + 1] = (short) din.readInt();
			this.parts[part * 4 + 2] = (short) din.readInt();
			this.parts[part * 4 + 3] = (short) din.readInt();
		}
	}

	/**
	 * Unions the boxes of each drawable part in a sequence's frames, in unflipped frame
	 * coordinates, swapping width and height for codes 4 and up. A 10x6 part at (4,-2) with
	 * transform 1 spans x -6..4 and y -2..4. With no drawable part, left and top stay 9999 and
	 * right and bottom stay -9999.
	 */
	public void computeBounds() {
		for (int seq = 0; seq < this.sequences.length; ++seq) {
			int top = 9999;
			int left = 9999;
			int right = -9999;
			int bottom = -9999;

			for (int frm = 0; frm < this.sequences[seq].length; ++frm) {
				this.boundsLeft[seq] = (short) (0);
				this.boundsRight[seq] = (short) (0);
				this.boundsTop[seq] = (short) (0);
				this.boundsBottom[seq] = (short) (0);

				// low 10 bits hold the frame index
				int frmNum = this.sequences[seq][frm] & 1023;

				// A bad frame or part index is printed and ends that frame's contribution, and
				// boxes already merged are kept.
				try {
					short[] drawData = this.frameParts[frmNum];

					for (int part = 0; part < drawData.length; part += 4) {
						int partID = drawData[part] & 0xFFFF;
						int trans = (drawData[part + 1]) & 0xFFFF;
						int partIndex = partID << 2;

						int xi = this.parts[partIndex];
						int yi = this.parts[partIndex + 1];
						int w = this.parts[partIndex + 2];
						int h = this.parts[partIndex + 3];

						if (w > 0 && h > 0) {
							if (trans >= 4) {
								w = this.parts[partIndex + 3];
								h = this.parts[partIndex + 2];
							}

							int x = 0;
							int y = 0;

							boolean mx = trans == 1 || trans == 4
									|| trans == 3 || trans == 6;

							boolean my = trans == 3 || trans == 2
									|| trans == 6 || trans == 7;

							x += drawData[part + 2];
							y += drawData[part + 3];

							int ax = mx ? (x - w) : (x);
							int ay = my ? (y - h) : (y);

							int bx = ax + w;
							int by = ay + h;

							if (ax < left) {
								left = ax;
							}
							if (bx > right) {
								right = bx;
							}
							if (ay < top) {
								top = ay;
							}
							if (by > bottom) {
								bottom = by;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			this.boundsLeft[seq] = (short) left;
			this.boundsRight[seq] = (short) right;
			this.boundsTop[seq] = (short) top;
			this.boundsBottom[seq] = (short) bottom;

		}
	}

	/**
	 * releaseImage recycles the bitmap, so image must be non-null, and the sprite can't be drawn
	 * afterwards.
	 */
	public void dispose() {
		releaseImage();

		imagePath = null;
		parts = null;

		// Dispose frameParts 2D array
		if (frameParts != null) {
			for (int i = 0; i < frameParts.length; i++) {
				frameParts[i] = null;
			}
			frameParts = null;
		}

		// Dispose sequences 2D array
		if (sequences != null) {
			for (int i = 0; i < sequences.length; i++) {
				sequences[i] = null;
			}
			sequences = null;
		}
		sequenceFlags = null;
	}

	/**
	 * Used after the no-argument constructor: path, optional block, then parts, frames and
	 * sequences. imagePath gets the "anim" prefix, but no bitmap loads until reloadImage runs,
	 * which must come before drawFrame.
	 */
	public void readFrom(DataInputStream din) throws IOException {
		this.imagePath = din.readUTF();
		this.imagePath = "anim" + this.imagePath;
		this.hasExtra = din.readBoolean();
		if (this.hasExtra) {
			this.rangeOffset = din.readShort();
			int size = din.readShort();
			this.extraData = new byte[size];
			din.read(this.extraData);
		}

		this.readParts(din);
		this.readFrames(din);
		this.readSequences(din);
		this.computeBounds();
	}

	public SpriteAnimation() {
	}
}
