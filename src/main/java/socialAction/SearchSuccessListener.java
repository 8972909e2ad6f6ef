/*
 * Handles a successful friend search. Each "@"-separated string in the reply's "search" list is
 * split into fields, given one extra empty field at the end, and appended to
 * GameDialogs.searchResults. The load is then marked as finished and successful.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

import java.util.ArrayList;

/**
 * 查找好友
 * 
 */
class SearchSuccessListener implements IEventListener {
	final SearchAction action;

	SearchSuccessListener(SearchAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		AsObject obj = (AsObject) ae.getData();

		ArrayList searchList = (ArrayList) obj.getProperty("search");//搜索结果列表
		if (searchList != null) {
			for (int i = 0; i < searchList.size(); i++) {
				String[] targets = ((String) searchList.get(i)).split("@");
				if (targets != null) {
					// Each stored array is one slot longer than the split result, with the last
					// slot set to "". For example "a@b" becomes {"a", "b", ""}, one field more
					// than the push-player listener stores for the same string.
					String[] temp = new String[targets.length + 1];
					System.arraycopy(targets, 0, temp, 0, targets.length);
					temp[targets.length] = "";
					GameDialogs.searchResults.add(temp);
				}
			}
		}
		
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
