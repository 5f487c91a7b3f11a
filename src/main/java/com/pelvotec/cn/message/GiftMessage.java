/*
 * Carries the text fields of a gift event: gift name and count, an svga source with its background
 * image and key, a home number, sender and receiver names, and a message text. Every getter
 * returns an empty string in place of null, so callers can display or concatenate values without
 * null checks.
 */
package com.pelvotec.cn.message;

public class GiftMessage {
	private String giftName;
	/**
	 * The count is held as a string, like every field here, and no number parsing happens in this
	 * class.
	 */
	private String giftNum;
	private String giftSvga;
	private String homeNumber;
	private String nickname;
	private String receiveName;
	private String svgaBackImg;
	private String svgaKey;
	private String text;

	/**
	 * Reads the field into a local once, then maps null to an empty string. For example, after
	 * setGiftName(null), getGiftName() returns "" while the field itself stays null.
	 */
	public String getGiftName() {
		String giftName = this.giftName;
		return giftName == null ? "" : giftName;
	}

	public String getGiftNum() {
		String giftNum = this.giftNum;
		return giftNum == null ? "" : giftNum;
	}

	public String getGiftSvga() {
		String giftSvga = this.giftSvga;
		return giftSvga == null ? "" : giftSvga;
	}

	public String getHomeNumber() {
		String homeNumber = this.homeNumber;
		return homeNumber == null ? "" : homeNumber;
	}

	public String getNickname() {
		String nickname = this.nickname;
		return nickname == null ? "" : nickname;
	}

	public String getReceiveName() {
		String receiveName = this.receiveName;
		return receiveName == null ? "" : receiveName;
	}

	public String getSvgaBackImg() {
		String svgaBackImg = this.svgaBackImg;
		return svgaBackImg == null ? "" : svgaBackImg;
	}

	public String getSvgaKey() {
		String svgaKey = this.svgaKey;
		return svgaKey == null ? "" : svgaKey;
	}

	public String getText() {
		String text = this.text;
		return text == null ? "" : text;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setGiftNum(String giftNum) {
		this.giftNum = giftNum;
	}

	public void setGiftSvga(String giftSvga) {
		this.giftSvga = giftSvga;
	}

	public void setHomeNumber(String homeNumber) {
		this.homeNumber = homeNumber;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public void setSvgaBackImg(String svgaBackImg) {
		this.svgaBackImg = svgaBackImg;
	}

	public void setSvgaKey(String svgaKey) {
		this.svgaKey = svgaKey;
	}

	public void setText(String text) {
		this.text = text;
	}
}
