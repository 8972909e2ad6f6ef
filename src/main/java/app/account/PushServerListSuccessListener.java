/*
 * Success listener for the server list: rebuilds GameMain.serverList from the response's server
 * array, rewriting each game server URL through GameMain.resolveUrl when GameMain.isGameServerUrl
 * accepts it, then sets pushCompleted and clears pushing.
 */
package app.account;

import android.util.Log;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;

import gameEngine.GameMain;
import gameEngine.Server;

import java.util.ArrayList;

/**
 * 服务器列表获取成功监听器
 */
 final class PushServerListSuccessListener implements IEventListener {
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void performEvent(DorraNoEvent event) {
		Log.i("action", "PushServerListService success");
		Remoting remote = (Remoting) event.getTarget();
		AsObject ao = (AsObject) remote.response.getData();
		ArrayList list = (ArrayList) ao.getProperty("server");
		int i;
		int icount = list.size();
		GameMain.serverList.clear();// 遍历列表前先清空已有的列表
		Server server = null;
		for (i = 0; i < icount; i++) {
			// Each entry gets a new Server parsed from its own object, so entries share no state.
			server = new Server(null);
			AsObject obj = (AsObject) list.get(i);
			server.parseFromObject(obj, null);
			
			String serverURL = server.getGameServerURL();
			// Only URLs that isGameServerUrl accepts are rewritten; all others are stored exactly
			// as parsed.
			if(GameMain.isGameServerUrl(serverURL))
			{
				serverURL = GameMain.resolveUrl(serverURL);
				server.setGameServerURL(serverURL);
			}

				
			GameMain.serverList.add(server);
			Log.i("server", "name: " + server.getServerName() + ", url = "
					+ server.getGameServerURL());
		}
		// The status flags change only after every entry has been added to the list.
		PushServerListService.pushCompleted = true;
		PushServerListService.pushing = false;

	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
