package system;

/**
 * Calls execute on the wrapped code request once getActivityCode has posted it.
 */
final class GetCodeRunner implements Runnable {
	final GetCodeAction action;

	GetCodeRunner(GetCodeAction getcodeaction) {
		action = getcodeaction;
	}

	public void run() {
		action.execute();
	}
}
