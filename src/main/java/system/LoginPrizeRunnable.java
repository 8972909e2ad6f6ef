/*
 * Holds one LoginPrizeAction; run simply calls its execute method.
 */
package system;

final class LoginPrizeRunnable implements Runnable {

	final LoginPrizeAction loginPrizeAction;

	LoginPrizeRunnable(LoginPrizeAction loginPrizeAction) {
		this.loginPrizeAction = loginPrizeAction;
	}

	public void run() {
		loginPrizeAction.execute();
	}
}
