/*
 * Runnable wrapper whose run executes the given FightCancelAction once per call.
 */
package battleaction;

final class FightCancelTask
  implements Runnable
{
  final FightCancelAction action;

  FightCancelTask(FightCancelAction action)
  {
    this.action = action;
  }

  @Override
  public void run()
  {
    this.action.execute();
  }
}
