/*
 * Handles a successful get-code action. The event goes to ActionResultHandler first, then two log
 * lines are printed. Last, the shared GameDialogs flags are set to loadSucceeded true and
 * isLoading false, which ends the loading state.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

//Success Listener
class GetCodeSuccessListener implements IEventListener {
	final GetCodeAction getCodeAction;

	GetCodeSuccessListener(GetCodeAction getCodeAction) {
		this.getCodeAction = getCodeAction;
	}

	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");

		System.out.println("领取激活码成功哈哈哈哈哈"  );

		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

}
