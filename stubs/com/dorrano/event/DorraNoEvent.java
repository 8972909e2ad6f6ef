// Stand-in for the client SDK's base event (com.dorrano.event), written from the game's callers.
package com.dorrano.event;

public class DorraNoEvent {
	public static String ENGINE_INITED = "engineInited";
	public static String ENGINE_INITERROR = "engineInitError";
	public static String RESOURCE_LOADED = "resourceLoaded";
	public static String RESOURCE_LOAD_ERROR = "resourceLoadError";

	protected String type;
	protected Object target;
	protected Object data;

	public DorraNoEvent(String type) {
		this.type = type;
	}

	public DorraNoEvent(String type, Object target, Object data) {
		this.type = type;
		this.target = target;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	/** The object that fired the event (for service callbacks, the Remoting that carried the request). */
	public Object getTarget() {
		return target;
	}

	public Object getData() {
		return data;
	}
}
