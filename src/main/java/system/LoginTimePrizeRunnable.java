/*
 * Adapts a LoginTimePrizeAction to Runnable so it can go wherever a Runnable is expected; run only
 * calls execute.
 */
package system;

/**
 * 登录奖励领取活动可执行
 *
 */
final class LoginTimePrizeRunnable implements Runnable {

    final LoginTimePrizeAction action;

    LoginTimePrizeRunnable(LoginTimePrizeAction action){
        this.action = action;
    }

    @Override
    public void run() {
        action.execute();
    }

}
