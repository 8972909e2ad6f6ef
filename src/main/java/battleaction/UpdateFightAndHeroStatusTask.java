/*
 * Runnable wrapper whose run executes the given UpdateFightAndHeroStatusAction each time it is
 * called.
 */
package battleaction;

final class UpdateFightAndHeroStatusTask
  implements Runnable
{
  final UpdateFightAndHeroStatusAction action;

  UpdateFightAndHeroStatusTask(UpdateFightAndHeroStatusAction action)
  {
    this.action = action;
  }

  @Override
  public void run()
  {
    this.action.execute();
  }
}
