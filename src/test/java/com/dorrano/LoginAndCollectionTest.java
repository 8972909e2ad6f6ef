/*
 * Tests login and collection loading through ServiceManager and ItemsCollection.load against a
 * ScriptedGateway, using Recorder listeners to capture hook order, thread, event and owner. The
 * login reply gives fields in mismatched JSON types, and the test asserts how the profile coerces
 * each one. The failure test covers both a non-200 reply and an unreachable server, and checks
 * that no owner is installed. The collection test checks that a load replaces the collection's
 * existing items rather than merging with them.
 */
package com.dorrano;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dorrano.core.Config;
import com.dorrano.core.DorraNo;
import com.dorrano.tasks.base.TaskEvent;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.ServiceManager;
import com.dorrano.users.services.LoginService;
import com.dorrano.utils.Utils;

import model.item.cn.x6game.business.building.PlayerBuilding;
import model.user.UserProfile;

/** Login and collection loads as GameMain starts them: ServiceManager.send / ItemsCollection.load. */
public class LoginAndCollectionTest {
	ScriptedGateway gw;

	@Before
	public void start() throws Exception {
		gw = new ScriptedGateway();
		// Starts with no owner, so the failure test can check that neither failed login installs
		// one.
		DorraNo.setOwnerUser(null);
	}

	@After
	public void stop() {
		gw.stop();
	}

	@Test
	public void loginInstallsCoercedOwnerProfileBeforeTheSuccessListener() throws Exception {
		// Compares the password against the protected form of "pw1"; a client sending any other
		// value gets 503.
		gw.replies.put(Config.LOGIN_SERVICE, req -> {
			JSONObject d = req.optJSONObject("data");
			if (!Utils.generateProtectedPassword("pw1").equals(d.optString("password")))
				return ScriptedGateway.reply(503, "bad password", null);
			// Level and gender arrive as strings, hole mixes a string with a number, and
			// playerBuildings holds bare numbers instead of item objects.
			return ScriptedGateway.reply(200, "", new JSONObject("{uid:'u1',level:'7',name:'Al',gold:250,"
					+ "lastLoginTime:1700000000123,gender:'true',hole:[['a','1'],['b',2]],tradeTarget:['x','y'],"
					+ "playerBuildings:[1,2]}"));
		});
		Recorder ok = new Recorder(), fail = new Recorder();
		// send returns at once; ok.await waits up to 10 s for the post hook.
		ServiceManager.instance().send(new LoginService("al", "pw1", ok, fail));
		assertTrue(ok.await());

		assertEquals(Arrays.asList("pre", "perform", "post"), ok.calls);
		assertNotSame(Thread.currentThread(), ok.thread);
		assertTrue(fail.calls.isEmpty());
		UserProfile p = (UserProfile) DorraNo.getOwnerUser();
		// The owner seen in prePerformEvent is the installed profile, so installation happens
		// before the listener's first hook.
		assertSame(p, ok.ownerAtPre);
		assertEquals("u1", p.getUid());
		assertEquals(7, p.getLevel());
		assertEquals(250, p.getGold());
		// The long 1700000000123 must come back exactly as a double, with zero delta.
		assertEquals(1700000000123.0, p.getLastLoginTime(), 0);
		assertTrue(p.getGender());
		// The number 2 inside hole is read back as the string "2".
		assertEquals("2", p.getHole()[1][1]);
		assertArrayEquals(new String[] { "x", "y" }, p.getTradeTarget());
		// Bare numbers where items are expected yield no buildings.
		assertEquals(0, p.playerBuildings.size());
		// The event's target is the Remoting that carried the call.
		assertSame(Remoting.class, ((TaskEvent) ok.event).getTarget().getClass());
	}

	@Test
	public void exactlyTheFailListenerFiresWithTheRemotingAndItsResponse() throws Exception {
		gw.replies.put(Config.LOGIN_SERVICE, req -> ScriptedGateway.reply(502, "no such account", null));
		Recorder ok = new Recorder(), fail = new Recorder();
		ServiceManager.instance().send(new LoginService("nobody", "pw", ok, fail));
		assertTrue(fail.await());
		Remoting r = (Remoting) fail.event.getTarget();
		// Both the Remoting's response code and the event's message carry the server's reply.
		assertEquals(502, r.response.getCode());
		assertEquals("no such account", ((TaskEvent) fail.event).message);

		gw.stop(); // no server: still the fail listener, without a response
		Recorder ok2 = new Recorder(), fail2 = new Recorder();
		ServiceManager.instance().send(new LoginService("al", "pw1", ok2, fail2));
		assertTrue(fail2.await());
		// With nothing listening, the call fails before any response exists.
		assertNull(((Remoting) fail2.event.getTarget()).response);
		// Gives a late success callback time to arrive before the test checks that none did.
		Thread.sleep(200);
		assertTrue(ok.calls.isEmpty() && ok2.calls.isEmpty());
		assertNull(DorraNo.getOwnerUser());
	}

	@Test
	public void collectionLoadReplacesTheItemsOfTheOwnersFieldOnAWorkerThread() throws Exception {
		gw.replies.put(Config.ITEMS_LOAD, req -> {
			JSONObject d = req.optJSONObject("data");
			// Only uid "u1" with property "playerBuildings" is answered; any other request gets
			// 500.
			if (!"u1".equals(d.optString("uid")) || !"playerBuildings".equals(d.optString("property")))
				return ScriptedGateway.reply(500, "wrong collection", null);
			return ScriptedGateway.reply(200, "", new JSONObject().put("items", new JSONArray("[{className:'PlayerBuilding',"
					+ "uid:'b7',itemId:'Building-3',level:'2',lastGetTime:1700000000000,items:[['Item-1',2]],stealers:['u9']}]")));
		});
		UserProfile p = new UserProfile(true);
		p.setUid("u1");
		PlayerBuilding stale = new PlayerBuilding("Building-11");
		stale.setUid("old");
		p.playerBuildings.addItem(stale);

		Recorder ok = new Recorder(), fail = new Recorder();
		// load returns true once started; the result arrives through the listeners.
		assertTrue(p.playerBuildings.load(ok, fail));
		assertTrue(ok.await());
		assertNotSame(Thread.currentThread(), ok.thread);
		assertTrue(fail.calls.isEmpty());
		assertEquals(1, p.playerBuildings.size());
		// Size 1 and no "old" item show the stale item was replaced, not merged.
		assertNull(p.playerBuildings.getItemByUID("old"));
		PlayerBuilding b = (PlayerBuilding) p.playerBuildings.getItemByUID("b7");
		assertEquals("Building-3", b.getItemId());
		assertEquals(2, b.getLevel());
		assertEquals(1700000000000L, b.getLastGetTime());
		assertEquals("2", b.getItems()[0][1]);
		assertArrayEquals(new String[] { "u9" }, b.getStealers());
	}
}
