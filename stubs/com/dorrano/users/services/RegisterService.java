// Stand-in for the client SDK's account registration (com.dorrano.users.services), written from the game's callers.
package com.dorrano.users.services;

import com.dorrano.core.Config;
import com.dorrano.event.IEventListener;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.Service;
import com.dorrano.utils.Utils;

/** Registers an account (username, password, email, question, answer, imeiId); the password is sent protected. */
public class RegisterService extends Service {
	public RegisterService(AsObject account, IEventListener onSuccess, IEventListener onFail) {
		super(CUSTOM_SERVICE, onSuccess, onFail, Remoting.RemotingMethod.POST);
		command = Config.REGISTER_SERVICE;
		AsObject o = new AsObject();
		if (account != null) o.properties.putAll(account.properties);
		Object pwd = o.properties.get("password");
		o.properties.put("password", Utils.generateProtectedPassword(pwd == null ? "" : pwd.toString()));
		params.setProperty("data", o);
	}
}
