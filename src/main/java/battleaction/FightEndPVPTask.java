/*
 * Runnable wrapper whose run executes the given FightEndPVPAction once per call.
 */
package battleaction;

final class FightEndPVPTask
  implements Runnable
{
  final FightEndPVPAction action;

  FightEndPVPTask(FightEndPVPAction action)
  {
    this.action = action;
  }

  @Override
  public void run()
  {
    this.action.execute();
  }
}
