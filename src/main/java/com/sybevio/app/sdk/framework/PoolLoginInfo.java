/*
 * Holds one login's string fields. Every field starts as an empty string rather than null until a
 * setter changes it. PoolLoginChecker sends all of them in its request, then overwrites openID,
 * timestamp and userType and sets serverSign from the server's answer.
 */
package com.sybevio.app.sdk.framework;

/**
 * A login: what the channel gave, then what the pool server's login check answered.
 */
public class PoolLoginInfo {
	/**
	 * After a successful login, PoolProxy copies this value into sdkUserId.
	 */
	private String openID = "";
	private String token = "";
	private String timestamp = "";
	private String custom = "";
	private String userName = "";
	private String other = "";
	private String userType = "";
	/**
	 * Only the login-check answer sets this field; before that it is empty.
	 */
	private String serverSign = "";

	public String getOpenID() {
		return openID;
	}

	public void setOpenId(String openID) {
		this.openID = openID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getServerSign() {
		return serverSign;
	}

	public void setServerSign(String serverSign) {
		this.serverSign = serverSign;
	}
}
