/*
 * When the keyboard's action key is pressed, saves the typed text and sets the flags that end
 * SoftInput's wait.
 */
package app.core;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 输入法完成动作：保存输入结果并结束SoftInput的等待
 */
class InputActionListener implements TextView.OnEditorActionListener {
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		SoftInput.setResult(v.getText().toString());
		SoftInput.finished = true;
		SoftInput.waiting = false;
		// Returning true tells the view the action was handled.
		return true;
	}
}
