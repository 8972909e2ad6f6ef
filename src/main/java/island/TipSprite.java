/*
 * When selected while the owner is both active and active2, shows the current scene's map string
 * at index owner.boundsO[0] through GameDialogs.purchaseItem.
 */
package island;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.MapSprite;

public class TipSprite extends ActionSprite{

	public TipSprite(MapSprite owner) {
		super(owner);
		
	}
	@Override
	protected void onAction() {
		if (owner.active && owner.active2) {

			String tipString = GameMain.currentScene.mapStrings[owner.boundsO[0]];
			GameDialogs.purchaseItem(GameMain.getCanvas(), tipString);
			state.reset();
		}

	}

}
