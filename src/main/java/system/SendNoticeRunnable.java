/*
 * Adapts a SendNoticeAction to Runnable so it can go wherever a Runnable is expected; run only
 * calls execute.
 */
package system;

/**
 * 发送通知活动可执行
 * 
 */
final class SendNoticeRunnable implements Runnable {
    final SendNoticeAction action;

    SendNoticeRunnable(SendNoticeAction action){
        this.action = action;
    }

    @Override
    public void run() {
        action.execute();
    }
}
