package island;

import android.graphics.Canvas;

import animation.Animation;
import gameEngine.BaseScreen;
import gameEngine.MapSprite;
import ui.HotArea;

/**
 * 游戏中使用的Sprite的基类，为各种Sprite提供了动作接口，供子类继承时进行实现
 */
public class ActionSprite {
	public MapSprite owner;
	/** owner的点击区域 **/
	protected HotArea state;
	/** 指示动画 **/
	public Animation animation = null;

	/** 动画是否可见 **/
	public boolean visible = false;
	public int offsetX = 0;
	public int offsetY = 0;

	/**
	 * 默认构造器，取得owner的点击区域并为owner.graphic赋值
	 * 
	 * @param owner
	 */
	public ActionSprite(MapSprite owner) {
		this.owner = owner;
		state = owner.shape;
		// Links the owner back to this sprite; the constructor must receive a non-null owner.
		owner.graphic = this;
	}

	/**
	 * 更新Sprite状态，检测选择后的动作执行与复位
	 */
	public void update() {
		// Nothing runs, not even onUpdate, while the owner is inactive.
		if (owner.active2) {
			onUpdate();
			if (state.selected) {
				onAction();
				// Clears the selection after one action so a single tap fires onAction once.
				state.reset();
			}
			if (state.pressed)
				onAfterUpdate();
		}
	}

	/**
	 * 渲染次级Sprite
	 * 
	 * @param canvas
	 *            设备画刷
	 * @param cameraX
	 *            相机视角X
	 * @param cameraY
	 *            相机视角Y
	 */
	public void renderLayer(Canvas canvas, int cameraX, int cameraY) {
	}

	/**
	 * 激活时触发的动作
	 */
	public void onShow() {
	}

	/**
	 * 生命周期内每次滴答调用
	 */
	protected void onUpdate() {
	}

	/**
	 * 点击区域处于按下状态时执行
	 */
	protected void onAfterUpdate() {
	}

	/**
	 * 选择并触发OnAction时执行
	 */
	protected void onAction() {
	}

	/**
	 * 消亡时执行的动作
	 */
	public void onHide() {
	}

	/**
	 * 删除时执行
	 */
	public void onRemove() {
	}

	/**
	 * 绘制当前关联动画并每次update动画图片<br>
	 * 该方法应该在每次绘制Sprite时调用
	 * 
	 * @param c
	 *            设备画刷
	 * @param cameraX
	 *            相机视角X
	 * @param cameraY
	 *            相机视角Y
	 */
	public void drawAnimation(Canvas c, int cameraX, int cameraY) {
		if (visible) {
			if (animation == null) {
				// Created lazily on the first visible draw, so sprites that never become visible
				// load no resource.
				animation = new Animation("a_zsjiantou", 0, true);
			}
			BaseScreen.drawSprite(c, animation, owner.posX + offsetX - cameraX,
					owner.posY + offsetY - cameraY);
			animation.advanceByTime();
		}
	}
}
