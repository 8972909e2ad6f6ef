/*
 * Runnable wrapper whose run executes the given FightBeginPVEAction.
 */
package battleaction;

final class FightBeginPVETask
  implements Runnable
{
  final FightBeginPVEAction action;

  FightBeginPVETask(FightBeginPVEAction action)
  {
    this.action = action;
  }

  @Override
  public void run()
  {
    this.action.execute();
  }
}
