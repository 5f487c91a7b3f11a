/*
 * Holds one welcome setting for a home: the welcome text, home and user ids and nicknames, a
 * creation time, an int status and two boolean flags. The fields have no defaults beyond Java's 0,
 * false and null.
 */
package com.pelvotec.cn.message;

public class HomeWelcome {
	private String createTime;
	/**
	 * homeId and id are ints while userId is a String, so comparing ids across these types needs a
	 * conversion.
	 */
	private int homeId;
	private String homeNikeName;
	private int id;
	private boolean isDelete;
	private int status;
	private boolean swSwitch;
	private String userId;
	private String userNikeName;
	private String welcome;

	public String getCreateTime() {
		return this.createTime;
	}

	public int getHomeId() {
		return this.homeId;
	}

	public String getHomeNikeName() {
		return this.homeNikeName;
	}

	public int getId() {
		return this.id;
	}

	public int getStatus() {
		return this.status;
	}

	public String getUserId() {
		return this.userId;
	}

	public String getUserNikeName() {
		return this.userNikeName;
	}

	public String getWelcome() {
		return this.welcome;
	}

	/**
	 * The getter is named isIsDelete, with setIsDelete as its pair, so code that looks for
	 * isDelete() will not find it.
	 */
	public boolean isIsDelete() {
		return this.isDelete;
	}

	public boolean isSwSwitch() {
		return this.swSwitch;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setHomeId(int homeId) {
		this.homeId = homeId;
	}

	public void setHomeNikeName(String homeNikeName) {
		this.homeNikeName = homeNikeName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSwSwitch(boolean swSwitch) {
		this.swSwitch = swSwitch;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserNikeName(String userNikeName) {
		this.userNikeName = userNikeName;
	}

	public void setWelcome(String welcome) {
		this.welcome = welcome;
	}
}
