/*
 * Runnable wrapper: run() calls execute() on the HeroGrowthUpAction passed in, and does nothing
 * else.
 */
package heroAction;

final class GrowthUpExecuteTask implements Runnable {


    final HeroGrowthUpAction heroGrowthUpAction;

    GrowthUpExecuteTask(HeroGrowthUpAction heroGrowthUpAction) {
        this.heroGrowthUpAction = heroGrowthUpAction;
    }

    @Override
    public void run(){
        heroGrowthUpAction.execute();
    }
}
