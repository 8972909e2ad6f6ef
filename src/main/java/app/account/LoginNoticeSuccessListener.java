/*
 * Success listener for the login notice: logs every property of the response, then takes its
 * notice object and parses it into a fresh Notice stored in GameMain.announcement.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;

import gameEngine.GameMain;
import gameEngine.Notice;

/**
 * 登陆提示成功监听器
 */
final class LoginNoticeSuccessListener implements IEventListener {
	@SuppressWarnings({ "rawtypes", "unused" })
	public void performEvent(DorraNoEvent event) {
		Remoting remote = (Remoting) event.getTarget();
		AsObject ao = (AsObject) remote.response.getData();
		for (String key : ao.properties.keySet()) {
			System.out.println(key + "  " + ao.properties.get(key));
		}
		AsObject notice = (AsObject) ao.getProperty("notice");
		// A new Notice replaces any previous announcement before parsing; a response without a
		// notice entry hands whatever getProperty returns straight to parseFromObject.
		GameMain.announcement= new Notice("");
		GameMain.announcement.parseFromObject(notice, null);
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
