/*
 * Swaps the activity's content view between an EditText carried in a message and the shared game
 * view. Any message object other than GameActivity.gameView becomes the enabled, focused input
 * field. The game view itself triggers a switch back: the keyboard is hidden, the old field is
 * disabled and cleared from GameActivity.inputEditText, and the game view regains focus.
 */
package gameEngine;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import app.core.SoftInput;

/**
 * 输入法切换处理器
 */
class InputSwitchHandler extends Handler {
	final GameActivity activity;

	InputSwitchHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be non-null, since equals is called on it. Any object other than the game
		// view must be an EditText, or the cast below throws ClassCastException.
		if (!msg.obj.equals(GameActivity.gameView)) {
			System.out.println("切换到输入法");
			GameActivity.inputEditText = (EditText) msg.obj;
			GameActivity.inputEditText.setEnabled(true);
			activity.setContentView(GameActivity.inputEditText);
			GameActivity.inputEditText.requestFocus();
		} else {
			System.out.println("开始切换回游戏");
			if (GameActivity.inputEditText != null) {
				SoftInput.inputMethod.hideSoftInputFromWindow(
						GameActivity.inputEditText.getWindowToken(), 0);
				GameActivity.inputEditText.clearFocus();
				GameActivity.inputEditText.setEnabled(false);
				GameActivity.inputEditText.setVisibility(View.INVISIBLE);
			}
			// The field is cleared even when it was already null, so the next switch to input
			// always starts from the EditText in that message.
			GameActivity.inputEditText = null;
			GameActivity.gameView.setZOrderOnTop(true);
			GameActivity.gameView.setFocusable(true);
			GameActivity.gameView.setFocusableInTouchMode(true);
			GameActivity.gameView.requestFocus();
			activity.setContentView(GameActivity.gameView);
			GameActivity.gameView.setZOrderOnTop(true);
		}
	}
}
