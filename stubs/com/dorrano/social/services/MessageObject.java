// Stand-in for another company's SNS message request (com.dorrano.social.services).
package com.dorrano.social.services;

public class MessageObject {
	private String message;
	private String messageId;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
