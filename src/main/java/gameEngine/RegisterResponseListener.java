/*
 * Handles the response to the registration request. It marks the owner's login as succeeded and
 * then calls its loadOwnerUser; the pre and post hooks do nothing.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.net.RemotingResponse;

class RegisterResponseListener implements IEventListener {

    final GameMain owner;

    RegisterResponseListener(GameMain owner) {
        this.owner = owner;
    }

    @Override
    public void performEvent(DorraNoEvent e) {

        Remoting r = (Remoting) e.getTarget();
        RemotingResponse response = r.response;

        // The flag is set before loadOwnerUser runs, so that call already sees the login as
        // succeeded.
        owner.loginSucceeded = true;

        owner.loadOwnerUser();
    }

    @Override
    public void prePerformEvent(DorraNoEvent e) {

    }

    @Override
    public void postPerformEvent(DorraNoEvent e) {

    }
}
