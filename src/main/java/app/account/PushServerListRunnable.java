/*
 * Runnable that sends one PushServerListService request using that service's static success and
 * failure listeners.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

final class PushServerListRunnable implements Runnable {
	@Override
	public void run() {
		ServiceManager.instance().send(
				new PushServerListService(PushServerListService.successListener,
						PushServerListService.failListener));
	}
}
