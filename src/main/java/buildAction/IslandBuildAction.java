/*
 * Asks the server to add an island and shows a loading dialog while the action runs on the UI
 * thread through IslandBuildExecutor. addPlayerIsland records the requested number in a static
 * field and builds the item id from it. The loading result is not returned, so the outcome is seen
 * only through the listeners.
 */
package buildAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class IslandBuildAction extends Action
{
	public static final int 主岛ID = 1;
	public static final int 第一分岛ID = 2;
	public static final int 第二分岛ID = 3;
	private static int currentIslandBuilding = 0;
	
	public IslandBuildAction(AsObject params)
	{
		super(params, null, null);
		_onSuccess = new IslandBuildSuccessListener(this);
		_onFail = new IslandBuildFailListener(this);
	}
	
	public static void addPlayerIsland(int islandBuilding)
	{
		currentIslandBuilding = islandBuilding;
		// For example, 2 gives itemId Island-2, the same form that BuildingBuildAction parses back
		// into an island number.
		String itemId = "Island-" + islandBuilding ;

		AsObject params = new AsObject("{itemId:" + itemId + "}");
		System.out.println("{itemId:" + itemId +"}");
		IslandBuildAction act = new IslandBuildAction(params);// AsObject 类型的参数
		IslandBuildExecutor exec = new IslandBuildExecutor(act);
	
		GameActivity.activity.runOnUiThread(exec);
		//显示加载对话框
		GameDialogs.runLoading("\u6b63\u5728\u5efa\u9020\u5c9b\u5c7f");
	}
	
	
}
