/*
 * When a shop list request fails, logs the reason, resets the next refresh time, and clears
 * RequestShopAction.isWaiting. That flag was set true by doRequestShopAction before it posted the
 * request.
 */
package mall;

import android.util.Log;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

class RequestShopFailListener implements IEventListener {
	final RequestShopAction action;
	
	
	RequestShopFailListener(RequestShopAction action){
		this.action = action;
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {

	}
	
	@Override
	public void performEvent(DorraNoEvent event) {
		String message =  "RequestShopAction fail reason:" + ((ActionEvent)event).getMessage();
		Log.d("action", message);
		System.out.println(message);
		
		// -1 means no refresh is scheduled; only a later successful request sets a real time.
		RequestShopAction.nextRefreshTimeMillis = -1;//下一个刷新还没设置，暂时为-1
		RequestShopAction.isWaiting = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

}
