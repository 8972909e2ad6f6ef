/*
 * Thread that pauses the game view, draws the base screen and asks whether to download a new
 * client. A true answer shows the loading screen for GameMain.clientVersionC; otherwise the
 * activity finishes.
 */
package gameEngine;

class VersionCheckThread extends Thread {
	final GameActivity activity;

	VersionCheckThread(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run(){
		GameView.paused = true;
		BaseScreen.show(GameMain.getCanvas());
		if (GameDialogs.showTwoButtonDialog(GameMain.getCanvas(),
				"游戏有新版本可以下载", "新版本将增加更多精彩的内容,您可以提前下载最新的客户端", "下载客户端",
				"退出游戏", true)) {
			// 下载新客户端
			GameDialogs.showLoadingScreen(GameMain.getCanvas(), GameMain.clientVersionC,
					true);
									
		} else {
			GameActivity.instance.finish();					
		}
	}
}
