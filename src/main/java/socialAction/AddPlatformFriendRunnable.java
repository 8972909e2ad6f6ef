/*
 * Runnable posted by QQAddPlatformFriendAction; run executes action, the newly built request,
 * while owner holds the instance that built it.
 */
package socialAction;

class AddPlatformFriendRunnable implements Runnable {
    final QQAddPlatformFriendAction action;
    final QQAddPlatformFriendAction owner;

    AddPlatformFriendRunnable(QQAddPlatformFriendAction ownerAction, QQAddPlatformFriendAction platformFriendAction) {
        owner = ownerAction;
        action = platformFriendAction;
    }

    public void run() {
        action.execute();
    }
}
