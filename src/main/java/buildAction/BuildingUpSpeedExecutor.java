/*
 * Runnable that calls execute() on one speed-up action when the UI thread runs it.
 */
package buildAction;

final class BuildingUpSpeedExecutor implements Runnable
{
	final BuildingUpSpeedAction action;
	
	BuildingUpSpeedExecutor(BuildingUpSpeedAction action) {
		this.action = action;
	}

	@Override
	public void run()
	{
		action.execute();
	}

}
