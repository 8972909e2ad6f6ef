/*
 * Adapts a LoginDataAction to Runnable so it can go wherever a Runnable is expected; run only
 * calls execute.
 */
package system;

/**
 * 登录数据加载活动可执行
 * 
 */
final class LoginDataRunnable implements Runnable {
	
	final LoginDataAction action;
	
	LoginDataRunnable(LoginDataAction action){
		this.action = action;
	}
	
    @Override
    public void run() {

    	action.execute();
    }
    
}
