/*
 * Moves a walking figure step by step along the route that BuildingSprite.computeRoute builds
 * between two buildings, a Vector of int[] points whose first two values are x and y. Each onShow
 * call interpolates the owner's position along the current segment and picks a facing sequence
 * when a segment starts. Near the last point it switches to a stopping sequence, and once the
 * owner's animation has ended there, active2 is cleared. startTalk picks a random line for a
 * speech bubble, which drawAnimation widens over ten draws and then keeps for about four seconds.
 */
package island;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.MathUtil;
import gameEngine.BaseScreen;
import gameEngine.MapSprite;

import java.util.Vector;

public class PathWalkerSprite extends ActionSprite {
	/**
	 * Index of the route point where the current segment starts; stepCount counts the steps taken
	 * on that segment.
	 */
	int pointIndex = 0;
	int stepCount = 0;
	int segmentLength = 0;
	public Vector route;
	boolean arrived = false;
	int speed = 1;
	public boolean talking = false;
	public static final int[][] ROUTE_TABLE = new int[][] { { 2, 1, 1 },
			{ 2, 8, 1 }, { 1, 8, 1 }, { 5, 8, 1 }, { 5, 2, 1 }, { 2, 6, -1 },
			{ 1, 3, -1 }, { 1, 5, -1 }, { 7, 6, -1 } };
	public static final int MESSAGE_GROUP_COUNT = 4;
	public static final String[][] MESSAGE_TABLE = new String[][] {

	new String[] { "和平的日子真难得呀", "为您而战", "为和平而战", "属性宝石能升级哟", "请注意安排防守",
			"英雄属性很重要" },

	new String[] { "收成不错啊", "晒太阳真舒服啊", "多亏了岛主大人呀", "安排好种植时间吧",
			"人口多金币就多", "资源不收会被偷哟" },

	new String[] { "今天又发财了啊", "您要买点什么呢", "时间就是金钱", "收藏品卖价很高哟",
			"旧东西全卖掉吧", "坚持跑商吧" }, new String[] { "烤鱼真好吃啊", "什么时候能回家呢",
			"您的排名高吗", "幽灵船太可怕了", "您能打过恶龙吗", "您会保护我们吗" }

	};
	public static final int[][] MESSAGE_INDEX_TABLE = new int[][] {
			new int[] { 14, 13, 20, 19, 18, 22, 25 },
			new int[] { 16, 15, 22, 21, 25, 24, 20, 19, 18 },
			new int[] { 5, 20, 19, 18, 22, 25 },

	};
	final int textFadeSteps = 10;
	final int textStartX = 40;
	int textFrame = 0;
	String text = "";
	int textWidth = 0;
	final int textY = 19;
	final int textRise = 4;
	long talkStartTime = 0;

	public PathWalkerSprite(MapSprite owner, BuildingSprite from,
			BuildingSprite to) {
		super(owner);
		owner.looping = true;
		owner.active2 = true;
		route = BuildingSprite.computeRoute(from, to);
		pointIndex = 0;
	}

	@Override
	public void drawAnimation(Canvas c, int cameraX, int cameraY) {
		if (talking) {
			int textStartX;
			// During the first ten draws, the bubble start grows linearly from 40 toward
			// textWidth; a width of 120 at frame 5 gives 40 + 80 * 5 / 10 = 80. The four-second
			// timer starts when the growth finishes.
			if (textFrame < textFadeSteps) {
				textStartX = this.textStartX
						+ (textWidth - this.textStartX) * textFrame
						/ textFadeSteps;
				textFrame++;
				// 变化结束，开始计时
				if (textFrame >= textFadeSteps) {
					talkStartTime = System.currentTimeMillis();
				}
			} else {
				textStartX = textWidth + 2;
				if (talkStartTime + 4 * 1000 < System.currentTimeMillis()) {
					talking = false;
				}
			}
			BaseScreen.drawText(c, text, owner.posX - cameraX, owner.posY
					- cameraY + owner.getCurrentMinY(), textStartX, textY);
		}
		super.drawAnimation(c, cameraX, cameraY);
	}

