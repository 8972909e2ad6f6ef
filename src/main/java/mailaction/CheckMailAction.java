/*
 * Starts a mail check with an empty operation and posts execute to the UI thread. It returns true
 * at once, without waiting for a result.
 */
package mailaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class CheckMailAction extends Action
{
	/**
	 * Raised before the request is posted; the success listener and the fail listener each lower
	 * it again.
	 */
	public static boolean isCheakingMail = false;

	public CheckMailAction(AsObject par)
	{
		super(par, null, null);
		_onSuccess = new CheckMailSuccessListener(this);
		_onFail = new CheckMailFailListener(this);
	}

	public static boolean doCheckMailAction()
	{
		System.out.println("doCheckMailAction");
		AsObject operation = new AsObject();
		CheckMailAction ra = new CheckMailAction(operation);
		isCheakingMail = true;
		GameActivity.activity.runOnUiThread(new CheckMailExecutor(ra));
		return true;
	}
}
