/*
 * Runnable holding the username, answer, new password and imei value so they can be handed to
 * another thread. run builds an UpdatePasswordService with that service's shared static listeners
 * and sends it through the ServiceManager singleton.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

final class UpdatePasswordTask
  implements Runnable
{
  final String username;
  final String answer;
  final String newPassword;
  final String imei;

  UpdatePasswordTask(String username, String answer, String newPassword, String imei)
  {
    this.username = username;
    this.answer = answer;
    this.newPassword = newPassword;
    this.imei = imei;
  }

  public void run() {
    ServiceManager.instance().send(new UpdatePasswordService(this.username, this.answer, this.newPassword, this.imei, UpdatePasswordService.successListener, UpdatePasswordService.failListener));
  }
}
