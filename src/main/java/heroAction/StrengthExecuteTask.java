/*
 * Runnable wrapper whose run() calls execute() on the HeroStrengthAction passed to the
 * constructor.
 */
package heroAction;

final class StrengthExecuteTask implements Runnable {


    final HeroStrengthAction strengthAction;

    StrengthExecuteTask(HeroStrengthAction strengthAction) {
        this.strengthAction = strengthAction;
    }

    @Override
    public void run(){

        strengthAction.execute();

    }


}
