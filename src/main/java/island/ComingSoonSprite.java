/*
 * Shows a not-yet-open message when the owner's hot area is selected, then clears the selection.
 */
package island;

import gameEngine.GameDialogs;
import gameEngine.MapSprite;

public class ComingSoonSprite extends ActionSprite {
	public ComingSoonSprite(MapSprite owner) {
		super(owner);

	}

	@Override
	protected void onAction() {
		super.onAction();

		GameDialogs.showMessage2("暂未开放，敬请期待");
		state.reset();
	}
}
