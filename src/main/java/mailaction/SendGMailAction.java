/*
 * Sends a mail built from a title and content. It posts execute to the UI thread and returns the
 * result of GameDialogs.runLoading, which the listeners end by setting loadSucceeded and clearing
 * isLoading.
 */
package mailaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import cn.belranex.common.util.StringUtil;
import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class SendGMailAction extends Action
{
	public SendGMailAction(AsObject par)
	{
		super(par, null, null);
		_onSuccess = new SendGMailSuccessListener(this);
		_onFail = new SendGMailFailListener(this);
	}

	public static boolean doSendGMailAction(String title, String content)
	{
		// Both text values pass through StringUtil.toUnicodeChars before being placed in the form
		// {title:...,content:...}.
		String param = "{title:" + StringUtil.toUnicodeChars(title) + ",content:" + StringUtil.toUnicodeChars(content)
				+ "}";
		AsObject operation = new AsObject(param);
		SendGMailAction ra = new SendGMailAction(operation);
		GameActivity.activity.runOnUiThread(new SendGMailExecutor(ra));
		String hint = "正在 SendGMailAction operation= " + param;
		boolean succeeded = GameDialogs.runLoading(hint);
		return succeeded;
	}
}
