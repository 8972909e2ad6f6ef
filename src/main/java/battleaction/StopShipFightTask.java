/*
 * Runnable wrapper whose run executes the given StopShipFightAction once per call.
 */
package battleaction;

final class StopShipFightTask
  implements Runnable
{
  final StopShipFightAction action;

  StopShipFightTask(StopShipFightAction action)
  {
    this.action = action;
  }

  @Override
  public void run()
  {
    this.action.execute();
  }
}
