/*
 * Requests removal of several mails in one operation. It joins their uids with '|' into
 * {mailIds:...}, posts execute to the UI thread and returns true without waiting.
 */
package mailaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

import java.util.Vector;

import model.item.cn.x6game.business.mail.PlayerMail;

public class RemoveMailAction extends Action
{
	public RemoveMailAction(AsObject par)
	{
		super(par, null, null);
		_onSuccess = new RemoveMailSuccessListener(this);
		_onFail = new RemoveMailFailListener(this);
	}

	public static boolean doRemoveMailAction(Vector mailsId)
	{
		String param = "{mailIds:";
		for (int i = 0; i < mailsId.size(); i++)
		{
			// Each element is cast to PlayerMail, so any other element type throws a
			// ClassCastException.
			PlayerMail mail = (PlayerMail) mailsId.get(i);
			param += mail.getUid();
			// The separator goes only between uids: mails with uids 7 and 9 give {mailIds:7|9},
			// and an empty vector gives {mailIds:}.
			if (i < mailsId.size() - 1)
			{
				param += "|";
			}
		}
		param += "}";
		System.out.println("doRemoveMailAction operation=" + param);
		AsObject operation = new AsObject(param);
		RemoveMailAction ra = new RemoveMailAction(operation);
		GameActivity.activity.runOnUiThread(new RemoveMailExecutor(ra));
		return true;
	}
}
