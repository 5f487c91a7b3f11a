/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.ixrivex.common_data.utils;

/**
 * 通用callback类
 */
public interface ValueCallback<T> {

	void value(T value);
}
