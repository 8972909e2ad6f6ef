/*
 * Sends a request to take an inlaid stone back out. The hole index is sent as "local", so item
 * "i1", hole 2 and hero "h" give "{itemId:i1,local:2,heroId:h}". The action is posted to the UI
 * thread and GameDialogs.runLoading's result is returned.
 */
package itemaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class UnInlayItemAction extends Action{ 
	
	public UnInlayItemAction(AsObject asobject) {
		super(asobject, null, null);
		_onSuccess = new UnInlayItemSuccessListener(this);
		_onFail = new UnInlayItemFailListener(this);
	}

	public static boolean doUnInlayItemAction(String selectedItemUid, int holeIndex, String ownerHeroUid){
		String op = "{itemId:"+selectedItemUid+",local:"+holeIndex+",heroId:"+ownerHeroUid+"}";
		AsObject asobject = new AsObject(op);
		final UnInlayItemAction exchangeAction = new UnInlayItemAction(asobject);
		
		GameActivity.activity.runOnUiThread(new UnInlayItemRunnable(exchangeAction));
		return GameDialogs.runLoading("正在 UnInlayItemAction operation= " + op);
	}

}
