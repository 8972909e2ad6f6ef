/*
 * Sends the request to construct a building on one of the player's islands, then waits on a
 * loading dialog for the answer. buildByAction finds the island in the user profile, builds the
 * request and hands a BuildingBuildExecutor to the UI thread. The listeners set in the constructor
 * report the result through GameDialogs. newPlayBuilding is shared with those listeners.
 */
package buildAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameMain;
import gameEngine.GameDialogs;

import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.island.PlayerIsland;
import model.user.UserProfile;

public class BuildingBuildAction extends Action
{
	// 新建的建筑
	public static PlayerBuilding newPlayBuilding;

	public BuildingBuildAction(AsObject params)
	{
		// The listeners take this, which cannot be passed inside the super call, so they are
		// assigned to the inherited fields after it.
		super(params, null, null);
		_onSuccess = new BuildingBuildSuccessListener(this);
		_onFail = new BuildingBuildFailListener(this);
	}
	
	/**
	 * 执行建造建筑的协议
	 * buildingId 建筑编号，local 建造地点，islandId 岛屿编号
	 */
	public static boolean buildByAction(int buildingId, int local,int islandId)
	{	
		String itemId = "Building-" + buildingId ;
		
		UserProfile myProfile = GameMain.getInstance().userProfile;
		PlayerIsland currentIsland = null;
		PlayerIsland island;

		// Matches on the number after the dash in each island's item id, e.g. "Island-2" gives 2.
		// An id with no dash, or with a non-numeric suffix, throws instead of being skipped.
		for(int i=0; i<myProfile.playerIslands.size();i++){
			island = (PlayerIsland) myProfile.playerIslands.getItemAt(i);
			if(Integer.parseInt(island.getItemId().split("-")[1])==islandId)
			{
				currentIsland = island;
				break;
			}
		}

		// When no island matches, nothing is sent and false is returned.
		if(currentIsland == null)
			return false;
		
		AsObject params; 
		System.out.println("{itemId:" + itemId+",local:" + local+",currentIsland.getUid():" + currentIsland.getUid() + "}");
		// The server receives the island's uid, not the islandId argument used for the lookup.
		params = new AsObject("{itemId:" + itemId+",local:" + local+",islandId:" + currentIsland.getUid() + "}");
		BuildingBuildAction act = new BuildingBuildAction(params);
		BuildingBuildExecutor exec = new BuildingBuildExecutor(act);
		GameActivity.activity.runOnUiThread(exec);
	    
	    // Returns whatever runLoading reports; the listeners set loadSucceeded and clear isLoading
	    // when the server answers.
	    boolean bSucess = GameDialogs.runLoading("\u6b63\u5728\u5efa\u9020\u5efa\u7b51");

		return  bSucess;
	}
	
	
}
