/*
 * Holds one RequestMessageAction so it can be passed where a Runnable is expected; run calls
 * execute on it.
 */
package system;

//Runnable that executes a requestMessageAction
final class RequestMessageRunnable implements Runnable {

	final RequestMessageAction requestMessageAction;

	RequestMessageRunnable(RequestMessageAction requestMessageAction) {
		this.requestMessageAction = requestMessageAction;
	}

	public void run() {
		requestMessageAction.execute();
	}
}
