// Stand-in for another company's analytics user record (com.dorrano.analytic.user).
package com.dorrano.analytic.user;

import org.json.JSONObject;

public class UserField {
	private String appId;
	private int event;
	private JSONObject jsonVar;
	private long timestamp;
	private String uid;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getEvent() {
		return event;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public void setJsonVar(JSONObject jsonVar) {
		this.jsonVar = jsonVar;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUId(String uid) {
		this.uid = uid;
	}
}
