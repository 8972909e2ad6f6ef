package system;

/**
 * Calls execute on the wrapped MAC sync action once doSyncMacAction has posted it.
 */
final class SyncMacRunner implements Runnable {
	
	final SyncMacAction action;

	SyncMacRunner(SyncMacAction action2) {
		action = action2;
	}

	public void run() {
		action.execute();
	}
}
