package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

/**
 * On a successful answer submission, hands the event to ActionResultHandler with 0 as the second
 * argument and logs it. It then sets loadSucceeded and clears isLoading, in that order after the
 * result is handled.
 */
class AnswerQuestionSuccessListener implements IEventListener {

	final AnswerQuestionAction action;

	AnswerQuestionSuccessListener(AnswerQuestionAction answerQuestionAction) {
		action = answerQuestionAction;
	}

	public void performEvent(DorraNoEvent event) {

		ActionResultHandler.getInstance().handleActionResult(event, 0);

		System.out.println(this.getClass().getName() + "成功");
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent arg0) {
	}

	public void prePerformEvent(DorraNoEvent arg0) {
	}

}
