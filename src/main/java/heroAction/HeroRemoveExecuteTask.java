/*
 * Runnable wrapper that calls execute() on the HeroRemoveAction it holds each time run() is
 * invoked.
 */
package heroAction;

final class HeroRemoveExecuteTask implements Runnable {

    final HeroRemoveAction heroRemoveAction;

    HeroRemoveExecuteTask(HeroRemoveAction heroRemoveAction) {
        this.heroRemoveAction = heroRemoveAction;
    }

    @Override
    public void run() {
        heroRemoveAction.execute();
    }
}
