/*
 * Runnable that calls execute() on one output action when the UI thread runs it.
 */
package buildAction;

final class BuildingOutputExecutor implements Runnable
{
	final BuildingOutputAction action;
	
	BuildingOutputExecutor(BuildingOutputAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
