// Stand-in for another company's SNS feed request (com.dorrano.social.services).
package com.dorrano.social.services;

public class FeedObject {
	private String[] titleParams;
	private String[] descriptionParams;
	private String feedId;
	private String message;

	public void setTitleParams(String[] titleParams) {
		this.titleParams = titleParams;
	}

	public void setDescriptionParams(String[] descriptionParams) {
		this.descriptionParams = descriptionParams;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
