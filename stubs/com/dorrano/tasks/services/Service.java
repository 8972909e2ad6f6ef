// Stand-in for the client SDK's service base (com.dorrano.tasks.services), written from the game's callers.
package com.dorrano.tasks.services;

import com.dorrano.event.DorraNoEvent;
import com.dorrano.event.EventDispatcher;
import com.dorrano.event.IEventListener;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.base.TaskEvent;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.net.RemotingResponse;

/**
 * A request sent through ServiceManager: command plus params "data". Code 200 calls the success
 * listener, anything else (or no answer) the fail listener; exactly one of them fires, with a TaskEvent
 * whose target is the Remoting.
 */
public class Service {
	public static String CUSTOM_SERVICE = "customService";

	protected String type;
	protected String command;
	protected AsObject params = new AsObject();
	protected Remoting.RemotingMethod method;
	protected IEventListener onSuccess;
	protected IEventListener onFail;

	public Service(String type, IEventListener onSuccess, IEventListener onFail, Remoting.RemotingMethod method) {
		this.type = type;
		this.onSuccess = onSuccess;
		this.onFail = onFail;
		this.method = method;
	}

	/** Sends the request and calls back; runs on a worker thread. */
	void run() {
		Remoting r = new Remoting(command, params.getProperty("data"));
		TaskEvent e;
		boolean ok;
		try {
			RemotingResponse res = r.call();
			ok = res.getCode() == 200;
			e = new TaskEvent(ok ? TaskEvent.COMPLETE : TaskEvent.ERROR, r, res.getMessage(), res.getData());
			if (ok) ok = accept(res);
		} catch (Exception ex) {
			ok = false;
			e = new TaskEvent(TaskEvent.ERROR, r, String.valueOf(ex.getMessage()), null);
		}
		try {
			if (ok) handleSuccess(e);
			else handleFail(e);
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}

	/** Takes in a successful reply before the success listener runs; false turns it into a failure. */
	protected boolean accept(RemotingResponse res) {
		return true;
	}

	protected void handleSuccess(DorraNoEvent e) {
		EventDispatcher.fire(onSuccess, e);
	}

	protected void handleFail(DorraNoEvent e) {
		EventDispatcher.fire(onFail, e);
	}
}
