/*
 * Opens the task screen on the main canvas when the owner's hot area is selected, then clears the
 * selection.
 */
package island;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.MapSprite;

public class PromptSprite extends ActionSprite {	 
	public PromptSprite(MapSprite owner){
	    super(owner);
	}
	@Override
	protected void onAction() {
		super.onAction();
		GameDialogs.drawTaskScreen(GameMain.getCanvas());
		state.reset();
	} 
}
