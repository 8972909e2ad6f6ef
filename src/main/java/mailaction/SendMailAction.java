/*
 * Sends a mail to a receiver, with an optional attached item. It builds the operation, posts
 * execute to the UI thread and returns the result of GameDialogs.runLoading. The listeners set
 * loadSucceeded and clear isLoading.
 */
package mailaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import cn.belranex.common.util.StringUtil;
import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import model.item.cn.x6game.business.item.PlayerItem;

public class SendMailAction extends Action
{
	public SendMailAction(AsObject par)
	{
		super(par, null, null);
		_onSuccess = new SendMailSuccessListener(this);
		_onFail = new SendMailFailListener(this);
	}

	public static boolean doSendMailAction(PlayerItem item, String title, String content, String to)
	{
		// A null item leaves out the itemId part. An item with uid 5 starts the string with
		// {itemId:5,title:. Title, content and receiverId each pass through toUnicodeChars.
		String param = "{" + (item == null ? "" : "itemId:" + item.getUid() + ",") + "title:"
				+ StringUtil.toUnicodeChars(title) + ",content:" + StringUtil.toUnicodeChars(content) + ",receiverId:"
				+ StringUtil.toUnicodeChars(to) + "}";
		AsObject operation = new AsObject(param);
		SendMailAction ra = new SendMailAction(operation);
		GameActivity.activity.runOnUiThread(new SendMailExecutor(ra));
		// 进度条相关
		String hint = "正在 SendMailAction operation= " + param;
		boolean succeeded = GameDialogs.runLoading(hint);
		return succeeded;
	}
}
