/*
 * Runnable that calls execute() on one upgrade-cancel action when the UI thread runs it.
 */
package buildAction;

final class BuildingUpCancelExecutor implements Runnable
{
	final BuildingUpCancelAction action;
	
	BuildingUpCancelExecutor(BuildingUpCancelAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}

}
