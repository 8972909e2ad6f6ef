/*
 * Runnable that, when run, sends a RequestQuestionService for the stored account with that
 * service's shared static listeners.
 */
package app.account;

import com.dorrano.tasks.services.ServiceManager;

final class SendAccountTask
  implements Runnable
{
  final String account;

  SendAccountTask(String account)
  {
    this.account = account;
  }

  public void run()
  {
    ServiceManager.instance().send(new RequestQuestionService(account, RequestQuestionService.successListener, RequestQuestionService.failListener));
  }
}
