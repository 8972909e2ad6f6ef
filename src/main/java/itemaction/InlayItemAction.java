/*
 * Sends an inlay request. constructParam encodes the target item, the stone slots and the hero
 * into one operation string. doInlayItemAction wraps that string in an InlayItemAction, posts
 * execute() to the UI thread and logs the operation. It returns GameDialogs.runLoading's result.
 */
package itemaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import model.item.cn.x6game.business.item.PlayerItem;

public class InlayItemAction extends Action{ 
	
	public InlayItemAction(AsObject asobject) {
		super(asobject, null, null);
		_onSuccess = new InlayItemSuccessListener(this);
		_onFail = new InlayItemFailListener(this);
	}

	/**
	 * Each slot adds its uid, or nothing if it is null, joined by "|" with "," after the last.
	 * Example: item "s", slots [A(u1), null, B(u3)] and hero "h" give
	 * "{itemId:s,stones:u1||u3,heroId:h}".
	 */
	private static String constructParam(String selectedItem,
			PlayerItem[] playeritems, String heroId){
		String stones = "";
		String operation = "{itemId:"+ selectedItem +",stones:";
		for(int i = 0; i < playeritems.length; i++){
			stones = operation + (playeritems[i] == null ? "" : playeritems[i].getUid());
			if(i < playeritems.length-1) {
				stones += "|";
			} else {
				stones += ",";
			}
			operation = stones;
		}
		stones = operation+"heroId:"+heroId+"}";
		return stones;
	}

	public static boolean doInlayItemAction(String selectedItem,
			PlayerItem[] playeritems, String heroId){

		String op = constructParam(selectedItem, playeritems, heroId);
		
		AsObject asobject = new AsObject(op);
		final InlayItemAction action = new InlayItemAction(asobject);
		
		GameActivity.activity.runOnUiThread(new InlayItemRunnable(action));
		System.out.println("operation = "+op);
		return GameDialogs.runLoading("正在 InlayItemAction operation= " + op);
	}

}
