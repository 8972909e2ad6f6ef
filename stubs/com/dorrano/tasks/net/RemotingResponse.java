// Stand-in for the client SDK's server reply (com.dorrano.tasks.net), written from the game's callers.
package com.dorrano.tasks.net;

/** A reply envelope {code, message, data}; code 200 is a success. */
public class RemotingResponse {
	private final int code;
	private final String message;
	private final Object data;

	public RemotingResponse(int code, String message, Object data) {
		this.code = code;
		this.message = message == null ? "" : message;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}
}
