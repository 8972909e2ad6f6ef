/*
 * Runnable that sends one PretreatmentService request with that service's static success and
 * failure listeners.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

/**
 * 预处理
 */
 final class PretreatmentRunnable implements Runnable {
    public void run() {
    	ServiceManager.instance().send(
    			new PretreatmentService(PretreatmentService.successListener,
						PretreatmentService.failListener));
    }
}
