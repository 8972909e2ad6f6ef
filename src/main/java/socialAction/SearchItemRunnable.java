/*
 * Wraps the item-search action so its execute method can run as a Runnable task.
 */
package socialAction;

/**
 * 搜索物品
 * 
 */
final class SearchItemRunnable implements Runnable {

	final SearchItemAction action;

	SearchItemRunnable(SearchItemAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
