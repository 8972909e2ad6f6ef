/*
 * Handles a failed registration request. It shows a "registration failed" message dialog and
 * clears the owner's isWaiting and isRegistering flags; the pre and post hooks do nothing.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.tasks.net.Remoting;

class RegisterFailListener implements IEventListener {

    final GameMain owner;

    RegisterFailListener(GameMain owner) {
        this.owner = owner;
    }

    @Override
    public void performEvent(DorraNoEvent e) {
        GameDialogs.showMessageDialog(GameMain.getCanvas(), "注册失败");
        Remoting r = (Remoting) e.getTarget();
        owner.isWaiting = false;
        owner.isRegistering = false;
    }

    @Override
    public void prePerformEvent(DorraNoEvent e) {

    }

    @Override
    public void postPerformEvent(DorraNoEvent e) {

    }
}
