/*
 * Runnable wrapper whose run() calls execute() on the UnEquipItemAction given to its constructor.
 */
package heroAction;

final class UnEquipExecuteTask implements Runnable {


    final UnEquipItemAction unEquipItemAction;

    UnEquipExecuteTask(UnEquipItemAction unEquipItemAction) {
        this.unEquipItemAction = unEquipItemAction;
    }



    @Override
    public void run(){

        unEquipItemAction.execute();
    }
}
