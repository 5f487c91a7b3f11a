/*
 * Holds one gift record: a sender (userId, nickname, avator), a receiveUserId, a homeId, create
 * and end times, and several value totals. Every field except version is a String, including the
 * numeric-looking values. The getters return fields unchanged, so any of them may be null.
 */
package com.pelvotec.cn.message;

public class GiftRecord {
	private String avator;
	private String createTime;
	private String endTime;
	/**
	 * giftTotalValue, knapsacksGiftValue, luckyGiftValue and straightBrushValue are text.
	 * Comparing them as strings puts "100" before "20", so they must be parsed before summing or
	 * sorting.
	 */
	private String giftTotalValue;
	private String homeId;
	private String id;
	private String knapsacksGiftValue;
	private String luckyGiftValue;
	private String nickname;
	private String number;
	private String receiveUserId;
	private String straightBrushRemake;
	private String straightBrushValue;
	private String userId;
	/**
	 * version is the only primitive field, so it reads 0 until setVersion is called.
	 */
	private int version;

	/**
	 * Unlike GiftMessage, these getters do no null-to-empty mapping, so an unset field comes back
	 * as null.
	 */
	public String getAvator() {
		return this.avator;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public String getGiftTotalValue() {
		return this.giftTotalValue;
	}

	public String getHomeId() {
		return this.homeId;
	}

	public String getId() {
		return this.id;
	}

	public String getKnapsacksGiftValue() {
		return this.knapsacksGiftValue;
	}

	public String getLuckyGiftValue() {
		return this.luckyGiftValue;
	}

	public String getNickname() {
		return this.nickname;
	}

	public String getNumber() {
		return this.number;
	}

	public String getReceiveUserId() {
		return this.receiveUserId;
	}

	public String getStraightBrushRemake() {
		return this.straightBrushRemake;
	}

	public String getStraightBrushValue() {
		return this.straightBrushValue;
	}

	public String getUserId() {
		return this.userId;
	}

	public int getVersion() {
		return this.version;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGiftTotalValue(String giftTotalValue) {
		this.giftTotalValue = giftTotalValue;
	}

	public void setHomeId(String homeId) {
		this.homeId = homeId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKnapsacksGiftValue(String knapsacksGiftValue) {
		this.knapsacksGiftValue = knapsacksGiftValue;
	}

	public void setLuckyGiftValue(String luckyGiftValue) {
		this.luckyGiftValue = luckyGiftValue;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public void setStraightBrushRemake(String straightBrushRemake) {
		this.straightBrushRemake = straightBrushRemake;
	}

	public void setStraightBrushValue(String straightBrushValue) {
		this.straightBrushValue = straightBrushValue;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
