/*
 * Runnable wrapper whose run executes the given EnterShipAction.
 */
package battleaction;

final class EnterShipTask
  implements Runnable
{
  final EnterShipAction action;

  EnterShipTask(EnterShipAction action)
  {
    this.action = action;
  }

  @Override
  public void run()
  {
    this.action.execute();
  }
}
