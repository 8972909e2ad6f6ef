// Stand-in for another company's SNS user record (com.dorrano.social.services).
package com.dorrano.social.services;

public class UserInfo {
	private int platform;
	private String name;
	private String uid;
	private String photoUrl;
	private String url;

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
