/*
 * Runnable wrapper whose run() calls execute() on the RecoverInjureAllAction supplied when the
 * task was created.
 */
package heroAction;

final class RecoverInjureAllExecuteTask implements Runnable {


    final RecoverInjureAllAction recoverInjureAllAction;

    RecoverInjureAllExecuteTask(RecoverInjureAllAction recoverInjureAllAction) {
        this.recoverInjureAllAction = recoverInjureAllAction;
    }

    @Override
    public void run(){
        recoverInjureAllAction.execute();

    }
}
