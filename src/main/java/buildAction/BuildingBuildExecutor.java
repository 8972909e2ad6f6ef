/*
 * Runnable that calls execute() on one build action when the UI thread runs it.
 */
package buildAction;

final class BuildingBuildExecutor implements Runnable
{
	final BuildingBuildAction action;
	
	BuildingBuildExecutor(BuildingBuildAction action) {
		this.action = action;
	}
	
	@Override
	public void run() {
		action.execute();
	}

}
