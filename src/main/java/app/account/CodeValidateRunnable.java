/*
 * Runnable that sends one CodeValidateService request for the stored code, wiring in that
 * service's static success and failure listeners; checkCode posts it to the UI thread.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

/**
 * 验证码的可用性验证
 */
final class CodeValidateRunnable implements Runnable {
	final String name;
	CodeValidateRunnable(String name){
		this.name=name;
	}
	@Override
	public void run() {
		ServiceManager.instance().send(
				new CodeValidateService(name,
						CodeValidateService.successListener,
						CodeValidateService.failListener));
	}
}
