/*
 * Success listener for the pretreatment request: reads the response's pretreatment object and
 * copies its fields into GameMain statics, then clears needsReload and logs. Numbers arrive as
 * strings and are parsed here.
 */
package app.account;

import android.util.Log;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;

import gameEngine.GameMain;

/**
 * 预处理成功监听器
 */
final class PretreatmentSuccessListener implements IEventListener {
	@SuppressWarnings({ "rawtypes", "unused" })
	public void performEvent(DorraNoEvent event) {
		Remoting remote = (Remoting) event.getTarget();
		AsObject ao = (AsObject) remote.response.getData();
		AsObject pretreatment = (AsObject) ao.getProperty("pretreatment");
		// Integer.parseInt throws NumberFormatException if a version field is missing or not a
		// whole number, which stops the listener before needsReload is cleared.
		GameMain.clientVersionA = Integer.parseInt(pretreatment
				.getStringProperty("lowestClientVersion"));

		GameMain.clientTagA = pretreatment.getStringProperty("curClientAddress");
		GameMain.clientVersionB = Integer.parseInt(pretreatment
				.getStringProperty("curClientVersion"));
		GameMain.clientVersionC = Integer.parseInt(pretreatment
				.getStringProperty("latestClientVersion"));
		GameMain.clientTagB = pretreatment
				.getStringProperty("latestClientVersionAddress");
		// Boolean.parseBoolean gives true only for the text true in any letter case; a missing or
		// other value gives false, so entry and registration then read as off.
		GameMain.canEnter = Boolean.parseBoolean(pretreatment
				.getStringProperty("canLogin"));
		GameMain.canRegister = Boolean.parseBoolean(pretreatment
				.getStringProperty("canRegister"));
		GameMain.needsReload = false;
		Log.i("action", "PretreatmentService success");
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
