/*
 * Holds five ints: a nobleId plus haveToSpeak, nobleExpire, publishMsgNum and speakDeductDiamond.
 * All are primitives, so any unset value reads 0, and nothing here checks ranges or units.
 */
package com.pelvotec.cn.message;

public class NobleConfig {
	private int haveToSpeak;
	private int nobleExpire;
	private int nobleId;
	private int publishMsgNum;
	private int speakDeductDiamond;

	public int getHaveToSpeak() {
		return this.haveToSpeak;
	}

	public int getNobleExpire() {
		return this.nobleExpire;
	}

	public int getNobleId() {
		return this.nobleId;
	}

	public int getPublishMsgNum() {
		return this.publishMsgNum;
	}

	public int getSpeakDeductDiamond() {
		return this.speakDeductDiamond;
	}

	public void setHaveToSpeak(int haveToSpeak) {
		this.haveToSpeak = haveToSpeak;
	}

	public void setNobleExpire(int nobleExpire) {
		this.nobleExpire = nobleExpire;
	}

	public void setNobleId(int nobleId) {
		this.nobleId = nobleId;
	}

	public void setPublishMsgNum(int publishMsgNum) {
		this.publishMsgNum = publishMsgNum;
	}

	public void setSpeakDeductDiamond(int speakDeductDiamond) {
		this.speakDeductDiamond = speakDeductDiamond;
	}
}
