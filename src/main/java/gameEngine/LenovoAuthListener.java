/*
 * Authentication callback: it logs the outcome, shows a success or failure message, stores the
 * result string as GameMain's platformUid or clears it to null, and in both cases sets
 * GameMain.isSceneLoaded to false.
 */
package gameEngine;

import com.lenovo.leos.push.PsAuthenServiceL;

class LenovoAuthListener implements PsAuthenServiceL.OnAuthenListener {
	final StDataFetcher owner;

	LenovoAuthListener(StDataFetcher owner) {
		this.owner = owner;
	}

	public void onFinished(boolean success, String result) {
		System.out.println("paramBoolean= " + success);
		System.out.println("paramString= " + result);
		if (success) {
			GameDialogs.setMessage("联想帐号验证成功,正在进入游戏" , 5);
			GameMain.getInstance().platformUid = result;
		} else {
			GameDialogs.setMessage("联想帐号验证失败" , 5);
			GameMain.getInstance().platformUid=null;
		}
		GameMain.isSceneLoaded=false;
	}
}
