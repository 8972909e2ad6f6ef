/*
 * Handles the reply to a push-player request. Each string in the reply's "search" list is split on
 * "@" into a field array and appended to GameDialogs.searchResults. The load is then marked as
 * finished and successful. Results are only appended; nothing here clears earlier entries.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

import java.util.ArrayList;

/**
 * 推送玩家结果处理类
 * 
 */
class PushPlayerResultListener implements IEventListener {
	final PushPlayerAction action;

	PushPlayerResultListener(PushPlayerAction action) {
		this.action = action;
	}

	/**
	 * 1.设置搜索到的信息
	 * 2.设置加载完成标志
	 */
	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		AsObject obj = (AsObject) ae.getData();
		// If the reply has no "search" property this is null and the loop is skipped, yet the
		// flags below still report success.
		ArrayList searchList = (ArrayList) obj.getProperty("search");// 搜索结果列表
		if (searchList != null) {
			for (int i = 0; i < searchList.size(); i++) {
				// Each entry must be a String or the cast throws ClassCastException; for example
				// "a@b@c" becomes {"a", "b", "c"}.
				String[] targets = ((String) searchList.get(i)).split("@");

				if (targets != null) {
					GameDialogs.searchResults.add(targets);
				}
			}
		}

		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
