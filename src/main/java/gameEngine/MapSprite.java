/*
 * Map object built on Animation that adds a position, a type code, flag bits and three bound
 * arrays read from a binary record. read fills these fields; tick then chooses a helper class from
 * the island package by flag or type code and constructs it with this sprite. drawFrame and
 * drawOverlay render the sprite at its map position and also render the attached graphic, if there
 * is one. checkInView culls against the owning WorldMap2's viewport, and updateBounds keeps the
 * optional HotArea matched to the position.
 */
package gameEngine;

import android.graphics.Canvas;

import animation.Animation;
import animation.SpriteAnimation;

import java.io.DataInputStream;
import java.io.IOException;

public class MapSprite extends Animation {
	public boolean active2;
	public ui.HotArea shape;

	public int flags;

	public final static int FLAG_32 = 1 << 5;
	public final static int FLAG_64 = 1 << 6;
	public final static int FLAG_128 = 1 << 7;
	public boolean visibleFlag;
	public boolean inView = true;
	public boolean hidden = false;
	public final static int FLAG_256 = 1 << 8;
	public final static int FLAG_512 = 1 << 9;
	public final static int FLAG_1024 = 1 << 10;
	public final static int FLAG_2048 = 1 << 11;
	public final static int FLAG_4096 = 1 << 12;
	public final static int FLAG_8192 = 1 << 13;
	public final static int FLAG_16384 = 1 << 14;
	public final static int FLAG_32768 = 1 << 15;
	public int spriteFlagsH;
	public int spriteFlagsI;
	public short[] boundsM = new short[0];
	public short[] boundsN = new short[0];
	public short[] boundsO = new short[0];
	public island.ActionSprite graphic;
	public short unitIndex;
	public short typeCode;
	public int layer;
	public int sizeG;

	public WorldMap2 game;
	public int extentR;
	public int extentS;
	public int extentT;
	public int extentU;
	public int extentV;
	public int posX;
	public int posY;
	public int oldX;
	public int oldY;

	public MapSprite() {

	}

	public MapSprite(WorldMap2 game2) {
		game = game2;
	}

