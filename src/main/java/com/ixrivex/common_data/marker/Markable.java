package com.ixrivex.common_data.marker;

/**
 * 标记，用于一些标记类，不含任何方法，作为标记用
 */
public interface Markable {
}
