/*
 * Handles a successful pay-adding action. It copies linkId from the event's data into
 * QbPayHelper.payExtra, parses goodcount as an integer, logs success, then sets
 * GameDialogs.loadSucceeded to true and isLoading to false.
 */
package pelvaTix;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import teldevo.QbPayHelper;

class AddPaySuccessListener implements IEventListener {
	final QQAddPayAction addPayAction;

	AddPaySuccessListener(QQAddPayAction action) {
		addPayAction = action;
	}

	public void performEvent(DorraNoEvent event) {
		ActionEvent evt = (ActionEvent) event;
		AsObject data = (AsObject) (evt.getData());
		QbPayHelper.payExtra = data.getProperty("linkId").toString();
		Integer.parseInt(data.getProperty("goodcount").toString());
		System.out.println(getClass().getName() + "成功");
		// payExtra is assigned before the flags change, so it already holds the new linkId by the
		// time isLoading is set to false.
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent arg0) {
	}

	public void prePerformEvent(DorraNoEvent arg0) {
	}
}
