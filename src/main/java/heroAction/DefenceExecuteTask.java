/*
 * Runnable wrapper whose run() just calls execute() on the HeroDefenceAction passed to its
 * constructor.
 */
package heroAction;

final class DefenceExecuteTask implements Runnable {


    final HeroDefenceAction defenceAction;

    DefenceExecuteTask(HeroDefenceAction defenceAction) {
        this.defenceAction = defenceAction;
    }

    @Override
    public void run(){
        defenceAction.execute();

    }
}
