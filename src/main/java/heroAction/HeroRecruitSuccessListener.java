/*
 * Handles a successful hero recruit. It passes the event to ActionResultHandler with 0, then logs
 * success. Only after that handler returns does it set GameDialogs.loadSucceeded to true and
 * GameDialogs.isLoading to false.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class HeroRecruitSuccessListener implements IEventListener {
	final HeroRecruitAction recruitAction;

	HeroRecruitSuccessListener(HeroRecruitAction powertowerconstructaction) {
		this.recruitAction = powertowerconstructaction;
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
