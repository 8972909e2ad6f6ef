/*
 * Runnable that, when run, builds a CodeUseService for the stored name with that service's shared
 * static listeners and sends it through ServiceManager.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

/**
 * 使用兑换码
 */
final class CodeUseRunnable implements Runnable {
	final String name;
	CodeUseRunnable(String name){
		this.name=name;
	}
	@Override
	public void run() {
		ServiceManager.instance().send(
				new CodeUseService(name,
						CodeUseService.successListener,
						CodeUseService.failListener));
	}
}
