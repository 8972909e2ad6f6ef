// Stand-in for the client SDK's task event (com.dorrano.tasks.base), written from the game's callers.
package com.dorrano.tasks.base;

import com.dorrano.event.DorraNoEvent;

/** The event a service calls back with; its target is the Remoting that carried the request. */
public class TaskEvent extends DorraNoEvent {
	public static String COMPLETE = "taskComplete";
	public static String ERROR = "taskError";

	/** The error text ("" on success). */
	public String message;

	public TaskEvent(String type, Object target, String message, Object data) {
		super(type, target, data);
		this.message = message == null ? "" : message;
	}
}
