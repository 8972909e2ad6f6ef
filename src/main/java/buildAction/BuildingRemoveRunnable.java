/*
 * Runnable whose run calls execute on its BuildingRemoveAction.
 */
package buildAction;

final class BuildingRemoveRunnable implements Runnable
{
    final BuildingRemoveAction action;

    BuildingRemoveRunnable(BuildingRemoveAction action)
    {
        this.action = action;
    }

    public void run()
    {
        this.action.execute();
    }
}
