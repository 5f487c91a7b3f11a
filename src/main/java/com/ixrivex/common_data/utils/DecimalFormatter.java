/*
 * Lazily created singleton that reuses one DecimalFormat to format a double with a pattern given
 * by the caller.
 */
package com.ixrivex.common_data.utils;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalFormatter {

	private static volatile DecimalFormatter instance;

	public static DecimalFormatter getInstance(){
		if(instance == null){
			synchronized(DecimalFormatter.class){
				if(instance == null){
					instance = new DecimalFormatter();
				}
			}
		}
		return instance;
	}

	private DecimalFormat decimalFormat;

	/**
	 * 格式化数字字符窜
	 *
	 * @param pattern e.g. 错误提示：0.### （自适应小数点，自动去掉末尾的0）
	 *                金额显示：#0.00 （自动在小数点前补0）
	 */
	public String formatDecimal(String pattern, double value) {
		if (TextUtils.isEmpty(pattern))
			return "";

		if (decimalFormat == null) {
			decimalFormat = new DecimalFormat();
			// applyPattern later resets the fraction digits from the pattern, but FLOOR stays:
			// with "0.##", 1.239 gives 1.23 and -1.231 gives -1.24.
			decimalFormat.setMaximumFractionDigits(1); // 小数点后保留1位
			decimalFormat.setRoundingMode(RoundingMode.FLOOR); // 舍去多位小数
		}

		decimalFormat.applyPattern(pattern);
		return decimalFormat.format(value);
	}
}
