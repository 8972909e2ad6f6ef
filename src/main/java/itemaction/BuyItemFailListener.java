/*
 * Handles a failed purchase by reading an error code from the tail of the server message. Code 2
 * shows a not-enough-gold message. Any other code reloads the player's items and shows whether
 * that reload worked. Both branches leave loadSucceeded false and isLoading cleared.
 */
package itemaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

import cn.belranex.common.util.StringUtil;

class BuyItemFailListener implements IEventListener {
	final BuyItemAction buyItemAction;

	BuyItemFailListener(BuyItemAction buyaction) {
		this.buyItemAction = buyaction;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent)event;
		String msg = ae.getMessage();
		String errorMsg = this.getClass().getName()+"失败，失败原因：" + msg;
		System.out.println(errorMsg);
		// Stays 0 when the message is blank or its tail fails to parse, which sends control to the
		// reload branch.
		int errFlag = 0;
		
		if(StringUtil.isBlank(msg)){
			
		} else {
			// the error code is the last "@"-separated part of the message
			String[] strArr = msg.split("@");
			try {
				// Example: "failed@2" splits into ["failed","2"] and gives 2; a message with no
				// "@" is parsed as a whole.
				errFlag = Integer.parseInt(strArr[strArr.length - 1]);
				
			} catch (Exception e) {
				errorMsg = this.getClass().getName()+"错误码解析错误";
				System.out.println(errorMsg);
			}
		}
		
		switch (errFlag) {
		case 2:
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			GameDialogs.showMessage2("剩余金币不足以购买该物品");
			break;

		default:
			ItemsCollection[] iss = new ItemsCollection[1];
			iss[0] = GameMain.getInstance().userProfile.playerItems;
			ItemsLoader ec = new ItemsLoader(iss);
			GameDialogs.showMessage2(ec.load("物品信息加载中……"));
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			break;
		}
		
	}

	@Override
	public void postPerformEvent(DorraNoEvent xingcloudevent) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
