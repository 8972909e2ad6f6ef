/*
 * Runnable wrapper whose run() calls execute() on the RecoverInjureAction given to its
 * constructor.
 */
package heroAction;

final class RecoverInjureExecuteTask implements Runnable {


    final RecoverInjureAction recoverInjureAction;

    RecoverInjureExecuteTask(RecoverInjureAction recoverInjureAction) {
        this.recoverInjureAction = recoverInjureAction;
    }

    @Override
    public void run(){
        recoverInjureAction.execute();

    }
}
