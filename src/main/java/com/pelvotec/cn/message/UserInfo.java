/*
 * Holds a user's profile as plain mutable fields: int id, age, sex, ban state and nobleId; text
 * fields for avator, birthday, distance, home id, nickname, signs and zodiac; and an isLive flag.
 * Nothing is validated or derived, and because birthday and age are stored independently, nothing
 * keeps them consistent.
 */
package com.pelvotec.cn.message;

public class UserInfo {
	private int age;
	private String avator;
	private int banState;
	private String birthday;
	/**
	 * distance is stored as text, so the caller displays or parses it rather than this class
	 * computing it.
	 */
	private String distance;
	/**
	 * homeId is a String here but an int in HomeWelcome, so matching the two needs a conversion.
	 */
	private String homeId;
	private boolean isLive;
	private String nickname;
	private int nobleId;
	private int sex;
	private String signs;
	private int userId;
	private String zodiac;

	public int getAge() {
		return age;
	}

	public String getAvator() {
		return avator;
	}

	public int getBanState() {
		return banState;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getDistance() {
		return distance;
	}

	public String getHomeId() {
		return homeId;
	}

	public String getNickname() {
		return nickname;
	}

	public int getNobleId() {
		return nobleId;
	}

	public int getSex() {
		return sex;
	}

	public String getSigns() {
		return signs;
	}

	public int getUserId() {
		return userId;
	}

	public String getZodiac() {
		return zodiac;
	}

	public boolean isIsLive() {
		return isLive;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public void setBanState(int banState) {
		this.banState = banState;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setHomeId(String homeId) {
		this.homeId = homeId;
	}

	public void setIsLive(boolean isLive) {
		this.isLive = isLive;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNobleId(int nobleId) {
		this.nobleId = nobleId;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSigns(String signs) {
		this.signs = signs;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setZodiac(String zodiac) {
		this.zodiac = zodiac;
	}
}
