/*
 * Runnable that calls execute() on one island action when the UI thread runs it.
 */
package buildAction;

final class IslandBuildExecutor implements Runnable
{
	final IslandBuildAction action;
	
	IslandBuildExecutor(IslandBuildAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
