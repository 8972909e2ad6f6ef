/*
 * Completes a successful hero-training cancel. The event goes to ActionResultHandler with 0 and
 * success is logged. GameDialogs.loadSucceeded becomes true and isLoading false, in that order,
 * once the handler has returned.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class HeroTrainCancelSuccessListener implements IEventListener {
	final HeroTrainCancelAction trainCancelAction;

	HeroTrainCancelSuccessListener(HeroTrainCancelAction trainCancelAction) {
		this.trainCancelAction = trainCancelAction;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent xingcloudevent) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
