package app.core;

import java.util.TimerTask;

import android.widget.EditText;

import gameEngine.GameActivity;

/**
 * 弹出软键盘，等到输入结束(软键盘收起)后保存输入结果并结束SoftInput的等待
 */
class HideInputTask extends TimerTask {
	/**
	 * Captured when the task is built, not when it runs. run() compares against it to tell whether
	 * a newer input took over.
	 */
	private final EditText view = GameActivity.editText;

	@Override
	public void run() {
		SoftInput.showKeyboard();
		while (!SoftInput.finished && GameActivity.editText == view) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		// A newer input replaced this one: that input's own task ends it.
		if (GameActivity.editText == view) {
			SoftInput.setResult(view.getText().toString());
			SoftInput.waiting = false;
		}
	}
}
