/*
 * Wraps a list of label details, each holding a label, a label name, a sign image and a sign
 * count.
 */
package com.pelvotec.cn.message;

import java.util.List;

public class UserLabels {
	private List<LabelDetail> detailVOList;

	/**
	 * Returns the stored list itself, which is null until set.
	 */
	public List<LabelDetail> getDetailVOList() {
		return this.detailVOList;
	}

	public void setDetailVOList(List<LabelDetail> detailVOList) {
		this.detailVOList = detailVOList;
	}

	public static class LabelDetail {
		private String label;
		private String labelName;
		private String signImg;
		/**
		 * signNum is an Integer object, so it can be null, and unboxing it into an int then throws
		 * NullPointerException.
		 */
		private Integer signNum;

		public String getLabel() {
			return this.label;
		}

		public String getLabelName() {
			return this.labelName;
		}

		public String getSignImg() {
			return this.signImg;
		}

		public Integer getSignNum() {
			return this.signNum;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setLabelName(String labelName) {
			this.labelName = labelName;
		}

		public void setSignImg(String signImg) {
			this.signImg = signImg;
		}

		public void setSignNum(Integer signNum) {
			this.signNum = signNum;
		}
	}
}
