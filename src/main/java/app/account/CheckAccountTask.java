/*
 * Runnable that holds an account and a secret. When run, it builds a DevLoginService with that
 * service's shared static listeners and hands it to the ServiceManager singleton to send.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

final class CheckAccountTask
  implements Runnable
{
  final String account;
  final String secret;

  CheckAccountTask(String account, String secret)
  {
    this.account = account;
    this.secret = secret;
  }

  public void run()
  {
    DevLoginService devLoginService = new DevLoginService(DevLoginService.successListener, DevLoginService.failListener, account, secret);
    ServiceManager.instance().send(devLoginService);
  }
}
