// Stand-in for the client SDK's platform login (com.dorrano.users.services), written from the game's callers.
package com.dorrano.users.services;

import com.dorrano.core.Config;
import com.dorrano.event.IEventListener;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.net.RemotingResponse;
import com.dorrano.tasks.services.Service;
import com.dorrano.users.AbstractUserProfile;

/** Logs in with the platform identity (Config "sig_user", "platefrom_app_id"); fills the given profile. */
public class PlatformLoginService extends Service {
	private final AbstractUserProfile profile;

	public PlatformLoginService(AbstractUserProfile profile, IEventListener onSuccess, IEventListener onFail) {
		super(CUSTOM_SERVICE, onSuccess, onFail, Remoting.RemotingMethod.POST);
		this.profile = profile;
		command = Config.PLATFORM_LOGIN_SERVICE;
		AsObject o = new AsObject();
		o.setProperty("sig_user", Config.getConfig("sig_user"));
		o.setProperty("app_id", Config.getConfig("platefrom_app_id"));
		params.setProperty("data", o);
	}

	@Override
	protected boolean accept(RemotingResponse res) {
		return LoginService.installOwner(profile, res);
	}
}
