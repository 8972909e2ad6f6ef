/*
 * Runnable that sends one LoginNoticeService request carrying that service's static success and
 * failure listeners.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

final class LoginNoticeRunnable implements Runnable {
	@Override
	public void run() {
		ServiceManager.instance().send(
				new LoginNoticeService(LoginNoticeService.successListener,
						LoginNoticeService.failListener));
	}
}
