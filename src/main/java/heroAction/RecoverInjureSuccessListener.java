/*
 * Handles a successful recover-injury action by forwarding the event to ActionResultHandler with 0
 * as the second argument. It then logs success and marks loading as finished and successful.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class RecoverInjureSuccessListener implements IEventListener {


    final RecoverInjureAction recoverInjureAction;

    RecoverInjureSuccessListener(RecoverInjureAction recoverInjureAction) {
        this.recoverInjureAction = recoverInjureAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        //调用结果处理器
        ActionResultHandler.getInstance().handleActionResult(event,0);

        System.out.println(getClass().getName()+"成功");

        // Set after the result handler has run, so a finished, successful load is reported only
        // once the result is processed.
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;
    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
