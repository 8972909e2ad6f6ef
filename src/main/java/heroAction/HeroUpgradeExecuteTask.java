/*
 * Runnable wrapper whose run() calls execute() on the HeroUpgradeAction passed to the constructor.
 */
package heroAction;

final class HeroUpgradeExecuteTask implements Runnable {

    final HeroUpgradeAction heroUpgradeAction;

    HeroUpgradeExecuteTask(HeroUpgradeAction heroUpgradeAction) {
        this.heroUpgradeAction = heroUpgradeAction;
    }

    @Override
    public void run() {
        heroUpgradeAction.execute();
    }
}
