/*
 * Runnable whose run calls execute on its BuildingUpBeginAction.
 */
package buildAction;

final class BuildingUpBeginRunnable implements Runnable
{
    final BuildingUpBeginAction action;
    BuildingUpBeginRunnable(BuildingUpBeginAction action)
    {
        this.action = action;
    }
    final public void run()
    {
        this.action.execute();
    }
}
