// Stand-in for the client SDK's player action base (com.dorrano.users.actions), written from the game's callers.
package com.dorrano.users.actions;

import com.dorrano.core.Config;
import com.dorrano.event.EventDispatcher;
import com.dorrano.event.IEventListener;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.net.RemotingResponse;

/**
 * A player's move. execute() sends {name: the simple class name, params} and returns at once; the
 * result comes later on a worker thread: code 200 to _onSuccess, anything else to _onFail, each with an
 * ActionEvent.
 */
public class Action {
	protected AsObject params;
	protected IEventListener _onSuccess;
	protected IEventListener _onFail;

	public Action(AsObject params, IEventListener onSuccess, IEventListener onFail) {
		this.params = params;
		this._onSuccess = onSuccess;
		this._onFail = onFail;
	}

	public void execute() {
		AsObject data = new AsObject();
		data.properties.put("name", getClass().getSimpleName());
		data.properties.put("params", params == null ? new AsObject() : params);
		final Remoting r = new Remoting(Config.ACTION_COMMAND, data);
		Remoting.async(new Runnable() {
			public void run() {
				ActionEvent e;
				boolean ok = false;
				try {
					RemotingResponse res = r.call();
					ok = res.getCode() == 200;
					e = new ActionEvent(ok ? ActionEvent.SUCCESS : ActionEvent.FAIL, Action.this, res.getMessage(),
							ok ? res.getData() : Integer.valueOf(res.getCode()));
				} catch (Exception ex) {
					e = new ActionEvent(ActionEvent.FAIL, Action.this, "网络连接失败: " + ex.getMessage(), null);
				}
				EventDispatcher.fire(ok ? _onSuccess : _onFail, e);
			}
		});
	}
}
