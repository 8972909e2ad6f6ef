/*
 * Runnable that carries the st and appId values to the UI thread. There, run builds a
 * LenovoPidService with its static listeners and sends it through the ServiceManager singleton.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

final class GetLenovoPidTask
  implements Runnable
{
  final String st;
  final String appId;

  GetLenovoPidTask(String st, String appId)
  {
    this.st = st;
    this.appId = appId;
  }

  public void run() {
    ServiceManager.instance().send(new LenovoPidService(this.st, this.appId, LenovoPidService.successListener, LenovoPidService.failListener));
  }
}
