/*
 * Runnable holding a uid and sid; when run it sends one QQLoginValidateService with them and that
 * service's static success and failure listeners.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

/**
 * 发送QQ登陆校验请求
 */
 final class QQLoginValidateRunnable implements Runnable {
	final String uid;
	final String sid;

   QQLoginValidateRunnable(final String uid,final String sid){
	   super();
	   this.uid=uid;
	   this.sid=sid;
   }
	public void run() {

		ServiceManager.instance().send(
				new QQLoginValidateService(uid, sid,
						QQLoginValidateService.successListener, QQLoginValidateService.failListener));
		
	}

}
