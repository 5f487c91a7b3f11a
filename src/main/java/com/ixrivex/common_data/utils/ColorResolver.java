/*
 * Keeps one shared resolver whose type code and static list of ints are reset by each of* factory,
 * which then returns that same instance. Nothing is copied, so a reference kept from an earlier
 * call reads the values of the latest call. getColor2 uses the type to decide whether the first
 * entry is a resource id to look up or a color to return directly.
 */
package com.ixrivex.common_data.utils;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.sysavia.common_lib.AppBase;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ColorResolver {
	public static final int TYPE_RES=1;
	public static final int TYPE_RES_LIST=2;
	public static final int TYPE_COLOR=3;

	/**
	 * 颜色渐变
	 */
	public static final int TYPE_RES_GRADIENT=4;

	/**
	 * Read by every getter; each factory clears it before adding, so it holds only the last call's
	 * values.
	 */
	private static CopyOnWriteArrayList<Integer> colors=new CopyOnWriteArrayList<>();
	private static volatile ColorResolver instance = null;
	private int type=TYPE_RES;

	private ColorResolver() {
	}

	public static ColorResolver ofRes(@ColorRes int color) {
		ColorResolver instance = getInstance();
		instance.type=TYPE_RES;
		colors.clear();
		colors.add(color);
		return instance;
	}

	public static ColorResolver ofColor(@ColorInt int color) {
		ColorResolver instance = getInstance();
		instance.type=TYPE_COLOR;
		colors.clear();
		colors.add(color);
		return instance;
	}

	/**
	 * With no arguments the list stays empty, so getResId and getColor2 then give 0 and getResIds
	 * an empty array.
	 */
	public static ColorResolver ofResList(@ColorRes int... colorRes) {
		ColorResolver instance = getInstance();
		instance.type = TYPE_RES_LIST;
		colors.clear();
		for (int colorIndex : colorRes) {
			colors.add(colorIndex);
		}
		return instance;
	}

	public static ColorResolver ofResGradient(@ColorRes int... colorRes) {
		ColorResolver instance = getInstance();
		instance.type = TYPE_RES_GRADIENT;
		colors.clear();
		for (int colorIndex : colorRes) {
			colors.add(colorIndex);
		}
		return instance;
	}

	/**
	 * Double-checked locking on the volatile field creates the instance at most once.
	 */
	private static ColorResolver getInstance() {
		if (instance == null) {
			synchronized (ColorResolver.class) {
				if (instance == null) {
					instance = new ColorResolver();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取单个颜色资源符
	 */
	@ColorRes
	public int getResId() {
		try {
			return colors.get(0);
		}catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取多个颜色资源符
	 */
	public Integer[] getResIds() {
		return colors.toArray(new Integer[]{});
	}

	/**
	 * 获取颜色
	 */
	@ColorInt
	public int getColor2() {
		try {
			// Resource types resolve the first id through app resources. TYPE_COLOR
			// returns the first stored value as is. Any failure gives 0.
			if(type==TYPE_RES||type==TYPE_RES_LIST||type==TYPE_RES_GRADIENT){
				Integer colorRes = colors.get(0);
				return AppBase.b().getResources().getColor(colorRes);
			}else {
				return colors.get(0);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	public int getType() {
		return type;
	}
}
