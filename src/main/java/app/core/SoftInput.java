/*
 * Shows a text field with the soft keyboard in place of the game view, blocks the caller until
 * input ends, and then puts the game view back. The show methods set shared static state, schedule
 * a timer check and spin on the volatile waiting flag, which they never clear themselves. The
 * entered text is stored with setResult and read back with getResult.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import gameEngine.GameActivity;

import java.util.Timer;

/**
 * 软键盘输入
 */
public class SoftInput {	
	/**
	 * 输入法服务
	 */
	public static InputMethodManager inputMethod;
	
	/**
	 * Volatile because the blocked thread spins on it while a different thread is the one that
	 * clears it.
	 */
	public static volatile boolean waiting=false;
	private static String result;
	public static String pendingText="";
	static int cursorPos = 0;
	static TextView.OnEditorActionListener editorActionListener = new InputActionListener();
	public static volatile boolean finished=false;
	
	/**
	 * 获得结果集
	 */
	public static String getResult(){
		return result;
	}
	/**
	 * 显示软键盘
	 * @param type 输入类型
	 * @param defaultValue 默认值
	 * @param isOneLine 是否是单行输入
	 * @param maxLen 长度限制
	 */
	public static void showInput(int type, String defaultValue, boolean isOneLine, int maxLen) {
		// Uses cursor position 0 and an empty hint.
		showInputWithHint(type, defaultValue, isOneLine, maxLen, 0, "");
	}
	/**
	 * 指定光标位置的显示软键盘
	 * @param type 输入类型
	 * @param defaultValue 默认值 
	 * @param isOneLine	 是否是单行输入
	 * @param maxLen  长度限制
	 * @param _cursorPos 光标位置
	 */
	public static void showInputWithLimit(final int type, final String defaultValue, final boolean isOneLine, final int maxLen, final int _cursorPos) {
		showInputWithHint(type, defaultValue, isOneLine, maxLen, _cursorPos, "");
	}
	
	/**
	 * 指定光标位置、输入类型以及提示的软键盘输入
	 * @param type 输入类型
	 * @param defaultValue 默认值 
	 * @param isOneLine 是否是单行输入
	 * @param maxLen 长度限制
	 * @param _cursorPos 光标位置
	 * @param hint 提示
	 */
	public static void showInputWithHint(final int type, final String defaultValue, final boolean isOneLine, final int maxLen, final int _cursorPos, final String hint) {
		// Each call builds a new view into the shared GameActivity.editText, replacing any earlier
		// one.
		cursorPos = _cursorPos;		
		GameActivity.editText = new SingleLineInput(GameActivity.instance,isOneLine);		
		GameActivity.editText.setHint(hint);		
		GameActivity.editText.setImeOptions(EditorInfo.IME_ACTION_NONE);
		GameActivity.editText.setInputType(type);
		GameActivity.editText.setText(defaultValue);
		GameActivity.editText.setSingleLine(isOneLine);
		// LengthFilter caps the text at maxLen characters, which also applies to typing that would
		// exceed it.
		GameActivity.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });		
		GameActivity.editText.setOnEditorActionListener(editorActionListener);
		GameActivity.instance.setMainView(GameActivity.editText);
		// Set before the check is scheduled, so the spin below starts from true.
		waiting=true;
		scheduleHideCheck(GameActivity.instance, GameActivity.editText);
		// Busy-waits until another thread sets waiting to false; the calling thread does nothing
		// else in the meantime.
		while(waiting){
		}
		GameActivity.instance.setMainView(GameActivity.gameView);
		System.out.println("退出输入法");
	}
	/**
	 * 启动检测软键盘隐藏事件
	 * @param activity 软键盘所在的Activity
	 * @param view 软键盘所在的控件
	 */
	public static void scheduleHideCheck(Activity activity,final EditText view) {
		  finished = false;
		  Timer timer = new Timer();
		  // The task runs once, 25 ms from now, on the timer's own thread.
		  timer.schedule(new HideInputTask(), 25);
	}
	
	public static void setResult(String str){
		result=str;
	}
	
	/**
	 * 显示多行的键盘输入法
	 * @param defaultValue 默认值
	 * @param maxLen 长度限制
	 * @param _cursorPos 光标位置
	 * @param hint 用户提示
	 */
	public static void showMultiLineInput(final String defaultValue, final int maxLen, final int _cursorPos, final String hint ) {		
		cursorPos = _cursorPos;
		// Same flow as showInputWithHint, but with a multi-line view and the plain text input
		// type.
		GameActivity.editText = new MultiLineInput(GameActivity.instance);
		GameActivity.editText.setHint(hint);
		GameActivity.editText.setImeOptions(EditorInfo.IME_ACTION_NONE);
		GameActivity.editText.setInputType(InputType.TYPE_CLASS_TEXT);
		GameActivity.editText.setText(defaultValue);
		GameActivity.editText.setSingleLine(false);
		GameActivity.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });		
		GameActivity.editText.setOnEditorActionListener(editorActionListener);
		GameActivity.instance.setMainView(GameActivity.editText);
		waiting=true;
		scheduleHideCheck(GameActivity.instance, GameActivity.editText);
		while(waiting){
		}
		GameActivity.instance.setMainView(GameActivity.gameView);
		System.out.println("退出输入法");
	}
	
	
	/**
	 * 切换软键盘显示
	 */
	public static  int  showKeyboard( ) {
		((InputMethodManager) 
			GameActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS
		);		
		// toggleSoftInput above shows the keyboard if it is hidden and hides it if it is shown, so
		// two calls cancel out; the return value is always 100.
		return 100;
	}
	
	
}
