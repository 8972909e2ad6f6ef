/*
 * Adapts a PlayerRenameAction to Runnable so it can go wherever a Runnable is expected; run only
 * calls execute.
 */
package system;

/**
 * 设置玩家名及性别活动可执行
 * 
 */
final class PlayerRenameRunnable implements Runnable {
    
	final PlayerRenameAction action;

	PlayerRenameRunnable(PlayerRenameAction action){
		this.action = action;
	}
	
    @Override
    public void run() {
    	action.execute();
    }
}
