package gameEngine;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

/**
 * Input connection that only collects committed text into the static GameView.text.
 */
class TextInputConnection extends BaseInputConnection{

	final GameView owner;
	
	public TextInputConnection(GameView v, View targetView, boolean fullEditor) {
		super(targetView, fullEditor);
		owner = v;
	}

    @Override
    public boolean commitText (CharSequence text, int newCursorPosition){
    	if (text != null && text.length() > 0) {
    		char firstChar = text.charAt(0);
    		// Text is appended, never replaced, so the consumer must clear text after
    		// reading it.
    		GameView.text = GameView.text + text.toString();
    	}

       return true;
     } 
    
	/**
	 * Deletes and key events are not applied, yet report success so the IME continues.
	 */
	@Override
	public boolean deleteSurroundingText (int leftLength, int rightLength) {
		System.out.println("deleteSurroundingText");
		return true;
	}
	
	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		return true;
	}
	
	@Override
	public boolean setComposingText (CharSequence text, int newCursorPosition) {
		return true;
	}	
}
