/*
 * Sends a power and polity point assignment, plus an optional list of item ids. constructParam
 * builds a brace-wrapped text that becomes the AsObject params. doAssignPointAndInlayAction then
 * posts the action to the UI thread and blocks in GameDialogs.runLoading until one of the
 * listeners clears isLoading, returning that call's result.
 */
package masteraction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import java.util.Iterator;
import java.util.List;

public class AssignPointAndInlayAction extends Action{
	public AssignPointAndInlayAction(AsObject response) {
		super(response, null, null);
		_onSuccess = new AssignPointAndInlaySuccessListener(this);
		_onFail = new AssignPointAndInlayFailListener(this);
	}

	/**
	 * Example: power 3, polity 2 and items ["a","b"] give "{power:3,polity:2,items:a|b}". An empty
	 * list gives "{power:3,polity:2}". A null list throws on size().
	 */
	private static String constructParam(int power, int polity, List<String> itemIds){
		StringBuffer parambuf = new StringBuffer("{power:" + power
				 +",polity:" + polity);
		if( itemIds.size() > 0){
			parambuf.append(",items:");
			Iterator<String> iter = itemIds.iterator();
			while(iter.hasNext()){
				parambuf.append(iter.next());
				if(iter.hasNext()){
					parambuf.append("|");//最后面没有该符号
				}
			}
		}
		parambuf.append('}');
		return parambuf.toString();
	}
	public static boolean doAssignPointAndInlayAction(int power, int polity, List<String> itemIds) {
		String operation = constructParam(power, polity, itemIds);
		System.out.println("operation = " + operation);
		AsObject params = new AsObject(operation);
		
		AssignPointAndInlayAction action = new AssignPointAndInlayAction(params);
		GameActivity.instance.runOnUiThread(new AssignPointAndInlayRunnable(action));
		//在UI进程中等待动作结束，但并不是结束于UI主线程中
		return GameDialogs.runLoading("正在 AssignPointAndInlayAction operation= " + operation);
	}

}
