/*
 * On a failed answer submission, logs the reason carried by the ActionEvent and marks GameDialogs
 * loading as finished and unsuccessful. Unlike the soldier recruit failure path, it sets no dialog
 * message.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class AnswerQuestionFailListener implements IEventListener {

	final AnswerQuestionAction action;

	AnswerQuestionFailListener(AnswerQuestionAction answerQuestionAction) {
		action = answerQuestionAction;
	}

	public void performEvent(DorraNoEvent event) {

		// The cast assumes the failure event is an ActionEvent; anything else throws
		// ClassCastException.
		final ActionEvent ev = (ActionEvent) event;
		System.out.println(this.getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: "
				+ ev.getMessage());
		
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent arg0) {
	}

	public void prePerformEvent(DorraNoEvent arg0) {
	}

}
