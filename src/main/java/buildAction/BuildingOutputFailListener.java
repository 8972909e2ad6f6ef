/*
 * Handles a failed single-building harvest. It shows and logs the error, clears the building
 * logic's harvested flag, and branches on the static asynchronous flag. A synchronous request
 * reloads buildings and items, rebinds two building kinds to their fresh records and reports the
 * reload result. An asynchronous request just calls setResourceReady(1). Both paths clear the
 * loading flags and set asynchronous back to true.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

import model.item.cn.x6game.business.building.PlayerBuilding;
import model.user.UserProfile;

class BuildingOutputFailListener implements IEventListener
{
    final BuildingOutputAction action;
    BuildingOutputFailListener(BuildingOutputAction action)
    {
        this.action = action;
    }
    public void prePerformEvent(DorraNoEvent event)
    {

    }

    public void performEvent(DorraNoEvent event)
    {
        ActionEvent e = (ActionEvent)event;
        // Integer event data is logged as a timeout code.
        if(event.getData() instanceof Integer)
        {
            int i = (Integer)event.getData();
            System.out.println("超时错误int=  "+i);
        }
        GameDialogs.setMessage(e.getMessage());
        System.out.println(this.getClass().getName()+"  收获失败!!!!");
        System.out.println(this.getClass().getName() + " 失败原因: " + e.getMessage());
        this.action.playerBuildingLogic.harvested = false;
        // asynchronous is static and shared by every BuildingOutputAction, and both harvest
        // listeners reset it to true, so a synchronous request has to set it false every time.
        if(!BuildingOutputAction.asynchronous)
        {
            // Reload buildings and items from the server to resync local state
            UserProfile loader1 = GameMain.getInstance().userProfile;
            ItemsCollection[] loader = new ItemsCollection[] {loader1.playerBuildings, loader1.playerItems};
             ItemsLoader loader2 = new ItemsLoader(loader);
            // The failure is flagged while the blocking reload runs.
            GameDialogs.setActionFailed(true);
            // load returns whether the reload succeeded; the rebinding below runs only then.
            boolean success = loader2.load("建筑、物品信息加载中……");
            String buildingItemId;
            if(success)
            {
                buildingItemId = this.action.playerBuildingLogic.building.getItemId();
                // For these two item ids, the logic is rebound to the reloaded building with the
                // same item id and island. The loop does not stop at a match, so the last match
                // wins.
                if(buildingItemId.equals("Building-7") || buildingItemId.equals("Building-6"))
                {
                    String islandId = this.action.playerBuildingLogic.building.getIslandId();
                    for(int i = 0; i < GameMain.getInstance().userProfile.playerBuildings.size(); i++)
                    {
                        PlayerBuilding playerBuilding = (PlayerBuilding)GameMain.getInstance().userProfile.playerBuildings.getItemAt(i);
                        if(playerBuilding.getItemId().equals(buildingItemId) && playerBuilding.getIslandId().equals(islandId))
                        {
                            this.action.playerBuildingLogic.bind(playerBuilding);
                        }
                    }
                }
            }
            GameDialogs.setReloadSucceeded(success);
        }
        else
        {
            // Only the asynchronous path calls setResourceReady.
            GameMain.setResourceReady(1);
        }
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
        BuildingOutputAction.asynchronous = true;
    }

    public void postPerformEvent(DorraNoEvent event)
    {

    }

}
