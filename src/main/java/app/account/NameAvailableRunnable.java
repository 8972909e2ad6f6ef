/*
 * Runnable that sends one PlayerNameValidateService request for the stored player name, using that
 * service's static success and failure listeners.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

final class NameAvailableRunnable implements Runnable {
	final String name;
	NameAvailableRunnable(String name){
		this.name=name;
	}

	@Override
	public void run() {
		ServiceManager.instance().send(
				new PlayerNameValidateService(name,PlayerNameValidateService.successListener, 			PlayerNameValidateService.failListener));
	}
}
