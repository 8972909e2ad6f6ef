package system;

/**
 * Calls execute on the wrapped login action once logIn has posted it to the UI thread.
 */
final class LoginRunner implements Runnable {
	final LoginAction action;

	LoginRunner(LoginAction loginaction) {
		action = loginaction;
	}

	public void run() {
		action.execute();
	}
}