	public MapSprite(String s) {
		try {
			data = new SpriteAnimation(s);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public MapSprite(String s, int index, boolean option) {
		try {
			data = new SpriteAnimation(s, index, option);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		active2 = false;
		active = true;
	}

	/**
	 * The receiver is not read: the result is built from sp alone. data and game are shared by
	 * reference, but the three bound arrays are copied so later edits to one sprite's bounds leave
	 * the other unchanged; shape, graphic, unitIndex, the extent fields and oldX/oldY are not
	 * copied and keep their defaults.
	 */
	public MapSprite copy(MapSprite sp) {
		MapSprite sprite = new MapSprite();
		sprite.data = sp.data;
		sprite.animIndex = sp.animIndex;
		sprite.prevAnimIndex = sp.prevAnimIndex;
		sprite.frameIndex = sp.frameIndex;
		sprite.imageId = sp.imageId;
		sprite.frameTick = sp.frameTick;
		sprite.looping = sp.looping;
		sprite.ended = sp.ended;
		sprite.flipX = sp.flipX;
		sprite.flipY = sp.flipY;
		sprite.active = sp.active;
		sprite.game = sp.game;

		sprite.typeCode = sp.typeCode;
		sprite.layer = sp.layer;
		sprite.sizeG = sp.sizeG;
		sprite.flags = sp.flags;
		sprite.active2 = sp.active2;
		sprite.inView = sp.inView;

		sprite.visibleFlag = sp.visibleFlag;
		sprite.hidden = sp.hidden;

		sprite.posX = sp.posX;
		sprite.posY = sp.posY;
		sprite.spriteFlagsH = sp.spriteFlagsH;
		sprite.spriteFlagsI = sp.spriteFlagsI;
		sprite.boundsM = new short[sp.boundsM.length];
		System.arraycopy(sp.boundsM, 0, sprite.boundsM, 0, sp.boundsM.length);
		sprite.boundsN = new short[sp.boundsN.length];
		System.arraycopy(sp.boundsN, 0, sprite.boundsN, 0, sp.boundsN.length);
		sprite.boundsO = new short[sp.boundsO.length];
		System.arraycopy(sp.boundsO, 0, sprite.boundsO, 0, sp.boundsO.length);

		return sprite;
	}

	public void tick() {

		// Branches are tested in this order, so FLAG_2048 overrides every type code and FLAG_16384
		// applies only when typeCode is not 8, 33, 34 or 37; for example, typeCode 8 with
		// FLAG_16384 set gives a CloudSprite, or nothing on a narrow screen, but never a
		// TipSprite.
		if (hasFlag(MapSprite.FLAG_2048)) {
			new island.BuildingPlacer(this);
		} else if (typeCode == 8) {
			if (!GameConstants2.IS_NARROW_SCREEN) {
				new island.CloudSprite(this);
			}
		} else if (typeCode == 34 || typeCode == 33) {
			new island.PromptSprite(this);

		} else if (typeCode == 37) {
			new island.ComingSoonSprite(this);
		} else if (hasFlag(MapSprite.FLAG_16384)) {
			new island.TipSprite(this);
		} else {
			new island.ActionSprite(this);
		}
	}

	/**
	 * Unlike setStateAt, this also moves the HotArea through updateBounds.
	 */
	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
		this.updateBounds();
	}

	public void setState(int anim, boolean anim2, boolean vis,
			boolean looping) {
		this.setAnimIndex(anim, anim2);
		visibleFlag = vis;
		this.looping = looping;
		active2 = true;
		active = true;
	}

	/**
	 * The s5 argument is not read, and the HotArea is not moved; call updateBounds afterwards if
	 * the sprite has a shape.
	 */
	public void setStateAt(int anim, boolean anim2, boolean vis,
			boolean looping, boolean s5, int x, int y) {
		this.setAnimIndex(anim, anim2);
		visibleFlag = vis;
		this.looping = looping;
		posX = x;
		posY = y;
		active2 = true;
		active = true;
	}

	@Override
	public void drawFrame(Canvas canvas, int x, int y) {
		// Nothing is drawn while viewState is 0; otherwise the graphic's layer is painted first,
		// so the base frame, offset by the camera, is drawn over it.
		if (!(GameMain.getInstance().viewState == 0)) {
			if (graphic != null) {

				this.graphic.renderLayer(canvas, x, y);
			}
			super.drawFrame(canvas, posX - x, posY - y);
		}
	}

	public void read(DataInputStream dataInputStream) throws IOException {
		// The leading short is a record length, and every 2 bytes over 28 add one extra short,
		// e.g. 36 gives (36 - 28) / 2 = 4 entries in boundsO; lengths 27 to 29 give 0 because
		// integer division truncates toward zero.
		int extraCount = (dataInputStream.readShort() - 28) / 2;
		typeCode = (short)dataInputStream.readUnsignedByte();
		int animid = dataInputStream.readUnsignedByte();
		animIndex = animid;
		layer = dataInputStream.readByte();
		flags = dataInputStream.readInt();
		// Bits 0 to 3, 6 and 7 are copied into fields here; all bits stay in flags for hasFlag, as
		// tick does with FLAG_2048 and FLAG_16384.
		flipX = (flags & 1) != 0;
		flipY = (flags & 1 << 1) != 0;
		active2 = (flags & 1 << 2) != 0;
		active = (flags & 1 << 3) != 0;

		visibleFlag = (flags & 1 << 6) != 0;
		hidden = (flags & 1 << 7) != 0;
		dataInputStream.skipBytes(1);
		posX = dataInputStream.readShort();
		posY = dataInputStream.readShort();
		// rectangles are stored as x, y, width, height and kept as x1, y1, x2, y2
		boundsM = new short[4];
		boundsM[0] = dataInputStream.readShort();
		boundsM[1] = dataInputStream.readShort();
		boundsM[2] = dataInputStream.readShort();
		// For example, stored values 10, 20, 30, 5 become 10, 20, 40, 25; each sum is cast back to
		// short, so it wraps past 32767.
		boundsM[2] = (short) (boundsM[0] + boundsM[2]);
		boundsM[3] = dataInputStream.readShort();
		boundsM[3] = (short) (boundsM[1] + boundsM[3]);
		boundsN = new short[4];
		boundsN[0] = dataInputStream.readShort();
		boundsN[1] = dataInputStream.readShort();
		boundsN[2] = dataInputStream.readShort();
		boundsN[2] = (short) (boundsN[0] + boundsN[2]);
		boundsN[3] = dataInputStream.readShort();
		boundsN[3] = (short) (boundsN[1] + boundsN[3]);

		// When there are no extra entries, boundsO keeps its earlier array, which is empty on a
		// fresh sprite.
		if (extraCount != 0) {
			boundsO = new short[extraCount];
			for (int i = 0; i < boundsO.length; i++) {
				boundsO[i] = dataInputStream.readShort();
			}
		}
	}

	/**
	 * True when any bit of x is set in flags, so a mask with several bits matches even if only one
	 * of them is present.
	 */
	public boolean hasFlag(int x) {

		return (flags & x) == 0 ? false : true;

	}

	/**
	 * This only drops the graphic reference and does not call the superclass release.
	 */
	@Override
	public void release() {

		graphic = null;

	}

	public void release2() {
		if (graphic != null)
			graphic.update();

	}

	public void drawOverlay(Canvas canvas, int i, int j) {
		if (graphic != null)
			graphic.drawAnimation(canvas, i, j);

	}

	/**
	 * The box is the current frame's min/max extents shifted by the position, e.g. posX 100 with a
	 * frame x range of -10 to 20 gives 90 to 120; without a shape nothing changes.
	 */
	public void updateBounds() {
		if (this.shape != null) {
			this.shape.setBounds(posX + this.getCurrentMinX(), posY
					+ this.getCurrentMinY(), posX + this.getCurrentMaxX(), posY
					+ this.getCurrentMaxY());
		}
	}

	/**
	 * Draws at the given coordinates as passed, without the posX/posY offset or the viewState
	 * check that drawFrame applies.
	 */
	public void drawBase(Canvas canvas, int i, int j) {
		super.drawFrame(canvas, i, j);

	}

	/**
	 * The result is also stored in inView. A sprite with either active flag false is out of view,
	 * and a talking PathWalkerSprite graphic is in view; otherwise the sprite's box is tested
	 * against a viewport of screen size divided by zoom, e.g. viewX 0, screenWidth 800 and zoom 2
	 * accept boxes that reach into x 0 to 400.
	 */
	public boolean checkInView() {
		this.inView = true;
		if (!this.active2||!this.active){
			inView=false;
			return inView;
		}
		if (this.graphic != null
				 && this.graphic instanceof island.PathWalkerSprite
				 && ((island.PathWalkerSprite)this.graphic).talking){
			return inView;
		}
		inView = (posX + getCurrentMaxX() >= game.viewX
				&& posX + getCurrentMinX() <= game.viewX + game.screenWidth
						/ game.zoom
				&& posY + getCurrentMaxY() >= game.viewY && posY
				+ getCurrentMinY() <= game.viewY + game.screenHeight
				/ game.zoom) ? true : false;
			
		return inView;
	}
}
