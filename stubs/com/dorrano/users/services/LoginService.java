// Stand-in for the client SDK's account login (com.dorrano.users.services), written from the game's callers.
package com.dorrano.users.services;

import com.dorrano.core.Config;
import com.dorrano.core.DorraNo;
import com.dorrano.event.IEventListener;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.net.RemotingResponse;
import com.dorrano.tasks.services.Service;
import com.dorrano.users.AbstractUserProfile;
import com.dorrano.utils.Utils;

/**
 * Logs in with user name and password (sent protected). On code 200 the reply's data (the profile)
 * becomes the owner user, a new game profile, before the success listener runs.
 */
public class LoginService extends Service {
	/** The game's profile class, made for the owner user. */
	public static String PROFILE_CLASS = "model.user.UserProfile";

	public LoginService(String user, String password, IEventListener onSuccess, IEventListener onFail) {
		super(CUSTOM_SERVICE, onSuccess, onFail, Remoting.RemotingMethod.POST);
		command = Config.LOGIN_SERVICE;
		AsObject o = new AsObject();
		o.setProperty("username", user);
		o.setProperty("password", Utils.generateProtectedPassword(password));
		params.setProperty("data", o);
	}

	@Override
	protected boolean accept(RemotingResponse res) {
		AbstractUserProfile profile;
		try {
			profile = (AbstractUserProfile) Class.forName(PROFILE_CLASS).getConstructor(Boolean.class)
					.newInstance(Boolean.TRUE);
		} catch (Exception e) {
			throw new IllegalStateException("cannot make " + PROFILE_CLASS, e);
		}
		return installOwner(profile, res);
	}

	/** Parses the reply's data into the profile and makes it the owner user. */
	static boolean installOwner(AbstractUserProfile profile, RemotingResponse res) {
		if (!(res.getData() instanceof AsObject)) return false;
		profile.parseFromObject((AsObject) res.getData(), null);
		DorraNo.setOwnerUser(profile);
		return true;
	}
}
