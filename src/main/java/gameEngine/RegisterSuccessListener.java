/*
 * Handles successful registration. It shows a "registration succeeded" dialog, sets isWaiting and
 * clears isRegistering on the owner, and reports a register event under login_and_register to
 * CloudAnalytic.
 */
package gameEngine;

import com.dorrano.analytic.CloudAnalytic;
import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class RegisterSuccessListener implements IEventListener {

    final GameMain owner;

    RegisterSuccessListener(GameMain owner) {
        this.owner = owner;
    }

    @Override
    public void performEvent(DorraNoEvent e) {
        GameDialogs.showMessageDialog(GameMain.getCanvas(), "注册成功");
        // Unlike RegisterFailListener, which clears isWaiting, this sets it to true.
        owner.isWaiting = true;
        owner.isRegistering = false;
        CloudAnalytic.instance().trackEvent(GameActivity.instance, "count", "login_and_register", "register", "", "", "", "", 1);
    }

    @Override
    public void prePerformEvent(DorraNoEvent e) {

    }

    @Override
    public void postPerformEvent(DorraNoEvent e) {

    }
}
