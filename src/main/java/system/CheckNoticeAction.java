/*
 * Sends the client's known notices so they can be checked. Each notice becomes uid@modifyTime, and
 * the pieces are joined into one operation that a runnable executes on the UI thread. No loading
 * dialog is started.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.Notice;

import java.util.Vector;

public class CheckNoticeAction extends Action {

	public CheckNoticeAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new CheckNoticeSuccessListener(this);
		_onFail = new CheckNoticeFailListener(this);
	}

	public static boolean doCheckNoticeAction(Vector noticeList) {
		StringBuffer str = new StringBuffer();
		// Every element must be a Notice or the cast throws. Two notices with uid 7, time 100 and
		// uid 9, time 200 give "7@100|9@200", and an empty list gives "{noticeIds:}".
		for (int i = 0; i < noticeList.size(); i++) {
			Notice notice = (Notice) noticeList.get(i);
			str.append(notice.getUid());
			str.append("@");
			str.append(notice.getModifyTime());
			if (i < noticeList.size() - 1) {
				str.append("|");
			}
		}
		String operation = "{noticeIds:" + str.toString() + "}";

		AsObject asObj = new AsObject(operation);
		System.out.println("doCheckNoticeAction " + operation);
		CheckNoticeAction action = new CheckNoticeAction(asObj);
		GameActivity.activity.runOnUiThread(new CheckNoticeRunnable(action));
		// Returns true without waiting on any result.
		return true;
	}

}
