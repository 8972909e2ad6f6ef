/*
 * Handles a failed inlay by storing and logging the server message, then setting loadSucceeded
 * false and clearing isLoading. Unlike the other fail listeners here, it reloads no collection and
 * shows no dialog.
 */
package itemaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class InlayItemFailListener implements IEventListener {
	final InlayItemAction inlayItemAction;

	InlayItemFailListener(InlayItemAction exchange_itemaction) {
		this.inlayItemAction = exchange_itemaction;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		GameDialogs.setMessage(ae.getMessage());
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + ae.getMessage());

		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent xingcloudevent) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}

}
