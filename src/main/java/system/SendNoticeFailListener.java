/*
 * Handles a failed send-notice request. It reads an integer error code from the text after the
 * last "@" in the failure message and branches on it. Code 1 shows a fixed channel-busy message,
 * and code 2 reloads the player's items. Any other code, including an unparsed one, shows the raw
 * message. Every branch ends GameDialogs loading as failed.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import cn.belranex.common.util.StringUtil;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

/**
 * 发送通知失败时触发，按消息末尾"@"后的错误码处理
 *
 */
class SendNoticeFailListener implements IEventListener {

    final SendNoticeAction action;

    SendNoticeFailListener(SendNoticeAction action){
        this.action = action;
    }

    @Override
    public void performEvent(DorraNoEvent arg0) {
    	
    	ActionEvent ae = (ActionEvent) arg0;
    	String message = ae.getMessage();
    	String errMsg = this.getClass().getName() + "失败，失败原因：" + message;
		System.out.println(errMsg);
		
        // errId stays 0 for a blank message or a last segment that is not an integer, which sends
        // it to the default branch.
        int errId = 0;
        
    	if (!StringUtil.isBlank(message)) {
    		// Example: "busy@1" splits into ["busy","1"] and gives errId 1. A message with no "@"
    		// is parsed whole, so "2" alone gives 2.
    		String[] arr = message.split("@");
    		try {
				errId = Integer.parseInt(arr[arr.length - 1]);
			} catch (Exception e) {
				errMsg = this.getClass().getName() + "错误码解析错误";
				System.out.println(errMsg);
			}
		}
    	
    	switch (errId) {
			
			case 1:
				GameDialogs.loadSucceeded = false;
				GameDialogs.isLoading = false;
				GameDialogs.showMessage2("频道被占用，请2分钟后再做尝试。");
				break;
				
			case 2:
				// Case 2 starts an ItemsLoader over the player's item collection before clearing
				// the flags, and shows no error text.
				ItemsCollection[] collections = {GameMain.getInstance().userProfile.playerItems};
				new ItemsLoader(collections).load("物品信息加载中……");
				GameDialogs.loadSucceeded = false;
				GameDialogs.isLoading = false;
				break;
				
			default:
				GameDialogs.loadSucceeded = false;
				GameDialogs.isLoading = false;
				// The default branch shows the whole message as received, including any "@"
				// suffix.
				GameDialogs.showMessage2(message);
				break;
		}
    }

    @Override
    public void postPerformEvent(DorraNoEvent arg0) {

    }

    @Override
    public void prePerformEvent(DorraNoEvent arg0) {

    }

}
