/*
 * Runnable that executes a fresh CheckPVPAction, built with empty parameters, on each run.
 */
package battleaction;

import com.dorrano.items.spec.AsObject;

final class CheckPVPStartTask
  implements Runnable
{
  @Override
  public void run()
  {
    AsObject params = new AsObject();
    CheckPVPAction checkAction = new CheckPVPAction(params);
    checkAction.execute();
  }
}