	@Override
	public void onShow() {
		// A route with fewer than two points, or a walker past the last segment, deactivates the
		// owner.
		if (route != null && pointIndex < route.size() - 1) {
			if (arrived) {
				if (owner.ended) {
					owner.active2 = false;
				}
			}
			// pre-calculations
			int dlX = ((int[]) route.get(pointIndex + 1))[0]
					- ((int[]) route.get(pointIndex))[0];
			int dlY = ((int[]) route.get(pointIndex + 1))[1]
					- ((int[]) route.get(pointIndex))[1];
			// change anim when start a new section
			if (stepCount == 0 && arrived == false
					&& pointIndex < route.size() - 1) {

				// A positive dlY uses sequence 0, and a zero or negative dlY uses sequence 1;
				// flipX comes from the sign of dlX, with the opposite sign for each sequence.
				if (dlY > 0) {
					owner.setAnimIndex(0, false); // front
					owner.flipX = dlX > 0;
				} else {
					owner.setAnimIndex(1, false); // back
					owner.flipX = dlX < 0;
				}
				// The segment length is the truncated Euclidean distance; from (0,0) to (30,40) it
				// is 50.
				segmentLength = (int) Math.sqrt(dlX * dlX + dlY * dlY);
			}
			if (segmentLength > 0) {
				// The position is the segment start plus the fraction stepCount * speed /
				// segmentLength of the offset; on that segment, step 10 at speed 1 gives (6, 8).
				int dX = dlX * stepCount * speed / segmentLength;
				int dY = dlY * stepCount * speed / segmentLength;
				owner.posX = ((int[]) route.get(pointIndex))[0] + dX;
				owner.posY = ((int[]) route.get(pointIndex))[1] + dY;

				stepCount++;
				if (arrived == false) {
					// one moves to a building and have to stop immediately to
					// prevent it colliding with the building.
					int dSumX = Math.abs(owner.posX
							- ((int[]) route.get(route.size() - 1))[0]);
					if (dSumX
							+ Math.abs(owner.posY
									- ((int[]) route.get(route.size() - 1))[1]) < 20) {
						dX = owner.posX
								- ((int[]) route.get(route.size() - 1))[0];
						dY = owner.posY
								- ((int[]) route.get(route.size() - 1))[1];
						int dLRemain = (int) Math.sqrt(dX * dX + dY * dY);
						if (dLRemain < speed * 10) {
							owner.setAnimIndex(owner.animIndex + 2, false); // stop
							talking = false;
							owner.looping = false;
							arrived = true;
						}
					}
				}
			}
			// A finished segment snaps to its end point and starts the next one. On the last
			// segment, the walker holds the final point until the owner's animation has ended,
			// then deactivates.
			if (stepCount * speed >= segmentLength) {
				if (pointIndex < route.size() - 2) {
					owner.posX = ((int[]) route.get(pointIndex + 1))[0];
					owner.posY = ((int[]) route.get(pointIndex + 1))[1];
					pointIndex++;
					stepCount = 0;
				} else {
					// end point of entire trip.
					if (owner.ended == false) {
						owner.posX = ((int[]) route.get(route.size() - 1))[0];
						owner.posY = ((int[]) route.get(route.size() - 1))[1];
					} else {
						owner.active2 = false;
					}
				}
			}
		} else {
			owner.active2 = false;
		}
	}

	public void startTalk() {
		// The message group is owner.boundsO[0], so it must index one of the four groups in
		// MESSAGE_TABLE. The width is measured at text size 19, and textFrame restarts the
		// widening.
		text = MESSAGE_TABLE[owner.boundsO[0]][MathUtil
				.randomIndex(MESSAGE_TABLE[owner.boundsO[0]].length - 1)];

		talking = true;
		Paint p =new Paint();
		p.setTextSize(19);
		textWidth = (int) (p.measureText(text));
		textFrame = 0;
	}
}
