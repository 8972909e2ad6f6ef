/*
 * Uploads a platform session. doQQUploadSessionAction logs the uid and stores uid and sid under
 * platformUid and platformSid in an AsObject. It then builds the action with its success and fail
 * listeners and posts execution to the UI thread.
 */
package pelvaTix;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

//**************************************************************
//**上传平台会话动作
//**************************************************************

public class QQUploadSessionAction extends Action {

	public QQUploadSessionAction(AsObject parData) {
		super(parData, null, null);

		_onSuccess = new UploadSessionSuccessListener(this);
		_onFail = new UploadSessionFailListener(this);
	}

	public static boolean doQQUploadSessionAction(String uid, String sid) {
		System.out.println("doQQUploadSessionAction uid " + uid);
		AsObject p_params = new AsObject();
		p_params.setProperty("platformUid", uid);
		p_params.setProperty("platformSid", sid);

		QQUploadSessionAction action = new QQUploadSessionAction(p_params);
		GameActivity.activity.runOnUiThread(new UploadSessionRunnable(action));

		// Returns true as soon as the work is posted, before the action has run, unlike
		// doQQAddPayAction, which returns the runLoading result.
		return true;
	}
}
