/*
 * Requests acceptance of a mail's attachment. It builds the operation from the mail uid, posts
 * execute to the UI thread and returns the result of GameDialogs.runLoading. The listeners set
 * loadSucceeded and clear isLoading.
 */
package mailaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import model.item.cn.x6game.business.mail.PlayerMail;

public class AcceAttachmentAction extends Action
{
	public AcceAttachmentAction(AsObject par)
	{
		super(par, null, null);
		_onSuccess = new AcceAttachmentSuccessListener(this);
		_onFail = new AcceAttachmentFailListener(this);
	}

	public static boolean doAcceAttachmentAction(PlayerMail mail)
	{
		// Example: a mail with uid 42 gives {mailId:42}.
		String operationString = "{" + "mailId:" + mail.getUid() + "}";
		AsObject operation = new AsObject(operationString);
		AcceAttachmentAction aa = new AcceAttachmentAction(operation);
		GameActivity.activity.runOnUiThread(new AcceAttachmentExecutor(aa));
		// 进度条相关
		String hint = "正在 AcceAttachmentAction operation= " + operationString;
		boolean succeeded = GameDialogs.runLoading(hint);
		return succeeded;
	}
}
