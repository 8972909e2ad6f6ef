/*
 * Runnable wrapper whose run() calls execute() on the EquipItemAction given to its constructor.
 */
package heroAction;

final class EquipExecuteTask implements Runnable {


    final EquipItemAction equipItemAction;

    EquipExecuteTask(EquipItemAction equipItemAction) {
        this.equipItemAction = equipItemAction;
    }


    @Override
    public void run(){

        equipItemAction.execute();
    }
}
