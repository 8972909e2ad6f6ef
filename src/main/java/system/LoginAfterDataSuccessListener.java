/*
 * Applies the post-login data result through ActionResultHandler with mode 0. It brackets that
 * call by setting the current scene's sceneDirty to false beforehand and to true afterwards.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameMain;

/**
 * 登录后数据加载成功触发
 * 
 */
class LoginAfterDataSuccessListener implements IEventListener {
	final LoginAfterDataAction action;

	LoginAfterDataSuccessListener(LoginAfterDataAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {

		// While the result is applied, sceneDirty is held false; if handleActionResult throws, it
		// stays false instead of reaching the true below.
		GameMain.currentScene.sceneDirty = false;

		ActionResultHandler.getInstance().handleActionResult(arg0, 0);

		System.out.println(getClass().getName() + "成功");

		GameMain.currentScene.sceneDirty = true;
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}

}
