package system;

/**
 * Calls execute on the wrapped answer action once doAnswerQuestionAction has posted it to the UI
 * thread.
 */
final class AnswerQuestionRunner implements Runnable {
	
	final AnswerQuestionAction action;

	AnswerQuestionRunner(AnswerQuestionAction action2) {
		action = action2;
	}

	public void run() {
		action.execute();
	}
}
