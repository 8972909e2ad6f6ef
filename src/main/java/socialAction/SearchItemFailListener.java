/*
 * Handles a failed item search. The server message is passed to GameDialogs for display and logged
 * twice, once as a plain failure line and once with the reason. GameDialogs is then marked as
 * finished loading without success.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

/**
 * 搜索物品结果处理类
 * 
 */
class SearchItemFailListener implements IEventListener {

	final SearchItemAction action;

	SearchItemFailListener(SearchItemAction action) {
		this.action = action;
	}

	/**
	 * 1.设置失败信息
	 * 2.设置失败标志
	 */
	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		GameDialogs.setMessage(ae.getMessage());
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + ae.getMessage());

		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
