/*
 * Tests game actions as the game starts them, against a local ScriptedGateway. The setup builds
 * one Robolectric GameActivity and one UserProfile with uid "u1" and stores them in every static
 * holder the actions read. Each test then idles the main looper so the posted action runs, and
 * polls with waitUntil for the reply to be handled on another thread. The clock test holds the
 * server's reply until execute() has returned, then scripts a 500 reply to check that failure only
 * clears the flags. The mail test checks the request body and that a refused removal leaves local
 * mails alone.
 */
package com.dorrano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.dorrano.core.DorraNo;

import gameEngine.ActionResultHandler;
import gameEngine.GameActivity;
import gameEngine.GameMain;
import gameEngine.WorldMap2;
import mailaction.RemoveMailAction;
import model.item.cn.x6game.business.mail.PlayerMail;
import model.user.UserProfile;
import system.SyncTimeAction;

/** Actions as the game starts them: posted to the UI thread, answered later on a worker thread. */
@RunWith(RobolectricTestRunner.class)
public class ActionJobsTest {
	ScriptedGateway gw;
	UserProfile profile;

	@Before
	public void start() throws Exception {
		gw = new ScriptedGateway();
		// buildActivity(...).get() returns the activity without running its lifecycle; both static
		// holders point at that one instance.
		GameActivity.instance = GameActivity.activity = Robolectric.buildActivity(GameActivity.class).get();
		profile = new UserProfile(true);
		profile.setUid("u1");
		DorraNo.setOwnerUser(profile);
		// The same profile is reachable through DorraNo, ActionResultHandler and GameMain, so
		// whichever holder an action reads sees uid "u1".
		ActionResultHandler.cachedInstance = new ActionResultHandler();
		ActionResultHandler.cachedInstance.profile = profile;
		GameMain.getInstance().userProfile = profile;
		GameMain.getInstance().islandData = ActionResultHandler.cachedInstance;
	}

	@After
	public void stop() {
		// Each test makes a new gateway on a fresh port and rewrites the config, so the old server
		// must stop.
		gw.stop();
	}

	@Test
	public void clockSyncTakesTheServersWholeMillisecondsAfterExecuteReturnedOrOnlyClearsItsFlags() throws Exception {
		long ahead = 3_600_000L;
		CountDownLatch release = new CountDownLatch(1);
		gw.replies.put("action", req -> {
			// Blocks the server's handler thread, so the reply cannot arrive until the test counts
			// the latch down after execute() has run.
			release.await(10, TimeUnit.SECONDS);
			return ScriptedGateway.reply(200, "", new JSONObject().put("serverTime", System.currentTimeMillis() + ahead));
		});
		WorldMap2.timeSyncFlag = false;
		SyncTimeAction.updateSystemTime();
		shadowOf(Looper.getMainLooper()).idle(); // runs execute()
		// Still false here, so the offset is not set on the main looper while execute() runs.
		assertFalse(WorldMap2.timeSyncFlag);
		release.countDown();
		waitUntil(() -> WorldMap2.timeSyncFlag);
		// The 5000 ms delta covers the time between the server reading its clock and the client
		// computing the offset: server now+3600000 read at client now+40 gives an offset of about
		// 3599960.
		assertEquals(ahead, GameMain.serverTimeOffset, 5000);
		assertEquals("SyncTimeAction", gw.requests.get(0).getJSONObject("data").getString("name"));

		gw.replies.put("action", req -> ScriptedGateway.reply(500, "busy", null));
		GameMain.serverTimeOffset = 0;
		// Pending is set by hand so the test can see the failure path clear it.
		WorldMap2.timeSyncPending = true;
		SyncTimeAction.updateSystemTime();
		shadowOf(Looper.getMainLooper()).idle();
		// Pending going false marks the 500 reply as handled; the flag stays false and the offset
		// stays 0.
		waitUntil(() -> !WorldMap2.timeSyncPending);
		assertFalse(WorldMap2.timeSyncFlag);
		assertEquals(0, GameMain.serverTimeOffset);
	}

	@Test
	public void removeMailSendsTheJoinedUidsAsOneStringForTheOwner() throws Exception {
		// The server refuses the removal, so the test checks only what was sent and that nothing
		// is dropped locally.
		gw.replies.put("action", req -> ScriptedGateway.reply(500, "busy", null));
		PlayerMail[] mails = { mail("7"), mail("8"), mail("9") };
		for (PlayerMail m : mails) profile.playerMails.addItem(m);

		assertTrue(RemoveMailAction.doRemoveMailAction(new Vector<Object>(Arrays.asList(mails[0], mails[1]))));
		shadowOf(Looper.getMainLooper()).idle();
		waitUntil(() -> gw.requests.size() == 1);
		JSONObject req = gw.requests.get(0);
		assertEquals("u1", req.getString("uid"));
		assertEquals("RemoveMailAction", req.getJSONObject("data").getString("name"));
		// The two uids are joined with "|" in the order they were passed.
		assertEquals("7|8", req.getJSONObject("data").getJSONObject("params").get("mailIds"));
		assertEquals(3, profile.playerMails.size());
	}

	private static PlayerMail mail(String uid) {
		PlayerMail m = new PlayerMail(null);
		m.setUid(uid);
		return m;
	}

	/**
	 * Polls every 20 ms for up to 10 s and fails with "timed out" instead of hanging the run.
	 */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10_000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
