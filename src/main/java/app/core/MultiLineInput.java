/*
 * Edit box that sets SoftInput.finished when the back key arrives before the keyboard handles it,
 * so the waiting input task can end.
 */
package app.core;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 多行输入框：返回键(收起软键盘)结束输入
 */
class MultiLineInput extends EditText {
	MultiLineInput(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SoftInput.finished = true;
		}
		// Only sets the flag; the key still goes on to the normal handling.
		return super.onKeyPreIme(keyCode, event);
	}
}
