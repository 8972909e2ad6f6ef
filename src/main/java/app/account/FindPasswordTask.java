/*
 * Runnable that holds the four password-recovery inputs so they can be handed to the UI thread.
 * run builds a FindPasswordService with that service's shared static listeners and sends it
 * through the ServiceManager singleton.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

final class FindPasswordTask
  implements Runnable
{
  final String username;
  final String answer;
  final String newPassword;
  final String imei;

  FindPasswordTask(String username, String answer, String newPassword, String imei)
  {
    this.username = username;
    this.answer = answer;
    this.newPassword = newPassword;
    this.imei = imei;
  }

  public void run() {
    ServiceManager.instance().send(new FindPasswordService(this.username, this.answer, this.newPassword, this.imei, FindPasswordService.successListener, FindPasswordService.failListener));
  }
}
