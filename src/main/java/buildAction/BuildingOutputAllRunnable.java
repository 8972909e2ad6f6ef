/*
 * Runnable whose run calls execute on its BuildingOutputAllAction.
 */
package buildAction;

final class BuildingOutputAllRunnable implements Runnable
{
    final BuildingOutputAllAction action;

    BuildingOutputAllRunnable(BuildingOutputAllAction action)
    {
        this.action = action;
    }

    public void run()
    {
        this.action.execute();
    }
}
