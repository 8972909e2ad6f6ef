/*
 * When player data has loaded, shows a message and logs how many buildings and islands the profile
 * holds. It reads the profile through the static GameMain.instance, then marks the stored game as
 * not synced and sets isLoggingIn.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class PlayerDataLoadedListener implements IEventListener {
	final GameMain game;

	PlayerDataLoadedListener(GameMain g) {
		game = g;
	}

	@Override
	public void performEvent(DorraNoEvent e) {
		GameDialogs.showMessage2("加载玩家数据成功");
		System.out.println("playerBuildings.size()= "
				+ GameMain.instance.userProfile.playerBuildings.size());
		System.out.println("playerIslands()= "
				+ GameMain.instance.userProfile.playerIslands.size());
		game.isSynced = false;
		game.isLoggingIn = true;
	}

	@Override
	public void prePerformEvent(DorraNoEvent e) {
	}

	@Override
	public void postPerformEvent(DorraNoEvent e) {
	}

}
