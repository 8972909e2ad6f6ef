/*
 * Reports analytics events for the current player through a cloud analytics client.
 * trackActivation must run first: it binds the player's uid and sends an activation event. It also
 * stamps the session start in server time, which trackSessionEnd later subtracts to report the
 * session length in seconds. trackTutorialStep turns a step number into a named tutorial event.
 */
package gameEngine;

import com.dorrano.analytic.CloudAnalytic;
import com.dorrano.analytic.user.UserField;
import com.dorrano.analytic.utils.XTimeStamp;
import com.dorrano.analytic.utils.Xutils;

import model.user.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {
    public final static String REGISTER = "REGISTER";
    public final static String REGISTER_ACCOUNT = "REGISTER_ACCOUNT";
    public final static String REGISTER_PASSWORD = "REGISTER_PASSWORD";
    public final static String REGISTER_REPEAT_PASSWORD = "REGISTER_REPEAT_PASSWORD";
    public final static String REGISTER_EMAIL = "REGISTER_EMAIL";
    public final static String REGISTER_QUESTION = "REGISTER_QUESTION";
    public final static String REGISTER_QUESTION_ANSWER = "REGISTER_QUESTION_ANSWER";
    public final static String REGISTER_CHOISE_SEX = "REGISTER_CHOISE_SEX";
    public final static String REGISTER_NICKNAME = "REGISTER_NICKNAME";
    public final static String ACTIVE = "ACTIVE";
    public final static String ACTIVE_GAME = "ACTIVE_GAME";

	/**
	 * Set only by trackActivation; trackSessionEnd does nothing until it is true, so no end event
	 * is sent for a session that never started.
	 */
	private static boolean trackingStarted = false;;
	/**
	 * Server time in milliseconds when activation was tracked, used as the base for the session
	 * duration.
	 */
	private static long sessionStartTime = 0;

	public static void trackActivation() {
		UserProfile up = GameMain.getInstance().userProfile;
		CloudAnalytic.instance().setReportUid(
				GameActivity.context, up.getUid());

		UserField uField = new UserField();
		uField.setAppId(Xutils.getGameAppId(GameActivity.context));
		uField.setEvent(3);
		JSONObject json = new JSONObject();
		// A JSONException here is swallowed, so the event is still sent, just without the tag
		// payload.
		try {
			json.put("XA_tagname", GameActivity.context.getTagName());
			uField.setJsonVar(json);
		} catch (JSONException e) {
		}

		uField.setTimestamp(XTimeStamp.getTimeStamp());
		uField.setUId(up.getUid());

		CloudAnalytic.instance().trackUserEvent(GameActivity.context, uField);

		sessionStartTime = GameMain.currentServerTime();
		
		trackingStarted = true;
	}

	public static void trackTutorialStep(int tutorialStep) {
		// Steps below 1 are dropped; step 4 is reported as "tutorial_step_4".
		if (tutorialStep >= 1) {
			String tutorialName = "tutorial_step_" + tutorialStep;
			trackTutorialService2(tutorialStep, tutorialName);
		}
	}

	public static void trackTutorialService2(int tutorialStep,
			String tutorialName) {

		CloudAnalytic.instance().trackTutorialService(GameActivity.context,
				"TutorialService.doStep", tutorialStep, tutorialName,
				"tutorial");
	}

	public static void trackSessionEnd() {
		// 停止心跳
		if (trackingStarted) {
			CloudAnalytic.instance().stopHeartbeatSrvice();

			UserField uField = new UserField();
			uField.setAppId(Xutils.getGameAppId(GameActivity.context));
			uField.setEvent(5);
			JSONObject json = new JSONObject();
			try {
				// Elapsed server milliseconds are divided by 1000 and truncated: a start of
				// 1,000,000 and an end of 1,090,500 give 90 seconds.
				json.put("time_duration", (int)((GameMain.currentServerTime()-sessionStartTime)/1000));
				uField.setJsonVar(json);
			} catch (JSONException e) {
			}
			uField.setTimestamp(XTimeStamp.getTimeStamp());
			uField.setUId(GameMain.getInstance().userProfile.getUid());

			CloudAnalytic.instance().trackUserEvent(GameActivity.context,
					uField);
		}
	}
}
