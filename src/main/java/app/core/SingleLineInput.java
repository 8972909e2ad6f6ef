/*
 * Edit box that sets SoftInput.finished on the back key, and on Enter when built with oneLine.
 */
package app.core;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 单行输入框：返回键(收起软键盘)或单行时的回车键结束输入
 */
class SingleLineInput extends EditText {
	private final boolean oneLine;

	SingleLineInput(Context context, boolean oneLine) {
		super(context);
		this.oneLine = oneLine;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// When oneLine is false, Enter is not caught here and goes on to the box as normal input.
		if (keyCode == KeyEvent.KEYCODE_BACK || (oneLine && keyCode == KeyEvent.KEYCODE_ENTER)) {
			SoftInput.finished = true;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
