package com.ixrivex.common_data.net.exception;

/**
 * 数据异常
 */
public class DataException extends RuntimeException {
}
