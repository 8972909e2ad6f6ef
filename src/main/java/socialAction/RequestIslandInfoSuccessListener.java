/*
 * Turns a successful island-info reply into model objects for the friend's profile. Two lists are
 * read from the reply's "items" object. Each "added" entry is parsed by its className into a
 * PlayerBuilding or PlayerIsland and added to the action's friendUserProfile. Each "updated" entry
 * is passed to the cached ActionResultHandler. FriendLoader's flags are then set to ok and not
 * loading.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.ActionResultHandler;
import gameEngine.FriendLoader;

import java.util.ArrayList;

import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.island.PlayerIsland;

/**
 * 请求好友的岛信息成功
 * 
 */
class RequestIslandInfoSuccessListener implements IEventListener {
	final RequestIslandInfoAction action;

	RequestIslandInfoSuccessListener(RequestIslandInfoAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		AsObject obj = (AsObject) ae.getData();
		// The reply must contain an "items" object; if it does not, itemsChanges is null, the next
		// line throws, and the FriendLoader flags are left unchanged.
		AsObject itemsChanges = (AsObject) obj.getProperty("items");
		ArrayList addedItems = (ArrayList) itemsChanges.getProperty("added");
		if (addedItems != null) {
			for (int i = 0; i < addedItems.size(); i++) {
				AsObject entityData = (AsObject) addedItems.get(i);

				// Every added entry must carry a className, or toString throws; entries whose
				// class name is neither of the two below are skipped.
				String clsName = entityData.getProperty("className").toString();
				if (clsName.equals("PlayerBuilding")) {
					PlayerBuilding pb = new PlayerBuilding(
							"Building-11");
					pb.parseFromObject(entityData, null);
					this.action.friendUserProfile.playerBuildings.addItem(pb);

				} else if (clsName.equals("PlayerIsland")) {
					PlayerIsland pi = new PlayerIsland(null);
					pi.parseFromObject(entityData, null);

					this.action.friendUserProfile.playerIslands.addItem(pi);
				}
			}
		}

		ArrayList updatedItems = (ArrayList) itemsChanges
				.getProperty("updated");
		if (updatedItems != null) {
			System.out.println("update");
			for (int i = 0; i < updatedItems.size(); i++) {
				AsObject entityData = (AsObject) updatedItems.get(i);
				// Updated entries are handled through the static cachedInstance with argument 1
				// rather than through getInstance(), so cachedInstance must already be set.
				ActionResultHandler.cachedInstance.handleItemData(entityData, 1);
			}
		}
		FriendLoader.profileOk = true;
		FriendLoader.profileLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
