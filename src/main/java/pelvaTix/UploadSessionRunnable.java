/*
 * Wraps a QQUploadSessionAction so that doQQUploadSessionAction can post its execute call to the
 * UI thread.
 */
package pelvaTix;

final class UploadSessionRunnable implements Runnable {
	final QQUploadSessionAction uploadSessionAction;

	UploadSessionRunnable(QQUploadSessionAction action) {
		uploadSessionAction = action;
	}

	public void run() {
		uploadSessionAction.execute();
	}
}
