/*
 * Data holder for one world-map area: public x and y plus many arrays of per-user and per-resource
 * values, read and set through plain accessors. Every array starts empty rather than null, so its
 * length reads 0 before any setter runs. Getters return the stored arrays themselves, and setters
 * keep the caller's reference without copying, so later changes on either side are shared. Nothing
 * here checks that the arrays have matching lengths.
 */
package gameEngine;

import com.dorrano.items.owned.OwnedItem;

/**
 * 世界的一片区域
 */
public class WorldMapArea extends OwnedItem {
	/**
	 * Separate from any uid kept by OwnedItem; getUid and setUid below override the inherited
	 * accessors and use only this field.
	 */
	private String uid;
	/**
	 * Public with no accessors; nothing in this class sets x or y, so both stay 0 until a caller
	 * assigns them.
	 */
	public int x;
	public int y;
	private String[] userUids = new String[0];
	private String[] userXY = new String[0];
	private String[] names = new String[0];
	private int[] levels = new int[0];
	private int[] islandLevels = new int[0];
	private boolean[] ganders = new boolean[0];
	private long[] resFightEnd = new long[0];
	private int[] islandNums = new int[0];
	private String[] resXY = new String[0];
	private String[] resId = new String[0];
	private long[] resOutTime = new long[0];
	private String[] resOwnerUid = new String[0];
	private String[] resOwnerName = new String[0];
	private long[] resUnfightEnd = new long[0];
	private long[] unfightEnd = new long[0];
	private boolean[] canSteal =new boolean[0];
	private long[] canUpSpeed=new long[0];
	/**
	 * Has no initial value, so it reads 0 until setChangeTime is called.
	 */
	private long changeTime;

	/**
	 * The uid goes only to the superclass. This class's own uid field stays null until setUid is
	 * called, so getUid returns null right after construction.
	 */
	public WorldMapArea(String uid) {
		super(uid);
	}

	public long[] getUnfightEnd() {
		return unfightEnd;
	}

	public void setUnfightEnd(long[] unfightEnd) {
		this.unfightEnd = unfightEnd;
	}

	public boolean[] getCanSteal() {
		return canSteal;
	}

	public void setCanSteal(boolean[] canSteal) {
		this.canSteal = canSteal;
	}

	public long[] getCanUpSpeed() {
		return canUpSpeed;
	}

	public void setCanUpSpeed(long[] canUpSpeed) {
		this.canUpSpeed = canUpSpeed;
	}

	public long[] getResUnfightEnd() {
		return resUnfightEnd;
	}

	public void setResUnfightEnd(long[] resUnfightEnd) {
		this.resUnfightEnd = resUnfightEnd;
	}

	public long getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(long changeTime) {
		this.changeTime = changeTime;
	}

	@Override
	public String getUid() {
		return uid;
	}

	@Override
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns the live array, so writing into it changes this area's data.
	 */
	public String[] getUserUids() {
		return userUids;
	}

	public void setUserUids(String[] userUids) {
		this.userUids = userUids;
	}

	public String[] getUserXY() {
		return userXY;
	}

	public void setUserXY(String[] userXY) {
		this.userXY = userXY;
	}

	public String[] getNames() {
		return names;
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	public int[] getLevels() {
		return levels;
	}

	public void setLevels(int[] levels) {
		this.levels = levels;
	}

	public int[] getIslandLevels() {
		return islandLevels;
	}

	public void setIslandLevels(int[] islandLevels) {
		this.islandLevels = islandLevels;
	}

	public boolean[] getGanders() {
		return ganders;
	}

	public void setGanders(boolean[] ganders) {
		this.ganders = ganders;
	}

	public long[] getResFightEnd() {
		return resFightEnd;
	}

	public void setResFightEnd(long[] resFightEnd) {
		this.resFightEnd = resFightEnd;
	}

	public int[] getIslandNums() {
		return islandNums;
	}

	public void setIslandNums(int[] islandNums) {
		this.islandNums = islandNums;
	}

	public String[] getResXY() {
		return resXY;
	}

	public void setResXY(String[] resXY) {
		this.resXY = resXY;
	}

	public String[] getResId() {
		return resId;
	}

	public void setResId(String[] resId) {
		this.resId = resId;
	}

	public long[] getResOutTime() {
		return resOutTime;
	}

	public void setResOutTime(long[] resOutTime) {
		this.resOutTime = resOutTime;
	}

	public String[] getResOwnerUid() {
		return resOwnerUid;
	}

	public void setResOwnerUid(String[] resOwnerUid) {
		this.resOwnerUid = resOwnerUid;
	}

	public String[] getResOwnerName() {
		return resOwnerName;
	}

	public void setResOwnerName(String[] resOwnerName) {
		this.resOwnerName = resOwnerName;
	}
}
