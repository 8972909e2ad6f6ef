/*
 * Clears GameView's input flags and moves every touch coordinate to -100, outside the screen.
 */
package app.core;

import gameEngine.GameView;

/**
 * 输入状态：清除未处理的触摸
 */
public class InputState {
	public static void clear() {
		GameView.resetInputFlags();
		GameView.touchStartX = -100;
		GameView.touchStartY = -100;
		GameView.touchUpX = -100;
		GameView.touchUpY = -100;
	}
}
