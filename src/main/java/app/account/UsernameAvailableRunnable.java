/*
 * Runnable that sends one UsernameAvailableService request for the stored username, with that
 * service's static listeners; checkUsername posts it to the UI thread.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

/**
 * 注册时的用户名可用性验证
 */
 final class UsernameAvailableRunnable implements Runnable {
	final String name;
	UsernameAvailableRunnable(String name){
		this.name=name;
	}
	@Override
	public void run() {
		ServiceManager.instance().send(
				new UsernameAvailableService(name,
						UsernameAvailableService.successListener,
						UsernameAvailableService.failListener));
	}
}
