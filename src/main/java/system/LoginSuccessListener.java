/*
 * Handles a successful login. It reads the "user" object from the response data, loads it into the
 * player profile, and then ends the GameDialogs loading state as succeeded. Unlike the other
 * success listeners, it does not go through ActionResultHandler.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;

/**
 * 登录成功触发
 *
 */
class LoginSuccessListener implements IEventListener {

	final LoginAction action;

	LoginSuccessListener(LoginAction action){
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {
		// The event must be an ActionEvent whose data is an AsObject holding a "user" AsObject;
		// otherwise a cast fails here or below.
		AsObject data = (AsObject)((ActionEvent)arg0).getData();

		AsObject userObj = (AsObject)data.getProperty("user");

		// parseFromObject receives null as its second argument.
		GameMain.getInstance().userProfile.parseFromObject(userObj, null);

		System.out.println(this.getClass().getName() + " 成功!!!!");
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;

	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}

}
