/*
 * Runnable that calls execute() on one inlay action when the UI thread runs it.
 */
package buildAction;

final class BuildingInlayExecutor implements Runnable
{
	final BuildingInlayAction action;
	
	BuildingInlayExecutor(BuildingInlayAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
