/*
 * Runnable that calls execute() on one upgrade-finish action when the UI thread runs it.
 */
package buildAction;

final class BuildingUpFinishExecutor implements Runnable
{
	final BuildingUpFinishAction action;
	
	BuildingUpFinishExecutor(BuildingUpFinishAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
	
}
