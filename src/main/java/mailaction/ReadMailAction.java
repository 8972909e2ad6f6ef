/*
 * Requests that a mail be read, sending {mailId:uid}. The mail is flagged as read locally before
 * the request is posted to the UI thread, and the method returns true without waiting.
 */
package mailaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

import model.item.cn.x6game.business.mail.PlayerMail;

public class ReadMailAction extends Action
{
	public ReadMailAction(AsObject par)
	{
		super(par, null, null);
		_onSuccess = new ReadMailSuccessListener(this);
		_onFail = new ReadMailFailListener(this);
	}

	public static boolean doReadMailAction(PlayerMail mail)
	{
		String operationString = "{" + "mailId:" + mail.getUid() + "}";
		AsObject operation = new AsObject(operationString);
		// 设置已读
		mail.setHasRead(true);
		// The read flag is already set at this point, before the action exists.
		ReadMailAction ra = new ReadMailAction(operation);
		GameActivity.activity.runOnUiThread(new ReadMailExecutor(ra));
		return true;
	}
}
