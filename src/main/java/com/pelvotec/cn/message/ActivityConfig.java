/*
 * Holds one activity's settings as plain mutable fields: a name, a numeric type, a banner limit, a
 * gift image, name and price, a nested PushBean record, a target list of unspecified element type
 * and a string type. Nothing is validated, so unset ints read as 0 and unset references read as
 * null. clone gives a field-by-field copy whose PushBean and target list are the same objects as
 * the original's.
 */
package com.pelvotec.cn.message;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Implementing Cloneable lets Object.clone, called from clone below, copy the instance instead of
 * throwing CloneNotSupportedException.
 */
public class ActivityConfig implements Cloneable {

	private String activeName;//活动名称
	private int activeType;
	private int bannerLimit;
	private String giftImg;//礼物图标
	private String giftName;
	private int giftPrice;
	private PushBean pushBean;
	/**
	 * The wildcard type lets any List be stored, but reads only yield Object, so callers must cast
	 * elements themselves.
	 */
	private List<?> target;
	private String type;

	public String getActiveName() {
		return activeName;
	}

	public int getActiveType() {
		return activeType;
	}

	public int getBannerLimit() {
		return bannerLimit;
	}

	public String getGiftImg() {
		return giftImg;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getGiftPrice() {
		return giftPrice;
	}

	public PushBean getPushBean() {
		return pushBean;
	}

	public List<?> getTarget() {
		return target;
	}

	public String getType() {
		return type;
	}

	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}

	public void setActiveType(int activeType) {
		this.activeType = activeType;
	}

	public void setBannerLimit(int bannerLimit) {
		this.bannerLimit = bannerLimit;
	}

	public void setGiftImg(String giftImg) {
		this.giftImg = giftImg;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setGiftPrice(int giftPrice) {
		this.giftPrice = giftPrice;
	}

	public void setPushBean(PushBean pushBean) {
		this.pushBean = pushBean;
	}

	public void setTarget(List<?> target) {
		this.target = target;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * This is a shallow copy: super.clone copies each field value, so the clone shares pushBean
	 * and target with this object, and a change made through one shows in the other.
	 */
	@Override
	@NonNull
	public ActivityConfig clone() throws CloneNotSupportedException {
		return (ActivityConfig) super.clone();
	}

	/**
	 * PushBean is the nested record carried by pushBean. It is a static class, so it holds no link
	 * to the enclosing ActivityConfig, and its unset fields read as 0 or null.
	 */
	public static class PushBean {
		private String avatar;
		private String bossName;
		private String bossStatus;
		private String bossType;
		private long createDate;
		private int giftId;
		private int giftNum;
		private int id;
		private int partyNumber;
		private long updateDate;
		private int userId;
		private String username;

		public String getAvatar() {
			return avatar;
		}

		public String getBossName() {
			return bossName;
		}

		public String getBossStatus() {
			return bossStatus;
		}

		public String getBossType() {
			return bossType;
		}

		public long getCreateDate() {
			return createDate;
		}

		public int getGiftId() {
			return giftId;
		}

		public int getGiftNum() {
			return giftNum;
		}

		public int getId() {
			return id;
		}

		public int getPartyNumber() {
			return partyNumber;
		}

		public long getUpdateDate() {
			return updateDate;
		}

		public int getUserId() {
			return userId;
		}

		public String getUsername() {
			return username;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setBossName(String bossName) {
			this.bossName = bossName;
		}

		public void setBossStatus(String bossStatus) {
			this.bossStatus = bossStatus;
		}

		public void setBossType(String bossType) {
			this.bossType = bossType;
		}

		public void setCreateDate(long createDate) {
			this.createDate = createDate;
		}

		public void setGiftId(int giftId) {
			this.giftId = giftId;
		}

		public void setGiftNum(int giftNum) {
			this.giftNum = giftNum;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setPartyNumber(int partyNumber) {
			this.partyNumber = partyNumber;
		}

		public void setUpdateDate(long updateDate) {
			this.updateDate = updateDate;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}
}
