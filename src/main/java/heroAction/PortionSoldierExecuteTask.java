/*
 * Runnable wrapper: each run() call invokes execute() on the PortionSoldierAction held in the
 * final field.
 */
package heroAction;

final class PortionSoldierExecuteTask implements Runnable {


    final PortionSoldierAction portionSoldierAction;

    PortionSoldierExecuteTask(PortionSoldierAction portionSoldierAction) {
        this.portionSoldierAction = portionSoldierAction;
    }


    @Override
    public void run(){
        portionSoldierAction.execute();
    }
}
