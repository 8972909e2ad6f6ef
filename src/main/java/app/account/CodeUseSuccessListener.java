/*
 * Success listener for code-use requests: it reads the response payload from the event's Remoting
 * target, prints every property and then a marker line.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;

/**
 * 读取兑换码使用成功监听器
 */
final class CodeUseSuccessListener implements IEventListener {
	@SuppressWarnings({ "rawtypes" })
	public void performEvent(DorraNoEvent event) {
		Remoting remote = (Remoting) event.getTarget();
		AsObject ao = (AsObject) remote.response.getData();
		// Each key and value of the response object is printed for logging; an empty object prints
		// nothing but the marker.
		for (String key : ao.properties.keySet()) {
			System.out.println(key + "  " + ao.properties.get(key));
		}
		System.out.println("onCodeUseServiceSuccess");
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
