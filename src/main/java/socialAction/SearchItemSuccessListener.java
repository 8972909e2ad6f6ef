/*
 * Handles a successful item search. Each string in the reply's "search" list is split on "@" and
 * the resulting arrays are appended to GameDialogs.exchangeTargets. Success is then logged and the
 * load is marked as finished and successful. The code matches the push-player listener but fills
 * exchangeTargets instead of searchResults.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

import java.util.ArrayList;

/**
 * 搜索物品结果处理类
 * 
 */
class SearchItemSuccessListener implements IEventListener {
	final SearchItemAction action;

	SearchItemSuccessListener(SearchItemAction action) {
		this.action = action;
	}

	/**
	 * 1.搜索成功，设置搜索到的信息
	 * 2.设置加载完成标志
	 */
	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		AsObject obj = (AsObject) ae.getData();

		// Without a "search" property no targets are added, but success is still reported below.
		ArrayList searchList = (ArrayList) obj.getProperty("search");// 搜索结果列表
		if (searchList != null) {
			for (int i = 0; i < searchList.size(); i++) {
				String[] targets = ((String) searchList.get(i)).split("@");

				if (targets != null) {
					GameDialogs.exchangeTargets.add(targets);
				}
			}
		}

		System.out.println(getClass().getName() + "成功");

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
