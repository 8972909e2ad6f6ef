/*
 * Sends a notice text. The private constructor limits creation to doSendNoticeAction, which
 * converts the content, wraps it in an operation and executes it on the UI thread.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import cn.belranex.common.util.StringUtil;
import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class SendNoticeAction extends Action {


	private SendNoticeAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new SendNoticeSuccessListener(this);
		_onFail = new SendNoticeFailListener(this);
	}

	public static boolean doSendNoticeAction(String content) {
		// The content passes through StringUtil.toUnicodeChars before being embedded.
		String operation = "{content:" + StringUtil.toUnicodeChars(content) + "}";

		AsObject asObj = new AsObject(operation);
		SendNoticeAction action = new SendNoticeAction(asObj);
		GameActivity.activity.runOnUiThread(new SendNoticeRunnable(action));
		// The full operation string doubles as the loading text.
		return GameDialogs.runLoading(operation);

	}
}
