// Stand-in for the client SDK's action result event (com.dorrano.users.actions), written from the game's callers.
package com.dorrano.users.actions;

import com.dorrano.event.DorraNoEvent;

/** An action's result: the server's message (never null) and its data. */
public class ActionEvent extends DorraNoEvent {
	public static String SUCCESS = "actionSuccess";
	public static String FAIL = "actionFail";

	private final String message;

	public ActionEvent(String type, Object target, String message, Object data) {
		super(type, target, data);
		this.message = message == null ? "" : message;
	}

	public String getMessage() {
		return message;
	}
}
