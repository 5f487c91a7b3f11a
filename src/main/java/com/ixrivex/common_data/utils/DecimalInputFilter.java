/*
 * Android InputFilter that lets the text hold only digits and one dot, with at most two digits
 * after it; returning "" drops the typed text and null keeps it.
 */
package com.ixrivex.common_data.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 小数输入过滤，小数点后最多两位
 */
public class DecimalInputFilter implements InputFilter {

	private static final String DOT = ".";// 小数点
	private static final int DECIMAL_DIGITS = 2;// 小数的位数
	Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		String sourceText = source.toString();
		String destText = dest.toString();

		if (TextUtils.isEmpty(sourceText)) {
			return "";
		}

		Matcher matcher = numberPattern.matcher(source);
		if (destText.contains(DOT)) {// 当前已经存在点
			if (!matcher.matches()) {
				return "";
			} else {
				if (DOT.contentEquals(source)) {// 只能输入一个小数点
					return "";
				}

				// 验证小数点精度，保证小数点后面不超过两位
				int index = destText.indexOf(DOT);
				// Counts characters from the dot to the edit's end: in "1.23", typing at the end
				// gives 4 - 1 = 3, over the limit, so an empty subsequence drops the input; typing
				// before the dot gives 0 and is allowed.
				int length = dend - index;

				if (length > DECIMAL_DIGITS) { // 如果超过保留最小的位数
					return dest.subSequence(dstart, dend);
				}
			}
		} else { // 还没没点
			if (!matcher.matches()) {
				return "";
			} else if ((DOT.contentEquals(source) && TextUtils
					.isEmpty(destText))) { // 第一个就是小数点
				return "";
			}
		}

		return null;
	}
}
