/*
 * Builds and starts a password-recovery POST request under command service.password.findPassword.
 * runFindPassword queues a FindPasswordTask on the UI thread, which builds this service with the
 * static listeners and sends it. It then returns whatever GameDialogs.runLoading reports. The
 * constructor packs the username, the converted answer, the protected new password and the imei
 * value into one data object. The listeners later set GameDialogs.loadSucceeded and clear
 * isLoading.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.Service;
import com.dorrano.utils.Utils;

import cn.belranex.common.util.StringUtil;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class FindPasswordService extends Service
{
  static IEventListener successListener = new FindPasswordSuccessListener();
  static IEventListener failListener = new FindPasswordFailListener();

  public FindPasswordService(String username, String answer, String newPassword, String imei, IEventListener successListener, IEventListener failListener) {
    super(CUSTOM_SERVICE, successListener, failListener, Remoting.RemotingMethod.POST);
    this.command = "service.password.findPassword";
    AsObject data = new AsObject();
    data.setProperty("username", username);
    String answerStr = StringUtil.toUnicodeChars(answer);
    data.setProperty("answer", answerStr);
    String passwordStr = Utils.generateProtectedPassword(newPassword);
    data.setProperty("newPassword", passwordStr);
    data.setProperty("imeiId", imei);
    this.params.setProperty("data", data);
  }

  public static boolean runFindPassword(String username, String answer, String newPassword, String imei) {
    GameActivity.activity.runOnUiThread(new FindPasswordTask(username, answer, newPassword, imei));
    System.out.println("Service FindPasswordService");
    // The task is only queued at this point, so the request may not have been sent yet when
    // runLoading starts.
    return GameDialogs.runLoading("");
  }

  protected void handleFail(DorraNoEvent event) {
    super.handleFail(event);
  }

  protected void handleSuccess(DorraNoEvent event) {
    super.handleSuccess(event);
  }
}
